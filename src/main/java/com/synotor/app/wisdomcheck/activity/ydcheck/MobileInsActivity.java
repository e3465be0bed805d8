/*
 * Shows a ten-per-page, pull-to-refresh list of CiqmsDecl records fetched from the
 * "qureyInfoList0" service through DataWare, titled by the Intent's "flag". The query is the
 * search box text, or the Intent's declNo while that is still set. A reload (search key, emptied
 * box, onResume, pull-down) fetches page 1 and replaces the list. Scrolling to the end fetches the
 * next page and appends it. GetDataTask shares mCurIndex, hasMoreData, isSuccess, msg and newData
 * with the activity: it writes them in the background, and onPostExecute reads them to update the
 * adapter, show an error toast and set whether more pages remain.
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

public class MobileInsActivity extends Activity {
    private ListView mListView;
    private PullToRefreshListView mPullListView;
    private MobileInsAdapter adapter;
    /**
     * This is the adapter's backing list. It is cleared or appended to but never reassigned, so
     * the adapter always sees the current rows.
     */
    private List<CiqmsDecl> mData = new ArrayList<CiqmsDecl>();
    private boolean mIsStart = true;//是否刷新
    /**
     * This is set by every task. onPostExecute uses it to choose between adding rows and showing
     * msg.
     */
    private Boolean isSuccess;
    private static final int mLoadDataCount = 10;//每次加载数据条数
    /**
     * This counts the rows covered by requested pages: 10 after page 1, 20 after page 2. It is
     * capped at total once everything is fetched.
     */
    private int mCurIndex = 0;// 游标值
    private int total = 0;
    private List<CiqmsDecl> newData;
    private String param = "";
    /**
     * While this is non-empty, the pull callbacks send it in place of the typed text. refresh()
     * clears it.
     */
    private String declNo = "";
    private boolean hasMoreData = true;//是否有更多数据
    private String msg = "";
    private EditText mi_decl_search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobile_ins);
        mi_decl_search = (EditText) findViewById(R.id.mi_decl_search);
        mi_decl_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean result = false;
                // The keyboard's search key reloads page 1 with the current text.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    result = true;
                    refresh();
                }
                return result;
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
                // Emptying the box reloads right away. Non-empty text waits for the search key or
                // the search button.
                if (s.toString().length() == 0) {
                    refresh();
                }
            }
        });

        Intent intent = getIntent();
        // A missing extra becomes "", so the later equals checks are never made on null.
        this.declNo = intent.getStringExtra("declNo") == null ? "" : intent.getStringExtra("declNo");
        // It goes into the search box too, so the query stays once onResume's refresh() clears it.
        if (!declNo.equals("")) {
            mi_decl_search.setText(declNo);
        }
        // A missing flag becomes "", which falls through to the default title.
        String flag = intent.getStringExtra("flag") == null ? "" : intent.getStringExtra("flag");

        TextView myTitle = (TextView) findViewById(R.id.myTitle);
        // Only the exact value "warning_management" picks the first title. Any other value,
        // including "", gives the second title. The data request is the same either way.
        if(flag.equals("warning_management")){
            myTitle.setText("预警管理");
        }else{
            myTitle.setText("移动查验");
        }

        //初始化PulllistView
        mPullListView = (PullToRefreshListView) findViewById(R.id.mi_pullListView);
        //禁止上拉刷新
        mPullListView.setPullLoadEnabled(false);
        //允许滚动时自动加载更多
        mPullListView.setScrollLoadEnabled(true);
        //允许下拉刷新
        mPullListView.setPullRefreshEnabled(true);

        adapter = new MobileInsAdapter(MobileInsActivity.this, mData, "MI");
        mListView = mPullListView.getRefreshableView();
        mListView.setAdapter(adapter);

        //设置刷新
        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            //下拉刷新
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                param = mi_decl_search.getText().toString().trim();
                // A non-empty declNo wins over the typed text.
                if (!declNo.equals("")) {
                    param = declNo;
                }
                // This must be set before the task is constructed, because the task copies
                // mIsStart into its final field at that moment.
                mIsStart = true;
                new GetDataTask(param).execute();

            }

            //上拉加载
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                param = mi_decl_search.getText().toString().trim();
                if (!declNo.equals("")) {
                    param = declNo;
                }
                // false makes the new task request the next page and append it.
                mIsStart = false;
                new GetDataTask(param).execute();
            }
        });
        setLastUpdateTime();
        mPullListView.doPullRefreshing(false, 500);
    }

    //设置最后刷新时间
    private void setLastUpdateTime() {
        String text = ToolUtils.getCurrentTime();
        mPullListView.setLastUpdatedLabel(text);
    }

    //刷新按钮点击事件
    public void search(View view) {
        refresh();
    }

    //返回
    public void back(View view) {
        finish();
    }

    //执行刷新
    public void refresh() {
        param = mi_decl_search.getText().toString().trim();
        // From now on, pulls use the box text, which onCreate already filled with declNo.
        declNo = "";
        mIsStart = true;
        // One page counts as requested. The page-1 fetch sets the same value again in the
        // background.
        mCurIndex = mLoadDataCount;
        hasMoreData = true;
        mPullListView.doPullRefreshing(false, 500);
        new GetDataTask(param).execute();
    }

    //每次进入页面自动刷新
    @Override
    protected void onResume() {
        // This also runs right after onCreate, so each visit, the first included, reloads page 1.
        refresh();
        super.onResume();
    }

    //数据加载类
    private class GetDataTask extends AsyncTask<Void, Void, List<CiqmsDecl>> {
        private final String mparam;
        // Whether this task reloads page 1 or loads the next page, fixed when the task is made.
        private final boolean start = mIsStart;

        GetDataTask(String param) {
            mparam = param;
        }

        @Override
        protected List<CiqmsDecl> doInBackground(Void... params) {
            try {
                JSONObject pa = new JSONObject();
                if (start) {
                    // 刷新动作
                    pa.put("param", mparam);
                    // A reload always asks for page 1 and resets the counters to one page.
                    pa.put("pageNum", 1);
                    mCurIndex = mLoadDataCount;
                    hasMoreData = true;
                } else {// 加载动作
                    mCurIndex += mLoadDataCount;
                    pa.put("param", mparam);
                    // Worked example: mCurIndex goes from 20 to 30, 30 / 10 = 3, so page 3 is
                    // requested. The integer division happens before ceil.
                    pa.put("pageNum", (int) Math.ceil(mCurIndex / mLoadDataCount));
                }

                Gson gson = new Gson();
                DataWare dataware = new DataWare();
                // The request body is {"param": ..., "pageNum": ...}. The reply must hold
                // "success", with "data" and "total" on success or "msg" on failure. A missing key
                // throws a JSONException, which is handled below.
                JSONObject dataJo = dataware.GetSaveDatas(MobileInsActivity.this, pa.toString(), "qureyInfoList0");
                Boolean ressuccess = dataJo.getBoolean("success");
                JSONArray jsonArray = null;
                if (ressuccess) {
                    jsonArray = dataJo.getJSONArray("data");
                    total = dataJo.getInt("total");
                    System.out.println("total" + total);
                    // Example: total 25 and page 3 gives mCurIndex 30 ≥ 25, which is capped to 25
                    // with hasMoreData false. Total 0 stops after page 1.
                    if (mCurIndex >= total) {
                        mCurIndex = total;
                        hasMoreData = false;
                    }
                    isSuccess = true;
                } else {
                    msg = dataJo.getString("msg");
                    isSuccess = false;
                }
                if (ressuccess && jsonArray != null) {
                    newData = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each element is turned back into a JSON string for Gson. Elements that
                        // come out null are skipped.
                        CiqmsDecl ciqmsDecl = gson.fromJson(jsonArray.get(i).toString(), CiqmsDecl.class);
                        if (ciqmsDecl != null) {
                            newData.add(ciqmsDecl);
                        }
                    }

                } else {
                    newData = new ArrayList<>();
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
            // A reload replaces the rows and a next-page load appends them. A failure only shows
            // the toast and keeps the current rows.
            if (isSuccess) {
                if (start) {
                    mData.clear();
                    mData.addAll(newData);
                } else {
                    mData.addAll(newData);
                }
            } else {
                Toast toast = Toast.makeText(MobileInsActivity.this, msg, Toast.LENGTH_SHORT);
                toast.show();
            }

            adapter.notifyDataSetChanged();
            // Both completion calls run for either task type, stopping whichever indicator is
            // showing. setHasMoreData(false) stops loading on scroll.
            mPullListView.onPullDownRefreshComplete();
            mPullListView.onPullUpRefreshComplete();
            mPullListView.setHasMoreData(hasMoreData);
            setLastUpdateTime();
            // The restored text is non-empty, so the empty-text watcher does not start another
            // reload. The cursor goes to the end.
            if (!declNo.equals("")) {
                mi_decl_search.requestFocus();
                mi_decl_search.setText(declNo);
                mi_decl_search.setSelection(declNo.length());
            }
            super.onPostExecute(newData);
        }
    }

}
