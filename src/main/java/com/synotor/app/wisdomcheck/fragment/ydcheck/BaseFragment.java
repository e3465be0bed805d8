/*
 * Shows the basic fields of one declaration (CiqmsDecl) in text views. On view creation it copies
 * them from the shared Config.mData, and leaves the views as laid out when that is null.
 * GetDataTask is a second path: it sends a number with the "queryInfoByNo" query and parses the
 * reply's "data" into a CiqmsDecl. It stores the result in both mData and Config.mData, then on
 * the UI thread fills the same views or shows a failure toast. Config.mData is shared, so other
 * fragments that read it, such as the container list, see the record this task stores.
 */
package com.synotor.app.wisdomcheck.fragment.ydcheck;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.synotor.app.wisdomcheck.R;
import com.synotor.app.wisdomcheck.config.Config;
import com.synotor.app.wisdomcheck.domain.CiqmsDecl;
import com.synotor.app.wisdomcheck.middle.DataWare;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基本信息
 *
 */
public class BaseFragment extends Fragment {
    private TextView fb_declNo;
    private TextView fb_declDate;
    private TextView fb_declGetNo;
    private TextView fb_arriDate;
    private TextView fb_backTransportFlag;
    private TextView fb_carrierNoteNo;
    private TextView fb_certTypeCodesNames;
    private TextView fb_checkOrgName;
    private TextView fb_consigneeCname;
    private TextView fb_consigneeCode;
    private TextView fb_consigneeEname;
    private TextView fb_consignorCname;
    private TextView fb_consignorCode;
    private TextView fb_consignorEname;
    private TextView fb_contractNo;
    private TextView fb_declRegNo;
    private TextView fb_declTypeName;
    private TextView fb_despCountryName;
    private TextView fb_despPortName;
    private TextView fb_destName;
    private TextView fb_entName;
    private TextView fb_entPropertyName;
    private TextView fb_entryPortName;
    private TextView fb_goodsPlace;
    private TextView fb_markNo;
    private TextView fb_orgName;
    private TextView fb_sheetTypeCodesNames;
    private TextView fb_specialRequire;
    private TextView fb_tradeCountryName;
    private TextView fb_tradeModeName;
    private TextView fb_transMeans;
    private TextView fb_unloadDate;
    private TextView fb_viaPortName;
    /**
     * The running task, set back to null when it finishes.
     */
    private GetDataTask mAuthTask = null;
    /**
     * Progress dialog closed when GetDataTask finishes. It must be assigned before a task starts,
     * because onPostExecute dismisses it without a null check.
     */
    private ProgressDialog pd;
    /**
     * The declaration on screen. It is taken from Config.mData on each view creation and replaced
     * by GetDataTask after a fetch.
     */
    private CiqmsDecl mData;

    public BaseFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Read on every onCreateView, so a recreated view shows whatever declaration Config.mData
        // holds at that moment, not one kept by this instance.
        mData = Config.mData;
        View rootView = inflater.inflate(R.layout.fragment_base,
                container, false);
        // Every id looked up here must exist in fragment_base, since findViewById returns null
        // otherwise and the setText calls below would fail.
        fb_declNo = (TextView)rootView.findViewById(R.id.fb_declNo);
        fb_declDate = (TextView)rootView.findViewById(R.id.fb_declDate);
        fb_declGetNo = (TextView)rootView.findViewById(R.id.fb_declGetNo);
        fb_arriDate = (TextView)rootView.findViewById(R.id.fb_arriDate);
        fb_backTransportFlag = (TextView)rootView.findViewById(R.id.fb_backTransportFlag);
        fb_carrierNoteNo = (TextView)rootView.findViewById(R.id.fb_carrierNoteNo);
        fb_certTypeCodesNames = (TextView)rootView.findViewById(R.id.fb_certTypeCodesNames);
        fb_checkOrgName = (TextView)rootView.findViewById(R.id.fb_checkOrgName);
        fb_consigneeCname = (TextView)rootView.findViewById(R.id.fb_consigneeCname);
        fb_consigneeCode = (TextView)rootView.findViewById(R.id.fb_consigneeCode);
        fb_consigneeEname = (TextView)rootView.findViewById(R.id.fb_consigneeEname);
        fb_consignorCname = (TextView)rootView.findViewById(R.id.fb_consignorCname);
        fb_consignorCode = (TextView)rootView.findViewById(R.id.fb_consignorCode);
        fb_consignorEname = (TextView)rootView.findViewById(R.id.fb_consignorEname);
        fb_contractNo = (TextView)rootView.findViewById(R.id.fb_contractNo);
        fb_declRegNo = (TextView)rootView.findViewById(R.id.fb_declRegNo);
        fb_declTypeName = (TextView)rootView.findViewById(R.id.fb_declTypeName);
        fb_despCountryName = (TextView)rootView.findViewById(R.id.fb_despCountryName);
        fb_despPortName = (TextView)rootView.findViewById(R.id.fb_despPortName);
        fb_destName = (TextView)rootView.findViewById(R.id.fb_destName);
        fb_entName = (TextView)rootView.findViewById(R.id.fb_entName);
        fb_entPropertyName = (TextView)rootView.findViewById(R.id.fb_entPropertyName);
        fb_entryPortName = (TextView)rootView.findViewById(R.id.fb_entryPortName);
        fb_goodsPlace  = (TextView)rootView.findViewById(R.id.fb_goodsPlace);
        fb_markNo = (TextView)rootView.findViewById(R.id.fb_markNo);
        fb_orgName = (TextView)rootView.findViewById(R.id.fb_orgName);
        fb_sheetTypeCodesNames = (TextView)rootView.findViewById(R.id.fb_sheetTypeCodesNames);
        fb_specialRequire = (TextView)rootView.findViewById(R.id.fb_specialRequire);
        fb_tradeCountryName = (TextView)rootView.findViewById(R.id.fb_tradeCountryName);
        fb_tradeModeName = (TextView)rootView.findViewById(R.id.fb_tradeModeName);
        fb_transMeans = (TextView)rootView.findViewById(R.id.fb_transMeans);
        fb_unloadDate = (TextView)rootView.findViewById(R.id.fb_unloadDate);
        fb_viaPortName = (TextView)rootView.findViewById(R.id.fb_viaPortName);
        // With no shared record, the views keep their layout text, and no fetch is started from
        // here.
        if(mData != null) {
            fb_declNo.setText(mData.getDeclNo());
            fb_declDate.setText(mData.getDeclDate());
            fb_arriDate.setText(mData.getArriDate());
            fb_backTransportFlag.setText(mData.getBackTransportFlag());
            fb_carrierNoteNo.setText(mData.getCarrierNoteNo());
            fb_certTypeCodesNames.setText(mData.getCertTypeCodesNames());
            fb_checkOrgName.setText(mData.getCheckOrgName());
            fb_consigneeCname.setText(mData.getConsigneeCname());
            fb_consigneeCode.setText(mData.getConsigneeCode());
            fb_consigneeEname.setText(mData.getConsigneeEname());
            fb_consignorCname.setText(mData.getConsignorCname());
            fb_consignorCode.setText(mData.getConsignorCode());
            fb_consignorEname.setText(mData.getConsignorEname());
            fb_contractNo.setText(mData.getContractNo());
            fb_declGetNo.setText(mData.getDeclGetNo());
            fb_declRegNo.setText(mData.getDeclRegNo());
            fb_declTypeName.setText(mData.getDeclTypeName());
            fb_despCountryName.setText(mData.getDespCountryName());
            fb_despPortName.setText(mData.getDespPortName());
            fb_destName.setText(mData.getDestName());
            fb_entName.setText(mData.getEntName());
            fb_entPropertyName.setText(mData.getEntPropertyName());
            fb_entryPortName.setText(mData.getEntryPortName());
            fb_goodsPlace.setText(mData.getGoodsPlace());
            fb_markNo.setText(mData.getMarkNo());
            fb_orgName.setText(mData.getOrgName());
            fb_sheetTypeCodesNames.setText(mData.getSheetTypeCodesNames());
            fb_specialRequire.setText(mData.getSpecialRequire());
            fb_tradeCountryName.setText(mData.getTradeCountryName());
            fb_tradeModeName.setText(mData.getTradeModeName());
            fb_transMeans.setText(mData.getTransMeans());
            fb_unloadDate.setText(mData.getUnloadDate());
            fb_viaPortName.setText(mData.getViaPortName());
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Fetches one declaration by number in the background; the returned flag chooses between
     * filling the views and showing a toast.
     */
    private class GetDataTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * The number sent with the query, fixed when the task is made.
         */
        private final String mparam;

        GetDataTask(String param) {
            mparam = param;
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            DataWare dataware;
            // res starts true and is set to false only when the reply's success flag is false or
            // its data is null.
            Boolean res = true;
            try {
                Gson gson = new Gson();
                dataware = new DataWare();
                JSONObject dataJo = dataware.GetSaveDatas(getActivity(), mparam, "queryInfoByNo");
                // getBoolean and getString throw JSONException when the key is missing; the catch
                // below then returns whatever res holds at that point.
                Boolean ressuccess = dataJo.getBoolean("success");
                String jsonObject = dataJo.getString("data");
                // mData is replaced by an empty record before parsing, so a reply that does not
                // map to a CiqmsDecl leaves this empty record rather than the previous one.
                mData = new CiqmsDecl();
                if (ressuccess && jsonObject != null) {
                    System.out.println("jsonObject"+jsonObject);
                    CiqmsDecl ciqmsDecl = gson.fromJson(
                            jsonObject.toString(), CiqmsDecl.class);
                    if (ciqmsDecl != null) {
                        mData = ciqmsDecl;
                        // Only a parsed record reaches Config.mData, which onCreateView and the
                        // container fragment read.
                        Config.mData = mData;
                        res = true;
                    }
                } else {
                    res = false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return res;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            // Clearing the reference marks that no task is running any more.
            mAuthTask = null;
            pd.dismiss();
            // Fills the same views from mData, field by field, as onCreateView does from
            // Config.mData.
            if (success) {
                fb_declNo.setText(mData.getDeclNo());
                fb_declDate.setText(mData.getDeclDate());
                fb_arriDate.setText(mData.getArriDate());
                fb_backTransportFlag.setText(mData.getBackTransportFlag());
                fb_carrierNoteNo.setText(mData.getCarrierNoteNo());
                fb_certTypeCodesNames.setText(mData.getCertTypeCodesNames());
                fb_checkOrgName.setText(mData.getCheckOrgName());
                fb_consigneeCname.setText(mData.getConsigneeCname());
                fb_consigneeCode.setText(mData.getConsigneeCode());
                fb_consigneeEname.setText(mData.getConsigneeEname());
                fb_consignorCname.setText(mData.getConsignorCname());
                fb_consignorCode.setText(mData.getConsignorCode());
                fb_consignorEname.setText(mData.getConsignorEname());
                fb_contractNo.setText(mData.getContractNo());
                fb_declGetNo.setText(mData.getDeclGetNo());
                fb_declRegNo.setText(mData.getDeclRegNo());
                fb_declTypeName.setText(mData.getDeclTypeName());
                fb_despCountryName.setText(mData.getDespCountryName());
                fb_despPortName.setText(mData.getDespPortName());
                fb_destName.setText(mData.getDestName());
                fb_entName.setText(mData.getEntName());
                fb_entPropertyName.setText(mData.getEntPropertyName());
                fb_entryPortName.setText(mData.getEntryPortName());
                fb_goodsPlace.setText(mData.getGoodsPlace());
                fb_markNo.setText(mData.getMarkNo());
                fb_orgName.setText(mData.getOrgName());
                fb_sheetTypeCodesNames.setText(mData.getSheetTypeCodesNames());
                fb_specialRequire.setText(mData.getSpecialRequire());
                fb_tradeCountryName.setText(mData.getTradeCountryName());
                fb_tradeModeName.setText(mData.getTradeModeName());
                fb_transMeans.setText(mData.getTransMeans());
                fb_unloadDate.setText(mData.getUnloadDate());
                fb_viaPortName.setText(mData.getViaPortName());
            } else {
                // On failure the previously shown text stays in place and only a toast is shown.
                Toast toast = Toast.makeText(getActivity(), "获取数据失败！", Toast.LENGTH_SHORT);
                toast.show();
            }
        }
    }

}
