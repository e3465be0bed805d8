/*
 * Lets the user confirm a notice by giving contact details. The name and phone boxes are filled
 * from Config.user and can be edited. On a press both must be non-empty; then getformData builds
 * the map (record id, name, phone, remark) and an AsyncTask sends it through DataWare under
 * service "confirmExamNotifyInfo". If either box is empty, a toast names the first empty field and
 * nothing is sent. The reply's Message is toasted either way, and the confirm button is hidden
 * only on success. msg and btn_qr are shared by the click handler, the task's background step and
 * its UI-thread callback.
 */
package com.synotor.app.wisdomcheck.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.synotor.app.wisdomcheck.R;
import com.synotor.app.wisdomcheck.config.Config;
import com.synotor.app.wisdomcheck.middle.DataWare;
import com.synotor.app.wisdomcheck.utils.ToolUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class ConfirmInfoFragment extends Fragment {

    private Context mContext;

    private String examRecId;
    private Button btn_qr;
    private EditText et_name, et_phone, et_remark;
    private OperateTask mAuthTask = null;
    private ProgressDialog pd;
    /**
     * Holds both the local validation message and the server's reply text, whichever was set last.
     */
    private String msg = "";

    public ConfirmInfoFragment() {
    }

    public ConfirmInfoFragment(Context mContext, String examRecId) {
        this.mContext = mContext;
        this.examRecId = examRecId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.check_confirm_info,
                container, false);

        btn_qr = (Button) rootView.findViewById(R.id.btn_qr);
        et_name = (EditText) rootView.findViewById(R.id.et_name);
        et_phone = (EditText) rootView.findViewById(R.id.et_phone);
        // The boxes start with the logged-in user's LOGIN_NAME and LOGIN_NO values; the user may
        // change them before confirming.
        et_name.setText(Config.user.getLOGIN_NAME());
        et_phone.setText(Config.user.getLOGIN_NO());
        et_remark = (EditText) rootView.findViewById(R.id.remark_pre);


        btn_qr.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reads the current text of both boxes on each click, so edits made after
                // prefilling are what gets checked and sent.
                if (!ToolUtils.isNullOrEmpty(et_name.getText().toString()) && !ToolUtils.isNullOrEmpty(et_phone.getText().toString())) {
                    mAuthTask = new ConfirmInfoFragment.OperateTask(getformData(),
                            "confirmExamNotifyInfo");
                    mAuthTask.execute((Void) null);
                }else{
                    // Name is checked before phone, so when both boxes are empty the toast shows
                    // only the contact-name message.
                    if (ToolUtils.isNullOrEmpty(et_name.getText().toString()))
                        msg = "联系人不能为空!";
                    else if (ToolUtils.isNullOrEmpty(et_phone.getText().toString()))
                        msg = "联系方式不能为空!";
                    // This toast uses mContext itself, while the task's toasts use its application
                    // context.
                    Toast toast = Toast.makeText(mContext,
                            msg, Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
        });

        return rootView;
    }

    /**
     * Runs on the UI thread at click time; the keys Id, Name, Phone and Remark are the field names
     * sent to the service.
     */
    private Map<String, String> getformData() {
        Map<String, String> pa = new HashMap<String, String>();
        try {

            pa.put("Id", examRecId);
            pa.put("Name", et_name.getText().toString());
            pa.put("Phone", et_phone.getText().toString());
            pa.put("Remark", et_remark.getText().toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return pa;
    }

    public class OperateTask extends AsyncTask<Void, Void, Boolean> {
        private Map<String, String> param;
        private String mServiceId;

        OperateTask(Map<String, String> pa, String serviceId) {
            param = pa;
            mServiceId = serviceId;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // If the reply has no IsSuccess or Message, false is returned with the parse error as
            // msg.
            Boolean res = true;
            //这个类实现了doInBackground方法，在这个方法中处理耗时的任务。
            try {


                DataWare dataWare = new DataWare();
                // 2.获得json对象
                System.out.println(param);
                // Passes the context, form map, the token from Config.user and the service id; the
                // JSON it returns is parsed below.
                JSONObject result = dataWare.GetSaveData(mContext, param,
                        Config.user.getTonken(), mServiceId);
                // 3.取到返回是否成功的字段
                Boolean ressuccess = result.getBoolean("IsSuccess");
                // Both branches take msg from Message; only res differs, and res already starts as
                // true.
                if (ressuccess) {
                    msg = result.getString("Message");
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
        protected void onPostExecute(final Boolean success) {
            //这个方法在doInBackground方法执行后执行。
            mAuthTask = null;
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }
            // success is the Boolean returned by doInBackground and handed over by AsyncTask on
            // the UI thread.
            if (success) {

                Toast toast = Toast.makeText(mContext.getApplicationContext(),
                        msg, Toast.LENGTH_SHORT);
                toast.show();
                // The button stays visible after a failed reply, so the user can fix the fields
                // and send again.
                btn_qr.setVisibility(View.GONE);//隐藏按钮
            } else {
                Toast toast = Toast.makeText(mContext.getApplicationContext(),
                        msg, Toast.LENGTH_SHORT);
                toast.show();
            }

        }

        @Override
        protected void onCancelled() {
            // On cancellation AsyncTask calls this instead of onPostExecute, so the task reference
            // is also cleared here.
            mAuthTask = null;
        }
    }
}
