/*
 * Shows the app-recommendation screen with the installed version name, and runs an update check
 * through PgyUpdateManager when that version text is tapped. onCreate routes both the back arrow
 * and the version label to the one onClick handler. checkPgyUpdate registers a listener with two
 * outcomes. If a newer build exists, it shows a dialog whose single button starts the download;
 * otherwise it shows a toast saying the app is current. Both outcomes unregister the manager
 * afterwards.
 */
package com.synotor.app.wisdomcheck.activity.my;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.synotor.app.wisdomcheck.R;
import com.synotor.app.wisdomcheck.utils.ToolUtils;
import com.pgyersdk.javabean.AppBean;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;

public class MyYingyongActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView tv_version;
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_yingyong);
        TextView tv_title = (TextView)findViewById(R.id.title_tv);
        tv_title.setText("应用推荐");
        ImageButton title_back_ib = (ImageButton)findViewById(R.id.title_back_ib);
        title_back_ib.setVisibility(View.VISIBLE);
        title_back_ib.setOnClickListener(this);
        tv_version = (TextView)findViewById(R.id.tv_version);
        // The label is a fixed prefix followed by whatever name ToolUtils.getVersionName returns
        // for this context.
        tv_version.setText("版本信息:"+ ToolUtils.getVersionName(this));
        tv_version.setOnClickListener(this);
    }
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_version:
                checkPgyUpdate();
                break;
            case R.id.title_back_ib:
                // The title-bar back arrow gets the same handling as the system back key.
                super.onBackPressed();
                break;
            default:
                break;
        }
    }

    public void checkPgyUpdate() {
        // The activity is passed together with a provider authority string that the SDK needs for
        // handling the downloaded package.
        PgyUpdateManager.register(this,"com.synotor.app.wisdomcheck.Fileprovider", new UpdateManagerListener() {
            public void onUpdateAvailable(String result) {
                // result is the SDK's description of the new build; it is turned into an AppBean
                // so the dialog button can read its download URL later.
                final AppBean appBean = getAppBeanFromString(result);
                AlertDialog.Builder builder = new AlertDialog.Builder(MyYingyongActivity.this);
                // The dialog offers a single button and cannot be cancelled, so the only way to
                // close it is to start the download.
                builder.setTitle("更新提示")
                        .setMessage("检测到您有新版本,请立即更新")
                        .setNegativeButton("确定",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        startDownloadTask(
                                                MyYingyongActivity.this,
                                                appBean.getDownloadURL());
                                    }
                                }).setCancelable(false).show();
                builder.setCancelable(false);
                // Unregistering after each answer lets a later tap register a fresh listener and
                // run a new check.
                PgyUpdateManager.unregister();
            }

            public void onNoUpdateAvailable(){
                Toast.makeText(MyYingyongActivity.this, "已经是最新版本",
                        Toast.LENGTH_SHORT).show();
                PgyUpdateManager.unregister();
            }
        });
    }
}
