/*
 * Lists the supported areas, each with a name and a checkbox that mirrors the item's checked
 * state. While binding a checked item it makes that area current: it sets Config.areaname, builds
 * the base URL Config.WLURL from the item's API address and port, and saves the URL in shared
 * preferences under "WLURL". Every row bind also sends a broadcast through ListenerManager, so
 * listeners are notified each time a row is drawn.
 */
package com.synotor.app.wisdomcheck.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.synotor.app.wisdomcheck.R;
import com.synotor.app.wisdomcheck.config.Config;
import com.synotor.app.wisdomcheck.domain.AddressBean;
import com.synotor.app.wisdomcheck.other.ListenerManager;
import com.synotor.app.wisdomcheck.utils.SharedPreUtils;

import java.util.List;

/**
 * 软件配置——支持地区列表
 * */
public class MyAreaAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater mInflater;
	private List<AddressBean> mListStr;

	/**
	 * Leaves the list and context null, so getCount and getView need the two-argument constructor.
	 */
	public MyAreaAdapter(Context context) {
		this.mInflater = LayoutInflater.from(context);
	}

	public MyAreaAdapter(Context context,
						 List<AddressBean> mListStr) {
		this.mInflater = LayoutInflater.from(context);
		this.mListStr = mListStr;
		this.context = context;
	}

	@Override
	public int getCount() {
		return mListStr.size();
	}

	@Override
	public Object getItem(int position) {
		return mListStr.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.my_area_item, null);
			holder.areaname = convertView.findViewById(R.id.tv_areaName);
			holder.item_cb = convertView.findViewById(R.id.item_cb);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.areaname.setText(mListStr.get(position).getAREA_NAME().toString());
		// Binding is what applies the setting: each checked row that is drawn overwrites Config,
		// so if several are checked, the last one bound wins.
		if (mListStr.get(position).getChecked()){
			holder.item_cb.setChecked(true);
				Config.areaname = mListStr.get(position).getAREA_NAME();
			Config.WLURL = "http://"+mListStr.get(position).getAPI_IP()+":"+
					mListStr.get(position).getAPI_PORT()+"/";
			SharedPreUtils.setSharedString(context, "WLURL", Config.WLURL);

		}else {
			holder.item_cb.setChecked(false);
		}
		// Sent for every row bound, checked or not.
		ListenerManager.getInstance().sendBroadCast();//发送广播

		return convertView;
	}

	private class ViewHolder {
		public TextView areaname;
		public CheckBox item_cb;
	}
}
