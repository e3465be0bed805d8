/*
 * Lists reservation records from the server in a pull-to-refresh list, one page at a time,
 * filtered by the search text and by a keyCode taken from the intent. A pull-down, a keyboard
 * search action or clearing the search box starts a GetExamNotify task for page 1, and a pull-up
 * starts one for the next page. The task sends the request through DataWare on a background thread
 * and parses each result item with Gson. On the UI thread it then either replaces or extends
 * mData, the list the PrePlanAdapter shows. The paging fields mCurIndex, total and hasMoreData are
 * shared by the activity and every task, and mIsStart must be set before a task is constructed.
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

public class PlanQueryActivity extends BaseActivity implements View.OnClickListener {
    private EditText mi_decl_search;
    private PullToRefreshListView mPullListView;
    private ListView mListView;
    private ImageView iv_expand;
    private PrePlanAdapter adapter;
    private ProgressDialog pd;
    private Context mContext;
    /**
     * Last page parsed by a task; doInBackground also returns this list.
     */
    private List<ExamNotifyHead> newData;
    /**
     * Every PrePlanAdapter made here shares this one list, so tasks change it in place and then
     * notify the adapter instead of handing over a new list.
     */
    private List<ExamNotifyHead> mData = new ArrayList<ExamNotifyHead>();
    /**
     * Set by doInBackground and read by the same task's onPostExecute, which uses it to choose
     * between updating the list and showing msg in a toast.
     */
    private Boolean isSuccess;
    private String msg = "";
    private String param = "";
    private String keyCode;

    /**
     * This is true for a reload from page 1 and false for an append. The task takes it when it is
     * made, so it has to be set before each new GetExamNotify.
     */
    private boolean mIsStart = true;
    /**
     * Number of records counted as loaded: a multiple of Config.LoadDataCount, clamped to total on
     * the last page. The next page number is derived from it.
     */
    private int mCurIndex = 0;
    /**
     * TotalCount from the last successful response that had a non-empty page.
     */
    private int total = 0;
    /**
     * Passed to the list after each load; once false it stays false until a reload from page 1
     * sets it back to true.
     */
    private boolean hasMoreData = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_plan);
        mi_decl_search = (EditText) findViewById(R.id.mi_decl_search);

        iv_expand = (ImageView) findViewById(R.id.iv_expand);
        iv_expand.setVisibility(View.VISIBLE);
        iv_expand.setOnClickListener(this);

        mi_decl_search.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean ret = false;
                // Only the keyboard search action reloads; any other action returns false so the
                // EditText keeps its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    refresh();
                    ret = true;
                }
                return ret;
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
                if (s.toString().length() == 0) {// 搜索空时，则恢复页面
                    refresh();
                }
            }
        });
        Intent intent = getIntent();
        // A missing extra becomes an empty string, so the keyCode request parameter is always
        // present.
        keyCode = intent.getStringExtra("keyCode") == null ? "" : intent.getStringExtra("keyCode");
        TextView title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText("预约查询");
        ImageButton title_back_ib = (ImageButton) findViewById(R.id.title_back_ib);
        title_back_ib.setVisibility(View.VISIBLE);
        title_back_ib.setOnClickListener(this);
        mPullListView = (PullToRefreshListView) findViewById(R.id.lv_goods);
        mPullListView.setPullLoadEnabled(false);
        mPullListView.setScrollLoadEnabled(true);
        mPullListView.setPullRefreshEnabled(true);
        mListView = mPullListView.getRefreshableView();
        // The adapter wraps mData itself and starts with the expand flag off; onClick later
        // changes that flag.
        adapter = new PrePlanAdapter(PlanQueryActivity.this, mData,"YYCX",false);
        mListView = mPullListView.getRefreshableView();
        mListView.setAdapter(adapter);
        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Both callbacks read the current search text and set mIsStart before constructing
                // the task, because the task copies mIsStart when it is made.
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
        // 加载数据
        // 设置上次刷新的label
        setLastUpdateTime();
        mPullListView.doPullRefreshing(false, 500);
    }
    /**
     * 设置上次刷新的时间
     */
    private void setLastUpdateTime() {
        String text = ToolUtils.getCurrentTime();
        mPullListView.setLastUpdatedLabel(text);
    }
    /**
     * Resets paging to a first-page state and triggers a pull-down refresh; the page-1 task that
     * follows resets the same fields again.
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
        Boolean expandFlag = false;
        switch (v.getId()){
            case R.id.iv_expand:
                // The expand state is read from the background drawable. If it matches
                // yycy_lb_press, it switches to yycy_lb_press_01 with expandFlag true; otherwise
                // it switches back with false.
                if(iv_expand.getBackground().getConstantState()==getResources().getDrawable(R.drawable.yycy_lb_press).getConstantState()){
                    iv_expand.setBackgroundResource(R.drawable.yycy_lb_press_01);
                    expandFlag = true;
                }else {
                    iv_expand.setBackgroundResource(R.drawable.yycy_lb_press);
                    expandFlag = false;
                }
                // A new adapter over the same mData is installed rather than changing the old one.
                // The field is replaced too, so a task finishing later notifies the adapter now on
                // screen.
                adapter = new PrePlanAdapter(PlanQueryActivity.this, mData,"YYCX",expandFlag);
                mListView = mPullListView.getRefreshableView();
                mListView.setAdapter(adapter);
            break;
            case R.id.title_back_ib:
                super.onBackPressed();
                break;
            default:
                break;
        }
    }
    // 请求数据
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
                // A page-1 request resets the paging fields here as well, so every reload starts
                // counting again.
                if (start) {
                    pa.put("Keywords", mparam);
                    pa.put("PageIndex", "1");
                    mCurIndex = Config.LoadDataCount;
                    hasMoreData = true;
                } else {
                    // mCurIndex is advanced before the request. For example, with a page size of
                    // 10 and 20 records loaded, it becomes 30 and page 30 / 10 = 3 is requested;
                    // if the request fails, this step is undone below.
                    mCurIndex = mCurIndex + Config.LoadDataCount;
                    pa.put("Keywords", mparam);
                    pa.put("PageIndex", String.valueOf((int) Math.ceil(mCurIndex / Config.LoadDataCount)));
                }
                Gson gson = new Gson();
                pa.put("keyCode",keyCode);
                DataWare dataWare = new DataWare();
                // The call runs synchronously on this background thread. A response without
                // IsSuccess, or without Result when successful, throws JSONException and is
                // handled as a failure.
                JSONObject result = dataWare.GetSaveData(PlanQueryActivity.this, pa, Config.user.getTonken(),"getExamResePlatList");
                Boolean ressuccess = result.getBoolean("IsSuccess");
                JSONArray jsonArray = null;
                if (ressuccess) {
                    jsonArray = result.getJSONArray("Result");
                    // TotalCount is read only for a non-empty page, so an empty page leaves
                    // hasMoreData as it was.
                    if (jsonArray.length() > 0) {
                        total = result.getInt("TotalCount");
                        // On the last page the count is clamped. With total 25 and page size 10,
                        // the third page raises mCurIndex to 30, which becomes 25 and ends paging.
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
                if (ressuccess && jsonArray != null) {
                    newData = new ArrayList<ExamNotifyHead>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        ExamNotifyHead examResePlat = gson.fromJson(jsonArray.get(i).toString(), ExamNotifyHead.class);
                        // Gson yields null for an item that is JSON null, and such items are
                        // skipped.
                        if(examResePlat != null){
                            newData.add(examResePlat);
                        }
                    }
                } else {
                    // A failed response yields an empty list rather than the previous page.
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
        protected void onPostExecute(final List<ExamNotifyHead> newData) {
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }
            // On failure the list keeps its current rows and only the message is shown.
            if (isSuccess) {
                if (start) {
                    mData.clear();
                    mData.addAll(newData);
                } else {
                    mData.addAll(newData);
                }
            } else {
                Toast toast = Toast.makeText(PlanQueryActivity.this, msg, Toast.LENGTH_SHORT);
                toast.show();
            }
            // These steps run on success and failure alike, so both refresh indicators are stopped
            // and the list is told whether more pages remain.
            adapter.notifyDataSetChanged();
            mPullListView.onPullDownRefreshComplete();
            mPullListView.onPullUpRefreshComplete();
            mPullListView.setHasMoreData(hasMoreData);
            setLastUpdateTime();
            super.onPostExecute(newData);
        }
    }
}
