/*
 * Shows the job management list: a paged list of ExamNotifyHead records fetched from the
 * "getExamResePlatList" service. The list is filtered by the search box text and by the keyCode
 * passed in the launching intent. Pull-down refresh, the search key and clearing the search box
 * all reload page 1, while scrolling to the end appends the next page. Each load runs a
 * GetExamNotify task. Its background step builds the request and parses the reply into shared
 * fields (newData, isSuccess, msg, mCurIndex, hasMoreData), and its UI-thread step then applies
 * them to mData and the pull-to-refresh view. The expand button swaps the list adapter to change
 * how rows are shown.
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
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
 * 作业管理
 */
public class JobManageActivity extends BaseActivity implements View.OnClickListener{
    private Context mContext;
    private String keyCode;
    /**
     * True when the next task should reload page 1, false when it should append the next page;
     * each GetExamNotify reads it once as it is created.
     */
    private boolean mIsStart = true;
    /**
     * Outcome of the latest request, set in doInBackground and read in onPostExecute to choose
     * between showing the rows and a toast of msg.
     */
    private Boolean isSuccess;
    private EditText mi_decl_search;//查询输入框
    private ImageView iv_expand;// 状态切换
    private ListView mListView;
    /**
     * Backing list shared with every PrePlanAdapter built here; it is cleared and refilled in
     * place, never replaced.
     */
    private List<ExamNotifyHead> mData = new ArrayList<ExamNotifyHead>();
    private String msg = "";
    /**
     * Number of records the loaded pages reach, kept in steps of Config.LoadDataCount and clamped
     * to total on the last page; the next page number is derived from it.
     */
    private int mCurIndex = 0;
    private String param = "";
    private PrePlanAdapter adapter;
    private ProgressDialog pd;
    private PullToRefreshListView mPullListView;
    /**
     * Rows parsed by the last task, handed from doInBackground to onPostExecute.
     */
    private List<ExamNotifyHead> newData;
    private int total = 0;
    /**
     * Becomes false once a page reaches total; it is passed to the list view so that scroll
     * loading stops.
     */
    private boolean hasMoreData = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_plan);
        mi_decl_search = (EditText) findViewById(R.id.mi_decl_search);
        iv_expand = (ImageView) findViewById(R.id.iv_expand);//查询展开状态
        iv_expand.setVisibility(View.VISIBLE);
        iv_expand.setOnClickListener(this);
        mi_decl_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH) {// 按下回车键执行搜索
                    refresh();
                    handled = true;
                }
                return handled;
            }
        });

        mi_decl_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box reloads the unfiltered first page.
                if (s.toString().length() == 0) {
                    refresh();// 搜索展开框中，输入为空内容监听
                }

            }
        });
        Intent intent=getIntent();
        // A missing extra becomes an empty string, so the request always carries a keyCode value.
        keyCode=intent.getStringExtra("keyCode")==null?"":intent.getStringExtra("keyCode");
        TextView tv_title = (TextView) findViewById(R.id.title_tv);
        tv_title.setText("作业管理");
        ImageButton title_back_ib = (ImageButton) findViewById(R.id.title_back_ib);// back按钮
        title_back_ib.setVisibility(View.VISIBLE);
        title_back_ib.setOnClickListener(this);
        mPullListView = (PullToRefreshListView) findViewById(R.id.lv_goods);
        // More rows load by scrolling to the end rather than by pulling up; pulling down still
        // refreshes.
        mPullListView.setPullLoadEnabled(false);
        mPullListView.setScrollLoadEnabled(true);
        mPullListView.setPullRefreshEnabled(true);
        mListView =  mPullListView.getRefreshableView();
        adapter = new PrePlanAdapter(this, mData, "ZYGL",false);
        // 获取刷新控件
        mListView =  mPullListView.getRefreshableView();
        mListView.setAdapter(adapter);

        // 为刷新控件设置刷新监听器
        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The keyword is read fresh on each pull, so text typed without pressing search
                // still filters the next load.
                param = mi_decl_search.getText().toString().trim();// 获取从输入框输入的检索条件
                mIsStart = true;
                new GetExamNotify(param).execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                param = mi_decl_search.getText().toString().trim();// 获取从输入框输入的检索条件
                mIsStart = false;
                new GetExamNotify(param).execute();
            }
        });
        setLastUpdateTime();
        // Starts a pull-down refresh with 500 as its delay argument, so the list fills on open
        // through onPullDownToRefresh.
        mPullListView.doPullRefreshing(false, 500);
    }

    private void setLastUpdateTime() {// 更新列表刷新时间
        String text = ToolUtils.getCurrentTime();
        mPullListView.setLastUpdatedLabel(text);
    }
    public void refresh() {//搜索展开框中，点击搜索按钮监听
        param = mi_decl_search.getText().toString().trim();// 获取从输入框输入的检索条件
        // Flags the next task as a page-1 reload and resets paging, since the new search may match
        // a different number of rows.
        mIsStart = true;
        mCurIndex = Config.LoadDataCount;
        hasMoreData = true;
        mPullListView.doPullRefreshing(false, 500);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_expand:// 状态切换
                Boolean expandFlag;
                // Finds the current image by comparing constant states: yycy_lb_press flips to
                // yycy_lb_press_01 with expandFlag true, and anything else goes back to
                // yycy_lb_press with false.
                if (iv_expand.getBackground().getConstantState() == getResources().getDrawable(R.drawable.yycy_lb_press).getConstantState()) {
                    iv_expand.setBackgroundResource(R.drawable.yycy_lb_press_01);
                    expandFlag =true;
                } else {
                    iv_expand.setBackgroundResource(R.drawable.yycy_lb_press);
                    expandFlag =false;
                }
                // 获取刷新控件
                adapter = new PrePlanAdapter(this, mData, "ZYGL",expandFlag);
                // The new adapter over the same mData replaces the field, so later
                // notifyDataSetChanged calls in GetExamNotify reach the adapter now on screen.
                mListView =  mPullListView.getRefreshableView();
                mListView.setAdapter(adapter);
                break;
            case R.id.title_back_ib:
                super.onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * One load of the list: doInBackground runs the request off the UI thread, and onPostExecute
     * applies the result on it.
     */
    public class GetExamNotify extends AsyncTask<Void, Void, List<ExamNotifyHead>> {// 获取数据
        /**
         * Trimmed search text captured when the task is made.
         */
        private final String mparam;
        // Whether this task reloads page 1 or loads the next page, fixed when the task is made.
        private final boolean start = mIsStart;

        GetExamNotify(String param) {
            mparam = param;
        }

        @Override
        protected List<ExamNotifyHead> doInBackground(Void... params) {
            Map<String, String> pa = new HashMap<String, String>();
            try {
                // Page-1 example with LoadDataCount 10: PageIndex is "1" and mCurIndex becomes 10.
                if (start) {
                    pa.put("Keywords", mparam);
                    pa.put("PageIndex", "1");
                    mCurIndex = Config.LoadDataCount;
                    hasMoreData = true;
                } else {
                    // Paging state is advanced before the request is sent; a failed or thrown
                    // request gives the page back below.
                    mCurIndex = mCurIndex + Config.LoadDataCount;
                    pa.put("Keywords", mparam);
                    // Example with LoadDataCount 10: after page 1 mCurIndex is 10, so this step
                    // makes it 20 and requests PageIndex 2.
                    pa.put("PageIndex", String.valueOf((int) Math.ceil(mCurIndex / Config.LoadDataCount)));
                }
                Gson gson = new Gson();
                pa.put("keyCode",keyCode);
                DataWare dataWare = new DataWare();
                // Sends Keywords, PageIndex and keyCode with the user's token to the
                // getExamResePlatList action and gets back the JSON reply.
                JSONObject result = dataWare.GetSaveData(JobManageActivity.this, pa,Config.user.getTonken(),"getExamResePlatList");
                Boolean ressuccess = result.getBoolean("IsSuccess");
                JSONArray jsonArray = null;
                if (ressuccess) {
                    jsonArray = result.getJSONArray("Result");
                    // Only a non-empty page updates total. With total 15 and LoadDataCount 10,
                    // page 2 lifts mCurIndex to 20, which is clamped to 15 and ends loading.
                    if (jsonArray.length() > 0) {
                        total = result.getInt("TotalCount");
                        if (mCurIndex >= total) {
                            mCurIndex = total;
                            hasMoreData = false;
                        }
                    }
                    isSuccess = true;
                } else {
                    // The server's Message text is shown later as a toast.
                    msg = result.getString("Message");
                    isSuccess = false;
                }
                if (ressuccess && jsonArray != null) {
                    newData = new ArrayList<ExamNotifyHead>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        ExamNotifyHead examNotifyHead = gson.fromJson(jsonArray.get(i).toString(), ExamNotifyHead.class);
                        // Elements that Gson maps to null are dropped.
                        if (examNotifyHead != null) {
                            newData.add(examNotifyHead);
                        }
                    }
                } else {
                    // A failed reply still yields a fresh empty list rather than the previous
                    // task's rows.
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

        /**
         * 执行完成手关闭刷新正在加载LOADING框
         *
         * @param newData 新的拿到数据
         */
        @Override
        protected void onPostExecute(List<ExamNotifyHead> newData) {
            // Dismisses the progress dialog only if one exists and is visible.
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }

            // Every task sets isSuccess before this runs, a JSONException included.
            if (isSuccess) {
                // A page-1 reload replaces the list's contents, while a next page is appended to
                // them.
                if (start) {
                    mData.clear();
                    mData.addAll(newData);
                } else {
                    mData.addAll(newData);
                }
            } else {
                // On failure mData is left untouched and msg, holding either the server message or
                // the parse error, is shown.
                Toast toast = Toast.makeText(JobManageActivity.this, msg, Toast.LENGTH_SHORT);
                toast.show();
            }
            adapter.notifyDataSetChanged();

            // Call onRefreshComplete when the list has been refreshed.
            mPullListView.onPullDownRefreshComplete();
            mPullListView.onPullUpRefreshComplete();
            // Turns scroll loading off once the last page has arrived; a later page-1 reload sets
            // hasMoreData back to true and turns it on again.
            mPullListView.setHasMoreData(hasMoreData);
            setLastUpdateTime();
            super.onPostExecute(newData);

        }
    }
}
