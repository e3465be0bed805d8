/*
 * Shows the details of one record, identified by the KernelNo passed in the intent, and for most
 * flags also its track history. onCreate reads the extras, picks a layout by flag and binds the
 * views, then starts background tasks. GetDataTask loads the header through DataWare
 * ("gatquerybykernelno") and setData fills the text fields from it. GetTrackTask, skipped for
 * "HWCX", loads the "track" list into the list view. For "lightCar" with user type "0", a QR
 * bitmap is built once and shown both as a thumbnail and in an enlarged popup. The tasks pass
 * their results and errors back through the fields logiGatHead, dataList, isSuccess and msg, which
 * are written on the background thread and read in onPostExecute.
 */
package com.synotor.app.wisdomcheck.activity.wuliu;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.synotor.app.wisdomcheck.R;
import com.synotor.app.wisdomcheck.activity.BaseActivity;
import com.synotor.app.wisdomcheck.adapter.WuLiuGuideAdapter;
import com.synotor.app.wisdomcheck.config.Config;
import com.synotor.app.wisdomcheck.domain.ExamTime;
import com.synotor.app.wisdomcheck.domain.LogiGatHead;
import com.synotor.app.wisdomcheck.middle.DataWare;
import com.synotor.app.wisdomcheck.tools.zxing.BitmapUtil;
import com.synotor.app.wisdomcheck.utils.ScreenUtils;
import com.synotor.app.wisdomcheck.utils.ToolUtils;
import com.synotor.app.wisdomcheck.view.MyPopupWindow;
import com.google.gson.Gson;
import com.google.zxing.WriterException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WuLiuDetailActivity extends BaseActivity implements View.OnClickListener {

    public TextView tv_wuliu_carid,tv_wuliu_declno,tv_wuliu_fangxiang,tv_wuliu_date,tv_wuliu_mode,tv_wuliu_wt,tv_wuliu_pack,tv_wuliu_mainitem,tv_wuliu_container,tv_wuliu_guide;
    private ListView lv_wl;
    private WuLiuGuideAdapter adapter;
    public RelativeLayout rl_see;
    public LinearLayout ll_wuliu_guide,ll_wuliu_qrcode;
    public ImageView tv_wuliu_qrcode;
    /**
     * Null until GetDataTask runs. That task replaces it, and both setData and the rl_see click
     * read it.
     */
    private LogiGatHead logiGatHead;
    /**
     * Error text used for the toast. Both tasks write it, so it holds whichever message was
     * written last.
     */
    private String msg="";
    /**
     * GetTrackTask appends to this list, and the same list is handed to the adapter.
     */
    private List<ExamTime> dataList = new ArrayList<>();
    private String guids = "";
    /**
     * Only GetTrackTask sets this, and only its onPostExecute reads it.
     */
    private Boolean isSuccess=true;
    /**
     * The flag picks the layout and which tasks run. Of its values, "HWCX", "lightCar" and "goods"
     * are checked. Any other value gets the full layout with the QR section left as the layout
     * defines it.
     */
    private String KernelNo,flag="",qrCode;
    /**
     * Stays null if QR encoding fails. In that case both the thumbnail and the popup are given a
     * null bitmap.
     */
    private Bitmap bitqrcode=null;
    /**
     * Kept so that a tap while the popup is already showing does not open a second one.
     */
    private MyPopupWindow mPopupWindow = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.setBrightness(this, 210);
        Intent intent = getIntent();
        // Missing extras become "", so the equals() calls below can never be made on null.
        KernelNo = intent.getStringExtra("KernelNo")==null?"":intent.getStringExtra("KernelNo");
        flag = intent.getStringExtra("flag")==null?"":intent.getStringExtra("flag");
        qrCode = intent.getStringExtra("qrCode")==null?"":intent.getStringExtra("qrCode");
        // The layout must be set before findViewById, because the view lookups search the layout
        // inflated here.
        if(flag.equals("HWCX")){
            setContentView(R.layout.wuliu_detail_old);
        }else{
            setContentView(R.layout.wuliu_detail);
        }
        findViewById();
        if(flag.equals("HWCX")){
            // For "HWCX" only the header is loaded, because its layout hides the guide section.
            new GetDataTask().execute();
        }else{
            // With the default serial executor of AsyncTask.execute, these two tasks run one after
            // the other on the same background thread, with the track task first.
            new GetTrackTask().execute();
            new GetDataTask().execute();
        }
    }


    /**
     * 初始化控件
     */
    private void findViewById() {
        TextView title_tv = (TextView)findViewById(R.id.title_tv);
        title_tv.setText("物流详情");

        ImageButton title_back_ib = (ImageButton)findViewById(R.id.title_back_ib);
        title_back_ib.setVisibility(View.VISIBLE);
        title_back_ib.setOnClickListener(this);

        tv_wuliu_carid = (TextView) this.findViewById(R.id.tv_wuliu_carid);
        tv_wuliu_declno = (TextView) this.findViewById(R.id.tv_wuliu_declno);
        tv_wuliu_fangxiang = (TextView) this.findViewById(R.id.tv_wuliu_fangxiang);
        tv_wuliu_date = (TextView) this.findViewById(R.id.tv_wuliu_date);
        tv_wuliu_qrcode = (ImageView) this.findViewById(R.id.tv_wuliu_qrcode);
        tv_wuliu_guide = (TextView) this.findViewById(R.id.tv_wuliu_guide);
        tv_wuliu_mode = (TextView) this.findViewById(R.id.tv_wuliu_mode);
        tv_wuliu_wt = (TextView) this.findViewById(R.id.tv_wuliu_wt);
        tv_wuliu_pack = (TextView) this.findViewById(R.id.tv_wuliu_pack);
        tv_wuliu_mainitem = (TextView) this.findViewById(R.id.tv_wuliu_mainitem);
        tv_wuliu_container = (TextView) this.findViewById(R.id.tv_wuliu_container);
        ll_wuliu_guide = (LinearLayout) this.findViewById(R.id.ll_wuliu_guide);
        lv_wl = (ListView) this.findViewById(R.id.lv_wl);
        rl_see = (RelativeLayout) this.findViewById(R.id.rl_see);
        ll_wuliu_qrcode = (LinearLayout) this.findViewById(R.id.ll_wuliu_qrcode);
        // The guide section is hidden for "HWCX". The other flags only decide whether the QR
        // section is shown.
        if(flag.equals("HWCX")){
            ll_wuliu_guide.setVisibility(View.GONE);
        }else {
            if(flag.equals("lightCar")) {
                // Only users of type "0" see the QR code. All other users, and every other flag
                // such as "goods", have the section hidden or left unchanged.
                if (Config.user.getUSER_TYPE().equals("0")) {
                    ll_wuliu_qrcode.setVisibility(View.VISIBLE);
                    // 根据二维码内容生成带图标的二维码图片
                    try {
                        // Encodes the qrCode extra with the app icon embedded. A WriterException
                        // is only logged, which leaves bitqrcode null.
                        bitqrcode = BitmapUtil.createQRCodeIco(qrCode,
                                BitmapFactory.decodeResource(getResources(), R.mipmap.icon));
                    } catch (WriterException e) {
                        e.printStackTrace();
                    }
                    tv_wuliu_qrcode.setImageBitmap(bitqrcode);
                    tv_wuliu_qrcode.setOnClickListener(this);
                } else {
                    ll_wuliu_qrcode.setVisibility(View.GONE);
                }
            }else if(flag.equals("goods")) {
                ll_wuliu_qrcode.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置详情
     */
    private void setData() {
        // Runs only from GetDataTask.onPostExecute on the UI thread, after logiGatHead has been
        // replaced. Fields that are null in the response are shown as empty text.
        tv_wuliu_carid.setText(logiGatHead.getVEH_NO());
        tv_wuliu_declno.setText(logiGatHead.getKERNEL_NO());
        tv_wuliu_fangxiang.setText(logiGatHead.getI_E_FLAG());
        tv_wuliu_date.setText(logiGatHead.getMESSAGE_DATE());
        tv_wuliu_mode.setText(logiGatHead.getKERNEL_BIZ_MODE());
        tv_wuliu_wt.setText(logiGatHead.getTOTAL_WT());
        tv_wuliu_pack.setText(logiGatHead.getTOTAL_PACK_NO());
        // Joins the two container numbers. For example, F "A1" and A "B2" give "A1,B2", only F
        // "A1" gives "A1", and neither gives "".
        String container = "";
        if(logiGatHead.getF_CONTA_NO() != null && logiGatHead.getA_CONTA_NO() != null){
            container += logiGatHead.getF_CONTA_NO() +"," + logiGatHead.getA_CONTA_NO();
        }else if(logiGatHead.getF_CONTA_NO() != null){
            container += logiGatHead.getF_CONTA_NO();
        }else if(logiGatHead.getA_CONTA_NO() != null){
            container += logiGatHead.getA_CONTA_NO();
        }
        tv_wuliu_container.setText(container);

        //用户类型为0时屏蔽主要货物名称
        if(Config.user.getUSER_TYPE().equals("0") && !ToolUtils.isNullOrEmpty(logiGatHead.getMAIN_ITEMS())){
            tv_wuliu_mainitem.setText("***");
        }else{
            tv_wuliu_mainitem.setText(logiGatHead.getMAIN_ITEMS());
        }

    }

    /**
     *点击事件
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.title_back_ib://返回
                super.onBackPressed();
                break;
            case R.id.rl_see://查看
                // These extra keys must match what WuLiuGuidActivity reads. Note that the
                // KERNEL_BIZ_MODEL_CODE key carries getKERNEL_BIZ_MODE_CODE().
                Intent intent = new Intent();
                intent.putExtra("KERNEL_TYPE", logiGatHead.getKERNEL_TYPE());
                intent.putExtra("KERNEL_BIZ_TYPE", logiGatHead.getKERNEL_BIZ_TYPE());
                intent.putExtra("KERNEL_BIZ_MODEL_CODE", logiGatHead.getKERNEL_BIZ_MODE_CODE());
                intent.putExtra("BEG_AREA", logiGatHead.getBEG_AREA());
                intent.putExtra("END_AREA", logiGatHead.getEND_AREA());
                intent.setClass(WuLiuDetailActivity.this,WuLiuGuidActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_wuliu_qrcode://查看大图
                popwindow();
                break;
        }
    }

    /**
     * 查看大图
     */
    public void popwindow() {
        // A new popup is built only when none exists or the previous one has been dismissed.
        if(mPopupWindow==null || !mPopupWindow.isShowing()){
            View picview = getLayoutInflater().inflate(R.layout.lookpic_view, null);
            ImageView image = (ImageView)picview.findViewById(R.id.big_pic);
            ViewGroup.LayoutParams para = image.getLayoutParams();
            // Makes a square image. For example, if getDeviceSmallWidth returns 360, each side is
            // 360*2-30 = 690.
            para.width = ScreenUtils.getDeviceSmallWidth(this)*2 - 30;
            para.height = para.width;
            image.setLayoutParams(para);
            image.setImageBitmap(bitqrcode);

            // The popup fills the screen, so every touch reaches the interceptor below.
            mPopupWindow = new MyPopupWindow(picview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mPopupWindow.setFocusable(true);
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
            mPopupWindow.setDarkStyle(-1);
            mPopupWindow.setDarkColor(Color.parseColor("#a0000000"));
            mPopupWindow.resetDarkPosition();
            mPopupWindow.darkFillScreen();
            //添加触摸事件监听
            mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    mPopupWindow.dismiss();
                    return true;
                }
            });
            mPopupWindow.showAtLocation(picview, Gravity.CENTER, 0, 0);
        }
    }

    /** 返回明细数据 */
    private class GetDataTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            Boolean res = true;
            try {
                Gson gson = new Gson();
                DataWare dataWare = new DataWare();
                Map<String, String> pa = new HashMap<>();
                pa.put("KernelNo",KernelNo);
                // The response must contain IsSuccess, plus Result or Message. A missing key
                // throws JSONException, which is caught below.
                JSONObject result = dataWare.GetSaveById(WuLiuDetailActivity.this, pa, Config.user.getTonken(), "gatquerybykernelno");

                Boolean ressuccess = result.getBoolean("IsSuccess");
                // The header is reset before the check, so a failure or an empty Result leaves an
                // empty header rather than null.
                logiGatHead = new LogiGatHead();
                if (ressuccess) {
                    String data = result.getString("Result");
                    // An empty Result still counts as success, so setData then shows the empty
                    // header's values.
                    if (!ToolUtils.isNullOrEmpty(data)) {
                        logiGatHead = gson.fromJson(data, LogiGatHead.class);
                    }
                    res = true;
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

            // Runs on the UI thread, so it is safe to touch the views here.
            if (success) {
                setData();
            } else {
                Toast toast = Toast.makeText(WuLiuDetailActivity.this, msg,
                        Toast.LENGTH_SHORT);
                toast.show();
            }
        }
    }

    /** 返回物流轨迹数据 */
    private class GetTrackTask extends AsyncTask<Void, Void, List<ExamTime>> {

        @Override
        protected List<ExamTime> doInBackground(Void... params) {
            try {
                Gson gson = new Gson();
                DataWare dataWare = new DataWare();
                Map<String, String> pa = new HashMap<>();
                pa.put("KernelNo",KernelNo);
                JSONObject result = dataWare.GetSaveById(WuLiuDetailActivity.this, pa, Config.user.getTonken(), "track");

                if (result.getBoolean("IsSuccess")) {
                    JSONArray jsonArray = result.getJSONArray("Result");

                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each array element is turned back into a JSON string and parsed by
                            // Gson. Elements that parse to null are skipped.
                            ExamTime examTime = gson.fromJson(jsonArray.get(i).toString(), ExamTime.class);
                            if (examTime != null) {
                                dataList.add(examTime);
                            }

                        }

                    }
                    isSuccess = true;

                } else {
                    msg = result.getString("Message");
                    isSuccess = false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                isSuccess = false;
                msg = "数据解析异常:" + e.getMessage();
            }
            // The list is returned even on failure. onPostExecute decides what to do by isSuccess,
            // not by the list.
            return dataList;
        }

        @Override
        protected void onPostExecute(List<ExamTime> datas) {

            if (isSuccess) {
                // An empty but successful result hides the list and shows "暂无" in its place.
                if(datas.size()!=0){
                    // 数据源
                    adapter = new WuLiuGuideAdapter(WuLiuDetailActivity.this,datas);
                    lv_wl.setAdapter(adapter);
                }else{
                    lv_wl.setVisibility(View.GONE);
                    tv_wuliu_guide.setVisibility(View.VISIBLE);
                    tv_wuliu_guide.setText("暂无");
                }

            } else {
                Toast toast = Toast.makeText(WuLiuDetailActivity.this, msg,
                        Toast.LENGTH_SHORT);
                toast.show();
            }
        }
    }

}
