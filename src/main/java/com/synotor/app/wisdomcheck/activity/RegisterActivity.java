/*
 * Handles sign-up: it checks the form fields, sends a register request in the background and, if
 * that works, opens the home screen for the user's type and saves the phone number and password. A
 * second background request asks for a verification code for the typed phone number, while a
 * countdown runs on the code button. The phone number, password and message text are kept in
 * fields so the tasks and their UI callbacks can share them. The "企业" choice in the type picker
 * shows the enterprise hints and makes the enterprise code and name required.
 */
package com.synotor.app.wisdomcheck.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.synotor.app.wisdomcheck.R;
import com.synotor.app.wisdomcheck.config.Config;
import com.synotor.app.wisdomcheck.domain.UserBean;
import com.synotor.app.wisdomcheck.middle.DataWare;
import com.synotor.app.wisdomcheck.tools.CountDownButtonHelper;
import com.synotor.app.wisdomcheck.utils.SharedPreUtils;
import com.synotor.app.wisdomcheck.utils.ToolUtils;
import com.synotor.app.wisdomcheck.view.wheelPicker.picker.OptionPicker;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	private TextView tv_info;
	private EditText et_phone, ev_yzm, et_password, et_sure_password, et_name, et_entcode, et_entname;
	private TextView et_userType, tv_qynamehint, tv_qycodehint;
	private Button btn_register, btn_yzm;
	private PopupWindow pop = null;
	private ProgressDialog pd;
	/**
	 * msg is written by whichever background task ran last and read in its onPostExecute; phoneNo
	 * and password are kept so a successful register can store them.
	 */
	private String msg, password,phoneNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		findViewById();
		init();
	}

	private void findViewById() {
		btn_register = (Button) findViewById(R.id.btn_register);
		btn_register.setOnClickListener(this);
		et_phone = (EditText) findViewById(R.id.et_phone);
		ev_yzm = (EditText) findViewById(R.id.ev_yzm);
		et_password = (EditText) findViewById(R.id.et_password);
		et_sure_password = (EditText) findViewById(R.id.et_sure_password);
		et_name = (EditText) findViewById(R.id.et_name);
		et_entcode = (EditText) findViewById(R.id.et_entcode);
		et_entname = (EditText) findViewById(R.id.et_entname);
		ImageView iv_register_close = (ImageView) findViewById(R.id.iv_register_close);
		iv_register_close.setOnClickListener(this);
		ImageView img_userType = (ImageView) findViewById(R.id.img_userType);
		img_userType.setOnClickListener(this);
		et_userType = (TextView) findViewById(R.id.et_userType);
		et_userType.setOnClickListener(this);
		tv_qycodehint = (TextView) findViewById(R.id.tv_qycodehint);
		tv_qynamehint = (TextView) findViewById(R.id.tv_qynamehint);
		btn_yzm = (Button) findViewById(R.id.btn_yzm);
		btn_yzm.setOnClickListener(this);
		tv_info = (TextView) findViewById(R.id.tv_info);

		// Updates the hint under the password field on every edit: it is cleared once the text
		// reaches 6 characters and shown again if it drops below.
		et_password.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.toString().length() >= 6)
					tv_info.setText("");
				else
					tv_info.setText("至少输入6位字符");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	private void init() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_register_close:
			finish();
			break;
		case R.id.btn_register:
			goRegister();
			break;
			// The phone number is checked the same way as in goRegister before a code is
			// requested, so an empty or malformed number only shows a toast.
			case R.id.btn_yzm:
				phoneNo = et_phone.getText().toString();
				if (ToolUtils.isNullOrEmpty(phoneNo)) {
					Toast.makeText(getApplicationContext(), "请输入手机号码", Toast.LENGTH_SHORT).show();
				} else if (!ToolUtils.isPhoneNo(phoneNo)) {
					Toast.makeText(getApplicationContext(), "请输入正确手机号码", Toast.LENGTH_SHORT).show();
				} else {
					// getCodeTask reads the phoneNo field, which was set just above, so the field
					// must be filled before the task starts.
					new getCodeTask().execute();
					// The countdown is started on btn_yzm with 60 and 1 at the same moment the
					// request goes out, whatever that request returns; when it ends the button
					// reads "再次获取".
					final CountDownButtonHelper helper = new CountDownButtonHelper(btn_yzm, "倒计时", 60, 1);
					helper.setOnFinishListener(new CountDownButtonHelper.OnFinishListener() {
						@Override
						public void finish() {
							btn_yzm.setText("再次获取");
						}
					});
					helper.start();
				}
				break;
		// The image and the text both open the same picker.
		case R.id.img_userType:
		case R.id.et_userType:
			String[] types = new String[] { "司机", "企业" };
			String optionString = et_userType.getText().toString();
			OptionPicker picker = new OptionPicker(this, types);
			picker.setMyPadding(50, 8, 50, 8);
			picker.setTextSize(17);
			picker.setTextOptionSize(19);

			// The picker opens on the current choice, or on "司机" when nothing has been chosen yet.
			if (!ToolUtils.isNullOrEmpty(optionString))
				picker.setSelectedItem(optionString);
			else
				picker.setSelectedItem("司机");
			picker.setOffset(2);
			picker.setCancelText("关闭");
			picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {

				@Override
				public void onOptionPicked(int index, String item) {
					et_userType.setText(item);
					// Only "企业" shows the two enterprise hints; any other choice hides them again.
					if (item.equals("企业")){
						tv_qycodehint.setVisibility(View.VISIBLE);
						tv_qynamehint.setVisibility(View.VISIBLE);
					}
					else{
						tv_qycodehint.setVisibility(View.GONE);
						tv_qynamehint.setVisibility(View.GONE);
					}

				}
			});
			picker.show();
			break;
		default:
			break;
		}
	}

	/**
	 * Runs the checks in order and stops at the first that fails, showing one toast; the request
	 * is built and sent only when every check passes.
	 */
	public void goRegister() {
		phoneNo = et_phone.getText().toString();
		String yzm = ev_yzm.getText().toString();
		password = et_password.getText().toString();
		String sure_password = et_sure_password.getText().toString();
		String name = et_name.getText().toString();
		String entcode = et_entcode.getText().toString();
		String entname = et_entname.getText().toString();
		// The type is sent as a code: the text "企业" gives "1", and anything else, including an
		// empty field with no choice made, gives "0".
		String userType="";
		if (et_userType.getText().toString().equals("企业"))
			userType="1";
		else
			userType="0";
		
		if (ToolUtils.isNullOrEmpty(phoneNo)) {
			Toast.makeText(getApplicationContext(), "请输入手机号码", Toast.LENGTH_SHORT).show();
		} else if (!ToolUtils.isPhoneNo(phoneNo)) {
			Toast.makeText(getApplicationContext(), "请输入正确手机号码", Toast.LENGTH_SHORT).show();
		} else if (ToolUtils.isNullOrEmpty(yzm)) {
			Toast.makeText(getApplicationContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
		} else if (ToolUtils.isNullOrEmpty(password) || ToolUtils.isNullOrEmpty(sure_password)) {
			Toast.makeText(getApplicationContext(), "请输入密码和确认密码", Toast.LENGTH_SHORT).show();
		} else if (!password.equals(sure_password)) {
			Toast.makeText(getApplicationContext(), "两次密码不一致，请重新输入", Toast.LENGTH_SHORT).show();
		} else if (password.length() < 6 || sure_password.length() < 6) {
			Toast.makeText(getApplicationContext(), "密码至少输入6位字符", Toast.LENGTH_SHORT).show();
		} else if (ToolUtils.isNullOrEmpty(et_name.getText().toString())) {
			Toast.makeText(getApplicationContext(), "用户姓名不能为空", Toast.LENGTH_SHORT).show();
		} 
		else if (et_userType.getText().toString().equals("企业") && ToolUtils.isNullOrEmpty(entcode)) {
			Toast.makeText(getApplicationContext(), "企业代码不能为空", Toast.LENGTH_SHORT).show();
		} 
		else if (et_userType.getText().toString().equals("企业") && ToolUtils.isNullOrEmpty(entname)) {
			Toast.makeText(getApplicationContext(), "企业名称不能为空", Toast.LENGTH_SHORT).show();
		}
		else {
			Map<String, String> pa = new HashMap<String, String>();
			pa.put("LOGIN_NO", phoneNo);
			pa.put("PASSWORD", password);
			pa.put("VALIDATE_PASSWORD", sure_password);
			pa.put("VALIDATE_CODE", yzm);
			pa.put("USER_TYPE", userType); // 0 司机 1 企业
			pa.put("LOGIN_NAME", name);
			pa.put("TRADE_CODE", entcode);
			pa.put("TRADE_NAME", entname);
			// A fixed "1" is sent as the device type here and as "DeviceType" in the code request.
			pa.put("DEVICE_TYPE","1");
			new getDataTask(pa).execute();
		}
	}

	/**
	 * Sends the register map and, on success, stores the returned user in Config.user before
	 * onPostExecute routes by its type.
	 */
	public class getDataTask extends AsyncTask<Void, Void, Boolean> {
		private final Map<String, String> pa;

		getDataTask(Map<String, String> pa) {
			this.pa = pa;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// Starts as true; a JSONException or an empty Result turns it false, so Config.user is
			// read only when this reply set it.
			Boolean res = true;
			try {
				DataWare dataWare=new DataWare();
				// The register call goes out with an empty token; a reply without "IsSuccess"
				// makes getBoolean throw, which the catch turns into a failure.
				JSONObject result=dataWare.GetSaveData(RegisterActivity.this, pa,"", "register");
				Boolean ressuccess=result.getBoolean("IsSuccess");
				Gson gson = new Gson();
				
				if (ressuccess) {
					String data = result.getString("Result");
					res = true;
					// An empty Result is a failure: Config.user would still hold an earlier user.
					if (!ToolUtils.isNullOrEmpty(data)) {
						Config.user = gson.fromJson(data, UserBean.class);
					} else {
						msg = "数据解析异常:Result为空";
						res = false;
					}
				} else {
					// On a server refusal its own Message becomes the toast text.
					msg=result.getString("Message");
					res=false;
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
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
			if (success) {
				Intent intent = new Intent();
				// The screen is picked from the user the server sent back, not from the picker:
				// "0" opens the driver home and "1" the enterprise home.
				if (Config.user.getUSER_TYPE().equals("0"))
					intent.setClass(RegisterActivity.this, HomeBottomDriverActivity.class);
				else if (Config.user.getUSER_TYPE().equals("1"))
					intent.setClass(RegisterActivity.this, HomeBottomEntActivity.class);
				startActivity(intent);
				finish();
				// finish() only asks the activity to close, so these lines still run and store the
				// phone number and password just used.
				SharedPreUtils.setSharedString(RegisterActivity.this, "LOGIN_NO",phoneNo);
				SharedPreUtils.setSharedString(RegisterActivity.this, "PASSWORD",password);
			} else {
				Toast toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
				toast.show();
			}
		}

		@Override
		protected void onCancelled() {

		}
	}

	/** 异步获取验证码信息 **/
	public class getCodeTask extends AsyncTask<Void, Void, Boolean> {

		/**
		 * Asks for a verification code with the phone number; the server's Message is kept for the
		 * toast whether the request succeeds or not.
		 */
		@Override
		protected Boolean doInBackground(Void... params) {
			// As in getDataTask, a JSON failure returns false with its own msg.
			Boolean res = true;
			try {
				Map<String, String> pa = new HashMap<String, String>();
				pa.put("TelNo", phoneNo);
				pa.put("DeviceType", "1");
				DataWare dataWare=new DataWare();
				JSONObject result=dataWare.GetSaveByIds(RegisterActivity.this, pa,"", "getcode");
				Boolean ressuccess=result.getBoolean("IsSuccess");
				if (ressuccess) {
					msg=result.getString("Message");
					res = true;
				} else {
					msg=result.getString("Message");
					res=false;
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
			// The same toast shows on both outcomes, so the user sees the server's text either
			// way.
			Toast toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
			toast.show();
		}

		@Override
		protected void onCancelled() {

		}
	}
}
