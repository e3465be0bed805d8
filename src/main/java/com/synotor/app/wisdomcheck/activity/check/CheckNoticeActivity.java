/*
 * Shows a searchable list of inspection notices that loads one page at a time from the server,
 * with pull-down refresh and scroll-to-load. A search action, emptying the search box, returning
 * to the screen and a pull-down all go through refresh() or the pull-down listener to reload page
 * 1, and scrolling to the end asks for the next page. Both paths run GetExamNotify, which works on
 * shared fields (mCurIndex, hasMoreData, total, isSuccess, msg, newData) in the background and
 * then merges the page into mData, the list the adapter shows.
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
 * 查验通知单列表
 */
public class CheckNoticeActivity extends BaseActivity implements View.OnClickListener {
	private Context mContext;
	private PullToRefreshListView mPullListView;
	private PrePlanAdapter adapter;
	/**
	 * The adapter is built on this list and it is only changed in place with clear/addAll followed
	 * by notifyDataSetChanged, so the adapter never has to be replaced.
	 */
	private List<ExamNotifyHead> mData = new ArrayList<ExamNotifyHead>();
	private ListView mListView;
	private ProgressDialog pd;
	/**
	 * Each task sets this in doInBackground, and onPostExecute reads it to choose between merging
	 * the page and showing msg.
	 */
	private Boolean isSuccess;
	private String msg = "";
	private EditText mi_decl_search;
	private String param = "";
	private String keyCode;
	private List<ExamNotifyHead> newData;
	private boolean mIsStart = true;
	/**
	 * Number of rows asked for so far. Page 1 sets it to LoadDataCount, each next page adds
	 * LoadDataCount, and it is capped at total once the server reports no more rows.
	 */
	private int mCurIndex = 0;
	private int total = 0;
	private boolean hasMoreData = true;// 是否有更多数据。（当前页面是否有更多数据页面）

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.check_plan);
		mi_decl_search = (EditText) findViewById(R.id.mi_decl_search);

		mi_decl_search
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						boolean handled = false;
						// Only the keyboard's search action reloads the list; any other action
						// returns false and is left to the system.
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {
							refresh();
							handled = true;
						}
						return handled;
					}
				});

		mi_decl_search.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void afterTextChanged(Editable s) {
				// Typing alone never searches. Only a box that has been emptied reloads, which
				// brings back the unfiltered list.
				if (s.toString().length() == 0) {
					// 由实体键盘删除字符导致的editText的清空动作，需要手动让查询列表刷新
					refresh();
				}
			}
		});

		((TextView) findViewById(R.id.title_tv)).setText("查验通知单");
		Intent intent = getIntent();
		// A missing extra becomes "" so the request map never holds a null keyCode.
		keyCode = intent.getStringExtra("keyCode") == null ? "" : intent
				.getStringExtra("keyCode");
		ImageButton title_back_ib = (ImageButton) findViewById(R.id.title_back_ib);
		title_back_ib.setVisibility(View.VISIBLE);
		title_back_ib.setOnClickListener(this);

		mPullListView = (PullToRefreshListView) findViewById(R.id.lv_goods);
		// 设置下拉加载更多
		mPullListView.setPullLoadEnabled(false);
		// 设置滚动更多
		mPullListView.setScrollLoadEnabled(true);
		// 设置刷新
		mPullListView.setPullRefreshEnabled(true);

		mListView = mPullListView.getRefreshableView();
		adapter = new PrePlanAdapter(this, mData, "CYTZD", false);
		mListView = mPullListView.getRefreshableView();
		mListView.setAdapter(adapter);

		mPullListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 刷新最新
						param = mi_decl_search.getText().toString().trim();
						// GetExamNotify copies mIsStart in its field initializer, so the flag must
						// be set before the task is constructed.
						mIsStart = true;
						new GetExamNotify(param).execute();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 获取更多
						param = mi_decl_search.getText().toString().trim();
						mIsStart = false;
						new GetExamNotify(param).execute();
					}
				});
		setLastUpdateTime();
		mPullListView.doPullRefreshing(false, 500);
	}

	private void setLastUpdateTime() {
		String text = ToolUtils.getCurrentTime();
		mPullListView.setLastUpdatedLabel(text);
	}

	/**
	 * Loads one page of notices on a background thread. mIsStart, as it was when the task was made,
	 * decides whether the page replaces the list or is appended to it.
	 */
	public class GetExamNotify extends
			AsyncTask<Void, Void, List<ExamNotifyHead>> {

		private final String mparam;
		// Whether this task reloads page 1 or loads the next page, fixed when the task is made.
		private final boolean start = mIsStart;

		GetExamNotify(String keywords) {
			mparam = keywords;
		}

		@Override
		protected List<ExamNotifyHead> doInBackground(Void... params) {
			try {
				Map<String, String> pa = new HashMap<String, String>();
				if (start) {
					pa.put("Keywords", mparam);
					pa.put("PageIndex", "1");
					// A reload resets the count and hasMoreData, so an earlier end-of-list state
					// does not stop scroll loading.
					mCurIndex = Config.LoadDataCount;
					hasMoreData = true;
				} else {
					mCurIndex = mCurIndex + Config.LoadDataCount;
					pa.put("Keywords", mparam);
					// With a page size of 10, page 1 leaves mCurIndex at 10. The next scroll
					// raises it to 20, and 20 / 10 asks for page 2.
					pa.put("PageIndex",
							String.valueOf((int) Math.ceil(mCurIndex / Config.LoadDataCount)));
				}
				Gson gson = new Gson();
				pa.put("keyCode", keyCode);
				pa.put("Status", "0");
				DataWare dataWare = new DataWare();
				JSONObject result = dataWare.GetSaveData(CheckNoticeActivity.this, pa,
						Config.user.getTonken(), "getExamNotifyList");
				Boolean ressuccess = result.getBoolean("IsSuccess");
				JSONArray jsonArray = null;
				if (ressuccess) {
					jsonArray = result.getJSONArray("Result");
					if (jsonArray.length() > 0) {
						total = result.getInt("TotalCount");
						// With a page size of 10 and TotalCount 25, page 3 raises mCurIndex to 30.
						// Because 30 ≥ 25 it is capped at 25 and scroll loading stops. An empty
						// page leaves hasMoreData unchanged.
						if (mCurIndex >= total) {
							mCurIndex = total;
							hasMoreData = false;// 没有更多数据
						}
					}
					isSuccess = true;
				} else {
					msg = result.getString("Message");
					isSuccess = false;
				}
				if (ressuccess && jsonArray.length() > 0) {
					newData = new ArrayList<ExamNotifyHead>();
					for (int i = 0; i < jsonArray.length(); i++) {
						ExamNotifyHead examNotifyHead = gson.fromJson(jsonArray
								.get(i).toString(), ExamNotifyHead.class);
						// Entries that Gson turns into null are skipped, so the page can hold
						// fewer items than the server sent.
						if (examNotifyHead != null) {
							newData.add(examNotifyHead);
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
			// On failure mData is left as it was and only the message is shown.
			if (isSuccess) {
				if (start) {
					mData.clear();
					mData.addAll(newData);
				} else {
					mData.addAll(newData);
				}
			} else {
				Toast toast = Toast.makeText(CheckNoticeActivity.this, msg,
						Toast.LENGTH_SHORT);
				toast.show();
			}
			adapter.notifyDataSetChanged();
			// Both ends of the list are reset whichever gesture started the task. setHasMoreData
			// then tells the list whether to keep offering scroll loading.
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
			mPullListView.setHasMoreData(hasMoreData);
			setLastUpdateTime();
			super.onPostExecute(newData);
		}
	}

	/**
	 * Resets paging the same way as the page-1 branch, then asks the list to run its pull-down
	 * refresh with the current search text.
	 */
	public void refresh() {
		param = mi_decl_search.getText().toString().trim();
		mIsStart = true;
		mCurIndex = Config.LoadDataCount;
		hasMoreData = true;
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

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads page 1 every time the screen comes to the front, so rows changed on other
		// screens show up when the user returns.
		refresh();
	}
}
