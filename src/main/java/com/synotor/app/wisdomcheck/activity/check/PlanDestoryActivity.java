/*
 * Lists appointments for voiding in a pull-to-refresh list, filtered by the search box text and by
 * the keyCode passed in the launching Intent. Every load goes through GetExamNotify. A pull down,
 * or refresh() (called on the search action, on a cleared search box and in onResume), reloads
 * page 1, and scrolling to the end asks for the next page. Paging state in mCurIndex, total and
 * hasMoreData is shared between the activity and the task. The task fills newData, isSuccess and
 * msg in the background, and onPostExecute applies them to mData and the list.
 */
package com.synotor.app.wisdomcheck.activity.check;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.synotor.app.wisdomcheck.R;
import com.synotor.app.wisdomcheck.activity.BaseActivity;
import com.synotor.app.wisdomcheck.adapter.PrePlanAdapter;
import com.synotor.app.wisdomcheck.config.Config;
import com.synotor.app.wisdomcheck.domain.ExamNotifyHead;
import com.synotor.app.wisdomcheck.middle.DataWare;
import com.synotor.app.wisdomcheck.utils.ToolUtils;
import com.synotor.app.wisdomcheck.view.pullToRefresh.PullToRefreshBase;
import com.synotor.app.wisdomcheck.view.pullToRefresh.PullToRefreshListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约作废
 *
 */

public class PlanDestoryActivity extends BaseActivity implements
		View.OnClickListener {
	private ProgressDialog pd;
	private PullToRefreshListView mPullListView;
	private ListView mListView;
	private PrePlanAdapter adapter;
	private EditText mi_decl_search;
	private String keyCode; 
	private Context mContext;
	/**
	 * Passed to the adapter, so it is changed in place (cleared and refilled) rather than
	 * replaced.
	 */
	private List<ExamNotifyHead> mData = new ArrayList<ExamNotifyHead>();// 数据
	private List<ExamNotifyHead> newData;// 查询的数据
	private Boolean isSuccess;
	// 服务器返回的结果
	private String msg = "";
	// 获取查询的参数
	private String param = "";// 查询的参数
	private boolean mIsStart = true;// 是否刷新和加载更多
	/**
	 * Counts the rows requested so far. It advances by Config.LoadDataCount per page and is capped
	 * at the server's TotalCount, which is what turns off further loading.
	 */
	private int mCurIndex = 0;// 已加载的条数
	private int total = 0;
	private boolean hasMoreData = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.check_plan);

		mi_decl_search = (EditText) findViewById(R.id.mi_decl_search);	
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
			public void afterTextChanged(Editable s) {
				// Clearing the box reloads the unfiltered list without the user having to press
				// search.
				if (s.toString().length() == 0) {
					refresh();
				}
			}
		});
		Intent intent=getIntent();
		// A missing extra becomes "", so the request map never carries a null keyCode.
		keyCode=intent.getStringExtra("keyCode")==null?"":intent.getStringExtra("keyCode");
		((TextView) findViewById(R.id.title_tv)).setText("预约作废");
		ImageButton title_back_ib = (ImageButton) findViewById(R.id.title_back_ib);
		title_back_ib.setVisibility(View.VISIBLE);
		title_back_ib.setOnClickListener(this);

		mPullListView = (PullToRefreshListView) findViewById(R.id.lv_goods);
		mPullListView.setPullLoadEnabled(false);
		// Loading more is started by scrolling to the bottom, not by a pull-up gesture.
		mPullListView.setScrollLoadEnabled(true);
		mPullListView.setPullRefreshEnabled(true);
		mListView = mPullListView.getRefreshableView();

		// 初始化adapter
		adapter = new PrePlanAdapter(PlanDestoryActivity.this, mData, "YYZF",
				false);
		mListView = mPullListView.getRefreshableView();
		mListView.setAdapter(adapter);

		// 设置下拉刷新和上拉加载更多的选项
		mPullListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Do work to refresh the list here.
						param = mi_decl_search.getText().toString().trim();
						mIsStart = true;
						new GetExamNotify(param).execute();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						param = mi_decl_search.getText().toString().trim();
						mIsStart = false;
						new GetExamNotify(param).execute();
					}
				});
		setLastUpdateTime();
		// Starts a load through onPullDownToRefresh after a 500 ms delay. onResume also calls
		// refresh(), which triggers a pull down of its own.
		mPullListView.doPullRefreshing(false, 500);
	}

	private void setLastUpdateTime() {
		String text = ToolUtils.getCurrentTime();
		mPullListView.setLastUpdatedLabel(text);
	}

	/**
	 * Reads the search text and resets paging, then triggers a pull down. The resulting task is
	 * built with start true, so it asks for page 1.
	 */
	public void refresh() {
		param = mi_decl_search.getText().toString().trim();
		mIsStart = true;
		this.mCurIndex = Config.LoadDataCount;
		this.hasMoreData = true;
		mPullListView.doPullRefreshing(false, 500);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.title_back_ib:
			super.onBackPressed();
			break;
		default:
			break;
		}
	}

	public class GetExamNotify extends AsyncTask<Void, Void, List<ExamNotifyHead>> {
		private final String mparam;
		// Whether this task reloads page 1 or loads the next page, fixed when the task is made.
		private final boolean start = mIsStart;

		GetExamNotify(String param) {
			mparam = param;
		}

		@Override
		protected List<ExamNotifyHead> doInBackground(Void... params) {
			try {
				Map<String, String> pa = new HashMap<String, String>();
				// A first-page load resets paging before the call, so a later next-page step
				// continues from one page in.
				if (start) {
					pa.put("Keywords", mparam);
					pa.put("PageIndex", "1");
					mCurIndex = Config.LoadDataCount;
					hasMoreData = true;
				} else {
					// Example for a page size of 10: with 10 rows loaded, mCurIndex becomes 20 and
					// PageIndex is 20 / 10 = 2.
					mCurIndex += Config.LoadDataCount;
					pa.put("Keywords", mparam);
					pa.put("PageIndex",
							String.valueOf((int) Math.ceil(mCurIndex / Config.LoadDataCount)));
				}
				Gson gson = new Gson();
				pa.put("keyCode", keyCode);

				DataWare dataWare = new DataWare();
				JSONObject result = dataWare.GetSaveData(PlanDestoryActivity.this,
						pa, Config.user.getTonken(), "getExamResePlatList");
				Boolean ressuccess = result.getBoolean("IsSuccess");
				JSONArray jsonArray = null;
				if (ressuccess) {
					jsonArray = result.getJSONArray("Result");
					// TotalCount is read only when the page has rows. An empty page leaves total
					// and hasMoreData as they were.
					if (jsonArray.length() > 0) {
						total = result.getInt("TotalCount");
						// Example: TotalCount 15 with mCurIndex 20 sets mCurIndex to 15 and
						// hasMoreData to false, which stops scroll loading.
						if (mCurIndex >= total) {
							mCurIndex = total;
							hasMoreData = false;
						}
					}
					isSuccess=true;
				} else {
					msg = result.getString("Message");
					isSuccess=false;
				}
				// Entries that Gson turns into null are dropped. A failed call yields an empty
				// list rather than null.
				if (ressuccess && jsonArray != null) {
					// 把返回的json数组转换为对象列表
					newData = new ArrayList<ExamNotifyHead>();
					for (int i = 0; i < jsonArray.length(); i++) {
						ExamNotifyHead examResePlat = gson.fromJson(jsonArray.get(i)
								.toString(), ExamNotifyHead.class);
						if (examResePlat != null){
							newData.add(examResePlat);
						}
					}
				} else {
					newData = new ArrayList<ExamNotifyHead>();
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
			return newData;
		}

		@Override
		protected void onPostExecute(final List<ExamNotifyHead> newData) {
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
			// On success, a first page replaces the rows and a later page is appended. On failure
			// the rows are kept and the server or parse message is shown.
			if (isSuccess) {
				if (start) {
					mData.clear();
					mData.addAll(newData);
				} else {
					mData.addAll(newData);
				}
			} else {
				Toast toast = Toast.makeText(PlanDestoryActivity.this, msg, Toast.LENGTH_SHORT);
				toast.show();
			}
			adapter.notifyDataSetChanged();
			// Both completion calls are made, so whichever gesture started the task stops its
			// indicator.
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
			mPullListView.setHasMoreData(hasMoreData);
			setLastUpdateTime();
			super.onPostExecute(newData);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		refresh();
	}

}
