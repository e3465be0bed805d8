/*
 * Shows one wood-packaging and container inspection record as a form, loads it from the server and
 * submits it back. onCreateView reads the declNo and ItemNo arguments and wires the widgets. When
 * both arguments are non-empty it starts GetChargePersonTask, which fills the person-in-charge
 * spinner, and GetDataTask, which parses the record into woodPack, calls IfEnable and copies the
 * coded values into the widgets through getValue or getValue1. Radio-group listeners and
 * checkboxListener show, hide, clear or enable dependent fields as answers change. The submit
 * button packs the widgets into JSON with getformData and sends it through SaveDataTask; the tasks
 * share the msg field for failure text, and the submit button's alpha marks the submitted state.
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
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.synotor.app.wisdomcheck.R;
import com.synotor.app.wisdomcheck.config.Config;
import com.synotor.app.wisdomcheck.domain.ChargePerson;
import com.synotor.app.wisdomcheck.domain.ContainerWoodPackageCheck;
import com.synotor.app.wisdomcheck.middle.DataWare;
import com.synotor.app.wisdomcheck.other.ListenerManager;
import com.synotor.app.wisdomcheck.utils.ToolUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WoodCheckFragment  extends Fragment{

	private EditText containerCheck9;// 集装箱/集装袋号
	private EditText woodPackageIppc;// 木质木质包装标识IPPC
	private CheckBox isInterceptEpidemic;// 拦截他国疫情传带〈疫区〉
	private CheckBox isNotDeclare;// 未申报
	private CheckBox isNotMark;// 未标识
	private EditText interceptEpidemicDetail;// 详细疫区
	private EditText notDeclareDetail;
	private EditText notMarkDetail;
	private TextView checkManName;
	private Spinner personInChargeName;
	private TextView checkDate;
	private LinearLayout woodPackage_ll;
	private LinearLayout isWoodPackageQualify_ll;
	private LinearLayout checkResult_ll;
	/**
	 * Shared by the three background tasks: a failing doInBackground stores the server's msg or a
	 * parse-error text here, and the same task's onPostExecute shows it in a Toast.
	 */
	private String msg = "";// 返回提示标识

	/**
	 * Each check is a yes/no pair: getformData reads only the _y button, while GetDataTask's
	 * result step sets the _n button to the opposite state, so one button of the pair ends up
	 * checked.
	 */
	private RadioButton containerCheck1_y,containerCheck1_n;
	private RadioButton containerCheck2_y,containerCheck2_n;
	private RadioButton containerCheck3_y,containerCheck3_n;
	private RadioButton containerCheck4_y,containerCheck4_n;
	private RadioButton containerCheck5_y,containerCheck5_n;
	private RadioButton containerCheck6_y,containerCheck6_n;
	private RadioButton containerCheck7_y,containerCheck7_n;
	private RadioButton containerCheck8_y,containerCheck8_n;
	private RadioButton isWoodPackage_y,isWoodPackage_n;
	private RadioButton isWoodPackageSample_y,isWoodPackageSample_n;
	private RadioButton isWoodPackageQualify_y,isWoodPackageQualify_n;
	private RadioButton checkResult_y,checkResult_n;

	private RadioGroup isWoodPackage_rg;
	private RadioGroup isWoodPackageQualify_rg;
	private RadioGroup checkResult_rg;
	private RadioGroup handleCheckResult_rg;

	private RadioButton handleCheckResult_y,handleCheckResult_n;
	
	private ScrollView wood_sv;
	private TextView fw_saveForm, fw_submitForm;
	/**
	 * Taken from the declNo argument and sent back unchanged as declNo when the form is submitted.
	 */
	private String formDeclNo;
	/**
	 * Null until GetDataTask parses a record; IfEnable and the result step read it, and both run
	 * on the success path, where it has been set.
	 */
	private ContainerWoodPackageCheck woodPack;

	private CheckBox wc_iqContent1, wc_iqContent2, wc_iqContent3,
			wc_iqContent4, wc_iqContent5;

	private CheckBox needHandle1, needHandle2, needHandle3, needHandle4,
			needHandle5, needHandle6, needHandle7;
	private EditText needHandle6Else;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.form_wood_check, container,
				false);

		// 接收传过来的值
		Bundle bundle = this.getArguments();
		// Both values come from the fragment arguments under "declNo" and "ItemNo"; GetDataTask
		// sends the second one to the server as checkItemNo.
		formDeclNo = bundle.getString("declNo");
		String formItemNo = bundle.getString("ItemNo");

		// With either value empty no task is started, so the form keeps its layout defaults, the
		// spinner gets no adapter and IfEnable is not called.
		if (formDeclNo.equals("") || formItemNo.equals("")) {

		} else {// 加载数据
			// GetChargePersonTask is started first; the spinner selection made in GetDataTask's
			// result step can only find an entry once this task has installed its adapter.
			new GetChargePersonTask().execute((Void) null);// 获取下拉列表
			new GetDataTask(formDeclNo, formItemNo).execute((Void) null);// 获取详细信息
		}

		wc_iqContent1 = (CheckBox) rootView.findViewById(R.id.wc_iqContent1);
		wc_iqContent2 = (CheckBox) rootView.findViewById(R.id.wc_iqContent2);
		wc_iqContent3 = (CheckBox) rootView.findViewById(R.id.wc_iqContent3);
		wc_iqContent4 = (CheckBox) rootView.findViewById(R.id.wc_iqContent4);
		wc_iqContent5 = (CheckBox) rootView.findViewById(R.id.wc_iqContent5);

		// 第二栏
		containerCheck1_y = (RadioButton) rootView.findViewById(R.id.containerCheck1_y);
		containerCheck1_n = (RadioButton) rootView.findViewById(R.id.containerCheck1_n);
		containerCheck2_y = (RadioButton) rootView.findViewById(R.id.containerCheck2_y);
		containerCheck2_n = (RadioButton) rootView.findViewById(R.id.containerCheck2_n);
		containerCheck3_y = (RadioButton) rootView.findViewById(R.id.containerCheck3_y);
		containerCheck3_n = (RadioButton) rootView.findViewById(R.id.containerCheck3_n);
		containerCheck4_y = (RadioButton) rootView.findViewById(R.id.containerCheck4_y);
		containerCheck4_n = (RadioButton) rootView.findViewById(R.id.containerCheck4_n);
		containerCheck5_y = (RadioButton) rootView.findViewById(R.id.containerCheck5_y);
		containerCheck5_n = (RadioButton) rootView.findViewById(R.id.containerCheck5_n);
		containerCheck6_y = (RadioButton) rootView.findViewById(R.id.containerCheck6_y);
		containerCheck6_n = (RadioButton) rootView.findViewById(R.id.containerCheck6_n);
		containerCheck7_y = (RadioButton) rootView.findViewById(R.id.containerCheck7_y);
		containerCheck7_n = (RadioButton) rootView.findViewById(R.id.containerCheck7_n);
		containerCheck8_y = (RadioButton) rootView.findViewById(R.id.containerCheck8_y);
		containerCheck8_n = (RadioButton) rootView.findViewById(R.id.containerCheck8_n);

		// The ninth row of this section is free text sent as typed; rows one to eight above are
		// yes/no pairs.
		containerCheck9 = (EditText) rootView.findViewById(R.id.containerCheck9);

		// 第三栏
		isWoodPackage_rg = (RadioGroup) rootView
				.findViewById(R.id.isWoodPackage_rg);
		isWoodPackage_y = (RadioButton) rootView
				.findViewById(R.id.isWoodPackage_y);
		isWoodPackage_n = (RadioButton) rootView
				.findViewById(R.id.isWoodPackage_n);

		woodPackage_ll = (LinearLayout) rootView
				.findViewById(R.id.woodPackage_ll);

		woodPackageIppc = (EditText) rootView
				.findViewById(R.id.woodPackageIppc);
		isWoodPackageSample_y = (RadioButton) rootView
				.findViewById(R.id.isWoodPackageSample_y);
		isWoodPackageSample_n = (RadioButton) rootView
				.findViewById(R.id.isWoodPackageSample_n);
		// 第四栏
		isInterceptEpidemic = (CheckBox) rootView
				.findViewById(R.id.isInterceptEpidemic);
		isNotDeclare = (CheckBox) rootView.findViewById(R.id.isNotDeclare);
		isNotMark = (CheckBox) rootView.findViewById(R.id.isNotMark);

		interceptEpidemicDetail = (EditText) rootView
				.findViewById(R.id.interceptEpidemicDetail);
		notDeclareDetail = (EditText) rootView
				.findViewById(R.id.notDeclareDetail);
		notMarkDetail = (EditText) rootView.findViewById(R.id.notMarkDetail);

		// 第五栏
		isInterceptEpidemic = (CheckBox) rootView
				.findViewById(R.id.isInterceptEpidemic);
		isNotDeclare = (CheckBox) rootView.findViewById(R.id.isNotDeclare);
		isNotMark = (CheckBox) rootView.findViewById(R.id.isNotMark);

		interceptEpidemicDetail = (EditText) rootView
				.findViewById(R.id.interceptEpidemicDetail);
		notDeclareDetail = (EditText) rootView
				.findViewById(R.id.notDeclareDetail);
		notMarkDetail = (EditText) rootView.findViewById(R.id.notMarkDetail);

		// 第八栏
		checkManName = (TextView) rootView.findViewById(R.id.checkManName);

		personInChargeName = (Spinner) rootView
				.findViewById(R.id.personInChargeNameS);
		checkDate = (TextView) rootView.findViewById(R.id.checkDate);
		// Tapping the date hands checkDate to ToolUtils.popTime; whatever text checkDate holds
		// afterwards is what getformData sends as checkDate.
		checkDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ToolUtils.popTime(checkDate, getActivity());
			}
		});

		// Answering No hides the wood-package details and resets them: the IPPC text is cleared,
		// sample is set to No and qualified to Yes, so a form without wood packaging is submitted
		// as not sampled and qualified. The chosen option is coloured blue and the other one gets
		// the normal colour.
		isWoodPackage_rg
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (checkedId == isWoodPackage_n.getId()) {
							woodPackage_ll.setVisibility(View.GONE);
							isWoodPackage_n.setTextColor(getResources()
									.getColor(R.color.colorBlue));
							isWoodPackage_y.setTextColor(getResources()
									.getColor(R.color.colorBottomNormal));
							woodPackageIppc.setText("");
							// Checking isWoodPackageQualify_y here fires the qualification
							// listener below, which unchecks the three finding boxes and clears
							// their detail fields; that field is assigned further down in
							// onCreateView, but nothing changes a check before onCreateView
							// returns, so it is set by the time this runs.
							isWoodPackageSample_n.setChecked(true);
							isWoodPackageQualify_y.setChecked(true);
						} else if (checkedId == isWoodPackage_y.getId()) {
							woodPackage_ll.setVisibility(View.VISIBLE);
							isWoodPackage_y.setTextColor(getResources()
									.getColor(R.color.colorBlue));
							isWoodPackage_n.setTextColor(getResources()
									.getColor(R.color.colorBottomNormal));
						}
					}
				});

		isWoodPackageQualify_rg = (RadioGroup) rootView
				.findViewById(R.id.isWoodPackageQualify_rg);

		isWoodPackageQualify_y = (RadioButton) rootView.findViewById(R.id.isWoodPackageQualify_y);
		isWoodPackageQualify_n = (RadioButton) rootView.findViewById(R.id.isWoodPackageQualify_n);

		isWoodPackageQualify_ll = (LinearLayout) rootView
				.findViewById(R.id.isWoodPackageQualify_ll);

		// No shows the findings block isWoodPackageQualify_ll; Yes hides it and resets the three
		// finding checkboxes together with their detail fields.
		isWoodPackageQualify_rg
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (checkedId == isWoodPackageQualify_n.getId()) {

							isWoodPackageQualify_ll.setVisibility(View.VISIBLE);

							isWoodPackageQualify_n.setTextColor(getResources()
									.getColor(R.color.colorBlue));
							isWoodPackageQualify_y
									.setTextColor(getResources().getColor(
											R.color.colorBottomNormal));

						} else if (checkedId == isWoodPackageQualify_y.getId()) {

							isWoodPackageQualify_ll.setVisibility(View.GONE);
							isWoodPackageQualify_y
									.setTextColor(getResources().getColor(
											R.color.colorBlue));
							isWoodPackageQualify_n
									.setTextColor(getResources().getColor(
											R.color.colorBottomNormal));
							
							// Unchecking a ticked box fires checkboxListener, which clears and
							// disables its detail field, but a box that is already unchecked fires
							// no event, so the detail fields are also cleared and disabled
							// explicitly below.
							isInterceptEpidemic.setChecked(false);
							isNotDeclare.setChecked(false);
							isNotMark.setChecked(false);

							interceptEpidemicDetail.setText("");
							interceptEpidemicDetail.setEnabled(false);
							
							notDeclareDetail.setText("");
							notDeclareDetail.setEnabled(false);
							
							notMarkDetail.setText("");
							notMarkDetail.setEnabled(false);
						}
					}
				});

		// One listener serves all four checkbox-with-detail pairs and tells them apart by view id.
		isInterceptEpidemic.setOnCheckedChangeListener(checkboxListener);
		isNotDeclare.setOnCheckedChangeListener(checkboxListener);
		isNotMark.setOnCheckedChangeListener(checkboxListener);

		// These handling boxes apply when the check result is No; the checkResult listener
		// unchecks them when Yes is chosen.
		needHandle1 = (CheckBox) rootView.findViewById(R.id.needHandle1);// 审单信息问题
		needHandle2 = (CheckBox) rootView.findViewById(R.id.needHandle2);// 无输出木质包装标识
		needHandle3 = (CheckBox) rootView.findViewById(R.id.needHandle3);// 虫害活虫
		needHandle4 = (CheckBox) rootView.findViewById(R.id.needHandle4);// 虫害死虫
		needHandle5 = (CheckBox) rootView.findViewById(R.id.needHandle5);// 截获他国疫情＜疫区＞
		needHandle6 = (CheckBox) rootView.findViewById(R.id.needHandle6);// 防腐，起运港熏蒸
		needHandle7 = (CheckBox) rootView.findViewById(R.id.needHandle7);// 不合格 不能合并侦探
		needHandle6Else = (EditText) rootView.findViewById(R.id.needHandle6Else);
		
		// 第九栏
		
		checkResult_rg = (RadioGroup) rootView.findViewById(R.id.checkResult_rg);
		
		checkResult_y = (RadioButton) rootView.findViewById(R.id.checkResult_y);
		checkResult_n = (RadioButton) rootView.findViewById(R.id.checkResult_n);
		
		checkResult_ll = (LinearLayout) rootView.findViewById(R.id.checkResult_ll);

		
		// No shows checkResult_ll with the handling options; Yes hides it, unchecks all seven
		// handling boxes and empties needHandle6Else.
		checkResult_rg
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (checkedId == checkResult_n.getId()) {

							checkResult_ll.setVisibility(View.VISIBLE);

							checkResult_n.setTextColor(getResources()
									.getColor(R.color.colorBlue));
							checkResult_y.setTextColor(getResources()
									.getColor(R.color.colorBottomNormal));

						} else if (checkedId == checkResult_y.getId()) {

							checkResult_ll.setVisibility(View.GONE);
							checkResult_y.setTextColor(getResources().getColor(
											R.color.colorBlue));
							checkResult_n.setTextColor(getResources().getColor(
											R.color.colorBottomNormal));
							
							needHandle1.setChecked(false);
							needHandle2.setChecked(false);
							needHandle3.setChecked(false);
							needHandle4.setChecked(false);
							needHandle5.setChecked(false);
							needHandle6.setChecked(false);
							needHandle7.setChecked(false);
							
							// Unchecking a ticked needHandle6 above already clears this field
							// through checkboxListener; this line covers the case where it was not
							// ticked and no event fired.
							needHandle6Else.setText("");
							
						}
					}
				});

		
		// Ticking needHandle6 enables needHandle6Else; unticking empties and disables it.
		needHandle6.setOnCheckedChangeListener(checkboxListener);
		
		// 第十一栏
		handleCheckResult_rg = (RadioGroup) rootView.findViewById(R.id.handleCheckResult_rg);
		handleCheckResult_y = (RadioButton) rootView.findViewById(R.id.handleCheckResult_y);
		handleCheckResult_n = (RadioButton) rootView.findViewById(R.id.handleCheckResult_n);
		
		// This group only recolours its two options; no other field depends on its answer.
		handleCheckResult_rg
		.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == handleCheckResult_n.getId()) {

					handleCheckResult_n.setTextColor(getResources()
							.getColor(R.color.colorBlue));
					handleCheckResult_y.setTextColor(getResources()
							.getColor(R.color.colorBottomNormal));

				} else if (checkedId == handleCheckResult_y.getId()) {

					handleCheckResult_y.setTextColor(getResources().getColor(
									R.color.colorBlue));
					handleCheckResult_n.setTextColor(getResources().getColor(
									R.color.colorBottomNormal));
				}
			}
		});

		fw_saveForm = (TextView) rootView.findViewById(R.id.fw_saveForm);
		fw_submitForm = (TextView) rootView.findViewById(R.id.fw_submitForm);

		// Save sends nothing to the server: it calls sendBroadCast on the ListenerManager instance
		// and closes the host activity.
		fw_saveForm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ListenerManager myLM = ListenerManager.getInstance();
				myLM.sendBroadCast();
				getActivity().finish();
			}
		});

		// getformData is evaluated on the UI thread at tap time, so the widget state is captured
		// before SaveDataTask starts its background work.
		fw_submitForm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An alpha of exactly 0.3f is the submitted marker, written by SaveDataTask after
				// a successful submit; the exact float comparison matches because the same literal
				// is written and read back.
				if (fw_submitForm.getAlpha() == 0.3f) {
					Toast toast = Toast.makeText(getActivity(), "不能重复操作！",
							Toast.LENGTH_SHORT);
					toast.show();
					// 不能重复提交
				} else {
					// 提交数据
					new SaveDataTask(getformData(), "submitInfo20")
							.execute((Void) null);
				}

			}
		});

		// Looked up last; IfEnable sets its alpha to dim the whole form in read-only mode.
		wood_sv = (ScrollView) rootView.findViewById(R.id.wood_sv);
		
		return rootView;
	}

	/**
	 * Maps a stored code to a checked state that defaults to unchecked: "1", "10" and "30" give
	 * true, anything else, including null, "" and "20", gives false. Used for plain checkboxes and
	 * for the yes button of yes/no pairs.
	 */
	private Boolean getValue(String str) {
		Boolean res = false;
		if (str != null && !str.equals("")) {
			if ( str.equals("1") || str.equals("10") || str.equals("30"))
				res = true;
		}
		return res;
	}

	/**
	 * Counterpart of getValue that defaults to Yes: only "0", "20" and "40" give false, so null,
	 * "" or an unknown code such as "5" gives true and selects the Yes option.
	 */
	private Boolean getValue1(String str) {
		Boolean res = true;
		if (str != null && !str.equals("")) {
			if ( str.equals("0") || str.equals("20") || str.equals("40"))
				res = false;
		}
		return res;
	}

	/**
	 * Encodes a checkbox as "1" when ticked and "0" otherwise, the codes getValue reads back.
	 */
	private String getCheckBoxValue(CheckBox v) {
		String res = "0";
		if (v.isChecked()) {
			res = "1";
		}
		return res;
	}

	/**
	 * Same "1"/"0" encoding for the yes button of a pair; a pair with neither button checked is
	 * sent as "0".
	 */
	private String getRadioButtonValue(RadioButton v) {
		String res = "0";
		if (v.isChecked()) {
			res = "1";
		}
		return res;
	}

	/**
	 * Encoding for checkResult: "10" when Yes is checked, otherwise "20"; getValue1 reads "10"
	 * back as Yes and "20" as No.
	 */
	private String getRadioButtonValue10(RadioButton v) {
		String res = "20";
		if (v.isChecked()) {
			res = "10";
		}
		return res;
	}

	/**
	 * Encoding for handleCheckResult: "30" when Yes is checked, otherwise "40", which getValue1
	 * reads back as No.
	 */
	private String getRadioButtonValue30(RadioButton v) {
		String res = "40";
		if (v.isChecked()) {
			res = "30";
		}
		return res;
	}

	/**
	 * Builds the submit payload under the server's field names, one key per widget, plus checkCode
	 * from the logged-in user and the code and name of the selected person in charge. Yes/no pairs
	 * are read from the _y button alone, so for example a checkResult with neither option selected
	 * is sent as "20".
	 */
	private JSONObject getformData() {
		JSONObject pa = new JSONObject();
		try {
			pa.put("declNo", formDeclNo);
			// 第一栏
			pa.put("iqContent1", getCheckBoxValue(wc_iqContent1));
			pa.put("iqContent2", getCheckBoxValue(wc_iqContent2));
			pa.put("iqContent3", getCheckBoxValue(wc_iqContent3));
			pa.put("iqContent4", getCheckBoxValue(wc_iqContent4));
			pa.put("iqContent5", getCheckBoxValue(wc_iqContent5));

			// 第二栏
			pa.put("containerCheck1", getRadioButtonValue(containerCheck1_y));
			pa.put("containerCheck2", getRadioButtonValue(containerCheck2_y));
			pa.put("containerCheck3", getRadioButtonValue(containerCheck3_y));
			pa.put("containerCheck4", getRadioButtonValue(containerCheck4_y));
			pa.put("containerCheck5", getRadioButtonValue(containerCheck5_y));
			pa.put("containerCheck6", getRadioButtonValue(containerCheck6_y));
			pa.put("containerCheck7", getRadioButtonValue(containerCheck7_y));
			pa.put("containerCheck8", getRadioButtonValue(containerCheck8_y));
			pa.put("containerCheck9", containerCheck9.getText().toString());
			// 第三栏
			pa.put("isWoodPackage", getRadioButtonValue(isWoodPackage_y));
			pa.put("woodPackageIppc", woodPackageIppc.getText());
			pa.put("isWoodPackageSample", getRadioButtonValue(isWoodPackageSample_y));
			pa.put("isWoodPackageQualify", getRadioButtonValue(isWoodPackageQualify_y));
			// 第四栏
			pa.put("isInterceptEpidemic", getCheckBoxValue(isInterceptEpidemic));
			pa.put("interceptEpidemicDetail", interceptEpidemicDetail.getText());
			pa.put("isNotDeclare", getCheckBoxValue(isNotDeclare));
			pa.put("notDeclareDetail", notDeclareDetail.getText());
			pa.put("isNotMark", getCheckBoxValue(isNotMark));
			pa.put("notMarkDetail", notMarkDetail.getText());
			// 第五栏
			pa.put("checkResult", getRadioButtonValue10(checkResult_y));
			pa.put("needHandle1", getCheckBoxValue(needHandle1));
			pa.put("needHandle2", getCheckBoxValue(needHandle2));
			pa.put("needHandle3", getCheckBoxValue(needHandle3));
			pa.put("needHandle4", getCheckBoxValue(needHandle4));
			pa.put("needHandle5", getCheckBoxValue(needHandle5));
			pa.put("needHandle6", getCheckBoxValue(needHandle6));
			pa.put("needHandle7", getCheckBoxValue(needHandle7));
			pa.put("needHandle6Else", needHandle6Else.getText());
			// 第七栏
			pa.put("handleCheckResult", getRadioButtonValue30(handleCheckResult_y));
			// checkCode is read from Config.user, so a logged-in user has to be set before submit
			// is tapped.
			pa.put("checkCode", Config.user.getLOGIN_NO());
			pa.put("checkManName", checkManName.getText());
			pa.put("checkDate", checkDate.getText());
			// Both values come from the ChargePerson selected in the spinner, or "" when nothing
			// is selected.
			pa.put("personInChargeCode", getSpinnerCode(personInChargeName));
			pa.put("personInChargeName", getSpinnerName(personInChargeName));

		} catch (JSONException e) {
			// A JSONException leaves the object holding the keys put so far, and that partial
			// object is still returned and submitted.
			e.printStackTrace();
		}
		return pa;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Switches the form between read-only and editable. It is read-only when Config.flag is "ZH"
	 * or "RQ" or the loaded record's status code is "20"; then the inputs are disabled, both
	 * buttons are hidden and the scroll view is dimmed to 0.6 alpha. It dereferences woodPack, and
	 * its one caller runs after GetDataTask has parsed a record.
	 */
	private void IfEnable() {
		if (Config.flag.equals("ZH") || Config.flag.equals("RQ")
				|| "20".equals(woodPack.getCheckStatusCode())) {// 未复核或被驳回不可修改

            wc_iqContent1.setEnabled(false);
            wc_iqContent2.setEnabled(false);
            wc_iqContent3.setEnabled(false);
            wc_iqContent4.setEnabled(false);
            wc_iqContent5.setEnabled(false);

            containerCheck1_y.setEnabled(false);
            containerCheck1_n.setEnabled(false);
            containerCheck2_y.setEnabled(false);
            containerCheck2_n.setEnabled(false);
            containerCheck3_y.setEnabled(false);
            containerCheck3_n.setEnabled(false);
            containerCheck4_y.setEnabled(false);
            containerCheck4_n.setEnabled(false);
            containerCheck5_y.setEnabled(false);
            containerCheck5_n.setEnabled(false);
            containerCheck6_y.setEnabled(false);
            containerCheck6_n.setEnabled(false);
            containerCheck7_y.setEnabled(false);
            containerCheck7_n.setEnabled(false);
            containerCheck8_y.setEnabled(false);
            containerCheck8_n.setEnabled(false);

            containerCheck9.setEnabled(false);

            isWoodPackage_y.setEnabled(false);
            isWoodPackage_n.setEnabled(false);
            woodPackageIppc.setEnabled(false);
            isWoodPackageSample_y.setEnabled(false);
            isWoodPackageSample_n.setEnabled(false);

            isWoodPackageQualify_y.setEnabled(false);
            isWoodPackageQualify_n.setEnabled(false);

            isInterceptEpidemic.setEnabled(false);
            isNotDeclare.setEnabled(false);
            isNotMark.setEnabled(false);

            interceptEpidemicDetail.setEnabled(false);
            notDeclareDetail.setEnabled(false);
            notMarkDetail.setEnabled(false);

            checkResult_y.setEnabled(false);
            checkResult_n.setEnabled(false);

            needHandle1.setEnabled(false);
            needHandle2.setEnabled(false);
            needHandle3.setEnabled(false);
            needHandle4.setEnabled(false);
            needHandle5.setEnabled(false);
            needHandle6.setEnabled(false);
            needHandle7.setEnabled(false);
            
            needHandle6Else.setEnabled(false);

            handleCheckResult_y.setEnabled(false);
            handleCheckResult_n.setEnabled(false);

            personInChargeName.setEnabled(false);

            // Hiding both buttons means neither save nor submit can be tapped while the form is
            // read-only.
            fw_saveForm.setVisibility(View.GONE);
            fw_submitForm.setVisibility(View.GONE);
            checkDate.setEnabled(false);
            
            wood_sv.setAlpha(0.6f);
            
		} else {// 可修改
            // This branch does not touch the four detail text fields; their enabled state follows
            // checkboxListener as their checkboxes change.
            wood_sv.setAlpha(1.0f);

            wc_iqContent1.setEnabled(true);
            wc_iqContent2.setEnabled(true);
            wc_iqContent3.setEnabled(true);
            wc_iqContent4.setEnabled(true);
            wc_iqContent5.setEnabled(true);

            containerCheck1_y.setEnabled(true);
            containerCheck1_n.setEnabled(true);
            containerCheck2_y.setEnabled(true);
            containerCheck2_n.setEnabled(true);
            containerCheck3_y.setEnabled(true);
            containerCheck3_n.setEnabled(true);
            containerCheck4_y.setEnabled(true);
            containerCheck4_n.setEnabled(true);
            containerCheck5_y.setEnabled(true);
            containerCheck5_n.setEnabled(true);
            containerCheck6_y.setEnabled(true);
            containerCheck6_n.setEnabled(true);
            containerCheck7_y.setEnabled(true);
            containerCheck7_n.setEnabled(true);
            containerCheck8_y.setEnabled(true);
            containerCheck8_n.setEnabled(true);

            containerCheck9.setEnabled(true);

            isWoodPackage_y.setEnabled(true);
            isWoodPackage_n.setEnabled(true);
            woodPackageIppc.setEnabled(true);
            isWoodPackageSample_y.setEnabled(true);
            isWoodPackageSample_n.setEnabled(true);

            isWoodPackageQualify_y.setEnabled(true);
            isWoodPackageQualify_n.setEnabled(true);

            isInterceptEpidemic.setEnabled(true);
            isNotDeclare.setEnabled(true);
            isNotMark.setEnabled(true);

            checkResult_y.setEnabled(true);
            checkResult_n.setEnabled(true);

            needHandle1.setEnabled(true);
            needHandle2.setEnabled(true);
            needHandle3.setEnabled(true);
            needHandle4.setEnabled(true);
            needHandle5.setEnabled(true);
            needHandle6.setEnabled(true);
            needHandle7.setEnabled(true);

            handleCheckResult_y.setEnabled(true);
            handleCheckResult_n.setEnabled(true);

            personInChargeName.setEnabled(true);

            fw_saveForm.setVisibility(View.VISIBLE);
            fw_submitForm.setVisibility(View.VISIBLE);

            checkDate.setEnabled(true);

		}
	}
	
	/**
	 * This method assumes that the adapter holds ChargePerson items. With no list or an empty one,
	 * nothing is selected and "" is sent.
	 */
	public String getSpinnerCode(Spinner spinner) {
		return spinner.getSelectedItem() == null ? "" : ((ChargePerson) spinner.getSelectedItem()).getBaseDataCode();
	}

	/**
	 * Name counterpart of getSpinnerCode: the selected ChargePerson's name, or "" when nothing is
	 * selected.
	 */
	public String getSpinnerName(Spinner spinner) {
		return spinner.getSelectedItem() == null ? "" : ((ChargePerson) spinner.getSelectedItem()).getBaseDataName();
	}

	/**
	 * 根据ID给spinner定位到指定项
	 * 
	 * @param spinner
	 * @param id
	 */
	public void setSpinnerItemSelectedById(Spinner spinner, String id) {
		// Reads entries from chargePerson rather than the adapter because the adapter was built
		// from that list in the same order, so position i matches in both. On a match the spinner
		// is selected with animation and its background alpha set to 100 out of 255; with no match
		// the current selection stays.
		SpinnerAdapter apsAdapter = spinner.getAdapter();
		// id.equals is evaluated before the null test, so a null id throws here. The caller only
		// passes a code it has already checked with isNullOrEmpty. A failed person list leaves no
		// adapter, and then nothing is selected.
		if (apsAdapter == null || id.equals("") || id == null) {
			return;
		}

		// Example: with codes "A01" and "B02" loaded and id "B02", the loop stops at i = 1 and
		// selects the second entry.
		for (int i = 0; i < apsAdapter.getCount(); i++) {
			if (id.equals(chargePerson.get(i).getBaseDataCode())) {
				spinner.setSelection(i, true);
				spinner.getBackground().setAlpha(100);
				break;
			}
		}
	}

	/**
	 * Filled by GetChargePersonTask in the background and then used to build the spinner adapter;
	 * after the server reports failure it is an empty list, after a parse error it may be left
	 * unset.
	 */
	private List<ChargePerson> chargePerson;

	/**
	 * Fetches the person-in-charge list from service "qryChargePerson" with an empty payload and
	 * maps each element of the "data" array to a ChargePerson with Gson, skipping elements that
	 * map to null.
	 */
	private class GetChargePersonTask extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... params) {
			Boolean res = true;
			try {
				Gson gson = new Gson();
				DataWare dataware = new DataWare();
				JSONObject dataJo = dataware.GetSaveDatas(getActivity(),
						"", "qryChargePerson");
				// A reply without a boolean "success" throws JSONException here, which the catch
				// turns into a failure with a parse-error message.
				Boolean ressuccess = dataJo.getBoolean("success");

				JSONArray jsonArray = null;
				if (ressuccess) {
					jsonArray = dataJo.getJSONArray("data");
					res = true;
				} else {
					msg = dataJo.getString("msg");
					res = false;
				}

				// jsonArray is non-null only when success is true; getJSONArray throws instead of
				// returning null when "data" is missing or not an array, which also ends in the
				// catch.
				if (ressuccess && jsonArray != null) {
					chargePerson = new ArrayList<>();

					for (int i = 0; i < jsonArray.length(); i++) {
						ChargePerson newchargeName = gson.fromJson(jsonArray
								.get(i).toString(), ChargePerson.class);
						if (newchargeName != null) {
							chargePerson.add(newchargeName);
						}
					}
				} else {
					chargePerson = new ArrayList<>();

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
			// The spinner shows each ChargePerson through its toString; on failure no adapter is
			// set and the spinner stays empty.
			if (success) {

				ArrayAdapter<ChargePerson> adapter = new ArrayAdapter<>(getActivity(),
						android.R.layout.simple_spinner_item, chargePerson);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				personInChargeName.setAdapter(adapter);

			} else {
				Toast toast = Toast.makeText(getActivity(), msg,
						Toast.LENGTH_SHORT);
				toast.show();
			}
		}
	}

	/**
	 * Posts the given JSON text to the given service id; the outcome is taken from the reply's
	 * "success" flag, and the reply's "msg" is kept for the Toast when it is false.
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
				JSONObject dataJo = dataware.GetSaveDatas(getActivity(),
						jso.toString(), serviceId);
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
			// On success the button's alpha becomes the submitted marker checked by the submit
			// click handler, which then refuses a second submit from this view.
			if (success) {
				Toast toast = Toast.makeText(getActivity(), "保存成功！",
						Toast.LENGTH_SHORT);
				toast.show();
				// 设置提交按钮不可用状态
				fw_submitForm.setAlpha(0.3f);
			} else {
				Toast toast = Toast.makeText(getActivity(), msg,
						Toast.LENGTH_SHORT);
				toast.show();
			}
		}
	}

	/**
	 * Loads the record for one declaration and item from service "queryInfoByItemNo"; the reply's
	 * "data" value is read as text and parsed by Gson into woodPack.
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
				JSONObject dataJo = dataware.GetSaveDatas(getActivity(),
						pa.toString(), "queryInfoByItemNo");
				// A reply with success false keeps its "msg" for the Toast; a missing "success" or
				// "msg" ends in the catch instead.
				Boolean ressuccess = dataJo.getBoolean("success");

				if (ressuccess) {
					// getString returns the data value as text, so an object arrives here as its
					// JSON string for Gson to parse.
					String jsonObject = dataJo.getString("data");
					System.out.println("jsonObject" +jsonObject);
					
					// When the data is empty, woodPack is not assigned and the task reports failure,
					// as onPostExecute reads from woodPack without checking it.
					if (!ToolUtils.isNullOrEmpty(jsonObject)) {
						woodPack = gson.fromJson(jsonObject.toString(),
								ContainerWoodPackageCheck.class);
					}
					if (woodPack != null) {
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
			// IfEnable runs before any value is written, then each widget is filled from woodPack;
			// a failed load leaves the form untouched and only shows msg.
			if (success) {
				IfEnable();

				// 第一栏
				wc_iqContent1.setChecked(getValue(woodPack.getIqContent1()));
				// Checkboxes use getValue, so a null or unknown code leaves the box unchecked.
				wc_iqContent2.setChecked(getValue(woodPack.getIqContent2()));
				wc_iqContent3.setChecked(getValue(woodPack.getIqContent3()));
				wc_iqContent4.setChecked(getValue(woodPack.getIqContent4()));
				wc_iqContent5.setChecked(getValue(woodPack.getIqContent5()));
				// 第二栏
				containerCheck1_y.setChecked(getValue(woodPack.getContainerCheck1()));
				// getValue is evaluated once per button, so a null code gives Yes unchecked and No
				// checked, and one button of each pair ends up checked after loading.
				containerCheck1_n.setChecked(!getValue(woodPack.getContainerCheck1()));

				containerCheck2_y.setChecked(getValue(woodPack.getContainerCheck2()));
				containerCheck2_n.setChecked(!getValue(woodPack.getContainerCheck2()));

				containerCheck3_y.setChecked(getValue(woodPack.getContainerCheck3()));
				containerCheck3_n.setChecked(!getValue(woodPack.getContainerCheck3()));

				containerCheck4_y.setChecked(getValue(woodPack.getContainerCheck4()));
				containerCheck4_n.setChecked(!getValue(woodPack.getContainerCheck4()));

				containerCheck5_y.setChecked(getValue(woodPack.getContainerCheck5()));
				containerCheck5_n.setChecked(!getValue(woodPack.getContainerCheck5()));

				containerCheck6_y.setChecked(getValue(woodPack.getContainerCheck6()));
				containerCheck6_n.setChecked(!getValue(woodPack.getContainerCheck6()));

				containerCheck7_y.setChecked(getValue(woodPack.getContainerCheck7()));
				containerCheck7_n.setChecked(!getValue(woodPack.getContainerCheck7()));

				containerCheck8_y.setChecked(getValue(woodPack.getContainerCheck8()));
				containerCheck8_n.setChecked(!getValue(woodPack.getContainerCheck8()));

				containerCheck9.setText(woodPack.getContainerCheck9());
				// 第三栏
				isWoodPackage_y.setChecked(getValue(woodPack.getIsWoodPackage()));
				// If this changes the group's selection to No, the wood-package listener clears
				// the IPPC and resets sample and qualification; the lines below then write the
				// loaded values over those resets, so the stored record is what stays on screen.
				isWoodPackage_n.setChecked(!getValue(woodPack.getIsWoodPackage()));

				woodPackageIppc.setText(woodPack.getWoodPackageIppc());
				
				isWoodPackageSample_y.setChecked(getValue(woodPack.getIsWoodPackageSample()));
				isWoodPackageSample_n.setChecked(!getValue(woodPack.getIsWoodPackageSample()));
				
				// Qualification, check result and handling result use getValue1, so a record with
				// no value shows Yes: null selects isWoodPackageQualify_y, while "20" selects
				// isWoodPackageQualify_n.
				isWoodPackageQualify_y.setChecked(getValue1(woodPack.getIsWoodPackageQualify()));
				isWoodPackageQualify_n.setChecked(!getValue1(woodPack.getIsWoodPackageQualify()));
				// 第四栏
				isInterceptEpidemic.setChecked(getValue(woodPack.getIsInterceptEpidemic()));
				// Written after the qualification pair, so if selecting Yes above reset these
				// boxes and details, the loaded findings still end up on screen.
				isNotDeclare.setChecked(getValue(woodPack.getIsNotDeclare()));
				isNotMark.setChecked(getValue(woodPack.getIsNotMark()));
				
				interceptEpidemicDetail.setText(woodPack
						.getInterceptEpidemicDetail());
				notDeclareDetail.setText(woodPack
						.getNotDeclareDetail());
				notMarkDetail.setText(woodPack
						.getNotMarkDetail());
				
				// 第五栏
				checkResult_y.setChecked(getValue1(woodPack.getCheckResult()));
				// Set before the handling boxes for the same reason: selecting Yes here unchecks
				// all seven and empties needHandle6Else, and the following lines restore the
				// loaded values.
				checkResult_n.setChecked(!getValue1(woodPack.getCheckResult()));
				
				needHandle1.setChecked(getValue(woodPack.getNeedHandle1()));
				needHandle2.setChecked(getValue(woodPack.getNeedHandle2()));
				needHandle3.setChecked(getValue(woodPack.getNeedHandle3()));
				needHandle4.setChecked(getValue(woodPack.getNeedHandle4()));
				needHandle5.setChecked(getValue(woodPack.getNeedHandle5()));
				needHandle6.setChecked(getValue(woodPack.getNeedHandle6()));
				needHandle7.setChecked(getValue(woodPack.getNeedHandle7()));
				
				needHandle6Else.setText(woodPack.getNeedHandle6Else());
				
				// 第七栏

				handleCheckResult_y.setChecked(getValue1(woodPack.getHandleCheckResult()));
				handleCheckResult_n.setChecked(!getValue1(woodPack.getHandleCheckResult()));
				
				// 第八栏
				if (!ToolUtils.isNullOrEmpty(woodPack.getPersonInChargeCode())) {
					// No selection is attempted for an empty code, so the spinner keeps whatever
					// entry it already shows.
					setSpinnerItemSelectedById(personInChargeName,
							woodPack.getPersonInChargeCode());
				}
				
				// In "ZH" or "RQ" mode the stored checker and date are shown as they are.
				// Otherwise a record with no checker name whose status is not "20" is prefilled
				// with the logged-in user's name and the time from ToolUtils.getTime, while a
				// record with status "20" or an existing checker shows the stored values.
				if (Config.flag.equals("ZH") || Config.flag.equals("RQ")) {//复核信息
					checkManName.setText(woodPack.getCheckManName());
					checkDate.setText(woodPack.getCheckDate());

				} else {
					if (woodPack.getCheckManName() == null && !"20".equals(woodPack.getCheckStatusCode())) {//填写信息
						checkManName.setText(Config.user.getLOGIN_NAME());
						checkDate.setText(ToolUtils.getTime());
					} else {//驳回
						checkManName.setText(woodPack.getCheckManName());
						checkDate.setText(woodPack.getCheckDate());
					}

				}


			} else {
				Toast toast = Toast.makeText(getActivity(), msg,
						Toast.LENGTH_SHORT);
				toast.show();
			}
		}
	}

	/**
	 * Pairs each finding checkbox with its detail field: ticking enables the field, unticking
	 * empties and disables it. Example: unticking isNotMark clears notMarkDetail and disables it;
	 * ids outside the four cases fall through the switch with no effect.
	 */
	private CompoundButton.OnCheckedChangeListener checkboxListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			switch (buttonView.getId()) {
				case R.id.isInterceptEpidemic:
					if (isChecked) {
						interceptEpidemicDetail.setEnabled(true);
					}else {

						interceptEpidemicDetail.setText("");
						interceptEpidemicDetail.setEnabled(false);
					}
					break;

				case R.id.isNotDeclare:
					if (isChecked) {
						notDeclareDetail.setEnabled(true);
					}else {

						notDeclareDetail.setText("");
						notDeclareDetail.setEnabled(false);
					}
					break;

				case R.id.isNotMark:
					if (isChecked) {
						notMarkDetail.setEnabled(true);
					}else {

						notMarkDetail.setText("");
						notMarkDetail.setEnabled(false);
					}
					break;

				case R.id.needHandle6:
					if (isChecked) {
						needHandle6Else.setEnabled(true);
					}else {

						needHandle6Else.setText("");
						needHandle6Else.setEnabled(false);
					}
					break;

			}
		}
	};

}
