/*
 * Shows a QR code screen. BitmapUtil.createQRCodeIco encodes a fixed string together with the app
 * icon into a bitmap, which is placed in an ImageView, and the title back button leaves the
 * screen.
 */
package com.synotor.app.wisdomcheck.activity.my;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.synotor.app.wisdomcheck.R;
import com.synotor.app.wisdomcheck.tools.zxing.BitmapUtil;
import com.google.zxing.WriterException;

/**
 * 二维码
 */
public class ErweimaActivity extends AppCompatActivity implements View.OnClickListener{


	private ImageView qr_code;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_erweima);

		TextView tv_title = (TextView) findViewById(R.id.title_tv);
		tv_title.setText("二维码");
		ImageButton title_back_ib = (ImageButton) findViewById(R.id.title_back_ib);
		title_back_ib.setVisibility(View.VISIBLE);
		title_back_ib.setOnClickListener(this);
		qr_code = (ImageView) findViewById(R.id.qr_code);
		Bitmap bitqrcode=null;
		// If encoding throws WriterException, bitqrcode stays null and setImageBitmap(null) leaves
		// the ImageView blank.
		try {
			bitqrcode = BitmapUtil.createQRCodeIco("90202131870255", BitmapFactory.decodeResource( getResources(),R.mipmap.icon));
		} catch (WriterException e) {
			e.printStackTrace();
		}
		qr_code.setImageBitmap(bitqrcode);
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
