/*
 * Shows a searchable, paged list of LogiGatHead records fetched from the server, using the search
 * box text as the keyword. A pull-down, refresh(), the keyboard search action and clearing the box
 * all reload page 1, and scrolling to the end loads the next page. Each load runs in a
 * GetDataTask. Its background step picks the query by user type, parses the JSON reply and updates
 * the shared paging fields. Its onPostExecute merges the rows into mData and notifies the adapter.
 * The fragment registers with ListenerManager in onCreateView and unregisters in onDestroyView, so
 * the registration lasts as long as the view whose widgets refresh() uses.
 */
package com.synotor.app.wisdomcheck.fragment.wuliu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.synotor.app.wisdomcheck.R;
import com.synotor.app.wisdomcheck.adapter.WuLiuAdapter;
import com.synotor.app.wisdomcheck.config.Config;
import com.synotor.app.wisdomcheck.domain.LogiGatHead;
import com.synotor.app.wisdomcheck.middle.DataWare;
import com.synotor.app.wisdomcheck.other.IListener;
import com.synotor.app.wisdomcheck.other.ListenerManager;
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
 *
 * 运单查询-轻卡
 *
 */
@SuppressLint("ValidFragment")
public class LightCarFragment extends Fragment implements IListener {

    /**
     * Passed to the adapter once and afterwards only cleared or appended to, never reassigned,
     * with notifyDataSetChanged called after each load.
     */
    private List<LogiGatHead> mData = new ArrayList<LogiGatHead>();
    private WuLiuAdapter adapter;
    /**
     * This is true for a pull-down or first load, which resets to page 1. It is false for a
     * pull-up, which fetches the next page. Each GetDataTask takes it when it is created, so a later
     * pull does not change what an earlier task does.
     */
    private boolean mIsStart = true;
    private PullToRefreshListView mPullListView;
    private ListView mListView;
    /**
     * This is set by the one-argument constructor, or in onCreate from the activity when the
     * framework recreated the fragment. It is used as the adapter's and the toast's Context.
     */
    private Context mContext;
    /**
     * Trimmed search text, read again just before each load; GetDataTask copies it, so the text is
     * fixed for that request.
     */
    private String param = "";
    /**
     * Count of rows requested so far. It steps by Config.LoadDataCount per page, is clamped to
     * total at the end, and the requested page number is derived from it.
     */
    private int mCurIndex = 0;
    /**
     * Becomes false once the server total is reached; it is passed to the list view after each
     * load to stop further scroll loading.
     */
    private boolean hasMoreData = true;
    private int total = 0;
    /**
     * Error text from the server reply or from a JSON parse failure, shown as a toast by
     * onPostExecute.
     */
    private String msg = "";
    private EditText mi_decl_search;


    public LightCarFragment() {
        super();
    }

    /**
     * A Context can only be supplied through this constructor. The framework recreates fragments
     * with the no-argument one; onCreate then takes the activity as mContext.
     */
    public LightCarFragment(Context mContext) {
        super();
        this.mContext = mContext;
    }

    @Override
    public void onCreate(Bundle
                                 savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mContext == null) mContext = getActivity();
    }

    /**
     * Results handed from doInBackground to onPostExecute: isSuccess decides whether newData is
     * merged into the rows or msg is shown instead.
     */
    private List<LogiGatHead> newData;
    private Boolean isSuccess;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.wuliu_lightcar,
                container, false);
        mPullListView = (PullToRefreshListView) rootView.findViewById(R.id.lv_goods);


        mi_decl_search = (EditText) rootView.findViewById(R.id.mi_decl_search);
        // The keyboard's search action reloads page 1 with the current text; returning false for
        // other actions leaves them to the default handling.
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
            public void afterTextChanged(Editable s) {
                // Only an emptied box triggers a query, reloading the list with an empty keyword;
                // typing alone does not.
                if (s.toString().length() == 0) {
                    refresh();
                }
            }
        });

// 设置Pulling的效果
        mPullListView.setPullLoadEnabled(false);
        // Next pages are loaded by scrolling to the end, which reaches onPullUpToRefresh, since
        // drag-up loading is switched off just above.
        mPullListView.setScrollLoadEnabled(true);
        mPullListView.setPullRefreshEnabled(true);

        mListView = mPullListView.getRefreshableView();

        adapter = new WuLiuAdapter(mContext, mData, "lightCar");
        mListView.setAdapter(adapter);

        mPullListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Both callbacks read the box afresh, so a pull uses the text now in the
                        // box rather than the last searched text.
                        param = mi_decl_search.getText().toString().trim();
                        mIsStart = true;
                        new GetDataTask(param).execute();
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        param = mi_decl_search.getText().toString().trim();
                        mIsStart = false;
                        new GetDataTask(param).execute();
                    }
                });

// Update the LastUpdatedLabel
        setLastUpdateTime();

// Do work to refresh the list here.
        mPullListView.doPullRefreshing(false, 500);

        // Paired with the unregister in onDestroyView.
        ListenerManager.getInstance().registerListener(this);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        ListenerManager.getInstance().unRegisterListener(this);
        super.onDestroyView();
    }

    private void setLastUpdateTime() {
        String text = ToolUtils.getCurrentTime();
        mPullListView.setLastUpdatedLabel(text);
    }

    @Override
    public void refresh() {
        param = mi_decl_search.getText().toString().trim();
        mIsStart = true;
        // These resets match what a start task does; the load itself comes from the pull-down
        // refresh started next, whose listener creates the task.
        mCurIndex = Config.LoadDataCount;
        hasMoreData = true;
        mPullListView.doPullRefreshing(false, 500);
    }

    /**
     * One request for one page. Its start flag and mparam are fixed at creation, while the paging
     * counters are fragment fields that the background step reads and writes.
     */
    private class GetDataTask extends AsyncTask<Void, Void, List<LogiGatHead>> {
        private final
        String mparam;
        // Whether this task reloads page 1 or loads the next page, fixed when the task is made.
        private final boolean start = mIsStart;

        GetDataTask(String param) {
            mparam = param;
        }

        @Override
        protected List<LogiGatHead> doInBackground(Void... params) {

            try {
                Map<String, String> pa
                        = new HashMap<>();

                if (start) {
//刚进入的时候执行当前方法
                    pa.put("Keywords", mparam);
                    pa
                            .put("PageIndex", "1");
                    // Page 1 sets the counter to one page's worth of rows and reopens scroll
                    // loading.
                    mCurIndex = Config.LoadDataCount;
                    hasMoreData = true;
                } else {

                    mCurIndex += Config.LoadDataCount;
                    pa.put("Keywords", mparam);
                    // Example with a page size of 10: after page 1, mCurIndex is 10, and this pull
                    // raises it to 20 and requests page 20 / 10 = 2.
                    pa.put("PageIndex", String.valueOf((int) Math.ceil(mCurIndex / Config.LoadDataCount)));
                }
                Gson gson = new Gson();
                DataWare dataWare = new DataWare();
                JSONArray jsonArray = null;
                JSONObject result;
                // Both queries send the same keyword and page map; only the query name passed to
                // DataWare differs by user type.
                if (Config.user.getUSER_TYPE().equals("1")) {    //进出口单位
                    result = dataWare.GetSaveData(getActivity(), pa,
                            Config.user.getTonken(), "gatquerybytradecode");
                } else {
                    result = dataWare.GetSaveData(getActivity(), pa,
                            Config.user.getTonken(), "gatquerybyveh");
                }

                // When IsSuccess is false, the rows are left untouched and the server's Message
                // becomes msg.
                Boolean ressuccess = result.getBoolean("IsSuccess");
                if (ressuccess) {
                    jsonArray = result.getJSONArray("Result");
                    // Without TotalCount, the length of this one reply is taken as the total.
                    total = result.has("TotalCount") ? result.getInt("TotalCount")
                            : jsonArray.length();
                    // Example with total 25 and a page size of 10: page 3 raises mCurIndex to 30,
                    // which is clamped to 25, and hasMoreData turns false, so scroll loading ends.
                    if (mCurIndex >= total) {
                        mCurIndex = total;
                        hasMoreData = false;
                    }

                    isSuccess = true;
                } else {
                    msg = result.getString("Message");
                    isSuccess = false;
                }

                // A successful reply with no rows yields an empty list, so a page-1 load then
                // clears the list. Entries that Gson maps to null are dropped.
                if (ressuccess && jsonArray.length() > 0) {
                    newData = new ArrayList<LogiGatHead>();
                    for (int i = 0; i < jsonArray.length(); i++) {

                        LogiGatHead logiGatHead = gson.fromJson(
                                jsonArray.get(i).toString(), LogiGatHead.class);

                        if (logiGatHead != null) {
                            newData.add(logiGatHead);
                        }
                    }
                } else {
                    newData = new ArrayList<LogiGatHead>();
                }

            } catch (JSONException e) {
                // A parse error is reported the same way as a server failure, with the exception
                // text in msg.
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
        protected void onPostExecute(List<LogiGatHead> data) {

            // On failure the rows stay as they were and the failure message is shown.
            if (isSuccess) {
                // Page 1 replaces the rows; a next page is appended after the existing ones.
                if (start) {
                    mData.clear();
                    mData.addAll(data);
                } else {
                    mData.addAll(data);
                }
            } else {
                Toast toast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
                toast.show();
            }

            adapter.notifyDataSetChanged();
            // Both completion calls run, so whichever pull started this task is ended.
            mPullListView.onPullDownRefreshComplete();
            mPullListView.onPullUpRefreshComplete();
            mPullListView.setHasMoreData(hasMoreData);
            setLastUpdateTime();
            super.onPostExecute(data);
        }

    }
}
