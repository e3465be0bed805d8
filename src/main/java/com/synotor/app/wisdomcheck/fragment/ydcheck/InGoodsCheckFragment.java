/*
 * Shows an import goods inspection form, loads its record and the list of re-check staff from the
 * server through DataWare, and submits the reviewer's entries. onCreateView reads the declaration
 * and item numbers from the fragment arguments, starts two AsyncTasks, and binds the views and
 * their click handlers. GetDataTask fills the fields and then decides editability through
 * IfEnable, and GetChargePersonTask fills the re-check spinner. On submit, getformData gathers the
 * fields into JSON and SaveDataTask posts it. The background tasks write the msg, inGoods and
 * chargePerson fields, and their onPostExecute methods read them back on the main thread.
 */
package com.synotor.app.wisdomcheck.fragment.ydcheck;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.synotor.app.wisdomcheck.R;
import com.synotor.app.wisdomcheck.config.Config;
import com.synotor.app.wisdomcheck.domain.ChargePerson;
import com.synotor.app.wisdomcheck.domain.InGoodsExamine;
import com.synotor.app.wisdomcheck.middle.DataWare;
import com.synotor.app.wisdomcheck.other.ListenerManager;
import com.synotor.app.wisdomcheck.utils.ToolUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName InGoodsCheckFragment
 * @Describe 进口货物检验
 */
public class InGoodsCheckFragment extends Fragment {
	private TextView ENTER_NAME; // 申请单位
	private TextView DECL_GET_NO; // 申请编号
	private TextView GOODS_CNAME; // 品名
	private TextView STD_QUANTITY; // 数量
	private TextView TRANS_TYPE_NAME; // 运输方式
	private TextView MARK_NO; // 标记号码
	private TextView CONTRACT_NO; // 合同号
	private TextView CHECK_QUARANTINE_DATES; // 计划报检时间
	private TextView CHECK_QUARANTINE_DATEE; // 计划报检时间结束
	private TextView DESP_DATE; // 计划装运或出库时间
	private TextView UNLOAD_DATE; // 计划卸货时间
	private TextView CLAIM_DATES; // 项目施工时间
	private TextView CLAIM_DATEE; // 项目施工时间结束
	private CheckBox QUARANTINE_STYLE1; // 进口货物报检样式：单证审核
	private CheckBox QUARANTINE_STYLE2; // 进口货物报检样式：现场查验
	private CheckBox QUARANTINE_STYLE3; // 进口货物报检样式：发运前检验
	private CheckBox QUARANTINE_STYLE4; // 进口货物报检样式：电子审单
	private RadioButton CHECK_RESULT_y; // 审核结果：审核结果
	private RadioButton CHECK_RESULT_n; // 审核结果：审核结果
	private EditText REMARK; // 审核意见/查验要求
	private TextView CHECK_WHO; // 审核人
	private TextView CHECK_DATE; // 审核日期
	private Spinner CHECK_AGAIN_USER; // 复审人员
	private ScrollView goods_sv;
	private TextView fw_saveForm;
	private TextView fw_submitForm;
	/**
	 * Error text set by any of the three tasks in doInBackground and shown as a toast by the
	 * onPostExecute of the task that failed.
	 */
	private String msg = "";
	/**
	 * Declaration number taken from the "declNo" argument; it is reused as the key of the
	 * submitted form.
	 */
	private String formDeclNo;
	/**
	 * Record loaded by GetDataTask; it stays null until that task succeeds, and only its success
	 * path reads it.
	 */
	private InGoodsExamine inGoods;
	/**
	 * Re-check staff that back the spinner adapter; GetDataTask also uses them to select the
	 * stored checkAgainUser by id.
	 */
	private List<ChargePerson> chargePerson;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.form_ingoods_check, container, false);
		Bundle bundle = getArguments();
		formDeclNo = bundle.getString("declNo");
		String formItemNo = bundle.getString("ItemNo");
		//spinner的值
		if (!formDeclNo.equals("") && !formItemNo.equals("")) {
			GetChargePersonTask chargePersonTask = new GetChargePersonTask();
			chargePersonTask.execute((Void) null);
			GetDataTask dataTask = new GetDataTask(formDeclNo, formItemNo);
			dataTask.execute((Void) null);
		}
		ENTER_NAME = (TextView) rootView.findViewById(R.id.ENTER_NAME);
		DECL_GET_NO = (TextView) rootView.findViewById(R.id.DECL_GET_NO);
		GOODS_CNAME = (TextView) rootView.findViewById(R.id.GOODS_CNAME);
		STD_QUANTITY = (TextView) rootView.findViewById(R.id.STD_QUANTITY);
		TRANS_TYPE_NAME = (TextView) rootView.findViewById(R.id.TRANS_TYPE_NAME);
		MARK_NO = (TextView) rootView.findViewById(R.id.MARK_NO);
		CONTRACT_NO = (TextView) rootView.findViewById(R.id.CONTRACT_NO);
		CHECK_QUARANTINE_DATES = (TextView) rootView.findViewById(R.id.CHECK_QUARANTINE_DATES);
		CHECK_QUARANTINE_DATEE = (TextView) rootView.findViewById(R.id.CHECK_QUARANTINE_DATEE);
		DESP_DATE = (TextView) rootView.findViewById(R.id.DESP_DATE);
		UNLOAD_DATE = (TextView) rootView.findViewById(R.id.UNLOAD_DATE);
		CLAIM_DATES = (TextView) rootView.findViewById(R.id.CLAIM_DATES);
		CLAIM_DATEE = (TextView) rootView.findViewById(R.id.CLAIM_DATEE);
		// Each date field hands itself and the host activity to ToolUtils.popDate when tapped;
		// CHECK_DATE below uses popTime instead.
		CHECK_QUARANTINE_DATES.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ToolUtils.popDate(CHECK_QUARANTINE_DATES, getActivity());
			}
		});
		CHECK_QUARANTINE_DATEE.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ToolUtils.popDate(CHECK_QUARANTINE_DATEE, getActivity());
			}
		});
		DESP_DATE.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ToolUtils.popDate(DESP_DATE, getActivity());
			}
		});
		UNLOAD_DATE.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ToolUtils.popDate(UNLOAD_DATE, getActivity());
			}
		});
		CLAIM_DATES.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ToolUtils.popDate(CLAIM_DATES, getActivity());
			}
		});
		CLAIM_DATEE.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ToolUtils.popDate(CLAIM_DATEE, getActivity());
			}
		});
		QUARANTINE_STYLE1 = (CheckBox) rootView.findViewById(R.id.QUARANTINE_STYLE1);
		QUARANTINE_STYLE2 = (CheckBox) rootView.findViewById(R.id.QUARANTINE_STYLE2);
		QUARANTINE_STYLE3 = (CheckBox) rootView.findViewById(R.id.QUARANTINE_STYLE3);
		QUARANTINE_STYLE4 = (CheckBox) rootView.findViewById(R.id.QUARANTINE_STYLE4);
		CHECK_RESULT_y = (RadioButton) rootView.findViewById(R.id.CHECK_RESULT_y);
		CHECK_RESULT_n = (RadioButton) rootView.findViewById(R.id.CHECK_RESULT_n);
		REMARK = (EditText) rootView.findViewById(R.id.REMARK);
		CHECK_WHO = (TextView) rootView.findViewById(R.id.CHECK_WHO);
		CHECK_AGAIN_USER = (Spinner) rootView.findViewById(R.id.CHECK_AGAIN_USER);
		CHECK_DATE = (TextView) rootView.findViewById(R.id.CHECK_DATE);
		goods_sv = (ScrollView) rootView.findViewById(R.id.goods_sv);
		fw_saveForm = (TextView) rootView.findViewById(R.id.fw_saveForm);
		fw_submitForm = (TextView) rootView.findViewById(R.id.fw_submitForm);
		// This button only broadcasts through ListenerManager and closes the host activity; it
		// sends no form data.
		fw_saveForm.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ListenerManager.getInstance().sendBroadCast();
				getActivity().finish();
			}
		});
		fw_submitForm.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The alpha doubles as a submitted marker: SaveDataTask sets it to 0.3f after a
				// successful save, so later taps only show a toast. IfEnable never resets the
				// alpha, so the marker lasts for the life of this view.
				if (fw_submitForm.getAlpha() == 0.3f) {
					Toast toast = Toast.makeText(getActivity(), "不能重复操作！", Toast.LENGTH_SHORT);
					toast.show();
				} else {
					SaveDataTask saveTask = new SaveDataTask(getformData(), "submitInfo70");
					saveTask.execute((Void) null);
				}
			}
		});
		CHECK_DATE.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ToolUtils.popTime(CHECK_DATE, getActivity());
			}
		});
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * @return JSONObject
	 * @Description 获取form表单数据
	 */
	private JSONObject getformData() {
		// Builds the body for the "submitInfo70" service. The display-only fields such as the
		// applicant, goods name and quantity are not sent, only the key, the editable dates and
		// the review fields.
		JSONObject pa = new JSONObject();
		try {
			pa.put("declNo", formDeclNo);
			pa.put("checkQuarantineDates", CHECK_QUARANTINE_DATES.getText());
			pa.put("checkQuarantineDatee", CHECK_QUARANTINE_DATEE.getText());
			pa.put("despDate", DESP_DATE.getText());
			pa.put("unloadDate", UNLOAD_DATE.getText());
			pa.put("claimDates", CLAIM_DATES.getText());
			pa.put("claimDatee", CLAIM_DATEE.getText());
			// Selected inspection styles as a comma list, for example "1,3".
			pa.put("quarantineStyle", getCheckBoxValues());
			// Only the "yes" radio button is read; the "no" button is assumed to be its inverse,
			// as GetDataTask sets it.
			pa.put("checkResult", ToolUtils.getRadioButtonValue(CHECK_RESULT_y));
			pa.put("remark", REMARK.getText().toString());
			pa.put("checkWho", CHECK_WHO.getText());
			pa.put("checkDate", CHECK_DATE.getText());
			// Sends the base data code of the chosen ChargePerson, or "" when the spinner has no
			// selection, for example before its adapter is set or when the staff list is empty.
			pa.put("checkAgainUser", CHECK_AGAIN_USER.getSelectedItem() == null ? "" : ((ChargePerson) CHECK_AGAIN_USER.getSelectedItem()).getBaseDataCode());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return pa;
	}

	/**
	 * @Describe 判断输入框是否可以编辑
	 */
	private void IfEnable() {
		// The form is read-only in the "ZH" and "RQ" modes of Config.flag, or once the record's
		// check status code is "20". This needs inGoods, so it runs only from GetDataTask after a
		// successful load.
		if (Config.flag.equals("ZH") || Config.flag.equals("RQ")
				|| "20".equals(inGoods.getCheckStatusCode())) {
			// ToolUtils.setDisable acts on the whole scroll view; the two date fields are also
			// disabled one by one, and the 0.8 alpha dims the form.
			ToolUtils.setDisable(goods_sv);
			fw_saveForm.setVisibility(View.GONE);
			fw_submitForm.setVisibility(View.GONE);
			CHECK_QUARANTINE_DATES.setEnabled(false);
			DESP_DATE.setEnabled(false);
			goods_sv.setAlpha(0.8f);
		} else {
			// The editable branch restores full alpha, re-enables the contents and shows both
			// buttons.
			goods_sv.setAlpha(1f);
			ToolUtils.setEnabled(goods_sv);
			fw_saveForm.setVisibility(View.VISIBLE);
			fw_submitForm.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * @return String
	 * @Description 获取checkbox选中数据
	 */
	private String getCheckBoxValues() {
		// Appends each checked style number followed by a comma, then drops the last comma. For
		// example, boxes 1 and 3 give "1,3," and then "1,3", while no checked box gives "".
		String value = "";
		if (QUARANTINE_STYLE1.isChecked()) {
			value += "1,";
		}
		if (QUARANTINE_STYLE2.isChecked()) {
			value += "2,";
		}
		if (QUARANTINE_STYLE3.isChecked()) {
			value += "3,";
		}
		if (QUARANTINE_STYLE4.isChecked()) {
			value += "4,";
		}
		if (!(value.equals(""))) {
			value = value.substring(0, value.length() - 1);
		}
		return value;
	}

	/**
	 * @ClassName SaveDataTask
	 * @Describe 保存进口货物检验数据
	 */
	private class SaveDataTask extends AsyncTask<Void, Void, Boolean> {
		private JSONObject jso;
		private String serviceId;

		SaveDataTask(JSONObject jso, String serviceId) {
			this.jso = jso;
			this.serviceId = serviceId;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			Boolean res = true;
			try {
				DataWare dataware = new DataWare();
				JSONObject dataJo = dataware.GetSaveDatas(getActivity(), jso.toString(), serviceId);
				Boolean ressuccess = dataJo.getBoolean("success");
				if (ressuccess) {
					res = true;
				} else {
					msg = dataJo.getString("msg");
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
			if (success) {
				Toast toast = Toast.makeText(getActivity(), "保存成功！", Toast.LENGTH_SHORT);
				toast.show();
				// Marks the submit button as used; the click handler checks this value to block a
				// second submit.
				fw_submitForm.setAlpha(0.3f);
			} else {
				Toast toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
				toast.show();
			}
		}
	}

	/**
	 * @ClassName GetDataTask
	 * @Describe 获取进口货物检验数据
	 */
	private class GetDataTask extends AsyncTask<Void, Void, Boolean> {
		private final String mformDeclNo;
		private final String mformItemNo;

		GetDataTask(String formDeclNo, String formItemNo) {
			mformDeclNo = formDeclNo;
			mformItemNo = formItemNo;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			Boolean res = true;
			try {
				JSONObject pa = new JSONObject();
				pa.put("declNo", mformDeclNo);
				pa.put("checkItemNo", mformItemNo);
				Gson gson = new Gson();
				DataWare dataware = new DataWare();
				JSONObject dataJo = dataware.GetSaveDatas(getActivity(), pa.toString(), "queryInfoByItemNo");
				Boolean ressuccess = dataJo.getBoolean("success");
				if (ressuccess) {
					// "data" is read as a string and parsed with Gson; an empty string is reported
					// as a failure, so onPostExecute never fills the form from a null inGoods.
					String jsonObject = dataJo.getString("data");
					System.out.println("jsonObject" + jsonObject);
					if (!ToolUtils.isNullOrEmpty(jsonObject)) {
						inGoods = gson.fromJson(jsonObject.toString(), InGoodsExamine.class);
						res = true;
					} else {
						msg = "没有数据";
						res = false;
					}
				} else {
					msg = dataJo.getString("msg");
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
			if (success) {
				IfEnable();
				ENTER_NAME.setText(inGoods.getEnterName());
				// A non-null Config.formData takes priority over the loaded record for the
				// application number.
				DECL_GET_NO.setText(Config.formData == null ? inGoods.getDeclGetNo() : Config.formData.getDeclGetNo());
				GOODS_CNAME.setText(inGoods.getGoodsCname());
				STD_QUANTITY.setText(inGoods.getStdQuantity());
				TRANS_TYPE_NAME.setText(inGoods.getTransTypeName());
				MARK_NO.setText(inGoods.getMarkNo());
				CONTRACT_NO.setText(inGoods.getContractNo());
				CHECK_QUARANTINE_DATES.setText(inGoods.getCheckQuarantineDates());
				CHECK_QUARANTINE_DATEE.setText(inGoods.getCheckQuarantineDatee());
				DESP_DATE.setText(inGoods.getDespDate());
				UNLOAD_DATE.setText(inGoods.getUnloadDate());
				CLAIM_DATES.setText(inGoods.getClaimDates());
				CLAIM_DATEE.setText(inGoods.getClaimDatee());
				// Each style box is checked when ToolUtils.setCheckBoxVal finds its number in the
				// stored style string, which mirrors the comma list built by getCheckBoxValues.
				QUARANTINE_STYLE1.setChecked(ToolUtils.setCheckBoxVal(inGoods.getQuarantineStyle(), "1"));
				QUARANTINE_STYLE2.setChecked(ToolUtils.setCheckBoxVal(inGoods.getQuarantineStyle(), "2"));
				QUARANTINE_STYLE3.setChecked(ToolUtils.setCheckBoxVal(inGoods.getQuarantineStyle(), "3"));
				QUARANTINE_STYLE4.setChecked(ToolUtils.setCheckBoxVal(inGoods.getQuarantineStyle(), "4"));
				CHECK_RESULT_y.setChecked(ToolUtils.getValue1(inGoods.getCheckResult()));
				CHECK_RESULT_n.setChecked(!ToolUtils.getValue1(inGoods.getCheckResult()));
				REMARK.setText(inGoods.getRemark());
				// The stored re-check user is matched by id against chargePerson, the list that
				// GetChargePersonTask fills.
				if (!ToolUtils.isNullOrEmpty(inGoods.getCheckAgainUser())) {
					ToolUtils.setSpinnerItemSelectedById(CHECK_AGAIN_USER, inGoods.getCheckAgainUser(), chargePerson);
				}
				// In the "ZH" and "RQ" modes the stored reviewer and date are always shown.
				if (Config.flag.equals("ZH") || Config.flag.equals("RQ")) {
					CHECK_WHO.setText(inGoods.getCheckWho());
					CHECK_DATE.setText(inGoods.getCheckDate());
				} else {
					// A record with no reviewer and a status other than "20" is treated as a new
					// review, so the logged-in user's name and the current time are filled in.
					// Otherwise the stored reviewer and date are shown.
					if (inGoods.getCheckWho() == null && !"20".equals(inGoods.getCheckStatusCode())) {
						CHECK_WHO.setText(Config.user.getLOGIN_NAME());
						CHECK_DATE.setText(ToolUtils.getTime());
					} else {
						CHECK_WHO.setText(inGoods.getCheckWho());
						CHECK_DATE.setText(inGoods.getCheckDate());
					}
				}
			} else {
				Toast toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
				toast.show();
			}
		}
	}

	/**
	 * @ClassName GetChargePersonTask
	 * @Describe 获取复查人员
	 */
	private class GetChargePersonTask extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected Boolean doInBackground(Void... params) {
			Boolean res = true;
			try {
				Gson gson = new Gson();
				DataWare dataware = new DataWare();
				JSONObject dataJo = dataware.GetSaveDatas(getActivity(), "", "qryChargePerson");
				Boolean ressuccess = dataJo.getBoolean("success");
				JSONArray jsonArray = null;
				if (ressuccess) {
					jsonArray = dataJo.getJSONArray("data");
					res = true;
				} else {
					msg = dataJo.getString("msg");
					res = false;
				}
				// On failure the list is still set to an empty list; when parsing throws, res is
				// false, so the adapter below never gets a null list.
				if (ressuccess && jsonArray != null) {
					chargePerson = new ArrayList<ChargePerson>();
					for (int i = 0; i < jsonArray.length(); i++) {
						// Each array element is turned back into JSON text and mapped to
						// ChargePerson with Gson; elements that map to null are skipped.
						ChargePerson newchargeName = gson.fromJson(jsonArray.get(i).toString(), ChargePerson.class);
						if (newchargeName != null) {
							chargePerson.add(newchargeName);
						}
					}
				} else {
					chargePerson = new ArrayList<ChargePerson>();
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
			if (success) {
				// The adapter shares the chargePerson list, so the spinner's entries follow that
				// list's order.
				ArrayAdapter<ChargePerson> adapter = new ArrayAdapter<ChargePerson>(getActivity(),
						android.R.layout.simple_spinner_item, chargePerson);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				CHECK_AGAIN_USER.setAdapter(adapter);
			} else {
				Toast toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
				toast.show();
			}
		}
	}
}
