/*
 * Shows a searchable, paged list of LogiGatHead records from the WLgetLogiCheckPassPageList
 * request. The keyboard's search action or an emptied search box calls refresh, and pulling down
 * or scrolling to the end of the list creates a GetExamNotify task. Before each task is created,
 * mIsStart is set to choose between reloading page 1 and loading the next page. The task parses
 * the reply with Gson off the UI thread. In onPostExecute it replaces or extends mData, shows the
 * server's message on failure and updates the list's refresh and more-data state.
 */
package com.synotor.app.wisdomcheck.activity.wuliu;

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
import com.synotor.app.wisdomcheck.adapter.YundiAdapter;
import com.synotor.app.wisdomcheck.config.Config;
import com.synotor.app.wisdomcheck.domain.LogiGatHead;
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

public class GoodsStatusActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Backing list handed to YundiAdapter; it is only cleared and extended in place, each time
	 * followed by notifyDataSetChanged.
	 */
	private List<LogiGatHead> mData = new ArrayList<LogiGatHead>();
	private YundiAdapter adapter;
	private ProgressDialog pd;
	private String msg = "";
	private Boolean isSuccess;
	private List<LogiGatHead> newData;
	private String param = "";
	private EditText mi_decl_search;
	private String keyCode;
	private Context mContext;
	private PullToRefreshListView mPullListView;
	private ListView mListView;
	/**
	 * Copied into each task's start field when the task is created, so it must be set before new
	 * GetExamNotify is called.
	 */
	private boolean mIsStart = true;
	/**
	 * Count of rows covered by requested pages: LoadDataCount after page 1, plus LoadDataCount per
	 * next page, capped at total.
	 */
	private int mCurIndex = 0;
	private int total = 0;
	/**
	 * False once mCurIndex reaches total; passed to setHasMoreData after every load and reset to
	 * true by refresh and any page-1 load.
	 */
	private boolean hasMoreData = true;
	private ImageView iv_expand;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.check_plan);
		iv_expand = (ImageView) findViewById(R.id.iv_expand);
		// The expand icon in this shared layout is hidden on this screen.
		iv_expand.setVisibility(View.GONE);
		
		mi_decl_search = (EditText) findViewById(R.id.mi_decl_search);
		mi_decl_search.setHint("搜索车牌号/核放单号");
		mi_decl_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Only the search action runs a search; returning true consumes it, and any other
				// action falls through.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					refresh();
					return true;
				}
				return false;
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
				// An emptied box reloads page 1 with no keyword, restoring the full list.
				if (s.toString().length()==0) {
				refresh();
				}
			}
		});
		
		Intent intent = getIntent();
		keyCode = intent.getStringExtra("keyCode") == null ? "" : intent
				.getStringExtra("keyCode");
				
		TextView title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText("货物查询");
		ImageButton title_back_ib = (ImageButton) findViewById(R.id.title_back_ib);
		title_back_ib.setVisibility(View.VISIBLE);
		title_back_ib.setOnClickListener(this);
		
		mPullListView = (PullToRefreshListView) findViewById(R.id.lv_goods);
		// Next pages load when scrolling reaches the end, not by pulling up; pulling down reloads
		// from page 1.
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);
		mPullListView.setPullRefreshEnabled(true);
		mListView = mPullListView.getRefreshableView();
		adapter = new YundiAdapter(this, mData,"HWCX");
		mListView.setAdapter(adapter);
		mListView.setDividerHeight(-1);
		// Each callback reads the trimmed search text and sets mIsStart before building the task,
		// because the task captures mIsStart when it is made.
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
		// Triggers the initial load once the list is set up.
		mPullListView.doPullRefreshing(false, 500);

	}
	
	private void setLastUpdateTime() {
		String text = ToolUtils.getCurrentTime();
		mPullListView.setLastUpdatedLabel(text);
	}

	/**
	 * Puts paging back to page 1 and starts a pull-down load with the current search text.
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

	/**
	 * Fetches one page off the UI thread. mIsStart, as it was when the task was made, decides whether
	 * onPostExecute replaces mData or appends to it.
	 */
	public class GetExamNotify extends AsyncTask<Void, Void, List<LogiGatHead>> {
		private final String mparam;
		// Whether this task reloads page 1 or loads the next page, fixed when the task is made.
		private final boolean start = mIsStart;

		GetExamNotify(String param) {
			this.mparam = param;
		}
		

		@Override
		protected List<LogiGatHead> doInBackground(Void... params) {
			try {
				JSONObject result = null;
				DataWare dw = new DataWare();
				Map<String, String> paras = new HashMap<String, String>();
				// A page-1 load resets the counter and the more-data flag before the request.
				if (start) {
					paras.put("Keywords", mparam);
					paras.put("PageIndex", "1");
					mCurIndex = Config.LoadDataCount;
					hasMoreData = true;
				} else {
					// Example with LoadDataCount 20: after page 1 mCurIndex is 20, this makes it
					// 40 and PageIndex becomes 40 / 20 = 2.
					mCurIndex += Config.LoadDataCount;
					paras.put("Keywords", mparam);
					paras.put("PageIndex", String.valueOf((int) Math
							.ceil(mCurIndex / Config.LoadDataCount)));
				}
				Gson gson = new Gson();
				JSONArray jsonArray = null;
				result = dw.GetSaveData(GoodsStatusActivity.this, paras,
						Config.user.getTonken(), "WLgetLogiCheckPassPageList");
				Boolean ressuccess = result.getBoolean("IsSuccess");
				if (ressuccess) {
					jsonArray = result.getJSONArray("Result");
					// TotalCount falls back to the size of this page. Example with page size 20
					// and 35 rows: page 2 lifts mCurIndex to 40, which is clamped to 35 and ends
					// further scroll loading.
					total = result.has("TotalCount") ? result.getInt("TotalCount") : jsonArray.length();
					if(mCurIndex >= total){
						mCurIndex = total;
						hasMoreData = false;
					}
					isSuccess = true;
				} else {
					// The Message text becomes the toast in onPostExecute; mData stays as it was.
					msg = result.getString("Message");
					isSuccess = false;
				}
				// A present but empty Result array gives an empty list, so an empty successful
				// page-1 load clears mData.
				if (ressuccess && jsonArray != null) {
					newData = new ArrayList<LogiGatHead>();
					for (int i = 0; i < jsonArray.length(); i++) {
						LogiGatHead logiGatHead = gson.fromJson(jsonArray.get(i).toString(), LogiGatHead.class);
						if (logiGatHead != null) {
							newData.add(logiGatHead);
						}
					}
				} else {
					newData = new ArrayList<LogiGatHead>();
				}

			} catch (JSONException e) {
				// A missing or mistyped field leads here; with isSuccess false, onPostExecute
				// ignores newData, which may still be an earlier task's list.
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
		protected void onPostExecute(final List<LogiGatHead> newData) {
			// Dismisses the progress dialog if one is showing.
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
			// A page-1 result replaces mData and a next-page result is appended to it.
			if (isSuccess) {
				if (start) {
					mData.clear();
					mData.addAll(newData);
				} else {
					mData.addAll(newData);
				}
			} else {
				Toast toast = Toast.makeText(GoodsStatusActivity.this, msg,
						Toast.LENGTH_SHORT);
				toast.show();
			}
			adapter.notifyDataSetChanged();
			// Both completion calls run no matter which gesture started the load, so whichever
			// indicator is active gets ended.
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
			mPullListView.setHasMoreData(hasMoreData);			
			setLastUpdateTime();
			super.onPostExecute(newData);
		}

	}

}
