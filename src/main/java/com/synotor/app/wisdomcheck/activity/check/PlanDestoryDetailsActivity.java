/*
 * Shows the detail of one appointment, chosen by the examRecId extra, as swipeable pages under a
 * tab strip of radio buttons with a sliding indicator. The tab set depends on the user type: type
 * "1" gets three tabs, and any other type gets four, adding one built from examNotify.getList().
 * onCreate looks up the views, sizes the tabs and indicator, shows a progress dialog, and starts
 * two background loads. One load fills examReseOperations with operation records and the other
 * fills examNotify with the detail. Only a successful detail load creates the pager adapter, whose
 * fragments read both fields. Selecting a button moves the indicator and pager, and swiping the
 * pager clicks the matching button.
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
import com.synotor.app.wisdomcheck.fragment.AppointInfoFragment;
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

/**
 * 预约作废详细信息界面
 */

public class PlanDestoryDetailsActivity extends FragmentActivity implements
		View.OnClickListener {

	private RelativeLayout rl_nav;
	private SyncHorizontalScrollView my_horscrollview; // 上方切换的滚动框
	private RadioGroup rg_nav_content;

	private ImageView iv_nav_indicator;		// 动画图片
	private ImageView iv_nav_left;
	private ImageView iv_nav_right;
	private ViewPager mViewPager;

	private TabFragmentPagerAdapter mAdapter;
	// 每个标签的宽度
	private int indicatorWidth;
	/** 当前Indicator的x轴 */
	private int currentIndicatorLeft = 0;

	// 标题
	public static String[] tabTitle;
	/**
	 * Is "" when the extra is absent; it is sent as the id to both server calls.
	 */
	private String examRecId;
	private ExamNotify examNotify;
	private List<ExamReseOperation> examReseOperations=new ArrayList<ExamReseOperation>();
	private LayoutInflater mInflater;

	private ProgressDialog pd;
	// 服务器返回的结果
	private String msg = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Fragments are not restored (their data lives only in fields); the reload builds the pages again.
		super.onCreate(null);
		setContentView(R.layout.check_jobmanage_details);
		Intent intent = getIntent();
		examRecId = intent.getStringExtra("examRecId") == null ? "" : intent
				.getStringExtra("examRecId");

		// tabTitle is static and rebuilt on each onCreate. Its length sets the tab widths, the
		// number of buttons and the pager's page count.
		if (Config.user.getUSER_TYPE().equals("1")) {
			tabTitle = new String[] { "查验信息", "预约作废","操作记录"  };
		}else{
			tabTitle = new String[] { "查验信息", "商品信息", "预约作废","操作记录" };
		}
		// This order is required. initView needs the views and tabTitle, and setListener checks
		// the first button, which exists only after initNavigationHSV has run inside initView.
		findViewById();
		initView();
		setListener();
		((TextView) findViewById(R.id.title_tv)).setText("详细信息");
		ImageButton title_back_ib = (ImageButton) findViewById(R.id.title_back_ib);
		title_back_ib.setVisibility(View.VISIBLE);
		title_back_ib.setOnClickListener(this);

	}

	/**
	 * 绑定监听
	 * 
	 */
	private void setListener() {
		// 高亮第一个标签
		((RadioButton) rg_nav_content.getChildAt(0)).setChecked(true);
		// 为viewpage绑定滑动监听
		mViewPager.setOffscreenPageLimit(2);
		// A swipe fires onPageSelected, which clicks the matching button. That runs
		// onCheckedChanged, which calls setCurrentItem for the page already shown, so the strip
		// follows the pager.
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageSelected(int position) {
						if (rg_nav_content != null
								&& rg_nav_content.getChildCount() > position) {
							((RadioButton) rg_nav_content.getChildAt(position))
									.performClick();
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
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// checkedId is the button's index, because initNavigationHSV sets each id
						// to i. The same number is used as the child index and as the pager page.
						if (rg_nav_content.getChildAt(checkedId) != null) {
							// Slides from the last recorded x to the new button's left. Example:
							// four tabs on a 1080-pixel screen are 270 wide, so if the buttons sit
							// side by side from x 0, going from tab 0 to tab 2 slides from 0 to
							// 540.
							TranslateAnimation animation = new TranslateAnimation(
									currentIndicatorLeft,
									((RadioButton) rg_nav_content
											.getChildAt(checkedId)).getLeft(),

									0f, 0f);
							animation.setInterpolator(new LinearInterpolator());
							// 0.1秒
							animation.setDuration(100);
							// 动画终止时停留在最后一帧～不然会回到没有执行前的状态
							animation.setFillAfter(true);
							// 执行位移动画
							iv_nav_indicator.startAnimation(animation);
							mViewPager.setCurrentItem(checkedId); // ViewPager
																	// 跟随一起
																	// 切换

							// 记录当前 前头的位置
							currentIndicatorLeft = ((RadioButton) rg_nav_content
									.getChildAt(checkedId)).getLeft();
							// Only when there are more than four tabs does the strip scroll, to
							// the selected button's left minus the third button's left. For the
							// first two tabs the target is 1 minus that left.
							if (tabTitle.length > 4) {
								my_horscrollview.smoothScrollTo(
										((checkedId > 1) ? (((RadioButton) rg_nav_content
												.getChildAt(checkedId))
												.getLeft()) : 1)
												- ((RadioButton) rg_nav_content
														.getChildAt(2))
														.getLeft(), 1);
							}
						}
					}
				});
	}

	private void initView() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 默认显示4个标签的宽度，多了进行滚动显示
		if (tabTitle.length > 4) {
			// With more than four tabs, each is a quarter of the screen wide and the right arrow
			// shows that the strip scrolls.
			indicatorWidth = dm.widthPixels / 4;
			iv_nav_right.setVisibility(View.VISIBLE);
		} else {
			// Example: four tabs on a 1080-pixel-wide screen make the tabs and indicator 270
			// pixels wide, and three make them 360.
			indicatorWidth = dm.widthPixels / tabTitle.length;
		}

		ViewGroup.LayoutParams cursor_Params = iv_nav_indicator
				.getLayoutParams();
		cursor_Params.width = indicatorWidth;
		iv_nav_indicator.setLayoutParams(cursor_Params);

		my_horscrollview
				.setSomeParam(rl_nav, iv_nav_left, iv_nav_right, this);

		mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		initNavigationHSV();

		pd = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
		pd.setTitle("请稍候");
		pd.setMessage("正在连接服务器......");
		pd.setCancelable(false);
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		// Both tasks use execute(), which on the default serial executor runs them one after the
		// other, operations first. Only GetInfoTask closes the dialog and builds the pages.
		new GetOperationTask().execute();
		new GetInfoTask().execute();
	}

	/**
	 * @Title: initNavigationHSV
	 * @Description: 初始化标题栏
	 */
	private void initNavigationHSV() {
		rg_nav_content.removeAllViews();
		for (int i = 0; i < tabTitle.length; i++) {
			RadioButton rb = (RadioButton) mInflater.inflate(
					R.layout.nav_radiogroup_item, null);
			rb.setId(i);
			rb.setText(tabTitle[i]);
			rb.setLayoutParams(new ViewGroup.LayoutParams(indicatorWidth,
					ViewGroup.LayoutParams.MATCH_PARENT));
			rg_nav_content.addView(rb);
		}
	}

	/**
	 * 初始化组件
	 * 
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
	 * ViewPage适配器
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
			// Each position must map to the same tab as tabTitle's order for this user type. A
			// position outside the switch returns null.
			if (Config.user.getUSER_TYPE().equals("1")) {
				switch (position) {
				case 0:
					ft = new CheckFragment(context, examNotify.getHead(),
							examNotify.getContainer());
					break;
				case 1:
					ft = new AppointInfoFragment(context,examRecId);
					break;
				case 2:
					// Receives the list object that GetOperationTask adds to, not a copy made
					// here.
					ft = new OperationFragment(context, examNotify.getHead(),
							examReseOperations);
					break;
				}
			}else{
				switch (position) {
				case 0:
					ft = new CheckFragment(context, examNotify.getHead(),
								examNotify.getContainer());
					break;
				case 1:
					ft=new GoodFragment(context,examNotify.getList());
					break;
				case 2:
					ft = new AppointInfoFragment(context,examRecId);
					break;
				case 3:
					ft = new OperationFragment(context, examNotify.getHead(),
							examReseOperations);
					break;
				}
				
			}
			
			return ft;
		}

		@Override
		public int getCount() {
			return tabTitle.length;
		}

	}
	private class GetInfoTask extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected Boolean doInBackground(Void... params) {
			boolean res = true;
			try {
				Gson gson = new Gson();
				String  resultJson= "";
				DataWare dataWare = new DataWare();
				Map<String, String> pa = new HashMap<String, String>();
				pa.put("id", examRecId);
				JSONObject result = dataWare.GetSaveById(
						PlanDestoryDetailsActivity.this, pa,
						Config.user.getTonken(), "getExamNotifyDetail");
				boolean ressuccess = result.getBoolean("IsSuccess");
				// getString throws JSONException when Result is missing, which lands in the catch
				// with res false.
				resultJson=result.getString("Result");
				// On failure an empty ExamNotify is kept rather than an earlier detail.
				examNotify = new ExamNotify();
				if (ressuccess && !ToolUtils.isNullOrEmpty(resultJson)) {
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
			// The adapter is created only after the detail call, and only when it succeeded.
			if (success) {
				mAdapter = new TabFragmentPagerAdapter(
						getSupportFragmentManager(), PlanDestoryDetailsActivity.this);
				mViewPager.setAdapter(mAdapter);
			}
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
			if (!success) {
				Toast toast = Toast.makeText(PlanDestoryDetailsActivity.this, msg,
						Toast.LENGTH_SHORT);
				toast.show();

			}
		}
	}
	private class GetOperationTask extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected Boolean doInBackground(Void... params) {
			boolean res = true;
			try {
				Gson gson = new Gson();
				Boolean succlist = true;

				DataWare dataWare = new DataWare();
				Map<String, String> pa = new HashMap<String, String>();
				pa.put("id", examRecId);
				JSONObject result = dataWare.GetSaveById(
						PlanDestoryDetailsActivity.this, pa,
						Config.user.getTonken(), "getOperationRecordList");
				succlist = result.getBoolean("IsSuccess");
				// Records are appended to the shared list. An empty array leaves it empty.
				if (succlist) {
					JSONArray jsonArray = result.getJSONArray("Result");
					if (jsonArray.length() > 0) {
						for (int i = 0; i < jsonArray.length(); i++) {
							ExamReseOperation examReseOperation = gson
									.fromJson(jsonArray.get(i).toString(),
											ExamReseOperation.class);
							if (examReseOperation != null)
								examReseOperations.add(examReseOperation);
						}
					}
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
			// A failed operations load only shows its message. The pages are still built if the
			// detail load succeeds.
			if (!success) {
				Toast toast = Toast.makeText(PlanDestoryDetailsActivity.this, msg,
						Toast.LENGTH_SHORT);
				toast.show();

			}
		}
	}
}
