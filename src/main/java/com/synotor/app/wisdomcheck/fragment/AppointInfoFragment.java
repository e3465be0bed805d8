/*
 * Shows a remark box and one button; pressing the button builds a form from the record id, a fixed
 * Type code, the remark and a DeviceType, and sends it through DataWare under service
 * "operateExamResePlat" on an AsyncTask. doInBackground reads IsSuccess and Message from the
 * reply, and onPostExecute then runs on the UI thread to toast that message and, on success, hide
 * the button. The click handler, the task and the fragment share msg, mAuthTask and btn_zuofei.
 * mContext and examRecId are set only by the two-argument constructor, and the task uses both.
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
import com.synotor.app.wisdomcheck.middle.DataWare;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class AppointInfoFragment extends Fragment {

	private Button btn_zuofei;
	private Context mContext;
	private EditText et_name, et_phone, et_remark;
	/**
	 * Set when a click starts a task; cleared when the task finishes or is cancelled.
	 */
	private OperateTask mAuthTask = null;
	private ProgressDialog pd;
	/**
	 * Written by doInBackground and read by onPostExecute, which shows it as the toast text.
	 */
	private String msg = "";
	private String examRecId;

	public AppointInfoFragment() {
	}

	public AppointInfoFragment(Context mContext, String examRecId) {
		this.mContext = mContext;
		this.examRecId = examRecId;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.check_prezuofei_info,
				container, false);

		btn_zuofei = (Button) rootView.findViewById(R.id.btn_zuofei);
		et_remark = (EditText)rootView.findViewById(R.id.remark_pre);
		btn_zuofei.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// getformData runs here on the UI thread, so the map holds the remark as typed at
				// the moment of the click.
				mAuthTask = new AppointInfoFragment.OperateTask(getformData(),
						"operateExamResePlat");
				mAuthTask.execute((Void) null);
			}
		});

		return rootView;
	}

	private Map<String, String> getformData(){
		Map<String, String> pa = new HashMap<String, String>();
		try {

			pa.put("Id", examRecId);
			pa.put("Type", "ABOL");
			pa.put("OperatorRemark", et_remark.getText().toString());
			pa.put("DeviceType", "1");

		} catch (Exception e) {
			e.printStackTrace();
		}
		return pa;
	}

	public class OperateTask extends AsyncTask<Void, Void, Boolean> {
		private Map<String, String> param;
		private String mServiceId;

		OperateTask(Map<String, String> pa, String serviceId) {
			param = pa;
			mServiceId = serviceId;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// If the reply has no IsSuccess or Message, the task returns false with the parse
			// error as msg.
			Boolean res = true;
			//这个类实现了doInBackground方法，在这个方法中处理耗时的任务。
			try {


				DataWare dataWare = new DataWare();
				// 2.获得json对象
				System.out.println(param);
				// The call gets the context, the form map, the token from Config.user and the
				// service id; the returned JSON is read below.
				JSONObject result = dataWare.GetSaveData(mContext, param,
						Config.user.getTonken(), mServiceId);
				// 3.取到返回是否成功的字段
				Boolean ressuccess = result.getBoolean("IsSuccess");
				// res starts as true, so only the else branch changes the result; both branches
				// take msg from Message.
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
			//这个方法在doInBackground方法执行后执行。
			mAuthTask = null;
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
			if (success) {

				Toast toast = Toast.makeText(mContext.getApplicationContext(),
						msg, Toast.LENGTH_SHORT);
				toast.show();
				// The button is hidden only after a successful reply; on failure it stays visible
				// so the request can be sent again.
				btn_zuofei.setVisibility(View.GONE);//隐藏按钮
			} else {
				Toast toast = Toast.makeText(mContext.getApplicationContext(),
						msg, Toast.LENGTH_SHORT);
				toast.show();
			}

		}

		@Override
		protected void onCancelled() {
			// When the task is cancelled, AsyncTask calls this instead of onPostExecute, so the
			// reference is cleared here as well.
			mAuthTask = null;
		}
	}





}
