/*
 * Shows the details of one exam record, chosen by the "examRecId" intent extra, as tabbed pages in
 * a ViewPager under a RadioGroup navigation bar with a sliding indicator. onCreate picks the tab
 * titles by user type, builds one radio button per title and starts three background requests
 * through DataWare. They fill the fields examReseOperations, examTimes and examNotify. When
 * GetInfoTask finishes, it closes the progress dialog and, on success, installs the pager adapter,
 * which builds each page's fragment from those fields. Swiping a page clicks the matching radio
 * button, and checking a button moves the indicator and the pager, so the two stay in step.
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
import com.synotor.app.wisdomcheck.domain.ExamNotifyHead;
import com.synotor.app.wisdomcheck.domain.ExamReseOperation;
import com.synotor.app.wisdomcheck.domain.ExamTime;
import com.synotor.app.wisdomcheck.fragment.CheckFragment;
import com.synotor.app.wisdomcheck.fragment.GoodFragment;
import com.synotor.app.wisdomcheck.fragment.OperationFragment;
import com.synotor.app.wisdomcheck.fragment.TrackTimeFragment;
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
 * Tab index, radio button id and pager position are the same number throughout, and that is what
 * lets the listeners convert between them directly.
 */
public class LiuChengTraceDetailsActivity extends FragmentActivity implements
		View.OnClickListener {
	private SyncHorizontalScrollView my_horscrollview;
	private RelativeLayout rl_nav;
	private RadioGroup rg_nav_content;
	private ImageView iv_nav_indicator;
	private ImageView iv_nav_left;
	private ImageView iv_nav_right;
	private LayoutInflater mInflater;
	/**
	 * Left pixel position where the indicator's last animation ended; it is the start point of the
	 * next TranslateAnimation.
	 */
	private int currentIndicatorLeft = 0;
	/**
	 * Width of each tab button and of the indicator, set in initView before the buttons are
	 * inflated.
	 */
	private int indicatorWidth;
	private ViewPager mViewPager;
	/**
	 * Never null after onCreate; a missing extra becomes an empty string, which is still sent as
	 * the "id" request parameter.
	 */
	private String examRecId;

	// 填充ViewPager的数据适配器
	private TabFragmentPagerAdapter mAdapter;

	/**
	 * One field shared by all three tasks, so each failure toast shows whichever message was
	 * written last.
	 */
	private String msg = "";
	private ProgressDialog pd;

	private ExamNotify examNotify;
	private ExamNotifyHead examNotifyHead;

	/**
	 * Filled on background threads and passed by reference into the fragments built by the
	 * adapter.
	 */
	private List<ExamReseOperation> examReseOperations = new ArrayList<ExamReseOperation>();
	private List<ExamTime> examTimes = new ArrayList<ExamTime>();

	/** Tab显示内容 */
	public static String[] tabTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Fragments are not restored (their data lives only in fields); the reload builds the pages again.
		super.onCreate(null);
		setContentView(R.layout.check_jobmanage_details);
		
		Intent intent = getIntent();
		// getStringExtra is called twice; the second call only runs when the first returned
		// non-null.
		examRecId = intent.getStringExtra("examRecId") == null ? ""
				: intent.getStringExtra("examRecId");
		// USER_TYPE "1" gets three tabs without the goods page; any other type gets four.
		// TabFragmentPagerAdapter.getItem repeats this check, so both places must change together.
		if (Config.user.getUSER_TYPE().equals("1")) {
			tabTitle = new String[] { "流程跟踪", "查验信息",
					"操作记录" };
		} else {
			tabTitle = new String[] { "流程跟踪", "查验信息", 
					"商品信息", "操作记录" };

		}
		// Must run before initView and setListener, which use the views looked up here.
		findViewById();
		// 异步初始化数据
		initView();
		setListener();
		 ((TextView)findViewById(R.id.title_tv)).setText("详细信息");
		ImageButton title_back_ib = (ImageButton) findViewById(R.id.title_back_ib);
		title_back_ib.setVisibility(View.VISIBLE);
		title_back_ib.setOnClickListener(this);
	}

	private void setListener() {
		((RadioButton) rg_nav_content.getChildAt(0)).setChecked(true);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				/**
				 * 当ViewPager选中的页面改变时，重置NavigationBar,显示当前选中的View
				 */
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
				// checkedId is used as a child index, which works only because initNavigationHSV
				// sets each button's id to its index.
				if (rg_nav_content.getChildAt(checkedId) != null) {

					// Animates from the previous left edge to the new button's left edge;
					// setFillAfter keeps the indicator at the end position, since the view itself
					// is never moved.
					TranslateAnimation animation = new TranslateAnimation(
							currentIndicatorLeft,
							((RadioButton) rg_nav_content.getChildAt(checkedId))
									.getLeft(), 0f, 0f);
					animation.setInterpolator(new LinearInterpolator());
					animation.setDuration(100);
					animation.setFillAfter(true);
					iv_nav_indicator.startAnimation(animation);
					mViewPager.setCurrentItem(checkedId);
					// The new left edge is saved as the start point of the next animation.
					currentIndicatorLeft = ((RadioButton) rg_nav_content
							.getChildAt(checkedId)).getLeft();
					// Only with more than four tabs do the buttons overflow the screen width, so
					// only then is the scroll view moved.
					if (tabTitle.length > 4) {
						// Target x is the checked button's left minus the third button's left, so
						// for checkedId 3 the bar scrolls by one tab width. For ids 0 and 1 the
						// target is 1 minus the third button's left, a point before the start,
						// which brings the first tabs into view.
						my_horscrollview
								.smoothScrollTo(
										(checkedId > 1 ? ((RadioButton) rg_nav_content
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

	private void initView() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// 屏幕宽度
		if (tabTitle.length > 4) {
			// Four tabs fit on the screen and the rest scroll; the right arrow shows that more
			// tabs exist.
			indicatorWidth = dm.widthPixels / 4;
			iv_nav_right.setVisibility(View.VISIBLE);
		} else {
			// Tabs share the full width, e.g. 1080 px / 4 tabs = 270 px each, or 360 px with the
			// three-tab layout.
			indicatorWidth = dm.widthPixels / tabTitle.length;
		}

		ViewGroup.LayoutParams cursor_Params = iv_nav_indicator
				.getLayoutParams();
		cursor_Params.width = indicatorWidth;// 初始化滑动下标的宽
		iv_nav_indicator.setLayoutParams(cursor_Params);

		// Gives the custom scroll view the navigation layout and both arrow images, presumably so
		// it can show or hide the arrows as it scrolls.
		my_horscrollview.setSomeParam(rl_nav, iv_nav_left, iv_nav_right, this);

		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		initNavigationHSV();

		// The dialog cannot be cancelled and is dismissed only in GetInfoTask.onPostExecute, so
		// the screen stays blocked until that request ends.
		pd = new ProgressDialog(LiuChengTraceDetailsActivity.this,
				ProgressDialog.THEME_HOLO_LIGHT);
		pd.setTitle("请稍候");
		pd.setMessage("正在连接服务器......");
		pd.setCancelable(false);
		pd.setCanceledOnTouchOutside(false);
		// ProgressDialog.THEME_HOLO_LIGHT needs API 11 or later. There, AsyncTask.execute runs
		// tasks one at a time in the order started, so both lists are filled before GetInfoTask
		// builds the pages.
		pd.show();

		// 获取操作列表
		new GetOperationTask().execute();
		// 获取处理列表
		new GetTrackTask().execute();
		// 获取信息
		new GetInfoTask().execute();

	}

	/**
	 * 按Tab标题生成导航栏的RadioButton
	 */
	private void initNavigationHSV() {
		rg_nav_content.removeAllViews();
		for (int i = 0; i < tabTitle.length; i++) {
			// Inflated with a null parent, so the layout params are set explicitly on the next
			// lines.
			RadioButton rb = (RadioButton) mInflater.inflate(
					R.layout.nav_radiogroup_item, null);
			// Using the index as the id is what onCheckedChanged relies on to find the child and
			// the pager page.
			rb.setId(i);
			rb.setText(tabTitle[i]);
			rb.setLayoutParams(new ViewGroup.LayoutParams(indicatorWidth,
					ViewGroup.LayoutParams.MATCH_PARENT));
			rg_nav_content.addView(rb);

		}
	}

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
			// Calls the superclass's onBackPressed, so any onBackPressed override in this class
			// would be skipped.
			super.onBackPressed();
			break;
		}

	}

	/**
	 * Loads the process-tracking entries shown on the first tab into examTimes; a failure only
	 * shows a toast.
	 */
	private class GetTrackTask extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... params) {

			Boolean res = true;
			try {
				Gson gson = new Gson();
				DataWare dataWare = new DataWare();

				Map<String, String> pa = new HashMap<String, String>();
				pa.put("id", examRecId);
				JSONObject result = dataWare.GetSaveById(
						LiuChengTraceDetailsActivity.this, pa,
						Config.user.getTonken(), "getWorkManageList");

				// "IsSuccess", "Result" and "Message" are required keys; a missing one throws
				// JSONException and becomes a parse-error message.
				if (result.getBoolean("IsSuccess")) {
					JSONArray jsonArray = result.getJSONArray("Result");
					// Elements that Gson maps to null are skipped, so the list holds only non-null
					// entries.
					if ((jsonArray.length() > 0)) {
						for (int i = 0; i < jsonArray.length(); i++) {
							ExamTime examTime = gson.fromJson(jsonArray.get(i)
									.toString(), ExamTime.class);
							if (examTime != null) {
								examTimes.add(examTime);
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
		protected void onPostExecute(Boolean success) {

			if (success == false) {
				Toast toast = Toast.makeText(
						LiuChengTraceDetailsActivity.this, msg,
						Toast.LENGTH_SHORT);
				toast.show();
			}

		}

	}

	/**
	 * Same request and parse pattern as GetTrackTask, but it fetches the operation records shown
	 * on the last tab into examReseOperations.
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
				JSONObject result = dataWare.GetSaveById(
						LiuChengTraceDetailsActivity.this, pa,
						Config.user.getTonken(), "getOperationRecordList");

				if (result.getBoolean("IsSuccess")) {
					JSONArray jsonArray = result.getJSONArray("Result");
					if ((jsonArray.length() > 0)) {
						for (int i = 0; i < jsonArray.length(); i++) {
							ExamReseOperation examReseOperation = gson
									.fromJson(jsonArray.get(i).toString(),
											ExamReseOperation.class);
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
		protected void onPostExecute(Boolean success) {

			if (success == false) {
				Toast toast = Toast.makeText(
						LiuChengTraceDetailsActivity.this, msg,
						Toast.LENGTH_SHORT);
				toast.show();
			}

		}

	}

	/**
	 * Fetches the notice detail. Unlike the other two tasks, it finishes the loading stage by
	 * creating the adapter and closing the dialog.
	 */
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
						LiuChengTraceDetailsActivity.this, pa,
						Config.user.getTonken(), "getExamNotifyDetail");
				Boolean ressuccess = result.getBoolean("IsSuccess");
				// "Result" is read as a string here and parsed by Gson, unlike the array handling
				// in the other tasks.
				String resultJson = result.getString("Result");
				// This assignment comes before the success check, so a failed or empty result
				// leaves an empty ExamNotify instead of stale data.
				examNotify = new ExamNotify();
				// A success flag with an empty result still counts as a failure and shows the
				// server's "Message".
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

		/**
		 * 用取得的查验信息创建ViewPager的适配器并关闭进度框，失败时显示错误信息
		 */
		@Override
		protected void onPostExecute(Boolean success) {
			// examNotify can be null here if the request threw a JSONException before it was
			// assigned; an empty ExamNotify keeps getHead from working on null.
			if (examNotify == null) {
				examNotify = new ExamNotify();
			}
			examNotifyHead = examNotify.getHead();
			// On failure no adapter is set, so the pager stays empty while the navigation buttons
			// remain.
			if (success) {
				mAdapter = new TabFragmentPagerAdapter(
						getSupportFragmentManager(), LiuChengTraceDetailsActivity.this);
				mViewPager.setAdapter(mAdapter);
			}

			// Closed whether or not the request succeeded, so the user is never left behind an
			// uncancellable dialog.
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
			if (success == false) {
				Toast toast = Toast.makeText(
						LiuChengTraceDetailsActivity.this, msg,
						Toast.LENGTH_SHORT);
				toast.show();
			}

		}
	}

	/**
	 * Builds a new fragment for each position from the activity's current fields, passing the
	 * lists themselves, not copies.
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
			// Positions follow the order of tabTitle chosen in onCreate; a position outside these
			// cases returns null.
			if (Config.user.getUSER_TYPE().equals("1")) {
				switch (position) {

				case 0: // 流程跟踪
					ft = new TrackTimeFragment(context, examTimes,
							examNotifyHead);
					break;
				case 1: // 查验信息
					ft = new CheckFragment(context, examNotifyHead,
							examNotify.getContainer());
					break;
				case 2: // 操作记录
					ft = new OperationFragment(context, examNotifyHead,
							examReseOperations);
					break;

				}

			} else {
				switch (position) {

				case 0: // 流程跟踪
					ft = new TrackTimeFragment(context, examTimes,
							examNotifyHead);
					break;
				case 1: // 查验信息
					ft = new CheckFragment(context, examNotifyHead,
							examNotify.getContainer());
					break;
				case 2: // 商品信息
					ft = new GoodFragment(context, examNotify.getList());
					break;
				case 3: // 操作记录
					ft = new OperationFragment(context, examNotifyHead,
							examReseOperations);
					break;

				}

			}

			// FragmentPagerAdapter calls getItem only the first time a position is needed and
			// keeps that fragment afterwards.
			return ft;
		}

		@Override
		public int getCount() {
			// Reads the static tabTitle, so the page count always matches the number of navigation
			// buttons.
			return tabTitle.length;
		}

	}
}
