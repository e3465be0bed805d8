/*
 * Runs the splash screen: it fades and slides the logo layout in, then, on Android 6.0 and later,
 * asks for storage and location permissions before starting an update check. The update check
 * first tests on a background task whether the address stored in the config file under "PGYER" can
 * be reached. If it can, the PgyUpdateManager listener either shows a forced update dialog or
 * falls through; if it cannot, the flow falls through at once. Falling through reads the saved
 * LOGIN_NO, PASSWORD and WLURL from shared preferences, then either auto-logs in with
 * UserLoginTask or opens LoginActivity. The tasks share the activity fields msg, isSuccess and
 * newData, plus the static Config.WLURL and Config.user.
 */
package com.synotor.app.wisdomcheck.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.synotor.app.wisdomcheck.R;
import com.synotor.app.wisdomcheck.config.Config;
import com.synotor.app.wisdomcheck.domain.AddressBean;
import com.synotor.app.wisdomcheck.domain.BasePowerSet;
import com.synotor.app.wisdomcheck.domain.UserBean;
import com.synotor.app.wisdomcheck.middle.DataWare;
import com.synotor.app.wisdomcheck.other.CrashHandler;
import com.synotor.app.wisdomcheck.utils.ConfigUtils;
import com.synotor.app.wisdomcheck.utils.HttpUtils;
import com.synotor.app.wisdomcheck.utils.NetworkUtils;
import com.synotor.app.wisdomcheck.utils.SharedPreUtils;
import com.synotor.app.wisdomcheck.utils.ToolUtils;
import com.google.gson.Gson;
import com.pgyersdk.javabean.AppBean;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Runnable so the activity itself can be posted to a view, which starts the entry
 * animation once the layout is attached.
 */
public class LoadActivity extends BaseActivity implements Runnable {

    private Timer timer;
    TextView app_start_des;
    TextView app_author;
    LinearLayout app_ll;
    ImageView app_start;
    /**
     * Error text that UserLoginTask and GetDataMask write on their background threads and show in
     * a Toast from their onPostExecute; it starts as an empty string.
     */
    private  String msg="";
    private TimerTask task;
    /**
     * Boxed flag that only GetDataMask sets, in doInBackground, and reads back in its
     * onPostExecute.
     */
    private Boolean isSuccess;
    /**
     * Route list that GetDataMask replaces with a fresh list on each successful or unsuccessful
     * response and returns from doInBackground.
     */
    private List<AddressBean> newData = new ArrayList<AddressBean>();
    //请求码
    private int REQUEST_CODE_CONTACT = 101;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installed first, before the layout is inflated, and given the application context rather
        // than the activity.
        CrashHandler.getInstance().init(getApplicationContext());
        setContentView(R.layout.activity_load);
        // The custom asset font is applied only to app_start_des; app_author keeps the default
        // typeface.
        Typeface myfontks=Typeface.createFromAsset(getAssets(), "fonts/myfontks.ttf");
        app_start_des= (TextView) findViewById(R.id.app_start_des);
        app_author= (TextView) findViewById(R.id.app_author);
        app_start_des.setTypeface(myfontks);
        app_ll= (LinearLayout) findViewById(R.id.app_ll);
        // Posting this runnable makes run() start the animation about 10 ms later on the UI
        // thread, after onCreate has returned and app_ll is attached.
        app_ll.postDelayed(this, 10);
    }
    @Override
    public void run() {
        /********************************动画属性*******************************************/
        PropertyValuesHolder holderA=PropertyValuesHolder.ofFloat("alpha",0.0f,1.0f);
        PropertyValuesHolder holderYm=PropertyValuesHolder.ofFloat("translationY", 0.0f,300.0f);
        // Both holders drive app_ll together: alpha goes from 0 to 1 while translationY goes from
        // 0 to 300 px, over 1800 ms.
        ObjectAnimator textAnimator =ObjectAnimator.ofPropertyValuesHolder(app_ll,holderA,holderYm).setDuration(1800);
        textAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        textAnimator.setStartDelay(0);
        textAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationEnd(animation);
                // Called when the animation starts, so the network check overlaps the 1.8 s
                // animation instead of delaying it.
                NetworkUtils.connectNetwork(LoadActivity.this); // 检测网络连接

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Runtime permissions exist only from API 23; below that they are granted at
                // install time, so older devices go straight to checkUpdate.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    //存储和定位权限
                    final String[] PERMISSIONS_STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,  Manifest.permission.ACCESS_COARSE_LOCATION};
                    // Stops at the first permission that is not granted and requests all three in
                    // one dialog, then returns so that checkUpdate waits for
                    // onRequestPermissionsResult. Example: storage granted but fine location
                    // denied means all three are requested again.
                    for (String permission : PERMISSIONS_STORAGE) {
                        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                            // 缺少任一权限，去申请全部权限，会弹出对话框
                            requestPermissions(PERMISSIONS_STORAGE, REQUEST_CODE_CONTACT);
                            return;
                        }
                    }


                }
                //检测更新
                checkUpdate();
            }
        });
        textAnimator.start();
        /********************************动画属性*******************************************/
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first entry of the result is inspected. With permissions [WRITE, FINE, COARSE]
        // and grants [GRANTED, DENIED, DENIED] the update check still runs; a denied write-storage
        // permission ends the activity instead.
        if (requestCode == REQUEST_CODE_CONTACT) {
            //检查该权限是否已经获取
            if (permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[0] ==PackageManager.PERMISSION_GRANTED) {
                //权限获取成功,检测更新
                checkUpdate();
            } else {
                //授权失败,结束应用程序
                finish();
            }
        }
    }

    //检测更新
    public void checkUpdate(){

        //判断服务器是否接入外网
        new CheckWebAvailable().execute((Void) null);
    }

    /**
     * Registers a listener whose two callbacks lead to different endings: one shows the update
     * dialog, the other continues to login. The string is the file provider authority passed to
     * the SDK.
     */
    public void checkPgyUpdate(){

        /*********************************** 蒲公英方法全部写到这里面 *******************************/
        PgyUpdateManager.register(LoadActivity.this,
                "com.synotor.app.wisdomcheck.Fileprovider",
                new UpdateManagerListener() {

                    @Override
                    public void onUpdateAvailable(String result) {

                        // 将新版本信息封装到AppBean中
                        final AppBean appBean = getAppBeanFromString(result);
                        // The dialog cannot be cancelled, and its only button starts the download,
                        // so this branch never goes on to login.
                        AlertDialog.Builder builder = new AlertDialog.Builder(LoadActivity.this);
                        builder.setTitle("更新提示")
                                .setMessage( "检测到您有新版本,请立即更新" )
                                .setNegativeButton(
                                        "确定",
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                                startDownloadTask(
                                                        LoadActivity.this,
                                                        appBean.getDownloadURL());
                                            }
                                        }) .setCancelable(false).show();
                        builder.setCancelable(false);
                        // Unregisters after handling the result so that the listener is not kept
                        // by the SDK.
                        PgyUpdateManager.unregister();

                    }

                    @Override
                    public void onNoUpdateAvailable() {

                        //查询本地存在的用户
                        String LOGIN_NO = SharedPreUtils.getSharedString(
                                LoadActivity.this, "LOGIN_NO", "");
                        String PASSWORD = SharedPreUtils.getSharedString(
                                LoadActivity.this, "PASSWORD", "");

                        //直接进入主页面
                        String WLURL = SharedPreUtils.getSharedString(
                                LoadActivity.this, "WLURL", "");
                        // This branch overrides Config.WLURL only when a saved value exists; the
                        // other two fall-through branches assign the saved value even when it is
                        // empty.
                        if (!ToolUtils.isNullOrEmpty(WLURL))
                            Config.WLURL = WLURL;
                        // Auto-login needs both the saved account and the saved password to be
                        // non-empty; otherwise the user is sent to the login screen.
                        if (!ToolUtils.isNullOrEmpty(LOGIN_NO) && !ToolUtils.isNullOrEmpty(PASSWORD)) {
                            // 用户信息存在
                           new UserLoginTask(LOGIN_NO, PASSWORD).execute((Void) null);


                        } else {
                            // 用户信息不存在
                            Intent intent = new Intent();
                            intent.setClass(LoadActivity.this,
                                    LoginActivity.class);
                            startActivity(intent);
                            // Finishing the splash activity keeps the back button from returning
                            // to it.
                            finish();
                        }


                        PgyUpdateManager.unregister();
                    }
                });
        /******************************** 蒲公英更新到这里结束 *******************************/

    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    //查询服务端是否开启更新检测
    public class updateTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {

            Boolean res=false;

            try {

                DataWare dataWare = new DataWare();
                // Asks the server for the "isUpdate" setting. The task returns true only when
                // IsSuccess is true and the first Result element's PowerValue equals "1"; for
                // example, PowerValue "0" or an empty Result array gives false.
                JSONObject dataJo = dataWare.GetSaveDatas(LoadActivity.this, "", "isUpdate");
                final Boolean ressuccess = dataJo.getBoolean("IsSuccess");
                Gson gson = new Gson();
                if (ressuccess) {

                    JSONArray jsonArray = dataJo.getJSONArray("Result");
                    if (ressuccess && jsonArray != null && jsonArray.length() > 0) {
                        BasePowerSet basePowerSet = gson.fromJson(jsonArray.get(0).toString(), BasePowerSet.class);
                        if (!"1".equals(basePowerSet.getPowerValue())){
                            res=false;
                        }else{
                            res=true;
                        }
                    }
                }
            } catch (JSONException e) {
                // A JSON error leaves res false, so the task falls through to login instead of
                // checking for updates.
                e.printStackTrace();
            }
            return res;
        }

        @Override
        protected void onPostExecute(final Boolean success) {

            // Same branching as CheckWebAvailable.onPostExecute: true leads to the SDK update
            // check, false to the saved-credentials login.
            if (success) {

                //蒲公英更新
                checkPgyUpdate();
            }else{

                //查询本地存在的用户
                String LOGIN_NO = SharedPreUtils.getSharedString(LoadActivity.this, "LOGIN_NO", "");
                String PASSWORD = SharedPreUtils.getSharedString(LoadActivity.this, "PASSWORD", "");
                //查询服务切换
                String WLURL = SharedPreUtils.getSharedString(LoadActivity.this, "WLURL", "");
                // Assigned even when empty, and UserLoginTask later treats an empty Config.WLURL
                // as the signal to fetch the route list.
                Config.WLURL = WLURL;
                if (!ToolUtils.isNullOrEmpty(LOGIN_NO) && !ToolUtils.isNullOrEmpty(PASSWORD)) {
                    // 用户信息存在
                    new UserLoginTask(LOGIN_NO, PASSWORD).execute((Void) null);

                } else {
                    // 用户信息不存在
                    Intent intent = new Intent();
                    intent.setClass(LoadActivity.this,LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
           }
        }

        @Override
        protected void onCancelled() {

        }
    }

    //判断服务器是否接入外网
    public class CheckWebAvailable extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            // Runs on the background thread because Android forbids network calls on the main
            // thread; the address to test is read from Config.propertyFile under the key "PGYER".
            return HttpUtils.isWebAvailable(ConfigUtils.getString(Config.propertyFile, "PGYER"));
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            // A reachable address leads to the SDK update check; an unreachable one skips updates
            // and goes straight to login, so the app still starts without that service.
            if (success) {
                System.out.println("蒲公英检测更新!");
                //蒲公英更新
                checkPgyUpdate();
            }else{
                System.out.println("蒲公英不检测更新!");
                //查询本地存在的用户
                String LOGIN_NO = SharedPreUtils.getSharedString(LoadActivity.this, "LOGIN_NO", "");
                String PASSWORD = SharedPreUtils.getSharedString(LoadActivity.this, "PASSWORD", "");
                //查询服务切换
                String WLURL = SharedPreUtils.getSharedString(LoadActivity.this, "WLURL", "");
                // Assigned even when empty, which later makes UserLoginTask fetch the route list.
                Config.WLURL = WLURL;
                if (!ToolUtils.isNullOrEmpty(LOGIN_NO) && !ToolUtils.isNullOrEmpty(PASSWORD)) {
                    // 用户信息存在
                    new UserLoginTask(LOGIN_NO, PASSWORD).execute((Void) null);

                } else {
                    // 用户信息不存在
                    Intent intent = new Intent();
                    intent.setClass(LoadActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        }

        @Override
        protected void onCancelled() {

        }
    }

    // 使用本地保存的账号自动登录
    public class UserLoginTask extends AsyncTask<Void, Void, Boolean> {

        private final String mAccount;
        private final String mPassword;

        /**
         * Keeps the saved credentials for the background login request.
         */
        UserLoginTask(String account, String password) {
            mAccount = account;
            mPassword = password;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            Boolean res=true;
            try {
                Map<String, String> pa = new HashMap<>();
                pa.put("LOGIN_NO", mAccount);
                pa.put("PASSWORD", mPassword);
                // Every auto-login request is sent with DEVICE_TYPE fixed at "1".
                pa.put("DEVICE_TYPE", "1");
                DataWare dataWare = new DataWare();
                // The login call passes an empty token, since no user is logged in yet.
                JSONObject result = dataWare.GetSaveData(LoadActivity.this, pa, "","login");
                final Boolean ressuccess = result.getBoolean("IsSuccess");
                Gson gson = new Gson();
                // On success the Result string is parsed into a UserBean stored in the static
                // Config.user. GetDataMask later reads its token, and onPostExecute reads its
                // USER_TYPE.
                if (ressuccess == true) {
                    final String data = result.getString("Result");
                    res=true;
                    if (!ToolUtils.isNullOrEmpty(data)) {
                        Config.user = gson.fromJson(data, UserBean.class);
                    } else {
                        // IsSuccess true but an empty Result still counts as a failure, with this
                        // message shown in the Toast.
                        msg = "数据解析异常:Result为空";
                        res=false;
                    }
                } else {
                    msg = result.getString("Message");
                    res=false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A parse error is also a failure, and its message is kept for the Toast.
                res=false;
                msg = "数据解析异常:" + e.getMessage();
            }
            return res;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
           if(success) {
               //查询服务切换
               if(ToolUtils.isNullOrEmpty(Config.WLURL)) {
                   // The route list is fetched only when no server address is known. The task is
                   // started here and the activity finishes right after, so the task's result only
                   // updates Config.WLURL and the saved preference.
                   new GetDataMask().execute();
               }
               Intent intent = new Intent();
               String userType = Config.user.getUSER_TYPE();
               // USER_TYPE "0" opens HomeBottomDriverActivity and "1" opens HomeBottomEntActivity;
               // "2" and any other value open HomeBottomGyActivity.
               if (userType.equals("0"))
                   intent.setClass(
                           LoadActivity.this,
                           HomeBottomDriverActivity.class);
               else if (userType.equals("1"))
                   intent.setClass(
                           LoadActivity.this,
                           HomeBottomEntActivity.class);
               else if (userType.equals("2"))
                   intent.setClass(
                           LoadActivity.this,
                           HomeBottomGyActivity.class);
               else
                   intent.setClass(
                           LoadActivity.this,
                           HomeBottomGyActivity.class);
               startActivity(intent);
               finish();
           }
           else{
               Toast toast = Toast.makeText(LoadActivity.this.getApplicationContext(), msg, Toast.LENGTH_SHORT);

               // Adds an empty ImageView at position 0 of the toast's own layout before showing
               // the message, then sends the user to the manual login screen.
               LinearLayout toastView = (LinearLayout) toast.getView();
               ImageView imageCodeProject = new ImageView(LoadActivity.this.getApplicationContext());
               toastView.addView(imageCodeProject, 0);
               toast.show();
               Intent intent = new Intent();
               intent.setClass(LoadActivity.this, LoginActivity.class);
               startActivity(intent);
               finish();
           }
        }

        @Override
        protected void onCancelled() {

        }
    }

    public class GetDataMask extends AsyncTask<Void, Void, List<AddressBean>> {

        @Override
        protected List<AddressBean> doInBackground(Void... params) {
            try {

                Gson gson=new Gson();
                DataWare dataWare = new DataWare();
                // Uses the token from Config.user, so this task runs only after UserLoginTask has
                // stored a logged-in user.
                JSONObject result = dataWare.GetSaveData(LoadActivity.this, null, Config.user.getTonken(), "getAreaRouteList");

                final Boolean ressuccess = result.getBoolean("IsSuccess");
                JSONArray jsonArray=null;
                if (ressuccess) {

                    jsonArray = result.getJSONArray("Result");
                    isSuccess = true;

                } else {

                    msg = result.getString("Message");
                    isSuccess = false;

                }

                if (ressuccess && jsonArray != null) {

                    newData = new ArrayList<AddressBean>();
                   // Each Result element is parsed into an AddressBean, and null results are
                   // skipped, so the list may be shorter than the array.
                   for (int i = 0; i < jsonArray.length(); i++) {

                       AddressBean addressBean = gson.fromJson(jsonArray.get(i).toString(), AddressBean.class);
                       if (addressBean != null) {
                           newData.add(addressBean);
                       }

                   }
               } else {

                    newData = new ArrayList<AddressBean>();

               }

            } catch (JSONException e) {
                e.printStackTrace();
                isSuccess = false;
                msg = "数据解析异常:" + e.getMessage();
            }

            // Returns the field itself; after a JSON error the list from the most recent
            // reassignment is returned.
            return newData;

        }

        @Override
        protected void onPostExecute(final List<AddressBean> newData) {

            if (isSuccess) {

                if (newData != null && !newData.isEmpty()) {
                    newData.get(0).setChecked(true);
                    Config.WLURL = "http://"
                            + newData.get(0).getAPI_IP() + ":"
                            + newData.get(0).getAPI_PORT() + "/";
                    SharedPreUtils.setSharedString(LoadActivity.this, "WLURL", Config.WLURL);
                }else{
                    // An empty route list falls back to Config.IP, which is also saved.
                    Config.WLURL = Config.IP;
                    SharedPreUtils.setSharedString(LoadActivity.this, "WLURL", Config.WLURL);
                }

            } else {
                // On failure the address falls back to Config.IP, and the error message from msg
                // is shown.
                Config.WLURL = Config.IP;
                SharedPreUtils.setSharedString(LoadActivity.this, "WLURL", Config.WLURL);
                Toast toast = Toast.makeText(LoadActivity.this, msg,
                        Toast.LENGTH_SHORT);

                toast.show();

            }

        }
    }


}
