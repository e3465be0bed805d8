/*
 * Turns LogiGatHead records into rows whose layout and fields depend on the yflag given at
 * construction. "HWCX" inflates goods_item and shows vehicle, kernel number, direction, status and
 * trade name; tapping the row opens WuLiuDetailActivity. "YD506" and "YD502" use wuliu_yundi_item
 * and show an arrive number or an entry id, together with the send mark. The layout is chosen only
 * when a row is first inflated, so yflag has to stay the same for the adapter's whole life for
 * reused rows to match.
 */
package com.synotor.app.wisdomcheck.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synotor.app.wisdomcheck.R;
import com.synotor.app.wisdomcheck.activity.wuliu.WuLiuDetailActivity;
import com.synotor.app.wisdomcheck.domain.LogiGatHead;

import java.util.List;

public class YundiAdapter extends BaseAdapter {
	private LayoutInflater mInflater;   
	private List<LogiGatHead> mData;
	private Context context;
	private String yflag;

	/**
	 * Leaves mData and yflag null, while getCount and getView both dereference them.
	 */
	public YundiAdapter(Context context) {
		this.mInflater = LayoutInflater.from(context);
		this.context = context;
	}

	public YundiAdapter(Context context, List<LogiGatHead> data,String yflag) {
		this.mInflater = LayoutInflater.from(context);
		this.mData = data;
		this.context = context;
		this.yflag = yflag;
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
		return position; 
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {

			holder=new ViewHolder();  
			// yflag must be non-null here; any value other than "HWCX" gets the waybill layout.
			if (yflag.equals("HWCX")) {
				convertView = mInflater.inflate(R.layout.goods_item, null); 
			} else {
				convertView = mInflater.inflate(R.layout.wuliu_yundi_item, null);  
			}

			// Views missing from the inflated layout come back as null from findViewById; each
			// branch below only touches views its own layout provides.
			holder.tv_yundi_number = (TextView) convertView.findViewById(R.id.tv_yundi_number);
			holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
			holder.tv_wuliu_carid = (TextView) convertView.findViewById(R.id.tv_wuliu_carid);
			holder.tv_wuliu_declno = (TextView) convertView.findViewById(R.id.tv_wuliu_declno);
			holder.tv_wuliu_fangxiang = (TextView) convertView.findViewById(R.id.tv_wuliu_fangxiang);
			holder.tv_wuliu_date = (TextView) convertView.findViewById(R.id.tv_wuliu_date);
			holder.tv_jingying = (TextView) convertView.findViewById(R.id.tv_jingying);
			holder.ll_wuliu = (LinearLayout) convertView.findViewById(R.id.ll_wuliu);

			convertView.setTag(holder);   
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (yflag.equals("HWCX")) {
			holder.tv_wuliu_carid.setText(mData.get(position).getCAR_NO());
			holder.tv_wuliu_declno.setText(mData.get(position).getKERNEL_NO());
			holder.tv_wuliu_fangxiang.setText(mData.get(position).getI_E_FLAG());
			// The field named as a date shows the record's H_STATUS.
			holder.tv_wuliu_date.setText(mData.get(position).getH_STATUS());
			holder.tv_jingying.setText(mData.get(position).getTRADE_NAME());
			holder.ll_wuliu.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 打开详情页面
					Intent intent = new Intent();
					// The kernel number is read through position at click time, so it reflects
					// whatever the list holds at that moment.
					intent.putExtra("KernelNo", mData.get(position).getKERNEL_NO());
					intent.putExtra("flag", "HWCX");
					intent.setClass(context, WuLiuDetailActivity.class);
					context.startActivity(intent);
				}
			}); 
		} else if (yflag.equals("YD506")) {
			holder.tv_yundi_number.setText(mData.get(position).getARRIVE_NO());
			holder.tv_status.setText(mData.get(position).getSEND_MARK());
		} else if (yflag.equals("YD502")) {
			holder.tv_yundi_number.setText(mData.get(position).getENTRY_ID());
			// With any other flag, a row keeps the text it was inflated or last bound with.
			holder.tv_status.setText(mData.get(position).getSEND_MARK());
		}


		return convertView;
	}

	/**
	 * Stored as the row's tag, so a reused view gets back the same TextView references without
	 * another lookup.
	 */
	private class ViewHolder {
		public TextView tv_yundi_number;
		public TextView tv_status;
		private TextView tv_wuliu_carid;
		private TextView tv_wuliu_declno;
		private TextView tv_wuliu_fangxiang;
		private TextView tv_wuliu_date;
		private TextView tv_jingying;
		private LinearLayout ll_wuliu;
	} 

}
