/*
 * Runs a paged server query on the number typed in the search box and lists the rows through
 * YundiAdapter in a pull-to-refresh list. Pressing search or emptying the box calls refresh, which
 * resets paging and then asks the list for a pull refresh. The pull-down callback starts
 * GetExamNotify for page one, which replaces the rows, while the pull-up callback asks for the
 * next page and appends it. Paging state lives in activity fields the task reads and writes:
 * mCurIndex is the count of rows requested, and total with hasMoreData ends loading. isSuccess,
 * msg and newData pass each result from the background step to the UI step.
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
import android.widget.LinearLayout;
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

public class YundiQuery506Activity extends BaseActivity implements View.OnClickListener {
	private EditText mi_decl_search;
	private Context mContext;
	private PullToRefreshListView mPullListView;
	private ListView mListView;
	private String keyCode;
	/**
	 * The adapter's list; the task edits this same list and then calls notifyDataSetChanged rather
	 * than swapping in a new adapter.
	 */
	private List<LogiGatHead> mData=new ArrayList<LogiGatHead>();
	private TextView tv_yundi_info, tv_hint; 
	private ProgressDialog pd;
	private LinearLayout check_notice_ll;
	private YundiAdapter adapter;
	private List<LogiGatHead> newData;
	private Boolean isSuccess;// 是否查询成功
	private String msg="";
	private String param= "";
	private boolean mIsStart = true;
	/**
	 * Holds one page size after page one and grows by one page size per next page, then is capped
	 * at total once the last page is in.
	 */
	private int mCurIndex = 0; // 供上拉加载数据时 判断是否全部加载完毕
	private int total = 0;
	private boolean hasMoreData=true;
	private ImageView iv_expand;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.wuliu_yundi);
		check_notice_ll=(LinearLayout)findViewById(R.id.check_notice_ll);
		check_notice_ll.setVisibility(View.GONE);//默认隐藏
		tv_yundi_info=(TextView)findViewById(R.id.tv_yundi_info);
		tv_yundi_info.setText("运抵编号");
		mi_decl_search = (EditText) findViewById(R.id.mi_decl_search);
		mi_decl_search.setHint("运抵编号(支持后4位模糊查询)");
		tv_hint=(TextView)findViewById(R.id.tv_hint);
		tv_hint.setText("运抵编号不能为空");
		mi_decl_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {  
            @Override  
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {  
                // The keyboard's search action alone triggers a search and is consumed; any other
                // action returns false so its default handling still runs.
                if(actionId == EditorInfo.IME_ACTION_SEARCH){  
                	refresh();
                	return true;  
                }  
                return false;  
            }  
        });
		mi_decl_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// An emptied box triggers a new page-one query whose Keywords value is empty.
				if (s.toString().length()==0) {
                  refresh();
				}
			}
		});
		Intent intent = getIntent();
		keyCode = intent.getStringExtra("keyCode")== null ? "" : intent.getStringExtra("keyCode");

		final TextView title = (TextView) findViewById(R.id.title_tv);
		title.setText("一线运抵");
		ImageButton title_back_ib = (ImageButton) findViewById(R.id.title_back_ib);
		title_back_ib.setVisibility(View.VISIBLE);
		title_back_ib.setOnClickListener(this);


		//拉动刷新、加载
		mPullListView = (PullToRefreshListView) findViewById(R.id.lv_goods);
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);
		mPullListView.setPullRefreshEnabled(true);
		adapter = new YundiAdapter(YundiQuery506Activity.this, mData,"YD506");

		/**
		 * 将Adapter代理类传给ListView
		 */
		mListView = mPullListView.getRefreshableView();
		mListView.setAdapter(adapter);	
		mListView.setDividerHeight(1);//设置list分割线高度
		/**
		 * 设置监听器
		 */
		mPullListView
		.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// The box is read again for every gesture, so a pull searches the current text
				// even without a search key press.
				param = mi_decl_search.getText().toString().trim();
				mIsStart = true;
				new GetExamNotify(param).execute();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				param = mi_decl_search.getText().toString().trim();
				// Set before the task is created, since the task copies mIsStart into start at
				// construction.
				mIsStart =false;
				new GetExamNotify(param).execute();
			}

		});

		setLastUpdateTime();
	}
	private void setLastUpdateTime() {
		String text = ToolUtils.getCurrentTime();
		mPullListView.setLastUpdatedLabel(text);
	}
	public void refresh() {
		// Puts paging back to page one before refreshing, so a new search does not carry on from
		// the old page count or stay blocked by an old false hasMoreData.
		param = mi_decl_search.getText().toString().trim();
		mIsStart = true;
		mCurIndex = Config.LoadDataCount;// 表示第一页的数据
		hasMoreData = true;// 表示还有数据
		mPullListView.doPullRefreshing(false, 500);// 刷新
	}

	public class GetExamNotify extends AsyncTask<Void, Void, List<LogiGatHead>> {
		private final String mparam;
		// Whether this task reloads page 1 or loads the next page, fixed when the task is made.
		private final boolean start = mIsStart;

		GetExamNotify(String param) {
			mparam = param;
		}

		@Override
		protected List<LogiGatHead> doInBackground(Void... params) {
			try {
				Map<String, String> pa = new HashMap<String, String>();
				if(start){
					pa.put("Keywords", mparam);
					pa.put("PageIndex", "1");
					// Loading page one resets the counter and allows further loads, however far
					// earlier loads had got.
					mCurIndex = Config.LoadDataCount;// 表示第一页的数据
					hasMoreData=true;
				}else{
					mCurIndex+= Config.LoadDataCount;// 下一页
					pa.put("Keywords", mparam);
					// Example with a page size of 10: after page one mCurIndex is 10; the next
					// load raises it to 20 and sends PageIndex 2, the one after to 30 and
					// PageIndex 3.
					pa.put("PageIndex", String.valueOf((int)Math.ceil(mCurIndex/Config.LoadDataCount)));
				}
				Gson gson = new Gson();
				DataWare dataWare = new DataWare();
				// The keyword and page index go with the user's token to operation
				// WLgetChkList506; the reply is read for IsSuccess, then Result and an optional
				// TotalCount, or Message when it fails.
				JSONObject result = dataWare.GetSaveData(
						YundiQuery506Activity.this, pa,
						Config.user.getTonken(), "WLgetChkList506");
				Boolean ressuccess = result.getBoolean("IsSuccess");
				JSONArray jsonArray = null;

				if (ressuccess) {
					jsonArray = result.getJSONArray("Result");
					// With no TotalCount, total falls back to this page's row count: 10 rows on
					// page one with a page size of 10 gives mCurIndex 10 >= 10, so paging stops.
					total = result.has("TotalCount") ? result.getInt("TotalCount") : jsonArray.length();
					// Example with total 25 and a page size of 10: mCurIndex goes 10, then 20,
					// then 30, which is capped to 25 and sets hasMoreData false.
					if(mCurIndex>=total){
						mCurIndex=total;
						hasMoreData=false;
					}
					isSuccess = true;
				} else {
					msg = result.getString("Message");
					isSuccess = false;
				}
				if (ressuccess && jsonArray != null) {
					newData = new ArrayList<LogiGatHead>();
					for (int i = 0; i < jsonArray.length(); i++) {
						LogiGatHead logiGatHead = gson.fromJson(jsonArray.get(i)
								.toString(), LogiGatHead.class);
						// Entries that Gson turns into null are dropped, so newData may be shorter
						// than Result.
						if(logiGatHead != null)
						newData.add(logiGatHead);
					}
				} else {
					// On a JSONException, newData keeps its value from the previous run, but the
					// catch sets isSuccess false, so that value is not shown.
					newData = new ArrayList<LogiGatHead>();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				isSuccess = false;
				msg = "数据解析异常:" + e.getMessage();
			}
			// A failed next page is given back, so the next scroll asks for the same page again.
			if (!isSuccess && !start) {
				// Example with a page size of 10: a failed load of page 3 had raised mCurIndex to
				// 30, and this lowers it back to 20.
				mCurIndex -= Config.LoadDataCount;
			}
			return newData;
		}

		@Override
		protected void onPostExecute(final List<LogiGatHead> newData) {
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
			// A failed search drops all shown rows, a failed next page keeps them; the server's
			// Message is shown as a toast.
			if (isSuccess) {
				// A page-one result replaces what is shown; a later page is added after the
				// existing rows.
				if(start){
					mData.clear();
					mData.addAll(newData);	
				}else{
					mData.addAll(newData);
				}
				// The notice bar depends only on how many rows this response brought, not on the
				// size of mData.
				if(newData.size()!=0){
        			check_notice_ll.setVisibility(View.VISIBLE);
        		}else{
        			check_notice_ll.setVisibility(View.GONE);
        	    }
			} else {
				if (start) {
					mData.clear();
					check_notice_ll.setVisibility(View.GONE);//隐藏
				}
				Toast toast = Toast.makeText(YundiQuery506Activity.this, msg, Toast.LENGTH_SHORT);
				toast.show();
			}
			adapter.notifyDataSetChanged();
			// Both completions are called, whichever gesture started the task.
			mPullListView.onPullDownRefreshComplete();// 隐藏刷新进度图
			mPullListView.onPullUpRefreshComplete();
			// Hands on the flag set in doInBackground, false once mCurIndex has reached total.
			mPullListView.setHasMoreData(hasMoreData);
			setLastUpdateTime();
			super.onPostExecute(newData);
		}

	}
	@Override
	public void onClick(View view) {
		// Only the title back button is handled, through the inherited onBackPressed.
		switch (view.getId()) {
		case R.id.title_back_ib:
		    super.onBackPressed();
		  
			break;
		}
	}
}
