/*
 * Builds a screen with an image slideshow and a menu made from the logged-in user's role functions
 * in Config.user. Three-character function codes become top-level groups and six-character codes
 * are put under the group named by their first three characters. Each group gets a title, its own
 * table filled by MenuUtils, and a divider line before the next group.
 */
package com.synotor.app.wisdomcheck.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.synotor.app.wisdomcheck.R;
import com.synotor.app.wisdomcheck.config.Config;
import com.synotor.app.wisdomcheck.domain.MenuRoleBean;
import com.synotor.app.wisdomcheck.tools.banner.SlideShowView;
import com.synotor.app.wisdomcheck.utils.MenuUtils;
import com.synotor.app.wisdomcheck.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class TabCheckActivity extends BaseActivity implements View.OnClickListener { 
	private TableLayout table = null;
	private LinearLayout ll_check=null;
	private SlideShowView mySlideShowView;
	private List<Integer> pic_list = new ArrayList<Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_check);
		findViewById();
		// 生成动态表格
		initTable();
	}

	private void findViewById() {
		pic_list.add(R.drawable.new1);
		pic_list.add(R.drawable.new2);
		pic_list.add(R.drawable.new3);
		mySlideShowView = (SlideShowView) findViewById(R.id.mySlideShowView);
		// The slideshow is sized to a quarter of the screen height.
		float h=ScreenUtils.getScreenHeight(this)/ 4;
		mySlideShowView.getLayoutParams().height =(int)h;
		mySlideShowView.setImageRes(pic_list);

		table = (TableLayout) findViewById(R.id.checkTable);
		// Rows are cleared before anything is added.
		table.removeAllViews(); // 删除所有行
		ll_check=(LinearLayout)findViewById(R.id.ll_check);
	}

	/** 动态生成表格 **/
	public void initTable() {
		List<MenuRoleBean> menuList = Config.user.getRoleFun();

		List<MenuRoleBean> pMenuList = new ArrayList<MenuRoleBean>();
		for (MenuRoleBean menuBean : menuList) {
			String funCode = menuBean.getFUN_CODE();
			// A 3-character code is top level, under parent "0"; a 6-character code such as
			// "101002" gets parent "101". Codes of other lengths keep the parent they had.
			if (funCode.length() == 3) {
				menuBean.setPARENT_FUN_CODE("0");
			}
			if (funCode.length() == 6) {
				menuBean.setPARENT_FUN_CODE(funCode.substring(0, 3));
			}
			// Any code with "700" or "800" anywhere in it is left out of the menu, at any level.
			if(!funCode.contains("700") && !funCode.contains("800"))
				pMenuList.add(menuBean);
		}
		List<MenuRoleBean> list = MenuUtils.treeMenuList(pMenuList, "0");
		for (MenuRoleBean menus : list) {
			TableLayout tableLayout = new TableLayout(this);
			TextView textView = new TextView(this);
			textView.setPadding(34, 34, 0, 0);
			textView.setText(menus.getFUN_NAME());
			textView.setTextColor(this.getResources().getColor(R.color.colormyText));
			// Screens wider than 1200 pixels get the larger 20 title text, others 14.
			if (ScreenUtils.getScreenWidth(this) > 1200)
				textView.setTextSize(20);
			else
				textView.setTextSize(14);
			tableLayout.addView(textView);
			
			LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,2);
			lineParams.setMargins(40,16, 0, 0);
			View line= new View(this);
			line.setLayoutParams(lineParams);
			line.setBackgroundColor(this.getResources().getColor(R.color.colorLightHint));
			
			ll_check.addView(tableLayout);
			// A divider is added after every group but the last one.
			if(list.indexOf(menus)<list.size()-1)
				ll_check.addView(line);
			// The group's children are put into its table by MenuUtils.setMenu, passed "3".
			MenuUtils.setMenu(this, menus, tableLayout,"3");
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}
}
