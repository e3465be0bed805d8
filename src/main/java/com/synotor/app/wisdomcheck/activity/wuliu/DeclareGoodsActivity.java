/*
 * Shows a searchable, paged list of LogiGatHead records loaded from the server. The keyboard's
 * search action or an emptied search box calls refresh, and pulling down or scrolling to the end
 * of the list creates a GetExamNotify task. Before each task is created, mIsStart is set to choose
 * between reloading page 1 and fetching the next page. The task builds Keywords and PageIndex,
 * picks the request name by user type and parses the reply with Gson in the background. On the UI
 * thread it then replaces or extends mData and updates the list's refresh and more-data state,
 * with paging state held in activity fields that both threads touch.
 */
package com.synotor.app.wisdomcheck.activity.wuliu;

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
import com.synotor.app.wisdomcheck.adapter.WuLiuAdapter;
import com.synotor.app.wisdomcheck.config.Config;
import com.synotor.app.wisdomcheck.domain.LogiGatHead;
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

public class DeclareGoodsActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Backing list given to the adapter; it is changed in place with clear and addAll, followed by
	 * notifyDataSetChanged, rather than reassigned.
	 */
	private List<LogiGatHead> mData = new ArrayList<LogiGatHead>();
	private WuLiuAdapter adapter;
	private ProgressDialog pd;
	private String msg = "";
	private Boolean isSuccess;
	private List<LogiGatHead> newData;
	private String param = "";
	private EditText mi_decl_search;
	private String keyCode;
	private PullToRefreshListView mPullListView;
	private ListView mListView;
	/**
	 * Set just before each task is created; GetExamNotify copies it into its start field at
	 * construction, so later changes don't affect a task already running.
	 */
	private boolean mIsStart = true;
	/**
	 * Rows covered by the pages requested so far: LoadDataCount after page 1, one more
	 * LoadDataCount for each next page, and clamped to total once the server's count is reached.
	 */
	private int mCurIndex = 0;
	private int total = 0;
	/**
	 * Cleared when mCurIndex reaches total and passed to setHasMoreData after every load; refresh
	 * and any page-1 load set it back to true.
	 */
	private boolean hasMoreData = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenUtils.setBrightness(DeclareGoodsActivity.this, 210);
		setContentView(R.layout.wuliu_declare);

		mi_decl_search = (EditText) findViewById(R.id.mi_decl_search);
		mi_decl_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Only the search action starts a search; returning true consumes it, and other
				// actions get default handling.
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
				// Emptying the box reloads page 1 with an empty keyword, so clearing a search
				// brings back the unfiltered list.
				if (s.toString().length()==0) {
				refresh();
				}
			}
		});

		Intent intent = getIntent();
		keyCode = intent.getStringExtra("keyCode") == null ? "" : intent
				.getStringExtra("keyCode");
		

		TextView title_tv = (TextView) findViewById(R.id.title_tv);
		// User type "1" gets its own title here and its own request name in doInBackground.
		if (Config.user.getUSER_TYPE().equals("1")) {
			title_tv.setText("作业车辆");
		} else {
			title_tv.setText("二维码");
		}
		
		ImageButton title_back_ib = (ImageButton) findViewById(R.id.title_back_ib);
		title_back_ib.setVisibility(View.VISIBLE);
		title_back_ib.setOnClickListener(this);
		mPullListView = (PullToRefreshListView) findViewById(R.id.lv_goods);
		// Next pages load by scrolling to the end rather than pulling up; pulling down reloads
		// from page 1.
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);
		mPullListView.setPullRefreshEnabled(true);
		mListView = mPullListView.getRefreshableView();
		adapter = new WuLiuAdapter(this, mData, "goods");
		mListView.setAdapter(adapter);
		mListView.setDividerHeight(-1);

		// Both callbacks reread the trimmed search text and set mIsStart before creating the task,
		// because the task reads mIsStart in a field initializer.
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
		// Starts the first load as soon as the screen is set up.
		mPullListView.doPullRefreshing(false, 500);

	}

	private void setLastUpdateTime() {
		String text = ToolUtils.getCurrentTime();
		mPullListView.setLastUpdatedLabel(text);
	}

	/**
	 * Resets paging to page 1 with the current search text and starts a pull-down load.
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
	 * Loads one page in the background. mIsStart, as it was when the task was made, chooses between
	 * replacing the list and appending to it.
	 */
	private class GetExamNotify extends AsyncTask<Void, Void, List<LogiGatHead>> {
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
				if (start) {
					paras.put("Keywords", mparam);
					paras.put("PageIndex", "1");
					mCurIndex = Config.LoadDataCount;
					hasMoreData = true;
				} else {
					// Example with LoadDataCount 10: after page 1 mCurIndex is 10, this makes it
					// 20 and PageIndex is 20 / 10 = 2; the following scroll gives 30 and page 3.
					mCurIndex += Config.LoadDataCount;
					paras.put("Keywords", mparam);
					paras.put("PageIndex", String.valueOf((int) Math.ceil(mCurIndex / Config.LoadDataCount)));
				}
				Gson gson = new Gson();
				JSONArray jsonArray = null;
				// Type "1" users query gatbytradecode; all other users query gatbyvehdeclare with
				// IsNotCircle set to "0".
				if (Config.user.getUSER_TYPE().equals("1")) {
					result = dw.GetSaveData(DeclareGoodsActivity.this, paras,
							Config.user.getTonken(), "gatbytradecode");
				} else {
					paras.put("IsNotCircle", "0");
					result = dw.GetSaveData(DeclareGoodsActivity.this, paras,
							Config.user.getTonken(), "gatbyvehdeclare");
				}
				Boolean ressuccess = result.getBoolean("IsSuccess");
				if (ressuccess) {
					jsonArray = result.getJSONArray("Result");
					// Without TotalCount the length of this page is used. Example with page size
					// 10 and a total of 25: the third page lifts mCurIndex to 30, which is clamped
					// to 25, and hasMoreData turns false.
					total = result.has("TotalCount") ? result.getInt("TotalCount") : jsonArray.length();
					if(mCurIndex >= total){
						mCurIndex = total;
						hasMoreData = false;
					}
					isSuccess = true;
				} else {
					// The server's Message is shown as a toast in onPostExecute and mData is left
					// as it was.
					msg = result.getString("Message");
					isSuccess = false;
				}
				// An empty Result array still yields an empty list, so a successful empty page-1
				// load clears mData.
				if (ressuccess && jsonArray.length() > 0) {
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
				// A missing or mistyped field ends up here; isSuccess false stops onPostExecute
				// from using newData, which may still hold an earlier task's list.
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
			// A page-1 result replaces the list and a next-page result is appended to it.
			if (isSuccess) {
				if (start) {
					mData.clear();
					mData.addAll(newData);
				} else {
					mData.addAll(newData);
				}
			} else {
				Toast toast = Toast.makeText(DeclareGoodsActivity.this, msg,Toast.LENGTH_SHORT);
				toast.show();
			}
			adapter.notifyDataSetChanged();
			// Both completion calls run whichever way the load started, so the active indicator is
			// always ended.
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
			mPullListView.setHasMoreData(hasMoreData);
			setLastUpdateTime();
			super.onPostExecute(newData);
		}

	}

}
