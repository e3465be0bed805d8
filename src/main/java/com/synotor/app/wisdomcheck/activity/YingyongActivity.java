/*
 * Shows an app-info screen whose version label runs a pgyer update check and whose close icon
 * finishes the activity. checkPgyUpdate registers a listener that either offers a non-cancelable
 * dialog whose single button starts the download, or shows a toast that the app is current. Each
 * answer unregisters the check, and onDestroy unregisters one still pending.
 */
package com.synotor.app.wisdomcheck.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.synotor.app.wisdomcheck.R;
import com.synotor.app.wisdomcheck.utils.ToolUtils;
import com.pgyersdk.javabean.AppBean;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;

public class YingyongActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView iv_close;
    private TextView tv_version;

    private LinearLayout ll_image;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuijian);

        iv_close = findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);

        ll_image = findViewById(R.id.ll_image);

        tv_version = (TextView) findViewById(R.id.tv_version);
        tv_version.setText("版本信息:" + ToolUtils.getVersionName(this));

        tv_version.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Only the version label and the close icon are handled; other views fall through to
        // default.
        switch (v.getId()) {

            case R.id.tv_version:
                checkPgyUpdate();
                break;
            case R.id.iv_close:
                finish();
                break;

            default:
                break;
        }

    }

    /**
     * The registration is released as soon as either answer arrives, so each tap starts a fresh
     * check instead of leaving one registered.
     */
    public void checkPgyUpdate() {

        PgyUpdateManager.register(this, "com.synotor.app.wisdomcheck.Fileprovider",new UpdateManagerListener() {

            @Override
            public void onUpdateAvailable(String result) {
                // Parses the result string into an AppBean whose download URL the dialog button
                // uses.
                final AppBean appBean = getAppBeanFromString(result);

                AlertDialog.Builder builder = new AlertDialog.Builder(YingyongActivity.this);
                // setCancelable(false) on the builder before show stops back or an outside tap
                // from dismissing the dialog, so its one button, which always starts the download,
                // is the only way out.
                builder.setTitle("更新提示").setMessage("检测到您有新版本,请立即更新")
                        .setNegativeButton(
                                "确定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        startDownloadTask(YingyongActivity.this, appBean.getDownloadURL());
                                    }
                                }).setCancelable(false).show();

                builder.setCancelable(false);
                PgyUpdateManager.unregister();//取消蒲公英检测更新
            }



            @Override
            public void onNoUpdateAvailable() {
                Toast.makeText(YingyongActivity.this, "已经是最新版本", Toast.LENGTH_SHORT).show();
                //取消蒲公英检测更新
                PgyUpdateManager.unregister();
            }


        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A check still waiting for its answer would show its dialog on this closed screen.
        PgyUpdateManager.unregister();
    }
}
