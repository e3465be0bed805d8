/*
 * Shows the details of one exam record, identified by the examRecId extra, as swipeable pager
 * pages under a row of radio buttons with a sliding indicator. The tab titles depend on the user
 * type, and their count fixes how many buttons and pages there are. initView shows a progress
 * dialog and starts two background requests. GetOperationTask fills the shared operation-record
 * list, and GetInfoTask loads the record detail into examNotify, installs the pager adapter only
 * if that load succeeded, and closes the dialog. Each tab's fragment is built from those two
 * fields when the pager first asks for it, which is why the adapter is set only after the detail
 * arrives.
 */
package com.synotor.app.wisdomcheck.activity.check;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.synotor.app.wisdomcheck.R;
import com.synotor.app.wisdomcheck.config.Config;
import com.synotor.app.wisdomcheck.domain.ExamNotify;
import com.synotor.app.wisdomcheck.domain.ExamReseOperation;
import com.synotor.app.wisdomcheck.fragment.CheckFragment;
import com.synotor.app.wisdomcheck.fragment.GoodFragment;
import com.synotor.app.wisdomcheck.fragment.OperationFragment;
import com.synotor.app.wisdomcheck.middle.DataWare;
import com.synotor.app.wisdomcheck.utils.ToolUtils;
import com.synotor.app.wisdomcheck.view.SyncHorizontalScrollView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlanQueryDetailsActivity extends FragmentActivity implements View.OnClickListener{
    private RelativeLayout rl_nav;
    private SyncHorizontalScrollView my_horscrollview;
    private RadioGroup rg_nav_content;
    private ImageView iv_nav_left;
    private ImageView iv_nav_right;
    private ImageView iv_nav_indicator;
    private ViewPager mViewPager;
    private LayoutInflater mInflater;
    private ProgressDialog pd;
    /**ViewPager适配器*/
    private TabFragmentPagerAdapter mAdapter;
    /**
     * Public and static, and set again in each onCreate; its length is both the number of nav
     * buttons and the pager's page count.
     */
    public static String[] tabTitle;
    /**
     * Width in pixels given to each nav button and to the indicator.
     */
    private int indicatorWidth;
    /**
     * Left edge the indicator was last moved to; each tab change animates from here.
     */
    private int currentIndicatorLeft = 0;
    private String msg = "";
    private String examRecId;
    /**
     * Filled by GetOperationTask and handed to OperationFragment; entries are only added, never
     * cleared.
     */
    private List<ExamReseOperation> examReseOperations = new ArrayList<ExamReseOperation>();
    /**
     * Null until GetInfoTask runs; the pager adapter reads its head, container and list when it
     * creates fragments.
     */
    private ExamNotify examNotify;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fragments are not restored (their data lives only in fields); the reload builds the pages again.
        super.onCreate(null);
        setContentView(R.layout.check_jobmanage_details);
        Intent intent = getIntent();
        // A missing extra becomes an empty string, which is then sent as the id in both requests.
        examRecId = intent.getStringExtra("examRecId") == null ? "" : intent.getStringExtra("examRecId");
        // User type "1" gets two tabs with no goods tab. getItem applies the same test, so page
        // positions match these titles.
        if(Config.user.getUSER_TYPE().equals("1")){
            tabTitle = new String[]{"查验信息", "操作记录"};
        }else{
            tabTitle = new String[]{"查验信息","商品信息", "操作记录"};
        }
        // The order matters: views must be found before initView sizes them, and initView creates
        // the radio buttons that setListener checks.
        findViewById();
        initView();
        setListener();
        TextView title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText("详细信息");
        ImageButton title_back_ib = (ImageButton) findViewById(R.id.title_back_ib);
        title_back_ib.setVisibility(View.VISIBLE);
        title_back_ib.setOnClickListener(this);
    }

    private void setListener() {
        ((RadioButton)rg_nav_content.getChildAt(0)).setChecked(true);//默认选中第一个
        // The first button is checked before the checked-change listener is attached, so this
        // initial selection neither animates nor moves the pager.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Swiping to a page clicks the matching button, which runs onCheckedChanged. Its
                // setCurrentItem then targets the page already shown, so the two listeners do not
                // keep calling each other.
                if(rg_nav_content != null && rg_nav_content.getChildCount() > position) {
                    ((RadioButton)rg_nav_content.getChildAt(position)).performClick();
                }
            }
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
            @Override
            public void onPageScrollStateChanged(int state) {}
        });
        rg_nav_content.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Button ids are their indexes, so checkedId is also the child position and the
                // pager page.
                if(rg_nav_content.getChildAt(checkedId) != null){
                    // The indicator slides from its last left edge to the chosen button's left
                    // edge, and setFillAfter holds it there because the animation does not move
                    // the view itself. On a 1080-pixel screen with three tabs, choosing the third
                    // moves it from 0 to 720.
                    TranslateAnimation animation = new TranslateAnimation(
                            currentIndicatorLeft,
                            ((RadioButton)rg_nav_content.getChildAt(checkedId)).getLeft(), 0f, 0f);
                    animation.setInterpolator(new LinearInterpolator());
                    animation.setDuration(100);
                    animation.setFillAfter(true);
                    iv_nav_indicator.startAnimation(animation);
                    mViewPager.setCurrentItem(checkedId);
                    // Stored after the animation starts, so the next animation begins where this
                    // one ends.
                    currentIndicatorLeft = ((RadioButton)rg_nav_content.getChildAt(checkedId)).getLeft();
                    if(tabTitle.length > 4) {
                        // With more than four tabs, the row scrolls so the chosen tab sits two tab
                        // widths from the left. Choosing tab 0 or 1 uses 1 instead of the tab's
                        // edge, which gives a target before the start of the row.
                        my_horscrollview.smoothScrollTo(((checkedId > 1) ? ((RadioButton)rg_nav_content.getChildAt(checkedId)).getLeft() : 1) - ((RadioButton)rg_nav_content.getChildAt(2)).getLeft(),1);
                    }
                }
            }
        });
    }

    /**
     * 初始化布局
     */
    private void initView() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // With more than four tabs, each tab gets a quarter of the screen and the row scrolls;
        // otherwise the tabs share the full width, for example 1080 / 2 = 540 pixels for two tabs.
        if(tabTitle.length > 4) {
            indicatorWidth = dm.widthPixels / 4;//取屏幕分辨率 1/4 作为指示器的宽度，就相当于我一个代表Tab对应的位置
            iv_nav_right.setVisibility(View.VISIBLE);//标题栏多于4个，显示右侧箭头
        } else {
            indicatorWidth = dm.widthPixels / tabTitle.length;//动态设置指示器宽度
        }
        ViewGroup.LayoutParams cursor_Params = iv_nav_indicator.getLayoutParams();
        cursor_Params.width = indicatorWidth;//让指示器宽度等于单个Tab的宽度
        iv_nav_indicator.setLayoutParams(cursor_Params);
        my_horscrollview.setSomeParam(rl_nav,iv_nav_left,iv_nav_right,PlanQueryDetailsActivity.this);

        mInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initNavigationHSV();
        // The user cannot dismiss the dialog; only GetInfoTask closes it, whatever
        // GetOperationTask does.
        pd = new ProgressDialog(PlanQueryDetailsActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
        pd.setTitle("请稍候");
        pd.setMessage("正在连接服务器......");
        pd.setCancelable(false);
        pd.setCanceledOnTouchOutside(false);
        pd.show();

        // With the default serial executor that execute() uses, these tasks run one after the
        // other. The operation list is then fetched before the detail and is in place when
        // GetInfoTask builds the pager.
        new GetOperationTask().execute();
        new GetInfoTask().execute();
    }

    /**
     * 初始化头标
     */
    private void initNavigationHSV()
    {
        // Cleared first, so the buttons always match the current tabTitle.
        rg_nav_content.removeAllViews();
        for(int i=0;i<tabTitle.length;i++){
            RadioButton rb = (RadioButton) mInflater.inflate(R.layout.nav_radiogroup_item, null);
            // The id is set to the index so checked-change callbacks can map it straight back to a
            // child and a page.
            rb.setId(i);
            rb.setText(tabTitle[i]);
            // Every button is indicatorWidth wide, so button left edges step by that width and the
            // indicator covers exactly one button.
            rb.setLayoutParams(new ViewGroup.LayoutParams(indicatorWidth, ViewGroup.LayoutParams.MATCH_PARENT));
            rg_nav_content.addView(rb);
        }
    }
    /**
     * 导航初始化
     */
    private void findViewById()
    {
        rl_nav = (RelativeLayout) findViewById(R.id.rl_nav);
        my_horscrollview = (SyncHorizontalScrollView) findViewById(R.id.my_horscrollview);
        rg_nav_content =   (RadioGroup) findViewById(R.id.rg_nav_content);
        iv_nav_indicator = (ImageView) findViewById(R.id.iv_nav_indicator);
        iv_nav_left =      (ImageView) findViewById(R.id.iv_nav_left);
        iv_nav_right =     (ImageView) findViewById(R.id.iv_nav_right);
        mViewPager =       (ViewPager) findViewById(R.id.mViewPager);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_back_ib:
                super.onBackPressed();
                break;
            default:
                break;
        }
    }
    /**
     * Requests the operation records for examRecId and appends each parsed entry to
     * examReseOperations. On failure it only shows a toast and leaves building the pager to
     * GetInfoTask.
     */
    private class GetOperationTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... params) {
            Boolean res = true;
            try {
                Gson gson = new Gson();
                DataWare dataWare = new DataWare();
                Map<String, String> pa = new HashMap<String, String>();
                pa.put("id", examRecId);
                JSONObject result = dataWare.GetSaveById(PlanQueryDetailsActivity.this, pa, Config.user.getTonken(), "getOperationRecordList");
                Boolean ressuccess = result.getBoolean("IsSuccess");
                if (ressuccess) {
                    JSONArray jsonArray = result.getJSONArray("Result");
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            ExamReseOperation examReseOperation = gson.fromJson(jsonArray.get(i).toString(), ExamReseOperation.class);
                            // Gson yields null for an entry that is JSON null, and such entries
                            // are skipped.
                            if(examReseOperation != null){
                                examReseOperations.add(examReseOperation);
                            }
                        }
                    }
                    res = true;
                } else {
                    msg = result.getString("Message");
                    res = false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                res = false;
                msg = "数据解析异常:" + e.getMessage();
            }
            return res;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            if (!success) {
                Toast toast = Toast.makeText(PlanQueryDetailsActivity.this, msg, Toast.LENGTH_SHORT);
                toast.show();
            }
        }
    }
    private class GetInfoTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... params) {
            Boolean res = true;
            try {
                Gson gson = new Gson();
                DataWare dataWare = new DataWare();
                Map<String, String> pa = new HashMap<String, String>();
                pa.put("id", examRecId);
                JSONObject result = dataWare.GetSaveById(PlanQueryDetailsActivity.this, pa, Config.user.getTonken(), "getExamNotifyDetail");
                Boolean ressuccess = result.getBoolean("IsSuccess");
                // getString returns the Result value as JSON text whatever its type, and Gson
                // parses it below. A missing Result throws and is handled as a failure.
                String resultJson = result.getString("Result");
                // This is set to an empty ExamNotify before parsing, so a failed response leaves
                // no earlier detail behind.
                examNotify = new ExamNotify();
                // The detail is parsed only when the call succeeded and Result has content;
                // otherwise the server's message is kept for the toast.
                if (ressuccess
                        && !ToolUtils.isNullOrEmpty(resultJson)) {
                    examNotify = gson.fromJson(resultJson, ExamNotify.class);
                } else {
                    msg = result.getString("Message");
                    res = false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                res = false;
                msg = "数据解析异常:" + e.getMessage();
            }
            return res;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            //初始化Pager
            if (success) {
                // The adapter is created only after a successful load because getItem reads
                // examNotify; on failure the pager has no pages beneath the tab row.
                mAdapter =  new TabFragmentPagerAdapter(getSupportFragmentManager(), PlanQueryDetailsActivity.this);
                mViewPager.setAdapter(mAdapter);
            }

            // The dialog closes on both outcomes, before any error toast appears.
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }
            if (!success) {
                Toast toast = Toast.makeText(PlanQueryDetailsActivity.this, msg, Toast.LENGTH_SHORT);
                toast.show();
            }
        }
    }
    /**
     * ViewPager适配器
     */
    public class TabFragmentPagerAdapter extends FragmentPagerAdapter {
        private Context context;
        public TabFragmentPagerAdapter(FragmentManager fm, Context context) {
            super(fm);
            this.context =  context;
        }
        /**
         * Positions follow the same user-type test as tabTitle in onCreate. Type "1" maps
         * CheckFragment then OperationFragment; others map CheckFragment, GoodFragment,
         * OperationFragment. FragmentPagerAdapter calls getItem only for positions whose fragment
         * the manager does not already hold, and onCreate restores none, so each fragment is built
         * from the freshly loaded fields.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment ft = null;
            if(Config.user.getUSER_TYPE().equals("1")){
                switch (position){
                    case 0:
                        ft = new CheckFragment(context,examNotify.getHead(),examNotify.getContainer());
                        break;
                    case 1:
                        ft = new OperationFragment(context,examNotify.getHead(),examReseOperations);
                        break;
                    default:
                        break;
                }
            }else{
                switch (position){
                    case 0:
                        ft = new CheckFragment(context,examNotify.getHead(),examNotify.getContainer());
                        break;
                    case 1:
                        ft = new GoodFragment(context,examNotify.getList());
                        break;
                    case 2:
                        ft = new OperationFragment(context,examNotify.getHead(),examReseOperations);
                        break;
                    default:
                        break;
                }
            }
            return ft;
        }
        @Override
        public int getCount() {
            // Matches the number of nav buttons, which keeps page indexes and button indexes
            // aligned.
            return tabTitle.length;
        }
    }
}
