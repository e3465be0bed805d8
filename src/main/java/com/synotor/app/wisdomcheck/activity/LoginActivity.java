/*
 * Runs the login screen: two text fields feed one shared TextWatcher that shows helper buttons and
 * enables the login button only when both fields hold text. A tap on login starts UserLoginTask,
 * which sends the credentials through DataWare's "login" call and stores the parsed UserBean in
 * Config.user. On success it starts GetDataMask, picks a home screen and push tags from the user
 * type, saves the credentials and closes this screen; on failure it shows the server or parse
 * message in a toast. The field mAuthTask keeps a second login from starting while one runs, and
 * msg carries error text from the background work to the UI thread.
 */
package com.synotor.app.wisdomcheck.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.TagAliasCallback;

import com.synotor.app.wisdomcheck.R;
import com.synotor.app.wisdomcheck.config.Config;
import com.synotor.app.wisdomcheck.domain.AddressBean;
import com.synotor.app.wisdomcheck.domain.UserBean;
import com.synotor.app.wisdomcheck.middle.DataWare;
import com.synotor.app.wisdomcheck.utils.JPushUtil;
import com.synotor.app.wisdomcheck.utils.NetworkUtils;
import com.synotor.app.wisdomcheck.utils.SharedPreUtils;
import com.synotor.app.wisdomcheck.utils.ToolUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText account_et;
    private Button login_button;
    private ImageButton acc_clear_ib, pwd_eye_ib;
    private TextView tv_register, tv_mima,tv_tuijian;
    private EditText password_et;
    /**
     * Flipped on every eye tap that finds text; its value before the flip picks the
     * transformation, so from false the first tap applies PasswordTransformationMethod with the
     * eye_normal icon.
     */
    private Boolean isHidden = false;
    /**
     * Non-null only while a login request is running; attemptLogin does nothing while it is set,
     * and onPostExecute or onCancelled clears it.
     */
    private UserLoginTask mAuthTask = null;
    private ProgressDialog pd;
    /**
     * Written by both background tasks and read by their onPostExecute toasts, so it always holds
     * the last failure text.
     */
    private String msg = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Must follow setContentView, because the lookups resolve against the layout that call
        // inflates.
        findViewById();

    }


    /**
     * Takes no arguments and so sits beside Activity.findViewById(int); it binds every view and
     * listener, with one textWatcher instance shared by both input fields.
     */
    private void findViewById() {
        tv_register = (TextView) findViewById(R.id.tv_register);
        tv_register.setOnClickListener(this);
        tv_mima = (TextView) findViewById(R.id.tv_mima);
        tv_mima.setOnClickListener(this);
        tv_tuijian = (TextView) findViewById(R.id.tv_tuijian);
        tv_tuijian.setOnClickListener(this);
        login_button = (Button) findViewById(R.id.login_button);
        login_button.setOnClickListener(this);
        account_et = (EditText) findViewById(R.id.account_et);
        account_et.addTextChangedListener(textWatcher);
        password_et = (EditText) findViewById(R.id.password_et);
        password_et.addTextChangedListener(textWatcher);
        acc_clear_ib = (ImageButton) findViewById(R.id.acc_clear_ib);
        acc_clear_ib.setOnClickListener(this);
        pwd_eye_ib = (ImageButton) findViewById(R.id.pwd_eye_ib);
        pwd_eye_ib.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.acc_clear_ib:
                // Setting empty text fires the watcher, which disables login but never hides the
                // clear button, so it is hidden here explicitly.
                account_et.setText("");
                acc_clear_ib.setVisibility(View.INVISIBLE);
                break;
            case R.id.pwd_eye_ib:
                // A password that is empty or only whitespace leaves the eye tap with no effect.
                if (!TextUtils.isEmpty(password_et.getText().toString().trim())) {
                    if (isHidden) {
                        password_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        pwd_eye_ib.setBackground(getResources().getDrawable(R.drawable.eye_press));
                    } else {
                        password_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        pwd_eye_ib.setBackground(getResources().getDrawable(R.drawable.eye_normal));
                    }
                    //切换后将EditText光标置于末尾
                    isHidden = !isHidden;
                    password_et.setSelection(password_et.getText().toString().trim().length());
                }
                break;
            case R.id.tv_mima:
                startActivity(new Intent(LoginActivity.this, FindPasswordActivity.class));
                break;
            case R.id.login_button:
                attemptLogin();
                break;
            case R.id.tv_tuijian:
                startActivity(new Intent(LoginActivity.this, YingyongActivity.class));
                break;
            case R.id.tv_register:
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
                break;
            default:

                break;
        }
    }

    /**
     * Does nothing when a login is already running or no network is found, and shows no message
     * offline; the account and password are sent untrimmed, exactly as typed.
     */
    private void attemptLogin() {
        final String LOGIN_NO;
        final String PASSWORD;
        if (mAuthTask == null) {
            LOGIN_NO = account_et.getText().toString();
            PASSWORD=password_et.getText().toString();
            if(NetworkUtils.isNetworkAvailable(LoginActivity.this)){
                pd = new ProgressDialog(LoginActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
                pd.setTitle("请稍候");
                pd.setMessage("正在连接服务器......");
                // A dialog that can't be cancelled blocks further taps until onPostExecute
                // dismisses it.
                pd.setCancelable(false);
                pd.setCanceledOnTouchOutside(false);
                pd.show();
                mAuthTask = new UserLoginTask(LOGIN_NO, PASSWORD);
                // The single null argument fills the varargs slot; doInBackground ignores it.
                mAuthTask.execute((Void) null);

            }

        }
    }

    //自定义AsynTask
    public class UserLoginTask extends AsyncTask<Void, Void, Boolean> {
        private final String mAccount;
        private final String mPassword;

        UserLoginTask(String account, String password) {
            mAccount = account;
            mPassword = password;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            Boolean res = true;
            try {
                Map<String, String> pa = new HashMap<>();
                pa.put("LOGIN_NO", mAccount);
                pa.put("PASSWORD", mPassword);
                // DEVICE_TYPE is always sent as "1".
                pa.put("DEVICE_TYPE", "1");
                DataWare dataWare = new DataWare();
                // No token exists before login, so an empty token string is passed with the
                // "login" operation.
                JSONObject result = dataWare.GetSaveData(LoginActivity.this, pa, "", "login");
                // The reply carries IsSuccess, then either Result (user JSON) or Message (error
                // text).
                Boolean ressuccess = result.getBoolean("IsSuccess");
                Gson gson = new Gson();
                if (ressuccess) {
                    res = true;
                    String data = result.getString("Result");
                    if (!ToolUtils.isNullOrEmpty(data)) {
                        // Config.user set here is read by onPostExecute for routing and by
                        // GetDataMask for its token.
                        Config.user = gson.fromJson(data, UserBean.class);
                    } else {
                        msg = "数据解析异常:Result为空";
                        res = false;
                    }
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
        protected void onPostExecute(Boolean success) {
            // Cleared first so that a later tap can start a new login whatever the outcome.
            mAuthTask = null;
            if (pd != null && pd.isShowing())
                pd.dismiss();
            if (success) {
                // Runs on its own; the home screen starts without waiting, so Config.WLURL may be
                // set only after the home screen has opened.
                new GetDataMask().execute();

                Intent intent = new Intent();
                String userType=Config.user.getUSER_TYPE();
                Set<String> tags = new HashSet<>();
                // USER_TYPE "0" tags by LOGIN_NO and opens the driver home; "1" tags by TRADE_CODE
                // and opens the Ent home; "2" tags by AREA_CODE and any other value by
                // CUSTOMS_CODE, both opening the Gy home.
                if(userType.equals("0")){
                    tags.add(Config.user.getLOGIN_NO().toString());
                    intent.setClass(LoginActivity.this, HomeBottomDriverActivity.class);

                }else if(userType.equals("1")){
                    tags.add(Config.user.getTRADE_CODE().toString());
                    intent.setClass(LoginActivity.this, HomeBottomEntActivity.class);
                }else if(userType.equals("2")){
                    tags.add(Config.user.getAREA_CODE().toString());
                    intent.setClass(LoginActivity.this, HomeBottomGyActivity.class);
                }else{
                    tags.add(Config.user.getCUSTOMS_CODE().toString());
                    intent.setClass(LoginActivity.this, HomeBottomGyActivity.class);
                }
                // The callback is empty, so the tag registration result is not checked.
                JPushUtil.setTags(LoginActivity.this, tags, new TagAliasCallback() {
                    @Override
                    public void gotResult(int i, String s, Set<String> set) {

                    }
                });
                startActivity(intent);
                // Removes login from the back stack; the preference writes below still run because
                // this method keeps executing after finish.
                finish();
                // The next two lines save the account and the password under the keys "LOGIN_NO"
                // and "PASSWORD".
                SharedPreUtils.setSharedString(LoginActivity.this,"LOGIN_NO", mAccount);
                SharedPreUtils.setSharedString(LoginActivity.this,"PASSWORD", mPassword);
            } else {
                Toast toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
                // The toast's default view is cast to a LinearLayout, and an empty ImageView is
                // inserted at index 0, ahead of the message text.
                LinearLayout toastView = (LinearLayout) toast.getView();
                ImageView imageCodeProject = new ImageView(getApplicationContext());
                toastView.addView(imageCodeProject, 0);
                toast.show();
            }
        }

        @Override
        protected void onCancelled() {
            mAuthTask = null;
        }


    }

    /**
     * Replaced by GetDataMask on each run; isSuccess is set by the same task and decides what its
     * onPostExecute does.
     */
    private List<AddressBean> newData = new ArrayList<>();
    private Boolean isSuccess;
    public class GetDataMask extends AsyncTask<Void,Void,List<AddressBean>> {
        @Override
        protected List<AddressBean> doInBackground(Void... params) {
            JSONArray jsonArray = null;
            try {
                Gson gson=new Gson();
                DataWare dataWare=new DataWare();
                // No parameters are sent; the token comes from the Config.user that the login just
                // stored.
                JSONObject result = dataWare.GetSaveData(LoginActivity.this, null, Config.user.getTonken(), "getAreaRouteList");
                Boolean ressuccess = result.getBoolean("IsSuccess");
                if(ressuccess){
                    jsonArray = result.getJSONArray("Result");
                    isSuccess=true;
                }else{
                    msg=result.getString("Message");
                    isSuccess=false;
                }

                // Elements that Gson parses to null are skipped, so the list may be shorter than
                // the array.
                if(ressuccess&&jsonArray!=null){
                    newData=new ArrayList<AddressBean>();
                    for (int i = 0; i <jsonArray.length() ; i++) {
                        AddressBean addressBean=gson.fromJson(jsonArray.get(i).toString(),AddressBean.class);
                        if(addressBean!=null){
                            newData.add(addressBean);
                        }
                    }
                } else{
                    // A failed reply still yields an empty list rather than null.
                    newData=new ArrayList<AddressBean>();
                }

            } catch (JSONException e) {
                e.printStackTrace();
                isSuccess = false;
                msg = "数据解析异常:" + e.getMessage();
            }
            // After a JSONException this returns whatever newData held at that point, but
            // isSuccess is false, so onPostExecute ignores it.
            return newData;
        }

        @Override
        protected void onPostExecute(List<AddressBean> addressBeen) {
            if(isSuccess){
                if(addressBeen!=null && !addressBeen.isEmpty()){
                    addressBeen.get(0).setChecked(true);
                    Config.WLURL = "http://" + addressBeen.get(0).getAPI_IP() + ":" + addressBeen.get(0).getAPI_PORT() + "/";
                    SharedPreUtils.setSharedString(LoginActivity.this, "WLURL", Config.WLURL);
                } else{
                    // An empty route list falls back to Config.IP as the base URL.
                    Config.WLURL = Config.IP;
                    SharedPreUtils.setSharedString(LoginActivity.this, "WLURL", Config.WLURL);
                }

            } else{
                // On failure Config.WLURL and the saved "WLURL" stay unchanged.
                Toast mToast=Toast.makeText(LoginActivity.this,msg,Toast.LENGTH_SHORT);
                mToast.show();
            }
        }
    }


    /**
     * Both fields share this watcher, so each keystroke in either field re-checks the state of
     * both.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        // 输入改变前调用
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        // 输入改变后调用，s为输入改变后的字符序列
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                // The clear button is only ever made visible here; hiding it is left to the clear
                // tap.
                if (account_et.getText().toString().length() > 0) {
                    acc_clear_ib.setVisibility(View.VISIBLE);
                }
                if (password_et.getText().toString().length() > 0) {
                    pwd_eye_ib.setVisibility(View.VISIBLE);
                } else {
                    pwd_eye_ib.setVisibility(View.INVISIBLE);
                }
                // Any character counts, including spaces, so a password of one space enables
                // login.
                if (account_et.getText().toString().length() > 0 && password_et.getText().toString().length() > 0) {
                    login_button.setEnabled(true);
                } else {
                    login_button.setEnabled(false);
                }
            } catch (Exception e) {

            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };


}
