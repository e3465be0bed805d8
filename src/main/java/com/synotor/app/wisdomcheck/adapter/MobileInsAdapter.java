/*
 * Shows a list of declaration records as rows, each with its fields, an action button chosen by
 * the adapter's flag, and a grid of check-item tiles laid out three per row. Tapping the
 * declaration number runs GetInfoTask, which fetches the full record through DataWare, stores it
 * in Config.mData and opens MobileInsDetailActivity. The row button either submits the record at
 * once or opens a popup to pick check items; both paths run OneKeyTask, which removes the record
 * from the list on success. Tapping a tile opens MobileInsFormActivity for that item. The tasks
 * report failure through the shared msg field.
 */
package com.synotor.app.wisdomcheck.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.synotor.app.wisdomcheck.R;
import com.synotor.app.wisdomcheck.activity.ydcheck.MobileInsDetailActivity;
import com.synotor.app.wisdomcheck.activity.ydcheck.MobileInsFormActivity;
import com.synotor.app.wisdomcheck.config.Config;
import com.synotor.app.wisdomcheck.domain.CiqmsDecl;
import com.synotor.app.wisdomcheck.domain.DeclCheckItemList;
import com.synotor.app.wisdomcheck.middle.DataWare;
import com.synotor.app.wisdomcheck.other.MyMobileInsInterface;
import com.synotor.app.wisdomcheck.utils.ConfigUtils;
import com.synotor.app.wisdomcheck.utils.ScreenUtils;
import com.synotor.app.wisdomcheck.utils.ToolUtils;
import com.synotor.app.wisdomcheck.view.MyPopupWindow;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Binds CiqmsDecl rows and runs the network tasks for them; the list passed in is held directly
 * and shrinks as records are submitted.
 */
public class MobileInsAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * Set by showDeclInfo and cleared in GetInfoTask.onPostExecute once the fetch finishes.
     */
    private GetInfoTask getinfoTask=null;
    private ProgressDialog pd;
    private CiqmsDecl ciqmsDecl;
    /**
     * Error text written by a background task in doInBackground and shown by the same task's
     * onPostExecute, so each failure overwrites the last one.
     */
    private String msg="";
    private List<CiqmsDecl> mData = new ArrayList<>();
    private Context context;
    private MyMobileInsInterface listener;
    /**
     * Null whenever no manual-check popup is open; closePopwindow resets it so the next
     * showPopwindow builds a fresh one.
     */
    private MyPopupWindow mPopupWindow = null;
    private String flag;

    public MobileInsAdapter(Context context,List<CiqmsDecl> mData,MyMobileInsInterface listener,String flag){
        this.mData = mData;
        this.context = context;
        this.listener=listener;
        this.mInflater = LayoutInflater.from(context);
        this.flag = flag;
    }

    /**
     * Same as the four-argument constructor but leaves listener null.
     */
    public MobileInsAdapter(Context context,List<CiqmsDecl> mData,String flag){
        this.mData = mData;
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.flag = flag;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows instead of failing.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.mobile_ins_item, null);
            holder.decl_img =  convertView.findViewById(R.id.decl_img);
            holder.decl_btn =  convertView.findViewById(R.id.decl_btn);
            holder.declNo =  convertView.findViewById(R.id.declNo);
            holder.declDate =  convertView.findViewById(R.id.declDate);
            holder.entName =  convertView.findViewById(R.id.entName);
            holder.declGetNo =  convertView.findViewById(R.id.declGetNo);
            holder.approveStatusName =  convertView.findViewById(R.id.approveStatusName);
            holder.checkStatusName =  convertView.findViewById(R.id.checkStatusName);
            holder.tableLayout = convertView.findViewById(R.id.checkList);
            // A newly inflated layout may already hold rows from the XML; the table is cleared
            // again below for recycled views.
            holder.tableLayout.removeAllViews();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Kept final so the click listeners created below capture this row's number rather than
        // whatever the recycled view shows later.
        final String mdeclno = mData.get(position).getDeclNo();
        holder.decl_img.setBackgroundResource(R.drawable.decl_img);
        holder.declNo.setText(mData.get(position).getDeclNo());
        holder.declDate.setText(mData.get(position).getDeclDate());
        holder.entName.setText(mData.get(position).getEntName());
        holder.declGetNo.setText(mData.get(position).getDeclGetNo());
        holder.approveStatusName.setText(mData.get(position).getApproveStatusName());
        holder.checkStatusName.setText(mData.get(position).getCheckStatusName());

        holder.declNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeclInfo(mdeclno);
            }
        });

        // flag must not be null here, since equals is called on it.
        if(flag.equals("MI")||flag.equals("todo")){
            holder.decl_btn.setVisibility(View.VISIBLE);
            holder.decl_btn.setText("一键提交");
            holder.decl_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    oneKeyPass(mdeclno,position);
                }
            });
        }else if(flag.equals("MC")){
            holder.decl_btn.setVisibility(View.VISIBLE);
            holder.decl_btn.setText("人工抽检");
            holder.decl_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPopwindow(mdeclno,position);
                }
            });
        }else{
            holder.decl_btn.setVisibility(View.GONE);
        }

        /*---------------------------------单据表格项-------------------------------------------*/
        List<DeclCheckItemList> declCheckItemLists = mData.get(position).getCheckItemList();
        // Recycled views still carry the tiles of the record they last showed, so the table must
        // be emptied before new rows are added.
        holder.tableLayout.removeAllViews();
        if (declCheckItemLists!=null && declCheckItemLists.size()>0){
            TableRow row = null;
            int itemCount = declCheckItemLists.size();
            int blankCount;
            // Pads the tile count up to a multiple of three so the last row keeps equal-width
            // cells; for 4 items, 4 % 3 = 1, so blankCount = 2 and 6 cells fill 2 rows.
            if(itemCount%3==0){
                blankCount=0;
            }else {
                blankCount = 3-itemCount%3;
            }
            for (int i = 0; i <itemCount+blankCount; i++) {
                // Same as i % 3 == 0: a new row starts at cells 0, 3, 6 and so on.
                if((i+3)%3==0){
                    row = new TableRow(context);
                }
                TextView view=new TextView(context);
                if (i<itemCount){
                    String checkItemNo=declCheckItemLists.get(i).getCheckItemNo();
                    // Fallback label, kept if the XML lookup of "form" plus the item number
                    // throws.
                    String res="木质包装";
                    try {
                        res= ConfigUtils.parseXml(Config.xmlFile,"form"+checkItemNo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    TableRow.LayoutParams p = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT, 1);
                    p.setMargins(8,0,8,8);
                    view.setLayoutParams(p);
                    view.setText(res);
                    // The item number is stored as the view id and read back on click; it must be
                    // a numeric string or Integer.parseInt throws NumberFormatException.
                    view.setId(Integer.parseInt(checkItemNo));
                    view.setTextColor(context.getResources().getColor(R.color.colorWhite));

                    String checkResult;
                    if (declCheckItemLists.get(i).getCheckResult()==null){
                        checkResult = "";
                    }else {
                        checkResult=declCheckItemLists.get(i).getCheckResult();
                    }
                    // Results "10" or "1" draw the checked background, "20" or "0" the unchecked
                    // one; null is turned into "" above and falls to the normal background.
                    if (checkResult.equals("10") || "1".equals(checkResult)) {
                        view.setBackground(context.getResources().getDrawable(R.drawable.form_check));
                    }else if (checkResult.equals("20") ||"0".equals(checkResult)){
                        view.setBackground(context.getResources().getDrawable(R.drawable.form_uncheck));
                    }else {
                        view.setBackground(context.getResources().getDrawable(R.drawable.form_normal));
                    }

                    view.setGravity(Gravity.CENTER_HORIZONTAL);

                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Stores the adapter's flag in the shared Config before launching the
                            // form, which gets only the declaration number and item number as
                            // extras.
                            Config.flag=flag;
                            int mBtnid = v.getId();
                            Intent formintent = new Intent(context, MobileInsFormActivity.class);
                            formintent.putExtra("formDeclNo",mdeclno);
                            formintent.putExtra("formItemNo", String.valueOf(mBtnid));
                            context.startActivity(formintent);
                        }
                    });

                    row.addView(view);
                }else if(i>=itemCount){
                    TableRow.LayoutParams p = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT, 1);
                    p.setMargins(8,0,8,8);
                    view.setLayoutParams(p);
                    view.setText("空白空白");
                    view.setVisibility(View.INVISIBLE);
                    view.setBackground(context.getResources().getDrawable(R.drawable.form_normal));
                    view.setGravity(Gravity.CENTER_HORIZONTAL);
                    row.addView(view);
                }
                // The row is added to the table as soon as it is created, at its first cell; the
                // later cells are added to the same row object afterward.
                if((i+3)%3==0){
                    holder.tableLayout.addView(row, new TableLayout.LayoutParams());
                }
            }
        }

        return convertView;
    }

    public void showDeclInfo(String declNo) {
        // An empty declaration number does nothing: no dialog and no request.
        if (!declNo.equals("")){
            //显示等待框
            pd = new ProgressDialog(context,
                    ProgressDialog.THEME_HOLO_LIGHT);
            pd.setMessage("正在加载数据,请稍候......");
            pd.setCancelable(false);
            pd.setCanceledOnTouchOutside(false);
            pd.show();
            getinfoTask = new GetInfoTask(declNo);
            // The dialog cannot be cancelled by the user and is closed only in
            // GetInfoTask.onPostExecute.
            getinfoTask.execute((Void) null);
        }
    }

    public void oneKeyPass(String declNo,int position){
        // Sends the declaration number alone as the request parameter; the position lets the task
        // find the record to remove on success.
        new OneKeyTask(declNo,"oneKey",position).execute((Void)null);
    }

    public void showPopwindow(final String declNo,final int position) {
        // If a popup is already showing, the call does nothing, so a second tap cannot stack
        // popups.
        if (mPopupWindow == null || !mPopupWindow.isShowing()) {
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.ydcheck_mancheck_pop, null);
            //声明控件
            final CheckBox from_20 = view.findViewById(R.id.from_20);
            final CheckBox from_70 = view.findViewById(R.id.from_70);
            final CheckBox from_72 = view.findViewById(R.id.from_72);
            final CheckBox from_74 = view.findViewById(R.id.from_74);
            final CheckBox from_76 = view.findViewById(R.id.from_76);
            Button btn_qr =  view.findViewById(R.id.btn_qr);
            Button btn_cancle =  view.findViewById(R.id.btn_cancle);

            mPopupWindow = new MyPopupWindow(view, ScreenUtils.getScreenWidth(context)-80, ViewGroup.LayoutParams.WRAP_CONTENT);
            // 点击其他地方消失
            mPopupWindow.setFocusable(true);
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            //添加弹出、弹入的动画
            mPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
            // 设置暗色风格
            mPopupWindow.setDarkStyle(-1);
            mPopupWindow.setDarkColor(Color.parseColor("#a0000000"));
            mPopupWindow.resetDarkPosition();
            mPopupWindow.darkFillScreen();
            mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

            btn_cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    closePopwindow();
                }
            });


            btn_qr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Builds an underscore-joined list of checked item codes, e.g. 20 and 72
                    // checked gives "20_72_", trimmed below to "20_72".
                    String checkItems = "";
                    if (from_20.isChecked()){checkItems+="20_";}
                    if (from_70.isChecked()){checkItems+="70_";}
                    if (from_72.isChecked()){checkItems+="72_";}
                    if (from_74.isChecked()){checkItems+="74_";}
                    if (from_76.isChecked()){checkItems+="76_";}
                    // Any checked box adds at least three characters, so a length of 1 or less
                    // means nothing was ticked and only a toast is shown.
                    if (checkItems.length()>1){
                        checkItems = checkItems.substring(0,checkItems.length()-1);
                        Map<Object, Object> param = new HashMap<>();
                        param.put("declNo", declNo);
                        param.put("checkItemNo", checkItems);
                        // The request parameter is the HashMap's toString form holding declNo and
                        // checkItemNo; a HashMap does not fix the order of the two entries.
                        new OneKeyTask(param.toString(),"manCheck",position).execute((Void)null);
                    }else {
                        Toast toast = Toast.makeText(context, "请勾选表单再提交", Toast.LENGTH_SHORT);
                        toast.show();
                    }
                }
            });

        }
    }


    public void closePopwindow(){
        // Safe to call when no popup exists; after dismissing, the field is nulled so
        // showPopwindow will build a new one.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
    }

    private class ViewHolder {
        public ImageView decl_img;
        public Button decl_btn;
        public TextView declNo;
        public TextView declDate;
        public TextView entName;
        public TextView declGetNo;
        public TextView approveStatusName;
        public TextView checkStatusName;
        public TableLayout tableLayout;
    }

    /**
     * Submits a record either by one-click submit ("oneKey") or by manual check ("manCheck"); this
     * flag shadows the adapter's own flag.
     */
    private class OneKeyTask extends AsyncTask<Void, Void, Boolean> {
        private String param;
        private int mposition;
        private CiqmsDecl decl;
        private String flag;

        OneKeyTask(String param, String flag, int mposition) {
            this.param = param;
            this.mposition = mposition;
            this.flag = flag;
            // The record is taken at construction, so the one removed on success is the one tapped
            // even if the list has changed by then.
            decl = mData.get(mposition);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            JSONObject dataJo;
            Boolean res = true;
            try {
                System.out.println("参数："+param);
                DataWare dataware = new DataWare();
                // "oneKey" posts the declaration number to oneKeySubmit; any other flag posts the
                // parameter string to TxCiqmsManCheck.
                if (flag.equals("oneKey")){
                    dataJo = dataware.GetSaveByNo(context, param, "oneKeySubmit");
                }else {
                    dataJo = dataware.GetSaveDatas(context, param, "TxCiqmsManCheck");
                }

                // A reply without a "success" key throws JSONException, which is caught below and
                // turned into a parse-error message.
                Boolean ressuccess = dataJo.getBoolean("success");
                if (ressuccess) {
                    res = true;
                } else {
                    msg = dataJo.getString("msg");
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
        protected void onPostExecute(final Boolean success) {
            if (success) {
                Toast toast = Toast.makeText(context, "提交成功！", Toast.LENGTH_SHORT);
                toast.show();
                // Removes the record by object, not by position, and then refreshes the list.
                mData.remove(decl);
                notifyDataSetChanged();
            }else {
                Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
                toast.show();
            }

            // The popup closes after a manual check whether it succeeded or failed; a one-click
            // submit opens no popup.
            if (flag.equals("manCheck")){
                closePopwindow();
            }
        }
    }

    /**
     * Fetches one record by declaration number and, on success, leaves it in Config.mData before
     * opening the detail screen.
     */
    private class GetInfoTask extends AsyncTask<Void, Void, Boolean> {
        private final String mdeclparam;

        GetInfoTask(String param) {
            mdeclparam = param;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            JSONObject dataJo;
            Boolean res = true;
            try {
                Gson gson = new Gson();
                DataWare dataware = new DataWare();
                dataJo = dataware.GetSaveByNo(context, mdeclparam,
                        "queryInfoByNo");
                //返回结果
                Boolean ressuccess = dataJo.getBoolean("success");
                String jsonObject = dataJo.getString("data");
                // Reset to an empty record on each fetch, then replaced only if the "data" string
                // parses into a non-null CiqmsDecl.
                ciqmsDecl = new CiqmsDecl();

                if (ressuccess && !ToolUtils.isNullOrEmpty(jsonObject)) {
                    CiqmsDecl ciqmsDeclnew = gson.fromJson(jsonObject, CiqmsDecl.class);
                    if (ciqmsDeclnew != null) {
                        ciqmsDecl = ciqmsDeclnew;
                        // The detail activity intent below carries no extras; the record reaches
                        // it only through this shared Config field.
                        Config.mData = ciqmsDecl;
                        res = true;
                    } else {
                        msg = dataJo.getString("msg");
                        res = false;
                    }
                } else {
                    msg = dataJo.getString("msg");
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
        protected void onPostExecute(final Boolean success) {
            // Cleared first, then the loading dialog is closed in both outcomes, so the screen is
            // never left blocked.
            getinfoTask = null;
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }
            if (success) {
                //跳转到明细页面
                Intent intent=new Intent();
                intent.setClass(context,MobileInsDetailActivity.class);
                context.startActivity(intent);
            }else {
                Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
                toast.show();
            }
        }
    }
}
