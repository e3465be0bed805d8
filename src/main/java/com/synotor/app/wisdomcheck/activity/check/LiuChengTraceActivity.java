/*
 * Shows a searchable, paged list of flow-tracking records fetched from the server and lets the
 * user reload it or append further pages. The search box, the pull-down gesture and scrolling to
 * the end all start a GetExamNotify task, and mIsStart tells that task whether to fetch page 1
 * again or the next page. The task reads the paging fields (mCurIndex, hasMoreData, total) and
 * records its outcome in isSuccess, msg and newData on its background thread. onPostExecute then
 * copies the rows into mData, the list the adapter was given, and resets the list view's refresh
 * state.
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

public class LiuChengTraceActivity extends BaseActivity implements View.OnClickListener{
    private Context mContext;
    /**
     * Outcome of the latest task, set in doInBackground and read in onPostExecute to choose
     * between merging rows and showing msg.
     */
    private Boolean isSuccess;
    private List<ExamNotifyHead> newData;
    private PullToRefreshListView mPullListView;
    private PrePlanAdapter adapter;
    private EditText mi_decl_search;
    private ListView mListView;
    private ImageView iv_expand;
    /**
     * Taken from the launching Intent, with "" when the extra is absent, and sent as the "keyCode"
     * parameter on every request.
     */
    private String keyCode;
    /**
     * Handed to every PrePlanAdapter built here and only changed in place, so the adapter keeps
     * showing this same list after each load.
     */
    private List<ExamNotifyHead> mData = new ArrayList<>();
    private ProgressDialog pd;//刷新进度框
    private String msg = "";//查询失败提示


    private String param = ""; // 查询关键字
    private boolean mIsStart = true; // 是否刷新操作
    private int mCurIndex = 0; //请求服务器开始的行数
    /**
     * TotalCount from the last reply that returned rows; it caps mCurIndex so that paging stops at
     * the last row.
     */
    private int total = 0;
    private boolean hasMoreData = true; // 是否还有更多数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_plan);

        mi_decl_search = (EditText) findViewById(R.id.mi_decl_search);
        iv_expand = (ImageView) findViewById(R.id.iv_expand);
        iv_expand.setVisibility(View.VISIBLE);
        iv_expand.setOnClickListener(this);
        // The keyboard's search action reloads from page 1 with the current text; other actions
        // are left to the default handling.
        mi_decl_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean isConsume = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    refresh();
                    isConsume = true;
                }
                return isConsume;
            }
        });

        mi_decl_search.addTextChangedListener(new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }


            @Override
            public void afterTextChanged(Editable s) {

                // Clearing the box reloads the unfiltered list, so the user doesn't need to press
                // search after deleting the keyword.
                if (s.toString().length() == 0) {
                    refresh();
                }
            }
        });


        Intent intent = getIntent();
        keyCode = intent.getStringExtra("keyCode") == null ? "" : intent.getStringExtra("keyCode");
        TextView title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText("流程跟踪");
        ImageButton title_back_ib = (ImageButton) findViewById(R.id.title_back_ib);
        title_back_ib.setVisibility(View.VISIBLE);
        title_back_ib.setOnClickListener(this);
        //获取控件
        mPullListView = (PullToRefreshListView) findViewById(R.id.lv_goods);
        // Pull-up loading is off and scroll loading is on, so reaching the end of the list calls
        // onPullUpToRefresh, while pulling down calls onPullDownToRefresh.
        mPullListView.setPullLoadEnabled(false);
        mPullListView.setScrollLoadEnabled(true);
        mPullListView.setPullRefreshEnabled(true);

        mListView = mPullListView.getRefreshableView();

        adapter = new PrePlanAdapter(this, mData, "LCGZ", false);
        mListView = mPullListView.getRefreshableView();
        mListView.setAdapter(adapter);

        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // A pull-down always restarts from page 1 with whatever keyword is in the box at
                // that moment.
                param = mi_decl_search.getText().toString().trim();
                mIsStart = true;
                new GetExamNotify(param).execute();//执行刷新

            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                param = mi_decl_search.getText().toString().trim();
                mIsStart = false;
                new GetExamNotify(param).execute();//执行刷新
            }
        });

        setLastUpdateTime();
        // Starts the first load through the same pull-down path, which fetches page 1.
        mPullListView.doPullRefreshing(false, 500);
    }

    private void setLastUpdateTime() {
        String text = ToolUtils.getCurrentTime();
        mPullListView.setLastUpdatedLabel(text);
    }

    /**
     * Resets paging to the first page and re-enables more loading, then starts the pull-down path
     * that creates the task.
     */
    public void refresh() {
        param = mi_decl_search.getText().toString().trim();
        mIsStart = true;
        mCurIndex = Config.LoadDataCount;
        hasMoreData = true;
        mPullListView.doPullRefreshing(false, 500);
    }

    /**
     * 分页查询流程跟踪列表（每页10条）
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

                Map<String, String> pa = new HashMap<>();
                // A reload sets mCurIndex to one page's worth of rows, so that the next scroll
                // asks for page 2.
                if (start) {
                    pa.put("Keywords", mparam);
                    pa.put("PageIndex", "1");
                    mCurIndex = Config.LoadDataCount;
                    hasMoreData = true;
                } else {
                    // mCurIndex counts rows requested so far, and the page number is derived from
                    // it. With a page size of 10, after a reload mCurIndex is 10; a scroll makes
                    // it 20 and sends PageIndex 2.
                    mCurIndex = mCurIndex + Config.LoadDataCount;
                    pa.put("Keywords", mparam);
                    pa.put("PageIndex", String.valueOf((int) Math.ceil(mCurIndex / Config.LoadDataCount)));
                }
                Gson gson = new Gson();
                pa.put("keyCode", keyCode);
                DataWare dataWare = new DataWare();
                // The request carries Keywords, PageIndex and keyCode plus the user's token; the
                // reply must have IsSuccess, and either Result with TotalCount or a Message.
                JSONObject result = dataWare.GetSaveData(LiuChengTraceActivity.this, pa, Config.user.getTonken(), "getExamResePlatList");
                Boolean ressuccess = result.getBoolean("IsSuccess");
                JSONArray jsonArray = null;
                if (ressuccess) {
                    jsonArray = result.getJSONArray("Result");
                    // An empty Result leaves total and hasMoreData untouched. Example: mCurIndex
                    // 20 with TotalCount 15 clamps mCurIndex to 15 and turns off further loading.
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

                // Rows that Gson turns into null are dropped. A failed reply yields an empty list,
                // so onPostExecute never receives null from this branch.
                if(ressuccess && jsonArray != null) {
                    newData = new ArrayList<>();
                    for(int i = 0; i < jsonArray.length(); i++){
                        ExamNotifyHead examResePlat = gson.fromJson(jsonArray.get(i).toString(), ExamNotifyHead.class);
                        if(examResePlat != null){
                            newData.add(examResePlat);
                        }
                    }
                } else {
                    newData = new ArrayList<>();
                }

            } catch (JSONException e) {
                // On a parse error newData keeps the list from the previous run, or stays null if
                // this is the first run, but isSuccess is false, so onPostExecute does not merge
                // it.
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
        protected void onPostExecute(final List<ExamNotifyHead> newData) {
            // pd is never created in this class, so this only dismisses a dialog that has been
            // assigned to it from elsewhere.
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }
            if (isSuccess) {
                // A reload replaces the whole list; a next page is appended after the rows already
                // shown.
                if (start) {
                    mData.clear();
                    mData.addAll(newData);

                } else {
                    mData.addAll(newData);

                }
            } else {
                // msg holds either the server's Message or the parse-error text set in
                // doInBackground.
                Toast toast = Toast.makeText(LiuChengTraceActivity.this, msg, Toast.LENGTH_SHORT);
                toast.show();
            }
            adapter.notifyDataSetChanged();
            // Both loading indicators are closed, because this task serves the pull-down path and
            // the scroll path alike.
            mPullListView.onPullDownRefreshComplete();
            mPullListView.onPullUpRefreshComplete();
            // Passing false stops the list from firing onPullUpToRefresh again until refresh() or
            // a reload sets hasMoreData back to true.
            mPullListView.setHasMoreData(hasMoreData);
            setLastUpdateTime();

            super.onPostExecute(newData);
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_ib:
                super.onBackPressed();
                break;
            case R.id.iv_expand:
                Boolean flag = true;
                // The icon's current state is read from its background by comparing drawable
                // constant states; each click swaps the drawable and sets flag to match.
                if (iv_expand.getBackground().getConstantState() == getResources()
                        .getDrawable(R.drawable.yycy_lb_press)
                        .getConstantState()) {
                    iv_expand.setBackgroundResource(R.drawable.yycy_lb_press_01);
                    flag = true;
                } else {
                    iv_expand.setBackgroundResource(R.drawable.yycy_lb_press);
                    flag = false;
                }
                // A new adapter is made over the same mData with the new flag and set on the list,
                // so the rows are redrawn without fetching them again.
                adapter = new PrePlanAdapter(LiuChengTraceActivity.this, mData, "LCGZ", flag);
                mListView = mPullListView.getRefreshableView();
                mListView.setAdapter(adapter);
                break;
            default:
                break;
        }
    }
}
