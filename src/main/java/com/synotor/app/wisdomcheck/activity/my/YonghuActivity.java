/*
 * Shows the logged-in user's profile from Config.user and lets the user edit the name, trade code
 * and trade name in a popup. onCreate fills the read-only labels and maps the USER_TYPE code to a
 * role label. The edit icon calls showPopwindow, which inflates a form prefilled from Config.user
 * and sends its save and cancel taps back to onClick. Save validates the form, then GetSaveTask
 * posts the fields to the "editUserInfo" service in the background, recording the outcome in the
 * shared isSuccess and msg fields. On success onPostExecute closes the popup and copies the edited
 * values into the screen labels and into Config.user.
 */
package com.synotor.app.wisdomcheck.activity.my;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.synotor.app.wisdomcheck.R;
import com.synotor.app.wisdomcheck.config.Config;
import com.synotor.app.wisdomcheck.middle.DataWare;
import com.synotor.app.wisdomcheck.utils.ScreenUtils;
import com.synotor.app.wisdomcheck.utils.ToolUtils;
import com.synotor.app.wisdomcheck.view.MyPopupWindow;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*
用户信息
 */
public class YonghuActivity extends AppCompatActivity implements View.OnClickListener {

    //编辑窗口
    private MyPopupWindow mPopupWindow = null;
    /**
     * Content of the popup; showPopwindow inflates it again each time it builds a new popup.
     */
    private View view;

    private TextView tv_1, tv_2, tv_3, tv_show_1, tv_show_2, tv_show_3;
    private TextView tv_name, tv_qycode, tv_qyname, tv_area, tv_guanqu;
    /**
     * These views belong to the popup layout, not the activity layout, and are null until
     * showPopwindow has run; the save branch of onClick, getformData and GetSaveTask all read
     * them.
     */
    private TextView tv_name_detail, tv_qycode_detail, tv_qyname_detail, tv_area_detail, tv_guanqu_detail;
    private Button btn_save, btn_cancel;
    private ImageView iv_edit;

    /**
     * onPostExecute dismisses it only when it is set and showing.
     */
    private ProgressDialog pd;

    /**
     * Written by GetSaveTask.doInBackground and returned as the task's result.
     */
    private Boolean isSuccess;
    /**
     * Role label shared by onCreate and showPopwindow: the popup's switch has no case for "3" or
     * unknown codes, so for those the label set in onCreate is kept.
     */
    private String usertype = "";

    private String msg = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_yonghu);

        final TextView tv_title = (TextView) findViewById(R.id.title_tv_user);
        tv_title.setText("用户信息");

        //根据身份转换标签
        tv_show_1 = (TextView) findViewById(R.id.tv_show_1);
        tv_show_2 = (TextView) findViewById(R.id.tv_show_2);
        tv_show_3 = (TextView) findViewById(R.id.tv_show_3);
        // Config.user must be set before this screen opens, since its getters are called directly
        // here; type "3" gets the inspection-agency label and every other type gets the
        // customs-code label.
        if (Config.user.getUSER_TYPE().equals("3")) {//国检
            tv_show_3.setText("施检机构");
        } else {
            tv_show_3.setText("关区代码");
        }

        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_name.setText(Config.user.getLOGIN_NAME());
        tv_qycode = (TextView) findViewById(R.id.tv_qycode);
        tv_qycode.setText(Config.user.getTRADE_CODE());
        tv_qyname = (TextView) findViewById(R.id.tv_qyname);
        tv_qyname.setText(Config.user.getTRADE_NAME());
        tv_area = (TextView) findViewById(R.id.tv_area);
        tv_area.setText(Config.user.getAREA_CODE());
        tv_guanqu = (TextView) findViewById(R.id.tv_guanqu);
        tv_guanqu.setText(Config.user.getCUSTOMS_CODE());

        TextView tv_usertype = (TextView) findViewById(R.id.tv_usertype);
        // A switch on a String compares with equals; a code not listed, such as "5", falls to the
        // default label.
        switch (Config.user.getUSER_TYPE()) {
            case "0":
                usertype = "司机";
                break;
            case "1":
                usertype = "企业";
                break;
            case "2":
                usertype = "监管场所";
                break;
            case "3":
                usertype = "国检";
                break;
            case "9":
                usertype = "海关";
                break;
            default:
                usertype = "其他";
                break;
        }
        tv_usertype.setText(usertype);

        TextView tv_area = (TextView) findViewById(R.id.tv_area);
        tv_area.setText(Config.user.getAREA_CODE());

        //设置左侧按钮
        ImageButton title_back_ib = (ImageButton) findViewById(R.id.title_back_ib);
        title_back_ib.setVisibility(View.VISIBLE);
        title_back_ib.setOnClickListener(this);

        //取得编辑图标
        iv_edit = (ImageView) findViewById(R.id.iv_edit);
        iv_edit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                // Checks run in order and stop at the first failure: the name is required for
                // every user, while trade code and trade name are required only for USER_TYPE "1",
                // so a type "0" user with empty trade fields still saves.
                if (ToolUtils.isNullOrEmpty(tv_name_detail.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "姓名不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    if (Config.user.getUSER_TYPE().equals("1") && ToolUtils.isNullOrEmpty(tv_qycode_detail.getText().toString())) {
                        Toast.makeText(getApplicationContext(), "企业代码不能为空", Toast.LENGTH_SHORT).show();
                    } else {
                        if (Config.user.getUSER_TYPE().equals("1") && ToolUtils.isNullOrEmpty(tv_qyname_detail.getText().toString())) {
                            Toast.makeText(getApplicationContext(), "企业名称不能为空", Toast.LENGTH_SHORT).show();
                        } else {
                            // getformData reads the popup's text on the main thread, before the
                            // task starts, so the background step never touches views.
                            new GetSaveTask(getformData(), "editUserInfo").execute();
                        }
                    }
                }
                break;
            case R.id.btn_cancel:
                closePopwindow();
                break;
            case R.id.title_back_ib:
                super.onBackPressed();
                break;
            case R.id.iv_edit:
                showPopwindow(this);
                break;
        }
    }

    /**
     * LOGIN_NO is taken from Config.user, not from the form; the three editable values are sent
     * exactly as typed, including empty strings.
     */
    private Map<String, String> getformData() {
        Map<String, String> map = new HashMap<>();

        map.put("LOGIN_NO", Config.user.getLOGIN_NO());

        map.put("LOGIN_NAME", tv_name_detail.getText().toString());
        map.put("TRADE_CODE", tv_qycode_detail.getText().toString());
        map.put("TRADE_NAME", tv_qyname_detail.getText().toString());

        return map;
    }

    /**
     * 呼出编辑页面
     *
     * @param context
     */
    public void showPopwindow(Context context) {
        // Stops a second popup being built while one is showing; when the popup is null or has
        // been dismissed, a new one is built.
        if (mPopupWindow == null || !mPopupWindow.isShowing()) {
            // 加载布局文件
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
            // Inflating with a null parent gives a detached view that becomes the popup's content.
            view = layoutInflater.inflate(R.layout.my_yonghu_form, null);

            tv_1 = (TextView) view.findViewById(R.id.tv_1);
            tv_2 = (TextView) view.findViewById(R.id.tv_2);
            tv_3 = (TextView) view.findViewById(R.id.tv_3);

            //根据身份转换标签
            if (Config.user.getUSER_TYPE().equals("3")) {//国检
                tv_3.setText("施检机构");
            } else {
                tv_3.setText("关区代码");
            }

            tv_name_detail = (TextView) view.findViewById(R.id.tv_name_detail);
            // Prefilled from Config.user, which onPostExecute updates after a successful save, so
            // reopening shows the saved values.
            tv_name_detail.setText(Config.user.getLOGIN_NAME());

            tv_qycode_detail = (TextView) view.findViewById(R.id.tv_qycode_detail);
            tv_qycode_detail.setText(Config.user.getTRADE_CODE());

            tv_qyname_detail = (TextView) view.findViewById(R.id.tv_qyname_detail);
            tv_qyname_detail.setText(Config.user.getTRADE_NAME());

            tv_area_detail = (TextView) view.findViewById(R.id.tv_area_detail);
            tv_area_detail.setText(Config.user.getAREA_CODE());

            tv_guanqu_detail = (TextView) view.findViewById(R.id.tv_guanqu_detail);
            tv_guanqu_detail.setText(Config.user.getCUSTOMS_CODE());

            TextView tv_usertype = (TextView) view.findViewById(R.id.tv_usertype_detail);
            switch (Config.user.getUSER_TYPE()) {
                case "0":
                    usertype = "司机";
                    break;
                case "1":
                    usertype = "企业";
                    break;
                case "2":
                    usertype = "监管场所";
                    break;
                case "9":
                    usertype = "海关";
                    break;
            }
            tv_usertype.setText(usertype);

            btn_save = (Button) view.findViewById(R.id.btn_save);
            btn_cancel = (Button) view.findViewById(R.id.btn_cancel);

            // The width is the screen width minus 80 px, for example 1080 → 1000.
            mPopupWindow = new MyPopupWindow(view, ScreenUtils.getScreenWidth(context) - 80, ViewGroup.LayoutParams.WRAP_CONTENT);

            // Focusable lets the popup's edit fields take key input.
            mPopupWindow.setFocusable(true);
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);

            mPopupWindow.setDarkStyle(-1);
            // The dim color is black with an alpha of 0xa0 (160 of 255), so the screen behind
            // shows through partly.
            mPopupWindow.setDarkColor(Color.parseColor("#a0000000"));
            mPopupWindow.resetDarkPosition();
            mPopupWindow.darkFillScreen();
            // 设置位置
            mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

            // The save and cancel listeners are attached after the popup is shown, and both taps
            // go to this activity's onClick.
            btn_save.setOnClickListener(this);
            btn_cancel.setOnClickListener(this);

        }
    }

    public void closePopwindow() {
        // Nulling the reference makes the next showPopwindow build a fresh popup; when nothing is
        // showing, this call does nothing.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
    }

    /**
     * 异步提交
     */
    public class GetSaveTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Request fields from getformData and the service id, fixed when the task is created.
         */
        private Map<String, String> param;
        private String mServiceId;

        GetSaveTask(Map<String, String> param, String serviceId) {
            this.param = param;
            this.mServiceId = serviceId;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                DataWare dataWare = new DataWare();
                System.out.println(param);
                // Runs off the main thread; the reply must hold IsSuccess and Message, otherwise
                // getBoolean or getString throws JSONException and the catch records a parse
                // error.
                JSONObject jsonObject = dataWare.GetSaveData(YonghuActivity.this, param, Config.user.getTonken(), mServiceId);

                Boolean flag = jsonObject.getBoolean("IsSuccess");

                // Both branches read Message, so the server's text is toasted whether the save
                // succeeded or failed.
                if (flag) {
                    msg = jsonObject.getString("Message");

                    isSuccess = true;
                } else {
                    msg = jsonObject.getString("Message");

                    isSuccess = false;
                }

            } catch (JSONException e) {
                e.printStackTrace();
                isSuccess = false;
                msg = "数据解析异常:" + e.getMessage();
            }

            // This value reaches onPostExecute as its success argument.
            return isSuccess;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }

            if (success) {
                Toast toast = Toast.makeText(YonghuActivity.this, msg, Toast.LENGTH_SHORT);
                toast.show();

                // closePopwindow skips a popup the user has already cancelled while the save ran.
                closePopwindow();

                // The detail views are still held in fields after the popup is dismissed, so their
                // text can be copied here. The labels are updated first, then Config.user, so
                // later popups open with the new values.
                tv_name.setText(tv_name_detail.getText().toString());
                tv_qycode.setText(tv_qycode_detail.getText().toString());
                tv_qyname.setText(tv_qyname_detail.getText().toString());

                Config.user.setLOGIN_NAME(tv_name_detail.getText().toString());
                Config.user.setTRADE_CODE(tv_qycode_detail.getText().toString());
                Config.user.setTRADE_NAME(tv_qyname_detail.getText().toString());


            } else {
                // On failure the popup stays open with the user's edits, so the save can be tried
                // again.
                Toast toast = Toast.makeText(YonghuActivity.this, msg, Toast.LENGTH_SHORT);
                toast.show();
            }

        }
    }
}
