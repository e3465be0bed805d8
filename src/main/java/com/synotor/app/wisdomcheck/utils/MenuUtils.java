/*
 * Builds a menu tree from a flat list of role entries and lays out one node's children as a
 * four-column grid of buttons that open screens by function code. treeMenuList picks the entries
 * whose parent code matches and recursively attaches each one's own children. setMenu reads
 * menu.getChildren(), so those children must already be filled in, for example by treeMenuList. It
 * fills rows of four, adding invisible padding cells so the last row also has four cells. Each
 * real cell is a TextView tagged with its function code. Its click listener maps that code to an
 * activity and passes the code along as the "keyCode" extra.
 */
package com.synotor.app.wisdomcheck.utils;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.synotor.app.wisdomcheck.R;
import com.synotor.app.wisdomcheck.activity.RegisterActivity;
import com.synotor.app.wisdomcheck.activity.check.ApproachCheckActivity;
import com.synotor.app.wisdomcheck.activity.check.CheckNoticeActivity;
import com.synotor.app.wisdomcheck.activity.check.CheckPlanActivity;
import com.synotor.app.wisdomcheck.activity.check.JobManageActivity;
import com.synotor.app.wisdomcheck.activity.check.LiuChengTraceActivity;
import com.synotor.app.wisdomcheck.activity.check.PlanDestoryActivity;
import com.synotor.app.wisdomcheck.activity.check.PlanQueryActivity;
import com.synotor.app.wisdomcheck.activity.check.PrePlanActivity;
import com.synotor.app.wisdomcheck.activity.wuliu.DeclareGoodsActivity;
import com.synotor.app.wisdomcheck.activity.wuliu.GoodsStatusActivity;
import com.synotor.app.wisdomcheck.activity.wuliu.HistoryDataActivity;
import com.synotor.app.wisdomcheck.activity.wuliu.MapActivity;
import com.synotor.app.wisdomcheck.activity.wuliu.WuLiuQueryActivity;
import com.synotor.app.wisdomcheck.activity.wuliu.YundiQuery502Activity;
import com.synotor.app.wisdomcheck.activity.wuliu.YundiQuery506Activity;
import com.synotor.app.wisdomcheck.activity.ydcheck.ManCheckActivity;
import com.synotor.app.wisdomcheck.activity.ydcheck.MobileInsActivity;
import com.synotor.app.wisdomcheck.activity.ydcheck.ResultQueryActivity;
import com.synotor.app.wisdomcheck.activity.ydcheck.ZhongheQueryActivity;
import com.synotor.app.wisdomcheck.domain.MenuRoleBean;

import java.util.ArrayList;
import java.util.List;

public class MenuUtils {
	
	/**
	 * 获取子菜单
	 * 
	 * */
	public static List<MenuRoleBean> treeMenuList(
			List<MenuRoleBean> menuList, String pFunCode) {
		// Each level scans the whole list, and the beans are changed in place through setChildren.
		// Parent links must contain no cycle, or the recursion never ends. pFunCode must not be
		// null.
		List<MenuRoleBean> childMenu = new ArrayList<MenuRoleBean>();
		for (MenuRoleBean menuBean : menuList) {
			String id = menuBean.getFUN_CODE();
			String pid = menuBean.getPARENT_FUN_CODE();
			if (pFunCode.equals(pid)) {
				List<MenuRoleBean>  tempchild=treeMenuList(menuList,id);
				menuBean.setChildren(tempchild);
				childMenu.add(menuBean);
			}
		}
		
		return childMenu;
	}
	
	/**
	 * 设置Menu
	 * */
	public static void setMenu(final Context context, MenuRoleBean menu, TableLayout table,String type) {
		TableRow tr = null;
		// With no children the loop runs zero times and nothing is added to the table.
		int menuSize=menu.getChildren().size();
		int setBuTong=0; //补足空白按钮，使每排都是4个
		// Example: 6 children give 6 % 4 = 2, so setBuTong = 4 - 2 = 2, and the grid gets 8 cells
		// in two full rows.
		if (menuSize%4==0) {
			setBuTong=0;
		} else {
			setBuTong=4-(menuSize%4);
		}
		/*
		 * 4个按钮为一排
		 * */
		for (int i = 0; i < menuSize+setBuTong; i++) {
			/*
			 * 新建TableRow
			 * */
			if ((i+4) % 4 == 0) {
				// (i+4) % 4 equals i % 4, so a new row starts at cells 0, 4, 8 and so on.
				tr = new TableRow(context);
			}
			final TextView btn = new TextView(context);
			if(i<menuSize){
			String ImgName=menu.getChildren().get(i).getFUN_IMG();
			
			TableRow.LayoutParams p = new TableRow.LayoutParams(
					0,
					TableRow.LayoutParams.WRAP_CONTENT, 1);
			// A width of 0 with weight 1 splits each row evenly among its four cells.
			p.setMargins(10,24,10,0);
			// 设置控件的位置,左，头，右，尾
			btn.setLayoutParams(p);
			// Type "2" gets 60px of top padding, and any other value gets small padding plus a
			// 14px gap between icon and text. type must not be null.
			if (type.equals("2")) {
				btn.setPadding(0, 60, 0, 0);
			} else {
				btn.setPadding(2, 2, 2, 2);
				btn.setCompoundDrawablePadding(14);	
			}
			btn.setText(menu.getChildren().get(i).getFUN_NAME());
			// The tag holds the function code that onClick reads to choose the target screen.
			btn.setTag(menu.getChildren().get(i).getFUN_CODE());
			btn.setTextSize(11);
			btn.setTextColor(context.getResources().getColor(R.color.colormyText));
			if (!ToolUtils.isNullOrEmpty(ImgName)) {
				Integer imgInt=0;
				// On screens wider than 1200px the "_large" variant of the drawable is used and
				// the text grows to 18. If getIdentifier finds no drawable it returns 0, which
				// leaves the button without a top icon.
				if (ScreenUtils.getScreenWidth(context)>1200) {
					 imgInt = context.getResources()
							.getIdentifier(ImgName+"_large", "drawable", "com.synotor.app.wisdomcheck");
					 btn.setTextSize(18);
				} else {
					 imgInt = context.getResources()
								.getIdentifier(ImgName, "drawable", "com.synotor.app.wisdomcheck");
				}
				
				btn.setCompoundDrawablesWithIntrinsicBounds(0,imgInt,0,0);
			}
			btn.setGravity(Gravity.CENTER_HORIZONTAL);
			
			
			/*
			 * 按钮绑定监听器
			 * */
			btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String mBtnid=v.getTag().toString();
					Intent intent=new Intent();
                    // Every intent carries the clicked code, so screens that are reached from
                    // several codes can tell which one was tapped.
                    intent.putExtra("keyCode",mBtnid);
					// Some pairs of codes open the same activity, for example 800002 and 800004.
					// Codes not listed here do nothing.
					switch (mBtnid) {
					case "risk_warn":
						intent.setClass(context,
								RegisterActivity.class);
						context.startActivity(intent);
						break;
					case "200001":
						intent.setClass(context,
								CheckPlanActivity.class);
						context.startActivity(intent);
						break;
					case "200002":
						intent.setClass(context,
								PlanDestoryActivity.class);
						context.startActivity(intent);
						break;
					case "200003":
						intent.setClass(context,
								PrePlanActivity.class);
						context.startActivity(intent);
						break;
					case "200004":
						intent.setClass(context,
								PlanQueryActivity.class);
						context.startActivity(intent);
						break;
					case "100001":
						intent.setClass(context,
								CheckNoticeActivity.class);
						context.startActivity(intent);
						break;
					case "300001":
						intent.setClass(context,
								LiuChengTraceActivity.class);
						context.startActivity(intent);
						break;
					case "400001":
						intent.setClass(context,
								JobManageActivity.class);
						context.startActivity(intent);
						break;
					case "400002":
						intent.setClass(context,
								ApproachCheckActivity.class);
						context.startActivity(intent);
						break;
					case "500001":
						intent.setClass(context,
								MobileInsActivity.class);
						context.startActivity(intent);
						break;
					case "500002":
						intent.setClass(context,
								ResultQueryActivity.class);
						context.startActivity(intent);
						break;
					case "500003":
						intent.setClass(context,
								ZhongheQueryActivity.class);
						context.startActivity(intent);
						break;
					case "500004":
						intent.setClass(context,
								ManCheckActivity.class);
						context.startActivity(intent);
						break;
					case "700001":
						intent.setClass(context,
								GoodsStatusActivity.class);
						context.startActivity(intent);
						break;
					case "700003":
						intent.setClass(context,
								YundiQuery502Activity.class);
						context.startActivity(intent);
						break;
					case "700002":
						intent.setClass(context,
								YundiQuery506Activity.class);
						context.startActivity(intent);
						break;
					case "800001":
						intent.setClass(context,
								WuLiuQueryActivity.class);
						context.startActivity(intent);
						break;
					case "800002":
					case "800004":
						intent.setClass(context,
								DeclareGoodsActivity.class);
						context.startActivity(intent);
						break;
					case "800003":
					case "800005":
						intent.setClass(context,
								HistoryDataActivity.class);
						context.startActivity(intent);
						break;
					case "400003":
					case "800006":
						intent.setClass(context,
								MapActivity.class);
						context.startActivity(intent);
						break;
					default:
						break;
					}

				}
			});
			
			/*
			 * 把按钮添加进TableRow中
			 * */
			tr.addView(btn);
			}else if(i>=menuSize){
				TableRow.LayoutParams p = new TableRow.LayoutParams(
						0,
						TableRow.LayoutParams.WRAP_CONTENT, 1);
				p.setMargins(10,24,10,0);
				// 设置控件的位置,左，头，右，尾
				btn.setLayoutParams(p);
				if (type.equals("2")) {
					btn.setPadding(0, 60, 0, 0);
				} else {
					btn.setPadding(2, 2, 2, 2);
					btn.setCompoundDrawablePadding(14);	
				}
				btn.setText("空白");
				btn.setVisibility(View.INVISIBLE);
				btn.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.check_checkinform,0,0);
				
				btn.setGravity(Gravity.CENTER_HORIZONTAL);
				
				
				/*
				 * 把按钮添加进TableRow中
				 * */
				tr.addView(btn);
			}
			
			// The row is added to the table as soon as it is created. The cells that follow are
			// added to the same row object afterwards.
			if ((i+4) % 4 == 0) {
				table.addView(tr, new TableLayout.LayoutParams());
			}  

		}
	}

}
