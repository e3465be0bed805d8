/*
 * Shows one header's two reference numbers, taken from the ExamNotifyHead given to the
 * constructor, above a list of ExamTime rows drawn by ExamTimeAdapter. The fragment fetches no
 * data itself: onCreateView reads only what the constructor stored.
 */
package com.synotor.app.wisdomcheck.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.synotor.app.wisdomcheck.R;
import com.synotor.app.wisdomcheck.adapter.ExamTimeAdapter;
import com.synotor.app.wisdomcheck.domain.ExamNotifyHead;
import com.synotor.app.wisdomcheck.domain.ExamTime;

import java.util.List;

@SuppressLint("ValidFragment")
public class TrackTimeFragment extends Fragment {
    private Context mContext;
    /**
     * Passed to the adapter as it is; this fragment never changes it.
     */
    private List<ExamTime> list;
    private ExamTimeAdapter adapter;
    private ExamNotifyHead examNotifyHead;
    public TrackTimeFragment(){
    }
    /**
     * Context, list and header are held only in fields; the no-argument constructor leaves them
     * null, so the host builds this fragment again instead of letting the system recreate it.
     */
    public TrackTimeFragment(Context mContext, List<ExamTime> list, ExamNotifyHead examNotifyHead) {
        this.mContext =mContext;
        this.list = list;
        this.examNotifyHead = examNotifyHead;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.check_operation_info, container, false);

        TextView tv_bgdh = (TextView) rootView.findViewById(R.id.tv_bgdh);
        TextView tv_tydh = (TextView) rootView.findViewById(R.id.tv_tydh);

        // Both header values come from examNotifyHead, so onCreateView throws if the no-argument
        // constructor was used.
        tv_bgdh.setText(examNotifyHead.getENTRY_ID());
        tv_tydh.setText(examNotifyHead.getBILL_NO());

        ListView lv = (ListView)rootView.findViewById(R.id.lv);
        // A new adapter is made each time the view is created, so a rebuilt view shows the current
        // contents of the stored list.
        adapter = new ExamTimeAdapter(mContext,list);
        lv.setAdapter(adapter);
        return rootView;

    }
}
