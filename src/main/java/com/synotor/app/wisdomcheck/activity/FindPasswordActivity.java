/*
 * Runs the forgotten-password screen: the user enters a phone number, asks for a verification
 * code, then submits the code with a new password typed twice. All clicks go through one onClick,
 * which checks input on the UI thread and hands server work to two AsyncTask classes that call
 * DataWare.GetSaveByIds with different action names. The tasks share the activity fields phoneNo
 * and msg: phoneNo is set before getCodeTask starts, and msg carries the server or parse message
 * back to onPostExecute for the toast. A successful submit replaces the task stack with
 * LoginActivity.
 */
package com.synotor.app.wisdomcheck.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.synotor.app.wisdomcheck.R;
import com.synotor.app.wisdomcheck.middle.DataWare;
import com.synotor.app.wisdomcheck.tools.CountDownButtonHelper;
import com.synotor.app.wisdomcheck.utils.ToolUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//忘记密码
public class FindPasswordActivity extends AppCompatActivity implements View.OnClickListener{
    
	private ImageView iv_password_close;
	//输入手机号
	private EditText et_phone;
	//输入验证码
	private EditText et_yzm;
	//获取验证码
	private Button btn_yzm;
	//输入密码
	private EditText et_password;
	//确认密码
	private EditText et_sure_password;
	//显示密码
	private CheckBox checkBox1;
	//完成
	private Button btn_checkin;
	
	/**
	 * Set in onClick just before getCodeTask starts, then read by that task on its background
	 * thread.
	 */
	private String phoneNo;
	/**
	 * Written by whichever task's doInBackground ran last and shown by its onPostExecute.
	 */
	private String msg;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findpassword);
		
		 et_phone=(EditText)findViewById(R.id.et_phone);
		 et_yzm=(EditText)findViewById(R.id.et_yzm);
		 btn_yzm=(Button)findViewById(R.id.btn_yzm);
		 et_password=(EditText)findViewById(R.id.et_password);
		 et_sure_password=(EditText)findViewById(R.id.et_sure_password);
		 checkBox1=(CheckBox)findViewById(R.id.checkBox1);
		 btn_checkin=(Button)findViewById(R.id.btn_checkin);
		 
		 btn_yzm.setOnClickListener(this);
		 btn_checkin.setOnClickListener(this);
		 
		 iv_password_close = (ImageView) findViewById(R.id.iv_password_close);
		 iv_password_close.setOnClickListener(this);
		
		//显示和隐藏密码
			checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean ischecked) {
					//显示密码
					if (ischecked) {
						et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());// 设置EditText文本为可见的
						et_sure_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());// 设置EditText文本为可见的
					} else {
						et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());// 设置EditText文本为隐藏的
						et_sure_password.setTransformationMethod(PasswordTransformationMethod.getInstance());// 设置EditText文本为隐藏的
					}
					// After the switch, each non-empty field gets its cursor placed after its last
					// character so typing continues at the end.
					if(!ToolUtils.isNullOrEmpty(et_password.getText().toString())){
						et_password.setSelection(et_password.getText().length());// 设置当前光标在文本的最后
					}
					if(!ToolUtils.isNullOrEmpty(et_sure_password.getText().toString())){
						et_sure_password.setSelection(et_sure_password.getText().length());// 设置当前光标在文本的最后
					}
					
				}
			});
		
	}
	
	//按钮单击事件
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_password_close: // 关闭
				finish();
				break;
			case R.id.btn_yzm:
				// Kept in the field rather than a local because getCodeTask reads it later.
				phoneNo=et_phone.getText().toString();
				if (ToolUtils.isNullOrEmpty(phoneNo)){
					Toast.makeText(getApplicationContext(), "请输入手机号", Toast.LENGTH_SHORT).show();
					break;
				}
				// Emptiness is checked first, so an empty field gets its own message instead of
				// the format message.
				if(!ToolUtils.isPhoneNo(phoneNo)){
					Toast.makeText(getApplicationContext(), "请输入正确手机号码", Toast.LENGTH_SHORT).show();
					break;
				}
				//发送请求，获取验证码
				getCodeTask codeTask = new getCodeTask();
				// The request runs off the UI thread; its outcome only reaches the user through
				// the toast in onPostExecute.
				codeTask.execute((Void) null);
				// The countdown starts right away without waiting for the request, so it also runs
				// when the server refuses the number.
				CountDownButtonHelper helper =new CountDownButtonHelper(btn_yzm, "倒计时", 60, 1);
				helper.setOnFinishListener(new CountDownButtonHelper.OnFinishListener() {
					@Override
					public void finish() {
						btn_yzm.setText("再次获取");
					}
				});
			   helper.start();
			  
				break;
			case R.id.btn_checkin:
				// This equality test is the only check before submitting, so two empty password
				// fields count as a match and are sent.
				if(!et_password.getText().toString().equals(et_sure_password.getText().toString())){
					Toast.makeText(getApplicationContext(), "两次密码不一致，请重新输入", Toast.LENGTH_SHORT).show();
					break;
				}
				// The form is read here on the UI thread and handed to the task, so edits made
				// while it runs are not sent.
				getDataTask dataTask=new getDataTask(getformData());
				dataTask.execute((Void)null);
				break;
			default:
				break;
			}
		}

		/**
		 * 获取form表单提交数据
		 */
		private Map<String, String> getformData() {
			// The confirmation field is left out because onClick has already checked that it
			// equals the password.
			Map<String, String> pa = new HashMap<String, String>();
			pa.put("LoginNo", et_phone.getText().toString());
			pa.put("ValCode", et_yzm.getText().toString());
			pa.put("NewPassword", et_password.getText().toString());
			return pa;
		}
		
		
		/**
		 * 异步操作，获取验证码
		 * 
		 */
		public class getCodeTask extends AsyncTask<Void, Void, Boolean> {
			@Override
			protected Boolean doInBackground(Void... params) {
				// A JSONException sets res false and msg to the parse error, which the toast shows.
				Boolean res = true;
				try {
					Map<String, String> pa = new HashMap<String, String>();
					// The phone number comes from the field set in onClick; DeviceType is always
					// "1".
					pa.put("TelNo", phoneNo);
					pa.put("DeviceType", "1");
					DataWare dataWare = new DataWare();
					// Calls the same DataWare method as getDataTask, but with an empty string as
					// the third argument and the action name "getcode".
					JSONObject result = dataWare.GetSaveByIds(FindPasswordActivity.this, pa, "","getcode");// 获取接口数据
					Boolean ressuccess = result.getBoolean("IsSuccess");
					if (ressuccess) {
						msg = result.getString("Message");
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
			protected void onPostExecute(final Boolean success) {
		    	// The toast shows msg whether success is true or false, so server errors and parse
		    	// errors appear the same way.
		    	Toast toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
		    	toast.show();
			}

			@Override
			protected void onCancelled() {
			}
		}
		
		
		
		
		/**
		 * 异步操作，提交页面数据到服务器
		 * 
		 */
		public class getDataTask extends AsyncTask<Void, Void, Boolean> {
			private Map<String, String> mParam;

			/**
			 * Takes the map built by getformData; nothing else is read from the views on the
			 * background thread.
			 */
			getDataTask(Map<String, String> pa) {
				mParam = pa;
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				// A JSONException sets res false, so onPostExecute shows the error and stays here.
				Boolean res = true;
				try {
					DataWare dataWare = new DataWare();
					// Unlike getCodeTask, passes null as the third argument, with the action
					// "findpassword".
					JSONObject result = dataWare.GetSaveByIds(FindPasswordActivity.this, mParam, null,"findpassword");// 获取接口数据
					Boolean ressuccess = result.getBoolean("IsSuccess");
					if (ressuccess) {
						msg = result.getString("Message");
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
			protected void onPostExecute(final Boolean success) {
				if(success){
					Toast toast = Toast.makeText(getApplicationContext(), "操作成功", Toast.LENGTH_SHORT);
			    	toast.show();
			    	Intent intent = new Intent(FindPasswordActivity.this, LoginActivity.class);
					// NEW_TASK together with CLEAR_TASK empties the existing task, so Back from
					// the login screen cannot return here.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
					finish();
				}else{
					Toast toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
			    	toast.show();
				}
			}

			@Override
			protected void onCancelled() {
			}
		}
	
}
