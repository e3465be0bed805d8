/*
 * Shows the detail of one exam record, chosen by the "examRecId" intent extra, as a swipeable set
 * of tabs with a radio-button strip and a sliding indicator above them. Tab titles depend on the
 * user type: three tabs for type "1", four otherwise. Three background tasks fetch the job list,
 * the operation records and the notice detail for the same id, and they write into fields of the
 * activity. Only the detail task attaches the pager adapter, and the fragments it builds read
 * those fields. A shared message field carries the latest failure text to a toast.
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
import com.synotor.app.wisdomcheck.domain.ExamTime;
import com.synotor.app.wisdomcheck.fragment.CheckFragment;
import com.synotor.app.wisdomcheck.fragment.GoodFragment;
import com.synotor.app.wisdomcheck.fragment.JobManageFragment;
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
 * 作业管理详细信息界面
 */
public class JobManageDetailsActivity extends FragmentActivity implements View.OnClickListener{
	private TabFragmentPagerAdapter mAdapter;
	private ViewPager mViewPager;
	/**
	 * Static, so it is shared by every instance, and the adapter's page count and the indicator
	 * width are both read from it; onCreate must set it before initView runs.
	 */
	public static String[] tabTitle ;
	private RadioGroup rg_nav_content;
	private ImageView iv_nav_indicator; 
	private ImageView iv_nav_left;
	private ImageView iv_nav_right;
	private SyncHorizontalScrollView my_horscrollview;
	private RelativeLayout rl_nav;
	/**
	 * X offset the indicator was last animated to, used as the start of the next slide.
	 */
	private int currentIndicatorLeft = 0; 
	private LayoutInflater mInflater;
	private int indicatorWidth;
	/**
	 * Written by whichever task fails last, so one failure's text can replace another's before its
	 * toast is shown.
	 */
	private String msg = "";
	private String examRecId;//checklist编号
	/**
	 * Replaced in GetInfoTask's background step; the adapter dereferences it in getItem, which is
	 * why the adapter is only created after that task succeeds.
	 */
	private ExamNotify examNotify;
	/**
	 * Both lists are filled on background threads and the same list objects are passed to the
	 * fragments when pages are built.
	 */
	private List<ExamReseOperation> examReseOperations = new ArrayList<ExamReseOperation>();//操作记录列表
	private List<ExamTime> examTimes = new ArrayList<ExamTime>();//作业列表
	private ProgressDialog pd;
	@Override  
    protected void onCreate(Bundle savedInstanceState) {  
        // Fragments are not restored (their data lives only in fields); the reload builds the pages again.
        super.onCreate(null);  
        setContentView(R.layout.check_jobmanage_details);
		Intent intent = getIntent();
		// A missing extra becomes "", so the requests send an empty id rather than null.
		examRecId = (intent.getStringExtra("examRecId") == null ? "" : intent
		.getStringExtra("examRecId"));
		//用户类型为1时不显示商品信息
        if (Config.user.getUSER_TYPE().equals("1")) {
        	tabTitle = new String[]{"作业管理","查验信息","操作记录"};
        }else {
        	tabTitle = new String[]{"作业管理","查验信息","商品信息","操作记录"};
        }
    	// Order matters: initView needs the views found here and tabTitle set above, and
    	// setListener expects initNavigationHSV (called from initView) to have created the radio
    	// buttons.
    	findViewById();
    	initView();
		setListener();
		
		TextView tvTitle=(TextView) findViewById(R.id.title_tv);
		tvTitle.setText("详细信息");
		ImageButton title_back_ib=(ImageButton) findViewById(R.id.title_back_ib);
		title_back_ib.setVisibility(View.VISIBLE);
		title_back_ib.setOnClickListener(this);
    }

	/**
	 * Checks the first button before the checked-change listener is registered, so the first tab
	 * is selected without an animation or page change.
	 */
	private void setListener() {
		((RadioButton)rg_nav_content.getChildAt(0)).setChecked(true);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// A swipe clicks the matching button, so the indicator and strip scroll go through
				// the same checked-change handling as a tap.
				if(rg_nav_content != null && rg_nav_content.getChildCount() > position){
					((RadioButton)rg_nav_content.getChildAt(position)).performClick();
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
				// checkedId doubles as the child index because each button's id is its position;
				// getChildAt returns null for -1 or an out-of-range index, which skips the update.
				if(rg_nav_content.getChildAt(checkedId) != null){
					TranslateAnimation animation = new TranslateAnimation(
							currentIndicatorLeft, ((RadioButton) rg_nav_content.getChildAt(checkedId)).getLeft(), 0f, 0f);
					animation.setInterpolator(new LinearInterpolator());
					animation.setDuration(100);
					// Keeps the indicator drawn at the end position, since a TranslateAnimation
					// does not move the view's layout.
					animation.setFillAfter(true);
					
					iv_nav_indicator.startAnimation(animation);
				    mViewPager.setCurrentItem(checkedId);
				    // Saved after the animation starts so the next slide begins where this one
				    // ended.
				    currentIndicatorLeft = ((RadioButton) rg_nav_content.getChildAt(checkedId)).getLeft();
				    // With more than four tabs the strip scrolls so the selected tab sits in the
				    // third slot, e.g. tab 2 at left 540 and tab 3 at left 810 scroll to
				    // 810-540=270; tabs 0 and 1 aim at 1-540, before the start.
				    if (tabTitle.length > 4){
					    my_horscrollview.smoothScrollTo(
					    		(checkedId > 1 ? ((RadioButton) rg_nav_content.getChildAt(checkedId)).getLeft() : 1)
					    		- ((RadioButton) rg_nav_content.getChildAt(2)).getLeft(), 1);
				    }
				}
			}
		});
		
	}

	private void initView() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// For example, on a 1080 px wide screen: three tabs give 360 px each, four give 270, and
		// more than four still give 270 with a right arrow shown to hint at scrolling.
		if (tabTitle.length > 4){
			indicatorWidth = dm.widthPixels / 4;
			iv_nav_right.setVisibility(View.VISIBLE);
		}else {
			indicatorWidth = dm.widthPixels / tabTitle.length;
		}
		ViewGroup.LayoutParams cursor_Params = iv_nav_indicator.getLayoutParams();
		cursor_Params.width = indicatorWidth;
		iv_nav_indicator.setLayoutParams(cursor_Params);
		my_horscrollview.setSomeParam(rl_nav,iv_nav_left,iv_nav_right,JobManageDetailsActivity.this);
		mInflater  = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initNavigationHSV();
		// The dialog cannot be dismissed by the user; only GetInfoTask's onPostExecute closes it.
		pd = new ProgressDialog(JobManageDetailsActivity.this, ProgressDialog.THEME_HOLO_LIGHT); 
		pd.setTitle("请稍候");  
		pd.setMessage("正在连接服务器......");  
		pd.setCancelable(false);// 设置是否可以通过点击Back键取消
		pd.setCanceledOnTouchOutside(false);// 设置在点击Dialog外是否取消Dialog进度条  
		pd.show();
		// execute() runs tasks one at a time on current Android versions, so the detail task's
		// background work starts after both lists have been filled.
		new GetOperationTask().execute();
		new GetTrackTask().execute();
		new GetInfoTask().execute();
	}

	/**
	 * 按标签标题生成导航单选按钮
	 */
	private void initNavigationHSV() {
		rg_nav_content.removeAllViews();
			for (int i=0;i<tabTitle.length;i++ ){
				RadioButton rb = (RadioButton) mInflater.inflate(
						R.layout.nav_radiogroup_item, null);
				// The position becomes the view id so that checkedId can be used directly as a tab
				// and page index.
				rb.setId(i);
				rb.setText(tabTitle[i]);
				// Each button gets the indicator's width so the indicator lines up under one tab.
				rb.setLayoutParams(new ViewGroup.LayoutParams(indicatorWidth, ViewGroup.LayoutParams.FILL_PARENT));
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
		case R.id.title_back_ib://返回键
			// Uses the superclass back handling, which finishes the activity like the hardware
			// back key.
			super.onBackPressed();
			break;

		default:
			break;
		}
	}
	/**
	 * Builds each page on demand from the activity's loaded data; getCount follows tabTitle, so
	 * the page list matches the radio buttons.
	 */
	public class TabFragmentPagerAdapter extends FragmentPagerAdapter{
		private Context context;
		public TabFragmentPagerAdapter(FragmentManager fm,Context context) {
			super(fm);
			this.context = context;
		}

		@Override
		public int getCount() {
			return tabTitle.length;
		}
		@Override
		public Fragment getItem(int i) {
			Fragment ft=null;
	    	// Same user-type test as onCreate, so the goods page is left out here exactly when its
	    	// tab title is.
	    	if (Config.user.getUSER_TYPE().equals("1")) {
	    		switch (i) {
	    			case 0:
	    				ft = new JobManageFragment(context,examNotify.getHead(),examTimes);
	    				break;
	    			case 1:
	    				ft = new CheckFragment(context,examNotify.getHead(),examNotify.getContainer());
	    				break;	
		    		case 2:
		    			ft = new OperationFragment(context,examNotify.getHead(),examReseOperations);
		    			break;
	    			default:
	    				break;
	    		}
			}else {
				switch (i) {
					case 0:
						ft = new JobManageFragment(context,examNotify.getHead(),examTimes);
						break;
					case 1:
						ft = new CheckFragment(context,examNotify.getHead(),examNotify.getContainer());
						break;
					case 2:
						ft = new GoodFragment(context,examNotify.getList());
						break;
					case 3:
						ft = new OperationFragment(context,examNotify.getHead(),examReseOperations);
						break;
					default:
						break;
				}
				
			}
            // A position outside the cases above yields null.
            return ft;
		}
	}
	
	/**
	 * Loads the job list for the record into examTimes; it only reports failures and never touches
	 * the dialog or adapter.
	 */
	private class GetTrackTask extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected Boolean doInBackground(Void... params) {
			Boolean res = true;
			try {
				Gson gson = new Gson();
				final DataWare dataWare = new DataWare();
				final Map<String, String> pa = new HashMap<String, String>();
				pa.put("id", examRecId);
				JSONObject result = dataWare.GetSaveById(JobManageDetailsActivity.this,pa, Config.user.getTonken(),"getWorkManageList");
				final Boolean ressuccess = result
						.getBoolean("IsSuccess");
				if (ressuccess) {
					JSONArray jsonArray = result.getJSONArray("Result");
					if (jsonArray.length() > 0) {
						for (int i = 0; i < jsonArray.length(); i++) {
							ExamTime examTime = gson
									.fromJson(jsonArray.get(i)
											.toString(),
											ExamTime.class);
							// Null entries from Gson are skipped, so the list size can be smaller
							// than the array's.
							if (examTime != null) {
								examTimes.add(examTime);
							}
						}
					}
					res = true;
				} else {
					// A missing "Message" key throws JSONException, and the catch below then
					// supplies the parse-error text instead.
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
			// On success nothing is refreshed here; pages built later read the filled list.
			if (!success) {
				Toast toast = Toast.makeText(JobManageDetailsActivity.this,
						msg, Toast.LENGTH_SHORT);
				toast.show();
			}
		}
	}
	
	/**
	 * Loads the notice detail. Its onPostExecute attaches the pager adapter when it succeeded, and
	 * closes the progress dialog either way.
	 */
	private class GetInfoTask extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected Boolean doInBackground(Void... params) {
			Boolean res = true;
			try {
				Gson gson = new Gson();
				final DataWare dataWare = new DataWare();
				final Map<String, String> pa = new HashMap<String, String>();
				pa.put("id", examRecId);
				JSONObject result = dataWare.GetSaveById(JobManageDetailsActivity.this,pa, Config.user.getTonken(),"getExamNotifyDetail");
				final Boolean ressuccess = result
						.getBoolean("IsSuccess");
				 // Read before the success check, so a response without "Result" fails through the
				 // JSONException path even when IsSuccess is false.
				 String resultJson = result.getString("Result");
				 // Starts from an empty ExamNotify, so a failed or empty response leaves no earlier
				 // detail behind.
				 examNotify = new ExamNotify();
				 if (ressuccess && !ToolUtils.isNullOrEmpty(resultJson)) {
					 examNotify = gson.fromJson(resultJson,ExamNotify.class);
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
			// On failure no adapter is set and the pager stays empty, while the dialog is still
			// closed below.
			if (success) {
				mAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), JobManageDetailsActivity.this);
				mViewPager.setAdapter(mAdapter);
			}
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
			if (!success) {
				Toast toast = Toast.makeText(JobManageDetailsActivity.this,
						msg, Toast.LENGTH_SHORT);
				toast.show();
			}
		}
	}
	
	/**
	 * Loads the operation records into examReseOperations, with the same parsing, null skipping
	 * and failure handling as GetTrackTask.
	 */
	private class GetOperationTask extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected Boolean doInBackground(Void... params) {
			Boolean res = true;
			try {
				Gson gson = new Gson();
				final DataWare dataWare = new DataWare();
				final Map<String, String> pa = new HashMap<String, String>();
				pa.put("id", examRecId);
				JSONObject result = dataWare.GetSaveById(JobManageDetailsActivity.this,pa, Config.user.getTonken(),"getOperationRecordList");
				final Boolean ressuccess = result
						.getBoolean("IsSuccess");
				 if (ressuccess) {
					 JSONArray jsonArray = result.getJSONArray("Result");
					 if (jsonArray.length() > 0) {
							for (int i = 0; i < jsonArray.length(); i++) {
								ExamReseOperation examReseOperation = gson
										.fromJson(jsonArray.get(i)
												.toString(),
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
			if (!success) {
				Toast toast = Toast.makeText(JobManageDetailsActivity.this,
						msg, Toast.LENGTH_SHORT);
				toast.show();
			}
		}
	}
}
