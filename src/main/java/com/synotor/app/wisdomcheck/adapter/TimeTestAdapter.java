/*
 * Lists TimeBean nodes in a ListView, with each row's title and time set from the bean at its
 * position. Row colours depend only on position: row 0 gets the blue dot and title, every other
 * row the hint dot colour and normal text colour. Rows are reused through a ViewHolder kept as the
 * view tag.
 */
package com.synotor.app.wisdomcheck.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synotor.app.wisdomcheck.R;
import com.synotor.app.wisdomcheck.domain.TimeBean;

import java.util.List;

/**
 * 时间轴演示列表（TimeTestActivity）：节点名称和时间，最新的节点在最上面并高亮。
 */
public class TimeTestAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context context;
	private List<TimeBean> mData;

	public TimeTestAdapter(Context context, List<TimeBean> mData) {
		this.mInflater = LayoutInflater.from(context);
		this.context = context;
		this.mData = mData;
	}

	@Override
	public int getCount() {
		// Throws when the list given to the constructor is null.
		return mData.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.check_time_item, parent, false);
			holder.v_time_dot = convertView.findViewById(R.id.v_time_dot);
			holder.tv_time_title = (TextView) convertView.findViewById(R.id.tv_time_title);//节点名称
			holder.tv_time_date = (TextView) convertView.findViewById(R.id.tv_time_date);//时间
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each bind calls mData.get(position) twice, once per text.
		holder.tv_time_title.setText(mData.get(position).getTitle());
		holder.tv_time_date.setText(mData.get(position).getTime());
		// 第一行为最新节点
		int color = context.getResources().getColor(position == 0 ? R.color.colorBlue : R.color.colorLightHint);
		holder.v_time_dot.setBackgroundColor(color);
		// The title colour follows the same rule: colorBlue for row 0, colormyText for every other
		// row.
		holder.tv_time_title.setTextColor(context.getResources().getColor(position == 0 ? R.color.colorBlue : R.color.colormyText));
		return convertView;
	}

	private class ViewHolder {
		public View v_time_dot;
		public TextView tv_time_title, tv_time_date;
	}
}
