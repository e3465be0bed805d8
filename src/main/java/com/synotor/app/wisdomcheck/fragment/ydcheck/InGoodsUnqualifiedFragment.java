/*
 * Shows and edits one inspection record for goods found unqualified. The record is picked by the
 * "declNo" and "ItemNo" fragment arguments. onCreateView starts two background loads: one fills
 * the LEADING_PERSON spinner from "qryChargePerson", the other fetches the record through
 * "queryInfoByItemNo", copies it into the widgets and locks or unlocks the form based on
 * Config.flag. The submit button gathers the widget values through getformData and posts them to
 * "submitInfo76". The save button only broadcasts through ListenerManager and closes the activity.
 * All three tasks put their error text in the shared msg field, which their onPostExecute shows as
 * a toast.
 */
package com.synotor.app.wisdomcheck.fragment.ydcheck;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.synotor.app.wisdomcheck.R;
import com.synotor.app.wisdomcheck.config.Config;
import com.synotor.app.wisdomcheck.domain.ChargePerson;
import com.synotor.app.wisdomcheck.domain.InGoodsUnqualified;
import com.synotor.app.wisdomcheck.middle.DataWare;
import com.synotor.app.wisdomcheck.other.ListenerManager;
import com.synotor.app.wisdomcheck.utils.ToolUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InGoodsUnqualifiedFragment extends Fragment {

    /**
     * Declaration number taken from the arguments; getformData sends it again as the "declNo" key
     * of the submit payload.
     */
    private String formDeclNo;
    /**
     * Error text shared by all three tasks: a failing doInBackground overwrites it, and the
     * matching onPostExecute shows whatever it holds at that moment.
     */
    private String msg = "";
    /**
     * Record loaded by GetDataTask; it stays null until that task gets a non-empty "data" value.
     */
    private InGoodsUnqualified inGoods;
    private TextView fw_saveForm;
    private TextView fw_submitForm;
    private ScrollView goodsfailure_sv;
    private TextView DECL_GET_NO;           //报检申请编号
    private TextView ENTER_NAME;            //报检单位
    private TextView PROD_REG_NAME;         //商品注册号
    private TextView CONTRACT_NO;           //合同号
    private EditText CHECK_BASIS;           //检验依据
    private TextView GOODS_CNAME;           //品名
    private TextView STD_QUANTITY;          //主要成分
    private EditText UNQUALIFIED;           //不合格事实描述及处理情况
    private EditText DECL_OPINION;          //现场检查意见
    private EditText DECL_RESULT;           //重新检验意见
    private TextView CHECK_DATE;            //检验日期
    private Spinner LEADING_PERSON;         //检验负责人
    private TextView DECL_WHO;               //检验人
    private TextView inDate;                 //检验日期

    /**
     * Backing list of the LEADING_PERSON spinner. It stays null until GetChargePersonTask stores a
     * list, and GetDataTask passes it to ToolUtils.setSpinnerItemSelectedById to select the stored
     * leading person.
     */
    private List<ChargePerson> chargePerson;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.form_goodsfailure_check,
                container, false);
        Bundle bundle = getArguments();

        formDeclNo = bundle.getString("declNo");
        String formItemNo = bundle.getString("ItemNo");
        // Both loads start only when neither id is empty; otherwise the widgets keep their layout
        // defaults. The view fields are assigned further down, but both tasks' onPostExecute calls
        // are delivered on the main thread after this method returns, so every field is set before
        // either one runs.
        if(!formDeclNo.equals("")&&!formItemNo.equals("")){
            new GetChargePersonTask().execute((Void) null);
            new GetDataTask(formDeclNo,formItemNo).execute((Void) null);
        }


        DECL_GET_NO  = (TextView) rootView.findViewById(R.id.DECL_GET_NO);           //报检申请编号
        CHECK_DATE = (TextView) rootView.findViewById(R.id.CHECK_DATE);            //检验日期
        ENTER_NAME = (TextView) rootView.findViewById(R.id.ENTER_NAME);            //报检单位
        PROD_REG_NAME = (TextView) rootView.findViewById(R.id.PROD_REG_NAME);         //商品注册号
        CONTRACT_NO = (TextView) rootView.findViewById(R.id.CONTRACT_NO);           //合同号
        CHECK_BASIS = (EditText) rootView.findViewById(R.id.CHECK_BASIS);           //检验依据
        GOODS_CNAME = (TextView) rootView.findViewById(R.id.GOODS_CNAME);           //品名
        STD_QUANTITY = (TextView) rootView.findViewById(R.id.STD_QUANTITY);          //主要成分
        UNQUALIFIED = (EditText) rootView.findViewById(R.id.UNQUALIFIED);           //不合格事实描述及处理情况
        DECL_OPINION = (EditText) rootView.findViewById(R.id.DECL_OPINION);          //现场检查意见
        DECL_RESULT = (EditText) rootView.findViewById(R.id.DECL_RESULT);           //重新检验意见
        // Hands the CHECK_DATE view and the activity to ToolUtils.popDate; whatever text the view
        // then holds is what getformData sends as "checkDate".
        CHECK_DATE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToolUtils.popDate(CHECK_DATE, getActivity());
            }
        });
        goodsfailure_sv = (ScrollView)rootView.findViewById(R.id.goodsfailure_sv);

        LEADING_PERSON = (Spinner)rootView.findViewById(R.id.LEADING_PERSON);
        DECL_WHO = (TextView) rootView.findViewById(R.id.DECL_WHO);
        inDate = (TextView) rootView.findViewById(R.id.inDate);

        fw_saveForm = (TextView) rootView.findViewById(R.id.fw_saveForm);
        fw_submitForm = (TextView) rootView.findViewById(R.id.fw_submitForm);
        // Sends no form data: it only notifies the listeners registered with ListenerManager and
        // finishes the host activity, so edits made here are not posted.
        fw_saveForm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    ListenerManager.getInstance().sendBroadCast();
                    getActivity().finish();
            }
        });

        fw_submitForm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The payload is built at click time, so it reflects the widget contents at the
                // moment of the tap, not at load time.
                new SaveDataTask(getformData(), "submitInfo76").execute((Void) null);

            }
        });


        // Same pattern as CHECK_DATE, but through ToolUtils.popTime; the resulting text becomes
        // "inDate" in the submit payload.
        inDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                ToolUtils.popTime(inDate, getActivity());

            }
        });

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Builds the submit payload from the current widget contents, using the server-side key names.
     * A JSONException only skips the remaining puts, so the caller always gets an object, possibly
     * partly filled.
     */
    private JSONObject getformData(){
        JSONObject pa = new JSONObject();
        try {
            pa.put("declNo", formDeclNo);
            pa.put("checkBasis", CHECK_BASIS.getText());
            pa.put("checkDate",CHECK_DATE.getText());

            pa.put("unqualified",UNQUALIFIED.getText());
            pa.put("declOpinion", DECL_OPINION.getText());
            pa.put("declResult", DECL_RESULT.getText());

            pa.put("declWho", DECL_WHO.getText());
            pa.put("inDate", inDate.getText());
            // Sends the selected person's base-data code rather than the displayed label, or ""
            // when nothing is selected, for example when the spinner never received an adapter or
            // its list is empty.
            pa.put("leadingPerson", LEADING_PERSON.getSelectedItem() == null ? "" : ((ChargePerson) LEADING_PERSON.getSelectedItem()).getBaseDataCode());
        }catch (JSONException e) {
            e.printStackTrace();
        }
        return  pa;
    }

    /**
     * When Config.flag is "ZH" or "RQ", the scroll view is passed to ToolUtils.setDisable, dimmed
     * to 0.8 alpha, and both buttons are removed from the layout. Any other flag reverses all four
     * changes, so calling it again after the flag changes restores the editable state.
     */
    private void IfEnable(){
        if(Config.flag.equals("ZH") ||Config.flag.equals("RQ") ){
            ToolUtils.setDisable(goodsfailure_sv);
            fw_saveForm.setVisibility(View.GONE);
            fw_submitForm.setVisibility(View.GONE);
            goodsfailure_sv.setAlpha(0.8f);
        }else {
            goodsfailure_sv.setAlpha(1.0f);
            ToolUtils.setEnabled(goodsfailure_sv);
            fw_saveForm.setVisibility(View.VISIBLE);
            fw_submitForm.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posts one payload to the service named by serviceId and reports the outcome as a toast; the
     * fragment uses it only with "submitInfo76".
     */
    private class SaveDataTask extends AsyncTask<Void, Void, Boolean> {
        private JSONObject jso;
        private String serviceId;

        SaveDataTask(JSONObject  jso, String serviceId) {
            this.jso = jso;
            this.serviceId = serviceId;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // res starts true; a "success": false response or a JSONException sets it false.
            Boolean res = true;
            try {

                DataWare dataware = new DataWare();
                // The response must carry a boolean "success"; if the key is missing or not a
                // boolean, getBoolean throws JSONException, which the catch below reports as a
                // parse error in msg.
                JSONObject  dataJo = dataware.GetSaveDatas(getActivity(), jso.toString(),serviceId);
                Boolean ressuccess = dataJo.getBoolean("success");

                if(ressuccess){
                    res = true;
                }else {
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
                // The same "保存成功！" toast is shown for submit, since SaveDataTask is the only path
                // that posts data.
                Toast toast = Toast.makeText(getActivity(), "保存成功！", Toast.LENGTH_SHORT);
                toast.show();
            }else {
                Toast toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
                toast.show();
            }
        }
    }


    /**
     * Fetches one record by declaration and item number and, on success, fills the widgets and
     * applies IfEnable.
     */
    private class GetDataTask extends AsyncTask<Void, Void, Boolean> {
        private final String mformDeclNo;
        private final String mformItemNo;


        GetDataTask(String  formDeclNo, String formItemNo) {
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
                // Request body: {"declNo": ..., "checkItemNo": ...}; the "data" field of the reply
                // is parsed by Gson into InGoodsUnqualified.
                JSONObject  dataJo = dataware.GetSaveDatas(getActivity(), pa.toString(),"queryInfoByItemNo");
                Boolean ressuccess = dataJo.getBoolean("success");

                if(ressuccess){
                    String jsonObject =  dataJo.getString("data");
                    System.out.println("jsonObject"+jsonObject);
                    // inGoods is set only when "data" is non-empty; an empty "data" is reported as a
                    // failure, so onPostExecute never reads a null inGoods.
                    if(!ToolUtils.isNullOrEmpty(jsonObject)){
                        inGoods = gson.fromJson(jsonObject.toString(), InGoodsUnqualified.class);
                        res = true;
                    }else {
                        msg = "没有数据";
                        res = false;
                    }
                }else {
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
                // Runs before the fields are filled so that the lock state matches Config.flag
                // even while values are being written.
                IfEnable();
                ENTER_NAME.setText(inGoods.getEnterName());
                // The application number comes from Config.formData (the record has none); without it, it stays empty.
                DECL_GET_NO.setText(Config.formData == null ? "" : Config.formData.getDeclGetNo());
                GOODS_CNAME.setText(inGoods.getGoodsCname());
                STD_QUANTITY.setText(inGoods.getStdQuantity());
                CHECK_DATE.setText(inGoods.getCheckDate());

                PROD_REG_NAME.setText(inGoods.getProdRegName());
                CONTRACT_NO.setText(inGoods.getContractNo());
                CHECK_BASIS.setText(inGoods.getCheckBasis());
                UNQUALIFIED.setText(inGoods.getUnqualified());
                DECL_OPINION.setText(inGoods.getDeclOpinion());
                DECL_RESULT.setText(inGoods.getDeclResult());

                // Selection is attempted only when the record names a leading person. The match is
                // looked up in chargePerson, so it depends on what GetChargePersonTask has stored
                // when this runs.
                if(!ToolUtils.isNullOrEmpty(inGoods.getLeadingPerson())){
                    ToolUtils.setSpinnerItemSelectedById(LEADING_PERSON,inGoods.getLeadingPerson(),chargePerson);
                }

                // In the "ZH"/"RQ" mode the stored inspector and time are always shown unchanged,
                // matching the read-only form IfEnable set up.
                if(Config.flag.equals("ZH") ||Config.flag.equals("RQ") ){

                    DECL_WHO.setText(inGoods.getDeclWho());
                    inDate.setText(inGoods.getInDate());
                }else {
                    // Prefills only a record with no inspector whose status code is not "20". For
                    // example, declWho null with status "10" shows the logged-in user's LOGIN_NAME
                    // and ToolUtils.getTime(); declWho null with status "20" shows the stored
                    // (null) values.
                    if(inGoods.getDeclWho()==null&&!"20".equals(inGoods.getCheckStatusCode())){
                        DECL_WHO.setText(Config.user.getLOGIN_NAME());
                        inDate.setText(ToolUtils.getTime());
                    }else{
                        DECL_WHO.setText(inGoods.getDeclWho());
                        inDate.setText(inGoods.getInDate());
                    }
                }
            }else {
                Toast toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
                toast.show();
            }

        }
    }


    /**
     * Loads the people offered in the LEADING_PERSON spinner and installs them as its adapter.
     */
    private class GetChargePersonTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            Boolean res = true;
            try {
                Gson gson = new Gson();
                DataWare dataware = new DataWare();
                // The request body is empty; only the service id selects the query.
                JSONObject  dataJo = dataware.GetSaveDatas(getActivity(), "","qryChargePerson");
                Boolean ressuccess = dataJo.getBoolean("success");
                JSONArray jsonArray = null;
                if(ressuccess){
                    jsonArray = dataJo.getJSONArray("data");
                    res = true;
                }else {
                    msg = dataJo.getString("msg");
                    res = false;
                }



                // Rebuilds the list from scratch each run; each array element is re-serialised to
                // a string and parsed by Gson into ChargePerson.
                if(ressuccess&&jsonArray!=null){
                    chargePerson = new ArrayList<>();
                    for(int i =0;i<jsonArray.length();i++){
                        ChargePerson newchargeName =   gson.fromJson(jsonArray.get(i).toString(), ChargePerson.class);
                        // Elements that Gson turns into null are skipped, so the spinner never
                        // holds null items.
                        if(newchargeName!=null){
                            chargePerson.add(newchargeName);
                        }
                    }

                }else {
                    // A "success": false reply leaves an empty list rather than null, though
                    // onPostExecute then shows the error and sets no adapter.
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

            if (success) {
                // ArrayAdapter labels each row with ChargePerson.toString(), while getformData
                // reads getBaseDataCode from the selected item.
                ArrayAdapter<ChargePerson> adapter = new ArrayAdapter<ChargePerson>(getActivity(), android.R.layout.simple_spinner_item,chargePerson);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                LEADING_PERSON.setAdapter(adapter);

            }else {

                Toast toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
                toast.show();
            }
        }
    }


}
