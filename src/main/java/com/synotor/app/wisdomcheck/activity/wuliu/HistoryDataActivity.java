/*
 * Shows a paged, searchable list of history documents fetched from a remote service on a
 * background thread. Page 1 is requested from onPullDownToRefresh and the next page from
 * onPullUpToRefresh, both through GetExamNotify; refresh() is run from the search key and from
 * emptying the box, resets paging and restarts the list's refresh. The task and the activity share
 * mCurIndex, total and hasMoreData to track paging, and isSuccess and msg to pass the outcome from
 * the background step to onPostExecute. Rows land in mData, which backs the adapter: a first page
 * replaces its contents and a next page is appended.
 */
package com.synotor.app.wisdomcheck.activity.wuliu;

import android.app.ProgressDialog;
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
import com.synotor.app.wisdomcheck.adapter.WuLiuAdapter;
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

public class HistoryDataActivity extends BaseActivity implements View.OnClickListener {
    private ProgressDialog pd;
    private PullToRefreshListView mPullListView;
    private ListView mListView;
    /**
     * Rows currently shown; the adapter is built over this list, and onPostExecute changes it in
     * place before calling notifyDataSetChanged.
     */
    private List<LogiGatHead> mData = new ArrayList<>();
    /**
     * Rows parsed by the latest task run, handed back as its result.
     */
    private List<LogiGatHead> newData;
    private WuLiuAdapter adapter;
    /**
     * Outcome of the last background call, read in onPostExecute to choose between adding rows and
     * showing msg.
     */
    private Boolean isSuccess;
    private String msg = "";
    private String param = "";
    private boolean mIsStart = true;
    /**
     * End of the last requested page counted in rows, i.e. page number times Config.LoadDataCount,
     * clamped to total once the last page is reached.
     */
    private int mCurIndex = 0;
    /**
     * TotalCount from the reply, or the size of the returned page when the reply has none.
     */
    private int total =0;
    /**
     * Handed to the list after each load; turns false once mCurIndex has reached total.
     */
    private boolean hasMoreData = true;
    private String keyCode;
    private EditText mi_decl_search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wuliu_history);

        mi_decl_search = (EditText) findViewById(R.id.mi_decl_search);
        // Only the keyboard's search action triggers a reload; returning true marks that event
        // handled, and other actions fall through to default handling.
        mi_decl_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean isSearch = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    refresh();
                    isSearch = true;
                }
                return isSearch;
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
                // Clearing the box reloads the list unfiltered; non-empty edits wait for the
                // search action.
                if (s.toString().length() == 0) {
                    refresh();
                }
            }
        });

        Intent intent = getIntent();
        keyCode = intent.getStringExtra("keyCode") == null ? "" : intent.getStringExtra("keyCode");

        ((TextView) findViewById(R.id.title_tv)).setText("历史单证");

        ImageButton title_back_ib = (ImageButton) findViewById(R.id.title_back_ib);
        title_back_ib.setVisibility(View.VISIBLE);
        title_back_ib.setOnClickListener(this);

        mPullListView = (PullToRefreshListView) findViewById(R.id.lv_goods);

        mPullListView.setPullLoadEnabled(false);
        mPullListView.setScrollLoadEnabled(true);
        mPullListView.setPullRefreshEnabled(true);

        mListView = mPullListView.getRefreshableView();
        adapter = new WuLiuAdapter(this, mData,"lightCar");
        mListView.setAdapter(adapter);

        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //获取数据进行标签刷新
                param = mi_decl_search.getText().toString().trim();
                // mIsStart is read when GetExamNotify is constructed on the next line, so it has
                // to be set first.
                mIsStart = true;
                new GetExamNotify(param).execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //获取数据进行标签刷新
                param = mi_decl_search.getText().toString().trim();
                mIsStart = false;
                new GetExamNotify(param).execute();
            }
        });
        setLastUpdateTime();
        mPullListView.doPullRefreshing(false, 500);

    }

    private void setLastUpdateTime() {
        String text = ToolUtils.getCurrentTime();
        mPullListView.setLastUpdatedLabel(text);
    }

    /**
     * Resets paging to the first page and starts the list's refresh instead of running the task
     * directly, so the refresh listener performs the load with the current search text.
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
            case R.id.title_back_ib:
                super.onBackPressed();
                break;
        }
    }

    /**
     * 分页获取历史单证数据
     */
    private class GetExamNotify extends AsyncTask<Void, Void, List<LogiGatHead>> {

        private final String mparam;
        // Whether this task reloads page 1 or loads the next page, fixed when the task is made.
        private final boolean start = mIsStart;

        GetExamNotify(String param) {
            this.mparam = param;
        }

        @Override
        protected List<LogiGatHead> doInBackground(Void... params) {
            JSONObject jsonObject = null;
            JSONArray jsonArray = null;
            try {
                Map<String,String> pa  = new HashMap<String,String>();
                // Page 1 resets the paging state; with a Config.LoadDataCount of 10, for example,
                // mCurIndex becomes 10 and hasMoreData true.
                if (start) {
                    pa.put("Keywords", mparam);
                    pa.put("PageIndex", "1");
                    mCurIndex = Config.LoadDataCount;
                    hasMoreData = true;
                } else {
                    // Next page: mCurIndex moves one page ahead and the page number is derived
                    // from it, e.g. 10 becomes 20 and PageIndex is 20 / 10 = 2.
                    mCurIndex = mCurIndex + Config.LoadDataCount;
                    pa.put("Keywords",  mparam);
                    pa.put("PageIndex", String.valueOf((int)Math.ceil(mCurIndex/Config.LoadDataCount)));
                }
                Gson gson = new Gson();
                DataWare dataWare = new DataWare();
                // User type "1" queries by trade code; every other type uses the
                // vehicle-declaration service and adds IsNotCircle=1.
                if (Config.user.getUSER_TYPE().equals("1")){
                    jsonObject = dataWare.GetSaveData(HistoryDataActivity.this,pa, Config.user.getTonken(), "gatquerybytradecode");
                }else{
                    pa.put("IsNotCircle","1");
                    jsonObject = dataWare.GetSaveData(HistoryDataActivity.this,pa, Config.user.getTonken(), "gatbyvehdeclare");
                }
                Boolean ressuccess = jsonObject.getBoolean("IsSuccess");
                if (ressuccess) {
                    jsonArray = jsonObject.getJSONArray("Result");
                    // Without TotalCount this page's size serves as the total: 7 rows with
                    // mCurIndex 10 give total 7, so mCurIndex is clamped to 7 and hasMoreData
                    // turns false.
                    if (jsonObject.has("TotalCount")){
                        total =jsonObject.getInt("TotalCount");
                    }else{
                        total =jsonArray.length();
                    }
                    // Reaching or passing total means the last page is in; e.g. total 25 and
                    // mCurIndex 30 leave mCurIndex at 25 and report no more data.
                    if (mCurIndex >= total) {
                        mCurIndex = total;
                        hasMoreData = false;
                    }
                    isSuccess=true;
                }
                else {
                    msg = jsonObject.getString("Message");
                    isSuccess=false;
                }

                // Entries that Gson maps to null are dropped; a failed or empty reply yields an
                // empty list here.
                if (ressuccess && jsonArray.length() > 0) {
                    newData = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        LogiGatHead logiGatHead = gson.fromJson(jsonArray.get(i).toString(), LogiGatHead.class);
                        if (logiGatHead != null) {
                            newData.add(logiGatHead);
                        }
                    }
                }else {
                    newData=new ArrayList<>();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A parse failure is reported like a service failure, with msg carrying the
                // exception text for the toast.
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
        protected void onPostExecute(List<LogiGatHead> data) {
            // On failure mData is left as it was and only msg is shown.
            if (isSuccess) {
                if (start) {
                    mData.clear();
                    mData.addAll(data);
                } else {
                    mData.addAll(data);
                }
            }else {
                Toast toast=Toast.makeText(HistoryDataActivity.this,msg,Toast.LENGTH_SHORT);
                toast.show();
            }
            adapter.notifyDataSetChanged();
            // Both completion calls are made, whichever gesture started the task.
            mPullListView.onPullDownRefreshComplete();
            mPullListView.onPullUpRefreshComplete();
            mPullListView.setHasMoreData(hasMoreData);
            setLastUpdateTime();
            super.onPostExecute(data);
        }
    }
}
