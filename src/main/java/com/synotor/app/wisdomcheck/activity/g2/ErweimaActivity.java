/*
 * Shows a searchable, paged list of records from a remote service, and picks the title and the
 * service from the "keyCode" extra. A search submission, an emptied search box, a pull-down or a
 * scroll to the list end each start a GetExamNotify task. The task builds the request off the UI
 * thread, parses each "Result" entry into g2Bean with Gson, and leaves its outcome in activity
 * fields. onPostExecute then replaces or extends mData, which the adapter reads, and resets the
 * pull list's loading and more-data state. Paging state in mCurIndex, total and hasMoreData is
 * shared by refresh() and the task.
 */
package com.synotor.app.wisdomcheck.activity.g2;

import android.app.ProgressDialog;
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
import com.synotor.app.wisdomcheck.adapter.g2Adapter;
import com.synotor.app.wisdomcheck.config.Config;
import com.synotor.app.wisdomcheck.domain.g2Bean;
import com.synotor.app.wisdomcheck.middle.DataWare;
import com.synotor.app.wisdomcheck.utils.ScreenUtils;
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

public class ErweimaActivity extends BaseActivity implements View.OnClickListener {

	private PullToRefreshListView mPullListView;
	private ListView mListView;
	/**
	 * Handed to the adapter once. The shown code changes it only in place with clear and addAll,
	 * so the adapter keeps reading the same list object.
	 */
	private List<g2Bean> mData = new ArrayList<g2Bean>();

	private ProgressDialog pd;
	/**
	 * Boxed and null until a task sets it. It is written in doInBackground and read in
	 * onPostExecute.
	 */
	private Boolean isSuccess;
	private String msg = "";
	private String param = "";

	private g2Adapter adapter;
	private boolean mIsStart = true;// 是否是刷新
	/**
	 * Rows requested so far, in steps of Config.LoadDataCount. It is clamped to total when the
	 * last page arrives, and the next page number is derived from it.
	 */
	private int mCurIndex = 0; // 当前 的第几个数据
	private int total = 0;
	private boolean hasMoreData = true;
	private List<g2Bean> newData;
	private EditText mi_decl_search;
	private String keyCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenUtils.setBrightness(ErweimaActivity.this, 210);
		setContentView(R.layout.wuliu_declare);
		mi_decl_search = (EditText) findViewById(R.id.mi_decl_search);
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
		// A missing extra becomes "" because a switch on a null String throws
		// NullPointerException.
		keyCode = intent.getStringExtra("keyCode")==null?"":intent.getStringExtra("keyCode");
		TextView title_tv = (TextView) findViewById(R.id.title_tv);
		switch (keyCode) {
		case "900001":
			title_tv.setText("金二二维码");
			break;
		case "900002":case "900003":
			title_tv.setText("金二历史单证");
			break;

		default:
			break;
		}
		
		ImageButton title_back_ib = (ImageButton) findViewById(R.id.title_back_ib);
		title_back_ib.setVisibility(View.VISIBLE);
		title_back_ib.setOnClickListener(this);

		mPullListView = (PullToRefreshListView) findViewById(R.id.lv_goods);
		// 设置上拉加载更多
		mPullListView.setPullLoadEnabled(false);
		// 设置是否滚动加载更多，如果false一直是显示加载更多的footer的，如果true则根据hasMoreData判断决定
		mPullListView.setScrollLoadEnabled(true);
		// 设置下拉刷新
		mPullListView.setPullRefreshEnabled(true);
		mListView = mPullListView.getRefreshableView();

		// 用于存放listview数据
		adapter = new g2Adapter(ErweimaActivity.this, mData);
		mListView.setAdapter(adapter);
		mListView.setDividerHeight(-1);

		// 下拉或上拉监听
		mPullListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Each pull re-reads the live box text, so a pull uses whatever is typed
						// even if it was never submitted.
						param = mi_decl_search.getText().toString().trim();
						mIsStart = true;
						new GetExamNotify(param).execute();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						param = mi_decl_search.getText().toString().trim();
						// The new task copies mIsStart into its own field when it is constructed,
						// so the flag must be set before the constructor call.
						mIsStart = false;
						new GetExamNotify(param).execute();
					}
				});
		// 设置最新更新时间，以便查看刷新的频次
		setLastUpdateTime();

		// Asks the pull list to refresh when the screen opens, and that refresh loads the first
		// page.
		mPullListView
				.doPullRefreshing(false, 500);

	}

	private void setLastUpdateTime() {
		String text = ToolUtils.getCurrentTime();
		mPullListView.setLastUpdatedLabel(text);
	}

	/**
	 * Resets paging to page one before asking for a refresh. The search key and an emptied box
	 * both call it, so clearing the search reloads with empty KEY_WORDS.
	 */
	public void refresh() {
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
	 * Handles both page-1 reloads and next-page loads. Apart from the returned list, its results
	 * pass through activity fields such as isSuccess, msg and hasMoreData.
	 */
	private class GetExamNotify extends AsyncTask<Void, Void, List<g2Bean>> {

		private final String mparam;
		// Whether this task reloads page 1 or loads the next page, fixed when the task is made.
		private final boolean start = mIsStart;

		GetExamNotify(String param) {
			mparam = param;
		}

		@Override
		protected List<g2Bean> doInBackground(Void... params) {
			try {
				Map<String, String> pa = new HashMap<String, String>();
				if (start) {

					pa.put("PAGE_INDEX", "1");
					// Matches refresh(): after page 1, mCurIndex counts one page of rows, so the
					// next scroll asks for page 2.
					mCurIndex = Config.LoadDataCount;
					hasMoreData = true;
				} else {
					// With LoadDataCount 10, mCurIndex goes from 10 to 20 after page 1 and the
					// page index is 20 / 10 = 2.
					mCurIndex += Config.LoadDataCount;
					pa.put("PAGE_INDEX", String.valueOf((int) Math
							.ceil(mCurIndex / Config.LoadDataCount)));
				}
				pa.put("KEY_VALUE", "YOUR_KEY_VALUE");
				pa.put("KEY_WORDS", mparam);
				pa.put("NEED_PAGE", String.valueOf(true)); 
				pa.put("PAGE_SIZE", String.valueOf(Config.LoadDataCount));

				// For any keyCode other than the three cases, the service id stays empty and no
				// car or trade filter is added.
				String serviceId = "";
				switch (keyCode) {
				case "900001":
					pa.put("CAR_NO",Config.user.getCarNo());
					serviceId="G2getAllCode";
					break;
				case "900002":
					pa.put("CAR_NO",Config.user.getCarNo());
					serviceId="G2getAllCodeByCarNo";
					break;
				case "900003":
					pa.put("TRADE_CODE",Config.user.getTRADE_CODE());
					serviceId="G2getAllCodeByTrade";
					break;

				default:
					break;
				}
				
				Gson gson = new Gson();
				DataWare dataWare = new DataWare();
				JSONObject result = dataWare.GetSaveData(
						ErweimaActivity.this, pa, Config.user.getTonken(), serviceId);
				// getBoolean throws JSONException if "IsSuccess" is missing or not a boolean. The
				// catch below reports that as a parse error.
				Boolean ressuccess = result.getBoolean("IsSuccess");
				JSONArray jsonArray = null;
				if (ressuccess) {
					jsonArray = result.getJSONArray("Result");
					// Without "TotalCount" the page length counts as the total. For example, 10
					// rows with LoadDataCount 10 gives mCurIndex 10 >= 10, so paging stops.
					if(result.has("TotalCount"))
						total = result.getInt("TotalCount");
					else
						total = jsonArray.length();
					// Once the requested rows reach the total, paging ends. For example, mCurIndex
					// 30 with total 24 is clamped to 24 and hasMoreData turns false.
					if (mCurIndex >= total) {
						mCurIndex = total;
						hasMoreData = false;
					}
					isSuccess = true;
				} else {
					msg = result.getString("Message");
					isSuccess = false;
				}
				// A successful reply with an empty array still gets a fresh empty list, so
				// onPostExecute never appends a previous page's rows.
				if (ressuccess && jsonArray.length() > 0) {
					newData = new ArrayList<g2Bean>();
					for (int i = 0; i < jsonArray.length(); i++) {
						g2Bean bean = gson
								.fromJson(jsonArray.get(i).toString(),
										g2Bean.class);
						// Gson returns null for a JSON null entry, and such entries are dropped.
						if (bean != null) {
							newData.add(bean);
						}
					}
				} else {
					newData = new ArrayList<g2Bean>();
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
		protected void onPostExecute(final List<g2Bean> newData) {
			// On failure the rows already shown stay and only a toast shows msg, but the loading
			// indicators are still closed below.
			if (isSuccess) {
				if (start) {
					mData.clear();
					mData.addAll(newData);
				} else {
					mData.addAll(newData);
				}
			} else {
				Toast toast = Toast.makeText(ErweimaActivity.this, msg,
						Toast.LENGTH_SHORT);
				toast.show();
			}

			adapter.notifyDataSetChanged();

			// Both completion calls run whatever direction started the task, so neither the header
			// nor the footer is left loading.
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
			mPullListView.setHasMoreData(hasMoreData);

			setLastUpdateTime();

			super.onPostExecute(newData);
		}

	}

}
