/*
 * Shows a paged list of bulletins fetched from the "getBulletinList" service through DataWare, in
 * a pull-to-refresh list backed by mData and NoticeAdapter. Each load runs in a new GetExamNotify
 * task. A pull-down reloads page 1 and replaces the list, while the pull-up or scroll-to-bottom
 * callback asks for the next page and appends it. The activity and its tasks share the paging
 * state in mCurIndex, total and hasMoreData. Each task passes isSuccess, msg and newData from
 * doInBackground to onPostExecute through the activity's fields, and onCreate starts the first
 * load once the listener is set.
 */
package com.synotor.app.wisdomcheck.activity.message;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.synotor.app.wisdomcheck.R;
import com.synotor.app.wisdomcheck.activity.BaseActivity;
import com.synotor.app.wisdomcheck.adapter.NoticeAdapter;
import com.synotor.app.wisdomcheck.config.Config;
import com.synotor.app.wisdomcheck.domain.Notice;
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
 * 公告
 */
public class NoticeActivity extends BaseActivity implements View.OnClickListener {

    private Context mContext;
    private PullToRefreshListView mPullListView;
    private ListView mListView;
    private NoticeAdapter adapter;
    /**
     * Backing list shared with the adapter; it is only cleared or appended in place, so the
     * adapter keeps the same list and sees changes after notifyDataSetChanged.
     */
    private List<Notice> mData = new ArrayList<>();
    /**
     * Outcome of the latest load, written on the task's background thread and read in
     * onPostExecute; null until the first task runs.
     */
    private Boolean isSuccess;
    private String msg = "";
    private List<Notice> newData;
    private ProgressDialog pd;
    /**
     * Search text captured by refresh() and handed to each new task.
     */
    private String param = "";
    private EditText mi_decl_search;
    /**
     * True when the next task should reload page 1; each task copies it when constructed, so later
     * changes do not affect a task already made.
     */
    private boolean mIsStart = true;
    /**
     * Number of items asked for so far, advanced one page at a time and cut back to total once the
     * last page is reached.
     */
    private int mCurIndex = 0;
    /**
     * TotalCount from the latest non-empty page.
     */
    private int total = 0;
    /**
     * Passed to the list after each load; false once mCurIndex has reached total.
     */
    private boolean hasMoreData = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_plan);

        mi_decl_search = (EditText) findViewById(R.id.mi_decl_search);
        mi_decl_search.setVisibility(View.GONE);

        TextView title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText("公告");
         //返回
        ImageButton title_back_ib = (ImageButton) findViewById(R.id.title_back_ib);
        title_back_ib.setVisibility(View.VISIBLE);
        title_back_ib.setOnClickListener(this);


        //加载列表数据
        mPullListView = (PullToRefreshListView) findViewById(R.id.lv_goods);
        //是否可以上拉加载
        mPullListView.setPullLoadEnabled(false);
        //是否滚动到底部自动加载
        mPullListView.setScrollLoadEnabled(true);
        //是否可以下拉刷新
        mPullListView.setPullRefreshEnabled(true);
        mListView = mPullListView.getRefreshableView();

        adapter = new NoticeAdapter(this, mData);
        mListView = mPullListView.getRefreshableView();
        // The adapter is attached to the inner ListView that the pull-to-refresh wrapper hosts.
        mListView.setAdapter(adapter);


        // Both callbacks only set the direction flag and then start a task; the task reads
        // mIsStart in its field initializer, so the flag has to be set before the task is
        // constructed, as it is here.
        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                mIsStart = true;
                new  GetExamNotify(param).execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                mIsStart = false;
                new  GetExamNotify(param).execute();
            }
        });

        setLastUpdateTime();
        // Starts the first load through the pull-down path, so page 1 is fetched the same way as
        // for a user refresh.
        mPullListView.doPullRefreshing(false, 500);
    }




    /**
     * Stamps the list header with the current time from ToolUtils; called at start and after every
     * load, whether it succeeded or not.
     */
    private void setLastUpdateTime() {
        String text = ToolUtils.getCurrentTime();
        mPullListView.setLastUpdatedLabel(text);
    }

    /**
     * Resets paging to the first page and starts a pull-down load; mCurIndex is set to one page's
     * worth, the same value a page-1 task sets.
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
            //返回
            case R.id.title_back_ib:
                super.onBackPressed();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 异步获取公告列表数据
     */
    public class GetExamNotify extends AsyncTask<Void, Void, List<Notice>> {
        private final String mparam;
        // Whether this task reloads page 1 or loads the next page, fixed when the task is made.
        private final boolean start = mIsStart;

        GetExamNotify(String param) {
            mparam = param;
        }

        @Override
        protected List<Notice> doInBackground(Void... params) {
            try {
                Map<String, String> pa = new HashMap<String, String>();
                // A page-1 load resets the counter to one page and re-enables more data, undoing
                // any earlier end-of-list state.
                if(start){
                    pa.put("PageIndex","1");
                    mCurIndex = Config.LoadDataCount;
                    hasMoreData = true;
                }else{
                    // Advances by one page before asking, so PageIndex is the new count divided by
                    // the page size: with a page size of 10, mCurIndex goes from 10 to 20 after
                    // page 1, and page 2 is requested.
                    mCurIndex += Config.LoadDataCount;
                    pa.put("PageIndex",String.valueOf((int) Math.ceil(mCurIndex / Config.LoadDataCount)));
                }
                pa.put("BulletinType","1");
                Gson gson = new Gson();
                DataWare dataWare = new DataWare();
                // The request runs on the background thread; getBoolean, getJSONArray, getInt and
                // getString throw JSONException when their key is missing, and that lands in the
                // catch below.
                JSONObject result = dataWare.GetSaveData(NoticeActivity.this, pa, "", "getBulletinList");
                Boolean ressuccess = result.getBoolean("IsSuccess");
                JSONArray jsonArray = null;
                if (ressuccess) {
                    jsonArray = result.getJSONArray("Result");
                    // TotalCount is read only for a non-empty page. With total 25 and a page size
                    // of 10, the third page moves mCurIndex to 30, which is cut to 25 and ends
                    // paging.
                    if(jsonArray.length()>0){
                        total = result.getInt("TotalCount");
                        if(mCurIndex>=total){
                            mCurIndex = total;
                            hasMoreData = false;
                        }
                    }
                    isSuccess = true;
                } else {
                    msg = result.getString("Message");
                    isSuccess = false;
                }
                // newData is always a fresh list here, left empty when the call failed or the page
                // had no rows.
                if (ressuccess&&jsonArray.length() > 0) {
                    newData = new ArrayList<Notice>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each element is turned back into a JSON string and parsed by Gson into a
                        // Notice; null results are skipped.
                        Notice notice = gson.fromJson(jsonArray.get(i).toString(), Notice.class);
                        if (notice != null) {
                            newData.add(notice);
                        }
                    }
                } else {
                    newData = new ArrayList<Notice>();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A parse failure is reported like a service failure, with the exception text as
                // the toast message.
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
        protected void onPostExecute(List<Notice> newData) {
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }
            if (isSuccess) {
                if (start) {
                    mData.clear();
                    mData.addAll(newData);
                } else {
                    mData.addAll(newData);
                }
            } else {
                Toast toast = Toast.makeText(NoticeActivity.this, msg, Toast.LENGTH_SHORT);
                toast.show();
            }

            adapter.notifyDataSetChanged();
            // Both indicators are closed whichever direction started the load, so either spinner
            // stops.
            mPullListView.onPullDownRefreshComplete();
            mPullListView.onPullUpRefreshComplete();
            // Tells the list whether further scroll loads may be asked for.
            mPullListView.setHasMoreData(hasMoreData);
            setLastUpdateTime();

            super.onPostExecute(newData);
        }

    }




}
