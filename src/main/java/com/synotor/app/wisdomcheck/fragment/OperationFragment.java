/*
 * Shows an exam record's entry id and bill number above a list of its operations, which
 * ExamOperationAdapter renders from the list passed to the constructor.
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
import com.synotor.app.wisdomcheck.adapter.ExamOperationAdapter;
import com.synotor.app.wisdomcheck.domain.ExamNotifyHead;
import com.synotor.app.wisdomcheck.domain.ExamReseOperation;

import java.util.List;

@SuppressLint("ValidFragment")
public class OperationFragment extends Fragment {

	private Context mContext;
	private List<ExamReseOperation> list;
	private ExamOperationAdapter adapter;
	private ExamNotifyHead examNotifyHead;

	public OperationFragment() {
	}

	/**
	 * Sets only the context, while onCreateView reads examNotifyHead and the list, so those come
	 * only from the three-argument constructor.
	 */
	public OperationFragment(Context mContext) {
		this.mContext = mContext;
	}

	public OperationFragment(Context mContext, ExamNotifyHead examNotifyHead, List<ExamReseOperation> list) {
		this.mContext = mContext;
		this.list = list;
		this.examNotifyHead = examNotifyHead;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.check_operation_info,
				container, false);
		TextView tv_bgdh = (TextView) rootView
				.findViewById(R.id.tv_bgdh);
		TextView tv_tydh = (TextView) rootView.findViewById(R.id.tv_tydh);
		// Both header fields come from examNotifyHead, which must be non-null by the time the view
		// is created.
		tv_bgdh.setText(examNotifyHead.getENTRY_ID());
		tv_tydh.setText(examNotifyHead.getBILL_NO());
		ListView lv = (ListView) rootView.findViewById(R.id.lv);
		// The adapter gets the list given to the constructor; the host builds the fragment again
		// rather than letting the system recreate it without one.
		adapter = new ExamOperationAdapter(mContext, list);
		lv.setAdapter(adapter);
		return rootView;
	}

}
