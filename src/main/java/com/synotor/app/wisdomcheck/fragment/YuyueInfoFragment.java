/*
 * Shows a form for contact name, phone and remark, with the name and phone filled in from the
 * logged-in user in Config. Tapping the confirm button checks that name and phone are not empty,
 * builds a parameter map with getformData and runs OperateTask in the background against the
 * "operateExamResePlat" service. The task stores the server's Message in the shared msg field and
 * shows it as a toast. A successful reply hides the confirm button.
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
import com.synotor.app.wisdomcheck.utils.ToolUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class YuyueInfoFragment extends Fragment {
    private Button btn_qr;
    private EditText et_name;
    private EditText et_phone;
    private EditText et_remark;
    /**
     * Shared by the click handler, which sets a validation message, and OperateTask, which sets it
     * from the reply on its background thread before onPostExecute shows it.
     */
    private String msg="";
    private Context mContext;
    private OperateTask mAuthTask;
    /**
     * Sent as the "Id" of the request, so it must be set through the two-argument constructor.
     */
    private String examRecId;
    /**
     * onPostExecute dismisses this only when it is non-null and showing.
     */
    private ProgressDialog pd;
    public YuyueInfoFragment(){
    }
    public YuyueInfoFragment(Context mContext, String examRecId) {
       this.mContext =mContext;
       this.examRecId = examRecId;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.check_preplan_info, container, false);
        //提交按钮
        btn_qr = (Button) rootView.findViewById(R.id.btn_qr);
        et_name = (EditText) rootView.findViewById(R.id.et_name);
        et_phone = (EditText) rootView.findViewById(R.id.et_phone);
        et_remark = (EditText) rootView.findViewById(R.id.remark_pre);
        // Config.user must already be set when the view is built, or these calls throw.
        et_name.setText(Config.user.getLOGIN_NAME());
        et_phone.setText(Config.user.getLOGIN_NO());
        btn_qr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is sent only when both name and phone are non-empty; the remark may
                // be empty.
                if(!ToolUtils.isNullOrEmpty(et_name.getText().toString())&&!ToolUtils.isNullOrEmpty(et_phone.getText().toString())){
                    mAuthTask = new OperateTask(getformData(),"operateExamResePlat");
                    mAuthTask.execute((Void) null);
                }else {
                    // The name is checked first, so when both fields are empty only the
                    // contact-name message is shown.
                    if(ToolUtils.isNullOrEmpty(et_name.getText().toString())){
                        msg = "联系人不能为空!";
                    }else if(ToolUtils.isNullOrEmpty(et_phone.getText().toString())){
                        msg = "联系方式不能为空!";
                    }
                    Toast toast = Toast.makeText(mContext, msg,
                            Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
        });

        return rootView;

    }

    /**
     * Reads the current text of all three fields at the moment of the tap, so the request carries
     * what the user sees then.
     */
    private Map<String, String> getformData() {
        Map<String, String> pa = new HashMap<String, String>();
        try {
            pa.put("Id",examRecId);
            // "Type" and "DeviceType" are fixed values that go with every request from this form.
            pa.put("Type","DECL");
            pa.put("OperatorName",et_name.getText().toString());
            pa.put("OperatorPhone",et_phone.getText().toString());
            pa.put("OperatorRemark",et_remark.getText().toString());
            pa.put("DeviceType","1");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pa;
    }
    /**
     * Takes the parameter map and service id when it is made, so a later edit to the form does not
     * change a request already running.
     */
    public class OperateTask extends AsyncTask<Void, Void, Boolean> {
        private Map<String, String> param;
        private String mServiceId;
        OperateTask( Map<String, String> pa,String serviceId) {
            this.param =pa;
            this.mServiceId =serviceId;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // A JSONException while reading the reply counts as failure, with the parse error as
            // msg.
            Boolean res =true;
            try {
                DataWare dataWare = new DataWare();
                System.out.println(param);
                JSONObject result = dataWare.GetSaveData(mContext,param,Config.user.getTonken(),mServiceId);
                // getBoolean throws JSONException when "IsSuccess" is missing, which the catch
                // below turns into a failure.
                Boolean ressuccess = result.getBoolean("IsSuccess");

                // The message is read whatever the outcome, so both success and failure toasts
                // show the server's text.
                msg = result.getString("Message");
                if (ressuccess) {
                    res= true;
                }else{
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
            // Drops the reference to the finished task; a new tap always makes a fresh task,
            // because an AsyncTask runs only once.
            mAuthTask = null;
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }
            if (success) {
                Toast toast = Toast.makeText(mContext.getApplicationContext(), msg,
                        Toast.LENGTH_SHORT);
                toast.show();
                // Hiding the button after success stops the same form from being sent again.
                btn_qr.setVisibility(View.GONE);
            } else {
                Toast toast = Toast.makeText(mContext.getApplicationContext(), msg,
                        Toast.LENGTH_SHORT);
                toast.show();
            }
        }

        @Override
        protected void onCancelled() {
            // A cancelled task only drops its reference and shows no toast.
            mAuthTask = null;

        }
    }
}
