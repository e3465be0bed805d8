/*
 * Shows ExamNotifyGoods items in a ListView, one row each, reusing recycled row views through a
 * ViewHolder kept as the view's tag. getCount, getItem and getView all read the list passed to the
 * constructor, so the owner changes that list and then calls notifyDataSetChanged to redraw.
 */
package com.synotor.app.wisdomcheck.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synotor.app.wisdomcheck.R;
import com.synotor.app.wisdomcheck.domain.ExamNotifyGoods;

import java.util.List;

/**
 * 查验通知单商品信息列表：项号、商品编码、商品名称、数量、价格
 */
public class CheckGoodAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context context;
	/**
	 * Kept as the caller's own list object; a null list makes getCount throw.
	 */
	private List<ExamNotifyGoods> mData;

	public CheckGoodAdapter(Context context, List<ExamNotifyGoods> mData) {
		this.mInflater = LayoutInflater.from(context);
		this.context = context;
		this.mData = mData;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids follow positions when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The layout is inflated and its five views looked up only for a new row; a recycled row
		// takes the holder from its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.check_goods_item, parent, false);
			holder.tv_g_no = (TextView) convertView.findViewById(R.id.tv_g_no);//项号
			holder.tv_code_ts = (TextView) convertView.findViewById(R.id.tv_code_ts);//商品编码
			holder.tv_g_name = (TextView) convertView.findViewById(R.id.tv_g_name);//商品名称
			holder.tv_qty = (TextView) convertView.findViewById(R.id.tv_qty);//数量
			holder.tv_trade_total = (TextView) convertView.findViewById(R.id.tv_trade_total);//价格
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ExamNotifyGoods goods = mData.get(position);
		// Every field is set on each bind because a recycled row still shows the texts of the item
		// it held before; a null value shows as empty text.
		holder.tv_g_no.setText(goods.getG_NO());
		holder.tv_code_ts.setText(goods.getCODE_TS());
		holder.tv_g_name.setText(goods.getG_NAME());
		holder.tv_qty.setText(goods.getQTY());
		holder.tv_trade_total.setText(goods.getTRADE_TOTAL());
		return convertView;
	}

	private class ViewHolder {
		public TextView tv_g_no, tv_code_ts, tv_g_name, tv_qty, tv_trade_total;
	}
}
