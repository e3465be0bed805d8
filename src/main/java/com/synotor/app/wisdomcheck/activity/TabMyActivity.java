/*
 * Runs the "my" tab: a settings-style screen whose rows open other activities, whose header shows
 * the current vehicle or the login name, and whose version label starts a pgyer update check. For
 * user type "0" it also runs an AMap location client. That client reports every successful fix to
 * the server and, once a fix lies more than 10 km from the point in
 * Config.Latitude[0]/Config.Longitude[0], stops locating and asks the server to delete the vehicle
 * record. Server calls go through DataWare on background SaveDataTask instances. Logging out
 * clears the stored credentials and Config state, resets the push tags and returns to
 * LoginActivity.
 */
package com.synotor.app.wisdomcheck.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.TagAliasCallback;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.synotor.app.wisdomcheck.R;
import com.synotor.app.wisdomcheck.activity.my.CarInfoActivity;
import com.synotor.app.wisdomcheck.activity.my.MyLocationActivity;
import com.synotor.app.wisdomcheck.activity.my.MySafetyActivity;
import com.synotor.app.wisdomcheck.activity.my.MyYingyongActivity;
import com.synotor.app.wisdomcheck.activity.my.MyYinsiActivity;
import com.synotor.app.wisdomcheck.activity.my.SelectAreaActivity;
import com.synotor.app.wisdomcheck.activity.my.YonghuActivity;
import com.synotor.app.wisdomcheck.activity.wuliu.WuLiuGuidActivity;
import com.synotor.app.wisdomcheck.config.Config;
import com.synotor.app.wisdomcheck.domain.LogiGatHead;
import com.synotor.app.wisdomcheck.domain.UserVehicle;
import com.synotor.app.wisdomcheck.middle.DataWare;
import com.synotor.app.wisdomcheck.utils.JPushUtil;
import com.synotor.app.wisdomcheck.utils.SharedPreUtils;
import com.synotor.app.wisdomcheck.utils.ToolUtils;
import com.synotor.app.wisdomcheck.view.MyPopupWindow;
import com.google.gson.Gson;
import com.pgyersdk.javabean.AppBean;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabMyActivity extends AppCompatActivity implements View.OnClickListener, AMapLocationListener {

    private RelativeLayout rl_zhanghao, rl_carrelation, rl_userinfo, rl_carinfo, rl_carlocation, rl_passwordinfo, rl_yingyong;

    private Button quitbutton;

    private LinearLayout ll_cheliang;

    /**
     * Vehicle list filled by GetDataMask in the background and read back by its onPostExecute.
     */
    private List<UserVehicle> newData=new ArrayList<>();
    private List<LogiGatHead> mydata=new ArrayList<>();

    private String carNo;
    /**
     * Error text set by GetDataMask in the background and shown as a toast in onPostExecute when
     * isSuccess is false.
     */
    private String msg="";
    private ImageView iv_erweima;
    private View view_1,view_2;

    private Bitmap bitqrcode = null;

    private MyPopupWindow mPopupWindow = null;

    private TextView tv_carinfo,tv_version;

    private Boolean isSuccess;

    private double count = 0.001;   // 每次定位的偏移量
    private double Latitude = 31.323239;   // 初始的纬度坐标
    private double Longitude = 120.731138;    // 初始的经度坐标

    private String qyCode;     // 区域编码
    /**
     * Captured from Config.user when the activity is constructed, so it keeps its value even after
     * logout sets Config.user to null.
     */
    private String userType = Config.user.getUSER_TYPE();

    /**
     * Created only for user type "0" and null otherwise, which is why onDestroy checks for null
     * while the logout path calls it only inside the type "0" branch.
     */
    public AMapLocationClient mlocationClient;
    public AMapLocationClientOption mLocationOption = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_my);

        // The my_ll container is shown only from API 19 (KitKat) up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            ((LinearLayout)findViewById(R.id.my_ll)).setVisibility(View.VISIBLE);
        }else {
            ((LinearLayout)findViewById(R.id.my_ll)).setVisibility(View.GONE);
        }

        view_1 = findViewById(R.id.view_1);
        view_2 = findViewById(R.id.view_2);
        rl_zhanghao = (RelativeLayout) findViewById(R.id.rl_zhanghao);
        rl_zhanghao.setOnClickListener(this);
        rl_carrelation = (RelativeLayout) findViewById(R.id.rl_carrelation);
        rl_carrelation.setOnClickListener(this);
        rl_userinfo = (RelativeLayout) findViewById(R.id.rl_userinfo);
        rl_userinfo.setOnClickListener(this);
        quitbutton = (Button) findViewById(R.id.quitbutton);
        quitbutton.setOnClickListener(this);
        rl_carinfo = (RelativeLayout) findViewById(R.id.rl_carinfo);
        rl_carinfo.setOnClickListener(this);
        rl_carlocation = (RelativeLayout) findViewById(R.id.rl_carlocation);
        rl_carlocation.setOnClickListener(this);
        rl_passwordinfo = (RelativeLayout) findViewById(R.id.rl_passwordinfo);
        rl_passwordinfo.setOnClickListener(this);

        //车辆关联
        rl_carrelation.setVisibility(View.VISIBLE);
        // Type "0" users see the car info and car location rows; any other type hides both rows
        // along with the divider lines view_1 and view_2 that go with them.
        if (Config.user.getUSER_TYPE().equals("0")){
            rl_carinfo.setVisibility(View.VISIBLE);
            rl_carlocation.setVisibility(View.VISIBLE);
        }else {
            rl_carinfo.setVisibility(View.GONE);
            view_1.setVisibility(View.GONE);  //分割线不显示
            rl_carlocation.setVisibility(View.GONE);
            view_2.setVisibility(View.GONE);
        }

        iv_erweima = (ImageView) findViewById(R.id.iv_erweima);
        tv_carinfo = (TextView) findViewById(R.id.tv_carinfo);
        tv_carinfo.setOnClickListener(this);
        tv_version = (TextView) findViewById(R.id.tv_version);
        tv_version.setText("版本信息:" + ToolUtils.getVersionName(this));
        tv_version.setOnClickListener(this);

        rl_yingyong = findViewById(R.id.rl_yingyong);
        rl_yingyong.setOnClickListener(this);

        // The header is filled here once and again on every onResume.
        LoadWindow();

        // 高德定位
        if (userType.equals("0")){
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            mlocationClient.setLocationListener(this);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mLocationOption.setInterval(30 * 1000);
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        }

    }

    /**
     * Reads Config.user on every call, so a car number changed in another screen shows when this
     * one resumes; Config.user must be non-null here. For type "0", a null or empty car number
     * shows the "no vehicle in use" text, otherwise "current plate: X"; other types show the login
     * name and hide the car row.
     */
    public void LoadWindow() {

        if (Config.user.getUSER_TYPE().equals("0")){

            rl_carinfo.setVisibility(View.VISIBLE);
            if (ToolUtils.isNullOrEmpty(Config.user.getCarNo())) {
                tv_carinfo.setText("当前暂无使用车辆");
            } else {
                tv_carinfo.setText("当前车牌号：" + Config.user.getCarNo());
            }
        }else {
            tv_carinfo.setText(Config.user.getLOGIN_NAME());
            rl_carinfo.setVisibility(View.GONE);
        }

        iv_erweima.setBackground(getResources().getDrawable(R.drawable.my_touxiang));

    }



    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_version:

                // Registers an update check under the given FileProvider authority. This method
                // does not release the registration; onDestroy unregisters it. When an update
                // exists, the dialog's single button downloads from the URL parsed out of the
                // result string.
                PgyUpdateManager.register(this,"com.synotor.app.wisdomcheck.Fileprovider",new UpdateManagerListener() {

                    @Override

                    public void onUpdateAvailable(String result) {
                        final AppBean appBean = getAppBeanFromString(result);

                        new AlertDialog.Builder(TabMyActivity.this).setTitle("更新提示")
                                .setMessage("检测到您有新版本,请立即更新")
                                .setNegativeButton(
                                        "确定",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                startDownloadTask(TabMyActivity.this, appBean.getDownloadURL());
                                            }
                                        }).show();
                    }

                    @Override

                    public void onNoUpdateAvailable() {
                        Toast.makeText(TabMyActivity.this,"已经是最新版本",Toast.LENGTH_SHORT).show();
                    }
                });

                break;
            // Apart from version and quit, every case only opens its screen with an empty intent.
            case R.id.tv_carinfo:
                startActivity(new Intent(TabMyActivity.this, WuLiuGuidActivity.class));
                break;
            case R.id.rl_userinfo:
                startActivity(new Intent(TabMyActivity.this, YonghuActivity.class));
                break;
            case R.id.rl_carinfo:
                startActivity(new Intent(this, CarInfoActivity.class));
                break;
            case R.id.rl_carlocation:
                startActivity(new Intent(TabMyActivity.this, MyLocationActivity.class));
                break;
            case R.id.rl_carrelation:
                startActivity(new Intent(TabMyActivity.this, SelectAreaActivity.class));
                break;
            case R.id.rl_zhanghao:
                startActivity(new Intent(TabMyActivity.this, MySafetyActivity.class));
                break;
            case R.id.rl_passwordinfo:
                startActivity(new Intent(TabMyActivity.this, MyYinsiActivity.class));
                break;
            case R.id.rl_yingyong:
                startActivity(new Intent(TabMyActivity.this, MyYingyongActivity.class));
                break;
            case R.id.quitbutton:
                // For type "0", location is stopped first so no more fixes are uploaded, then the
                // server is asked to delete the vehicle keyed by phone number. The map is built
                // before Config.user is set to null below; swapping the order would dereference
                // null.
                if (userType.equals("0")){
                    mlocationClient.onDestroy();  //消除定位资源
                    //删除车辆数据
                    Map<String,String> pa = new HashMap<>();
                    pa.put("phoneNo",Config.user.getLOGIN_NO());
                    new SaveDataTask(pa,"deleteVehicle").execute();
                }

                // Removing LOGIN_NO also makes onLocationChanged skip uploads, because it requires
                // a stored login number.
                SharedPreUtils.removeShared(TabMyActivity.this, "LOGIN_NO");
                SharedPreUtils.removeShared(TabMyActivity.this, "PASSWORD");
                SharedPreUtils.removeShared(TabMyActivity.this, "WLURL");
                Config.user = null;
                Config.WLURL = null;

                // 退出登录，重置JPush编号
                Set<String> tag = new HashSet<>();
                tag.add("xxx");
                JPushUtil.setTags(TabMyActivity.this, tag, new TagAliasCallback() {
                    @Override
                    public void gotResult(int i, String s, Set<String> set) {

                    }
                });

                // The activity finishes so that going back from the login screen cannot return to
                // a screen whose Config.user is null.
                startActivity(new Intent(TabMyActivity.this, LoginActivity.class));

                finish();
                break;
        }
    }

    /**
     * 高德地图定位回调
     * @param amapLocation
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {

        // The distance check below runs on successful fixes only.
        if(amapLocation != null){
            if (amapLocation.getErrorCode() == 0) {

                // The login number is read from shared preferences rather than from Config.user,
                // so it reflects whether logout has already cleared it.
                String LOGIN_NO = SharedPreUtils.getSharedString(this, "LOGIN_NO", "");

                //定位成功回调信息，上传定位信息
                if (userType.equals("0") && !(ToolUtils.isNullOrEmpty(LOGIN_NO))) {

                    // Payload for the "updateLocation" service: plate, phone number, the fix's
                    // longitude and latitude as decimal strings, and a fixed reserved1 marker.
                    Map<String,String> dataJo = new HashMap<>();
                    dataJo.put("vehNo",Config.user.getCarNo());
                    dataJo.put("phoneNo",Config.user.getLOGIN_NO());
                    dataJo.put("longitudeEnd",String.valueOf(amapLocation.getLongitude()));//获取经度
                    dataJo.put("latitudeEnd",String.valueOf(amapLocation.getLatitude()));//获取纬度
                    dataJo.put("reserved1","AND");

                    new SaveDataTask(dataJo,"updateLocation").execute();

                    count += 0.001;

                }
            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                Log.e("AmapError","location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
                // Failed fixes return early, so the distance check never uses the coordinates of
                // an error result.
                return;
            }

            //定义两个定位的经纬度坐标点
            LatLng p1 = new LatLng(Config.Latitude[0], Config.Longitude[0]);
            LatLng p2 = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());

            // The distance is in metres. A fix 12,000 m away gives 12000 - 10000 = 2000 > 0, so
            // locating stops and the vehicle is deleted; a fix 9,500 m away keeps reporting.
            float distance = AMapUtils.calculateLineDistance(p1, p2);

            // 与中点距离超过10公里时停止定位并删除车辆数据
            if (distance - 10000 > 0 && userType.equals("0")) {

                // Nothing in this class restarts the client, so reporting resumes only when the
                // activity is created again.
                mlocationClient.onDestroy();

                System.out.println("停止定位 与中点距离：" + distance);

                Map<String,String> pa = new HashMap<>();
                pa.put("phoneNo",Config.user.getLOGIN_NO());
                new SaveDataTask(pa,"deleteVehicle").execute();

            }
        }
    }

    /**
     * Server call whose outcome is not acted on: posts the jso map to the given service id through
     * DataWare.GetSaveData without a token and reads the IsSuccess flag of the reply.
     */
    private class SaveDataTask extends AsyncTask<Void, Void, Boolean> {

        private Map<String,String> jso;
        private String serviceId;

        SaveDataTask(Map<String,String> jso,String serviceId) {
            this.jso=jso;
            this.serviceId = serviceId;
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            // Starts as true, so a JSONException while reading the reply still yields true.
            Boolean res = true;

            try {
                Gson gson = new Gson();
                DataWare dataware = new DataWare();
                JSONObject result = dataware.GetSaveData(TabMyActivity.this, jso, null,serviceId);
                res = result.getBoolean("IsSuccess");

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return res;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            if (success) {

            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refreshes the header after returning from a sub-screen that may have changed the car
        // number or the user data.
        LoadWindow();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reporting goes on while this screen is paused, so it ends only here; so does an update
        // check still waiting for its answer.
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
        PgyUpdateManager.unregister();
    }

    /**
     * Loads the user's vehicles from "queryUserVehicle" with the session token. The background
     * step writes the newData, msg and isSuccess fields, which onPostExecute reads instead of its
     * parameter. A server failure empties the list; a parse error keeps the previous list and puts
     * the exception text in msg.
     */
    public class GetDataMask extends AsyncTask<Void, Void, List<UserVehicle>> {

        @Override
        protected List<UserVehicle> doInBackground(Void... params) {
            try {
                Gson gson = new Gson();
                DataWare dataWare = new DataWare();
                JSONObject result = dataWare.GetSaveData(TabMyActivity.this, null, Config.user.getTonken(), "queryUserVehicle");
                Boolean ressuccess = result.getBoolean("IsSuccess");

                JSONArray jsonArray = null;

                if (ressuccess) {
                    jsonArray = result.getJSONArray("Result");
                    isSuccess=true;
                } else {
                    msg = result.getString("Message");
                    isSuccess=false;
                }

                if (ressuccess) {
                    if (jsonArray != null) {
                        newData = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each array element is turned back into JSON text and mapped by Gson;
                            // null results are skipped.
                            UserVehicle userVehicle = gson.fromJson(jsonArray.get(i).toString(), UserVehicle.class);
                            if (userVehicle != null) {
                                newData.add(userVehicle);
                            }
                        }
                    }
                } else {
                    newData = new ArrayList<>();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                isSuccess=false;
                msg = "数据解析异常:" + e.getMessage();
            }
            return newData;
        }

        @Override
        protected void onPostExecute(List<UserVehicle> userVehicles) {
            if (isSuccess) {

                Boolean flag = false;
                // The loop has no break, so the last vehicle with STATUS "1" wins: with statuses
                // "1", "0", "1" the plate comes from index 2.
                for (int i = 0; i < newData.size(); i++) {
                    if (newData.get(i).getSTATUS().equals("1")) {
                        carNo = newData.get(i).getVEH_NO();
                        flag = true;
                    }
                }
                if (flag) {
                    tv_carinfo.setText("当前车牌号：" + carNo);
                } else {
                    tv_carinfo.setText("当前暂无使用车辆");
                }

                iv_erweima.setImageDrawable(getResources().getDrawable(R.drawable.my_touxiang));

                // Centres the version label under the header with a 130 px top margin; setMargins
                // takes pixels.
                LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
                tv_version.setGravity(Gravity.CENTER_HORIZONTAL);
                params.setMargins(0, 130, 0, 0);
                tv_version.setLayoutParams(params);

            } else {
                Toast toast = Toast.makeText(TabMyActivity.this, msg, Toast.LENGTH_SHORT);
                toast.show();
            }
        }
    }
}
