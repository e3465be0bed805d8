/*
 * Lists the user's vehicles, each row showing its number and a toggle that is on when the
 * vehicle's STATUS is "1", and runs vehicle switches against the server. A toggle click shows a
 * blocking progress dialog and queues background requests: a "location" update setting each active
 * vehicle to "0" plus a "deleteVehicle" call, then a "location" update for the clicked row
 * carrying the toggle's new state. GetDataAddMask results refresh the listener and update
 * Config.user's car number, or report failure by toast or by a popup offering to dial the number
 * found in the server message. The dialog, the request map and the message and success fields are
 * adapter-wide state that every click and task shares.
 */
package com.synotor.app.wisdomcheck.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.synotor.app.wisdomcheck.R;
import com.synotor.app.wisdomcheck.config.Config;
import com.synotor.app.wisdomcheck.domain.UserVehicle;
import com.synotor.app.wisdomcheck.middle.DataWare;
import com.synotor.app.wisdomcheck.other.MyCarInterface;
import com.synotor.app.wisdomcheck.utils.ScreenUtils;
import com.synotor.app.wisdomcheck.view.MyPopupWindow;
import com.synotor.app.wisdomcheck.view.SwipListView.SwipeMenuListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCarAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<UserVehicle> mListStr;

	/**
	 * Rebuilt before each request; a task keeps the map it was given, so reassigning this field
	 * later does not change an already created task's parameters.
	 */
	private Map<String, String> pa;
	/**
	 * Written by every GetDataAddMask background run and read in its onPostExecute, so a task sees
	 * whatever the most recently finished request stored here.
	 */
	private String msg = "";
	private Boolean isSuccess;

	private MyCarInterface mListener;
	private Context context;
	/**
	 * Replaced on every toggle click; closeProgress and the tasks dismiss whichever dialog this
	 * field holds at that moment.
	 */
	private ProgressDialog pd;
	private SwipeMenuListView mListView;

	private MyPopupWindow mPopupWindow = null;
	private View view;

	/**
	 * Step marker for a switch: 1 while the old active vehicle is being cleared, 2 once the
	 * clicked vehicle's request is sent. closeProgress only dismisses the dialog at 2.
	 */
	private int count = 0;

	/**
	 * Sets only the inflater; the list, listener and context stay unset, and getCount, getView and
	 * the tasks need the three-argument constructor's values.
	 */
	public MyCarAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	public MyCarAdapter(Context context, MyCarInterface listener,
			List<UserVehicle> listStr) {
		mInflater = LayoutInflater.from(context);
		mListStr = listStr;
		mListener = listener;
		this.context = context;
	}

	@Override
	public int getCount() {
		return mListStr.size();
	}

	@Override
	public Object getItem(int position) {
		return mListStr.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.my_car_item, null);
			holder.carnumber = (TextView) convertView
					.findViewById(R.id.tv_carnumber);
			holder.switchValue = (ToggleButton) convertView
					.findViewById(R.id.iv_switch);

			convertView.setTag(holder);

			View rootView = mInflater.inflate(R.layout.my_car, null);
			mListView = (SwipeMenuListView) rootView
					.findViewById(R.id.my_car_list);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.carnumber.setText(mListStr.get(position).getVEH_NO().toString());
		if (mListStr.get(position).getSTATUS().equals("1")) {
			holder.switchValue.setChecked(true);
		} else {
			holder.switchValue.setChecked(false);
		}

		final ViewHolder finalHolder = holder;
		// A ToggleButton flips its checked state before onClick runs, so isChecked() below reads
		// the state the user just chose.
		holder.switchValue.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pd = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
				pd.setMessage("正在切换车辆,请稍候......");
				pd.setCancelable(false);
				pd.setCanceledOnTouchOutside(false);
				pd.show();
		
				// Example: with vehicle A active and inactive row B clicked, this sends A→"0" and
				// deleteVehicle, then B→"1". Clicking the active row itself clears it here and
				// again sends "0" below, because the click turned it off.
				for (int i = 0; i < mListStr.size(); i++) {
					if (mListStr.get(i).getSTATUS().equals("1")) {
						count = 1;
						pa = new HashMap<String, String>();
						pa.put("autoId", mListStr.get(i).getAUTO_ID());
						pa.put("status", "0");
						GetDataAddMask mUpdateVehicle = new GetDataAddMask(pa, i,
								"location", finalHolder);
						mUpdateVehicle.execute((Void) null);

						// 调用deleteVehicle服务
						pa = new HashMap<String, String>();
						// Keyed by the login number rather than a vehicle, and sent once for each
						// active vehicle the loop finds.
						pa.put("phoneNo", Config.user.getLOGIN_NO());
						SaveDataTask mDeleteVehicleData = new SaveDataTask(pa,
								"deleteVehicle");
						mDeleteVehicleData.execute((Void) null);
					}
				}

				final boolean checked = finalHolder.switchValue.isChecked();
				pa = new HashMap<String, String>();
				pa.put("autoId", mListStr.get(position).getAUTO_ID());
				pa.put("status", (checked) ? "1" : "0");
				GetDataAddMask mUpdateVehicle = new GetDataAddMask(pa, position,
						"location", finalHolder);
				mUpdateVehicle.execute((Void) null);
				// Set only after all requests are queued. A task that finishes before this line
				// sees count 1, and closeProgress leaves the dialog open.
				count = 2;
			}
		});

		// Does nothing; all switching runs in the click listener above.
		holder.switchValue
				.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

					}
				});

		return convertView;
	}

	/**
	 * Skips the dismissal unless count is 2; otherwise waits the given milliseconds on a new
	 * thread, then dismisses the dialog if it is still showing. Success passes 2000, failure 0.
	 */
	private void closeProgress(final int time) {
		if (count == 2) {
			new Thread() {
				public void run() {
					try {
						Thread.sleep(time);// sleep一定时间
						if (pd != null && pd.isShowing())
							pd.dismiss();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

				};
			}.start();
		}
	}

	// 适配器里显示车车的联系方式对话框
	public void showPopwindow(final String phoneNumber) {
		// Builds a popup only when none is showing, so repeated failures while it is open do not
		// stack popups.
		if (mPopupWindow == null || !mPopupWindow.isShowing()) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.my_car_phone, null);
			TextView tv_phone = (TextView) view.findViewById(R.id.tv_phone);
			Button btn_tc = (Button) view.findViewById(R.id.btn_tc);

			tv_phone.setText(phoneNumber);
			tv_phone.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// ACTION_DIAL opens the dialer prefilled with the number without placing the
					// call; NEW_TASK lets a non-Activity context start it.
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri
							.parse("tel:" + phoneNumber));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			});
			// Width is the screen width less 80 pixels, e.g. 1080 gives 1000; height wraps the
			// content.
			mPopupWindow = new MyPopupWindow(view,
					ScreenUtils.getScreenWidth(context) - 80,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// 设置弹出窗体可获取焦点
			mPopupWindow.setFocusable(true);
			mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			// 设置窗体显示和消失动画
			mPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);

			mPopupWindow.setDarkStyle(-1);
			mPopupWindow.setDarkColor(Color.parseColor("#a0000000"));
			mPopupWindow.resetDarkPosition();
			mPopupWindow.darkFillScreen();
			// 设置窗口的位置
			mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

			btn_tc.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					closePopwindow();
				}
			});
		}
	}

	/**
	 * Clearing the field makes the next showPopwindow build a fresh view for the new number.
	 */
	public void closePopwindow() {
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
			mPopupWindow = null;
		}
	}

	private class ViewHolder {
		public TextView carnumber;
		public ToggleButton switchValue;
	}

	// 更新车辆
	public class GetDataAddMask extends AsyncTask<Void, Void, Boolean> {

		private String mServiceId;
		private int position;
		private Map<String, String> param;
		private ViewHolder mHolder;

		/**
		 * param carries autoId and status; position and holder let onPostExecute read the row's
		 * VEH_NO and reset its toggle.
		 */
		GetDataAddMask(Map<String, String> pa, int mposition, String serviceId,
				ViewHolder holder) {
			param = pa;
			mServiceId = serviceId;
			position = mposition;
			mHolder = holder;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {

				// Any exception, including a missing IsSuccess or Message key, yields false with
				// msg set to the parse-error prefix plus the exception message.
				DataWare dataWare = new DataWare();
				JSONObject result = dataWare.GetSaveByIds(context, param,
						Config.user.getTonken(), mServiceId);
				Boolean ressuccess = result.getBoolean("IsSuccess");
				if (ressuccess) {
					msg = result.getString("Message");
					isSuccess = true;
				} else {
					msg = result.getString("Message");
					isSuccess = false;
				}
			} catch (Exception e) {

				e.printStackTrace();
				isSuccess = false;
				msg = "数据解析异常:" + e.getMessage();
			}

			return isSuccess;

		}

		@Override
		protected void onPostExecute(final Boolean success) {

			if (success) {

				// The car number follows the status this request sent: the row's VEH_NO for "1",
				// null for "0". When several requests succeed, the last one to post decides the
				// value.
				mListener.refresh();

				if (param.get("status").equals("1")) {
					Config.user.setCarNo(mListStr.get(position).getVEH_NO());
				} else {
					Config.user.setCarNo(null);
				}
				closeProgress(2000);
			} else {
				closeProgress(0);
				// Expects the 11-character phone number at indices 6 through 16 of the message,
				// right after the 6-character phrase tested here.
				if (msg.contains("请联系该用户")) {
					String phoneNumber = msg.substring(6, 17);
					// Unchecks the toggle so the row no longer shows a switch that did not happen.
					mHolder.switchValue.setChecked(false);
					showPopwindow(phoneNumber);
				} else {
					Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
					toast.show();
				}

			}
		}
	}

	/**
	 * Reports the server's "success" flag; the result defaults to true, so a JSONException still
	 * returns true. onPostExecute acts on neither outcome.
	 */
	private class SaveDataTask extends AsyncTask<Void, Void, Boolean> {

		private String serviceId;
		private Map<String, String> jso;

		SaveDataTask(Map<String, String> jso, String serviceId) {
			this.jso = jso;
			this.serviceId = serviceId;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			Boolean res = true;
			try {
				DataWare dataware = new DataWare();
				JSONObject obj = dataware.GetSaveData(context, jso,
						Config.user.getTonken(), serviceId);
				res = obj.getBoolean("success");

			} catch (JSONException e) {
				e.printStackTrace();
			}

			return res;
		}

		@Override
		protected void onPostExecute(final Boolean success) {

			if (success) {

			}
		}
	}

}
