/*
 * Shows a flow diagram whose file is chosen from the five values passed by the detail screen.
 * onCreate reads the extras, turning null into "", and then LoadGif calls distinguish to pick a
 * file name. LoadGif looks for a copy stored under external storage and either shows it with Glide
 * or downloads it from Config.URL + "wisdomcheck/" + name with downLoadTask, behind a progress
 * dialog. Names ending in ".gif" are shown animated, and other names as a static image fitted to
 * the view. The name lives in the field filename, which distinguish sets and both LoadGif and the
 * task read, so distinguish must run first.
 */
package com.synotor.app.wisdomcheck.activity.wuliu;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.synotor.app.wisdomcheck.config.Config;
import com.synotor.app.wisdomcheck.R;
import com.synotor.app.wisdomcheck.tools.LoadFile.DownLoadFile;
import com.synotor.app.wisdomcheck.utils.NetworkUtils;

import java.io.File;

import pl.droidsonroids.gif.GifImageView;

public class WuLiuGuidActivity extends AppCompatActivity implements View.OnClickListener {

    private WebView wuliu_guidpic= null;
    /**
     * filename is set only by distinguish.
     */
    private String KERNEL_TYPE,KERNEL_BIZ_TYPE,KERNEL_BIZ_MODEL_CODE,BEG_AREA,END_AREA,filename;
    private GifImageView gifImageView1;
    private ProgressDialog pd;
    /**
     * Kept so that onDestroy can cancel a download that is still running.
     */
    private downLoadTask task;
    private TextView tv_watch;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wuliu_guid);
        TextView title_tv = (TextView)findViewById(R.id.title_tv);
        title_tv.setText("卡口流向图");

        ImageButton title_back_ib = (ImageButton)findViewById(R.id.title_back_ib);
        title_back_ib.setVisibility(View.VISIBLE);
        title_back_ib.setOnClickListener(this);

        Intent intent = getIntent();
        // Null becomes "", so distinguish can call equals() on every field without a null check.
        KERNEL_TYPE = intent.getStringExtra("KERNEL_TYPE")==null?"":intent.getStringExtra("KERNEL_TYPE");
        KERNEL_BIZ_TYPE = intent.getStringExtra("KERNEL_BIZ_TYPE")==null?"":intent.getStringExtra("KERNEL_BIZ_TYPE");
        KERNEL_BIZ_MODEL_CODE = intent.getStringExtra("KERNEL_BIZ_MODEL_CODE")==null?"":intent.getStringExtra("KERNEL_BIZ_MODEL_CODE");
        BEG_AREA = intent.getStringExtra("BEG_AREA")==null?"":intent.getStringExtra("BEG_AREA");
        END_AREA = intent.getStringExtra("END_AREA")==null?"":intent.getStringExtra("END_AREA");

        gifImageView1 = (GifImageView) findViewById(R.id.gif1);
        // This call must follow the extra reads above, because distinguish uses those fields.
        LoadGif();


    }

    public void LoadGif(){
        // Creates the external storage root directory if it does not exist.
        String filePath = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/";
        File dir = new File(filePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Calling distinguish here sets filename, which the next line depends on. If this order
        // were reversed, filename would still be null and the path would end in "null".
        String downloadURL = Config.URL+"wisdomcheck/"+distinguish();

        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/MyDownLoad/ydcy/"+filename);
        // A stored copy is reused as it is, with no network request.
        if(file.exists()){
            if(filename.endsWith(".gif")){
                // DiskCacheStrategy.SOURCE makes Glide cache the original GIF data rather than a
                // transformed result.
                Glide.with(this)
                        .load(Uri.fromFile(file))
                        .asGif()
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(gifImageView1);
            }else{
                Glide.with(this)
                        .load(Uri.fromFile(file))
                        .fitCenter()
                        .into(gifImageView1);
            }

        }else{
            // The dialog cannot be cancelled by the user. It is closed only in onPostExecute or in
            // onDestroy.
            pd = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
            pd.setMessage("正在下载,请稍候......");
            pd.setCancelable(false);
            pd.setCanceledOnTouchOutside(false);
            //检查网络状态
            if (NetworkUtils.isNetworkAvailable(this)) {
                pd.show();
                (task = new downLoadTask(downloadURL)).execute();
            } else {
                Toast toast = Toast.makeText(this, "网络断开连接，请检查网络！",
                        Toast.LENGTH_SHORT);
                toast.show();
            }
        }
    }


    /**
     * 从服务器下载文件
     */

    private class downLoadTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * The full download URL built in LoadGif.
         */
        private final String realPath;

        downLoadTask(String path) {
            this.realPath = path;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            DownLoadFile d = new DownLoadFile();
            // Runs on the background thread. The result is taken as the success flag, and filename
            // is the name passed to the downloader.
            return d.download(realPath, filename);
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // The dialog is dismissed first, so it closes whatever the outcome.
            if (pd !=null && pd.isShowing()) {
                pd.dismiss();
            }

            if (success) {
                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/MyDownLoad/ydcy/"+filename);
                // onPostExecute looks at the same path LoadGif checks. If there is no file there
                // despite success, nothing is shown and no toast appears.
                if(file.exists()){
                    if(filename.endsWith(".gif")){
                        Glide.with(WuLiuGuidActivity.this)
                                .load(Uri.fromFile(file))
                                .asGif()
                                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                .into(gifImageView1);
                    }else{
                        Glide.with(WuLiuGuidActivity.this)
                                .load(Uri.fromFile(file))
                                .fitCenter()
                                .into(gifImageView1);
                    }

                }
            } else {
                Toast toast = Toast.makeText(WuLiuGuidActivity.this, "获取卡口流向图失败！",
                        Toast.LENGTH_SHORT);
                toast.show();

            }
        }

    }

    /**
     * The first matching branch wins, so the specific KA17/T01701 cases must stay ahead of the
     * general P cases with the same areas. For example, P, KA17, T01701, RG01, RG03 gives
     * gif_a1_b1.gif, while the same values with KA04 fall through to gif_a1_h1.gif. Both P
     * RG04→RG01 and Q RG04→RG01 map to gif_d2_a2.gif.
     */
    public String distinguish(){
        try {
            if(KERNEL_TYPE.equals("P") && KERNEL_BIZ_TYPE.equals("KA17") && KERNEL_BIZ_MODEL_CODE.equals("T01701")
                    && BEG_AREA.equals("RG01") && END_AREA.equals("RG03")){
                filename = "gif_a1_b1.gif";
            }else if(KERNEL_TYPE.equals("P") && KERNEL_BIZ_TYPE.equals("KA17") && KERNEL_BIZ_MODEL_CODE.equals("T01701") && BEG_AREA.equals("RG03") && END_AREA.equals("RG01")){
                filename = "gif_b2_a2.gif";
            }else if(KERNEL_TYPE.equals("P") && BEG_AREA.equals("RG01") && END_AREA.equals("RG03")){
                filename = "gif_a1_h1.gif";
            }else if(KERNEL_TYPE.equals("P") && BEG_AREA.equals("RG03") && END_AREA.equals("RG01")){
                filename = "gif_h2_a2.gif";
            }else if(KERNEL_TYPE.equals("P") && KERNEL_BIZ_TYPE.equals("KA18") && KERNEL_BIZ_MODEL_CODE.equals("T01801")
                    && BEG_AREA.equals("RG03") && END_AREA.equals("RG04")){
                // The ordering matters here too. P with RG03→RG04 reaches this branch only when
                // the type and model codes are KA18 and T01801.
                filename = "gif_ic1.gif";
            }else if(KERNEL_TYPE.equals("P") && KERNEL_BIZ_TYPE.equals("KA04")
                    && (KERNEL_BIZ_MODEL_CODE.equals("T0400") || KERNEL_BIZ_MODEL_CODE.equals("T0404")) && BEG_AREA.equals("RG03") && END_AREA.equals("RG04")){
                filename = "gif_ie1.gif";
            }else if(KERNEL_TYPE.equals("P") && BEG_AREA.equals("RG04") && END_AREA.equals("RG03")){
                filename = "gif_oe2.gif";
            }else if(KERNEL_TYPE.equals("P") && BEG_AREA.equals("RG04") && END_AREA.equals("RG01")){
                filename = "gif_d2_a2.gif";
            }else if(KERNEL_TYPE.equals("P") && BEG_AREA.equals("RG01") && END_AREA.equals("RG04")){
                filename = "gif_a1_h1_e1.gif";
            }else if(KERNEL_TYPE.equals("Q") && BEG_AREA.equals("RG01") && END_AREA.equals("RG02")){
                filename = "gif_ia1.gif";
            }else if(KERNEL_TYPE.equals("Q") && BEG_AREA.equals("RG02") && END_AREA.equals("RG01")){
                filename = "gif_oa2.gif";
            }else if(KERNEL_TYPE.equals("Q") && BEG_AREA.equals("RG03") && END_AREA.equals("RG02")){
                filename = "gif_oh2.gif";
            }else if(KERNEL_TYPE.equals("Q") && BEG_AREA.equals("RG02") && END_AREA.equals("RG03")){
                filename = "gif_ih1.gif";
            }else if(KERNEL_TYPE.equals("Q") && BEG_AREA.equals("RG04") && END_AREA.equals("RG02")){
                filename = "gif_od2.gif";
            }else if(KERNEL_TYPE.equals("Q") && BEG_AREA.equals("RG02") && END_AREA.equals("RG04")){
                filename = "gif_h1_e1.gif";
            }else if(KERNEL_TYPE.equals("Q") && BEG_AREA.equals("RG04") && END_AREA.equals("RG01")){
                filename = "gif_d2_a2.gif";
            }else{
                // This default covers any combination not listed above, including empty values
                // that came from missing extras.
                filename = "jingtaitu.jpg";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return filename;
    }

    @Override
    protected void onDestroy() {
        // A download still running when the screen goes (or is recreated) must not draw into it.
        if (task != null) {
            // cancel(false) does not interrupt the download. Once cancelled, AsyncTask calls
            // onCancelled instead of onPostExecute, so the result is not drawn into this screen.
            task.cancel(false);
        }
        if (pd != null) {
            // The dialog is closed here because onPostExecute will not run after the cancel.
            pd.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.title_back_ib://返回
                super.onBackPressed();
                break;
        }
    }
}
