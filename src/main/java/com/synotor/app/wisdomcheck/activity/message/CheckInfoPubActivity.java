/*
 * Lists the published inspection entries for the EntryNo typed in the search box. Pulling and
 * scroll loading are switched off. The search key and an emptied box call refresh(), which stores
 * the query and asks the pull list to refresh. GetExamNotify sends EntryNo to
 * "getCheckNewsShowList" with an empty token and parses "Result" into CheckInfoPub with Gson. It
 * leaves its outcome in activity fields for onPostExecute, which replaces or extends mData. An
 * empty query skips the request and counts as success with no rows, which empties the list.
 */
package com.synotor.app.wisdomcheck.activity.message;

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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.synotor.app.wisdomcheck.R;
import com.synotor.app.wisdomcheck.activity.BaseActivity;
import com.synotor.app.wisdomcheck.adapter.CheckInfoPubAdapter;
import com.synotor.app.wisdomcheck.config.Config;
import com.synotor.app.wisdomcheck.domain.CheckInfoPub;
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

public class CheckInfoPubActivity extends BaseActivity implements View.OnClickListener {

	private PullToRefreshListView mPullListView;
	private ListView mListView;
	private List<CheckInfoPub> mData = new ArrayList<CheckInfoPub>();

	private ProgressDialog pd;
	/**
	 * Boxed and null until a task sets it. It is written in doInBackground and read in
	 * onPostExecute.
	 */
	private Boolean isSuccess;
	private String msg = "";
	private String param = "";

	private CheckInfoPubAdapter adapter;
	private boolean mIsStart = true;// 是否是刷新
	/**
	 * Rows requested so far. It is clamped to total when the reply holds everything.
	 */
	private int mCurIndex = 0; // 当前 的第几个数据
	private int total = 0;
	private boolean hasMoreData = true;
	private List<CheckInfoPub> newData;
	private EditText mi_decl_search;
	private String keyCode;
	private Context mContext;
	private ImageView iv_expand;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.check_plan);
		iv_expand = (ImageView) findViewById(R.id.iv_expand);
		iv_expand.setVisibility(View.GONE);
		mi_decl_search = (EditText) findViewById(R.id.mi_decl_search);
		mi_decl_search.setHint("搜索报关单号");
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
				if (s.toString().length() == 0) {
					refresh();
				}
			}
		});
		
		Intent intent = getIntent();
		// A missing extra becomes "" rather than null.
		keyCode = intent.getStringExtra("keyCode")==null?"":intent.getStringExtra("keyCode");
		TextView title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText("查验信息公示");
		
		ImageButton title_back_ib = (ImageButton) findViewById(R.id.title_back_ib);
		title_back_ib.setVisibility(View.VISIBLE);
		title_back_ib.setOnClickListener(this);

		mPullListView = (PullToRefreshListView) findViewById(R.id.lv_goods);
		// 设置上拉加载更多
		mPullListView.setPullLoadEnabled(false);
		// 设置是否滚动加载更多，如果false一直是显示加载更多的footer的，如果true则根据hasMoreData判断决定
		mPullListView.setScrollLoadEnabled(false);
		// 设置下拉刷新
		mPullListView.setPullRefreshEnabled(false);
		mListView = mPullListView.getRefreshableView();

		// 用于存放listview数据
		adapter = new CheckInfoPubAdapter(CheckInfoPubActivity.this, mData,"CYXXGS");
		mListView.setAdapter(adapter);
		mListView.setDividerHeight(-1);

		// 下拉或上拉监听
		mPullListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Uses param as last stored by refresh(), not the live box text, so a pull
						// repeats the last submitted search.
						mIsStart = true;
						new GetExamNotify(param).execute();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						mIsStart = false;
						new GetExamNotify(param).execute();

					}
				});
		// 设置最新更新时间，以便查看刷新的频次
		setLastUpdateTime();

	}

	private void setLastUpdateTime() {
		String text = ToolUtils.getCurrentTime();
		mPullListView.setLastUpdatedLabel(text);
	}

	public void refresh() {
		// This is the only place in the shown code that sets param.
		param = mi_decl_search.getText().toString().trim();
		mIsStart = true;
		mCurIndex = Config.LoadDataCount;
		hasMoreData = true;
		mPullListView
				.doPullRefreshing(false, 500);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.title_back_ib:
			super.onBackPressed();
			break;
		}
	}

	/**
	 * Results pass back through activity fields, and the returned list is the newData field
	 * itself.
	 */
	public class GetExamNotify extends AsyncTask<Void, Void, List<CheckInfoPub>> {

		private final String mparam;
		// Whether this task reloads page 1 or loads the next page, fixed when the task is made.
		private final boolean start = mIsStart;

		GetExamNotify(String param) {
			mparam = param;
		}

		@Override
		protected List<CheckInfoPub> doInBackground(Void... params) {
			try {
				// An empty query sends nothing. Success with an empty list makes a start load
				// clear the rows already shown.
				if("".equals(mparam)){
					newData = new ArrayList<CheckInfoPub>();
					isSuccess = true;
				}else{
				Map<String, String> pa = new HashMap<String, String>();
				if (start) {

					pa.put("EntryNo", mparam);
					pa.put("PageIndex", "1");
					mCurIndex = Config.LoadDataCount;
					hasMoreData = true;
				} else {
					// With LoadDataCount 10, mCurIndex goes from 10 to 20 and PageIndex is 20 / 10
					// = 2, but the puts below replace it.
					mCurIndex += Config.LoadDataCount;
					pa.put("EntryNo", mparam);
					pa.put("PageIndex", String.valueOf((int) Math
							.ceil(mCurIndex / Config.LoadDataCount)));
				}
				Gson gson = new Gson();
				DataWare dataWare = new DataWare();
				// These puts overwrite the branch above, so every request goes out with PageIndex
				// "1" and mCurIndex reset to one page.
				pa.put("EntryNo", mparam);
				pa.put("PageIndex", "1");
				mCurIndex = Config.LoadDataCount;
				JSONObject result = dataWare.GetSaveData(
						CheckInfoPubActivity.this, pa, "", "getCheckNewsShowList");
				// A missing or non-boolean "IsSuccess" throws JSONException, which the catch
				// reports as a parse error.
				Boolean ressuccess = result.getBoolean("IsSuccess");
				JSONArray jsonArray = null;
				if (ressuccess) {
					jsonArray = result.getJSONArray("Result");
					// Without "TotalCount" the length of the returned array counts as the total.
					if(result.has("TotalCount"))
						total = result.getInt("TotalCount");
					else
						total = jsonArray.length();
					// For example, 7 rows with LoadDataCount 10 gives mCurIndex 10 >= 7, so
					// mCurIndex becomes 7 and hasMoreData false.
					if (mCurIndex >= total) {
						mCurIndex = total;
						hasMoreData = false;
					}
					isSuccess = true;
				} else {
					msg = result.getString("Message");
					isSuccess = false;
				}
				// An empty but present array still yields a fresh empty list, so a start load
				// clears the list.
				if (ressuccess && jsonArray != null) {
					newData = new ArrayList<CheckInfoPub>();
					for (int i = 0; i < jsonArray.length(); i++) {
						CheckInfoPub checkInfoPub = gson
								.fromJson(jsonArray.get(i).toString(),
										CheckInfoPub.class);
						// Gson returns null for a JSON null entry, and such entries are skipped.
						if (checkInfoPub != null) {
							newData.add(checkInfoPub);
						}
					}
				} else {
					newData = new ArrayList<CheckInfoPub>();
				}
			}
			} catch (JSONException e) {
				e.printStackTrace();
				isSuccess = false;
				msg = "数据解析异常:" + e.getMessage();
			}
			// If parsing throws before newData is reassigned, it may still hold an earlier result.
			// isSuccess is false then, so onPostExecute does not add it.
			return newData;
		}

		@Override
		protected void onPostExecute(final List<CheckInfoPub> newData) {
			// The dialog is dismissed only when one exists and is showing. A null pd is skipped.
			if(pd!=null){
				if (pd.isShowing()) {
					pd.dismiss();
				}
			}
			// A reply that cannot be parsed leaves isSuccess false, with msg saying so.
			if (isSuccess) {
				if (start) {
					mData.clear();
					mData.addAll(newData);
				} else {
					mData.addAll(newData);
				}
			} else {
				Toast toast = Toast.makeText(CheckInfoPubActivity.this, msg,
						Toast.LENGTH_SHORT);
				toast.show();
			}

			adapter.notifyDataSetChanged();

			// Both completion calls run whatever started the task, so no loading indicator is left
			// open.
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
			mPullListView.setHasMoreData(hasMoreData);

			setLastUpdateTime();

			super.onPostExecute(newData);
		}

	}

}
