/*
 * Hosts three child activities as pages of a pager driven by a bottom radio-button tab bar, with
 * the same two-press back exit. createView starts each child through the local activity manager,
 * tags its decor view with a name and appends it to list, so the page indices are 0 message, 1
 * check and 2 my. A tab click moves the pager by index. A page change instead reads the page
 * view's tag to choose the tab, so that direction does not depend on position.
 */
package com.synotor.app.wisdomcheck.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.synotor.app.wisdomcheck.R;
import com.synotor.app.wisdomcheck.view.MyViewPager;

import java.util.ArrayList;
import java.util.List;

public class HomeBottomGyActivity extends ActivityGroup implements RadioGroup.OnCheckedChangeListener {
    private RadioGroup mRadGrp;
    private MyViewPager mViewPager;
    /**
     * Page views in index order. The adapter and onCheckedChanged both rely on this order.
     */
    private List<View> list = new ArrayList<View>();
    private View messageView = null,wuliuView = null,checkView = null,myView = null;
    private PagerAdapter pagerAdapter= null;
    /**
     * Back presses since the last timed reset. At 0 the next press only warns.
     */
    private int goback=0;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_homebottom_gy);
        initView();
        mRadGrp = (RadioGroup) findViewById(R.id.tab_rg);
        mRadGrp.setOnCheckedChangeListener(this);
    }

    private void initView() {
        mViewPager = (MyViewPager) findViewById(R.id.FramePager);
        createView();
        pagerAdapter = new PagerAdapter(){

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view==object;
            }

            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the view from the container only, so instantiateItem later adds the same
                // instance back.
                container.removeView(list.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View v = list.get(position);
                container.addView(v);
                return v;
            }

        };
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setScrollble(false);
        // Set before the listener is attached, so this first selection checks no tab and does not
        // touch mRadGrp, which is still unassigned.
        mViewPager.setCurrentItem(0);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Reads the tag set in createView. Every page must carry a tag, since toString is
                // called on it directly.
                String flag = list.get(position).getTag().toString();
                // A tag that matches no case leaves the tab bar unchanged.
                switch (flag){
                    case "message":
                        mRadGrp.check(R.id.tab_message);
                        break;
                    case "check":
                        mRadGrp.check(R.id.tab_check);
                        break;
                    case "my":
                        mRadGrp.check(R.id.tab_my);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private void createView() {

        Intent messageIntent = new Intent(HomeBottomGyActivity.this,
                TabMessageActivity.class);
        messageView = getLocalActivityManager().startActivity("message", messageIntent)
                .getDecorView();

        // The tag must match a case in onPageSelected for the tab bar to follow this page.
        messageView.setTag("message");
        list.add(messageView);

        Intent checkIntent=new Intent(HomeBottomGyActivity.this, TabCheckActivity.class);
        checkView=getLocalActivityManager().startActivity("check", checkIntent).getDecorView();
        checkView.setTag("check");
        list.add(checkView);
        Intent myIntent=new Intent(HomeBottomGyActivity.this, TabMyActivity.class);
        myView=getLocalActivityManager().startActivity("my", myIntent).getDecorView();
        myView.setTag("my");
        list.add(myView);
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkId) {
        // Indices follow the order in createView: message is 0, check is 1 and my is 2.
        switch (checkId) {
            case R.id.tab_message:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.tab_my:
                mViewPager.setCurrentItem(2);
                break;
            case R.id.tab_check:
                mViewPager.setCurrentItem(1);
                break;

            default:
                break;
        }

    }

    public void onBackPressed() {
        // The first press (goback 0) only shows a toast. A press before the reset finishes the
        // activity.
        if (goback == 0) {
            Toast.makeText(HomeBottomGyActivity.this, "再按一次退出", Toast.LENGTH_SHORT)
                    .show();
        } else {
            finish();
        }
        // Each press raises the counter and posts its own reset after 2000 ms. Presses at 0 s and
        // 1.5 s finish, while presses at 0 s and 2.5 s only warn twice.
        goback++;

        (new Handler()).postDelayed(new Runnable() {

            @Override
            public void run() {

                goback = 0;
            }
        }, 2000);
    }

}
