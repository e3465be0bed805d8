/*
 * Shows the user's messages in a pull-to-refresh list that loads one page at a time from the
 * server. Pulling down reloads the first page and replaces the list; scrolling to the end asks for
 * the next page and appends it. The count of items asked for so far and the server's total decide
 * whether more pages remain. Pressing back twice within two seconds closes the screen.
 */
package com.synotor.app.wisdomcheck.activity;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.synotor.app.wisdomcheck.R;
import com.synotor.app.wisdomcheck.adapter.MessageAdapter;
import com.synotor.app.wisdomcheck.config.Config;
import com.synotor.app.wisdomcheck.domain.ItfAppMessage;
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

public class TabMessageActivity extends AppCompatActivity implements View.OnClickListener {
	private PullToRefreshListView mPullListView;
	private ListView mListView;
	private MessageAdapter myAdapter;
	private List<ItfAppMessage> mData = new ArrayList<ItfAppMessage>();
	private List<ItfAppMessage> newData;
	private String msg = "";
	/**
	 * Set by the refresh listener just before each task is made; the task copies it, so a later
	 * pull does not change a running task.
	 */
	private boolean mIsStart = true;
	/**
	 * How many items have been asked for so far, in steps of Config.LoadDataCount, clamped to the
	 * server total.
	 */
	private int mCurIndex = 0;
	private Boolean isSuccess;

	private int total = 0;
	private boolean hasMoreData = true;

	/**
	 * Counts back presses within the two-second window.
	 */
	private int goback = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_message);
		// The message_ll block is shown only on KITKAT and later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			((LinearLayout) findViewById(R.id.message_ll)).setVisibility(View.VISIBLE);
		} else {
			((LinearLayout) findViewById(R.id.message_ll)).setVisibility(View.GONE);
		}

		mPullListView = (PullToRefreshListView) findViewById(R.id.tab_message_list);
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);
		mPullListView.setPullRefreshEnabled(true);

		mListView = mPullListView.getRefreshableView();
		myAdapter = new MessageAdapter(this, mData);
		mListView = mPullListView.getRefreshableView();
		mListView.setAdapter(myAdapter);
		mListView.setDividerHeight(-1);
		// 下拉刷新和加载更多监听的处理
		mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 下拉刷新
				mIsStart = true;
				new GetExamNotify().execute();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 上拉加载
				mIsStart = false;
				new GetExamNotify().execute();
			}
		});

		// 显示上次刷新时间
		setLastUpdateTime();
		mPullListView.doPullRefreshing(false, 500);
	}

	/** 显示上次刷新时间 **/
	private void setLastUpdateTime() {
		String text = ToolUtils.getCurrentTime();
		mPullListView.setLastUpdatedLabel(text);
	}

	public class GetExamNotify extends AsyncTask<Void, Void, List<ItfAppMessage>> {
		// Whether this task reloads page 1 or loads the next page, fixed when the task is made.
		private final boolean start = mIsStart;

		@Override
		protected List<ItfAppMessage> doInBackground(Void... args) {
			try {
				Map<String, String> pa = new HashMap<String, String>();
				// With Config.LoadDataCount 10, a reload asks for page 1 and sets the count to 10;
				// the next load raises it to 20 and asks for page 20 / 10 = 2.
				if (start) {
					pa.put("PageIndex", "1");
					mCurIndex = Config.LoadDataCount;
					hasMoreData = true;
				} else {
					mCurIndex += Config.LoadDataCount;
					pa.put("PageIndex", String.valueOf((int) Math.ceil(mCurIndex / Config.LoadDataCount)));
				}

				Gson gson = new Gson();
				
				DataWare dataWare=new DataWare();
				JSONObject result=dataWare.GetSaveData(TabMessageActivity.this, pa,Config.user.getTonken(), "queryMessage"); 
				Boolean ressuccess=result.getBoolean("IsSuccess");
				JSONArray jsonArray=null;
				if (ressuccess) {
					jsonArray = result.getJSONArray("Result");
					// Without "TotalCount" the total is only this reply's size, so a page shorter
					// than the count ends loading.
					if (result.has("TotalCount"))
						total = result.getInt("TotalCount");
					else
						total = jsonArray.length();
					
					// With a total of 15, the count of 20 after page 2 is clamped to 15 and no
					// more pages are offered.
					if (mCurIndex >= total) {
						mCurIndex = total;
						hasMoreData = false;
					}
					isSuccess=true;
				} else {
					msg=result.getString("Message");
					isSuccess=false;
				}

				// A failed reply or an empty array gives an empty list; null beans from Gson are
				// skipped.
				if (ressuccess && jsonArray.length() > 0) {
					newData = new ArrayList<ItfAppMessage>();
					for (int i = 0; i < jsonArray.length(); i++) {
						ItfAppMessage bean = gson.fromJson(jsonArray.get(i).toString(), ItfAppMessage.class);
						if (bean != null)
							newData.add(bean);
					}
				} else {
					newData = new ArrayList<ItfAppMessage>();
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
		protected void onPostExecute(List<ItfAppMessage> newData) {
			// A reply that cannot be parsed leaves isSuccess false, with msg saying so.
			if (isSuccess) {
				if (start)// 刷新
				{
					// A reload replaces the list and a load appends to it; on failure the list is
					// left as it was.
					mData.clear();
					mData.addAll(newData);
				} else // 加载
					mData.addAll(newData);
			}
			else
			{
				Toast toast = Toast.makeText(TabMessageActivity.this, msg, Toast.LENGTH_SHORT);
				toast.show();
			}
			// Both the pull-down and pull-up states are ended on every result, since the task does
			// not track which one started it.
			myAdapter.notifyDataSetChanged();
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
			mPullListView.setHasMoreData(hasMoreData);
			setLastUpdateTime();
			super.onPostExecute(newData);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// The first press only warns; a second press before the delayed reset sets the count back
		// to zero closes the screen.
		if (goback == 0)
			Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
		else
			finish();
		goback++;
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				goback = 0;
			}
		}, 2000);
	}
}
