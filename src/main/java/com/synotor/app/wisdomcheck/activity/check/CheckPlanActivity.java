/*
 * Shows a searchable, paged list of inspection reservations, which GetExamNotify tasks load from
 * the server. A search action, clearing the search box, onResume and a pull-down all reload page
 * 1. Reaching the end of the list loads the next page and appends it. The activity and each task
 * share paging state (mCurIndex, hasMoreData, total) and result state (isSuccess, msg, newData):
 * doInBackground writes it, and onPostExecute reads it to update mData, the adapter and the list's
 * end state. mIsStart must be set before a task is constructed, because the task copies it when it
 * is made.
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
 * 查验预约
 */
public class CheckPlanActivity extends BaseActivity implements View.OnClickListener {
	private EditText mi_decl_search;
	private Context mContext;

	private ProgressDialog pd;
	private Boolean isSuccess;
	private List<ExamNotifyHead> mData = new ArrayList<ExamNotifyHead>();
	private PullToRefreshListView mPullListView;
	private ListView mListView;
	private PrePlanAdapter adapter;
	private List<ExamNotifyHead> newData;
	private String msg = "";
	private String param = "";
	/**
	 * The mode the next GetExamNotify will use: true reloads page 1, false loads the next page.
	 * Each listener sets it just before creating a task.
	 */
	private boolean mIsStart = true;
	/**
	 * Counts the rows requested so far, in steps of Config.LoadDataCount; a pull-up derives its
	 * page number from it.
	 */
	private int mCurIndex = 0;
	/**
	 * Taken from the launching intent, or "" when the extra is absent, and sent with every list
	 * request.
	 */
	private String keyCode;
	private int total = 0;
	private boolean hasMoreData = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.check_plan);
		mi_decl_search = (EditText) this.findViewById(R.id.mi_decl_search);
		mi_decl_search
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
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
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only an emptied box triggers a reload, so deleting the last character shows the
				// unfiltered list again; typed text is searched only on the search action.
				if (s.toString().length() == 0) {
					refresh();
				}
			}
		});

		Intent intent = getIntent();
		keyCode = (intent.getStringExtra("keyCode") == null) ? "" : intent
				.getStringExtra("keyCode");
		TextView title_tv = (TextView) this.findViewById(R.id.title_tv);
		title_tv.setText("查验预约");
		ImageButton title_back_ib = (ImageButton) this
				.findViewById(R.id.title_back_ib);
		title_back_ib.setVisibility(View.VISIBLE);
		title_back_ib.setOnClickListener(this);
		mPullListView = (PullToRefreshListView) this
				.findViewById(R.id.lv_goods);
		// Pull-up loading is turned off and scroll loading is turned on, while pull-down refresh
		// stays enabled.
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);
		mPullListView.setPullRefreshEnabled(true);
		mListView = mPullListView.getRefreshableView();
		adapter = new PrePlanAdapter(this, mData, "CYYY",false);
		mListView = mPullListView.getRefreshableView();
		mListView.setAdapter(adapter);
		mPullListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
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
		// Starts the first load after a 500 ms delay.
		mPullListView.doPullRefreshing(false, 500);

	}

	private void setLastUpdateTime() {
		String text = ToolUtils.getCurrentTime();
		mPullListView.setLastUpdatedLabel(text);
	}

	/**
	 * Resets paging to the first page before starting the pull-down, so a reload never continues
	 * from an earlier search's page count.
	 */
	public void refresh() {
		param = mi_decl_search.getText().toString().trim();
		mIsStart = true;
		mCurIndex = Config.LoadDataCount;
		hasMoreData = true;
		mPullListView.doPullRefreshing(false, 500);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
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
		// The list is fetched again every time the activity returns to the foreground.
		refresh();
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
				if (start) {
					pa.put("Keywords", mparam);
					pa.put("PageIndex", "1");
					mCurIndex = Config.LoadDataCount;
					hasMoreData = true;
					

				} else {
					// Example with LoadDataCount 10: a refresh sets mCurIndex to 10 (page 1). The
					// first pull-up makes it 20 and asks for page 20 / 10 = 2; the next makes it
					// 30 and asks for page 3.
					mCurIndex += Config.LoadDataCount;
					pa.put("Keywords", mparam);
					pa.put("PageIndex", String.valueOf((int)Math.ceil(mCurIndex / Config.LoadDataCount)));
				}
				Gson gson = new Gson();
				//加入keycode
				pa.put("keyCode", keyCode);
				DataWare dataWare = new DataWare();
				JSONObject result = dataWare.GetSaveData(CheckPlanActivity.this, pa,
						Config.user.getTonken(), "getExamResePlatList");
				Boolean ressuccess = result.getBoolean("IsSuccess");
				JSONArray jsonArray = null;
				if (ressuccess) {
					jsonArray = result.getJSONArray("Result");
					
					// TotalCount is read only when the page has rows. Example with page size 10
					// and total 25: after page 3, mCurIndex is 30, so it is clamped to 25 and
					// hasMoreData turns false, which stops further loading. An empty page leaves
					// hasMoreData unchanged.
					if (jsonArray.length() > 0 ) {
						total = result.getInt("TotalCount");
						if (mCurIndex >= total) {
							mCurIndex = total;
							hasMoreData = false;
						}
					}
					isSuccess = true;
				} else {
					msg = result.getString("Message");
					isSuccess = false;
				}
				if (ressuccess && jsonArray != null) {
					newData = new ArrayList<ExamNotifyHead>();
					for (int i = 0; i < jsonArray.length(); i++) {
						// Each element is parsed on its own, and elements that Gson maps to null
						// are dropped.
						ExamNotifyHead examResePlat = gson.fromJson(jsonArray.get(i)
								.toString(), ExamNotifyHead.class);
						if (examResePlat != null) {
							newData.add(examResePlat);
						}
					}
				}else{
					// When the server reports failure, an empty list is returned.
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
			// On a JSONException, newData keeps the list from the previous run, or null on the
			// first run, but isSuccess is false, so onPostExecute does not read it.
			return newData;
		}

		@Override
		protected void onPostExecute(final List<ExamNotifyHead> newData) {
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
			if (isSuccess) {
				
				// A refresh replaces the list; a pull-up appends to it. The task keeps which it is
				// from when it was made, so another pull that starts before it finishes changes
				// nothing here.
				if (start) {
					mData.clear();
					mData.addAll(newData);
				} else {
					mData.addAll(newData);
				}
			} else {
				// msg holds either the server's Message or the parse-error text set in
				// doInBackground.
				Toast toast = Toast.makeText(CheckPlanActivity.this, msg,
						Toast.LENGTH_SHORT);
				toast.show();
			}
			adapter.notifyDataSetChanged();
			
			// Both completion calls run whatever kind of load this was, so the list leaves its
			// loading state in either direction; setHasMoreData then sets whether the end of the
			// list can load more.
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
			mPullListView.setHasMoreData(hasMoreData);
			setLastUpdateTime();
			super.onPostExecute(newData);
		}
	}
}
