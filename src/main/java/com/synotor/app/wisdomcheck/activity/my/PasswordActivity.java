/*
 * Lets the logged-in user set a new password using a verification code. The code button requests a
 * code for the login number and starts a countdown on itself; the submit button checks that both
 * password entries match and sends the form. getCodeTask and getDataTask both call
 * DataWare.GetSaveByIds in the background and leave the server's Message in the shared msg field,
 * which their onPostExecute shows. After a successful change, users with USER_TYPE "0" also
 * trigger a deleteVehicle call, the saved credentials are removed, and the login screen opens in a
 * cleared task.
 */
package com.synotor.app.wisdomcheck.activity.my;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.synotor.app.wisdomcheck.R;
import com.synotor.app.wisdomcheck.activity.LoginActivity;
import com.synotor.app.wisdomcheck.config.Config;
import com.synotor.app.wisdomcheck.middle.DataWare;
import com.synotor.app.wisdomcheck.tools.CountDownButtonHelper;
import com.synotor.app.wisdomcheck.utils.SharedPreUtils;
import com.synotor.app.wisdomcheck.utils.ToolUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PasswordActivity extends AppCompatActivity implements View.OnClickListener  {
    private CheckBox checkBox1;
    private EditText et_yonghuming,et_newpassword,et_qrpassword,et_yzm;
    private Button btn_yzm;
    private Button login_button;
    /**
     * phoneNo is set only by the code button and is read later by the form. msg is written in
     * doInBackground and read in onPostExecute, which AsyncTask always runs afterwards.
     */
    private String phoneNo,msg;
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_password_form);
        TextView tv_title = (TextView)findViewById(R.id.title_tv);
        tv_title.setText("修改密码");
        ImageButton title_back_ib = (ImageButton)findViewById(R.id.title_back_ib);
        title_back_ib.setVisibility(View.VISIBLE);
        title_back_ib.setOnClickListener(this);
        checkBox1 = (CheckBox)findViewById(R.id.checkBox1);
        et_yonghuming = (EditText)findViewById(R.id.et_yonghuming);
        // The field is prefilled from Config.user, but requests use phoneNo instead of this field,
        // so editing it changes nothing that is sent.
        et_yonghuming.setText(Config.user.getLOGIN_NO());
        et_newpassword = (EditText)findViewById(R.id.et_newpassword);
        et_qrpassword = (EditText)findViewById(R.id.et_qrpassword);
        et_yzm = (EditText)findViewById(R.id.et_yzm);
        btn_yzm = (Button)findViewById(R.id.btn_yzm);
        btn_yzm.setOnClickListener(this);
        login_button = (Button)findViewById(R.id.login_button);
        login_button.setOnClickListener(this);
        // One checkbox switches both password fields together between plain and masked display.
        checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    // 显示明文
                    et_newpassword.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                    et_qrpassword.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                } else {
                    // 隐藏文本
                    et_newpassword.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                    et_qrpassword.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                }
                // After swapping the transformation, the caret is placed at the end of any
                // existing text so typing continues from there.
                if(!ToolUtils.isNullOrEmpty(et_newpassword.getText().toString())){
                    Editable ea = et_newpassword.getText();
                    et_newpassword.setSelection(ea.length());
                }
                if(!ToolUtils.isNullOrEmpty(et_qrpassword.getText().toString())){
                    Editable ea = et_qrpassword.getText();
                    et_qrpassword.setSelection(ea.length());
                }
            }
        });
    }
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_yzm:
                // The code is requested for the login number stored in Config.user, and the same
                // value is later sent as LoginNo in the form.
                phoneNo = Config.user.getLOGIN_NO();
                new getCodeTask().execute();
                // The countdown starts as soon as the request is queued, whatever the request's
                // outcome; when it finishes, the button shows the retry label.
                CountDownButtonHelper helper = new CountDownButtonHelper(btn_yzm,"倒计时",60,1);
                helper.setOnFinishListener(new CountDownButtonHelper.OnFinishListener() {
                    @Override
                    public void finish() {
                        btn_yzm.setText("再次获取");
                    }
                });
                helper.start();
                break;
            case R.id.login_button:
                // Only equality is checked here; two empty entries also match and are submitted.
                if(!et_newpassword.getText().toString().equals(et_qrpassword.getText().toString())){
                    Toast.makeText(getApplicationContext(),"两次密码不一致，请重新输入", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The form is captured now, so edits made while the request runs are not included.
                new PasswordActivity.getDataTask(getformData()).execute();
                break;
            case R.id.title_back_ib:
                super.onBackPressed();
                break;
            default:
                break;
        }
    }
    /**
     * Builds the findpassword body: LoginNo comes from phoneNo, which is still null if the code
     * button has not been pressed in this activity instance, and ValCode and NewPassword come from
     * the fields.
     */
    private Map<String,String> getformData(){
        Map<String,String> pa = new HashMap<String, String>();
        pa.put("LoginNo",phoneNo);
        pa.put("ValCode",et_yzm.getText().toString());
        pa.put("NewPassword",et_newpassword.getText().toString());
        return pa;
    }
    /**
     * Sends jso with the user's token to the given serviceId and reads the lower-case "success"
     * key, unlike the IsSuccess key the other tasks read. No caller waits on its result.
     */
    private class SaveDataTask extends AsyncTask<Void, Void, Boolean> {
        private Map<String,String> jso;
        String serviceId = "";
        SaveDataTask(Map<String,String> jso,String serviceId) {
            this.jso =jso;
            this.serviceId=serviceId;
        }
        protected Boolean doInBackground(Void... params) {
            Boolean res=true;
            try{
                Gson gson =new Gson();
                DataWare dataware=new DataWare();
                JSONObject dataJo = dataware.GetSaveData(PasswordActivity.this, jso,Config.user.getTonken(),serviceId);
                res=dataJo.getBoolean("success");
            }catch (JSONException e) {
                e.printStackTrace();
            }
            return res;
        }
        protected void onPostExecute(final Boolean success) {
            if(success){
            }
        }
    }
    /**
     * Requests a verification code under the "getcode" service, sending TelNo and DeviceType "1"
     * with an empty token string.
     */
    public class getCodeTask extends AsyncTask<Void, Void, Boolean> {
        protected Boolean doInBackground(Void... params) {
            // A parse failure sets res false and msg to the error, which the toast shows.
            Boolean res=true;
            try{
                Map<String,String> pa = new HashMap<String, String>();
                pa.put("TelNo",phoneNo);
                pa.put("DeviceType","1");
                DataWare dataWare=new DataWare();
                JSONObject result = dataWare.GetSaveByIds(PasswordActivity.this, pa,"","getcode");
                Boolean ressuccess = result.getBoolean("IsSuccess");
                if (ressuccess){
                    msg=result.getString("Message");
                    res=true;
                }else {
                    msg=result.getString("Message");
                    res=false;
                }
            }catch (JSONException e) {
                e.printStackTrace();
                res=false;
                msg="数据解析异常:" + e.getMessage();
            }
            return res;
        }
        /**
         * The toast shows msg for both outcomes, so both success and failure text come from the
         * server's Message or the parse error.
         */
        protected void onPostExecute(final Boolean success) {
            Toast toast = Toast.makeText(getApplicationContext(),msg, Toast.LENGTH_SHORT);
            toast.show();
        }

        protected void onCancelled() {
        }
    }
    /**
     * Submits the password form under the "findpassword" service with the current user's token.
     */
    public class getDataTask extends AsyncTask<Void, Void, Boolean> {
        private Map<String,String> mParam;
        getDataTask(Map<String,String> pa) {
            this.mParam = pa;
        }
        @Override
        protected Boolean doInBackground(Void... params) {
            // A JSONException sets res false, so the user stays logged in and sees the error.
            Boolean res=true;
            try{
                DataWare dataWare=new DataWare();
                JSONObject result = dataWare.GetSaveByIds(PasswordActivity.this, mParam,Config.user.getTonken(),"findpassword");
                Boolean ressuccess = result.getBoolean("IsSuccess");
                if (ressuccess){
                    msg=result.getString("Message");
                    res=true;
                }else {
                    msg=result.getString("Message");
                    res=false;
                }
            }catch (JSONException e) {
                e.printStackTrace();
                res=false;
                msg="数据解析异常:" + e.getMessage();
            }
            return res;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            // A true result means the server returned IsSuccess true; any other reply or a parse
            // error goes to the toast branch.
            if (success){
                if(Config.user.getUSER_TYPE().equals("0")){
                    // A raw HashMap is passed into the typed SaveDataTask constructor; it holds
                    // only the phoneNo key.
                    HashMap pa = new HashMap<>();
                    pa.put("phoneNo",Config.user.getLOGIN_NO());
                    // deleteVehicle runs in the background without being awaited, because the
                    // activity finishes just after it is queued.
                    new PasswordActivity.SaveDataTask(pa,"deleteVehicle").execute();
                }
                // Both saved credential entries are removed before the app returns to the login
                // screen.
                SharedPreUtils.removeShared(PasswordActivity.this, "LOGIN_NO");
                SharedPreUtils.removeShared(PasswordActivity.this, "PASSWORD");
                Intent intent = new Intent(
                        PasswordActivity.this,
                        LoginActivity.class);
                // NEW_TASK together with CLEAR_TASK removes every activity in the current task, so
                // pressing back from the login screen cannot return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }else{
                // On failure the user stays on this screen and sees either the server's Message or
                // the parse-error text.
                Toast toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
                toast.show();
            }
        }
        @Override
        protected void onCancelled() {

        }
    }
}
