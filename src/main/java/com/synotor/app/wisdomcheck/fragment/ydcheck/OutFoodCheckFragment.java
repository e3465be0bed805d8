/*
 * Shows an inspection form for one food record: it loads the record from the server, fills the
 * widgets, and submits the edited values back as JSON. onCreateView starts GetChargePersonTask and
 * then GetDataTask. The first fills chargePerson and the CHECK_AGAIN_WHO spinner. The second
 * parses the reply into outFood, switches the form between editable and read-only through
 * IfEnable, and copies each record field into its widget. The submit button sends getformData to
 * the "submitInfo74" service through SaveDataTask. The background tasks share outFood,
 * chargePerson and msg with the UI thread, and each task reports failure by a toast of msg in
 * onPostExecute.
 */
package com.synotor.app.wisdomcheck.fragment.ydcheck;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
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
import com.synotor.app.wisdomcheck.domain.SiteCheckOriginalRecord;
import com.synotor.app.wisdomcheck.middle.DataWare;
import com.synotor.app.wisdomcheck.other.ListenerManager;
import com.synotor.app.wisdomcheck.utils.ToolUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OutFoodCheckFragment extends Fragment {
    /**
     * Declaration number from the "declNo" argument; it selects the record to load and is sent
     * again as "declNo" when the form is submitted.
     */
    private String formDeclNo;
    /**
     * Record parsed from the "queryInfoByItemNo" reply. It stays null until GetDataTask succeeds,
     * and only that task's onPostExecute and IfEnable read it.
     */
    private SiteCheckOriginalRecord outFood;

    //form
    private TextView GOODS_CNAME;
    private TextView DECL_GET_NO;
    private TextView QTY;
    private TextView PROD_NO;
    private TextView WEIGHT;
    private TextView PROD_REG_NAME;
    private EditText SAMPLE_NO;
    private TextView GOODS_PLACE;
    private EditText SAMPLE_STANDARD;
    private TextView SAMPLE_DATE;
    private RadioButton GOOD_CHECK_y;
    private RadioButton GOOD_CHECK_n;
    private RadioButton PIHAO_CHECK_y;
    private RadioButton PIHAO_CHECK_n;
    private RadioButton SIGN_STATUS_y;
    private RadioButton SIGN_STATUS_n;
    private RadioButton STORE_STATUS_y;
    private RadioButton STORE_STATUS_n;
    private CheckBox PACKAGE_TYPE1;
    private CheckBox PACKAGE_TYPE2;
    private CheckBox PACKAGE_TYPE3;
    private CheckBox PACKAGE_TYPE4;
    private CheckBox PACKAGE_TYPE5;
    private CheckBox PACKAGE_TYPE6;
    private CheckBox PACKAGE_TYPE7;
    private CheckBox PACKAGE_TYPE8;
    private CheckBox PACKAGE_TYPE9;
    private EditText PACKAGE_TYPE_OTHER;
    private RadioButton PACKAGE_STATUS_1;
    private RadioButton PACKAGE_STATUS_2;
    private RadioButton PACKAGE_STATUS_3;
    private RadioButton TYPE_CHECK_y;
    private RadioButton TYPE_CHECK_n;
    private RadioButton AMOUNT_CHECK_y;
    private RadioButton AMOUNT_CHECK_n;
    private RadioButton WEIGHT_CHECK_y;
    private RadioButton WEIGHT_CHECK_n;
    private RadioButton TAG_CHECK_1;
    private RadioButton TAG_CHECK_2;
    private RadioButton TAG_CHECK_3;
    private EditText OTHER;
    private RadioButton FEEL_CHECK_y;
    private RadioButton FEEL_CHECK_n;
    private RadioButton PLANT_CHECK_y;
    private RadioButton PLANT_CHECK_n;
    private RadioButton TAKE_SAMPLE_RECORD_1;
    private RadioButton TAKE_SAMPLE_RECORD_2;
    private EditText takeSampleItem;
    private EditText takeSampleWeight;
    private RadioButton CHECK_RESULT_y;
    private RadioButton CHECK_RESULT_n;
    private EditText checkResultDescription;
    private Spinner CHECK_AGAIN_WHO;
    private TextView CHECK_WHO;
    private TextView CHECK_DATE;

    private ScrollView food_sv;
    private TextView fw_saveForm;
    private TextView fw_submitForm;
    /**
     * Spinner items from GetChargePersonTask. GetDataTask uses this list to select the saved
     * person, so it must be filled before that task's onPostExecute runs.
     */
    private List<ChargePerson> chargePerson;
    /**
     * Error text written by whichever background task failed last and shown by that task's toast.
     * It starts empty, so a failure that sets no message shows an empty toast.
     */
    private String msg = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.form_outfood_check, container, false);
        // Both arguments must be non-empty for anything to load; otherwise no task starts, and the
        // form stays blank with no spinner adapter.
        Bundle bundle = getArguments();
        formDeclNo = bundle.getString("declNo");
        String formItemNo = bundle.getString("ItemNo");
        if ((!formDeclNo.equals("")) && (!formItemNo.equals(""))) {
            // The tasks start before the views below are looked up. This works because
            // onPostExecute is posted to the main thread and cannot run until onCreateView has
            // returned. With AsyncTask's default serial executor, the person list is fetched
            // before the record.
            new GetChargePersonTask().execute((Void) null);
            new GetDataTask(formDeclNo, formItemNo).execute((Void) null);
        }
        GOODS_CNAME = (TextView) rootView.findViewById(R.id.GOODS_CNAME);
        DECL_GET_NO = (TextView) rootView.findViewById(R.id.DECL_GET_NO);
        QTY = (TextView) rootView.findViewById(R.id.QTY);
        PROD_NO = (TextView) rootView.findViewById(R.id.PROD_NO);
        WEIGHT = (TextView) rootView.findViewById(R.id.WEIGHT);
        PROD_REG_NAME = (TextView) rootView.findViewById(R.id.PROD_REG_NAME);
        SAMPLE_NO = (EditText) rootView.findViewById(R.id.SAMPLE_NO);
        // Decimal-number input (number class plus decimal flag), so the sample
        // number keyboard allows a fractional part.
        SAMPLE_NO.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        GOODS_PLACE = (TextView) rootView.findViewById(R.id.GOODS_PLACE);
        SAMPLE_STANDARD = (EditText) rootView.findViewById(R.id.SAMPLE_STANDARD);
        SAMPLE_DATE = (TextView) rootView.findViewById(R.id.SAMPLE_DATE);
        GOOD_CHECK_y = (RadioButton) rootView.findViewById(R.id.GOOD_CHECK_y);
        GOOD_CHECK_n = (RadioButton) rootView.findViewById(R.id.GOOD_CHECK_n);
        PIHAO_CHECK_y = (RadioButton) rootView.findViewById(R.id.PIHAO_CHECK_y);
        PIHAO_CHECK_n = (RadioButton) rootView.findViewById(R.id.PIHAO_CHECK_n);
        SIGN_STATUS_y = (RadioButton) rootView.findViewById(R.id.SIGN_STATUS_y);
        SIGN_STATUS_n = (RadioButton) rootView.findViewById(R.id.SIGN_STATUS_n);
        STORE_STATUS_y = (RadioButton) rootView.findViewById(R.id.STORE_STATUS_y);
        STORE_STATUS_n = (RadioButton) rootView.findViewById(R.id.STORE_STATUS_n);
        PACKAGE_TYPE1 = (CheckBox) rootView.findViewById(R.id.PACKAGE_TYPE1);
        PACKAGE_TYPE2 = (CheckBox) rootView.findViewById(R.id.PACKAGE_TYPE2);
        PACKAGE_TYPE3 = (CheckBox) rootView.findViewById(R.id.PACKAGE_TYPE3);
        PACKAGE_TYPE4 = (CheckBox) rootView.findViewById(R.id.PACKAGE_TYPE4);
        PACKAGE_TYPE5 = (CheckBox) rootView.findViewById(R.id.PACKAGE_TYPE5);
        PACKAGE_TYPE6 = (CheckBox) rootView.findViewById(R.id.PACKAGE_TYPE6);
        PACKAGE_TYPE7 = (CheckBox) rootView.findViewById(R.id.PACKAGE_TYPE7);
        PACKAGE_TYPE8 = (CheckBox) rootView.findViewById(R.id.PACKAGE_TYPE8);
        PACKAGE_TYPE9 = (CheckBox) rootView.findViewById(R.id.PACKAGE_TYPE9);
        PACKAGE_TYPE_OTHER = (EditText) rootView.findViewById(R.id.PACKAGE_TYPE_OTHER);
        PACKAGE_STATUS_1 = (RadioButton) rootView.findViewById(R.id.PACKAGE_STATUS_1);
        PACKAGE_STATUS_2 = (RadioButton) rootView.findViewById(R.id.PACKAGE_STATUS_2);
        PACKAGE_STATUS_3 = (RadioButton) rootView.findViewById(R.id.PACKAGE_STATUS_3);
        TYPE_CHECK_y = (RadioButton) rootView.findViewById(R.id.TYPE_CHECK_y);
        TYPE_CHECK_n = (RadioButton) rootView.findViewById(R.id.TYPE_CHECK_n);
        AMOUNT_CHECK_y = (RadioButton) rootView.findViewById(R.id.AMOUNT_CHECK_y);
        AMOUNT_CHECK_n = (RadioButton) rootView.findViewById(R.id.AMOUNT_CHECK_n);
        WEIGHT_CHECK_y = (RadioButton) rootView.findViewById(R.id.WEIGHT_CHECK_y);
        WEIGHT_CHECK_n = (RadioButton) rootView.findViewById(R.id.WEIGHT_CHECK_n);
        TAG_CHECK_1 = (RadioButton) rootView.findViewById(R.id.TAG_CHECK_1);
        TAG_CHECK_2 = (RadioButton) rootView.findViewById(R.id.TAG_CHECK_2);
        TAG_CHECK_3 = (RadioButton) rootView.findViewById(R.id.TAG_CHECK_3);
        OTHER = (EditText) rootView.findViewById(R.id.OTHER);
        FEEL_CHECK_y = (RadioButton) rootView.findViewById(R.id.FEEL_CHECK_y);
        FEEL_CHECK_n = (RadioButton) rootView.findViewById(R.id.FEEL_CHECK_n);
        PLANT_CHECK_y = (RadioButton) rootView.findViewById(R.id.PLANT_CHECK_y);
        PLANT_CHECK_n = (RadioButton) rootView.findViewById(R.id.PLANT_CHECK_n);
        TAKE_SAMPLE_RECORD_1 = (RadioButton) rootView.findViewById(R.id.TAKE_SAMPLE_RECORD_1);
        TAKE_SAMPLE_RECORD_2 = (RadioButton) rootView.findViewById(R.id.TAKE_SAMPLE_RECORD_2);
        takeSampleItem = (EditText) rootView.findViewById(R.id.takeSampleItem);
        takeSampleWeight = (EditText) rootView.findViewById(R.id.takeSampleWeight);
        CHECK_RESULT_y = (RadioButton) rootView.findViewById(R.id.CHECK_RESULT_y);
        CHECK_RESULT_n = (RadioButton) rootView.findViewById(R.id.CHECK_RESULT_n);
        checkResultDescription = (EditText) rootView.findViewById(R.id.checkResultDescription);
        CHECK_AGAIN_WHO = (Spinner) rootView.findViewById(R.id.CHECK_AGAIN_WHO);
        CHECK_WHO = (TextView) rootView.findViewById(R.id.CHECK_WHO);
        CHECK_DATE = (TextView) rootView.findViewById(R.id.CHECK_DATE);

        food_sv = (ScrollView) rootView.findViewById(R.id.food_sv);
        fw_saveForm = (TextView) rootView.findViewById(R.id.fw_saveForm);
        fw_submitForm = (TextView) rootView.findViewById(R.id.fw_submitForm);

        //保存
        fw_saveForm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The save button sends no form data. It notifies ListenerManager's listeners and
                // closes the hosting activity.
                ListenerManager.getInstance().sendBroadCast();
                getActivity().finish();
            }
        });

        //提交
        fw_submitForm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An alpha of exactly 0.3 is the marker SaveDataTask sets after a successful
                // submit. The exact float comparison holds because the same literal is written and
                // read, so a second tap only shows the repeat-operation toast.
                if (fw_submitForm.getAlpha() == 0.3f) {
                    Toast toast = Toast.makeText(getActivity(), "不能重复操作！", Toast.LENGTH_SHORT);
                    toast.show();
                } else {
                    // The form is read into JSON on the UI thread at tap time, and the network
                    // call runs on the task's background thread.
                    new SaveDataTask(getformData(), "submitInfo74").execute((Void) null);
                }
            }
        });

        //选择取样日期
        SAMPLE_DATE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ToolUtils writes the picked date straight into SAMPLE_DATE, and getformData
                // later reads that text as "sampleDate".
                ToolUtils.popDate(SAMPLE_DATE, getActivity());
            }
        });

        CHECK_DATE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // CHECK_DATE uses ToolUtils' time picker rather than the date picker, and its text
                // is sent as "checkDate".
                ToolUtils.popTime(CHECK_DATE, getActivity());
            }
        });

        return rootView;

    }

    /**
     * Builds the submit body from the current widget state: text fields as their text, yes/no
     * pairs as one value each, and multi-choice groups as code strings. On a JSONException, the
     * keys already put are still returned.
     */
    private JSONObject getformData() {
        JSONObject pa = new JSONObject();
        try {
            pa.put("declNo",formDeclNo);
            // getText() puts the Editable object itself. JSONObject turns it into its string text
            // only when SaveDataTask calls jso.toString().
            pa.put("sampleNo",SAMPLE_NO.getText());
            pa.put("sampleStandard",SAMPLE_STANDARD.getText());
            pa.put("sampleDate",SAMPLE_DATE.getText());
            // Only the _y button of each yes/no pair is read, so the _n button's state is implied
            // by the value ToolUtils derives from the _y button.
            pa.put("goodCheck",ToolUtils.getRadioButtonValue(GOOD_CHECK_y));
            pa.put("pihaoCheck",ToolUtils.getRadioButtonValue(PIHAO_CHECK_y));
            pa.put("signStatus",ToolUtils.getRadioButtonValue(SIGN_STATUS_y));
            pa.put("storeStatus",ToolUtils.getRadioButtonValue(STORE_STATUS_y));
            // Comma-joined codes of the checked package-type boxes, for example "1,4". GetDataTask
            // parses the same format back with setCheckBoxVal.
            pa.put("packageType",getCheckBoxValues());
            pa.put("packageTypeOther",PACKAGE_TYPE_OTHER.getText());
            pa.put("packageStatus",getPackageStatus());
            pa.put("typeCheck",ToolUtils.getRadioButtonValue(TYPE_CHECK_y));
            pa.put("amountCheck",ToolUtils.getRadioButtonValue(AMOUNT_CHECK_y));
            pa.put("weightCheck",ToolUtils.getRadioButtonValue(WEIGHT_CHECK_y));
            pa.put("tagCheck",getTagCheck());
            pa.put("other",OTHER.getText());
            pa.put("feelCheck",ToolUtils.getRadioButtonValue(FEEL_CHECK_y));
            pa.put("plantCheck",ToolUtils.getRadioButtonValue(PLANT_CHECK_y));
            pa.put("takeSampleRecord",ToolUtils.getRadioButtonValue(TAKE_SAMPLE_RECORD_1));
            pa.put("takeSampleItem",takeSampleItem.getText());
            pa.put("takeSampleWeight",takeSampleWeight.getText());
            pa.put("checkResult",ToolUtils.getRadioButtonValue(CHECK_RESULT_y));
            pa.put("checkResultDescription",checkResultDescription.getText());
            pa.put("checkWho",CHECK_WHO.getText());
            pa.put("checkDate",CHECK_DATE.getText());
            // With no adapter or an empty list, the spinner has no selected item, so the key is
            // sent as an empty string rather than a person code.
            pa.put("checkAgainWho",CHECK_AGAIN_WHO.getSelectedItem() == null ? "" : ((ChargePerson) CHECK_AGAIN_WHO.getSelectedItem()).getBaseDataCode());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pa;

    }

    //保存数据构建
    private class SaveDataTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Request body built on the UI thread; it is serialized to a string only inside
         * doInBackground.
         */
        private JSONObject jso;
        private String serviceId;

        SaveDataTask(JSONObject jso, String serviceId) {
            this.jso = jso;
            this.serviceId = serviceId;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // The result starts as true; a JSON error while reading the reply sets it false.
            Boolean res = true;
            try {
                DataWare dataware = new DataWare();
                // The reply is expected to carry a boolean "success" and, on failure, a "msg"
                // text. A missing key throws JSONException, which the catch below turns into a
                // parse-error message.
                JSONObject dataJo = dataware.GetSaveDatas(getActivity(), jso.toString(), serviceId);
                Boolean ressuccess = dataJo.getBoolean("success");
                if (ressuccess) {
                    res = true;
                } else {
                    // The server's own message is kept for the toast in onPostExecute.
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
                // Dimming the submit button to 0.3 is the only record of a successful submit; the
                // click handler checks this alpha to block repeats. A failed submit leaves the
                // alpha unchanged, so the user can retry.
                fw_submitForm.setAlpha(0.3f);
            } else {
                Toast toast = Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT);
                toast.show();
            }
        }

    }

    /**
     * 按报检号和检验项号查询记录并填充表单
     */
    private class GetDataTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Declaration and item numbers are copied into final fields so the background thread reads
         * fixed values.
         */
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
                // The query body pairs the declaration number with "checkItemNo". The submit body
                // carries only "declNo".
                JSONObject pa = new JSONObject();
                pa.put("declNo", mformDeclNo);
                pa.put("checkItemNo", mformItemNo);
                Gson gson = new Gson();
                DataWare dataware = new DataWare();
                JSONObject dataJo = dataware.GetSaveDatas(getActivity(), pa.toString(), "queryInfoByItemNo");
                Boolean ressuccess = dataJo.getBoolean("success");
                if (ressuccess) {
                    // "data" is read as a string and handed to Gson. getString also accepts a
                    // nested object and returns it as JSON text.
                    String jsonObject = dataJo.getString("data");
                    System.out.println("jsonObject" + jsonObject);
                    // outFood is replaced only when data is non-empty. Empty data is reported as a
                    // failure, so onPostExecute never dereferences a null outFood.
                    if (!ToolUtils.isNullOrEmpty(jsonObject)) {
                        outFood =  gson.fromJson(jsonObject.toString(), SiteCheckOriginalRecord.class);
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
                // IfEnable runs before the fields are filled, so the read-only decision uses the
                // freshly loaded outFood.
                IfEnable();
                GOODS_CNAME.setText(outFood.getGoodsCname());
                // The declaration receiving number comes from the shared Config.formData, or from
                // the fetched record when there is none.
                DECL_GET_NO.setText(Config.formData == null ? outFood.getDeclGetNo() : Config.formData.getDeclGetNo());
                QTY.setText(String.valueOf(outFood.getQty()));
                PROD_NO.setText(outFood.getProdNo());
                WEIGHT.setText(outFood.getWeight());
                PROD_REG_NAME.setText(outFood.getProdRegName());
                SAMPLE_NO.setText(String.valueOf(outFood.getSampleNo()));
                GOODS_PLACE.setText(outFood.getGoodsPlace());
                SAMPLE_STANDARD.setText(outFood.getSampleStandard());
                SAMPLE_DATE.setText(outFood.getSampleDate());
                // Each yes/no pair is set from the same getValue1 result and its negation, so
                // exactly one of the two buttons ends up checked.
                GOOD_CHECK_y.setChecked(ToolUtils.getValue1(outFood.getGoodCheck()));
                GOOD_CHECK_n.setChecked(!ToolUtils.getValue1(outFood.getGoodCheck()));
                PIHAO_CHECK_y.setChecked(ToolUtils.getValue1(outFood.getPihaoCheck()));
                PIHAO_CHECK_n.setChecked(!ToolUtils.getValue1(outFood.getPihaoCheck()));
                SIGN_STATUS_y.setChecked(ToolUtils.getValue1(outFood.getSignStatus()));
                SIGN_STATUS_n.setChecked(!ToolUtils.getValue1(outFood.getSignStatus()));
                STORE_STATUS_y.setChecked(ToolUtils.getValue1(outFood.getStoreStatus()));
                STORE_STATUS_n.setChecked(!ToolUtils.getValue1(outFood.getStoreStatus()));
                // Each box is checked when ToolUtils finds its own digit code in the stored
                // package-type value. This is the inverse of getCheckBoxValues, so "2,7" checks
                // boxes 2 and 7 only.
                PACKAGE_TYPE1.setChecked(ToolUtils.setCheckBoxVal(outFood.getPackageType(),"1"));
                PACKAGE_TYPE2.setChecked(ToolUtils.setCheckBoxVal(outFood.getPackageType(),"2"));
                PACKAGE_TYPE3.setChecked(ToolUtils.setCheckBoxVal(outFood.getPackageType(),"3"));
                PACKAGE_TYPE4.setChecked(ToolUtils.setCheckBoxVal(outFood.getPackageType(),"4"));
                PACKAGE_TYPE5.setChecked(ToolUtils.setCheckBoxVal(outFood.getPackageType(),"5"));
                PACKAGE_TYPE6.setChecked(ToolUtils.setCheckBoxVal(outFood.getPackageType(),"6"));
                PACKAGE_TYPE7.setChecked(ToolUtils.setCheckBoxVal(outFood.getPackageType(),"7"));
                PACKAGE_TYPE8.setChecked(ToolUtils.setCheckBoxVal(outFood.getPackageType(),"8"));
                PACKAGE_TYPE9.setChecked(ToolUtils.setCheckBoxVal(outFood.getPackageType(),"9"));
                PACKAGE_TYPE_OTHER.setText(outFood.getPackageTypeOther());
                // The same code-matching helper drives the three package-status radio buttons,
                // mirroring getPackageStatus.
                PACKAGE_STATUS_1.setChecked(ToolUtils.setCheckBoxVal(outFood.getPackageStatus(),"1"));
                PACKAGE_STATUS_2.setChecked(ToolUtils.setCheckBoxVal(outFood.getPackageStatus(),"2"));
                PACKAGE_STATUS_3.setChecked(ToolUtils.setCheckBoxVal(outFood.getPackageStatus(),"3"));
                TYPE_CHECK_y.setChecked(ToolUtils.getValue1(outFood.getTypeCheck()));
                TYPE_CHECK_n.setChecked(!ToolUtils.getValue1(outFood.getTypeCheck()));
                AMOUNT_CHECK_y.setChecked(ToolUtils.getValue1(outFood.getAmountCheck()));
                AMOUNT_CHECK_n.setChecked(!ToolUtils.getValue1(outFood.getAmountCheck()));
                WEIGHT_CHECK_y.setChecked(ToolUtils.getValue1(outFood.getWeightCheck()));
                WEIGHT_CHECK_n.setChecked(!ToolUtils.getValue1(outFood.getWeightCheck()));
                // Tag-check buttons are restored the same way as package status and are read back
                // by getTagCheck.
                TAG_CHECK_1.setChecked(ToolUtils.setCheckBoxVal(outFood.getTagCheck(),"1"));
                TAG_CHECK_2.setChecked(ToolUtils.setCheckBoxVal(outFood.getTagCheck(),"2"));
                TAG_CHECK_3.setChecked(ToolUtils.setCheckBoxVal(outFood.getTagCheck(),"3"));
                OTHER.setText(outFood.getOther());
                FEEL_CHECK_y.setChecked(ToolUtils.getValue1(outFood.getFeelCheck()));
                FEEL_CHECK_n.setChecked(!ToolUtils.getValue1(outFood.getFeelCheck()));
                PLANT_CHECK_y.setChecked(ToolUtils.getValue1(outFood.getPlantCheck()));
                PLANT_CHECK_n.setChecked(!ToolUtils.getValue1(outFood.getPlantCheck()));
                TAKE_SAMPLE_RECORD_1.setChecked(ToolUtils.getValue1(outFood.getTakeSampleRecord()));
                TAKE_SAMPLE_RECORD_2.setChecked(!ToolUtils.getValue1(outFood.getTakeSampleRecord()));
                takeSampleItem.setText(outFood.getTakeSampleItem());
                takeSampleWeight.setText(outFood.getTakeSampleWeight());
                checkResultDescription.setText(outFood.getCheckResultDescription());
                CHECK_RESULT_y.setChecked(ToolUtils.getValue1(outFood.getCheckResult()));
                CHECK_RESULT_n.setChecked(!ToolUtils.getValue1(outFood.getCheckResult()));
                // The saved person is selected only when one is stored. The lookup runs against
                // chargePerson, which the person-list task has already filled.
                if(!ToolUtils.isNullOrEmpty(outFood.getCheckAgainWho())){
                    ToolUtils.setSpinnerItemSelectedById(CHECK_AGAIN_WHO, outFood.getCheckAgainWho(), chargePerson);
                }
                // In "ZH" or "RQ" mode the stored checker and date are shown as they are, whether
                // empty or not.
                if (Config.flag.equals("ZH") || Config.flag.equals("RQ")) {
                    CHECK_WHO.setText(outFood.getCheckWho());
                    CHECK_DATE.setText(outFood.getCheckDate());
                } else {
                    // In other modes, an unchecked record whose status is not "20" is prefilled
                    // with the logged-in user's login name and the current time. For example, a
                    // null checkWho with status "10" gets the current user. A record with a
                    // checker, or with status "20", keeps its stored values.
                    if (outFood.getCheckWho() == null && !"20".equals(outFood.getCheckStatusCode())) {
                        CHECK_WHO.setText(Config.user.getLOGIN_NAME());
                        CHECK_DATE.setText(ToolUtils.getTime());
                    } else {
                        CHECK_WHO.setText(outFood.getCheckWho());
                        CHECK_DATE.setText(outFood.getCheckDate());
                    }
                }
            } else {
                Toast toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
                toast.show();
            }
        }

    }

    /**
     * Needs outFood loaded, which is why only GetDataTask's onPostExecute calls it. It toggles the
     * whole scroll view, both action buttons and the view's alpha together.
     */
    private void IfEnable() {
        //ZH、RQ 或状态为20时表单只读
        if (Config.flag.equals("ZH") || Config.flag.equals("RQ") || "20".equals(outFood.getCheckStatusCode())) {
            // Disabling goes through the scroll view so that every input inside it is covered at
            // once; hiding both buttons removes save and submit as well.
            ToolUtils.setDisable(food_sv);
            fw_saveForm.setVisibility(View.GONE);
            fw_submitForm.setVisibility(View.GONE);
            food_sv.setAlpha(0.8f);
        } else {
            // The editable branch restores full opacity and button visibility. It does not reset
            // the submit button's alpha.
            food_sv.setAlpha(1f);
            ToolUtils.setEnabled(food_sv);
            fw_saveForm.setVisibility(View.VISIBLE);
            fw_submitForm.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 根据复选框的选中状态获取结果值
     */
    private String getCheckBoxValues() {
        // Codes are appended in box order with a trailing comma, then the last comma is cut. For
        // example, boxes 2, 5 and 9 give "2,5,9," and then "2,5,9".
        String value = "";
        if (PACKAGE_TYPE1.isChecked()) {
            value = value + "1" + ",";
        }
        if (PACKAGE_TYPE2.isChecked()) {
            value = value + "2" + ",";
        }
        if (PACKAGE_TYPE3.isChecked()) {
            value = value + "3" + ",";
        }
        if (PACKAGE_TYPE4.isChecked()) {
            value = value + "4" + ",";
        }
        if (PACKAGE_TYPE5.isChecked()) {
            value = value + "5" + ",";
        }
        if (PACKAGE_TYPE6.isChecked()) {
            value = value + "6" + ",";
        }
        if (PACKAGE_TYPE7.isChecked()) {
            value = value + "7" + ",";
        }
        if (PACKAGE_TYPE8.isChecked()) {
            value = value + "8" + ",";
        }
        if (PACKAGE_TYPE9.isChecked()) {
            value = value + "9" + ",";
        }
        // The trim is guarded so that no checked boxes returns "" instead of failing on
        // substring(0, -1).
        if (!value.equals("")) {
            value = value.substring(0, value.length() - 1);
        }
        return value;
    }
    /**
     * Returns the code of the first checked status button, testing 1, 2 and 3 in that order. If
     * none is checked it returns "", and if several are checked the lowest number wins.
     */
    private String getPackageStatus() {
        String value = "";
        if (PACKAGE_STATUS_1.isChecked()) {
            value = "1";
        } else if (PACKAGE_STATUS_2.isChecked()) {
            value = "2";
        } else if (PACKAGE_STATUS_3.isChecked()) {
            value = "3";
        }
        return value;
    }
    /**
     * Same first-match rule as getPackageStatus, applied to the three tag-check buttons.
     */
    private String getTagCheck() {
        String value = "";
        if (TAG_CHECK_1.isChecked()) {
            value = "1";
        } else if (TAG_CHECK_2.isChecked()) {
            value = "2";
        } else if (TAG_CHECK_3.isChecked()) {
            value = "3";
        }
        return value;
    }

    // 获取负责人列表
    private class GetChargePersonTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            Boolean res = true;
            try {
                Gson gson = new Gson();
                DataWare dataware = new DataWare();
                // The person-list service is called with an empty request body.
                JSONObject dataJo = dataware.GetSaveDatas(getActivity(), "", "qryChargePerson");
                JSONArray jsonArray = null;
                Boolean ressuccess = dataJo.getBoolean("success");
                if (ressuccess) {
                    jsonArray = dataJo.getJSONArray("data");
                    res = true;
                } else {
                    msg = dataJo.getString("msg");
                    res = false;
                }
                // Any outcome that reaches this check leaves chargePerson as a non-null list,
                // empty on a failed reply. A JSONException thrown earlier skips both branches and
                // leaves chargePerson unchanged.
                if (ressuccess && jsonArray != null) {
                    chargePerson = new ArrayList<ChargePerson>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each array element is turned back into JSON text so Gson can parse it;
                        // elements that parse to null are dropped.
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
                // ArrayAdapter shows each ChargePerson through its toString(). The adapter holds
                // the same chargePerson list that GetDataTask later searches.
                ArrayAdapter<ChargePerson> adapter = new ArrayAdapter<ChargePerson>(getActivity(), android.R.layout.simple_spinner_item, chargePerson);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                CHECK_AGAIN_WHO.setAdapter(adapter);
            } else {
                Toast toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
                toast.show();
            }
        }

    }

}
