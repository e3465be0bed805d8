/*
 * Shows two query pages in a ViewPager, with two radio buttons acting as tabs: GoodsFragment is
 * page 0 under wuliu_rb1 and LightCarFragment is page 1 under wuliu_rb2. A swipe updates the radio
 * buttons through changeState, and a click on a radio button moves the pager, so both stay on the
 * same index.
 */
package com.synotor.app.wisdomcheck.activity.wuliu;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioButton;

import com.synotor.app.wisdomcheck.R;
import com.synotor.app.wisdomcheck.config.Config;
import com.synotor.app.wisdomcheck.fragment.wuliu.GoodsFragment;
import com.synotor.app.wisdomcheck.fragment.wuliu.LightCarFragment;

import java.util.ArrayList;

public class WuLiuQueryActivity extends FragmentActivity implements View.OnClickListener{
	private RadioButton wuliu_rb1,wuliu_rb2;
	private ArrayList<Fragment> fragments;
	private ViewPager viewPager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wuliu_query);
		wuliu_rb1 = (RadioButton) findViewById(R.id.wuliu_rb1);
		wuliu_rb2 = (RadioButton) findViewById(R.id.wuliu_rb2);
		ImageButton title_back_ib=(ImageButton)findViewById(R.id.title_back_ib);
		title_back_ib.setOnClickListener(this);
		// Only the first tab's label depends on the user type; user type "0" and every other value
		// give the second tab the same label.
		if(Config.user.getUSER_TYPE().equals("0")){
			wuliu_rb1.setText("作业车辆");
			wuliu_rb2.setText("历史单证");
		}else{
			wuliu_rb1.setText("二维码");
			wuliu_rb2.setText("历史单证");
		}
		
		fragments = new ArrayList<Fragment>();
		// List order fixes each page's index, which must match the mapping to radio buttons in
		// changeState and onClick.
		fragments.add(new GoodsFragment(WuLiuQueryActivity.this));
		fragments.add(new LightCarFragment(WuLiuQueryActivity.this));
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {

			@Override
			public int getCount() {
				return fragments.size();
			}

			@Override
			public Fragment getItem(int position) {
				return fragments.get(position);
			}
			
			@Override
			public void destroyItem (ViewGroup container, int position, Object object){
				// Only takes the page's view out of the container; the fragment objects stay in
				// the list, and getItem hands back the same instances again.
				container.removeView(fragments.get(position).getView());
			}
		});
		viewPager
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int position) {
						changeState(position);

					}

					@Override
					public void onPageScrolled(int position,
							float positionOffset, int positionOffsetPixels) {

					}

					@Override
					public void onPageScrollStateChanged(int state) {

					}
				});
		
		wuliu_rb1.setOnClickListener(this);
		wuliu_rb2.setOnClickListener(this);
	}

	private void changeState(int position) {
		// Position 0 checks the first button and any other position checks the second, each time
		// unchecking the other so only one shows as selected.
		if (position == 0) {
			wuliu_rb1.setChecked(true);
			wuliu_rb2.setChecked(false);
		} else {
			wuliu_rb2.setChecked(true);
			wuliu_rb1.setChecked(false);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_ib:
			super.onBackPressed();
			break;
		case R.id.wuliu_rb1:
			// When the page actually changes, onPageSelected then runs changeState for it, so the
			// radio state follows the click.
			viewPager.setCurrentItem(0);
			break;
		case R.id.wuliu_rb2:
			viewPager.setCurrentItem(1);
			break;
		}
	}
}
