/*
 * Shows the about screen: the version name, a fixed introduction text and a back arrow. Tapping
 * the version label runs the same Pgyer update check as the recommendation screen. The inner
 * updateTask reads a server-side setting through DataWare in the background. It calls
 * checkPgyUpdate on the UI thread only when that setting's first record has the value "1".
 */
package com.synotor.app.wisdomcheck.activity.my;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.synotor.app.wisdomcheck.R;
import com.synotor.app.wisdomcheck.domain.BasePowerSet;
import com.synotor.app.wisdomcheck.middle.DataWare;
import com.synotor.app.wisdomcheck.utils.ToolUtils;
import com.google.gson.Gson;
import com.pgyersdk.javabean.AppBean;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyYinsiActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView tv_version,tv_introduce;
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_yinsi);
        TextView tv_title = (TextView)findViewById(R.id.title_tv);
        tv_title.setText("关于智慧钦州港");
        tv_version = (TextView)findViewById(R.id.tv_version);
        // The version label is built the same way as on the recommendation screen: a fixed prefix
        // plus ToolUtils.getVersionName for this context.
        tv_version.setText("版本信息:"+ToolUtils.getVersionName(this));
        tv_version.setOnClickListener(this);
        tv_introduce = (TextView)findViewById(R.id.tv_introduce);
        // The full-width spaces at the start indent each paragraph, and the blank line separates
        // the two paragraphs; the text is written in code rather than loaded from resources.
        tv_introduce.setText("　　广西钦州保税港区是我国西部沿海唯一的保税港区，是中国距东盟最近的保税港区，地处中国-东盟国际大通道和西南地区出海的最前沿，是广西北部湾经济区开放开发的核心平台和强力引擎。\n\n" +
                "　　广西钦州保税港区规划总面积10平方公里，由码头作业区、保税物流区、出口加工区和综合服务区组成，现已全面开港运营，各项业务开展顺利；2014年1月至7月份的港口货物吞吐量1096.3万吨，同比增长23.04%，其中集装箱吞吐量37.1万标箱，增长21.94%位居环北部湾各港口前茅；目前已开通至香港、台湾高雄和新加坡、曼谷、越南海防的外贸集装箱航线，以及至广州、厦门、宁波、连云港、青岛、大连等国内主要沿海港口集装箱直航航线；已有中海运、中石油等150家企业进驻，众多企业正在提出项目申请，保税港已成为投资的热土，发展前景无限广阔。");
        ImageButton title_back_ib = (ImageButton)findViewById(R.id.title_back_ib);
        title_back_ib.setVisibility(View.VISIBLE);
        title_back_ib.setOnClickListener(this);
    }
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_version:
                checkPgyUpdate();
                break;
            case R.id.title_back_ib:
                super.onBackPressed();
                break;
            default:
                break;
        }
    }

    public void checkPgyUpdate() {
        PgyUpdateManager.register(this,"com.synotor.app.wisdomcheck.Fileprovider", new UpdateManagerListener() {
            public void onUpdateAvailable(String result) {
                final AppBean appBean = getAppBeanFromString(result);
                // This is the framework android.app.AlertDialog rather than the support-library
                // one, and no cancelable flag is set, so back or an outside touch can dismiss this
                // dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(MyYinsiActivity.this);
                builder.setTitle("更新提示")
                        .setMessage("检测到您有新版本,请立即更新")
                        .setNegativeButton("确定",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        startDownloadTask(
                                                MyYinsiActivity.this,
                                                appBean.getDownloadURL());
                                    }
                                }).show();
            }

            public void onNoUpdateAvailable(){
                Toast.makeText(MyYinsiActivity.this, "已经是最新版本",
                        Toast.LENGTH_SHORT).show();
                PgyUpdateManager.unregister();
            }
        });
    }

    /**
     * Decides whether the server allows update checks. The result is true only when IsSuccess is
     * true, Result holds at least one record, and that record's power value equals "1". Every
     * other outcome, including a JSONException, leaves res false.
     */
    public class updateTask extends AsyncTask<Void, Void, Boolean> {
        protected Boolean doInBackground(Void... params) {
            Boolean res=false;
            try{
                DataWare dataWare=new DataWare();
                // The request uses an empty first string and the service key "isUpdate"; the
                // response is expected to carry IsSuccess and Result.
                JSONObject dataJo = dataWare.GetSaveDatas(MyYinsiActivity.this,"","isUpdate");
                Boolean ressuccess = dataJo.getBoolean("IsSuccess");
                Gson gson =new Gson();
                if (ressuccess){
                    JSONArray jsonArray = dataJo.getJSONArray("Result");
                    if(ressuccess){
                        if(jsonArray!=null&&jsonArray.length()>0){
                            // Only the first array element is parsed into a BasePowerSet with
                            // Gson; any later records have no effect on the result.
                            BasePowerSet powerSet = gson.fromJson(jsonArray.get(0).toString(), BasePowerSet.class);
                            // Putting the literal first means a missing power value simply
                            // compares false. For example, "1" gives true, while "0" or an empty
                            // string gives false.
                            if("1".equals(powerSet.getPowerValue())){
                                res=true;
                            }else {
                                res=false;
                            }
                        }else {
                            res=false;
                        }
                    }else {
                        res=false;
                    }
                }else {
                    res=false;
                }
            }catch (JSONException e) {
                e.printStackTrace();
            }
            return res;
        }
        /**
         * onPostExecute runs on the UI thread, so checkPgyUpdate can build its dialog directly.
         * success is never null because res starts as false.
         */
        protected void onPostExecute(final Boolean success) {
            if(success){
                checkPgyUpdate();
            }
        }

        protected void onCancelled() {

        }
    }

}
