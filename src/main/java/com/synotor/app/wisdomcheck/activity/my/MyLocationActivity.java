/*
 * Static explanation screen about location use: it sets a title and two fixed paragraphs of text,
 * and the title back button returns via onBackPressed.
 */
package com.synotor.app.wisdomcheck.activity.my;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.synotor.app.wisdomcheck.R;

public class MyLocationActivity extends AppCompatActivity implements View.OnClickListener {

	private TextView tv_jingdu;
	private TextView tv_weidu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.my_location);

		TextView tv_title = (TextView) findViewById(R.id.title_tv);
		tv_title.setText("定位说明");

		tv_jingdu= (TextView) findViewById(R.id.tv_jingdu);
		// The leading spaces act as a first-line indent, since the text is set as a plain string.
		tv_jingdu.setText("      智慧钦州港APP提供相关监管人员总揽整个区域车辆及货物运输情况，方便对整个区域货物流向和运输情况全程跟踪和了解，让钦州港现有开展业务和产业目标推向新的台阶，成为面向国际开放开发的区域性国际航运中心、物流中心和出口加工基地。");
		tv_weidu= (TextView) findViewById(R.id.tv_weidu);
		tv_weidu.setText("      温馨提示：为了车辆有效定位，系统建议使用者长时间打开定位功能。");

		ImageButton title_back_ib = (ImageButton) findViewById(R.id.title_back_ib);
		title_back_ib.setVisibility(View.VISIBLE);
		title_back_ib.setOnClickListener(this);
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
}
