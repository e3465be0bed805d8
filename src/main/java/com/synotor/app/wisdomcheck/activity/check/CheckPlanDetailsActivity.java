/*
 * Shows the detail of one inspection record, identified by the examRecId extra, as swipeable tabs
 * under a row of radio buttons with a sliding indicator. onCreate picks the tab titles from the
 * user type (three tabs for type "1", four otherwise) and builds one radio button per title. It
 * then starts GetOperationTask and GetInfoTask behind a progress dialog. The pager adapter is
 * created only when GetInfoTask succeeds, and its fragments are built from examNotify, examRecId
 * and the operation list that those tasks fill. Buttons and pages are kept in step both ways: each
 * button's id equals its page index, so selecting a page clicks the button and checking a button
 * moves the pager.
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
import com.synotor.app.wisdomcheck.fragment.YuyueInfoFragment;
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

public class CheckPlanDetailsActivity extends FragmentActivity implements
		View.OnClickListener {
	private RelativeLayout rl_nav;
	private SyncHorizontalScrollView my_horscrollview;
	private RadioGroup rg_nav_content;
	private ImageView iv_nav_indicator;
	private ImageView iv_nav_left;
	private ImageView iv_nav_right;
	private ViewPager mViewPager;

	private TabFragmentPagerAdapter mAdapter;
	private LayoutInflater mInflater;
	private int indicatorWidth;// 指示块宽度
	private int currentIndicatorLeft = 0;// 指示块当前左边距

	private ExamNotify examNotify;
	private ProgressDialog pd;
	private String examRecId;

	private String msg = "";
	private List<ExamReseOperation> examReseOperations = new ArrayList<ExamReseOperation>();

	/**
	 * Static and replaced in each onCreate. getCount and the tab bar read it, and its order must
	 * match the positions handled in getItem.
	 */
	public static String[] tabTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Fragments are not restored (their data lives only in fields); the reload builds the pages again.
		super.onCreate(null);
		setContentView(R.layout.check_jobmanage_details);
		Intent intent = getIntent();
		examRecId = (intent.getStringExtra("examRecId") == null) ? "" : intent
				.getStringExtra("examRecId");
		// User type "1" gets no goods tab. getItem repeats this same test to map positions, so
		// position 1 is the reservation tab for that type and the goods tab otherwise.
		if (Config.user.getUSER_TYPE().equals("1")) {
			tabTitle = new String[] { "查验信息", "预约信息", "操作记录" };
		} else {
			tabTitle = new String[] { "查验信息", "商品信息", "预约信息", "操作记录" };
		}
		findViewById();
		initView();
		setListener();
		TextView title_tv = (TextView) this.findViewById(R.id.title_tv);
		title_tv.setText("详细信息");
		ImageButton title_back_ib = (ImageButton) this
				.findViewById(R.id.title_back_ib);
		title_back_ib.setVisibility(View.VISIBLE);
		title_back_ib.setOnClickListener(this);
	}

	/**
	 * 设置控件监听
	 */
	private void setListener() {
		// The first button is checked before the change listener is attached, so this initial
		// check moves neither the indicator nor the pager.
		RadioButton rb_select = (RadioButton) rg_nav_content.getChildAt(0);
		rb_select.setChecked(true);
		// Keeps up to two pages on each side of the current one alive. With four tabs and page 1
		// shown, every other page is kept.
		mViewPager.setOffscreenPageLimit(2);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Guards against a position with no matching button. performClick checks the
				// button, which runs the checked-change listener below; its setCurrentItem then
				// targets the page already shown.
				if (rg_nav_content != null
						&& rg_nav_content.getChildCount() > position) {
					((RadioButton) rg_nav_content.getChildAt(position))
							.performClick();
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		rg_nav_content.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// checkedId is both the button's id and its index in the group, because
				// initNavigationHSV sets each id to its index.
				if (rg_nav_content.getChildAt(checkedId) != null) {

					// Animates from the last recorded left edge to the new button's left edge.
					// fillAfter keeps the indicator drawn at the end position; the view itself is
					// not moved, which is why currentIndicatorLeft stores where the next animation
					// must start.
					TranslateAnimation animation = new TranslateAnimation(
							currentIndicatorLeft, ((RadioButton) rg_nav_content
									.getChildAt(checkedId)).getLeft(), 0f, 0f);
					animation.setInterpolator(new LinearInterpolator());
					animation.setDuration(100);
					animation.setFillAfter(true);

					// 执行位移动画
					iv_nav_indicator.startAnimation(animation);

					mViewPager.setCurrentItem(checkedId); // ViewPager 跟随一起 切换

					// 记录当前 起始位子
					currentIndicatorLeft = ((RadioButton) rg_nav_content
							.getChildAt(checkedId)).getLeft();

					if (tabTitle.length > 4) {//大于4个导航，才移动
						// With more than four tabs, the bar scrolls so the checked button lines up
						// where the third button sits. Buttons 0 and 1 use 1 as their left edge,
						// which gives a negative offset and scrolls back toward the start.
						int leftPosition = checkedId > 1 ? ((RadioButton) rg_nav_content
								.getChildAt(checkedId)).getLeft() : 1;
						my_horscrollview.smoothScrollTo(leftPosition
								- ((RadioButton) rg_nav_content.getChildAt(2))
										.getLeft(), 1);
					}

				}
			}
		});
	}

	private void initView() {
		// 从像素相关的类中获取像素
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Example: on a 1080-pixel-wide screen, four tabs give each button and the indicator 270
		// pixels, and three tabs give 360.
		if (tabTitle.length > 4) {//大于4个导航，按4等分并显示右侧箭头
			indicatorWidth = dm.widthPixels / 4;
			iv_nav_right.setVisibility(View.VISIBLE);
		} else {
			indicatorWidth = dm.widthPixels / tabTitle.length;
		}
		// 动态设置ImageView的宽度
		ViewGroup.LayoutParams cursor_Params = iv_nav_indicator
				.getLayoutParams();
		cursor_Params.width = indicatorWidth;
		iv_nav_indicator.setLayoutParams(cursor_Params);
		// 设置参数
		my_horscrollview.setSomeParam(rl_nav, iv_nav_left, iv_nav_right, this);
		// 创建LayoutInflater
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 初始化HSV布局
		initNavigationHSV();

		// Only GetInfoTask dismisses the dialog, so it stays up until the detail has loaded or
		// failed.
		pd = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
		pd.setTitle("请稍候");
		pd.setMessage("正在连接服务器......");
		pd.setCancelable(false);
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		// Under AsyncTask's default serial executor on API 11 and later, execute() runs these two
		// tasks one after the other. The operation list is therefore loaded before the detail
		// request starts, and before the adapter creates OperationFragment.
		new GetOperationTask().execute();
		new GetInfoTask().execute();

	}

	/**
	 * 初始化HSV布局
	 */
	private void initNavigationHSV() {
		rg_nav_content.removeAllViews();
		for (int i = 0; i < tabTitle.length; i++) {
			// Each button is as wide as the indicator, and its id is set to its index, which both
			// listeners rely on.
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
	 * 控件初始化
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

	public class TabFragmentPagerAdapter extends FragmentPagerAdapter {
		private Context context;

		public TabFragmentPagerAdapter(FragmentManager fm, Context context) {
			super(fm);
			this.context = context;
		}

		@Override
		public Fragment getItem(int position) {
			// Builds each page's fragment when the pager first needs it and passes the loaded data
			// into its constructor. The null default is reached only for positions beyond
			// getCount.
			Fragment ft = null;
			if (Config.user.getUSER_TYPE().equals("1")) {//只有3个页签
				switch (position) {
				case 0:
					// examNotify is only set once GetInfoTask has run, and the adapter is created
					// only after that has succeeded.
					ft =  new CheckFragment(context,
								CheckPlanDetailsActivity.this.examNotify.getHead(),
								CheckPlanDetailsActivity.this.examNotify.getContainer());
					
					break;
				case 1:
					ft =  new YuyueInfoFragment(context,
								examRecId);
					break;
				case 2:
					ft =  new OperationFragment(context,
								CheckPlanDetailsActivity.this.examNotify.getHead(),
								CheckPlanDetailsActivity.this.examReseOperations);
					break;
				default:
					break;
				}
			} else {
				switch (position) {
				case 0:
					ft =  new CheckFragment(context,
						CheckPlanDetailsActivity.this.examNotify.getHead(),
						CheckPlanDetailsActivity.this.examNotify.getContainer());
					
					break;
				case 1:
					ft =  new GoodFragment(context,CheckPlanDetailsActivity.this.examNotify.getList());
					break;
				case 2:
					ft =  new YuyueInfoFragment(context,
								examRecId);
					break;
				case 3:
					ft =  new OperationFragment(context,
								CheckPlanDetailsActivity.this.examNotify.getHead(),
								CheckPlanDetailsActivity.this.examReseOperations);
					break;
				default:
					break;
				}
			}
			return ft;
		}

		@Override
		public int getCount() {
			// This must equal the number of cases getItem handles for the current user type.
			return tabTitle.length;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_back_ib:
			super.onBackPressed();
			break;
		default:
			break;
		}
	}

	private class GetOperationTask extends AsyncTask<Void, Void, Boolean> {
		/**
		 * Loads the operation records for examRecId into examReseOperations, the list that
		 * OperationFragment receives. Records are appended rather than replaced, and null ones are
		 * skipped. A failure only shows a toast; the detail page still opens.
		 */
		@Override
		protected Boolean doInBackground(Void... params) {
			Boolean res = true;
			try {
				Gson gson = new Gson();
				DataWare dataWare = new DataWare();
				Map<String, String> pa = new HashMap<String, String>();
				pa.put("id", examRecId);
				JSONObject result = dataWare.GetSaveById(CheckPlanDetailsActivity.this, pa,
						Config.user.getTonken(), "getOperationRecordList");
				if (result.getBoolean("IsSuccess")) {
					JSONArray jsonArray = result.getJSONArray("Result");
					if (jsonArray.length() > 0) {
						for (int i = 0; i < jsonArray.length(); i++) {
							ExamReseOperation examReseOperation = gson.fromJson(jsonArray
									.get(i).toString(), ExamReseOperation.class);
							if (examReseOperation != null) {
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
				Toast toast = Toast.makeText(CheckPlanDetailsActivity.this, msg,
						Toast.LENGTH_SHORT);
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
				JSONObject result = dataWare.GetSaveById(CheckPlanDetailsActivity.this, pa,
						Config.user.getTonken(), "getExamNotifyDetail");
				Boolean ressuccess = result.getBoolean("IsSuccess");
				// Result is read before IsSuccess is checked, so a response without it ends in the
				// catch with the parse-error message.
				String resultJson = result.getString("Result");
				// A fresh empty ExamNotify is set before parsing, so a failed or empty Result
				// leaves no earlier detail behind.
				examNotify = new ExamNotify();
				if (ressuccess && !ToolUtils.isNullOrEmpty(resultJson)) {
					examNotify = gson.fromJson(resultJson, ExamNotify.class);
				} else {
					// A success with an empty Result is treated as a failure and shows the
					// server's Message.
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

			// The adapter is built here, after the detail has loaded, because the fragments need
			// examNotify. It is set only when the load succeeded.
			if (success) {
				// On failure no adapter is set, so the pager stays empty behind the toast.
				mAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager(),CheckPlanDetailsActivity.this);
				mViewPager.setAdapter(mAdapter);
			}
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
			if (!success) {
				Toast toast = Toast.makeText(CheckPlanDetailsActivity.this, msg,
						Toast.LENGTH_SHORT);
				toast.show();
			}
		}
	}
}
