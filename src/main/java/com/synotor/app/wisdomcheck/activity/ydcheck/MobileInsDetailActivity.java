/*
 * Builds a five-tab detail screen from a RadioGroup strip, a sliding indicator image and a
 * ViewPager. onCreate sizes the indicator to one tab's width, fills the group with one RadioButton
 * per tabTitle entry and gives the pager an adapter that makes one fragment per tab. setListener
 * then links the two in both directions: selecting a page clicks the matching button, and checking
 * a button slides the indicator under it and turns the pager. Button ids equal tab indexes, so a
 * checked id serves as both child index and page number, and setListener must run after the
 * buttons exist.
 */
package com.synotor.app.wisdomcheck.activity.ydcheck;

import android.content.Context;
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
import android.widget.TextView;

import com.synotor.app.wisdomcheck.R;
import com.synotor.app.wisdomcheck.fragment.ydcheck.BaseFragment;
import com.synotor.app.wisdomcheck.fragment.ydcheck.ContainnerFragment;
import com.synotor.app.wisdomcheck.fragment.ydcheck.DocFragment;
import com.synotor.app.wisdomcheck.fragment.ydcheck.GoodsFragment;
import com.synotor.app.wisdomcheck.fragment.ydcheck.HistoryFragment;

/**
 * 报关单明细：MobileInsAdapter 查询 queryInfoByNo 后放入 Config.mData，各标签页从中取数据
 */
public class MobileInsDetailActivity extends FragmentActivity {
    /**
     * Public and static so the nested adapter's getCount reads the same length; a new title also
     * needs its own case in TabFragmentPagerAdapter.getItem, or its page falls to the default
     * branch and shows a HistoryFragment.
     */
    public static String[] tabTitle = new String[]{"基本信息", "集装箱", "商品", "随附单据", "操作历史"};
    private RadioGroup rg_nav_content;
    private ImageView iv_nav_indicator;
    private ViewPager mViewPager;
    /**
     * Pixel x offset where the indicator sits now, used as the start of the next slide; 0 matches
     * the first tab.
     */
    private int currentIndicatorLeft = 0;
    /**
     * Width of one tab in pixels; on a 1080 px wide screen it is 1080 / 5 = 216, and integer
     * division drops any remainder.
     */
    private int indicatorWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobile_ins_from);
        ((TextView) findViewById(R.id.fragment_title)).setText("报关单详情");
        rg_nav_content = (RadioGroup) findViewById(R.id.rg_nav_content);
        iv_nav_indicator = (ImageView) findViewById(R.id.iv_nav_indicator);
        mViewPager = (ViewPager) findViewById(R.id.mViewPager);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        indicatorWidth = dm.widthPixels / tabTitle.length;
        // The indicator gets the same width as each button, so it covers exactly one tab.
        ViewGroup.LayoutParams cursor_Params = iv_nav_indicator.getLayoutParams();
        cursor_Params.width = indicatorWidth;
        iv_nav_indicator.setLayoutParams(cursor_Params);

        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Clears any buttons the layout already holds so child index i is tab i and nothing else
        // sits in the group.
        rg_nav_content.removeAllViews();
        for (int i = 0; i < tabTitle.length; i++) {
            RadioButton rb = (RadioButton) inflater.inflate(R.layout.nav_radiogroup_item, null);
            // The id is the tab index; onCheckedChanged relies on this to use checkedId directly
            // as child index and page position.
            rb.setId(i);
            rb.setText(tabTitle[i]);
            // Buttons get the indicator's width so a button's getLeft() is where the indicator
            // must move, e.g. 2 * 216 = 432 for the third tab.
            rb.setLayoutParams(new ViewGroup.LayoutParams(indicatorWidth, ViewGroup.LayoutParams.MATCH_PARENT));
            rg_nav_content.addView(rb);
        }
        mViewPager.setAdapter(new TabFragmentPagerAdapter(getSupportFragmentManager()));
        setListener();
    }

    private void setListener() {
        ((RadioButton) rg_nav_content.getChildAt(0)).setChecked(true);

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Guards against a page with no matching button; performClick checks the button,
                // which fires onCheckedChanged below and moves the pager to the page it is already
                // on.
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
                // getChildAt returns null for an id outside 0..4, such as -1 when the group's
                // check is cleared, so such events are ignored.
                if (rg_nav_content.getChildAt(checkedId) != null) {
                    // Slides from the stored offset to the chosen button's left edge; going from
                    // tab 0 to tab 2 on a 1080 px screen animates x from 0 to 432.
                    TranslateAnimation animation = new TranslateAnimation(currentIndicatorLeft, ((RadioButton) rg_nav_content
                            .getChildAt(checkedId)).getLeft(), 0f, 0f);
                    animation.setInterpolator(new LinearInterpolator());
                    animation.setDuration(100);
                    // A view animation does not move the view itself, so fillAfter keeps the
                    // indicator drawn at the end point once the 100 ms slide ends.
                    animation.setFillAfter(true);

                    iv_nav_indicator.startAnimation(animation);
                    mViewPager.setCurrentItem(checkedId);
                    // Saved after starting the animation so the next slide begins where this one
                    // ends.
                    currentIndicatorLeft = ((RadioButton) rg_nav_content.getChildAt(checkedId)).getLeft();
                }
            }
        });
    }

    /**
     * Has the single View parameter of a layout click handler and acts like the system back key.
     */
    public void back(View view) {
        this.onBackPressed();
    }

    /**
     * Static, so it holds no reference to the activity; it only needs the static tabTitle.
     */
    public static class TabFragmentPagerAdapter extends FragmentPagerAdapter {

        public TabFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // A new fragment is built per call; FragmentPagerAdapter only asks for a position
            // whose fragment is not already in the manager, and every position above 3 lands on
            // the default branch.
            switch (position) {
                case 0:
                    return new BaseFragment();//基本信息
                case 1:
                    return new ContainnerFragment();//集装箱
                case 2:
                    return new GoodsFragment();//商品
                case 3:
                    return new DocFragment();//随附单据
                default:
                    return new HistoryFragment();//操作历史
            }
        }

        @Override
        public int getCount() {
            return tabTitle.length;
        }

    }
}
