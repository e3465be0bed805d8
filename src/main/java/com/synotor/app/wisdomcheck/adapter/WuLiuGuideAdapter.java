/*
 * Lists ExamTime nodes as a vertical time line in a ListView, one row per node with name, date and
 * an optional remark. getView draws the connector above and below each dot from the row's position
 * against getCount, so the line starts at the first row and stops at the last. A null list counts
 * as empty, and rows are reused through a ViewHolder on the view tag.
 */
package com.synotor.app.wisdomcheck.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synotor.app.wisdomcheck.R;
import com.synotor.app.wisdomcheck.domain.ExamTime;
import com.synotor.app.wisdomcheck.utils.ToolUtils;

import java.util.List;

/**
 * 流程节点列表：每行一个 ExamTime 节点（节点名称、时间，有备注时显示备注）。
 * 物流轨迹（WuLiuAdapter、WuLiuDetailActivity）和查验流程跟踪（ExamTimeAdapter）共用。
 */
public class WuLiuGuideAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context context;
	private List<ExamTime> mData;

	public WuLiuGuideAdapter(Context context, List<ExamTime> mData) {
		this.mInflater = LayoutInflater.from(context);
		this.context = context;
		this.mData = mData;
	}

	@Override
	public int getCount() {
		// A null list gives 0 rows, so getItem and getView are never called for it.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.exam_time_item, parent, false);
			holder.tv_step_name = (TextView) convertView.findViewById(R.id.tv_step_name);//节点名称
			holder.tv_step_date = (TextView) convertView.findViewById(R.id.tv_step_date);//节点时间
			holder.tv_step_remark = (TextView) convertView.findViewById(R.id.tv_step_remark);//备注
			holder.v_step_top = convertView.findViewById(R.id.v_step_top);
			holder.v_step_bottom = convertView.findViewById(R.id.v_step_bottom);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ExamTime examTime = mData.get(position);
		holder.tv_step_name.setText(examTime.getSTEP_NAME());
		holder.tv_step_date.setText(examTime.getSTEP_DATE());
		// Both branches set visibility because a recycled row may have hidden or shown the remark
		// for its previous node.
		if (ToolUtils.isNullOrEmpty(examTime.getREMARK())) {
			holder.tv_step_remark.setVisibility(View.GONE);
		} else {
			holder.tv_step_remark.setVisibility(View.VISIBLE);
			holder.tv_step_remark.setText(examTime.getREMARK());
		}
		// 时间轴：第一行上方、最后一行下方不画连线
		holder.v_step_top.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
		// With 3 nodes, row 0 hides its top line, row 2 its bottom line and row 1 shows both; a
		// single node hides both. INVISIBLE keeps the line's space, so the dot and texts stay in
		// the same place on every row.
		holder.v_step_bottom.setVisibility(position == getCount() - 1 ? View.INVISIBLE : View.VISIBLE);
		return convertView;
	}

	private class ViewHolder {
		public TextView tv_step_name, tv_step_date, tv_step_remark;
		public View v_step_top, v_step_bottom;
	}
}
