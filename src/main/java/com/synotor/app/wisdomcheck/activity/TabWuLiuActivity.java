/*
 * Builds the logistics tab: two banner widgets, each a quarter of the screen height, cycle the
 * same two drawables. Below them sits one section for each top-level menu the user's role allows,
 * limited to function codes that contain 700 or 800. Parent links are derived from code length,
 * handed to MenuUtils to form a tree, and each root becomes a titled TableLayout filled by
 * MenuUtils.setMenu.
 */
package com.synotor.app.wisdomcheck.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.synotor.app.wisdomcheck.R;
import com.synotor.app.wisdomcheck.config.Config;
import com.synotor.app.wisdomcheck.domain.MenuRoleBean;
import com.synotor.app.wisdomcheck.tools.banner.SlideShowView;
import com.synotor.app.wisdomcheck.tools.widgetAD.BannerLayout;
import com.synotor.app.wisdomcheck.utils.MenuUtils;
import com.synotor.app.wisdomcheck.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class TabWuLiuActivity extends FragmentActivity implements View.OnClickListener {

    private TableLayout table = null;

    private SlideShowView mySlideShowView;

    private LinearLayout ll_wuliu = null;

    private List<Integer> pic_list = new ArrayList<Integer>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_wuliu);

        findViewById();

        initTable();
    }

    /**
     * This no-argument method overloads Activity.findViewById(int); the calls inside pass ids, so
     * they reach the framework lookup rather than this method.
     */
    private void findViewById() {

        BannerLayout bannerLayout = findViewById(R.id.mybanner);

		/*动态改变广告窗口大小*/
        LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) bannerLayout.getLayoutParams();
        // A quarter of the screen height, e.g. 1920 px gives 480.
        p.height = ScreenUtils.getScreenHeight(this)/4;
        bannerLayout.setLayoutParams(p);

        List<Integer> urls = new ArrayList<>();
        urls.add(R.drawable.new4);
        urls.add(R.drawable.new5);
        bannerLayout.setViewRes(urls);

        pic_list.add(R.drawable.new4);
        pic_list.add(R.drawable.new5);

        mySlideShowView = (SlideShowView) findViewById(R.id.mySlideShowView);

        // Integer division happens before the float conversion, so 1921 / 4 gives 480.0.
        float h = ScreenUtils.getScreenHeight(this) / 4 ;
        mySlideShowView.getLayoutParams().height = (int)h;
        mySlideShowView.setImageRes(pic_list);

        table = (TableLayout) findViewById(R.id.wuliuTable);
        // wuliuTable is emptied; the menu sections go into ll_wuliu instead.
        table.removeAllViews();

        ll_wuliu = findViewById(R.id.ll_wuliu);
    }

    /*匹配菜单*/
    public void initTable() {

        List<MenuRoleBean> menuList = Config.user.getRoleFun();
        List<MenuRoleBean> pMenuList = new ArrayList<>();

        // Parents come from code length: "700" gets "0" (top level) and "700102" gets "700"; codes
        // of other lengths keep their existing parent. The filter uses contains, so a code with
        // 700 or 800 anywhere, such as "123800", is kept. These beans belong to Config.user's list
        // and are changed in place.
        for (MenuRoleBean menuBean: menuList){
            String funCode = menuBean.getFUN_CODE();
            if (funCode.length() == 3){
                menuBean.setPARENT_FUN_CODE("0");
            }
            if (funCode.length() == 6){
                menuBean.setPARENT_FUN_CODE(funCode.substring(0,3));
            }

            if (funCode.contains("700") || funCode.contains("800")){
                pMenuList.add(menuBean);
            }
        }

        // With root "0", the three-character codes become the section headings.
        List<MenuRoleBean> list = MenuUtils.treeMenuList(pMenuList,"0");

        for (MenuRoleBean menus:list){

            TableLayout tableLayout = new TableLayout(this);

            TextView textView = new TextView(this);
            textView.setPadding(34, 34, 0, 0);
            textView.setText(menus.getFUN_NAME());
            textView.setTextColor(getResources().getColor(R.color.colormyText));
            // Screens wider than 1200 px get a 20sp title, all others 14sp.
            if (ScreenUtils.getScreenWidth(this) > 1200) {
                textView.setTextSize(20);
            } else {
                textView.setTextSize(14);
            }

            tableLayout.addView(textView);

            LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,2);
            lineParams.setMargins(40,16,0,0);

            View line = new View(this);
            line.setLayoutParams(lineParams);
            line.setBackgroundColor(getResources().getColor(R.color.colorLightHint));

            ll_wuliu.addView(tableLayout);

            // A divider goes between sections but not after the last; indexOf finds the first
            // equal element.
            if (list.indexOf(menus) < list.size() - 1){

                ll_wuliu.addView(line);
            }

            // Fills the section's table with its entries, passing mode "3" unchanged.
            MenuUtils.setMenu(this,menus,tableLayout,"3");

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
