/*
 * Shows a two-tab form for one declaration and check item, loading its basic data before any tab
 * exists. On create it reads the declaration number and item code from the intent and titles the
 * screen by the item code. If both are non-empty, it shows a blocking progress dialog and runs a
 * background query whose result goes into Config.formData. Only when that query succeeds are the
 * views looked up, the tab buttons and indicator built and the pager attached, so a failed query
 * or an empty extra leaves the screen without tabs. The two values sit in static fields because
 * the static pager adapter reads them to choose each tab's fragment and its arguments.
 */
package com.synotor.app.wisdomcheck.activity.ydcheck;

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
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.synotor.app.wisdomcheck.R;
import com.synotor.app.wisdomcheck.config.Config;
import com.synotor.app.wisdomcheck.domain.CiqmsDecl;
import com.synotor.app.wisdomcheck.fragment.ydcheck.InGoodsCheckFragment;
import com.synotor.app.wisdomcheck.fragment.ydcheck.InGoodsUnqualifiedFragment;
import com.synotor.app.wisdomcheck.fragment.ydcheck.MachineCheckFragment;
import com.synotor.app.wisdomcheck.fragment.ydcheck.OutFoodCheckFragment;
import com.synotor.app.wisdomcheck.fragment.ydcheck.WoodBaseFragment;
import com.synotor.app.wisdomcheck.fragment.ydcheck.WoodCheckFragment;
import com.synotor.app.wisdomcheck.middle.DataWare;
import com.synotor.app.wisdomcheck.utils.ToolUtils;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 表单
 */
public class MobileInsFormActivity extends FragmentActivity {
    /**
     * Static so the nested static adapter can read it; each new instance overwrites it with its
     * own "formDeclNo" extra, or with "" when the extra is missing.
     */
    public static String formDeclNo;
    /**
     * Check item code; it picks both the screen title and the fragment on the second tab.
     */
    public static String formItemNo;

    private TextView fragment_title;
    /**
     * The tab labels; the number of radio buttons and the adapter's page count both follow this
     * array's length.
     */
    public static String[] tabTitle = new String[]{"基本信息", "查验信息"};
    private RelativeLayout rl_nav;
    private RadioGroup rg_nav_content;
    private ImageView iv_nav_indicator;
    private ViewPager mViewPager;
    /**
     * Left edge, in pixels, of the selected radio button; the indicator's next slide starts here.
     */
    private int currentIndicatorLeft = 0;
    private LayoutInflater mInflater;
    private TabFragmentPagerAdapter mAdapter;
    /**
     * Half the screen width, so the two tabs and the indicator are equally wide.
     */
    private int indicatorWidth;
    private QueryBasicInfoByNoTask mAuthTask = null;
    /**
     * 数据加载提示
     **/
    private ProgressDialog pd;
    /* 接受消息 */
    private String msg = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobile_ins_from);
        fragment_title = (TextView) findViewById(R.id.fragment_title);
        Intent intent = getIntent();
        // A missing extra becomes "", so the equals calls below cannot throw on null.
        formDeclNo = intent.getStringExtra("formDeclNo")==null?"":intent.getStringExtra("formDeclNo");
        formItemNo = intent.getStringExtra("formItemNo")==null?"":intent.getStringExtra("formItemNo");
        // Any other code leaves the title that the layout sets unchanged.
        if(formItemNo.equals("20")){
            fragment_title.setText("集装箱木质包装查验");
        }else if(formItemNo.equals("70")){
            fragment_title.setText("进口商品检验检疫");
        }else if(formItemNo.equals("72")){
            fragment_title.setText("进口机电产品检验检疫");
        }else if(formItemNo.equals("74")){
            fragment_title.setText("出口食品现场查验");
        }else if(formItemNo.equals("76")){
            fragment_title.setText("不合格后续处置记录");
        }

        // If either value is empty, no query runs and the tabs are never built, leaving only the
        // title.
        if(!formDeclNo.equals("")&&!formItemNo.equals("")){
            pd = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
            pd.setMessage("正在加载数据,请稍候......");
            // Not cancellable, so the user cannot act on the screen until onPostExecute dismisses
            // the dialog.
            pd.setCancelable(false);
            pd.setCanceledOnTouchOutside(false);
            pd.show();
            //②根据表单编号查询关联数据
            mAuthTask = new QueryBasicInfoByNoTask(formDeclNo,formItemNo);
            mAuthTask.execute((Void) null);
        }

    }

    /**
     * Must run after findViewById and initNavigationHSV, because it reads the radio buttons those
     * create.
     */
    private void setListener() {
        ((RadioButton) rg_nav_content.getChildAt(0)).setChecked(true);

        // The first button is checked before the group listener is attached, so that check neither
        // animates the indicator nor moves the pager.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Guards against a page with no matching button; the click checks the button, and
                // the group listener below then moves the indicator.
                if (rg_nav_content != null && rg_nav_content.getChildCount() > position) {
                    ((RadioButton) rg_nav_content.getChildAt(position)).performClick();
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        rg_nav_content.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId is used as a child index, which works only because initNavigationHSV
                // gives each button an id equal to its position; an out-of-range id gives null and
                // nothing happens.
                if (rg_nav_content.getChildAt(checkedId) != null) {
                    // Example: on a 1080 px wide screen, moving from tab 0 to tab 1 slides the
                    // indicator from 0 to 540 over 100 ms.
                    TranslateAnimation animation = new TranslateAnimation(currentIndicatorLeft, ((RadioButton) rg_nav_content
                            .getChildAt(checkedId)).getLeft(), 0f, 0f);
                    animation.setInterpolator(new LinearInterpolator());
                    animation.setDuration(100);
                    // The view's layout position never changes, so the indicator has to keep the
                    // animation's end offset to stay under the chosen tab.
                    animation.setFillAfter(true);

                    iv_nav_indicator.startAnimation(animation);
                    mViewPager.setCurrentItem(checkedId);

                    // Saved so the next animation starts from where this one ends.
                    currentIndicatorLeft = ((RadioButton) rg_nav_content.getChildAt(checkedId)).getLeft();
                }
            }
        });
    }

    private void initView() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Example: 1080 px wide gives 540 px per tab.
        indicatorWidth = dm.widthPixels / 2;
        ViewGroup.LayoutParams cursor_Params = iv_nav_indicator.getLayoutParams();
        cursor_Params.width = indicatorWidth;// 初始化游标的宽度
        iv_nav_indicator.setLayoutParams(cursor_Params);

        // initNavigationHSV inflates with this, so it must be set before that call.
        mInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        initNavigationHSV();

        mAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
    }

    private void initNavigationHSV() {
        // Drops any children the layout already holds, so exactly one button per title remains.
        rg_nav_content.removeAllViews();
        for (int i = 0; i < tabTitle.length; i++) {
            RadioButton rb = (RadioButton) mInflater.inflate(R.layout.nav_radiogroup_item, null);
            // The id equals the index, which onCheckedChanged depends on.
            rb.setId(i);
            rb.setText(tabTitle[i]);
            rb.setLayoutParams(new ViewGroup.LayoutParams(indicatorWidth, ViewGroup.LayoutParams.MATCH_PARENT));
            rg_nav_content.addView(rb);
        }
    }

    private void findViewById() {
        rl_nav = (RelativeLayout) findViewById(R.id.rl_nav);
        rg_nav_content = (RadioGroup) findViewById(R.id.rg_nav_content);
        iv_nav_indicator = (ImageView) findViewById(R.id.iv_nav_indicator);
        mViewPager = (ViewPager) findViewById(R.id.mViewPager);
    }

    /**
     * Public View-taking handler that sends the button press through onBackPressed.
     */
    public void back(View view) {
        this.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Being static, it cannot reach instance fields, which is why the declaration number and item
     * code are static.
     */
    public static class TabFragmentPagerAdapter extends FragmentPagerAdapter {

        public TabFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions other than 0 and 1 return null; getCount limits positions to the two
            // titles.
            Fragment ft = null;
            switch (position) {
                case 0:
                    //①加载基本信息
                    ft = new WoodBaseFragment();
                    Bundle baseargs = new Bundle();
                    // The base tab receives only the item code, not the declaration number.
                    baseargs.putString("ItemNo",formItemNo);
                    ft.setArguments(baseargs);
                    break;
                case 1:
                    // The item code chooses the check fragment; every choice gets both the
                    // declaration number and the item code.
                    if("20".equals(formItemNo)){
                        ft = new WoodCheckFragment();//集装箱木质包装查验
                    }else if("70".equals(formItemNo)) {
                        ft = new InGoodsCheckFragment();//进口商品检验检疫
                    }else if("72".equals(formItemNo)){
                        ft = new MachineCheckFragment();//进口机电产品检验检疫
                    }else if("74".equals(formItemNo)){
                        ft = new OutFoodCheckFragment();//出口食品现场查验
                    }else if("76".equals(formItemNo)){
                        ft = new InGoodsUnqualifiedFragment();//不合格后续处置记录
                    }
                    Bundle args = new Bundle();
                    args.putString("declNo",formDeclNo);
                    args.putString("ItemNo",formItemNo);
                    ft.setArguments(args);
                    break;
                default:
                    break;
            }
            return ft;
        }

        @Override
        public int getCount() {
            return tabTitle.length;
        }

    }

    /**
     * 查询表单基本信息
     *
     */
    private class QueryBasicInfoByNoTask extends AsyncTask<Void, Void, Boolean> {
        private final String mformDeclNo;
        private final String mformItemNo;

        QueryBasicInfoByNoTask(String declNo,String itemNo) {
            mformDeclNo = declNo;
            mformItemNo = itemNo;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            Boolean res = true;
            try {
                JSONObject pa = new JSONObject();
                pa.put("declNo",mformDeclNo);
                pa.put("checkItemNo",mformItemNo);
                Gson gson = new Gson();
                DataWare dataware = new DataWare();
                JSONObject dataJo = dataware.GetSaveDatas(MobileInsFormActivity.this,pa.toString(),"queryBasicInfoByNo");
                // A reply without "success" throws JSONException, which the catch turns into a
                // failure.
                Boolean ressuccess = dataJo.getBoolean("success");
                if(ressuccess){
                    String data =  dataJo.getString("data");
                    System.out.println("jsonObject"+data);
                    // Without data this declaration has no basic information; an earlier one's is not kept.
                    Config.formData = null;
                    if (!ToolUtils.isNullOrEmpty(data)) {
                        // The data string is parsed into a CiqmsDecl and kept in Config, where
                        // other code can reach it.
                        Config.formData = gson.fromJson(data, CiqmsDecl.class);
                    }
                    res = true;
                }else {
                    // msg is written here on the worker thread and read in onPostExecute on the UI
                    // thread.
                    msg = dataJo.getString("msg");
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
            // Runs on the UI thread once the query returns.
            mAuthTask = null;
            //①关闭提示窗口
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }
            if (success) {
                //加载成功
                findViewById();
                initView();
                setListener();
            } else {
                // On failure the dialog is gone but no tabs are built; only the toast explains
                // why.
                Toast toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
                toast.show();
            }
        }
    }
}
