/*
 * Shows a searchable, paged list of reservation plans from the server: pull down to reload, scroll
 * to the bottom to load more. The search box, the pull listener and onResume each end in a
 * GetExamNotify task. That task calls DataWare with the keyword, page index and keyCode, then
 * fills mData in onPostExecute and notifies the adapter. Paging state lives in activity fields
 * (mCurIndex, total, hasMoreData) that the task reads and changes on its background thread, so
 * mIsStart has to be set before each task is created.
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

public class PrePlanActivity extends BaseActivity implements View.OnClickListener {
    private PullToRefreshListView mPullListView;  // 自定义的刷新中的View 下拉头、脚步
    private ListView mListView;
    private PrePlanAdapter adapter;  //适配器
    private EditText mi_decl_search ; //搜索输入框
    private List<ExamNotifyHead> mData = new ArrayList<ExamNotifyHead>();  // 数组集合
    private List<ExamNotifyHead> newData;  // 数组集合
    /**
     * Extra from the launching intent, or "" when it is absent; every page request sends it as the
     * keyCode parameter.
     */
    private  String keyCode ;
    private Context mContext;
    /**
     * Outcome of the latest GetExamNotify run; onPostExecute reads it to decide between merging
     * the fetched rows and showing msg as a toast.
     */
    private Boolean isSuccess;
    /**
     * Server message, or parse-error text, shown in the toast when a fetch fails.
     */
    private String msg = "";
    private ProgressDialog pd;

    private String   param = "";   //搜索关键字
    /**
     * true replaces mData with the fetched page; false appends to it. Each GetExamNotify takes
     * this flag when it is created, so a later pull does not change what an earlier task does.
     */
    private boolean mIsStart = true;   // 是第一次加载 还是后续分页加载
    /**
     * Rows requested so far: a multiple of Config.LoadDataCount until the last page clamps it to
     * total. The next page index is derived from it.
     */
    private int mCurIndex = 0; // 当前已加载的条数
    private int total = 0;  //总数
    /**
     * Passed to the list view after each fetch to tell it whether more pages remain to be loaded
     * by scrolling.
     */
    private boolean hasMoreData = true;   //是否还有下页的数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_plan);
        mi_decl_search = (EditText) findViewById(R.id.mi_decl_search);
        // The keyboard's search action reloads from page 1 with the box's current text; other
        // actions return false so the system still handles them.
        mi_decl_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //搜索
                    handled = true;
                    refresh();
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
                // Clearing the box reloads the unfiltered list at once; typed text only takes
                // effect on the search action or the next pull.
                if (s.toString().length() == 0) {
                    //查询
                    refresh();
                }
            }
        });
        Intent intent = this.getIntent();
        keyCode = intent.getStringExtra("keyCode") == null ? "" : intent.getStringExtra("keyCode");
        TextView title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText("预约计划");
        ImageButton title_back_ib = (ImageButton) findViewById(R.id.title_back_ib);
        title_back_ib.setVisibility(View.VISIBLE);
        title_back_ib.setOnClickListener(this);
        mPullListView = (PullToRefreshListView) findViewById(R.id.lv_goods);
        // More pages are loaded by scrolling to the end rather than by a pull-up gesture, while
        // pull-down stays as the reload.
        mPullListView.setPullLoadEnabled(false);  //是否可以上拉加载
        mPullListView.setScrollLoadEnabled(true); //是否可以滚动到底部自动加载
        mPullListView.setPullRefreshEnabled(true); //是否可以下拉刷新
        mListView = mPullListView.getRefreshableView();
        adapter = new PrePlanAdapter(this, mData, "YYJH", false);

        mListView = mPullListView.getRefreshableView();
        mListView.setAdapter(adapter);
        // 设置下拉刷新和上拉加载的监听
        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    // Pull-down reloads page 1 with the current search text; the pull-up callback
                    // below asks for the next page with the same text.
                    param = mi_decl_search.getText().toString().trim();
                    mIsStart = true;
                    new GetExamNotify(param).execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    param = mi_decl_search.getText().toString().trim();
                    mIsStart = false;
                    new GetExamNotify(param).execute();
            }
        });

        setLastUpdateTime();
        // Starts a refresh on opening without waiting for the user to pull.
        mPullListView.doPullRefreshing(false, 500);  //马上进行刷新操作
    }

    /**
     * 设置上次刷新的时间
     */
    private void setLastUpdateTime() {
        String text = ToolUtils.getCurrentTime();
        mPullListView.setLastUpdatedLabel(text);
    }


    /**
     * 重新刷新
     */
    public void refresh() {
        // Resets paging to its first-page state before triggering the refresh, so a new keyword
        // never continues from the previous keyword's page count.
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
        // Runs after onCreate and again each time the activity returns to the foreground, so the
        // list is reloaded from page 1 whenever it is shown.
        refresh();
    }

    /**
     * Fetches one page on a background thread and merges it into the list on the UI thread. The
     * keyword is captured at construction, so edits to the box made later do not affect a running
     * request.
     */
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
                    // Advances the count by one page, then divides by the page size to get the
                    // 1-based page index. With a page size of 10, the first scroll moves mCurIndex
                    // from 10 to 20 and requests page 2.
                    mCurIndex += Config.LoadDataCount;
                    pa.put("Keywords", mparam);
                    pa.put("PageIndex", String.valueOf((int) Math.ceil(mCurIndex / Config.LoadDataCount)));
                }
                final Gson gson = new Gson();
                JSONArray jsonArray = null;
                pa.put("keyCode", PrePlanActivity.this.keyCode);
                final DataWare dataWare = new DataWare();
                // A missing IsSuccess, Result, TotalCount or Message key makes org.json throw
                // JSONException, which the catch turns into a failure message.
                final JSONObject result = dataWare.GetSaveData(PrePlanActivity.this, pa, Config.user.getTonken(), "getExamResePlatList");
                final Boolean ressuccess = result.getBoolean("IsSuccess");
                if (ressuccess) {
                    jsonArray = result.getJSONArray("Result");
                    // total is read only when the page has rows; once the count reaches it, the
                    // count is clamped and paging stops. With total 25 and page size 10, the third
                    // page moves the count to 30, which clamps to 25 and sets hasMoreData to
                    // false.
                    if (jsonArray.length() > 0) {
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

                // Rows that Gson maps to null are skipped, and a failed response yields an empty
                // list.
                if (ressuccess && jsonArray != null) {
                    newData = new ArrayList<ExamNotifyHead>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        ExamNotifyHead examResePlat = gson.fromJson(jsonArray.get(i).toString(),
                                ExamNotifyHead.class);
                        if (examResePlat != null) {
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
        protected void onPostExecute(List<ExamNotifyHead> newData) {
            // 消除进度
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }

            // isSuccess is a Boolean that starts as null; every task sets it before this runs, a
            // JSONException included.
            if (isSuccess) {
                if (start) {
                    // mData is cleared and refilled in place rather than reassigned, so it stays
                    // the same list object that was handed to the adapter.
                    mData.clear();
                    mData.addAll(newData);
                } else {
                    mData.addAll(newData);
                }
            } else {
                Toast toast = Toast.makeText(PrePlanActivity.this, msg, Toast.LENGTH_SHORT);
                toast.show();
            }
            // Both refresh indicators are ended whichever direction started the task, and the list
            // view learns whether more pages remain.
            adapter.notifyDataSetChanged();
            mPullListView.onPullDownRefreshComplete();
            mPullListView.onPullUpRefreshComplete();
            mPullListView.setHasMoreData(hasMoreData);
            setLastUpdateTime();
            super.onPostExecute(newData);
        }

    }
}
