/*
 * Fills a read-only summary screen from data handed to the three-argument constructor, and fetches
 * nothing itself. In onCreateView each TextView of check_check_info gets the value of one
 * ExamNotifyHead getter. The container ids from the ExamNotifyCont list are joined into one
 * comma-separated string for the last field. Both the head and the list must be set before the
 * view is created, because onCreateView reads both without checks.
 */
package com.synotor.app.wisdomcheck.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synotor.app.wisdomcheck.R;
import com.synotor.app.wisdomcheck.domain.ExamNotifyCont;
import com.synotor.app.wisdomcheck.domain.ExamNotifyHead;
import com.synotor.app.wisdomcheck.utils.ToolUtils;

import java.util.List;

@SuppressLint("ValidFragment")
public class CheckFragment extends Fragment {

    private Context mContext;

    /**
     * Set only by the three-argument constructor; the other two constructors leave this and
     * examNotifyConts null.
     */
    private ExamNotifyHead examNotifyHead;
    private List<ExamNotifyCont> examNotifyConts;

    public CheckFragment() {
    }

    public CheckFragment(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Stores the references as given; onCreateView later reads whatever they hold at that time.
     */
    public CheckFragment(Context mContext,
            ExamNotifyHead examNotifyHead,
            List<ExamNotifyCont> examNotifyConts) {
        this.mContext = mContext;
        this.examNotifyHead = examNotifyHead;
        this.examNotifyConts = examNotifyConts;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // attachToRoot is false because the fragment's host adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.check_check_info, container,
                false);

        ((TextView) rootView.findViewById(R.id.tv_cy_jydw)).setText(examNotifyHead
                .getTRADE_NAME());
        ((TextView) rootView.findViewById(R.id.tv_cy_bgdh)).setText(examNotifyHead
                .getENTRY_ID());
        ((TextView) rootView.findViewById(R.id.tv_cy_cyrq)).setText(examNotifyHead
                .getCHK_DATE());
        ((TextView) rootView.findViewById(R.id.tv_cy_tydh)).setText(examNotifyHead
                .getBILL_NO());
        ((TextView) rootView.findViewById(R.id.tv_cy_yhfs)).setText(examNotifyHead
                .getTRAF_MODE());
        ((TextView) rootView.findViewById(R.id.tv_cy_chdd)).setText(examNotifyHead
                .getGOODS_ADDR());
        ((TextView) rootView.findViewById(R.id.tv_cy_sbmz)).setText(examNotifyHead
                .getGROSS_WT());
        ((TextView) rootView.findViewById(R.id.tv_cy_sbjs)).setText(examNotifyHead
                .getPACK_NO());
        ((TextView) rootView.findViewById(R.id.tv_cy_sbjz)).setText(examNotifyHead
                .getNET_WT());
        ((TextView) rootView.findViewById(R.id.tv_cy_bzzl)).setText(examNotifyHead
                .getPKG_TYPE());

        ((TextView) rootView.findViewById(R.id.tv_cy_lianxiren))
                .setText(examNotifyHead.getCONTACT());
        ((TextView)rootView.findViewById(R.id.tv_cy_lianxitel)).setText(examNotifyHead.getPHONE());

        ((TextView) rootView.findViewById(R.id.tv_cy_cyfs)).setText(examNotifyHead
                .getCheckType());
        ((TextView) rootView.findViewById(R.id.tv_cy_jzxgs)).setText(examNotifyHead
                .getBOXS());

        // Comma-separated list of container numbers
        String conNos = "";
        // Each id is appended with a comma after it, so ids C1 and C2 give "C1,C2,".
        for (int i = 0; i < examNotifyConts.size(); i++) {
            conNos += examNotifyConts.get(i).getCONTAINER_ID() + ",";
        }
        // Drops the trailing comma, so "C1,C2," becomes "C1,C2"; with an empty list conNos stays
        // empty and this substring, which would otherwise get an end index of -1, is skipped.
        if(!ToolUtils.isNullOrEmpty(conNos))
            conNos = conNos.substring(0,conNos.length() - 1);
        ((TextView) rootView.findViewById(R.id.tv_cy_jzxno)).setText(conNos);



        return rootView;

    }


}
