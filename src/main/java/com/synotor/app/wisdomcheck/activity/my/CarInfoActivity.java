/*
 * Shows the signed-in user's linked vehicles in a swipe-to-delete list and lets them link a new
 * plate number through a popup form. GetDataMask loads the rows by asking DataWare for
 * "queryUserVehicle" with the user token. It parses the "Result" array into newData and, on
 * success, installs a new MyCarAdapter and swipe menu. Linking ("relation") and unlinking
 * ("remove") run in GetDataAddMask, and each success starts GetDataMask again to reload. The tasks
 * and UI callbacks share msg, isSuccess and newData, and the delete handlers look rows up in
 * newData by list position, so its order must match the adapter's.
 */
package com.synotor.app.wisdomcheck.activity.my;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.synotor.app.wisdomcheck.R;
import com.synotor.app.wisdomcheck.adapter.MyCarAdapter;
import com.synotor.app.wisdomcheck.config.Config;
import com.synotor.app.wisdomcheck.domain.UserVehicle;
import com.synotor.app.wisdomcheck.middle.DataWare;
import com.synotor.app.wisdomcheck.other.MyCarInterface;
import com.synotor.app.wisdomcheck.utils.ScreenUtils;
import com.synotor.app.wisdomcheck.utils.ToolUtils;
import com.synotor.app.wisdomcheck.view.MyPopupWindow;
import com.synotor.app.wisdomcheck.view.SwipListView.SwipeMenu;
import com.synotor.app.wisdomcheck.view.SwipListView.SwipeMenuCreator;
import com.synotor.app.wisdomcheck.view.SwipListView.SwipeMenuItem;
import com.synotor.app.wisdomcheck.view.SwipListView.SwipeMenuListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的车辆
 */
public class CarInfoActivity extends AppCompatActivity implements View.OnClickListener ,MyCarInterface{


	private Button btn_save;
	private Button btn_cancel;
	private ImageView iv_addcar;
	private SwipeMenuListView mListView;
	/**
	 * Null whenever no popup is open; closePopwindow resets it so the next showPopwindow builds a
	 * fresh form.
	 */
	private MyPopupWindow mPopupWindow = null;
	private MyCarAdapter myAdapter;
	/**
	 * Rows from the most recent load, indexed by list position in the swipe-menu handler and in
	 * the remove follow-up.
	 */
	private List<UserVehicle> newData;
	private ProgressDialog pd;
	/**
	 * Text shown in toasts: the server's Message or a parse-error description, whichever task
	 * wrote it last.
	 */
	private String msg="";
	private String carno;
	private EditText et_carno;
	private View view;
	private Map<String, String> pa;
	/**
	 * Written by each task's background step and read by that task's onPostExecute to choose
	 * between updating the list and showing msg.
	 */
	private Boolean isSuccess;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_car);

		TextView tv_title = (TextView) findViewById(R.id.title_tv_car);
		tv_title.setText("车辆关联");
		ImageButton title_back_ib = (ImageButton) findViewById(R.id.title_back_ib);
		title_back_ib.setVisibility(View.VISIBLE);
		title_back_ib.setOnClickListener(this);
		mListView = (SwipeMenuListView) findViewById(R.id.my_car_list);
			iv_addcar= (ImageView) findViewById(R.id.iv_addcar);
			iv_addcar.setOnClickListener(this);
			// Initial load; the list stays empty until this task's onPostExecute installs an
			// adapter.
			new GetDataMask().execute();
	}


	@Override
	public void refresh() {

		// Reloads the same way as onCreate; on success the adapter and swipe menu are rebuilt from
		// scratch.
		new GetDataMask().execute();

	}
	/**
	 * 显示
	 */
	public class GetDataMask extends AsyncTask<Void, Void, List<UserVehicle>> {

		/**
		 * Runs off the UI thread. The response is expected to carry IsSuccess, plus either a
		 * Result array or a Message. Each array element is turned back into a JSON string and
		 * parsed by Gson into a UserVehicle, with null results skipped. For example, a Result of
		 * three objects gives a three-row newData in the same order.
		 */
		@Override
		protected List<UserVehicle> doInBackground(Void... params) {

			try {
				// 解析JSON
				Gson gson=new Gson();
				DataWare dataWare  = new DataWare();
                JSONObject result = dataWare.GetSaveData(CarInfoActivity.this,null,Config.user.getTonken(), "queryUserVehicle");
				// If IsSuccess is missing, getBoolean throws JSONException, which the catch below
				// turns into a failure toast.
				Boolean ressuccess = result.getBoolean("IsSuccess");
				JSONArray jsonArray=null;
				if (ressuccess) {
					jsonArray = result.getJSONArray("Result");
					isSuccess = true;
				}else {
					msg = result.getString("Message");
					isSuccess = false;
				}
				if(ressuccess && jsonArray != null){
					newData = new ArrayList<>();
					for(int i = 0; i<jsonArray.length();i++){
						UserVehicle uv=gson.fromJson(jsonArray.get(i).toString(), UserVehicle.class);
						if(uv != null){
							newData.add(uv);
						}
					}
				}else{
					// Failed queries still replace newData with an empty list.
					newData = new ArrayList<>();
				}

			} catch (JSONException e) {
				// On a parse error newData keeps whatever it held before, which is null if no load
				// has succeeded yet.
				e.printStackTrace();
				isSuccess = false;
				msg = "数据解析异常:" + e.getMessage();
			}
			return newData;
		}

		@Override
		protected void onPostExecute(List<UserVehicle> data) {
			if (pd!=null && pd.isShowing()) {
				pd.dismiss();
			}
			// A new adapter is built on every successful load, with the activity passed both as
			// the Context and as the second argument; MenuCreator then reattaches the menu creator
			// and click handler.
			if(isSuccess){
				myAdapter = new MyCarAdapter(CarInfoActivity.this,CarInfoActivity.this, data);
				mListView.setAdapter(myAdapter);
				MenuCreator();
			}else{
				Toast toast =Toast.makeText(CarInfoActivity.this, msg, Toast.LENGTH_SHORT);
				toast.show();
			}

		}
	}

	/**
	 * 增删
	 */
	public class GetDataAddMask extends AsyncTask<Void, Void, Boolean> {
        /**
         * param is the request body; mServiceId selects the call; mPosition is the list row, read
         * only after a successful remove.
         */
        private Map<String, String> param;
		private String mServiceId;
		private int mPosition;

		GetDataAddMask(Map<String, String> pa, int position, String serviceId){
			this.param = pa;
			this.mServiceId = serviceId;
			this.mPosition = position;
		}

		@Override
		protected Boolean doInBackground(Void... params) {

			try {
				// 解析JSON
				DataWare dataWare  = new DataWare();
				System.out.println(param);
				JSONObject result = null;
				// "relation" goes through GetSaveData and "remove" through GetSaveById, both with
				// the user token.
				if (mServiceId.equals("relation")){
					result = dataWare.GetSaveData(CarInfoActivity.this, param , Config.user.getTonken(), mServiceId);
				}else if (mServiceId.equals("remove")){
					result = dataWare.GetSaveById(CarInfoActivity.this, param, Config.user.getTonken(), mServiceId);
				}

				Boolean ressuccess = result.getBoolean("IsSuccess");

				// Message is read in both branches, so the server's own text is toasted whether
				// the call succeeded or not.
				if (ressuccess) {
					msg = result.getString("Message");
					isSuccess = true;
				}else {
					msg = result.getString("Message");
					isSuccess = false;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				isSuccess = false;
				msg = "数据解析异常:" + e.getMessage();
			}
			return isSuccess;
		}

		@Override
		protected void onPostExecute(Boolean success) {

			if (pd!=null && pd.isShowing()) {
				pd.dismiss();
			}
			if(success){
				Toast toast =Toast.makeText(CarInfoActivity.this, msg, Toast.LENGTH_SHORT);
				toast.show();
				// After a successful remove, if the removed row had STATUS "1" the user's current
				// car number is cleared.
				if (mServiceId.equals("remove") && newData.size()>0){
					if (newData.get(mPosition).getSTATUS().equals("1")){
						Config.user.setCarNo(null);
					}
				}
				// Successful changes are never applied to newData locally; the whole list is
				// fetched again from the server.
				new GetDataMask().execute();
			}else{
				Toast toast =Toast.makeText(CarInfoActivity.this, msg, Toast.LENGTH_SHORT);
				toast.show();
			}

		}
	}

	/**
	 * Gives rows of view type 0 a single red delete item 80 dp wide and wires its click to a
	 * confirm-then-remove flow; other view types get no menu items.
	 */
	private void MenuCreator() {
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {

				switch(menu.getViewType()) {
					// create menu of type 0
					case 0:
						createMenu(menu);
						break;
				}
			}
			private void createMenu(SwipeMenu menu) {

				SwipeMenuItem item;
				item = new SwipeMenuItem(getApplicationContext());
				item.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
				// dp2px converts 80 dp into pixels for the current screen density.
				item.setWidth(ScreenUtils.dp2px(CarInfoActivity.this, 80));
				item.setIcon(R.drawable.delete);
				menu.addMenuItem(item);

			}
		};
		// set creator
		mListView.setMenuCreator(creator);

		mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {

				String s=newData.get(position).toString();
				// Index 0 is the only item the creator adds, the delete button.
				switch (index) {
					case 0:
						// delete
						new AlertDialog.Builder(CarInfoActivity.this,AlertDialog.THEME_HOLO_LIGHT )
								.setTitle(R.string.back_title)
								.setMessage(R.string.back_message)
								.setNegativeButton(R.string.back_yes,
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												// The request carries the row's AUTO_ID as "autoId".
												// The position is passed on so onPostExecute can
												// check that row's STATUS.
												pa= new HashMap<>();
												pa.put("autoId", newData.get(position).getAUTO_ID());
												new GetDataAddMask(pa, position, "remove").execute();
											}
										})
								.setPositiveButton(R.string.back_cancel,
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {

												// The back_cancel button only closes the dialog, and
												// no request is sent.
												dialog.cancel();
											}
										}).show();
						break;
				}
				// false : close the menu; true : not close the menu
				return false;
			}
		});
	}


	@Override
	public void onClick(View v) {

		// One listener serves the title back button, the add icon and the popup's save and cancel
		// buttons; the last two only arrive here after showPopwindow has wired them.
		switch (v.getId()) {
		case R.id.title_back_ib:
			super.onBackPressed();
			break;
		case R.id.iv_addcar:
			showPopwindow(CarInfoActivity.this);
			break;
		case R.id.btn_save:
			carno= et_carno.getText().toString();
			// An empty plate shows a toast and leaves the popup open so the user can retry.
			if (ToolUtils.isNullOrEmpty(carno)) {
				Toast.makeText(CarInfoActivity.this, "请输入车牌号", Toast.LENGTH_SHORT).show();
			} else {
				pa= new HashMap<>();
				pa.put("vheNo", carno);
				// Position 0 is ignored for "relation". The popup closes right away, without
				// waiting for the server's answer.
				new GetDataAddMask(pa, 0, "relation").execute();
				closePopwindow();
			}
			break;

		case R.id.btn_cancel:
			closePopwindow();
			break;

		default:
			break;
		}
	}



	/**
	 * 车牌录入弹出框
	 * @param context
	 */
	public void showPopwindow(Context context){
		// The form is built only when no popup is showing, so repeated taps on the add icon do not
		// stack windows.
		if(mPopupWindow==null ||!mPopupWindow.isShowing()){

			LayoutInflater inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.my_car_form, null);
			btn_save = (Button) view.findViewById(R.id.btn_save);
			btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
			et_carno = (EditText) view.findViewById(R.id.et_carno);
			// Width is the screen width minus 80 pixels (1080 gives 1000), and the height wraps
			// the form.
			mPopupWindow = new MyPopupWindow(view,ScreenUtils.getScreenWidth(context)-80, ViewGroup.LayoutParams.WRAP_CONTENT);

			mPopupWindow.setFocusable(true);
			mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

			mPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
			mPopupWindow.setDarkStyle(-1);
			// ARGB value: black at alpha 0xa0, about 63% opaque.
			mPopupWindow.setDarkColor(Color.parseColor("#a0000000"));
			mPopupWindow.resetDarkPosition();
			mPopupWindow.darkFillScreen();
			mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
			// Save and cancel are routed to this activity's onClick, which reads et_carno from the
			// form inflated just above.
			btn_cancel.setOnClickListener(this);
			btn_save.setOnClickListener(this);
		}
	}

	/**
	 * 关闭车牌弹出框
	 */
	public void closePopwindow(){
		if(mPopupWindow!=null && mPopupWindow.isShowing()){

			mPopupWindow.dismiss();
			// Clearing the reference lets showPopwindow inflate a new form, so text typed earlier
			// does not persist.
			mPopupWindow=null;
		}
	}
}
