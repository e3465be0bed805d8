/*
 * Lets the current user submit an exam record operation to the service operateExamResePlat, with
 * Type APPR, CLSE or ABOL. onCreateView prefills the contact name and phone from Config.user and
 * builds one parameter map holding the record id and device type. Each button checks that name and
 * phone are filled, adds its Type and the contact fields to that map and starts OperateTask, which
 * posts it off the main thread and, on success, hides both buttons.
 */
package com.synotor.app.wisdomcheck.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.synotor.app.wisdomcheck.R;
import com.synotor.app.wisdomcheck.config.Config;
import com.synotor.app.wisdomcheck.domain.ExamNotifyHead;
import com.synotor.app.wisdomcheck.middle.DataWare;
import com.synotor.app.wisdomcheck.utils.ToolUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class ShouliInfoFragment extends Fragment {
	private Context mContext;
	private Button btn_qr;
	private Button btn_tc;
	private EditText et_name;
	private EditText et_phone;
	private EditText et_remark;
	private OperateTask mAuthTask;
	/**
	 * Shared by both buttons and every click; each submit overwrites Type and all three operator
	 * keys, so no value from an earlier click is left behind.
	 */
	private Map<String, String> pa;
	private ProgressDialog pd;
	private ExamNotifyHead examNotifyHead;
	/**
	 * Holds either a validation message or the server's reply for the toast; OperateTask writes it
	 * in doInBackground before onPostExecute reads it.
	 */
	private String msg="";
	
	public ShouliInfoFragment() {
	}
	
	public ShouliInfoFragment(Context mContext,ExamNotifyHead examNotifyHead) {
		this.mContext = mContext;
		this.examNotifyHead = examNotifyHead;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.check_shouli_info,
				container, false);
		btn_qr = (Button) rootView.findViewById(R.id.btn_qr);
		btn_tc = (Button) rootView.findViewById(R.id.btn_tc);

		et_name = (EditText) rootView.findViewById(R.id.et_name);
		et_phone = (EditText) rootView.findViewById(R.id.et_phone);
		et_remark = (EditText) rootView.findViewById(R.id.remark_pre);
		
		et_name.setText(Config.user.getLOGIN_NAME());
		et_phone.setText(Config.user.getLOGIN_NO());
		// For user type 2 on a record with status 100400, the confirm button is relabelled and the
		// other is disabled and dimmed to 0.3 alpha; the confirm click checks the same condition
		// to send CLSE instead of APPR.
		if(Config.user.getUSER_TYPE().equals("2")&&examNotifyHead.getStatusId().equals("100400")){
			btn_qr.setText("结案");
			btn_tc.setEnabled(false); 
			btn_tc.setAlpha(0.3f);
		}
		pa = new HashMap<String, String>();
		pa.put("Id", examNotifyHead.getEXAM_REC_ID());
		pa.put("DeviceType", "1");

		btn_qr.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Name is checked before phone, so with both empty only the name error is shown.
				if (ToolUtils.isNullOrEmpty(et_name.getText().toString())
						|| ToolUtils.isNullOrEmpty(et_phone.getText()
								.toString())) {
					if (ToolUtils.isNullOrEmpty(et_name.getText().toString())) {
						msg = "联系人不能为空!";
					} else if (ToolUtils.isNullOrEmpty(et_phone.getText()
							.toString())) {
						msg = "联系方式不能为空!";
					}
					Toast toast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
					toast.show();
				} else {
					if(Config.user.getUSER_TYPE().equals("2")
							&&examNotifyHead.getStatusId().equals("100400")){
						pa.put("Type", "CLSE");
					}else{
						pa.put("Type", "APPR");
					}
					
					pa.put("OperatorName", et_name.getText().toString());
					pa.put("OperatorPhone", et_phone.getText().toString());
					pa.put("OperatorRemark", et_remark.getText().toString());
					System.out.println(pa);
					// Each click makes a new task, because an AsyncTask instance can be executed
					// only once.
					mAuthTask = new OperateTask(pa, "operateExamResePlat");
					mAuthTask.execute((Void) null);
				}
			}
		});

		btn_tc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ToolUtils.isNullOrEmpty(et_name.getText().toString())
						|| ToolUtils.isNullOrEmpty(et_phone.getText()
								.toString())) {
					if (ToolUtils.isNullOrEmpty(et_name.getText().toString())) {
						msg = "联系人不能为空!";
					} else if (ToolUtils.isNullOrEmpty(et_phone.getText()
							.toString())) {
						msg = "联系方式不能为空!";
					}
					Toast toast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
					toast.show();
				} else {
					// Sends ABOL without the status check; in the CLSE case this button is already
					// disabled.
					pa.put("Type", "ABOL");
					pa.put("OperatorName", et_name.getText().toString());
					pa.put("OperatorPhone", et_phone.getText().toString());
					pa.put("OperatorRemark", et_remark.getText().toString());
					mAuthTask = new OperateTask(pa, "operateExamResePlat");
					mAuthTask.execute((Void) null);
				}
			}
		});
		return rootView;
	}

	/**
	 * Posts the map to the given service through DataWare.GetSaveData with the user's token.
	 * doInBackground keeps the server's Message in msg on both outcomes, and onPostExecute shows
	 * it and, on success, hides both buttons so the record cannot be submitted again from this
	 * view.
	 */
	public class OperateTask extends AsyncTask<Void, Void, Boolean> {

		private Map<String, String> param;
		private String mServiceId;

		OperateTask(Map<String, String> pa, String serviceId) {
			param = pa;
			mServiceId = serviceId;
		}

		@Override
		protected Boolean doInBackground(Void... params) {

			JSONObject result;
			// A JSON error sets res false, so onPostExecute shows the parse error as a failure.
			Boolean res = true;
			try {
				DataWare dataWare = new DataWare();
				System.out.println(param);
				result = dataWare.GetSaveData(mContext, param,
						Config.user.getTonken(), mServiceId);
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
			// Clears the reference when the task finishes or is cancelled; the buttons create a
			// new task on each click either way.
			mAuthTask = null;

			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
			if (success) {
				Toast toast = Toast.makeText(mContext.getApplicationContext(),
						msg, Toast.LENGTH_SHORT);
				toast.show();
				
				btn_qr.setVisibility(View.GONE);
				btn_tc.setVisibility(View.GONE);

			} else {
				Toast toast = Toast.makeText(mContext.getApplicationContext(),
						msg, Toast.LENGTH_SHORT);
				toast.show();
			}

		}

		@Override
		protected void onCancelled() {
			mAuthTask = null;
		}
	}
}
