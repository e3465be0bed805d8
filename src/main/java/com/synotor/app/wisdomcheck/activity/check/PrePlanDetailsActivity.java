/*
 * Shows the details of one record, chosen by the examRecId extra, as swipeable tabs under a
 * scrolling strip of radio buttons with a sliding indicator. onCreate picks three or four tab
 * titles from the user type, builds the strip, and makes the strip and the ViewPager follow each
 * other. It then shows a blocking progress dialog and starts two fetches. GetOperationTask fills
 * the operation record list, and GetInfoTask loads examNotify; on success it installs
 * TabFragmentPagerAdapter, whose getItem hands parts of examNotify and the operation list to one
 * fragment per tab. tabTitle sets the strip's buttons, the indicator width and the adapter's page
 * count.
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
import com.synotor.app.wisdomcheck.fragment.ShouliInfoFragment;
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

public class PrePlanDetailsActivity extends FragmentActivity implements View.OnClickListener {

    // 相应的Tab中的水平滚动的展示
    private SyncHorizontalScrollView my_horscrollview;
    // 持有上述HorizontalScrollView的容器RelativeLayout
    private RelativeLayout rl_nav;
    // Tab对应的RadioGroup容器
    private RadioGroup rg_nav_content;
    // 当前Indicator的左边位置
    private int currentIndicatorLeft = 0;
    // ViewPager对象
    private ViewPager mViewPager;
    // 移动的Indicator
    private ImageView iv_nav_indicator;
    // Indicator左边的叹号
    private ImageView iv_nav_left;
    // Indicator右边的叹号
    private ImageView iv_nav_right;
    /** 适配器 */
    private TabFragmentPagerAdapter mAdapter;
    // 宽度
    private int indicatorWidth;
    // 标题
    public static String[] tabTitle;
    // 填充器
    private LayoutInflater mInflater;
    /**
     * Opened in initView and dismissed only by GetInfoTask once the detail fetch ends.
     */
    private ProgressDialog pd;

    /**
     * Id of the record to show, or "" when the intent lacks it; both fetches send it as the id
     * parameter.
     */
    private String examRecId;
    private ExamNotify examNotify;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fragments are not restored (their data lives only in fields); the reload builds the pages again.
        super.onCreate(null);
        setContentView(R.layout.check_jobmanage_details);
        Intent intent = this.getIntent();
        this.examRecId = intent.getStringExtra("examRecId") == null ? "" : intent.getStringExtra("examRecId");
        // User type "1" gets three tabs without the goods tab. getItem makes the same test, so
        // each page position matches its title.
        if (Config.user.getUSER_TYPE().equals("1")) {
            tabTitle = new String[]{
                    "查验信息",
                    "受理信息",
                    "操作记录"
            };
        }else {
            tabTitle = new String[]{
                    "查验信息",
                    "商品信息",
                    "受理信息",
                    "操作记录"
            };
        }
        // Order matters: views are looked up first, initView needs them and tabTitle to size and
        // build the strip, and setListener then checks the first button that initNavigationHSV
        // created.
        findViewById();
        initView();
        setListener();
        TextView title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText("详细信息");
        ImageButton title_back_ib = (ImageButton) findViewById(R.id.title_back_ib);
        title_back_ib.setVisibility(View.VISIBLE);
        title_back_ib.setOnClickListener(this);
    }
    /**
     * 设置监听
     */
    private void setListener() {
        ((RadioButton) rg_nav_content.getChildAt(0)).setChecked(true);
        // Keeps up to two pages on each side of the current one alive, so most of the three or
        // four pages keep their views while swiping.
        mViewPager.setOffscreenPageLimit(2);
        // 当页面发生改变的时候
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Swiping clicks the matching radio button, which runs the checked listener below
                // and so moves the indicator along with the page.
                if (rg_nav_content != null) {
                    if (rg_nav_content.getChildCount() > position) {
                        ((RadioButton) rg_nav_content.getChildAt(position))
                                .performClick();
                    }
                }
            }
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // 之前设置到RadioGroup的监听
        rg_nav_content
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    // Button ids were set to their index in initNavigationHSV, so checkedId is
                    // both the child position in the group and the page position.
                    @Override
                    public void onCheckedChanged(RadioGroup group,
                                                 int checkedId) {
                        // 获取当前被选中的RadioButton
                        if (rg_nav_content.getChildAt(checkedId) != null) {
                            // 左边起点
                            TranslateAnimation animation = new TranslateAnimation(
                                    currentIndicatorLeft,
                                    ((RadioButton) rg_nav_content
                                            .getChildAt(checkedId)).getLeft(),
                                    0f, 0f);
                            // A 100 ms linear slide from the last recorded left edge; fillAfter
                            // keeps the indicator drawn at the new tab after the animation ends.
                            animation.setInterpolator(new LinearInterpolator());
                            animation.setDuration(100);
                            animation.setFillAfter(true);
                            // 执行位移动画
                            iv_nav_indicator.startAnimation(animation);
                            mViewPager.setCurrentItem(checkedId); // ViewPager 跟随一起 切换
                            // 记录当前 Indicator的左边位置
                            currentIndicatorLeft = ((RadioButton) rg_nav_content
                                    .getChildAt(checkedId)).getLeft();
                            // 容器移动
                            if (tabTitle.length > 4) {
                                // Only with more than four tabs, when each tab is a quarter of the
                                // screen and the strip is wider than it, the strip scrolls so the
                                // chosen tab sits where the third tab starts. With 270 px tabs,
                                // choosing tab 3 scrolls to 810 − 540 = 270; tabs 0 and 1 use 1
                                // instead of their own left edge.
                                my_horscrollview
                                        .smoothScrollTo(
                                                (checkedId > 1
                                                        ? ((RadioButton) rg_nav_content
                                                        .getChildAt(checkedId))
                                                        .getLeft() : 1)
                                                        - ((RadioButton) rg_nav_content
                                                        .getChildAt(2))
                                                        .getLeft(), 1);
                            }
                        }
                    }
                });
    }

    /**
     * 初始化
     */
    private void initView() {
        // 获取屏幕宽度;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Above four tabs each tab takes a quarter of the screen and the right arrow is shown.
        // Otherwise the tabs share the width evenly: a 1080 px screen with four tabs gives 270 px
        // each.
        if (tabTitle.length > 4) {
            indicatorWidth = dm.widthPixels / 4;
            iv_nav_right.setVisibility(View.VISIBLE);
        } else {
            indicatorWidth = dm.widthPixels / tabTitle.length;
        }
        // 设置指示器的宽度
        ViewGroup.LayoutParams cursor_Params = iv_nav_indicator
                .getLayoutParams();
        cursor_Params.width = indicatorWidth;
        iv_nav_indicator.setLayoutParams(cursor_Params);
        // 设置左右的叹号
        my_horscrollview.setSomeParam(rl_nav, iv_nav_left, iv_nav_right,
                this);
        mInflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 初始化滚动的RadioGroup
        initNavigationHSV();
        // The dialog cannot be cancelled by back or by touch, so the screen stays blocked until
        // GetInfoTask finishes.
        pd = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        pd.setTitle("请稍候");
        pd.setMessage("正在连接服务器......");
        pd.setCancelable(false);
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        // AsyncTask's default executor is serial, so the operation fetch finishes before the
        // detail fetch starts. The operation list is therefore filled by the time GetInfoTask
        // builds the pages.
        new PrePlanDetailsActivity.GetOperationTask().execute();
        new PrePlanDetailsActivity.GetInfoTask().execute();
    }

    /**
     * 初始化滚动的RadioGroup
     *
     */
    private void initNavigationHSV() {
        RadioButton rb;
        // The group is emptied first, so each call leaves exactly one button per title, each with
        // its index as id and the computed tab width.
        rg_nav_content.removeAllViews();
        for (int i = 0; i < tabTitle.length; i++) {
            rb = (RadioButton) mInflater.inflate(
                    R.layout.nav_radiogroup_item, null);
            rb.setId(i);
            rb.setText(tabTitle[i]);
            rb.setLayoutParams(new ViewGroup.LayoutParams(indicatorWidth,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            rg_nav_content.addView(rb);
        }
    }

    /**
     * UI组件初始化
     */
    private void findViewById() {
        rl_nav = (RelativeLayout) findViewById(R.id.rl_nav);
        my_horscrollview = (SyncHorizontalScrollView) findViewById(R.id.my_horscrollview);
        rg_nav_content = (RadioGroup) findViewById(R.id.rg_nav_content);
        iv_nav_indicator = (ImageView) findViewById(R.id.iv_nav_indicator);
        iv_nav_left = (ImageView) findViewById(R.id.iv_nav_left);
        iv_nav_right = (ImageView) findViewById(R.id.iv_nav_right);
        mViewPager = (ViewPager) findViewById(R.id.mViewPager);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.title_back_ib:
                super.onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * Loads the record detail for examRecId; the Boolean it returns decides whether the pages are
     * built.
     */
    private class GetInfoTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            Boolean res = true;
            try {
                final Gson gson = new Gson();
                final DataWare dataWare = new DataWare();
                final Map<String, String> pa = new HashMap<String, String>();
                pa.put("id", PrePlanDetailsActivity.this.examRecId);
                final JSONObject result = dataWare.GetSaveById(PrePlanDetailsActivity.this, pa,Config.user.getTonken(),"getExamNotifyDetail");
                //App需要处理的数据
                final Boolean ressuccess = result.getBoolean("IsSuccess");
                // getString throws JSONException when Result is missing, and the catch turns that
                // into a failure with a parse-error message.
                final String resultJson = result.getString("Result");
                // Starts as an empty object, so a failed response leaves no earlier detail behind.
                examNotify = new ExamNotify();
                if (ressuccess &&  (!ToolUtils.isNullOrEmpty(resultJson))) {
                    examNotify = gson.fromJson(resultJson,
                            ExamNotify.class);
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
        protected void onPostExecute(Boolean success) {
            // The adapter is created only after the fetch, so getItem sees the loaded examNotify;
            // a failed fetch builds no pages.
            if (success) {
                mAdapter = new TabFragmentPagerAdapter(
                        getSupportFragmentManager(), PrePlanDetailsActivity.this);
                mViewPager.setAdapter(mAdapter);
            }
            // 消除进度
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }
            // A failure shows msg after the dialog is closed and leaves the pager without an
            // adapter.
            if (!success) {
                Toast toast = Toast.makeText(PrePlanDetailsActivity.this, msg,
                        Toast.LENGTH_SHORT);
                toast.show();
            }
        }

    }

    /**
     * Filled by GetOperationTask, and the same list object is passed to each OperationFragment
     * that getItem creates.
     */
    private List<ExamReseOperation> examReseOperations = new ArrayList<>();
    private class GetOperationTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {

            Boolean res = true;

            try {
                final Gson gson = new Gson();
                final DataWare dataWare = new DataWare();
                final Map<String, String> pa = new HashMap<String, String>();
                pa.put("id", PrePlanDetailsActivity.this.examRecId);
                final JSONObject result = dataWare.GetSaveById(PrePlanDetailsActivity.this, pa,Config.user.getTonken(),"getOperationRecordList");
                //App需要处理的数据
                final Boolean ressuccess = result.getBoolean("IsSuccess");
                if (ressuccess) {
                    // An empty Result array adds nothing and still counts as success.
                    final JSONArray jsonArray = result.getJSONArray("Result");
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            ExamReseOperation examReseOperation = gson.fromJson(jsonArray.get(i)
                                            .toString(),
                                    ExamReseOperation.class);
                            if(examReseOperation!=null){
                                examReseOperations.add(examReseOperation);
                            }
                        }
                    }
                    res = true;
                }else {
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
        protected void onPostExecute(Boolean success) {
            // Only failures are reported; on success there is nothing to show, because the list is
            // read when the operation page is built.
            if (!success) {
                Toast toast = Toast.makeText(PrePlanDetailsActivity.this, msg,
                        Toast.LENGTH_SHORT);
                toast.show();
            }
        }

    }



    /**
     * Toast text shared by both tasks; each sets it only on its own failure, just before returning
     * false.
     */
    private String msg = "";

    /**
     * 适配器
     *
     *
     */
    public class TabFragmentPagerAdapter extends FragmentPagerAdapter {

        private Context context;
        public TabFragmentPagerAdapter(FragmentManager fm, Context context) {
            super(fm);
            this.context = context;
        }

        /**
         * Builds each page from the loaded examNotify. getCount limits positions to the titles,
         * and for each user type the cases cover exactly those positions in title order.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment ft = null;
            // Three pages for user type "1": check, acceptance, operations. Other users get a
            // goods page at position 1, which shifts the rest by one.
            if (Config.user.getUSER_TYPE().equals("1")) {
                switch (position) {
                    case 0:
                        ft = new CheckFragment(context, PrePlanDetailsActivity.this.examNotify.getHead(), PrePlanDetailsActivity.this.examNotify.getContainer());
                        break;
                    case 1:
                        ft = new ShouliInfoFragment(context, PrePlanDetailsActivity.this.examNotify.getHead());
                        break;
                    case 2:
                        ft = new OperationFragment(context, PrePlanDetailsActivity.this.examNotify.getHead(), PrePlanDetailsActivity.this.examReseOperations);
                        break;
                }
            } else {
                switch (position) {
                    case 0:
                        ft = new CheckFragment(context, PrePlanDetailsActivity.this.examNotify.getHead(), PrePlanDetailsActivity.this.examNotify.getContainer());
                        break;
                    case 1:
                        ft = new GoodFragment(context, PrePlanDetailsActivity.this.examNotify.getList());
                        break;
                    case 2:
                        ft = new ShouliInfoFragment(context, PrePlanDetailsActivity.this.examNotify.getHead());
                        break;
                    case 3:
                        ft = new OperationFragment(context, PrePlanDetailsActivity.this.examNotify.getHead(), PrePlanDetailsActivity.this.examReseOperations);
                        break;
                }
            }
            return ft;
        }

        @Override
        public int getCount() {
            // The page count follows tabTitle, so the pager and the radio strip show the same
            // number of tabs.
            return tabTitle.length;
        }

    }

}
