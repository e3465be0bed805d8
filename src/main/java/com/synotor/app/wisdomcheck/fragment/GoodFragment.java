/*
 * Lists the goods of a notice from a list handed to the two-argument constructor. If the list has
 * entries, they are bound to the ListView through CheckGoodAdapter and the placeholder text is
 * hidden. If it is empty, the list and check_notice_ll are hidden and the placeholder is shown.
 */
package com.synotor.app.wisdomcheck.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.synotor.app.wisdomcheck.R;
import com.synotor.app.wisdomcheck.adapter.CheckGoodAdapter;
import com.synotor.app.wisdomcheck.domain.ExamNotifyGoods;

import java.util.List;

@SuppressLint("ValidFragment")
public class GoodFragment extends Fragment {

	private Context mContext;


	private ListView listView;
	private CheckGoodAdapter myAdapter;
	/**
	 * Set only by the two-argument constructor; onCreateView calls size() on it without a null
	 * check.
	 */
	private List<ExamNotifyGoods> mData;

	public GoodFragment() {
	}

	public GoodFragment(Context mContext) {
		this.mContext = mContext;
	}

	public GoodFragment(Context mContext, List<ExamNotifyGoods> examNotifyGoods) {
		this.mContext = mContext;
		this.mData = examNotifyGoods;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.check_goods_info, container, false);
		listView = (ListView) rootView.findViewById(R.id.check_notice_list);
		TextView check_notice_tv = (TextView)rootView.findViewById(R.id.check_notice_tv);
		LinearLayout check_notice_ll = (LinearLayout)rootView.findViewById(R.id.check_notice_ll);
		// With zero goods the else branch runs, so no adapter is created and only check_notice_tv
		// stays visible.
		if(mData.size()>0){
			myAdapter = new CheckGoodAdapter(mContext, mData);
			listView.setAdapter(myAdapter);
			check_notice_tv.setVisibility(View.GONE);
		}else {
			check_notice_ll.setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
			check_notice_tv.setVisibility(View.VISIBLE);
		}
		return rootView;

	}

}
