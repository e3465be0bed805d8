/*
 * Hosts four child activities as pages of one pager and keeps that pager in step with a bottom
 * radio-button tab bar. createView starts each child through the local activity manager and stores
 * its decor view in list, and that order fixes each page index. The adapter hands out those same
 * views. A tab click moves the pager in onCheckedChanged, and a page change checks the matching
 * tab. Back must be pressed twice within two seconds to finish. GetMenuTask builds listmenu from a
 * JSON menu tree held inline.
 */
package com.synotor.app.wisdomcheck.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.synotor.app.wisdomcheck.R;
import com.synotor.app.wisdomcheck.domain.MenuTestBean;
import com.synotor.app.wisdomcheck.view.MyViewPager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeBottomEntActivity extends ActivityGroup implements
        RadioGroup.OnCheckedChangeListener {
    private RadioGroup mRadGrp;
    private MyViewPager mViewPager;
    /**
     * Decor views of the child activities in page order: index 0 message, 1 wuliu, 2 check, 3 my.
     * getCount and both the tab-to-page and page-to-tab maps depend on this order.
     */
    private List<View> list = new ArrayList<View>();
    private View messageView;
    private View wuliuView;
    private View checkView;
    private View myView;
    private PagerAdapter pagerAdapter;
    /**
     * Back presses since the last timed reset. At 0 the next press only warns, and any higher
     * value makes the next press finish the activity.
     */
    private int goback;
    /**
     * Handle of the running menu task, set back to null when the task ends or is cancelled.
     */
    private GetMenuTask mMenuTask = null;
    /**
     * Text shown by the failure toast in onPostExecute.
     */
    private String msg = "";
    /**
     * Top-level MenuTestBean entries from GetMenuTask. This is a raw List, and the task replaces
     * it with a new list on its background thread each time it runs.
     */
    public List listmenu;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homebottom_ent);
        // initView runs before mRadGrp is assigned. The page listener is attached only after
        // setCurrentItem(0), so no page callback reaches mRadGrp during setup.
        initView();
        mRadGrp = (RadioGroup) findViewById(R.id.tab_rg);
        mRadGrp.setOnCheckedChangeListener(this);
    }

    private void initView() {
        mViewPager = (MyViewPager) findViewById(R.id.FramePager);
        // The views must exist before the adapter is set, because getCount reads list.size().
        createView();
        pagerAdapter = new PagerAdapter() {

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as the key, so an identity check is
                // enough.
                return view == object;
            }

            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position,
                                    Object object) {
                // Detaches the cached view without dropping it from list, so instantiateItem can
                // later add the same instance back.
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
        // Selected before the listener below is registered, so this first selection checks no tab.
        mViewPager.setCurrentItem(0);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Inverse of onCheckedChanged, e.g. position 2 checks tab_check and 3 checks
                // tab_my. Both maps must change together if pages are reordered.
                switch (position) {
                    case 0:
                        mRadGrp.check(R.id.tab_message);
                        break;
                    case 1:
                        mRadGrp.check(R.id.tab_wuliu);
                        break;
                    case 2:
                        mRadGrp.check(R.id.tab_check);
                        break;
                    case 3:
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

        Intent messageIntent = new Intent(HomeBottomEntActivity.this, TabMessageActivity.class);
        // Starts the child under the id "message" and uses the decor view of its window as the
        // page.
        messageView = getLocalActivityManager().startActivity("message", messageIntent)
                .getDecorView();

        messageView.setTag(0);
        list.add(messageView);
        Intent wuliuIntent = new Intent();
        wuliuIntent.setClass(this, TabWuLiuActivity.class);
        wuliuView = getLocalActivityManager().startActivity("wuliu", wuliuIntent).getDecorView();
        wuliuView.setTag(1);
        list.add(wuliuView);
        Intent checkIntent = new Intent(HomeBottomEntActivity.this,
                TabCheckActivity.class);
        checkView = getLocalActivityManager().startActivity("check", checkIntent)
                .getDecorView();
        checkView.setTag(2);
        list.add(checkView);
        Intent myIntent = new Intent(HomeBottomEntActivity.this, TabMyActivity.class);
        myView = getLocalActivityManager().startActivity("my", myIntent)
                .getDecorView();
        myView.setTag(3);
        list.add(myView);
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkId) {
        // Each tab id moves to the index where createView added that tab's view, e.g. tab_check
        // goes to 2 and tab_my to 3.
        switch (checkId) {
            case R.id.tab_message:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.tab_wuliu:
                mViewPager.setCurrentItem(1);
                break;
            case R.id.tab_my:
                mViewPager.setCurrentItem(3);
                break;
            case R.id.tab_check:
                mViewPager.setCurrentItem(2);
                break;
            default:
                break;
        }

    }

    public void onBackPressed() {
        // The first press (goback 0) only shows a toast. A press before the reset runs finishes
        // the activity.
        if (goback == 0) {
            Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
        } else {
            finish();
        }
        // Each press raises the counter and posts its own reset 2 s later. Presses at 0 s and 1.5
        // s finish, while presses at 0 s and 2.5 s show the toast twice.
        goback++;
        (new Handler()).postDelayed(new Runnable() {

            public void run() {
                goback = 0;
            }
        }, 2000L);
    }

    /**
     * Parses the menu tree off the main thread into listmenu. onPostExecute then either runs
     * initView or shows msg.
     */
    public class GetMenuTask extends AsyncTask<Void, Void, Boolean> {

        protected Boolean doInBackground(Void... params) {
            try {
                Gson gson = new Gson();
                // Menu tree held inline as nested nodes with text, type, url and children fields.
                String resultjs = "{\"children\":[{\"children\":[{\"children\":[{\"text\":\"综合查询\",\"type\":\"\",\"url\":\"zonghe_query\"},{\"text\":\"待查验单证\",\"type\":\"\",\"url\":\"uncheck_decl\"}],\"text\":\"单证管理\",\"type\":\"\",\"url\":\"\"},{\"children\":[{\"text\":\"综合查询\",\"type\":\"\",\"url\":\"zonghe_query_pre\"}],\"text\":\"预检验管理\",\"type\":\"\",\"url\":\"\"},{\"children\":[{\"text\":\"综合查询\",\"type\":\"\",\"url\":\"zonghe_query_zhan\"}],\"text\":\"展示展销\",\"type\":\"\",\"url\":\"\"}],\"text\":\"物流\",\"type\":\"\",\"url\":\"\"},{\"children\":[{\"children\":[{\"text\":\"查验通知单\",\"type\":\"\",\"url\":\"check_checkinform\"}],\"text\":\"查验通知\",\"type\":\"\",\"url\":\"\"},{\"children\":[{\"text\":\"查验预约\",\"type\":\"\",\"url\":\"check_checkyuyue\"},{\"text\":\"预约作废\",\"url\":\"check_yuyuezuofei\"},{\"text\":\"预约计划\",\"url\":\"check_yuyueplan\"},{\"text\":\"预约查询\",\"url\":\"check_yuyuequery\"}],\"text\":\"预约管理\",\"url\":\"\"},{\"children\":[{\"text\":\"流程跟踪\",\"url\":\"check_liuchengtrack\"}],\"text\":\"流程跟踪\",\"url\":\"\"},{\"children\":[{\"text\":\"作业管理\",\"url\":\"check_workmanage\"},{\"text\":\"进场查验\",\"url\":\"check_incheck\"}],\"text\":\"作业管理\",\"url\":\"\"}],\"text\":\"查验\",\"url\":\"\"}],\"text\":\"审批端三级\",\"url\":\"\"}";
                JSONObject parseObject = new JSONObject(resultjs);
                // Only the root's children array is walked here; each top node is passed whole to
                // Gson.
                JSONArray jsonArray = parseObject.getJSONArray("children");
                listmenu = new ArrayList();
               if (jsonArray.length() > 0) // 如果返回结果不为空
                {

                    // Each element is turned back into JSON text with toString and converted by
                    // Gson. A null result is skipped.
                    for (int k = 0; k < jsonArray.length(); k++) {
                        // 一级
                        MenuTestBean m = gson.fromJson(jsonArray.get(k).toString(), MenuTestBean.class);
                        if (m != null) {
                            listmenu.add(m);
                        }

                    }

                }
            } catch (JSONException e) {
                // A JSON error is only printed. listmenu keeps whatever it held when the error
                // occurred.
                e.printStackTrace();
            }
            // Returns true on every path, including after a caught JSONException.
            return true;
        }


        protected void onPostExecute(Boolean success) {
            // Cleared first so the field no longer refers to a finished task.
            mMenuTask = null;
            if (success)
                initView();
            else {
                final Toast toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
                toast.show();
            }
        }

        protected void onCancelled() {
            mMenuTask = null;
        }

    }


}
