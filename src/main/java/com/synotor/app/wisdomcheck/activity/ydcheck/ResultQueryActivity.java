/*
 * Shows a paged list of declarations matching either the search box or a declaration number passed
 * in the intent, with pull-down refresh and load-on-scroll. Each load runs a background task that
 * sends the parameter and a page number to the "qureyInfoList1" call, parses the returned data
 * into CiqmsDecl rows and then updates the list the adapter shows. A reload replaces the rows, and
 * a next-page load appends them. mCurIndex counts the rows requested so far; it sets the next page
 * number and, once it reaches the reply's total, stops further scroll loading. An intent declNo
 * overrides the box text until refresh() clears it.
 */
package com.synotor.app.wisdomcheck.activity.ydcheck;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.synotor.app.wisdomcheck.R;
import com.synotor.app.wisdomcheck.adapter.MobileInsAdapter;
import com.synotor.app.wisdomcheck.domain.CiqmsDecl;
import com.synotor.app.wisdomcheck.middle.DataWare;
import com.synotor.app.wisdomcheck.utils.ToolUtils;
import com.synotor.app.wisdomcheck.view.pullToRefresh.PullToRefreshBase;
import com.synotor.app.wisdomcheck.view.pullToRefresh.PullToRefreshListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 状态查询
 *
 */
public class ResultQueryActivity extends Activity {

    private PullToRefreshListView mPullListView;
    private MobileInsAdapter adapter;

    private List<CiqmsDecl> mData = new ArrayList<>();// 数据
    private ListView mListView;
    /**
     * Rows per page; each next-page request raises mCurIndex by this much.
     */
    private final static int mLoadDataCount = 10;
    /**
     * Copied by each new GetDataTask when it is built; true means reload page 1, false means fetch
     * the next page.
     */
    private boolean mIsStart = true;
    /**
     * Rows requested so far, capped at total once the reply shows no more exist.
     */
    private int mCurIndex = 0;
    private int total = 0;//查询数据的总条数
    private String param = "";//查询传入参数 报检号或条形码
    private String declNo = "";//查询传入参数 报检号通过其他类别页面跳转而来
    private List<CiqmsDecl> newData;//新数据
    /**
     * Passed to the list after each load, so load-on-scroll stops once mCurIndex reaches total.
     */
    private boolean hasMoreData = true;
    private EditText mi_decl_search;
    private String msg = "";
    /**
     * Null until the first task has finished its background work.
     */
    private Boolean isSuccess;// 验证成功



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobile_ins);

        mi_decl_search = (EditText) findViewById(R.id.mi_decl_search);
        mi_decl_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // The keyboard's search action starts a fresh query; any other action returns
                // false and is left to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    refresh();
                    handled = true;
                }
                return handled;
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
                // Emptying the box reloads page 1 with an empty parameter.
                if (s.toString().length() == 0) {
                    refresh();
                }
            }
        });

        TextView myTitle = (TextView) findViewById(R.id.myTitle);
        myTitle.setText("结果查询");

        Intent intent = getIntent();
        declNo = intent.getStringExtra("declNo")==null?"":intent.getStringExtra("declNo");
        mPullListView = (PullToRefreshListView) findViewById(R.id.mi_pullListView);
        // Pull-down refresh and load-on-scroll are on; the pull-up gesture is off.
        mPullListView.setPullLoadEnabled(false);
        mPullListView.setScrollLoadEnabled(true);
        mPullListView.setPullRefreshEnabled(true);

        // The adapter is given mData itself, so mData is changed in place and never reassigned.
        adapter = new MobileInsAdapter(ResultQueryActivity.this, mData, "RQ");
        mListView = mPullListView.getRefreshableView();
        mListView.setAdapter(adapter);
        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                param = mi_decl_search.getText().toString().trim();
                // A non-empty declNo from the intent takes precedence over the box text.
                if(!declNo.equals("")){
                    param =declNo;
                }//通过标签页跳转检索
                // Must be set before the task is built, because the task copies the flag when it
                // is created.
                mIsStart = true;
                new GetDataTask(param).execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                param = mi_decl_search.getText().toString().trim();
                if(!declNo.equals("")){
                    param =declNo;
                }//通过标签页跳转检索
                mIsStart = false;
                new GetDataTask(param).execute();
            }
        });
        // 上次更新时间的label
        setLastUpdateTime();
        // 马上进入刷新状态
        mPullListView.doPullRefreshing(false, 500);


    }
    /**
     * Shows the current time as the list's last-updated label; it runs on create and after every
     * load.
     */
    private void setLastUpdateTime() {
        String text = ToolUtils.getCurrentTime();
        mPullListView.setLastUpdatedLabel(text);
    }
    private class GetDataTask extends AsyncTask<Void, Void, List<CiqmsDecl>> {

        private final String mparam;
        // Whether this task reloads page 1 or loads the next page, fixed when the task is made.
        private final boolean start = mIsStart;

        GetDataTask(String param) {
            mparam = param;
        }

        @Override
        protected List<CiqmsDecl> doInBackground(Void... voids) {
            // Runs on a worker thread and builds the request from the parameter and a page number.
            try{
                JSONObject pa = new JSONObject();
                // mCurIndex is a field the activity shares, so a task started while
                // another is running changes the page the other one requests.
                if (start) {
                    pa.put("param",mparam);
                    pa.put("pageNum",1);
                    // Page 1 covers the first 10 rows, so the counter restarts at 10, and more
                    // data is assumed until total shows otherwise.
                    mCurIndex = mLoadDataCount;
                    hasMoreData = true;
                } else {
                    mCurIndex = mCurIndex + mLoadDataCount;
                    pa.put("param",mparam);
                    // Example: after page 1, mCurIndex goes from 10 to 20, and 20 / 10 requests
                    // page 2.
                    pa.put("pageNum",(int)Math.ceil(mCurIndex / mLoadDataCount));
                }
                Gson gson = new Gson();
                DataWare dataware = new DataWare();
                JSONObject dataJo = dataware.GetSaveDatas(ResultQueryActivity.this,pa.toString(),"qureyInfoList1");
                Boolean ressuccess = dataJo.getBoolean("success");
                JSONArray jsonArray = null;
                if(ressuccess){
                    jsonArray =  dataJo.getJSONArray("data");
                    total = dataJo.getInt("total");
                    // Example: with a total of 25, page 3 makes mCurIndex 30, which is capped to
                    // 25 and turns off further loading.
                    if (mCurIndex >= total) {
                        mCurIndex = total;
                        hasMoreData = false;
                    }
                    isSuccess = true;
                }else{
                    msg = dataJo.getString("msg");
                    isSuccess = false;
                }

                // A failed reply yields an empty list, so nothing is added.
                if(ressuccess && jsonArray != null){
                    newData =  new ArrayList<CiqmsDecl>();
                    for (int i=0;i<jsonArray.length();i++){
                        CiqmsDecl ciqmsDecl = gson.fromJson(jsonArray.get(i).toString(), CiqmsDecl.class);
                        if (ciqmsDecl != null){
                            newData.add(ciqmsDecl);
                        }
                    }
                }else {
                    newData =  new ArrayList<CiqmsDecl>();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                isSuccess = false;
                msg = "数据解析异常:" + e.getMessage();
            }
            // A failed next page is given back, so the next scroll asks for the same page again.
            if (!isSuccess && !start) {
                mCurIndex -= mLoadDataCount;
            }
            return newData;
        }

        @Override
        protected void onPostExecute(List<CiqmsDecl> newData) {

            // Every run sets isSuccess, the catch for an unreadable reply included.
            if (isSuccess) {
                // A reload replaces every row; a next page is appended after the existing rows.
                if (start) {
                    mData.clear();
                    mData.addAll(newData);
                } else {
                    mData.addAll(newData);
                }
            }else {
                Toast toast = Toast.makeText(ResultQueryActivity.this, msg, Toast.LENGTH_SHORT);
                toast.show();
            }
            // Called in both branches, so the list always matches mData after a load.
            adapter.notifyDataSetChanged();
            // Both pull states are finished, whichever gesture started the task.
            mPullListView.onPullDownRefreshComplete();
            mPullListView.onPullUpRefreshComplete();
            mPullListView.setHasMoreData(hasMoreData);
            setLastUpdateTime();

            // When opened with a declNo, the box is filled with it after each load; the text is
            // non-empty, so afterTextChanged does not trigger a reload.
            if(!declNo.equals("")){
                mi_decl_search.requestFocus();
                mi_decl_search.setText(declNo);
                mi_decl_search.setSelection(declNo.length());
            }
            super.onPostExecute(newData);


        }
    }

    /**
     * Public View-taking handler that starts the same fresh search as the keyboard's search
     * action.
     */
    public void search(View view) {
        this.refresh();
    }

    public void back(View view) {
        this.finish();
    }

    /**
     * Resets paging and drops the intent's declNo, so this load and later ones use only the box
     * text.
     */
    private void refresh() {
        param = mi_decl_search.getText().toString().trim();
        declNo = "";//清空declNo
        mIsStart = true;
        mCurIndex = mLoadDataCount;
        hasMoreData = true;
        InputMethodManager manager = ((InputMethodManager) mi_decl_search.getContext().getSystemService(
                Activity.INPUT_METHOD_SERVICE));
        // Hides the keyboard before the list reloads.
        manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        // 马上进入刷新状态
        mPullListView.doPullRefreshing(false, 500);
        new GetDataTask(param).execute();

    }


}
