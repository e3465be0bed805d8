/*
 * Lists g2Bean records in a ListView with car number, entry id, trade name, import/export flag and
 * date, plus a QR code image per row. When a record has QR_CODE text, getView generates a QR
 * bitmap with the app icon through BitmapUtil.createQRCodeIco; otherwise the image is cleared.
 * Rows are reused through a ViewHolder stored as the view tag, and all texts and the image are set
 * on every bind.
 */
package com.synotor.app.wisdomcheck.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synotor.app.wisdomcheck.R;
import com.synotor.app.wisdomcheck.domain.g2Bean;
import com.synotor.app.wisdomcheck.tools.zxing.BitmapUtil;
import com.synotor.app.wisdomcheck.utils.ToolUtils;
import com.google.zxing.WriterException;

import java.util.List;

/**
 * 金二二维码 / 金二历史单证列表（g2.ErweimaActivity）：车牌号、报关单号、企业名称、进出口、
 * 生成时间，以及按 QR_CODE 生成的带图标二维码（同 WuLiuAdapter）。
 */
public class g2Adapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context context;
	private List<g2Bean> mData;

	public g2Adapter(Context context, List<g2Bean> mData) {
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
			convertView = mInflater.inflate(R.layout.g2_code_item, parent, false);
			holder.tv_g2_carno = (TextView) convertView.findViewById(R.id.tv_g2_carno);//车牌号
			holder.tv_g2_entryid = (TextView) convertView.findViewById(R.id.tv_g2_entryid);//报关单号
			holder.tv_g2_tradename = (TextView) convertView.findViewById(R.id.tv_g2_tradename);//企业名称
			holder.tv_g2_ieflag = (TextView) convertView.findViewById(R.id.tv_g2_ieflag);//进出口
			holder.tv_g2_date = (TextView) convertView.findViewById(R.id.tv_g2_date);//生成时间
			holder.iv_g2_qrcode = (ImageView) convertView.findViewById(R.id.iv_g2_qrcode);//二维码
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		g2Bean bean = mData.get(position);
		holder.tv_g2_carno.setText(bean.getCAR_NO());
		holder.tv_g2_entryid.setText(bean.getENTRY_ID());
		holder.tv_g2_tradename.setText(bean.getTRADE_NAME());
		holder.tv_g2_ieflag.setText(bean.getI_E_FLAG());
		holder.tv_g2_date.setText(bean.getCREATE_DATE());
		// 根据二维码内容生成带图标的二维码图片；没有内容或生成失败时不显示图片
		Bitmap bitqrcode = null;
		if (!ToolUtils.isNullOrEmpty(bean.getQR_CODE())) {
			try {
				// The icon is decoded and the code generated on every bind, each time a row
				// scrolls into view, on the UI thread.
				bitqrcode = BitmapUtil.createQRCodeIco(bean.getQR_CODE(),
						BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon));
			} catch (WriterException e) {
				// Only WriterException is caught; the stack trace is printed and the bitmap stays
				// null, so the row shows no image.
				e.printStackTrace();
			}
		}
		holder.iv_g2_qrcode.setImageBitmap(bitqrcode);
		return convertView;
	}

	private class ViewHolder {
		public TextView tv_g2_carno, tv_g2_entryid, tv_g2_tradename, tv_g2_ieflag, tv_g2_date;
		public ImageView iv_g2_qrcode;
	}
}
