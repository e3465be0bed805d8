/*
 * Loads a list of areas and shows it in a ListView, where the user can mark one area as checked.
 * onCreate sets up the back button and starts GetDataMask. Its background step asks DataWare for
 * the "getAreaRouteList" service and parses each element of the reply's "Result" array into an
 * AddressBean with Gson. The outcome goes into the activity fields isSuccess, msg and newData.
 * onPostExecute reads isSuccess on the main thread. On success it pre-checks the area matching
 * Config.WLURL and binds the list; otherwise it shows msg in a toast.
 */
package com.synotor.app.wisdomcheck.activity.my;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.synotor.app.wisdomcheck.R;
import com.synotor.app.wisdomcheck.adapter.MyAreaAdapter;
import com.synotor.app.wisdomcheck.config.Config;
import com.synotor.app.wisdomcheck.domain.AddressBean;
import com.synotor.app.wisdomcheck.middle.DataWare;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
选择地址
 */
public class SelectAreaActivity extends AppCompatActivity implements View.OnClickListener {

    private ListView mListView;
    private MyAreaAdapter myAdapter;
    /**
     * Set by GetDataMask.doInBackground in the success branch, the failure branch and the
     * JSONException catch, and read in onPostExecute to choose between binding the list and
     * showing msg.
     */
    private Boolean isSuccess;
    /**
     * Starts as an empty list and is replaced with a fresh one on each parse, so a JSONException
     * thrown before that replacement returns the list held at that moment.
     */
    private List<AddressBean> newData = new ArrayList<>();
    /**
     * Holds either the server's Message text or the parse-error text; it is only shown when
     * isSuccess is false.
     */
    private String msg = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_area_form);


        //设置头标签
        final TextView tv_title = (TextView) findViewById(R.id.title_tv);
        tv_title.setText("设置区域");

        //设置左侧按钮
        ImageButton title_back_ib = (ImageButton) findViewById(R.id.title_back_ib);
        title_back_ib.setVisibility(View.VISIBLE);
        title_back_ib.setOnClickListener(this);

        mListView = (ListView) findViewById(R.id.my_area_list);
        //启动线程取得地址列表
        new GetDataMask().execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_ib:
                // In the shown code, only the title back button registers this listener.
                super.onBackPressed();
                break;
        }
    }

    /**
     * 取得地址列表
     */
    public class GetDataMask extends AsyncTask<Void, Void, List<AddressBean>> {

        @Override
        protected List<AddressBean> doInBackground(Void... params) {
            try {
                Gson gson = new Gson();
                DataWare dataWare = new DataWare();
                // Passing null params means the request carries only the user's token and the
                // service name.
                JSONObject jsonObject = dataWare.GetSaveData(SelectAreaActivity.this, null, Config.user.getTonken(), "getAreaRouteList");

                // getBoolean throws JSONException if IsSuccess is missing or not a boolean, and
                // that exception is handled by the catch below.
                Boolean flag = jsonObject.getBoolean("IsSuccess");
                JSONArray jsonArray = null;
                if (flag) {
                    jsonArray = jsonObject.getJSONArray("Result");

                    isSuccess = true;
                } else {
                    msg = jsonObject.getString("Message");

                    isSuccess = false;
                }

                if (flag && jsonArray != null) {
                    newData = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each element is turned back into a string and parsed by Gson, and null
                        // beans are dropped, so the list can be shorter than the array: for
                        // example, 5 elements with one JSON null give 4 beans.
                        AddressBean addrBean = gson.fromJson(jsonArray.get(i).toString(), AddressBean.class);

                        if (addrBean != null) {
                            newData.add(addrBean);
                        }
                    }
                } else {
                    newData = new ArrayList<>();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                isSuccess = false;
                // The list returned is whatever newData held when the exception was thrown.
                msg = "数据解析异常:" + e.getMessage();
            }

            return newData;
        }

        @Override
        protected void onPostExecute(final List<AddressBean> list) {
            if (isSuccess) {
                // Every entry gets its checked flag set explicitly, so a flag carried in the
                // parsed bean never survives.
                for (int i = 0; i < list.size(); i++) {
                    if (Config.WLURL != null) {
                        // An area is current when Config.WLURL is exactly the address built from it.
                        if (Config.WLURL.equals("http://" + list.get(i).getAPI_IP() + ":" + list.get(i).getAPI_PORT() + "/")) {
                            list.get(i).setChecked(true);
                        } else {
                            list.get(i).setChecked(false);
                        }
                    } else {
                        list.get(i).setChecked(false);
                    }
                }
                myAdapter = new MyAreaAdapter(SelectAreaActivity.this, list);
                mListView.setAdapter(myAdapter);

                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Clearing every entry before checking the tapped one leaves exactly one
                        // item checked: tapping position 2 leaves only item 2 checked.
                        for (int i = 0; i < list.size(); i++) {
                            list.get(i).setChecked(false);
                        }
                        list.get(position).setChecked(true);

                        // A new adapter is built on each tap so the list redraws with the updated
                        // flags.
                        myAdapter = new MyAreaAdapter(SelectAreaActivity.this, list);
                        mListView.setAdapter(myAdapter);
                    }
                });

            } else {
                Toast toast = Toast.makeText(SelectAreaActivity.this, msg, Toast.LENGTH_SHORT);
                toast.show();
            }
        }
    }

}
