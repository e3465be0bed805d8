/*
 * Shows one inspection declaration's base data in read-only text views, loads two attachment lists
 * into grids on request, and uploads camera photos into a third grid. The declaration fields are
 * copied once from Config.formData when the view is built. Each list click checks the network,
 * shows a blocking dialog, and starts an AsyncTask. The task fills its list and the shared
 * isSuccess flag in the background, then binds a grid or shows a toast in onPostExecute. A camera
 * result is uploaded on a plain thread, and the outcome is posted back through upLoadhand to
 * handleMessage, which updates the photo grid.
 */
package com.synotor.app.wisdomcheck.fragment.ydcheck;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.synotor.app.wisdomcheck.R;
import com.synotor.app.wisdomcheck.activity.ydcheck.MobileInsFormActivity;
import com.synotor.app.wisdomcheck.adapter.MyDownGridAdapter;
import com.synotor.app.wisdomcheck.adapter.MyUpGridAdapter;
import com.synotor.app.wisdomcheck.config.Config;
import com.synotor.app.wisdomcheck.domain.CiqmsDecl;
import com.synotor.app.wisdomcheck.domain.FollowDocumentOther;
import com.synotor.app.wisdomcheck.middle.DataWare;
import com.synotor.app.wisdomcheck.tools.LoadFile.CreateBmpFactory;
import com.synotor.app.wisdomcheck.tools.LoadFile.GraphicsBitmapUtils;
import com.synotor.app.wisdomcheck.tools.LoadFile.UploadFile;
import com.synotor.app.wisdomcheck.utils.NetworkUtils;
import com.synotor.app.wisdomcheck.utils.ToolUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 木质包装检疫处理子界面(基础数据)
 */
public class WoodBaseFragment extends Fragment implements Handler.Callback {
    /**
     * Read from Config.formData each time the view is built. When it is null, the text views keep
     * whatever the layout gives them.
     */
    private CiqmsDecl formData;

    /* 进出境货物木质包装检疫处理单 */
    private TextView fw_declNo, fw_bizType, fw_declGetNo, fw_declDate, fw_entName, fw_consignorCname;
    private TextView fw_goodsCname, fw_goodsQty, fw_containerModelQty, fw_despCountryName, fw_despPortName;
    private TextView fw_entryPortName, fw_carrierNoteNo, fw_splitbillladno, fw_checkOrgName, fw_orgName;
    private TextView fw_cueMessage, fw_ruleDetail, fw_consigneeCname, fw_woodPackageQty;

    /**
     * Taken from the "ItemNo" argument and sent as checkItemNo with each photo upload. The apsp
     * list query takes its item number from MobileInsFormActivity instead.
     */
    private String formItemNo;

    // ***************附件及照片***************
    private MyDownGridAdapter apspGridAdapter;
    private GridView apspGridview;
    private TextView apspDoctv;
    /**
     * One dialog reference shared by both list clicks and the photo upload. Each start replaces
     * it, and onPostExecute, handleMessage and onDestroy dismiss whichever dialog it currently
     * holds.
     */
    private ProgressDialog pd;
    /**
     * Rebuilt on every apsp query, empty on failure, and read in onPostExecute only after a true
     * result.
     */
    private ArrayList<FollowDocumentOther> apspDocData;

    private MyUpGridAdapter upadapter;
    private GridView upGridview; // 照片九宫格
    private TextView apsbDoctv;
    private MyDownGridAdapter apsbGridAdapter;
    private GridView apsbGridview;
    private ArrayList<FollowDocumentOther> apsbDocData;
    private CreateBmpFactory mCreateBmpFactory;
    /**
     * Built with this fragment as its callback, so messages from the upload thread reach
     * handleMessage on the looper of the thread that constructs the fragment.
     */
    final Handler upLoadhand = new Handler(this);
    /**
     * Created with one null entry. Within this class, successful uploads are inserted at index 0,
     * so that null entry stays last.
     */
    private List<Bitmap> viewList;
    private String filename;// 文件名
    /**
     * Each list task sets this field and returns it from doInBackground, so the last task to write
     * it decides the value.
     */
    private Boolean isSuccess;

    /** 当fragment被创建时候调用 第一步 */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment must be created with an arguments bundle. Without one, getArguments()
        // returns null and this line throws.
        formItemNo = getArguments().getString("ItemNo");
        /** 装载fragment的布局 */
        View rootView = inflater.inflate(R.layout.form_wood_base, container, false);

        formData = Config.formData;
        fw_declNo = (TextView) rootView.findViewById(R.id.fw_declNo);
        fw_bizType = (TextView) rootView.findViewById(R.id.fw_bizType);
        fw_declGetNo = (TextView) rootView.findViewById(R.id.fw_declGetNo);
        fw_declDate = (TextView) rootView.findViewById(R.id.fw_declDate);
        fw_entName = (TextView) rootView.findViewById(R.id.fw_entName);
        fw_consignorCname = (TextView) rootView.findViewById(R.id.fw_consignorCname);

        fw_goodsCname = (TextView) rootView.findViewById(R.id.fw_goodsCname);
        fw_goodsQty = (TextView) rootView.findViewById(R.id.fw_goodsQty);
        fw_containerModelQty = (TextView) rootView.findViewById(R.id.fw_containerModelQty);
        fw_despCountryName = (TextView) rootView.findViewById(R.id.fw_despCountryName);
        fw_despPortName = (TextView) rootView.findViewById(R.id.fw_despPortName);

        fw_entryPortName = (TextView) rootView.findViewById(R.id.fw_entryPortName);
        fw_carrierNoteNo = (TextView) rootView.findViewById(R.id.fw_carrierNoteNo);
        fw_splitbillladno = (TextView) rootView.findViewById(R.id.fw_splitbillladno);
        fw_checkOrgName = (TextView) rootView.findViewById(R.id.fw_checkOrgName);
        fw_orgName = (TextView) rootView.findViewById(R.id.fw_orgName);

        fw_cueMessage = (TextView) rootView.findViewById(R.id.fw_cueMessage);
        fw_ruleDetail = (TextView) rootView.findViewById(R.id.fw_ruleDetail);
        fw_consigneeCname = (TextView) rootView.findViewById(R.id.fw_consigneeCname);

        apsbDoctv = (TextView) rootView.findViewById(R.id.apsbDoctv);
        apsbGridview = (GridView) rootView.findViewById(R.id.apsbGridview);
        apsbDoctv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network is checked before anything else. When it is down, only a toast is
                // shown and no dialog or task starts.
                boolean isconnected = NetworkUtils.isNetworkAvailable(getActivity());
                if (isconnected) {
                    pd = new ProgressDialog(getActivity(), AlertDialog.THEME_HOLO_LIGHT);
                    pd.setMessage("正在获取附件列表，请稍后......");
                    // The dialog cannot be cancelled by back or an outside touch, so it stays
                    // until onPostExecute dismisses it.
                    pd.setCancelable(false);
                    pd.setCanceledOnTouchOutside(false);
                    pd.show();
                    // Each click starts a new task instance, because an AsyncTask can be executed
                    // only once.
                    new getApsbDocUrlTask().execute();
                } else {
                    Toast toast = Toast.makeText(getActivity(), "网络断开连接，请检查网络！", Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
        });

        apspDoctv = (TextView) rootView.findViewById(R.id.apspDoctv);
        apspGridview = (GridView) rootView.findViewById(R.id.apspGridview);
        apspDoctv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isconnected = NetworkUtils.isNetworkAvailable(getActivity());
                if (isconnected) {
                    pd = new ProgressDialog(getActivity(), AlertDialog.THEME_HOLO_LIGHT);
                    pd.setMessage("正在获取附件列表，请稍后......");

                    pd.setCancelable(false);
                    pd.setCanceledOnTouchOutside(false);
                    pd.show();
                    new getApspDocUrlTask().execute();
                } else {
                    Toast toast = Toast.makeText(getActivity(), "网络断开连接，请检查网络！", Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
        });
        // ************照片****************
        mCreateBmpFactory = new CreateBmpFactory(this);
        upGridview = (GridView) rootView.findViewById(R.id.upGridview);
        // 照片
        if (Config.flag.equals("ZH") || Config.flag.equals("RQ")) {
            upGridview.setVisibility(View.GONE);
        } else {
            upGridview.setVisibility(View.VISIBLE);
        }
        viewList = new ArrayList<Bitmap>();
        // The adapter gets this one null entry before any photo exists, so the grid has one cell
        // from the start.
        viewList.add(null);
        upadapter = new MyUpGridAdapter(getActivity(), viewList, mCreateBmpFactory);
        upGridview.setAdapter(upadapter);

        // 填充报检单信息
        if (formData != null) {
            fw_declNo.setText(formData.getDeclNo());
            fw_bizType.setText(formData.getBizType());
            fw_declGetNo.setText(formData.getDeclGetNo());
            fw_declDate.setText(formData.getDeclDate());
            fw_entName.setText(formData.getEntName());
            fw_consignorCname.setText(formData.getConsignorCname());

            fw_goodsCname.setText(formData.getGoodsCname());
            fw_goodsQty.setText(formData.getGoodsQty());
            fw_containerModelQty.setText(formData.getContainerModelQty());
            fw_despCountryName.setText(formData.getDespCountryName());
            fw_despPortName.setText(formData.getDespPortName());

            fw_entryPortName.setText(formData.getEntryPortName());
            fw_carrierNoteNo.setText(formData.getCarrierNoteNo());
            fw_splitbillladno.setText(formData.getSplitbillladno());
            fw_checkOrgName.setText(formData.getCheckOrgName());
            fw_orgName.setText(formData.getOrgName());

            fw_cueMessage.setText(formData.getCueMessage());
            fw_ruleDetail.setText(formData.getRuleDetail());
            fw_consigneeCname.setText(formData.getConsigneeCname());
        }
        return rootView;
    }

    /** 宿主Activity创建完成后调用 第二步 */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /** An upload or list still running when the screen goes closes its dialog here, while its window is still there. */
    @Override
    public void onDestroy() {
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Decides success by msg.obj alone, not by msg.what. For example, obtainMessage(0, bmp)
     * inserts bmp, while obtainMessage(-1, null) only shows the failure toast. It returns false.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }

        if (msg.obj != null) {
            viewList.add(0, (Bitmap) msg.obj);
            upadapter.notifyDataSetChanged();
            // Uses the application context taken from the grid's view rather than getActivity().
            Toast.makeText(upGridview.getContext().getApplicationContext(), "图片上传成功！", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(upGridview.getContext().getApplicationContext(), "图片上传失败！", Toast.LENGTH_SHORT).show();
        }

        return false;
    }

    /**
     * 摄相头interface
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The path is resolved from the request and result codes, then decoded. The upload starts
        // only when a bitmap results.
        final String picPath = mCreateBmpFactory.getBitmapFilePath(requestCode, resultCode, data);

        final Bitmap bmp = mCreateBmpFactory.getBitmapByOpt(picPath);

        // 获取图片文件名
        filename = ToolUtils.getPicTypeName();
        if (bmp != null) {
            pd = new ProgressDialog(getActivity(), AlertDialog.THEME_HOLO_LIGHT);
            pd.setMessage("正在上传图片，请稍后......");

            pd.setCancelable(false);
            pd.setCanceledOnTouchOutside(false);
            pd.show();
            // 直接保存成功后上传到服务器上
            new Thread() {
                @Override
                public void run() {
                    byte[] photodata = GraphicsBitmapUtils.Bitmap2Bytes(bmp);
                    UploadFile uploadFile = new UploadFile(Config.UPLOADURL);

                    // These three parameters go with the photo bytes. declNo is the number the screen
                    // was opened for (formData may be null), checkItemNo the fragment's own ItemNo.
                    Map parameters = new HashMap<String, String>();
                    parameters.put("declNo", MobileInsFormActivity.formDeclNo);
                    parameters.put("checkItemNo", formItemNo);
                    parameters.put("fdName", filename);
                    // Stays false when defaultUploadMethod throws an IOException, so the failure
                    // message is sent.
                    Boolean isUploadSuccess = false;
                    try {
                        isUploadSuccess = uploadFile.defaultUploadMethod(photodata, filename, parameters);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (isUploadSuccess) {
                        // The bitmap travels as msg.obj, and handleMessage adds it to the grid
                        // only on this path.
                        upLoadhand.obtainMessage(0, bmp).sendToTarget();
                    } else {
                        upLoadhand.obtainMessage(-1, null).sendToTarget();
                    }
                }
            }.start();
        }
        // The superclass is called for every result, whether or not an upload started.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Queries the apsp attachment list by declaration and item number through DataWare's
     * "queryApspDoc" call, parses each element with Gson, and binds the list to apspGridview.
     */
    private class getApspDocUrlTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                JSONObject pa = new JSONObject();

                // Both values come from static fields of MobileInsFormActivity and are sent as one
                // JSON string.
                pa.put("declNo", MobileInsFormActivity.formDeclNo);
                pa.put("checkItemNo", MobileInsFormActivity.formItemNo);
                Gson gson = new Gson();
                DataWare dataware = new DataWare();
                JSONObject dataJo = dataware.GetSaveDatas(getActivity(), pa.toString(), "queryApspDoc");
                // getBoolean throws a JSONException when "success" is missing. The catch then sets
                // isSuccess to false.
                Boolean ressuccess = dataJo.getBoolean("success");
                JSONArray jsonArray = null;

                if (ressuccess) {
                    jsonArray = dataJo.getJSONArray("data");
                    isSuccess = true;
                } else {
                    isSuccess = false;
                }

                // A failed response still leaves an empty list; one without a data array throws and
                // is reported as a failure.
                if (ressuccess && jsonArray != null) {

                    apspDocData = new ArrayList<FollowDocumentOther>();
                    // Elements that Gson turns into null are skipped. For example, three elements
                    // with one parsing to null leave two documents.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        FollowDocumentOther document = gson.fromJson(jsonArray.get(i).toString(), FollowDocumentOther.class);

                        if (document != null) {
                            apspDocData.add(document);
                        }
                    }

                } else {
                    apspDocData = new ArrayList<FollowDocumentOther>();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                isSuccess = false;
            }
            return isSuccess;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // The dialog is closed before any result check, so it closes on success, an empty list
            // and failure alike.
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }
            if (Boolean.TRUE.equals(success)) {
                // Both tasks write the shared isSuccess field. A JSONException sets it false, so an
                // unreadable reply takes the failure branch.
                if (apspDocData.size() > 0) {
                    // The shared download directory under external storage is cleared before a
                    // non-empty list is bound. Since the apsb task clears the same path, loading
                    // either list removes files saved from the other.
                    String dirName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MyDownLoad/ydcy/";
                    ToolUtils.deleteFile(dirName); // 存储路径
                    apspGridAdapter = new MyDownGridAdapter(apspGridview.getContext(), apspDocData);
                    apspGridview.setAdapter(apspGridAdapter);
                } else {
                    // A true result with zero documents shows this toast and leaves any earlier
                    // adapter on the grid.
                    Toast toast = Toast.makeText(apspGridview.getContext(), "没有附件哦！", Toast.LENGTH_SHORT);
                    toast.show();
                }
            } else {
                Toast toast = Toast.makeText(apspGridview.getContext(), "获取附件失败！", Toast.LENGTH_SHORT);
                toast.show();
            }
        }
    }

    /**
     * Works like the apsp task, except that it queries "queryApsbDoc" through GetSaveByNo with the
     * declaration number alone, and it fills apsbDocData and apsbGridview.
     */
    private class getApsbDocUrlTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                Gson gson = new Gson();
                DataWare dataware = new DataWare();
                JSONObject dataJo = dataware.GetSaveByNo(getActivity(), MobileInsFormActivity.formDeclNo, "queryApsbDoc");
                Boolean ressuccess = dataJo.getBoolean("success");
                JSONArray jsonArray = null;

                if (ressuccess) {
                    // A true "success" with no "data" array throws here, and the catch reports the
                    // query as a failure.
                    jsonArray = dataJo.getJSONArray("data");
                    isSuccess = true;
                } else {
                    isSuccess = false;
                }

                if (ressuccess && jsonArray != null) {

                    // Rebuilt on every call, so a second load replaces the earlier list instead of
                    // appending to it.
                    apsbDocData = new ArrayList<FollowDocumentOther>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        FollowDocumentOther document = gson.fromJson(jsonArray.get(i).toString(), FollowDocumentOther.class);

                        if (document != null) {
                            apsbDocData.add(document);
                        }
                    }

                } else {
                    apsbDocData = new ArrayList<FollowDocumentOther>();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                isSuccess = false;
            }
            return isSuccess;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }
            // Boolean.TRUE.equals also treats a null result as a failure.
            if (Boolean.TRUE.equals(success)) {
                if (apsbDocData.size() > 0) {
                    String dirName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MyDownLoad/ydcy/";
                    ToolUtils.deleteFile(dirName); // 存储路径
                    // A new adapter is set each time, so the grid shows only the documents from
                    // this reply.
                    apsbGridAdapter = new MyDownGridAdapter(apsbGridview.getContext(), apsbDocData);
                    apsbGridview.setAdapter(apsbGridAdapter);
                } else {
                    Toast toast = Toast.makeText(apsbGridview.getContext(), "没有附件哦！", Toast.LENGTH_SHORT);
                    toast.show();
                }
            } else {
                Toast toast = Toast.makeText(apsbGridview.getContext(), "获取附件失败！", Toast.LENGTH_SHORT);
                toast.show();
            }
        }
    }

}
