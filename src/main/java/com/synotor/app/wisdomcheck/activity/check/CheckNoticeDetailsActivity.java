/*
 * Shows one inspection notice, chosen by the examRecId extra, as tabbed pages in a ViewPager under
 * a radio-button tab strip. The user type picks the tabs: type "1" gets check and confirm pages,
 * and every other type also gets a goods page in the middle. onCreate finds the views, builds tab
 * buttons sized to the screen, shows a progress dialog and runs GetInfoTask. Only a successful
 * load attaches the pager adapter, whose fragments are built from the loaded examNotify. The tab
 * strip and the pager follow each other: a swipe clicks the matching button, and checking a button
 * moves the indicator and the page.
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
import com.synotor.app.wisdomcheck.fragment.CheckFragment;
import com.synotor.app.wisdomcheck.fragment.ConfirmInfoFragment;
import com.synotor.app.wisdomcheck.fragment.GoodFragment;
import com.synotor.app.wisdomcheck.middle.DataWare;
import com.synotor.app.wisdomcheck.utils.ToolUtils;
import com.synotor.app.wisdomcheck.view.SyncHorizontalScrollView;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查验通知单 明细
 */
public class CheckNoticeDetailsActivity extends FragmentActivity implements
		View.OnClickListener {

	/**
	 * Static, so every instance shares it. Each onCreate rebuilds it, and getCount and the tab
	 * buttons both depend on it.
	 */
	public static String[] tabTitle;
	private ExamNotify examNotify;
	private String examRecId;
	private TabFragmentPagerAdapter mAdapter;
	private ProgressDialog pd;
	private String msg = "";
	private LayoutInflater mInflater;
	private RadioGroup rg_nav_content;// 上部tab
	private ImageView iv_nav_indicator;// 动画导航条图片
	private ImageView iv_nav_left;// 向左箭头
	private ImageView iv_nav_right;// 向右箭头
	private RelativeLayout rl_nav;
	private ViewPager mViewPager;
	private SyncHorizontalScrollView my_horscrollview;// tab水平滑动控件
	/**
	 * Also used as the width of each tab button, so a button's left edge is where the indicator
	 * should slide.
	 */
	private int indicatorWidth;// 每个tab页对应的指示条宽度
	/**
	 * Start x of the next indicator animation, updated after each tab switch.
	 */
	private int currentIndicatorLeft = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Fragments are not restored (their data lives only in fields); the reload builds the pages again.
		super.onCreate(null);
		setContentView(R.layout.check_jobmanage_details);
		Intent intent = getIntent();
		// A missing extra becomes "" so the detail request never sends a null id.
		examRecId = intent.getStringExtra("examRecId") == null ? "" : intent
				.getStringExtra("examRecId");
		// getItem repeats this test to map positions, so the two must stay in step. Position 1 is
		// the confirm page for type "1" but the goods page otherwise.
		if (Config.user.getUSER_TYPE().equals("1"))
			tabTitle = new String[] { "查验信息", "确认信息" };
		else
			tabTitle = new String[] { "查验信息", "商品信息", "确认信息" };
		// Views must be found before initView uses them, and initView must create the tab buttons
		// before setListener checks the first one.
		findViewById();
		initView();
		setListener();
	}

	/**
	 * Checks the first button before any listener is attached, so no animation or page change runs
	 * for the starting tab.
	 */
	private void setListener() {
		((RadioButton) (rg_nav_content.getChildAt(0))).setChecked(true);

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// A swipe goes through the button click so the indicator moves the same way as for
				// a tap. A position with no matching button is ignored.
				if (rg_nav_content != null
						&& rg_nav_content.getChildCount() > position) {
					((RadioButton) rg_nav_content.getChildAt(position))
							.performClick();// 通过代码模拟用户点击
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		rg_nav_content
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group,
							int checkedId) {
						// checkedId can be used as a child index because initNavigationHSV gives
						// each button its index as its id.
						if (rg_nav_content.getChildAt(checkedId) != null) {
							TranslateAnimation animation = new TranslateAnimation(
									currentIndicatorLeft,
									((RadioButton) rg_nav_content
											.getChildAt(checkedId)).getLeft(),
									0f, 0f);
							animation.setInterpolator(new LinearInterpolator());
							animation.setDuration(100);
							// A TranslateAnimation does not move the view's layout, so fillAfter
							// keeps the indicator drawn at the new tab after the 100 ms slide.
							animation.setFillAfter(true);

							// 执行位移动画
							iv_nav_indicator.startAnimation(animation);

							mViewPager.setCurrentItem(checkedId);// ViewPager
																	// 跟随一起
																	// 切换

							// 记录当前指示条的位置
							currentIndicatorLeft = ((RadioButton) rg_nav_content
									.getChildAt(checkedId)).getLeft();

							// The strip scrolls only when there are more than four tabs, which the
							// two- and three-tab sets here never reach. With tab width w, checking
							// tab 3 scrolls to 3w − 2w = w, which keeps the checked tab third from
							// the left.
							if (tabTitle.length > 4)
								my_horscrollview
										.smoothScrollTo(
												((checkedId > 1) ? ((RadioButton) rg_nav_content
														.getChildAt(checkedId))
														.getLeft() : 1)
														- ((RadioButton) rg_nav_content
																.getChildAt(2))
																.getLeft(), 1);
						}
					}
				});
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// 初始化 底部动画横条 大小
		if (tabTitle.length > 4) {
			// Above four tabs, each tab takes a quarter of the screen and the right arrow appears.
			// Otherwise the width is split evenly: on a 1080 px screen with three tabs, each tab
			// is 360 px.
			indicatorWidth = dm.widthPixels / 4;
			iv_nav_right.setVisibility(View.VISIBLE);
		} else {
			indicatorWidth = dm.widthPixels / tabTitle.length;
		}
		ViewGroup.LayoutParams cursor_Params = iv_nav_indicator
				.getLayoutParams();
		cursor_Params.width = indicatorWidth;// 初始化滑动下标的宽
		iv_nav_indicator.setLayoutParams(cursor_Params);

		// 水平滚动控件
		my_horscrollview.setSomeParam(rl_nav, iv_nav_left, iv_nav_right, this);

		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initNavigationHSV();

		// The dialog cannot be dismissed by the user. onPostExecute dismisses it whether the load
		// succeeds or fails.
		pd = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
		pd.setTitle("请稍候");
		pd.setMessage("正在连接服务器......");
		pd.setCancelable(false);
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		new GetInfoTask().execute();
	}

	/**
	 * 初始化 动态加载 水平 的nav
	 */
	private void initNavigationHSV() {
		rg_nav_content.removeAllViews();// 必须清空
		for (int i = 0; i < tabTitle.length; i++) {
			RadioButton rb = (RadioButton) mInflater.inflate(
					R.layout.nav_radiogroup_item, null);
			// The id is the tab's index, and onCheckedChanged relies on this to reach both the
			// button and the page.
			rb.setId(i);
			rb.setText(tabTitle[i]);
			rb.setLayoutParams(new ViewGroup.LayoutParams(indicatorWidth,
					ViewGroup.LayoutParams.MATCH_PARENT));

			rg_nav_content.addView(rb);
		}
	}

	private void findViewById() {
		((TextView) findViewById(R.id.title_tv)).setText("详细信息");
		ImageButton title_back_ib = (ImageButton) findViewById(R.id.title_back_ib);
		title_back_ib.setVisibility(View.VISIBLE);
		title_back_ib.setOnClickListener(this);

		rl_nav = (RelativeLayout) findViewById(R.id.rl_nav);
		my_horscrollview = ((SyncHorizontalScrollView) findViewById(R.id.my_horscrollview));
		rg_nav_content = ((RadioGroup) findViewById(R.id.rg_nav_content));
		iv_nav_indicator = ((ImageView) findViewById(R.id.iv_nav_indicator));
		iv_nav_left = ((ImageView) findViewById(R.id.iv_nav_left));
		iv_nav_right = ((ImageView) findViewById(R.id.iv_nav_right));
		mViewPager = (ViewPager) findViewById(R.id.mViewPager);

	}

	/**
	 * Tab页面
	 */
	public class TabFragmentPagerAdapter extends FragmentPagerAdapter {
		private Context context;

		public TabFragmentPagerAdapter(FragmentManager fm, Context context) {
			super(fm);
			this.context = context;
		}

		@Override
		public Fragment getItem(int position) {
			Fragment ft = null;
			// Returns null for any position outside the user type's tab set.
			if (Config.user.getUSER_TYPE().equals("1")) {
				switch (position) {
				case 0:
					ft = new CheckFragment(context, examNotify.getHead(),
							examNotify.getContainer());
					break;
				case 1:
					ft = new ConfirmInfoFragment(context, examRecId);
					break;
				default:
					break;
				}
			} else {
				switch (position) {
				case 0:
					ft = new CheckFragment(context, examNotify.getHead(),
							examNotify.getContainer());
					break;
				case 1:
					ft = new GoodFragment(context, examNotify.getList());
					break;
				case 2:
					ft = new ConfirmInfoFragment(context, examRecId);
					break;
				default:
					break;
				}
			}
			return ft;
		}

		@Override
		public int getCount() {
			// Uses the same array that built the tab buttons, so the page count matches the button
			// count.
			return tabTitle.length;
		}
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

	private class GetInfoTask extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected Boolean doInBackground(Void... params) {
			Boolean res = true;
			try {
				Gson gson = new Gson();
				DataWare dataWare = new DataWare();
				Map<String, String> pa = new HashMap<String, String>();
				pa.put("id", examRecId);
				JSONObject result = dataWare.GetSaveById(
						CheckNoticeDetailsActivity.this, pa,
						Config.user.getTonken(), "getExamNotifyDetail");
				Boolean ressuccess = result.getBoolean("IsSuccess");
				String resultJson = result.getString("Result");
				// Starts from an empty object so examNotify is not null even when the load fails.
				examNotify = new ExamNotify();
				// Success needs both IsSuccess and a non-empty Result. Otherwise the server's
				// Message is kept for the toast, and a missing field ends up in the JSONException
				// branch.
				if (ressuccess && !ToolUtils.isNullOrEmpty(resultJson)) {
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
			// The adapter is only made after loading ends, because getItem reads examNotify to
			// build the fragments; a failed load builds no pages.
			if (success) {
				mAdapter = new TabFragmentPagerAdapter(
						getSupportFragmentManager(),
						CheckNoticeDetailsActivity.this);
				mViewPager.setAdapter(mAdapter);
				// A limit of 2 keeps both neighbours of the current page alive, so with at most
				// three tabs no fragment is rebuilt when switching.
				mViewPager.setOffscreenPageLimit(2);
			}
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
			// After a failed load the pager has no adapter and stays empty, and only the message
			// is shown.
			if (!success) {
				Toast toast = Toast.makeText(CheckNoticeDetailsActivity.this,
						msg, Toast.LENGTH_SHORT);
				toast.show();
			}
		}

	}
}
