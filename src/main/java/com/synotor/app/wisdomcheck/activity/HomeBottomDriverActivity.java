/*
 * Builds the home screen's three tabs by starting three child activities through the
 * ActivityGroup's LocalActivityManager and showing their decor views as pages of a MyViewPager.
 * The RadioGroup and the pager follow each other both ways, with page indexes 0, 1 and 2 matching
 * the order createView adds views to list. Back must be pressed twice within two seconds of the
 * first press to close the screen. GetMenuTask parses a menu held in a string constant into
 * MenuTestBean objects stored in listmenu.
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

//首页底部导航菜单
public class HomeBottomDriverActivity extends ActivityGroup implements RadioGroup.OnCheckedChangeListener{

	private RadioGroup mRadGrp;
	private MyViewPager mViewPager;
	private List<View> list = new ArrayList<View>();
	private View messageView = null;
	private View wuliuView = null;
	private View myView = null;
	private PagerAdapter pagerAdapter = null;
	/**
	 * Number of Back presses since the last two-second reset; 0 means the next press only warns.
	 */
	private int goback = 0;
	/**
	 * Cleared by GetMenuTask when it finishes or is cancelled.
	 */
	private GetMenuTask mMenuTask = null;
	private String msg = "";
	private int currentItem=1;
    //菜单数据
	public List listmenu;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homebottom_driver);
		
		// Falls back to 1 when the starting intent has no "currentItem" extra.
		currentItem=getIntent().getIntExtra("currentItem", 1);
		
		initView();
		
		mRadGrp = (RadioGroup) findViewById(R.id.tab_rg);
		// Registered after initView, so setting the first page in initView does not go through
		// onCheckedChanged.
		mRadGrp.setOnCheckedChangeListener(this);
	}

	private void initView(){
		mViewPager = (MyViewPager) findViewById(R.id.FramePager);
		createView();

		pagerAdapter = new PagerAdapter() {
			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Identity is enough because instantiateItem returns the page view itself as the
				// key object.
				return view == object;
			}

			@Override
			public int getCount() {
				return list.size();
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
									Object object) {
				// Pages are views built once in createView, so removing one from the container
				// keeps it in list for the next instantiateItem.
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
		// The screen always opens on the first page here, whatever currentItem holds.
		mViewPager.setCurrentItem(0);

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {		
			@Override
			public void onPageSelected(int position) {
				// Turns a page index back into its tab id so the radio buttons follow page
				// changes; indexes outside 0 to 2 change nothing.
				switch (position) {
				case 0:
					mRadGrp.check(R.id.tab_message);
					break;
				case 1:
					mRadGrp.check(R.id.tab_wuliu);
					break;
				case 2:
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
		// Each child activity is started under its own id ("message", "wuliu", "my"), and its
		// view's tag equals its index in list.
		messageView = getLocalActivityManager().startActivity("message",
				new Intent(this, TabMessageActivity.class)).getDecorView();
		messageView.setTag(0);
		list.add(messageView);

		Intent wuliuIntent = new Intent();
		wuliuIntent.setClass(this, TabWuLiuActivity.class);
		wuliuView = getLocalActivityManager().startActivity("wuliu", wuliuIntent)
				.getDecorView();
		wuliuView.setTag(1);
		list.add(wuliuView);
		
		myView = getLocalActivityManager().startActivity("my",
				new Intent(this, TabMyActivity.class)).getDecorView();
		myView.setTag(2);
		list.add(myView);
		
	}
	

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Reverse of onPageSelected: each tab id picks the page at the same index as in list.
		switch (checkedId) {
		case R.id.tab_message:
			mViewPager.setCurrentItem(0);
			break;
		case R.id.tab_wuliu:
			mViewPager.setCurrentItem(1);
			break;
		case R.id.tab_my:
			mViewPager.setCurrentItem(2);
			break;
		default:
			break;
		}
	}

	/**
	 * 重写onBackPressed方法，监听两次返回按钮的使用，来判断访问退出
	 */
	@Override
	public void onBackPressed() {
		// Example: a press at 0 ms shows the toast and sets goback to 1; another press before 2000
		// ms finds 1 and finishes; after 2000 ms the reset sets it back to 0.
		if (goback == 0) {
			Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
		} else {
			finish();
		}
		goback++;
		// Each press schedules its own reset, so a reset from an earlier press can clear the
		// count.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				goback = 0;
			}
		}, 2000);
	}

	/**
	 * 解析内置的菜单数据
	 *
	 */
	public class GetMenuTask extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected Boolean doInBackground(Void... params) {
			Boolean res = true;
			try {
				Gson gson=new Gson();
				String resultjs="{\"children\":[{\"children\":[{\"children\":[{\"text\":\"综合查询\",\"type\":\"\",\"url\":\"zonghe_query\"},{\"text\":\"待查验单证\",\"type\":\"\",\"url\":\"uncheck_decl\"}],\"text\":\"单证管理\",\"type\":\"\",\"url\":\"\"},{\"children\":[{\"text\":\"综合查询\",\"type\":\"\",\"url\":\"zonghe_query_pre\"}],\"text\":\"预检验管理\",\"type\":\"\",\"url\":\"\"},{\"children\":[{\"text\":\"综合查询\",\"type\":\"\",\"url\":\"zonghe_query_zhan\"}],\"text\":\"展示展销\",\"type\":\"\",\"url\":\"\"}],\"text\":\"物流\",\"type\":\"\",\"url\":\"\"},{\"children\":[{\"children\":[{\"text\":\"查验通知单\",\"type\":\"\",\"url\":\"check_checkinform\"}],\"text\":\"查验通知\",\"type\":\"\",\"url\":\"\"},{\"children\":[{\"text\":\"查验预约\",\"type\":\"\",\"url\":\"check_checkyuyue\"},{\"text\":\"预约作废\",\"url\":\"check_yuyuezuofei\"},{\"text\":\"预约计划\",\"url\":\"check_yuyueplan\"},{\"text\":\"预约查询\",\"url\":\"check_yuyuequery\"}],\"text\":\"预约管理\",\"url\":\"\"},{\"children\":[{\"text\":\"流程跟踪\",\"url\":\"check_liuchengtrack\"}],\"text\":\"流程跟踪\",\"url\":\"\"},{\"children\":[{\"text\":\"作业管理\",\"url\":\"check_workmanage\"},{\"text\":\"进场查验\",\"url\":\"check_incheck\"}],\"text\":\"作业管理\",\"url\":\"\"}],\"text\":\"查验\",\"url\":\"\"}],\"text\":\"审批端三级\",\"url\":\"\"}";
				// Only the top-level "children" array of this string is read; nested entries are
				// left for Gson to map inside each MenuTestBean.
				JSONObject newresult=new JSONObject(resultjs);
				JSONArray jsonArray=newresult.getJSONArray("children");
				listmenu=new ArrayList();
				if(jsonArray.length() > 0){
					for (int i = 0; i < jsonArray.length(); i++) {
						// Each array element is turned back into JSON text and converted by Gson;
						// null results are skipped.
						MenuTestBean m=gson.fromJson(jsonArray.get(i).toString(),MenuTestBean.class);
						if(m!=null){
							listmenu.add(m);
						}
					}
				}
				
				res = true;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return res;
		}

		@Override
		protected void onPostExecute(final Boolean success) {
			// Clears the reference so the activity holds no finished task.
			mMenuTask = null;
			if (success) {
				// On success the pages are built again by initView, which calls createView.
				initView();
			} else {
		    	 Toast toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
		    	 toast.show();
			}
		}

		@Override
		protected void onCancelled() {
			mMenuTask = null;
		}
	}
	
}
