/*
 * Shows a paged, keyword-filtered list of entry/exit check records, plus a popup form for adding
 * one. GetDataMask fetches pages from the "gatquery" service. It replaces the list on a pull-down,
 * a search or after a save, and appends the next page when scrolling reaches the bottom, with
 * mIsStart, mCurIndex and hasMoreData tracking which page comes next. showPopwindow builds the add
 * form and starts GetBaseDataMask runs that fill the container and vehicle arrays behind popData's
 * pickers. Saving goes through GetDataAddMask, which on success closes the popup and calls
 * refresh.
 */
package com.synotor.app.wisdomcheck.activity.check;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.synotor.app.wisdomcheck.R;
import com.synotor.app.wisdomcheck.activity.BaseActivity;
import com.synotor.app.wisdomcheck.adapter.CheckAdapter;
import com.synotor.app.wisdomcheck.config.Config;
import com.synotor.app.wisdomcheck.domain.LogiGatHead;
import com.synotor.app.wisdomcheck.middle.DataWare;
import com.synotor.app.wisdomcheck.utils.ScreenUtils;
import com.synotor.app.wisdomcheck.utils.ToolUtils;
import com.synotor.app.wisdomcheck.view.MyPopupWindow;
import com.synotor.app.wisdomcheck.view.pullToRefresh.PullToRefreshBase;
import com.synotor.app.wisdomcheck.view.pullToRefresh.PullToRefreshListView;
import com.synotor.app.wisdomcheck.view.wheelPicker.picker.OptionPicker;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 进出场查验管理类
 * 
 */
public class ApproachCheckActivity extends BaseActivity implements View.OnClickListener {

	private PullToRefreshListView mPullListView;
	/**
	 * The adapter is built over this same list object, so results are applied by clearing and
	 * adding in place; assigning a new list would leave the adapter showing the old one.
	 */
	private List<LogiGatHead> mData = new ArrayList<LogiGatHead>();

	private ListView mListView;
	private CheckAdapter adapter;

	private MyPopupWindow mPopupWindow = null;

	private View view;
	private ImageView iv_add;
	private TextView tv_carno;
	private TextView tv_container_before;
	private TextView tv_container_after;
	private TextView tv_ie_flag;
	private TextView tv_remark;

	private ListView listView;
	private ProgressDialog pd;
	private Context context;

	/**
	 * containerArr and carArr are filled by GetBaseDataMask and stay null until a non-empty result
	 * arrives; while null, popData shows a no-data toast instead of a picker.
	 */
	private String[] containerArr = null;
	private String[] carArr = null;
	private String[] ieFlagArr = null;

	/**
	 * Outcome message written by whichever task ran last and shown in its result step.
	 */
	private String msg = "";
	/**
	 * Written in the background step of every task type; GetDataMask's result step reads this
	 * field instead of its own return value, and the other two tasks return it.
	 */
	private Boolean isSuccess;
	private String param = "";// 查检的关键字
	private EditText mi_decl_search;

	private CheckAdapter myAdapter;
	private boolean mIsStart = true;// 是否刷新
	private int mCurIndex = 0;// 已加载的条数
	private int total = 0;// 列表数据的总数
	private boolean hasMoreData= true;//列表是否加载完全部数据的标识
	private List<LogiGatHead> newData;//刷新操作的list集合
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.check_approach);
		// 初始化标题
		TextView tv = (TextView) this.findViewById(R.id.title_tv);
		tv.setText("进/出场查验");

		// 输入框处理
		mi_decl_search = (EditText) this.findViewById(R.id.mi_decl_search);
		// Only the keyboard's search action reloads from page 1; other actions return false so
		// their default handling still applies.
		mi_decl_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					refresh();
					handled = true;
				}
				return handled;
			}
		});
		 /*输入框变化后加载业务的回调*/
		mi_decl_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			@Override
			public void afterTextChanged(android.text.Editable s) {
				// Clearing the box reloads the unfiltered list; typed text does not query until
				// search is pressed.
				if (s.toString().length() == 0) {
					refresh();
				}
			}
		});
		// 返回按钮
		ImageButton ib = (ImageButton) this.findViewById(R.id.title_back_ib);
		ib.setVisibility(View.VISIBLE);
		ib.setOnClickListener(this);

		iv_add = (ImageView) this.findViewById(R.id.iv_add);
		iv_add.setOnClickListener(this);

		mPullListView = (PullToRefreshListView) findViewById(R.id.lv_goods);
		// 关闭上拉加载
		mPullListView.setPullLoadEnabled(false);
		// 滚动到底部自动加载
		mPullListView.setScrollLoadEnabled(true);
		// 设置可以下拉刷新
		mPullListView.setPullRefreshEnabled(true);
		mListView = mPullListView.getRefreshableView();
		// 设置数据的适配器
		adapter = new CheckAdapter(ApproachCheckActivity.this, mData);
		mListView = mPullListView.getRefreshableView();
		mListView.setAdapter(adapter);
		mPullListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// mIsStart must be set before the task is constructed, because GetDataMask
						// copies it into its start field at creation.
						param = mi_decl_search.getText().toString().trim();
						mIsStart = true;//循环加载的条件 | 刷新控制
						new GetDataMask(param).execute();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						param = mi_decl_search.getText().toString().trim();
						// false makes the new task request the next page and append it to the
						// list.
						mIsStart = false;//循环加载的条件
						new GetDataMask(param).execute();
					}

				});
		setLastUpdateTime();

		// 刚开始就进入自动刷新状态
		mPullListView.doPullRefreshing(false, 500);
	}

	/**
	 * 设置刷新时间
	 */
	private void setLastUpdateTime() {
		String text = ToolUtils.getCurrentTime();
		mPullListView.setLastUpdatedLabel(text);
	}

	/*刷新的方法*/
	public void refresh(){
		param = mi_decl_search.getText().toString().trim();
		mIsStart = true;
		// Paging is reset to the same one-page state that GetDataMask's page-1 branch sets.
		mCurIndex = Config.LoadDataCount;
		hasMoreData = true;
		// Reuses the refresh started at launch instead of running a task directly.
		mPullListView.doPullRefreshing(false, 500);
	}
	
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_add:
			showPopwindow(this);
			break;
		// tv_carno and the other form views exist only after showPopwindow has inflated the form,
		// which is also where they get this listener.
		case R.id.tv_carno:
			popData(carArr, tv_carno, "");
			break;
		case R.id.tv_container_before:
			popData(containerArr, tv_container_before, "");
			break;
		case R.id.tv_container_after:
			popData(containerArr, tv_container_after, "");
			break;
		case R.id.tv_ie_flag:
			// Fixed two-item list; getformData later maps "进" to "I" and anything else to "E".
			ieFlagArr = new String[] { "进", "出" };
			popData(ieFlagArr, tv_ie_flag, "Y");
			
			break;
		case R.id.btn_save:// 确定
			// 必输验证
			Toast toast;
			// Only the vehicle number is required; both container fields may be submitted empty.
			if (ToolUtils.isNullOrEmpty(tv_carno.getText().toString())) {
				toast = Toast.makeText(this, "车牌号不能为空", Toast.LENGTH_SHORT);
				toast.show();
				// The popup stays open so the missing field can be filled in.
				break;
			}
			new GetDataAddMask(getformData(), "WLaddInCheck").execute();

			break;
		case R.id.btn_cancel:
			closePopwindow();
			break;
		case R.id.title_back_ib:
			super.onBackPressed();
			break;
		default:
			break;
		}
	}

	/**
	 * 进出场查验新增获取表单数据
	 * 
	 * @return
	 */
	private Map<String, String> getformData() {
		Map<String, String> pa = new HashMap<String, String>();
		// The keys are the request parameter names sent to the add service, filled with the texts
		// currently shown in the form views.
		pa.put("VEH_NO", tv_carno.getText().toString());
		pa.put("F_CONTA_NO", tv_container_before.getText().toString());
		pa.put("A_CONTA_NO", tv_container_after.getText().toString());
		// Example: "进" gives I; "出" or a field left empty both give E.
		pa.put("I_E_FLAG", tv_ie_flag.getText().toString().equals("进") ? "I" : "E");
		return pa;
	}

	/**
	 * 弹出新增窗口，并加载集装箱和车牌基础数据
	 * 
	 * @param ctx
	 */
	public void showPopwindow(Context ctx) {
		// The container list is reloaded on every call, even when the popup is already showing.
		new GetBaseDataMask("getExamContainerList").execute();
		// 如果窗口未显示
		if (mPopupWindow == null || !mPopupWindow.isShowing()) {
			LayoutInflater inflater = (LayoutInflater) ctx
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// 引入窗口配置文件
			view = inflater.inflate(R.layout.check_approach_form, null);

			Button btn_save = (Button) view.findViewById(R.id.btn_save);
			Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);

			// 设置选择项的点击事件
			tv_carno = (TextView) view.findViewById(R.id.tv_carno);
			tv_container_before = (TextView) view
					.findViewById(R.id.tv_container_before);
			tv_container_after = (TextView) view
					.findViewById(R.id.tv_container_after);
			tv_ie_flag = (TextView) view.findViewById(R.id.tv_ie_flag);
			tv_remark = (TextView) view.findViewById(R.id.tv_remark);

			tv_carno.setOnClickListener(this);
			tv_container_before.setOnClickListener(this);
			tv_container_after.setOnClickListener(this);
			tv_ie_flag.setOnClickListener(this);

			// Width is the screen width minus 80; height wraps the form.
			mPopupWindow = new MyPopupWindow(view,
					ScreenUtils.getScreenWidth(ctx) - 80,
					LayoutParams.WRAP_CONTENT);

			mPopupWindow.setFocusable(true);
			mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

			mPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
			mPopupWindow.setDarkStyle(-1);
			mPopupWindow.setDarkColor(Color.parseColor("#a0000000"));
			mPopupWindow.resetDarkPosition();
			mPopupWindow.darkFillScreen();
			// 设置窗口显示的位置
			mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

			btn_cancel.setOnClickListener(this);
			btn_save.setOnClickListener(this);
			// 获取车牌信息
			new GetBaseDataMask("WLgetVehList").execute();
		}
	}

	// 关闭弹窗
	public void closePopwindow() {
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
			// Nulling it makes the next showPopwindow build a new form.
			mPopupWindow = null;
		}
	}

	// 点击弹窗
	public void popData(String[] dataStr, TextView textView, String flag) {
		String optionString;
		if (textView.getText().toString() == null) {
			optionString = "";
		} else {
			optionString = textView.getText().toString();
		}
		if (dataStr != null) {
			OptionPicker picker = new OptionPicker(this, dataStr);
			// 通过屏幕尺寸进行判断
			int smallWidth = ScreenUtils.getDeviceSmallWidth(this
					.getApplicationContext());
			// 大屏幕上调整边距和字号
			if (smallWidth >= 600) {
				picker.setMyPadding(50, 8, 50, 8);
				picker.setTextSize(17);
				picker.setTextOptionSize(19);
			}

			// Preselects the shown value so reopening the picker starts at the previous choice.
			if (!ToolUtils.isNullOrEmpty(optionString)) {
				picker.setSelectedItem(optionString);
			}
			picker.setOffset(2);
			picker.setCancelText("关闭");
			picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
				@Override
				public void onOptionPicked(int position, String option) {
					// The chosen option is written into the field itself, which is where
					// getformData reads it.
					textView.setText(option);
				}
			});
			picker.show();
		} else {
			// Reached when the base data was never loaded, failed to load, or came back empty.
			Toast toast = Toast.makeText(this.getApplicationContext(), "没有数据",
					Toast.LENGTH_SHORT);
			toast.show();
		}
	}

	/**
	 * 列表查询类
	 * 
	 */
	public class GetDataMask extends AsyncTask<Void, Void, List<LogiGatHead>> {
		/**
		 * The keyword is captured at creation, so edits made during the request do not change it.
		 */
		private final String mparam;
		// Whether this task reloads page 1 or loads the next page, fixed when the task is made.
		private final boolean start = mIsStart;

		GetDataMask(String param) {
			mparam = param;
		}

		@Override
		protected List<LogiGatHead> doInBackground(Void... params) {
			try {
				Map<String, String> pa = new HashMap<String, String>();
				// Besides asking for page 1, this branch resets the paging state so scroll loading
				// can resume after an earlier list reached its end.
				if (start) {
					pa.put("Keywords", mparam);
					pa.put("PageIndex", "1");
					mCurIndex = Config.LoadDataCount;
					hasMoreData = true;
				} else {
					mCurIndex += Config.LoadDataCount;
					pa.put("Keywords", mparam);
					// Example with a page size of 10: after page 1 mCurIndex is 10, and a scroll
					// load raises it to 20 and requests page 20 / 10 = 2.
					pa.put("PageIndex", "" + (int) Math.ceil(mCurIndex / Config.LoadDataCount));// 当前数据的页数
				}
				Gson gson = new Gson();
				DataWare dataWare = new DataWare();
				System.out.println(pa);
				// Runs on the background thread. The reply must hold IsSuccess, plus Result and
				// TotalCount on success, or a JSONException is caught below.
				JSONObject result = dataWare.GetSaveData(
						ApproachCheckActivity.this, pa, Config.user.getTonken(),
						"gatquery");
				Boolean ressuccess = result.getBoolean("IsSuccess");
				JSONArray jsonArray = null;
				if (ressuccess) {
					jsonArray = result.getJSONArray("Result");
					total = result.getInt("TotalCount");
					// Example: total 25 with page size 10; the third load raises mCurIndex to 30,
					// which is clamped to 25 and marks the list as complete.
					if (mCurIndex >= total) {
						mCurIndex = total;
						hasMoreData = false;
					}
					isSuccess = true;
				} else {
					msg = result.getString("Message");
					isSuccess = false;
				}
				if (ressuccess && jsonArray != null) {
					newData = new ArrayList<LogiGatHead>();
					for (int i = 0; i < jsonArray.length(); i++) {
						// Each element is turned back into a JSON string and mapped by Gson; null
						// results are dropped.
						LogiGatHead logiGatHead = gson.fromJson(jsonArray
								.get(i).toString(), LogiGatHead.class);
						if (logiGatHead != null) {
							newData.add(logiGatHead);
						}
					}
				} else {
					// A server failure yields an empty list rather than null.
					newData = new ArrayList<LogiGatHead>();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				isSuccess = false;
				msg = "数据解析异常:" + e.getMessage();
			}
			// A failed next page is given back, so the next scroll asks for the same page again.
			if (!isSuccess && !start) {
				mCurIndex -= Config.LoadDataCount;
			}
			// If the JSON fails to parse, newData keeps whatever the previous run left in it,
			// which may be null the first time, but isSuccess is false, so it is not shown.
			return newData;
		}

		@Override
		protected void onPostExecute(final List<LogiGatHead> newData) {
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
			if (isSuccess) {
				if (start) {
					// A page-1 load replaces the list, while a next-page load appends to it.
					mData.clear();
					mData.addAll(newData);
				} else {
					mData.addAll(newData);
				}
			} else {
				Toast toast = Toast.makeText(ApproachCheckActivity.this, msg,
						Toast.LENGTH_SHORT);
				toast.show();
			}
			adapter.notifyDataSetChanged();
			// Both indicators are completed because either kind of load may have started this
			// task.
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
			// Tells the list whether reaching the bottom should load another page.
			mPullListView.setHasMoreData(hasMoreData);
			setLastUpdateTime();
			super.onPostExecute(newData);
		}
	}

	/**
	 * 获取基础数据
	 * 
	 */
	public class GetBaseDataMask extends AsyncTask<Void, Void, Boolean> {

		private String mServiceId;

		GetBaseDataMask(String serviceId) {
			mServiceId = serviceId;
		}

		@Override
		protected Boolean doInBackground(Void... params) {

			try {
				Gson gson = new Gson();
				DataWare dataWare = new DataWare();
				// No parameters are sent; the service id alone selects which list comes back.
				JSONObject result = dataWare.GetSaveData(
						ApproachCheckActivity.this, null, Config.user.getTonken(),
						mServiceId);
				Boolean ressuccess = result.getBoolean("IsSuccess");
				JSONArray jsonArray = null;
				if (ressuccess) {
					jsonArray = result.getJSONArray("Result");

					isSuccess = true;
				} else {
					msg = result.getString("Message");
					isSuccess = false;
				}
				// An empty result leaves the previous array in place, or null if none was ever
				// loaded.
				if (ressuccess && jsonArray.length() > 0) {
					// The service id decides which array is rebuilt and which field of each
					// element is read; any other id stores nothing.
					if (mServiceId.equals("getExamContainerList")) {
						int count = jsonArray.length();
						containerArr = new String[count];
						for (int i = 0; i < count; i++) {
							JSONObject js = (JSONObject) jsonArray.get(i);
							containerArr[i] = js.getString("ContainerId");
						}
					} else if (mServiceId.equals("WLgetVehList")) {
						int count = jsonArray.length();
						carArr = new String[count];
						for (int i = 0; i < count; i++) {
							JSONObject js = (JSONObject) jsonArray.get(i);
							carArr[i] = js.getString("CAR_NO");
						}
					}
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
				isSuccess = false;
				msg = "数据解析异常:" + e1.getMessage();
			}
			return isSuccess;
		}

		@Override
		protected void onPostExecute(final Boolean res) {

			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
			// Failures show msg, while success is silent.
			if (!res) {
				Toast toast = Toast.makeText(ApproachCheckActivity.this, msg,
						Toast.LENGTH_SHORT);
				toast.show();
			}
		}
	}

	/**
	 * (进出场查验)新增修改
	 * 
	 */
	public class GetDataAddMask extends AsyncTask<Void, Void, Boolean> {
		private Map<String, String> param;

		private String mServiceId;

		GetDataAddMask(Map<String, String> pa, String serviceId) {
			param = pa;
			mServiceId = serviceId;
		}

		@Override
		protected Boolean doInBackground(Void... params) {

			try {
				DataWare dataWare = new DataWare();
				System.out.println(param);
				// Sends the form map from getformData to the service named at construction.
				JSONObject result = dataWare.GetSaveData(
						ApproachCheckActivity.this, param, Config.user.getTonken(),
						mServiceId);
				Boolean ressuccess = result.getBoolean("IsSuccess");
				if (ressuccess) {
					// The server message is kept on both outcomes and shown in the result step.
					msg = result.getString("Message");
					isSuccess = true;
				} else {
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
		protected void onPostExecute(final Boolean successFlag) {
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
			if (successFlag) {
				Toast toast = Toast.makeText(ApproachCheckActivity.this, msg,
						Toast.LENGTH_SHORT);
				toast.show();

				// 关闭添加窗口,刷新数据
				mPopupWindow.dismiss();
				// Reloads from page 1 with the current search text, so the new record can appear
				// in the list.
				refresh();
			} else {
				Toast toast = Toast.makeText(ApproachCheckActivity.this, msg,
						Toast.LENGTH_SHORT);
				toast.show();
			}
		}
	}
}
