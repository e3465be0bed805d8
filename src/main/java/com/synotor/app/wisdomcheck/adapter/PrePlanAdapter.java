/*
 * Shows inspection records (ExamNotifyHead) as list rows and runs one workflow action per row
 * through a popup form. The mode string yflag, fixed at construction, picks the row layout, the
 * button label, which details activity opens, the popup's fields and labels, and the service and
 * parameters sent. A row button opens the popup, the popup's buttons start an OperateTask, and the
 * task posts the form through DataWare on a background thread. On success the task closes the
 * popup, removes that record from the shared list and refreshes the rows. The adapter's fields for
 * the popup, its inputs, the message text and the running task are shared by the popup handlers,
 * getformData and OperateTask.
 */
package com.synotor.app.wisdomcheck.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.synotor.app.wisdomcheck.R;
import com.synotor.app.wisdomcheck.activity.check.CheckNoticeDetailsActivity;
import com.synotor.app.wisdomcheck.activity.check.CheckPlanDetailsActivity;
import com.synotor.app.wisdomcheck.activity.check.JobManageDetailsActivity;
import com.synotor.app.wisdomcheck.activity.check.LiuChengTraceDetailsActivity;
import com.synotor.app.wisdomcheck.activity.check.PlanDestoryDetailsActivity;
import com.synotor.app.wisdomcheck.activity.check.PlanQueryDetailsActivity;
import com.synotor.app.wisdomcheck.activity.check.PrePlanDetailsActivity;
import com.synotor.app.wisdomcheck.config.Config;
import com.synotor.app.wisdomcheck.domain.ExamNotifyHead;
import com.synotor.app.wisdomcheck.middle.DataWare;
import com.synotor.app.wisdomcheck.utils.ScreenUtils;
import com.synotor.app.wisdomcheck.utils.ToolUtils;
import com.synotor.app.wisdomcheck.view.MyPopupWindow;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PrePlanAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context context;
	private List<ExamNotifyHead> mData;
	/**
	 * Content view of the popup currently built; it is replaced each time showPopwindow creates a
	 * new popup.
	 */
	private View view;
	private MyPopupWindow mPopupWindow = null;
	/**
	 * Inputs of the latest popup; getformData and the second-button handler read them, so they
	 * must be bound by showPopwindow before any request is built.
	 */
	private EditText et_name, et_phone, et_remark;
	private ProgressDialog pd;
	/**
	 * yflag is the mode code compared throughout. msg carries the toast text, set either by form
	 * validation or by the task from the server reply.
	 */
	private String yflag, msg = "";
	/**
	 * When true, the expandable layouts bind every row opened; when false, every row starts
	 * collapsed.
	 */
	private Boolean mExpandFlag;

	/**
	 * Holds the most recent task; it is cleared when that task finishes or is cancelled.
	 */
	private OperateTask mAuthTask = null;

	/**
	 * Sets only the inflater and context; the list and mode that getView and getCount read come
	 * from the four-argument constructor.
	 */
	public PrePlanAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		this.context = context;
	}

	public PrePlanAdapter(Context context, List<ExamNotifyHead> mData, String yflag, Boolean expandFlag) {
		mInflater = LayoutInflater.from(context);
		this.mData = mData;
		this.context = context;
		this.yflag = yflag;
		mExpandFlag = expandFlag;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable once a record is removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are inflated once per recycled row, and the holder caches the lookups in the
		// view's tag.
		if (convertView == null) {
			holder = new ViewHolder();
			// Only the query, trace and job modes use the expandable layout; every other mode uses
			// the alternate layout.
			if (yflag.equals("YYCX") || yflag.equals("LCGZ") || yflag.equals("ZYGL")) {
				convertView = mInflater.inflate(R.layout.check_preplan_item, null);
			} else {
				convertView = mInflater.inflate(R.layout.check_preplan_item1, null);
			}

			holder.tv_tydh = (TextView) convertView.findViewById(R.id.tv_tydh);
			holder.tv_bgdnumber = (TextView) convertView.findViewById(R.id.tv_bgdnumber);
			holder.tv_checkdate = (TextView) convertView.findViewById(R.id.tv_checkdate);
			holder.tv_checktype = (TextView) convertView.findViewById(R.id.tv_checktype);
			holder.tv_xiangshau = (TextView) convertView.findViewById(R.id.tv_xiangshau);
			holder.tv_jingying = (TextView) convertView.findViewById(R.id.tv_jingying);
			holder.bt_shouli = (Button) convertView.findViewById(R.id.bt_shouli);
			holder.ll_detail = (LinearLayout) convertView.findViewById(R.id.ll_detail);
			holder.ll_short = (LinearLayout) convertView.findViewById(R.id.ll_short);
			holder.iv_path = (ImageView) convertView.findViewById(R.id.iv_path);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A recycled row is rebound in full here, because the holder still shows the previous
		// record's values.
		holder.tv_tydh.setText(mData.get(position).getBILL_NO());
		holder.tv_checkdate.setText(mData.get(position).getCHK_DATE());
		holder.tv_checktype.setText(mData.get(position).getCheckType());
		holder.tv_xiangshau.setText(mData.get(position).getBOXS());
		holder.tv_jingying.setText(mData.get(position).getTRADE_NAME());
		final String examRecId = mData.get(position).getEXAM_REC_ID();
		final String stepId = mData.get(position).getSTEP_ID();
		// Each branch sets the second number and the button. CYTZD shows ENTRY_ID, and the other
		// listed modes show FORM_ID.
		if (yflag.equals("CYYY")) {
			holder.tv_bgdnumber.setText(mData.get(position).getFORM_ID());
			holder.bt_shouli.setText("预约");
			holder.bt_shouli.setBackground(context.getResources().getDrawable(R.drawable.btn_zuofei));
		} else if (yflag.equals("YYZF")) {
			holder.tv_bgdnumber.setText(mData.get(position).getFORM_ID());
			holder.bt_shouli.setText("作废");
			holder.bt_shouli.setBackground(context.getResources().getDrawable(R.drawable.btn_yuyue));
		} else if (yflag.equals("YYJH")) {
			holder.tv_bgdnumber.setText(mData.get(position).getFORM_ID());
			// The same test, user type "2" and step "100400", also changes the popup buttons and
			// makes getformData send Type "CLSE", so the label and the request stay in step.
			if (Config.user.getUSER_TYPE().equals("2") && stepId.equals("100400")) {
				holder.bt_shouli.setText("结案");
			} else {
				holder.bt_shouli.setText("受理");
			}
			holder.bt_shouli.setBackground(context.getResources().getDrawable(R.drawable.login_button));
		} else if (yflag.equals("YYCX")) {
			holder.tv_bgdnumber.setText(mData.get(position).getFORM_ID());
			holder.bt_shouli.setVisibility(View.GONE);
		} else if (yflag.equals("CYTZD")) {
			holder.tv_bgdnumber.setText(mData.get(position).getENTRY_ID());
			holder.bt_shouli.setText("确认");
			holder.bt_shouli.setBackground(context.getResources().getDrawable(R.drawable.login_button));
		} else if (yflag.equals("LCGZ")) {
			holder.tv_bgdnumber.setText(mData.get(position).getFORM_ID());
			holder.bt_shouli.setVisibility(View.GONE);
		} else if (yflag.equals("ZYGL")) {
			holder.tv_bgdnumber.setText(mData.get(position).getFORM_ID());
			holder.bt_shouli.setVisibility(View.GONE);
		}

		// A final copy is needed for the anonymous listeners below to capture.
		final ViewHolder finalHolder = holder;
		if (yflag.equals("YYCX") || yflag.equals("LCGZ") || yflag.equals("ZYGL")) {
			holder.iv_path.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Toggles the detail block and swaps the arrow image. The check on GONE leaves
					// an INVISIBLE block untouched.
					if (finalHolder.ll_detail.getVisibility() == View.VISIBLE) {
						finalHolder.ll_detail.setVisibility(View.GONE);
						finalHolder.iv_path.setBackground(context.getResources().getDrawable(R.drawable.xia));
					} else if (finalHolder.ll_detail.getVisibility() == View.GONE) {
						finalHolder.ll_detail.setVisibility(View.VISIBLE);
						finalHolder.iv_path.setBackground(context.getResources().getDrawable(R.drawable.shang));
					}
				}
			});
			// The expand state is reset on every bind, so a recycled row does not keep another
			// record's expansion.
			if (mExpandFlag) {
				holder.ll_detail.setVisibility(View.VISIBLE);
				holder.iv_path.setBackground(context.getResources().getDrawable(R.drawable.shang));
			} else {
				finalHolder.ll_detail.setVisibility(View.GONE);
				finalHolder.iv_path.setBackground(context.getResources().getDrawable(R.drawable.xia));
			}
			// In the expandable layouts, the short block also opens the details screen.
			holder.ll_short.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					DetailsWinShow(examRecId);
				}
			});
		}
		// The listeners capture this bind's examRecId and stepId. Rebinding a recycled row
		// replaces them, so clicks always act on the record shown.
		holder.ll_detail.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DetailsWinShow(examRecId);
			}
		});

		// yflag is passed as an argument, but it is the same field value the popup would read.
		holder.bt_shouli.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showPopwindow(position, examRecId, yflag, stepId);
			}
		});
		return convertView;
	}

	private class ViewHolder {
		public TextView tv_tydh, tv_bgdnumber, tv_checkdate, tv_checktype, tv_xiangshau, tv_jingying;
		private Button bt_shouli;
		private ImageView iv_path;
		private LinearLayout ll_detail, ll_short;

	}

	/**
	 * Opens the details activity for the current mode and passes the record id as the "examRecId"
	 * extra; a mode not listed starts nothing.
	 */
	public void DetailsWinShow(String examRecId) {
		Intent intent = new Intent();
		intent.putExtra("examRecId", examRecId);
		switch (yflag) {
		case "CYYY":
			intent.setClass(context, CheckPlanDetailsActivity.class);
			context.startActivity(intent);
			break;
		case "YYZF":
			intent.setClass(context, PlanDestoryDetailsActivity.class);
			context.startActivity(intent);
			break;
		case "YYJH":
			intent.setClass(context, PrePlanDetailsActivity.class);
			context.startActivity(intent);
			break;
		case "YYCX":
			intent.setClass(context, PlanQueryDetailsActivity.class);
			context.startActivity(intent);
			break;
		case "CYTZD":
			intent.setClass(context, CheckNoticeDetailsActivity.class);
			context.startActivity(intent);
			break;
		case "LCGZ":
			intent.setClass(context, LiuChengTraceDetailsActivity.class);
			context.startActivity(intent);
			break;
		case "ZYGL":
			intent.setClass(context, JobManageDetailsActivity.class);
			context.startActivity(intent);
			break;
		}

	}

	/**
	 * Builds and shows the action form for one record, then wires its two buttons to start
	 * OperateTask.
	 */
	public void showPopwindow(final int position, final String examRecId, final String yflag, final String stepId) {

		// While a popup is showing, further taps are ignored, so only one form exists at a time.
		if (mPopupWindow == null || !mPopupWindow.isShowing()) {
			view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.check_preplan_shouli, null);
			TextView tv_remark = (TextView) view.findViewById(R.id.tv_remark);
			final Button btn_qr = (Button) view.findViewById(R.id.btn_qr);
			final Button btn_tc = (Button) view.findViewById(R.id.btn_tc);
			LinearLayout ll_lianxiren = (LinearLayout) view.findViewById(R.id.ll_lianxiren);
			LinearLayout ll_tel = (LinearLayout) view.findViewById(R.id.ll_tel);
			View divider_lianxiren = view.findViewById(R.id.view1);
			View divider_tel = view.findViewById(R.id.view2);
			et_name = (EditText) view.findViewById(R.id.et_name);
			et_phone = (EditText) view.findViewById(R.id.et_phone);
			et_remark = (EditText) view.findViewById(R.id.remark_pre);
			// Contact fields are prefilled from the logged-in user, so the confirm check usually
			// passes unless the user clears them.
			et_name.setText(Config.user.getLOGIN_NAME());
			et_phone.setText(Config.user.getLOGIN_NO());

			if (yflag.equals("CYYY")) {
				tv_remark.setText("预约原因");
				btn_qr.setText("预约");
			} else if (yflag.equals("YYZF")) {
				// Voiding hides the contact rows, and the confirm handler skips the contact check
				// for this mode.
				ll_lianxiren.setVisibility(View.GONE);
				ll_tel.setVisibility(View.GONE);
				divider_lianxiren.setVisibility(View.GONE);
				divider_tel.setVisibility(View.GONE);
				tv_remark.setText("作废原因");
				btn_qr.setText("作废");
			} else if (yflag.equals("YYJH")) {
				tv_remark.setText("备注信息");
				btn_qr.setText("受理");
				btn_tc.setText("作废");
				// In the closing case the second button is disabled and dimmed to 30% opacity, so
				// no void can be sent for that step.
				if (Config.user.getUSER_TYPE().equals("2") && stepId.equals("100400")) {
					btn_qr.setText("结案");
					btn_tc.setEnabled(false);
					btn_tc.setAlpha(0.3f);
				}
			} else if (yflag.equals("CYTZD")) {
				tv_remark.setText("备注信息");
				btn_qr.setText("确认");
			}
			// The popup width is the screen width minus 80 pixels, and its height wraps the
			// content.
			mPopupWindow = new MyPopupWindow(view, ScreenUtils.getScreenWidth(context) - 80, LayoutParams.WRAP_CONTENT);
			mPopupWindow.setFocusable(true);
			mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			// 设置popWindow的显示和消失动画
			mPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
			mPopupWindow.setDarkStyle(-1);
			mPopupWindow.setDarkColor(Color.parseColor("#a0000000"));
			mPopupWindow.resetDarkPosition();
			mPopupWindow.darkFillScreen();
			mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

			// In YYJH the second button acts as void; in every other mode it only closes the form.
			btn_tc.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// The void request uses the same keys as getformData's YYZF branch but skips
					// the contact check.
					if (yflag.equals("YYJH")) {
						Map<String, String> pa = new HashMap<String, String>();
						pa.put("Id", examRecId);
						pa.put("Type", "ABOL");
						pa.put("OperatorName", et_name.getText().toString());
						pa.put("OperatorPhone", et_phone.getText().toString());
						pa.put("OperatorRemark", et_remark.getText().toString());
						pa.put("DeviceType", "1");
						mAuthTask = new OperateTask(pa, "operateExamResePlat", position);
						mAuthTask.execute((Void) null);
					} else {
						closePopwindow();
					}

				}
			});
			btn_qr.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// Only the four modes that show the button map to a service, and three of them
					// share operateExamResePlat.
					String url = "";
					switch (yflag) {
					case "CYYY":
					case "YYZF":
					case "YYJH":
						url = "operateExamResePlat";
						break;
					case "CYTZD":
						url = "confirmExamNotifyInfo";
						break;
					}
					if (!yflag.equals("YYZF")) {
						// Both contact fields must be non-empty before sending. Otherwise msg
						// names the first empty one; for example, an empty name reports the
						// contact-name message even if the phone is also empty.
						if (!ToolUtils.isNullOrEmpty(et_name.getText().toString()) && !ToolUtils.isNullOrEmpty(et_phone.getText().toString())) {
							mAuthTask = new OperateTask(getformData(examRecId, stepId), url, position);
							mAuthTask.execute((Void) null);
						} else {
							if (ToolUtils.isNullOrEmpty(et_name.getText().toString())) {
								msg = "联系人不能为空!";
							} else if (ToolUtils.isNullOrEmpty(et_phone.getText().toString())) {
								msg = "联系方式不能为空!";
							}
							Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
							toast.show();
						}
					} else {
						// Voiding sends without checks, since its contact rows are hidden.
						mAuthTask = new OperateTask(getformData(examRecId, stepId), url, position);
						mAuthTask.execute((Void) null);
					}

				}
			});
		}
	}

	/**
	 * 封装联系人联系方式备注信息参数
	 * 
	 * @return map
	 */
	private Map<String, String> getformData(String id, String stepid) {
		// Every mode sends "Id". CYTZD uses plain Name, Phone and Remark keys, and the other modes
		// use Operator-prefixed keys with Type and DeviceType "1".
		Map<String, String> pa = new HashMap<String, String>();
		try {
			pa.put("Id", id);
			if (yflag.equals("CYTZD")) {
				pa.put("Name", et_name.getText().toString());
				pa.put("Phone", et_phone.getText().toString());
				pa.put("Remark", et_remark.getText().toString());
			} else if (yflag.equals("CYYY")) {
				pa.put("Type", "DECL");
				pa.put("OperatorName", et_name.getText().toString());
				pa.put("OperatorPhone", et_phone.getText().toString());
				pa.put("OperatorRemark", et_remark.getText().toString());
				pa.put("DeviceType", "1");
			} else if (yflag.equals("YYZF")) {
				pa.put("Type", "ABOL");
				pa.put("OperatorName", et_name.getText().toString());
				pa.put("OperatorPhone", et_phone.getText().toString());
				pa.put("OperatorRemark", et_remark.getText().toString());
				pa.put("DeviceType", "1");
			} else if (yflag.equals("YYJH")) {
				// For example, user type "2" at step "100400" sends "CLSE", while user type "1" at
				// any step sends "APPR".
				if (Config.user.getUSER_TYPE().equals("2") && stepid.equals("100400")) {
					pa.put("Type", "CLSE");
				} else {
					pa.put("Type", "APPR");
				}
				pa.put("OperatorName", et_name.getText().toString());
				pa.put("OperatorPhone", et_phone.getText().toString());
				pa.put("OperatorRemark", et_remark.getText().toString());
				pa.put("DeviceType", "1");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pa;

	}

	/**
	 * 关闭POPWINDOW
	 */
	public void closePopwindow() {
		// Clearing the reference lets the next showPopwindow build a fresh form instead of
		// ignoring the tap.
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
			mPopupWindow = null;
		}
	}

	/**
	 * Sends one form to a named service and applies the reply on the UI thread.
	 */
	public class OperateTask extends AsyncTask<Void, Void, Boolean> {
		private Map<String, String> param;
		private String mServiceId;
		private int mPosition;
		private ExamNotifyHead mItem;

		OperateTask(Map<String, String> pa, String serviceId, int position) {
			param = pa;
			mServiceId = serviceId;
			mPosition = position;
			// The record object is taken now, so a later removal targets this record even if
			// positions shift.
			mItem = mData.get(position);

		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// The reply's Message goes into msg whether IsSuccess is true or false, and
			// onPostExecute shows it either way.
			Boolean res = true;
			try {
				DataWare dataWare = new DataWare();
				System.out.println(param);
				JSONObject result = dataWare.GetSaveData(context, param, Config.user.getTonken(), mServiceId);
				Boolean ressuccess = result.getBoolean("IsSuccess");
				if (ressuccess != false) {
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

		// 执行完之后为需要显示的视图赋值（这个是运行在UI线程当中）
		@Override
		protected void onPostExecute(final Boolean success) {
			// The task reference is cleared first, whether the action succeeded or failed.
			mAuthTask = null;
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
			if (success) {
				Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
				toast.show();
				// The popup may already be closed (its second button) while the request ran.
				closePopwindow();
				// The row is removed as the record itself, so a list that changed since the popup
				// opened still loses only this record.
				mData.remove(mItem);
				notifyDataSetChanged();
			} else {
				// On failure the popup is also closed, so the user must tap the row button again
				// to retry.
				Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
				toast.show();
				closePopwindow();
			}
		}

		// 任务停止
		@Override
		protected void onCancelled() {
			mAuthTask = null;
		}
	}
}
