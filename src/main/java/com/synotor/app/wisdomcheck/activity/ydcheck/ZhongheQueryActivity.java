/*
 * Shows a searchable, pageable list of declaration records fetched from a remote query service.
 * The keyboard search action, search(View), clearing the search field and a pull-down all reload
 * page 1, while scrolling to the end loads the next page. Each load runs a GetDataTask, which
 * posts the query text and page number on a worker thread and merges the result into mData on the
 * main thread. A declNo read from a push notification's extra JSON replaces the typed text in the
 * pull handlers until refresh() clears it. The fields mIsStart, mCurIndex, hasMoreData, isSuccess
 * and msg are shared between the handlers and every running task.
 */
package com.synotor.app.wisdomcheck.activity.ydcheck;

import android.app.Activity;
import android.content.Context;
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

import cn.jpush.android.api.JPushInterface;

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

public class ZhongheQueryActivity extends Activity {
    private PullToRefreshListView mPullListView;
    private MobileInsAdapter adapter;
    /**
     * The adapter is built on this same list; tasks clear it or append to it and then notify the
     * adapter.
     */
    private List<CiqmsDecl> mData = new ArrayList<>();
    private List<CiqmsDecl> newData;
    /**
     * Read when a GetDataTask is constructed: true reloads page 1, false asks for the next page.
     */
    private boolean mIsStart = true;
    /**
     * Rows requested so far, counted in steps of mLoadDataCount and clamped to total; the next
     * page number is derived from it.
     */
    private int mCurIndex = 0;
    private int total = 0;
    private static final int mLoadDataCount = 10;
    private ListView mListView;
    private Boolean isSuccess;
    private EditText mi_decl_search;
    private String param = "";
    private String declNo = "";
    private boolean hasMoreData = true;
    private String msg = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobile_ins);
        mi_decl_search = (EditText) findViewById(R.id.mi_decl_search);
        mi_decl_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    refresh();
                    return true;
                }
                return false;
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
            public void afterTextChanged(Editable editable) {
                // Emptying the field reloads the unfiltered first page; any non-empty text waits
                // for the search action.
                if (editable.toString().length() == 0) {
                    refresh();
                }
            }
        });

        TextView myTitle = (TextView) findViewById(R.id.myTitle);
        myTitle.setText("综合查询");
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // If the extra is not valid JSON or has no declNo key, declNo stays "" and the typed text
        // is used as the query.
        if (bundle != null && bundle.containsKey(JPushInterface.EXTRA_EXTRA)) {
            String ex = bundle.getString(JPushInterface.EXTRA_EXTRA);
            JSONObject json = null;
            try {
                json = new JSONObject(ex);
                declNo = json.getString("declNo");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        mPullListView = (PullToRefreshListView) findViewById(R.id.mi_pullListView);
        // More rows are loaded by scrolling to the end rather than by pulling up; pulling down
        // reloads page 1.
        mPullListView.setPullLoadEnabled(false);
        mPullListView.setScrollLoadEnabled(true);
        mPullListView.setPullRefreshEnabled(true);
        // 添加适配器
        adapter = new MobileInsAdapter(ZhongheQueryActivity.this, mData, "ZH");
        mListView = mPullListView.getRefreshableView();
        mListView.setAdapter(adapter);
        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                param = mi_decl_search.getText().toString().trim();//查询条件
                // While a push-supplied declNo is set, it replaces whatever is typed in the field.
                if (!declNo.equals("")) {
                    param = declNo;
                }
                mIsStart = true;
                new GetDataTask(param).execute();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                param = mi_decl_search.getText().toString().trim();//查询条件
                if (!declNo.equals("")) {
                    param = declNo;
                }
                mIsStart = false;
                new GetDataTask(param).execute();
            }
        });

        // Set first time pulling down label
        setLastUpdateTime();
        // The first load goes through the pull-down path, so a push-supplied declNo is the initial
        // query.
        mPullListView.doPullRefreshing(false, 500);
    }

    private void setLastUpdateTime() {
        String text = ToolUtils.getCurrentTime();
        mPullListView.setLastUpdatedLabel(text);
    }

    public void search(View view) {
        refresh();
    }

    public void back(View view) {
        finish();
    }

    private void refresh() {
        param = mi_decl_search.getText().toString().trim();//查询条件
        // Clearing declNo hands the query back to the search field for this and every later pull.
        declNo = "";
        mIsStart = true;//重置
        // Resets paging the same way a start task does, so the next scroll asks for page 2.
        mCurIndex = mLoadDataCount;
        hasMoreData = true;
        //隐藏键盘
        InputMethodManager imm = (InputMethodManager) mi_decl_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        // Call onRefresh event after 500 milliseconds
        mPullListView.doPullRefreshing(false, 500);
        new GetDataTask(param).execute();
    }

    // 刷新与加载用异步请求数据
    private class GetDataTask extends AsyncTask<Void, Void, List<CiqmsDecl>> {
        private final String mparam;
        // Whether this task reloads page 1 or loads the next page, fixed when the task is made.
        private final boolean start = mIsStart;

        GetDataTask(String param) {
            mparam = param;
        }

        // 从网络获取数据
        @Override
        protected List<CiqmsDecl> doInBackground(Void... params) {
            try {
                JSONObject pa = new JSONObject();
                // mCurIndex and the other outer fields are read and written here on a worker
                // thread. They are shared by every task that is running.
                if (start) {
                    pa.put("param", mparam);
                    pa.put("pageNum", 1);
                    mCurIndex = mLoadDataCount;
                    hasMoreData = true;
                } else {
                    // Example: after page 1, mCurIndex is 10; this makes it 20, and 20 / 10 is
                    // integer division giving 2, so Math.ceil leaves pageNum at 2.
                    mCurIndex = mCurIndex + mLoadDataCount;
                    pa.put("param", mparam);
                    pa.put("pageNum", (int) Math.ceil(mCurIndex / mLoadDataCount));
                }

                Gson gson = new Gson();
                DataWare dataware = new DataWare();
                JSONObject dataJo = dataware.GetSaveDatas(ZhongheQueryActivity.this, pa.toString(), "qureyInfoList2");
                Boolean ressuccess = dataJo.getBoolean("success");
                JSONArray jsonArray = null;
                if (ressuccess) {
                    jsonArray = dataJo.getJSONArray("data");
                    total = dataJo.getInt("total");
                    // Example: total 15 and mCurIndex 20 clamp mCurIndex to 15 and mark that no
                    // further page exists.
                    if (mCurIndex >= total) {
                        mCurIndex = total;
                        hasMoreData = false;
                    }
                    isSuccess = true;
                } else {
                    msg = dataJo.getString("msg");
                    isSuccess = false;
                }
                // newData is always replaced with a list when the parse succeeds. If a
                // JSONException happens first, the previous value (possibly null) is returned
                // instead, with isSuccess false so that it is not used.
                if (!ressuccess || jsonArray == null) {
                    newData = new ArrayList<>();
                } else {
                    newData = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Entries that Gson turns into null are skipped rather than added.
                        CiqmsDecl ciqmsDecl = gson.fromJson(jsonArray.get(i).toString(), CiqmsDecl.class);
                        if (ciqmsDecl != null) {
                            newData.add(ciqmsDecl);
                        }
                    }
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
            // isSuccess is set on every run; the catch sets it false when the response does not
            // parse.
            if (isSuccess) {
                if (start) {// 判断是刷新，还是加载
                    mData.clear();
                    mData.addAll(newData);
                } else {
                    // 将新数据追加到原数据后
                    mData.addAll(newData);
                }
            } else {
                Toast toast = Toast.makeText(ZhongheQueryActivity.this, msg, Toast.LENGTH_SHORT);
                toast.show();
            }
            // 数据更新了，此处需要通知下View更新
            adapter.notifyDataSetChanged();
            mPullListView.onPullDownRefreshComplete();
            mPullListView.onPullUpRefreshComplete();
            // Passes on the paging state this task left in hasMoreData.
            mPullListView.setHasMoreData(hasMoreData);
            setLastUpdateTime();
            //如果存在报关单号
            if (!declNo.equals("")) {
                // declNo is non-empty here, so setText does not trigger the watcher's empty-field
                // refresh; the cursor is put after the last character.
                mi_decl_search.requestFocus();
                mi_decl_search.setText(declNo);
                mi_decl_search.setSelection(declNo.length());
            }
            super.onPostExecute(newData);
        }
    }
}
