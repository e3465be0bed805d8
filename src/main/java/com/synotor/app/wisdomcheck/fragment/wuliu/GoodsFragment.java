/*
 * Lists LogiGatHead records page by page in a pull-to-refresh list, filtered by the keyword typed
 * in the search box. A pull-down, a search action, clearing the box, or a refresh() call from
 * ListenerManager each reload from page 1. Scrolling to the end loads the next page. Each load
 * runs a GetDataTask, which picks the service from the user type, parses the JSON reply with Gson,
 * and updates the shared paging fields mCurIndex, hasMoreData, isSuccess, msg and newData. Its
 * onPostExecute then replaces mData or adds to it, and refreshes the adapter.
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

@SuppressLint("ValidFragment")
public class GoodsFragment extends Fragment implements IListener {
    /**
     * The adapter holds this same list instance, so it is only cleared or added to and never
     * replaced.
     */
    private List<LogiGatHead> mData = new ArrayList<LogiGatHead>();
    View rootView;
    private PullToRefreshListView mPullListView;
    private Context mContext;
    private ListView mListView;
    private EditText mi_decl_search;
    /**
     * Read by each new GetDataTask to decide whether it reloads page 1 or appends the next page.
     */
    private boolean mIsStart = true;
    private WuLiuAdapter adapter;
    private String param = "";
    /**
     * Number of items requested so far, in steps of Config.LoadDataCount, and clamped to the total
     * once the end is reached.
     */
    private int mCurIndex = 0;
    /**
     * Set to false once mCurIndex reaches the server total; passed to the list view after each
     * load.
     */
    private boolean hasMoreData = true;
    private Boolean isSuccess;
    private int total = 0;
    private String msg = "";
    private List<LogiGatHead> newData;
    public GoodsFragment(){
    }
    public GoodsFragment(Context mContext) {
        this.mContext =mContext;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to the host activity when the no-argument constructor left mContext null.
        if (mContext == null) mContext = getActivity();
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // state is deliberately not saved
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.wuliu_goods, container, false);

        mPullListView = (PullToRefreshListView) rootView.findViewById(R.id.lv_goods);
        mi_decl_search = (EditText) rootView.findViewById(R.id.mi_decl_search);
        mi_decl_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the keyboard's search action starts a reload; other actions are left to the
                // default handling.
                if (actionId ==EditorInfo.IME_ACTION_SEARCH) {
                    refresh();
                    handled =true;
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
                // Clearing the search box reloads the unfiltered list at once, without waiting for
                // a search action.
                if (s.toString().length()==0){
                    refresh();
                }
            }
        });
        // Next pages load when the list is scrolled to its end, not by pulling up.
        mPullListView.setPullLoadEnabled(false);
        mPullListView.setScrollLoadEnabled(true);
        mPullListView.setPullRefreshEnabled(true);
        mListView = mPullListView.getRefreshableView();

        adapter = new WuLiuAdapter(mContext,mData,"goods");
        mListView.setAdapter(adapter);
        mPullListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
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
        setLastUpdateTime();
        // Starts the first load as soon as the view is built, after a 500 ms delay.
        mPullListView.doPullRefreshing(false, 500L);
        // Registered here and unregistered in onDestroyView, so refresh() calls arrive only while
        // the view exists.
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
        mIsStart =true;
        mCurIndex = Config.LoadDataCount;
        hasMoreData = true;
        mPullListView.doPullRefreshing(false, 500L);
    }

    private class GetDataTask extends AsyncTask<Void, Void, List<LogiGatHead>> {
        final private String mparam;
        // Whether this task reloads page 1 or loads the next page, fixed when the task is made.
        private final boolean start = mIsStart;
        GetDataTask(String param) {
            this.mparam =param;
        }
        @Override
        protected List<LogiGatHead> doInBackground(Void... params) {
            JSONObject result;
            try {
                Map<String, String> pa = new HashMap<String, String>();
                if (start) {
                    pa.put("Keywords",mparam);
                    pa.put("PageIndex",String.valueOf(1));
                    mCurIndex = Config.LoadDataCount;
                    hasMoreData = true;
                }else {
                    mCurIndex = mCurIndex+Config.LoadDataCount;
                    pa.put("Keywords",mparam);
                    // Both operands are int, so the division is done in whole numbers before
                    // becoming double, and ceil changes nothing. For example, with LoadDataCount
                    // 10 and one page loaded, mCurIndex goes from 10 to 20 and page 2 is
                    // requested.
                    double c = mCurIndex/Config.LoadDataCount;
                    int page = (int)Math.ceil(c);
                    pa.put("PageIndex",String.valueOf(page));
                }

                Gson gson = new Gson();
                JSONArray jsonArray;
                DataWare dataWare = new DataWare();
                // Users of type "1" query by trade code and all others by vehicle declaration,
                // with the same parameters.
                if(Config.user.getUSER_TYPE().equals("1")){
                    result= dataWare.GetSaveData(getActivity(),pa,Config.user.getTonken(),"gatbytradecode");
                }else{
                    result= dataWare.GetSaveData(getActivity(),pa,Config.user.getTonken(),"gatbyvehdeclare");
                }
                Boolean ressuccess = result.getBoolean("IsSuccess");
                jsonArray = null;
                if (ressuccess) {
                    jsonArray = result
                            .getJSONArray("Result");
                    // Without "TotalCount", the size of this page is used as the total. For
                    // example, a total of 25 with pages of 10 gives mCurIndex 10, then 20, then
                    // 30, which is clamped to 25 and sets hasMoreData to false.
                    total = result.has("TotalCount")?result.getInt("TotalCount"):jsonArray.length();
                    if (mCurIndex>=total) {
                        mCurIndex=total;
                        hasMoreData=false;
                    }
                    isSuccess=true;

                }else{
                    msg = result.getString("Message");
                    isSuccess=false;
                }
                // A failed or empty reply still yields a new empty list, so onPostExecute never
                // adds rows from an earlier load.
                if(ressuccess&&jsonArray.length() > 0){
                    newData = new ArrayList<LogiGatHead>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        LogiGatHead logiGatHead = gson.fromJson(
                                jsonArray.get(i).toString(), LogiGatHead.class);
                        // Rows that Gson turns into null are skipped, so the list may hold fewer
                        // rows than the reply.
                        if(null!=logiGatHead){
                            newData.add(logiGatHead);
                        }
                    }
                }else{
                    newData = new ArrayList<LogiGatHead>();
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
        protected void onPostExecute(List<LogiGatHead> newData) {
            // On failure the shown list is left unchanged and only the failure message is shown.
            if(isSuccess){
                if (start) {
                    mData.clear();
                    mData.addAll(newData);
                } else {
                    mData.addAll(newData);
                }
            }else{
                Toast toast = Toast.makeText(mContext, msg,
                        Toast.LENGTH_SHORT);
                toast.show();
            }

            // Both refresh indicators are ended whichever direction started the load, and on
            // failure as well.
            adapter.notifyDataSetChanged();
            mPullListView.onPullDownRefreshComplete();
            mPullListView.onPullUpRefreshComplete();
            // Gives the list view the value this load left, so it stops loading more pages once
            // the total is reached.
            mPullListView.setHasMoreData(hasMoreData);
            setLastUpdateTime();

            super.onPostExecute(newData);
        }
    }
}
