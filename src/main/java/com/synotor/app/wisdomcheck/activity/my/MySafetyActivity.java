/*
 * Account-and-security screen with three rows: change password opens PasswordActivity, clear
 * deletes a download folder on external storage, and quit logs out to LoginActivity. For user type
 * "0", logging out also sends "deleteVehicle" with the login number through SaveDataTask. As an
 * AMap location listener, onLocationChanged sends the same request once a fix is more than 3000 m
 * from Config's first coordinate. userType is captured from Config.user when the activity is
 * constructed, so Config.user must already be set at that point.
 */
package com.synotor.app.wisdomcheck.activity.my;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.synotor.app.wisdomcheck.R;
import com.synotor.app.wisdomcheck.activity.LoginActivity;
import com.synotor.app.wisdomcheck.config.Config;
import com.synotor.app.wisdomcheck.middle.DataWare;
import com.synotor.app.wisdomcheck.utils.SharedPreUtils;
import com.synotor.app.wisdomcheck.utils.ToolUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心二级
 */
public class MySafetyActivity extends AppCompatActivity implements View.OnClickListener, AMapLocationListener{

	private RelativeLayout rl_password;
	private RelativeLayout rl_quit;
	private RelativeLayout rl_clear;

	public AMapLocationClient mlocationClient;
	/**
	 * Starts at 0.001 and grows by 0.001 for each successful fix from a type "0" user with a
	 * stored login.
	 */
	private double count = 0.001;
	public AMapLocationClientOption mLocationOption = null;
	/**
	 * Field initialisers run before onCreate, so this value is fixed for the activity's lifetime
	 * even if Config.user changes later.
	 */
	private String userType = Config.user.getUSER_TYPE();//用户类型
	private boolean isStart = true;



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.my_zhanghao);

		TextView tv_title = (TextView) findViewById(R.id.title_tv);
		tv_title.setText("账号与安全");
		ImageButton title_back_ib = (ImageButton) findViewById(R.id.title_back_ib);
		title_back_ib.setVisibility(View.VISIBLE);
		title_back_ib.setOnClickListener(this);

		rl_password= (RelativeLayout) findViewById(R.id.rl_password);
		rl_password.setOnClickListener(this);
		rl_quit= (RelativeLayout) findViewById(R.id.rl_quit);
		rl_quit.setOnClickListener(this);
		rl_clear= (RelativeLayout) findViewById(R.id.rl_clear);
		rl_clear.setOnClickListener(this);

	}



	@Override
	public void onClick(View v) {
		

		switch (v.getId()) {
		case R.id.title_back_ib:
           super.onBackPressed();
			break;	
		case R.id.rl_password:
			Intent intent = new Intent(MySafetyActivity.this,PasswordActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_clear:
              // The path is the external storage root plus a fixed subfolder; the success toast
              // appears regardless of what deleteFile does.
              String dirName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MyDownLoad/ydcy/";
              ToolUtils.deleteFile(dirName);
			  Toast toast =Toast.makeText(MySafetyActivity.this, "清除成功！", Toast.LENGTH_SHORT);
			  toast.show();
			break;
		case R.id.rl_quit:
			if (userType.equals("0")) {
				Map<String, String> pa = new HashMap<String, String>();
				pa.put("phoneNo", Config.user.getLOGIN_NO());
				// The request is only started here, and logout continues immediately without
				// waiting for its result.
				new SaveDataTask(pa, "deleteVehicle").execute();
			}
			SharedPreUtils.removeShared(MySafetyActivity.this, "LOGIN_NO");
			SharedPreUtils.removeShared(MySafetyActivity.this, "PASSWORD");
			Intent loginIntent = new Intent();
			// NEW_TASK together with CLEAR_TASK empties the back stack, so pressing back on the
			// login screen cannot return to these account screens.
			loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			loginIntent.setClass(MySafetyActivity.this, LoginActivity.class);
			startActivity(loginIntent);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	/**
	 * 定位监听
	 */
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		if (null != amapLocation) {

			// AMap reports a usable fix with error code 0. Only then, for type "0" users with a
			// saved LOGIN_NO, is a map filled with plate, phone, coordinates and "AND".
			if (amapLocation.getErrorCode() == 0) {
				//可在其中解析amapLocation获取相应内容。
				String LOGIN_NO = SharedPreUtils.getSharedString(this, "LOGIN_NO", "");
				if (userType.equals("0") && !ToolUtils.isNullOrEmpty(LOGIN_NO)) {
					Map<String, String> dataJo = new HashMap<String, String>();
					dataJo.put("vehNo", Config.user.getCarNo());
					dataJo.put("phoneNo", Config.user.getLOGIN_NO());
					dataJo.put("longitudeEnd", String.valueOf(amapLocation.getLongitude()));
					dataJo.put("latitudeEnd", String.valueOf(amapLocation.getLatitude()));
					dataJo.put("reserved1", "AND");
					count += 0.001;
				}
			} else {
				//定位失败
				Log.e("AmapError", "location Error, ErrCode:"
						+ amapLocation.getErrorCode() + ", errInfo:"
						+ amapLocation.getErrorInfo());
			}
			// Runs for every non-null fix, whichever branch above was taken. calculateLineDistance
			// returns metres, so a fix 3500 m away gives 500 > 0 and triggers the stop, while
			// exactly 3000 m does not.
			float distance = AMapUtils.calculateLineDistance(new LatLng(Config.Latitude[0], Config.Longitude[0]), new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude()));
			if ((distance - 3000) > 0 && userType.equals("0")) {
				// The client is destroyed before the request is sent, so it delivers no further
				// fixes.
				mlocationClient.onDestroy();
				System.out.println("停止定位 与中点距离：" + distance);
				Map<String, String> pa = new HashMap<String, String>();
				pa.put("phoneNo", Config.user.getLOGIN_NO());
				new SaveDataTask(pa, "deleteVehicle").execute();
			}
		}
	}

	private class SaveDataTask extends AsyncTask<Void,Void,Boolean> {


		private Map<String, String> jso;
		private String serviceId;
		SaveDataTask(Map<String, String> jso,String serviceId){
			this.jso = jso;
			this.serviceId = serviceId;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			DataWare dataware;
			// Defaults to true, so a JSONException while reading the response still reports
			// success.
			Boolean res = true;
			try {
				Gson gson = new Gson();
				dataware = new DataWare();
				// The token argument is null; only the map and the service id go to DataWare.
				JSONObject json = dataware.GetSaveData(MySafetyActivity.this, jso, null, serviceId);
				res = json.getBoolean("IsSuccess");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return res;
		}
		@Override
		protected void onPostExecute(Boolean success) {
			if(success) {

			}
		}
	}
}
