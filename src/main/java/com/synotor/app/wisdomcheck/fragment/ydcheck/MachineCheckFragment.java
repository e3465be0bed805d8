/*
 * Shows, fills and submits an inspection form for one declaration item, with yes/no questions,
 * free-text fields, wood-package checkboxes and two person spinners. onCreateView reads the
 * declaration and item numbers from the fragment arguments. It starts a background load of the
 * person list, which fills both spinners, and a load of the record, which fills every field. It
 * then binds the views and the button listeners. The loaded record, together with Config.flag,
 * decides whether the form is locked. Submitting gathers the current view state into one JSON body
 * and sends it to the "submitInfo72" service; success dims the submit button, and that dimmed
 * alpha is what blocks a second submit.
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
import com.synotor.app.wisdomcheck.domain.InEleProductDeclRecord;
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
 * Every input view is kept as a field so the load task can fill it and getformData can read it
 * back. Each yes/no question is a pair of radio buttons: loading checks the _y and _n buttons with
 * opposite values, and saving reads only the _y button.
 */
public class MachineCheckFragment extends Fragment{
    /**
     * Filled by GetChargePersonTask. It backs the adapter of both spinners and is the list that
     * the record's stored person codes are matched against when a spinner is positioned.
     */
    private List<ChargePerson> chargePerson=null;
    private TextView GOODS_CNAME , DECL_GET_NO, ORIGIN_COUNTRY_NAME, PRODUCE_DATE, GOODS_MODEL1,
            WEIGHT_QTY;
    private EditText GOODS_PLACE,REGSTERED_NO,LAST_USER;
    private TextView CHECK_DATE;
    private RadioButton STORE_ENVIRONMENT_y,STORE_ENVIRONMENT_n,MAITOU_IS_EQUAL_y,MAITOU_IS_EQUAL_n,
            PACKAGE_GOOD_y,PACKAGE_GOOD_n, PACKAGE_COUNT_IS_EQUAL_y,PACKAGE_COUNT_IS_EQUAL_n,
            PACKAGE_IN_IS_NORMAL_y,PACKAGE_IN_IS_NORMAL_n,DEVICE_IS_GOOD_y,DEVICE_IS_GOOD_n,
            DEVICE_VERSION_IS_EQUAL_y,DEVICE_VERSION_IS_EQUAL_n,DEVICE_FORMAT_IS_EQUAL_y,
            DEVICE_FORMAT_IS_EQUAL_n,DEVICE_COUNT_IS_EQUAL_y,DEVICE_COUNT_IS_EQUAL_n,SAFE_SIGN_y,
            SAFE_SIGN_n,CHINESE_DESCRIPTION_y,CHINESE_DESCRIPTION_n,IS_POWER_SIGN_DEVICE_y,
            IS_POWER_SIGN_DEVICE_n,POWER_SIGN_y,POWER_SIGN_n,PACKAGE_TYPE_y,
            PACKAGE_TYPE_n,IPPC_SIGN_y,IPPC_SIGN_n,CHECK_RESULT_y,CHECK_RESULT_n;
    private EditText PACKAGE_OTHER,BOX_OTHER,WOODE_PACKAGE_OTHER;
    private CheckBox WOOD_PACAKAGE_CHECK1,WOOD_PACAKAGE_CHECK2,WOOD_PACAKAGE_CHECK3,WOOD_PACAKAGE_CHECK4,
            WOOD_PACAKAGE_CHECK5;
    private EditText REMARK;
    private TextView DECL_WHO;
    private Spinner LEADING_PERSON,CHECK_AGAIN_USER;

    /**
     * Declaration number from the arguments, kept so getformData can put it into the submitted
     * body.
     */
    private String formDeclNo ;
    /**
     * Set by GetDataTask in the background. Both its onPostExecute and IfEnable dereference it, so
     * they must only run after a successful load.
     */
    private InEleProductDeclRecord inEleProduct;
    /**
     * Failure text shared by all three tasks; each task writes it in doInBackground and shows it
     * in its own failure toast.
     */
    private String msg="";

    private ScrollView machine_sv;
    private TextView fw_saveForm;
    /**
     * Its alpha doubles as a submitted flag: SaveDataTask sets 0.3f on success, and the click
     * handler refuses to resubmit while the alpha equals 0.3f.
     */
    private TextView fw_submitForm;


    /**
     * Inflates the form, starts both loads and then binds the views and listeners. getArguments()
     * must hold a bundle with the "declNo" and "ItemNo" strings.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.form_inmachine_check, container, false);

        Bundle bundle = this.getArguments();//得到传入的数据
        formDeclNo =bundle.getString("declNo");
        String formItemNo =bundle.getString("ItemNo");

        // The loads start only when both numbers are non-empty; otherwise the form stays blank and
        // the spinners get no adapter. The tasks start before the views are looked up below. This
        // works because AsyncTask delivers onPostExecute on the main thread, which cannot happen
        // until this method has returned. On the default serial executor, execute() finishes the
        // person query before the record query runs, so chargePerson is ready when the record
        // positions the spinners.
        if(!formDeclNo.equals("")&&!formItemNo.equals("")){
            new GetChargePersonTask().execute();
            new GetDataTask(formDeclNo,formItemNo).execute();
        }


        GOODS_CNAME = (TextView)v.findViewById(R.id.GOODS_CNAME);
        DECL_GET_NO = (TextView)v.findViewById(R.id.DECL_GET_NO) ;
        ORIGIN_COUNTRY_NAME = (TextView)v.findViewById(R.id.ORIGIN_COUNTRY_NAME);
        PRODUCE_DATE = (TextView)v.findViewById(R.id.PRODUCE_DATE) ;
        GOODS_MODEL1= (TextView)v.findViewById(R.id.GOODS_MODEL1);
        WEIGHT_QTY = (TextView)v.findViewById(R.id.WEIGHT_QTY);
        GOODS_PLACE= (EditText)v.findViewById(R.id.GOODS_PLACE) ;
        CHECK_DATE= (TextView)v.findViewById(R.id.CHECK_DATE) ;
        REGSTERED_NO= (EditText)v.findViewById(R.id.REGSTERED_NO) ;
        LAST_USER= (EditText)v.findViewById(R.id.LAST_USER) ;
        STORE_ENVIRONMENT_y= (RadioButton)v.findViewById(R.id.STORE_ENVIRONMENT_y) ;
        STORE_ENVIRONMENT_n= (RadioButton)v.findViewById(R.id.STORE_ENVIRONMENT_n) ;
        MAITOU_IS_EQUAL_y= (RadioButton)v.findViewById(R.id.MAITOU_IS_EQUAL_y) ;
        MAITOU_IS_EQUAL_n= (RadioButton)v.findViewById(R.id.MAITOU_IS_EQUAL_n) ;
        PACKAGE_GOOD_y= (RadioButton)v.findViewById(R.id.PACKAGE_GOOD_y) ;
        PACKAGE_GOOD_n= (RadioButton)v.findViewById(R.id.PACKAGE_GOOD_n) ;
        PACKAGE_COUNT_IS_EQUAL_y= (RadioButton)v.findViewById(R.id.PACKAGE_COUNT_IS_EQUAL_y) ;
        PACKAGE_COUNT_IS_EQUAL_n= (RadioButton)v.findViewById(R.id.PACKAGE_COUNT_IS_EQUAL_n) ;
        PACKAGE_OTHER= (EditText)v.findViewById(R.id.PACKAGE_OTHER) ;
        PACKAGE_IN_IS_NORMAL_y= (RadioButton)v.findViewById(R.id.PACKAGE_IN_IS_NORMAL_y) ;
        PACKAGE_IN_IS_NORMAL_n= (RadioButton)v.findViewById(R.id.PACKAGE_IN_IS_NORMAL_n) ;
        DEVICE_IS_GOOD_y= (RadioButton)v.findViewById(R.id.DEVICE_IS_GOOD_y) ;
        DEVICE_IS_GOOD_n= (RadioButton)v.findViewById(R.id.DEVICE_IS_GOOD_n) ;
        DEVICE_VERSION_IS_EQUAL_y= (RadioButton)v.findViewById(R.id.DEVICE_VERSION_IS_EQUAL_y) ;
        DEVICE_VERSION_IS_EQUAL_n= (RadioButton)v.findViewById(R.id.DEVICE_VERSION_IS_EQUAL_n) ;
        DEVICE_FORMAT_IS_EQUAL_y= (RadioButton)v.findViewById(R.id.DEVICE_FORMAT_IS_EQUAL_y) ;
        DEVICE_FORMAT_IS_EQUAL_n= (RadioButton)v.findViewById(R.id.DEVICE_FORMAT_IS_EQUAL_n) ;
        DEVICE_COUNT_IS_EQUAL_y= (RadioButton)v.findViewById(R.id.DEVICE_COUNT_IS_EQUAL_y) ;
        DEVICE_COUNT_IS_EQUAL_n= (RadioButton)v.findViewById(R.id.DEVICE_COUNT_IS_EQUAL_n) ;
        SAFE_SIGN_y = (RadioButton)v.findViewById(R.id.SAFE_SIGN_y) ;
        SAFE_SIGN_n = (RadioButton)v.findViewById(R.id.SAFE_SIGN_n) ;
        CHINESE_DESCRIPTION_y = (RadioButton)v.findViewById(R.id.CHINESE_DESCRIPTION_y) ;
        CHINESE_DESCRIPTION_n = (RadioButton)v.findViewById(R.id.CHINESE_DESCRIPTION_n) ;
        IS_POWER_SIGN_DEVICE_y= (RadioButton)v.findViewById(R.id.IS_POWER_SIGN_DEVICE_y) ;
        IS_POWER_SIGN_DEVICE_n = (RadioButton)v.findViewById(R.id.IS_POWER_SIGN_DEVICE_n) ;
        POWER_SIGN_y = (RadioButton)v.findViewById(R.id.POWER_SIGN_y) ;
        POWER_SIGN_n = (RadioButton)v.findViewById(R.id.POWER_SIGN_n);
        BOX_OTHER = (EditText)v.findViewById(R.id.BOX_OTHER) ;
        PACKAGE_TYPE_y= (RadioButton)v.findViewById(R.id.PACKAGE_TYPE_y) ;
        PACKAGE_TYPE_n = (RadioButton)v.findViewById(R.id.PACKAGE_TYPE_n) ;
        IPPC_SIGN_y = (RadioButton)v.findViewById(R.id.IPPC_SIGN_y) ;
        IPPC_SIGN_n= (RadioButton)v.findViewById(R.id.IPPC_SIGN_n) ;
        WOOD_PACAKAGE_CHECK1= (CheckBox)v.findViewById(R.id.WOOD_PACAKAGE_CHECK1) ;
        WOOD_PACAKAGE_CHECK2= (CheckBox)v.findViewById(R.id.WOOD_PACAKAGE_CHECK2) ;
        WOOD_PACAKAGE_CHECK3= (CheckBox)v.findViewById(R.id.WOOD_PACAKAGE_CHECK3) ;
        WOOD_PACAKAGE_CHECK4= (CheckBox)v.findViewById(R.id.WOOD_PACAKAGE_CHECK4) ;
        WOOD_PACAKAGE_CHECK5= (CheckBox)v.findViewById(R.id.WOOD_PACAKAGE_CHECK5) ;
        WOODE_PACKAGE_OTHER = (EditText)v.findViewById(R.id.WOODE_PACKAGE_OTHER) ;
        CHECK_RESULT_y = (RadioButton)v.findViewById(R.id.CHECK_RESULT_y) ;
        CHECK_RESULT_n= (RadioButton)v.findViewById(R.id.CHECK_RESULT_n) ;
        REMARK= (EditText)v.findViewById(R.id.REMARK) ;

        DECL_WHO = (TextView)v.findViewById(R.id.DECL_WHO) ;
        LEADING_PERSON  =(Spinner)v.findViewById(R.id.LEADING_PERSON) ;
        CHECK_AGAIN_USER =(Spinner)v.findViewById(R.id.CHECK_AGAIN_USER) ;
        machine_sv=(ScrollView)v.findViewById(R.id.machine_sv);
        fw_saveForm=(TextView) v.findViewById(R.id.fw_saveForm);
        fw_submitForm=(TextView)v.findViewById(R.id.fw_submitForm);



        // The save button sends nothing to the server. It notifies the listeners registered with
        // ListenerManager and closes the host activity, so edits made in the form are not sent.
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
                // Exact float comparison holds because the only 0.3f ever set is the same literal
                // in SaveDataTask. Example: the first tap submits while the alpha is anything
                // else; after a success the alpha is 0.3f, so a second tap only shows the toast. A
                // failed submit leaves the alpha as it was, so the form can be sent again.
                if( fw_submitForm.getAlpha()== 0.3f){
                    Toast toast= Toast.makeText(getActivity(), "不能重复操作！", Toast.LENGTH_SHORT);
                    toast.show();
                }else{
                    // getformData runs here on the main thread, so the task sends a snapshot of
                    // the views as they were at tap time.
                    new SaveDataTask(getformData(), "submitInfo72").execute();
                }


            }
        });

       // Tapping either date field hands that TextView and the activity to a ToolUtils picker:
       // popDate for the produce date and popTime for the check time.
       PRODUCE_DATE .setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               ToolUtils.popDate(PRODUCE_DATE,getActivity());
           }
       });
        CHECK_DATE .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToolUtils.popTime(CHECK_DATE,getActivity());
            }
        });
        return v;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


    }




    /**
     * Fetches the record for one declaration and item through the "queryInfoByItemNo" service and
     * copies it into the views on the main thread.
     */
    private class GetDataTask extends AsyncTask<Void, Void, Boolean>{
        private final String mformDeclNo;
        private final String mformItemNo;
        /**
         * Keeps its own copies of both numbers, so the request uses the values passed at
         * construction, not the fragment field.
         */
        GetDataTask(String formDeclNo,String formItemNo){
            mformDeclNo=formDeclNo;
            mformItemNo=formItemNo;

        }
        @Override
        protected Boolean doInBackground(Void... params){
            // res starts as true; a failure reply, a record that is empty or a JSONException sets it
            // false, so onPostExecute only fills the form from a loaded inEleProduct.
            Boolean res=true;
            try
            {
                // The item number is sent under the key checkItemNo, next to declNo.
                JSONObject pa = new JSONObject();
                pa.put("declNo", mformDeclNo);
                pa.put("checkItemNo",mformItemNo);
                Gson gson = new Gson();
                DataWare dataware = new DataWare();
                // Runs on the worker thread and returns the whole reply. A reply without a boolean
                // success field, or a successful reply without a data string, throws JSONException
                // and ends in the catch.
                JSONObject dataJo =dataware.GetSaveDatas(getActivity(),pa.toString(), "queryInfoByItemNo");
                Boolean ressuccess=dataJo.getBoolean("success");

                if(ressuccess){
                    String jsonObject =dataJo.getString("data");
                    System.out.println("jsonObject"+jsonObject);
                    // An empty data string leaves inEleProduct as it was, which is null on the
                    // first load, and that is reported as a failure.
                    if(!ToolUtils.isNullOrEmpty(jsonObject)) {
                        // Gson maps the data text straight onto InEleProductDeclRecord. A later
                        // successful load replaces the record held in the field.
                        inEleProduct = gson.fromJson(jsonObject.toString(), InEleProductDeclRecord.class);
                    }
                    if(inEleProduct!=null){
                        res = true;
                    }else{
                        msg="没有数据";
                        res = false;
                    }
                }else{
                    // On a server-side failure, the reply's own msg becomes the toast text.
                    msg=dataJo.getString("msg");
                    res = false;
                }

            }
            catch (JSONException e)
            {
                e.printStackTrace();
                res = false;
                msg = "数据解析异常:" + e.getMessage();
            }


            return res;
        }
        @Override
        protected void onPostExecute(final Boolean success) {
            if(success){
                // IfEnable runs first, so the lock or unlock is applied to the whole scroll view
                // before any field is filled. It reads the status code of the record just loaded.
                IfEnable();
                GOODS_CNAME.setText(inEleProduct.getGoodsCname());
                // This value comes from Config.formData, or from the loaded record when there is none.
                DECL_GET_NO.setText(Config.formData == null ? inEleProduct.getDeclGetNo() : Config.formData.getDeclGetNo());
                ORIGIN_COUNTRY_NAME .setText(inEleProduct.getOriginCountryName());
                GOODS_MODEL1 .setText(inEleProduct.getGoodsModel1());
                PRODUCE_DATE .setText(inEleProduct.getProduceDate());
                WEIGHT_QTY .setText(inEleProduct.getWeightQty());
                GOODS_PLACE .setText(inEleProduct.getGoodsPlace());
                REGSTERED_NO .setText(inEleProduct.getRegsteredNo());
                LAST_USER .setText(inEleProduct.getLastUser());
                // Each yes/no pair is set from one decoded value and its negation, so exactly one
                // button of the pair ends up checked. Store environment, package type and IPPC
                // sign decode with getValue; the others use getValue1. On save, getformData
                // encodes store environment with getRadioButtonValue2 and the rest with
                // getRadioButtonValue. Each read helper must agree with its write helper on the
                // stored codes.
                STORE_ENVIRONMENT_y .setChecked(ToolUtils.getValue(inEleProduct.getStoreEnvironment()));
                STORE_ENVIRONMENT_n .setChecked(!ToolUtils.getValue(inEleProduct.getStoreEnvironment()));
                MAITOU_IS_EQUAL_y .setChecked(ToolUtils.getValue1(inEleProduct.getMaitouIsEqual()));
                MAITOU_IS_EQUAL_n .setChecked(!ToolUtils.getValue1(inEleProduct.getMaitouIsEqual()));
                PACKAGE_GOOD_y .setChecked(ToolUtils.getValue1(inEleProduct.getPackageGood()));
                PACKAGE_GOOD_n .setChecked(!ToolUtils.getValue1(inEleProduct.getPackageGood()));
                PACKAGE_COUNT_IS_EQUAL_y .setChecked(ToolUtils.getValue1(inEleProduct.getPackageCountIsEqual()));
                PACKAGE_COUNT_IS_EQUAL_n .setChecked(!ToolUtils.getValue1(inEleProduct.getPackageCountIsEqual()));
                PACKAGE_OTHER .setText(inEleProduct.getPackageOther());
                PACKAGE_IN_IS_NORMAL_y .setChecked(ToolUtils.getValue1(inEleProduct.getPackageInIsNormal()));
                PACKAGE_IN_IS_NORMAL_n.setChecked(!ToolUtils.getValue1(inEleProduct.getPackageInIsNormal()));
                DEVICE_IS_GOOD_y .setChecked(ToolUtils.getValue1(inEleProduct.getDeviceIsGood()));
                DEVICE_IS_GOOD_n.setChecked(!ToolUtils.getValue1(inEleProduct.getDeviceIsGood()));
                DEVICE_VERSION_IS_EQUAL_y .setChecked(ToolUtils.getValue1(inEleProduct.getDeviceVersionIsEqual()));
                DEVICE_VERSION_IS_EQUAL_n.setChecked(!ToolUtils.getValue1(inEleProduct.getDeviceVersionIsEqual()));
                DEVICE_FORMAT_IS_EQUAL_y .setChecked(ToolUtils.getValue1(inEleProduct.getDeviceFormatIsEqual()));
                DEVICE_FORMAT_IS_EQUAL_n.setChecked(!ToolUtils.getValue1(inEleProduct.getDeviceFormatIsEqual()));
                DEVICE_COUNT_IS_EQUAL_y .setChecked(ToolUtils.getValue1(inEleProduct.getDeviceCountIsEqual()));
                DEVICE_COUNT_IS_EQUAL_n.setChecked(!ToolUtils.getValue1(inEleProduct.getDeviceCountIsEqual()));
                SAFE_SIGN_y .setChecked(ToolUtils.getValue1(inEleProduct.getSafeSign()));
                SAFE_SIGN_n.setChecked(!ToolUtils.getValue1(inEleProduct.getSafeSign()));
                CHINESE_DESCRIPTION_y .setChecked(ToolUtils.getValue1(inEleProduct.getChineseDescription()));
                CHINESE_DESCRIPTION_n.setChecked(!ToolUtils.getValue1(inEleProduct.getChineseDescription()));
                IS_POWER_SIGN_DEVICE_y .setChecked(ToolUtils.getValue1(inEleProduct.getIsPowerSignDevice()));
                IS_POWER_SIGN_DEVICE_n.setChecked(!ToolUtils.getValue1(inEleProduct.getIsPowerSignDevice()));
                POWER_SIGN_y .setChecked(ToolUtils.getValue1(inEleProduct.getPowerSign()));
                POWER_SIGN_n.setChecked(!ToolUtils.getValue1(inEleProduct.getPowerSign()));
                BOX_OTHER .setText(inEleProduct.getBoxOther());
                PACKAGE_TYPE_y.setChecked(ToolUtils.getValue(inEleProduct.getPackageType()));
                PACKAGE_TYPE_n .setChecked(!ToolUtils.getValue(inEleProduct.getPackageType()));
                IPPC_SIGN_y.setChecked(ToolUtils.getValue(inEleProduct.getIppcSign()));
                IPPC_SIGN_n .setChecked(!ToolUtils.getValue(inEleProduct.getIppcSign()));
                // A wood-package box is checked when ToolUtils.setCheckBoxVal matches its code,
                // "1" to "5", against the stored string. That string is the counterpart of the
                // comma-joined value that getCheckBoxValues writes.
                WOOD_PACAKAGE_CHECK1 .setChecked(ToolUtils.setCheckBoxVal(inEleProduct.getWoodPacakageCheck(),"1"));
                WOOD_PACAKAGE_CHECK2 .setChecked(ToolUtils.setCheckBoxVal(inEleProduct.getWoodPacakageCheck(),"2"));
                WOOD_PACAKAGE_CHECK3 .setChecked(ToolUtils.setCheckBoxVal(inEleProduct.getWoodPacakageCheck(),"3"));
                WOOD_PACAKAGE_CHECK4 .setChecked(ToolUtils.setCheckBoxVal(inEleProduct.getWoodPacakageCheck(),"4"));
                WOOD_PACAKAGE_CHECK5 .setChecked(ToolUtils.setCheckBoxVal(inEleProduct.getWoodPacakageCheck(),"5"));
                WOODE_PACKAGE_OTHER .setText(inEleProduct.getWoodePackageOther());
                CHECK_RESULT_y .setChecked(ToolUtils.getValue1(inEleProduct.getCheckResult()));
                CHECK_RESULT_n.setChecked(!ToolUtils.getValue1(inEleProduct.getCheckResult()));
                REMARK .setText(inEleProduct.getRemark());
                // A spinner is positioned only when the record holds a code for it, matched
                // against chargePerson. An empty or null code leaves the spinner's current
                // selection as it is.
                if(!ToolUtils.isNullOrEmpty(inEleProduct.getLeadingPerson()))
                 ToolUtils.setSpinnerItemSelectedById(LEADING_PERSON,inEleProduct.getLeadingPerson(),chargePerson);
                if(!ToolUtils.isNullOrEmpty(inEleProduct.getCheckAgainUser()))
                 ToolUtils.setSpinnerItemSelectedById(CHECK_AGAIN_USER,inEleProduct.getCheckAgainUser(),chargePerson);
                // Under flag ZH or RQ, the stored declarer and check time are shown as they are.
                // Otherwise, a record with no declWho and a status code other than "20" is
                // prefilled with the logged-in user's name and the current time. Example: declWho
                // null with status code null gets the current user, because "20".equals(null) is
                // false. Declared null with status "20" falls through to the stored values.
                if(Config.flag.equals("ZH")||Config.flag.equals("RQ")){
                    DECL_WHO.setText(inEleProduct.getDeclWho());
                    CHECK_DATE.setText(inEleProduct.getCheckDate());
                }else if(inEleProduct.getDeclWho()==null&& !"20".equals(inEleProduct.getCheckStatusCode()) ){
                    DECL_WHO.setText(Config.user.getLOGIN_NAME());
                    CHECK_DATE.setText(ToolUtils.getTime());
                }else{
                    DECL_WHO.setText(inEleProduct.getDeclWho());
                    CHECK_DATE.setText(inEleProduct.getCheckDate());
                }


            }else{
                // Shows the text left in msg by whichever branch of doInBackground failed.
                Toast toast= Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
                toast.show();
            }



        }
    }
    /**
     * Reads every input into the JSON body for submitInfo72, using the same camelCase field names
     * the record uses. Each radio pair contributes only the encoded value of its _y button, and
     * the wood-package boxes contribute one comma-joined string. If a JSONException occurs, the
     * object is returned with only the keys put before the failure.
     */
    private JSONObject getformData(){
        JSONObject pa = new JSONObject();
        try {
            // The declaration number is the only identifier placed in the body; the item number is
            // not sent with the submission.
            pa.put("declNo", formDeclNo);//DECL_NO

            pa.put("goodsPlace", GOODS_PLACE.getText().toString());//GOODS_PLACE
            pa.put("checkDate",  CHECK_DATE.getText().toString());//CHECK_DATE
            pa.put("regsteredNo",  REGSTERED_NO.getText().toString());//REGSTERED_NO
            pa.put("lastUser",  LAST_USER.getText().toString());//LAST_USER
            pa.put("storeEnvironment", ToolUtils.getRadioButtonValue2(STORE_ENVIRONMENT_y));//STORE_ENVIRONMENT
            pa.put("maitouIsEqual",  ToolUtils.getRadioButtonValue(MAITOU_IS_EQUAL_y));//MAITOU_IS_EQUAL
            pa.put("packageGood",  ToolUtils.getRadioButtonValue(PACKAGE_GOOD_y));//PACKAGE_GOOD
            pa.put("packageCountIsEqual",   ToolUtils.getRadioButtonValue(PACKAGE_COUNT_IS_EQUAL_y));//PACKAGE_COUNT_IS_EQUAL
            pa.put("packageOther", PACKAGE_OTHER.getText().toString());//PACKAGE_OTHER
            pa.put("packageInIsNormal",ToolUtils.getRadioButtonValue(PACKAGE_IN_IS_NORMAL_y));//PACKAGE_IN_IS_NORMAL
            pa.put("deviceIsGood", ToolUtils.getRadioButtonValue(DEVICE_IS_GOOD_y));//DEVICE_IS_GOOD
            pa.put("deviceVersionIsEqual",  ToolUtils.getRadioButtonValue(DEVICE_VERSION_IS_EQUAL_y));//DEVICE_VERSION_IS_EQUAL
            pa.put("deviceFormatIsEqual",  ToolUtils.getRadioButtonValue(DEVICE_FORMAT_IS_EQUAL_y));//DEVICE_FORMAT_IS_EQUAL
            pa.put("deviceCountIsEqual",  ToolUtils.getRadioButtonValue(DEVICE_COUNT_IS_EQUAL_y));//DEVICE_COUNT_IS_EQUAL
            pa.put("safeSign", ToolUtils.getRadioButtonValue(SAFE_SIGN_y));//SAFE_SIGN
            pa.put("chineseDescription",  ToolUtils.getRadioButtonValue(CHINESE_DESCRIPTION_y));//CHINESE_DESCRIPTION
            pa.put("isPowerSignDevice",  ToolUtils.getRadioButtonValue(IS_POWER_SIGN_DEVICE_y));//IS_POWER_SIGN_DEVICE
            pa.put("powerSign",ToolUtils.getRadioButtonValue(POWER_SIGN_y));//POWER_SIGN
            pa.put("boxOther",  BOX_OTHER.getText().toString());//BOX_OTHER
            pa.put("packageType",ToolUtils.getRadioButtonValue(PACKAGE_TYPE_y));//PACKAGE_TYPE
            pa.put("ippcSign",  ToolUtils.getRadioButtonValue(IPPC_SIGN_y));//IPPC_SIGN
            // Example: with boxes 2 and 5 checked this puts "2,5".
            pa.put("woodPacakageCheck",getCheckBoxValues());//WOOD_PACAKAGE_CHECK
            pa.put("woodePackageOther",WOODE_PACKAGE_OTHER.getText().toString());//WOODE_PACKAGE_OTHER
            pa.put("checkResult",  ToolUtils.getRadioButtonValue(CHECK_RESULT_y));//CHECK_RESULT
            pa.put("remark", REMARK.getText().toString());//REMARK
            pa.put("declWho", DECL_WHO.getText());//报检人
            pa.put("checkDate",  CHECK_DATE.getText());//CHECK_DATE
            // The spinners are sent by code, the same code loading selects them by; "" when the
            // person list failed and nothing is selected.
            pa.put("checkAgainUser", CHECK_AGAIN_USER.getSelectedItem() == null ? "" : ((ChargePerson) CHECK_AGAIN_USER.getSelectedItem()).getBaseDataCode());//复核人 check_again_user
            pa.put("leadingPerson", LEADING_PERSON.getSelectedItem() == null ? "" : ((ChargePerson) LEADING_PERSON.getSelectedItem()).getBaseDataCode());//带队人

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return pa;
    }



    //报检后的录入表单不能修改
    private void IfEnable() {


        // Locks the form when Config.flag is ZH or RQ, or when the record's status code is "20".
        // ToolUtils disables everything inside the scroll view, both buttons are hidden and the
        // form is dimmed to 0.8 alpha. The else branch undoes each of these steps, so a later load
        // can unlock the form again. Because of short-circuit evaluation, inEleProduct is
        // dereferenced only when the flag is neither value.
        if (Config.flag.equals("ZH") || Config.flag.equals("RQ")
                || "20".equals(inEleProduct.getCheckStatusCode())) {

            ToolUtils.setDisable(machine_sv);
            fw_saveForm.setVisibility(View.GONE);
            fw_submitForm.setVisibility(View.GONE);
            machine_sv.setAlpha(0.8f);

        } else {
            machine_sv.setAlpha(1.0f);
            ToolUtils.setEnabled(machine_sv);
            fw_saveForm.setVisibility(View.VISIBLE);
            fw_submitForm.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Builds the wood-package answer from the checked codes, in box order and joined by commas.
     * Each checked box appends its digit plus a comma, and the trailing comma is then cut.
     * Example: boxes 1 and 3 give "1,3," and then "1,3"; no box checked gives "".
     */
    private String getCheckBoxValues() {
        String value = "";
        if (WOOD_PACAKAGE_CHECK1.isChecked()) {
            value += "1,";
        }

        if (WOOD_PACAKAGE_CHECK2.isChecked()) {
            value += "2,";
        }
        if (WOOD_PACAKAGE_CHECK3.isChecked()) {
            value += "3,";
        }
        if (WOOD_PACAKAGE_CHECK4.isChecked()) {
            value += "4,";
        }
        if (WOOD_PACAKAGE_CHECK5.isChecked()) {
            value += "5,";
        }

        // The guard keeps substring from running on "", where length() - 1 would be -1 and throw.
        if (!value.equals("")) {
            value = value.substring(0, value.length() - 1);
        }
        return value;
    }


    /**
     * Sends one prepared JSON body to the named service off the main thread and reports the
     * outcome. The body is built before the task starts, so edits made while it runs are not
     * included.
     */
    private class SaveDataTask extends AsyncTask<Void, Void,Boolean> {
        private JSONObject jso;
        private String  serviceId;
        SaveDataTask(JSONObject jso,String serviceId){
            this.jso=jso;
            this.serviceId=serviceId;
        }
        @Override
        protected Boolean doInBackground(Void... params) {

            Boolean res=true;
            try{
                DataWare dataware = new DataWare();
                // A reply without a boolean success field, or a failed reply without a msg string,
                // ends in the catch with a parse-error message.
                JSONObject dataJo = dataware.GetSaveDatas(getActivity(),jso.toString(),serviceId);
                Boolean ressuccess=dataJo.getBoolean("success");
                if(ressuccess){
                    res=true;
                }else{
                    msg = dataJo.getString("msg");
                    res=false;
                }

            }catch (JSONException e){
                e.printStackTrace();
                res=false;
                msg = "数据解析异常:" + e.getMessage();
            }

            return res;

        }

        @Override
        protected void onPostExecute(final Boolean success) {

            if (success) {
                Toast toast=Toast.makeText(getActivity(), "保存成功！", Toast.LENGTH_SHORT);
                toast.show();
                // Dimming the button marks the form as submitted; the submit click handler checks
                // this alpha to refuse a repeat.
                fw_submitForm.setAlpha(0.3f);
            } else {
                Toast toast=Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
                toast.show();

            }

        }
    }

    /**
     * Loads the people offered by the leading-person and check-again spinners from the
     * "qryChargePerson" service, which is called with an empty parameter string.
     */
    private class GetChargePersonTask extends AsyncTask<Void, Void, Boolean>{
        @Override
        protected Boolean doInBackground(Void... params){
            Boolean res=true;
            try
            {

                Gson gson = new Gson();
                DataWare dataware = new DataWare();
                JSONObject dataJo =dataware.GetSaveDatas(getActivity(),"", "qryChargePerson");
                Boolean ressuccess=dataJo.getBoolean("success");
                JSONArray jsonArray=null;

                if(ressuccess){
                    // The data field must be a JSON array; any other type throws JSONException.
                    jsonArray=dataJo.getJSONArray("data");
                    res= true;
                }else{
                    msg=dataJo.getString("msg");
                    res= false;
                }
                // chargePerson is set to a list on both paths, so the adapter and the spinner
                // lookup never receive null; a JSONException first is reported as a failure.
                if (ressuccess&&jsonArray!=null) {
                    chargePerson = new ArrayList<ChargePerson>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each element is turned back into JSON text and parsed by Gson. Null
                        // results are skipped, so the list can be shorter than the array.
                        ChargePerson newchargeName = gson.fromJson(jsonArray.get(i).toString(), ChargePerson.class);
                        if (newchargeName != null) {
                            chargePerson.add(newchargeName);
                        }
                    }
                }else {

                    chargePerson = new ArrayList<ChargePerson>();
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
                res = false;
                msg = "数据解析异常:" + e.getMessage();
            }


            return res;
        }
        @Override
        protected void onPostExecute(final Boolean success) {
            if(success){
                // One adapter backs both spinners, so both list the same people. ArrayAdapter
                // shows each ChargePerson through its toString(), and getformData casts the
                // selected item back to ChargePerson to read its code.
                ArrayAdapter<ChargePerson> adapter = new ArrayAdapter<ChargePerson>(getActivity(), android.R.layout.simple_spinner_item, chargePerson);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                LEADING_PERSON.setAdapter(adapter);
                CHECK_AGAIN_USER.setAdapter(adapter);
            }else{
                // On failure neither spinner gets an adapter; the record load can still fill the
                // other fields afterwards.
                Toast toast=Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
                toast.show();
            }
        }
    }


}
