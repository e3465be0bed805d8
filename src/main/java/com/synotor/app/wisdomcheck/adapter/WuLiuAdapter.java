/*
 * Turns a list of LogiGatHead records into rows of the wuliu_item layout. The section and fields
 * each row shows depend on the user type in Config.user and on the yflag given to the constructor.
 * For user type "0" with "goods", a row shows full details: a QR code image built from the
 * record's QR code, and a step list parsed from WL_TRACK into ExamTime entries shown through
 * WuLiuGuideAdapter. Other cases show a reduced full section or the short one. Tapping any row's
 * main area opens WuLiuDetailActivity. The nested GetTrackTask fetches track records through
 * DataWare into the adapter's dataList and toasts a message when the fetch fails.
 */
package com.synotor.app.wisdomcheck.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.synotor.app.wisdomcheck.R;
import com.synotor.app.wisdomcheck.activity.wuliu.WuLiuDetailActivity;
import com.synotor.app.wisdomcheck.activity.wuliu.WuLiuGuidActivity;
import com.synotor.app.wisdomcheck.config.Config;
import com.synotor.app.wisdomcheck.domain.ExamTime;
import com.synotor.app.wisdomcheck.domain.LogiGatHead;
import com.synotor.app.wisdomcheck.domain.LogiGatWwf;
import com.synotor.app.wisdomcheck.middle.DataWare;
import com.synotor.app.wisdomcheck.tools.zxing.BitmapUtil;
import com.synotor.app.wisdomcheck.utils.ToolUtils;
import com.synotor.app.wisdomcheck.view.MyPopupWindow;
import com.synotor.app.wisdomcheck.view.NoScrollListView;
import com.google.gson.Gson;
import com.google.zxing.WriterException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WuLiuAdapter extends BaseAdapter {
	private LayoutInflater mInflater;   
	private List<LogiGatHead> mData;
	private Context context;
	/**
	 * Shared by the adapter and every GetTrackTask, which appends the parsed track records here.
	 */
	private List<LogiGatWwf> dataList = new ArrayList<LogiGatWwf>();
	/**
	 * The shown code tests for "goods" and "lightCar"; it must be non-null before getView runs.
	 */
	private String yflag;
	/**
	 * Written by GetTrackTask.doInBackground on failure and read by onPostExecute for the toast.
	 */
	private String msg = "";
	private MyPopupWindow mPopupWindow = null;

	/**
	 * Leaves mData and yflag null, while getCount and getView both dereference them.
	 */
	public WuLiuAdapter(Context context) {
		this.mInflater = LayoutInflater.from(context);
		this.context = context;
	}

	public WuLiuAdapter(Context context, List<LogiGatHead> data, String yflag) {
		this.mInflater = LayoutInflater.from(context);
		this.mData = data;
		this.context = context;
		this.yflag = yflag;
	}

	@Override
	public int getCount() {
		// The data list is held by reference, so changes the caller makes to it show up here.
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
		// Only a newly inflated row runs the findViewById lookups; a reused row takes its holder
		// from the view tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.wuliu_item, null);
			holder.tv_wuliu_carid = (TextView) convertView.findViewById(R.id.tv_wuliu_carid);
			holder.tv_wuliu_declno = (TextView) convertView.findViewById(R.id.tv_wuliu_declno);
			holder.tv_wuliu_fangxiang = (TextView) convertView.findViewById(R.id.tv_wuliu_fangxiang);
			holder.tv_wuliu_date = (TextView) convertView.findViewById(R.id.tv_wuliu_date);
			holder.tv_wuliu_qrcode = (ImageView) convertView.findViewById(R.id.tv_wuliu_qrcode);
			holder.tv_wuliu_guide = (TextView) convertView.findViewById(R.id.tv_wuliu_guide);
			holder.ll_wuliu = (LinearLayout) convertView.findViewById(R.id.ll_wuliu);
			holder.ll_wuliu_fangxiang = (LinearLayout) convertView.findViewById(R.id.ll_wuliu_fangxiang);
			holder.ll_wuliu_qrcode = (LinearLayout) convertView.findViewById(R.id.ll_wuliu_qrcode);
			holder.ll_wuliu_guide = (LinearLayout) convertView.findViewById(R.id.ll_wuliu_guide);
			holder.ll_see = (LinearLayout) convertView.findViewById(R.id.ll_see);
			holder.lv_wl = (NoScrollListView) convertView.findViewById(R.id.lv_wl);
			holder.tv_short_carid = (TextView) convertView.findViewById(R.id.tv_short_carid);
			holder.tv_short_declno = (TextView) convertView.findViewById(R.id.tv_short_declno);
			holder.tv_short_date = (TextView) convertView.findViewById(R.id.tv_short_date);
			holder.ll_main = (LinearLayout) convertView.findViewById(R.id.ll_main);
			holder.ll_short = (LinearLayout) convertView.findViewById(R.id.ll_short);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		//进行赋值
		String qrCode = mData.get(position).getQR_CODE();
		// 用户类型为0
		if (Config.user.getUSER_TYPE().equals("0")) {
			Bitmap bitqrcode = null;
			// 货物查询，详情
			if (yflag.equals("goods")) {
				holder.ll_wuliu.setVisibility(View.VISIBLE);
				holder.ll_short.setVisibility(View.GONE);
				holder.tv_wuliu_carid.setText(mData.get(position).getVEH_NO());
				holder.tv_wuliu_declno.setText(mData.get(position).getKERNEL_NO());
				holder.tv_wuliu_fangxiang.setText(mData.get(position).getI_E_FLAG());
				holder.tv_wuliu_date.setText(mData.get(position).getDECLARE_DATE());
				holder.tv_wuliu_guide.setVisibility(View.GONE);
				// Reads the record at click time through position, and passes its kernel type,
				// business type, model code and areas to the guide screen.
				holder.ll_see.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// 打开物流指引页面
						Intent intent = new Intent();
						intent.putExtra("KERNEL_TYPE", mData.get(position).getKERNEL_TYPE());
						intent.putExtra("KERNEL_BIZ_TYPE", mData.get(position).getKERNEL_BIZ_TYPE());
						intent.putExtra("KERNEL_BIZ_MODEL_CODE", mData.get(position).getKERNEL_BIZ_MODE_CODE());
						intent.putExtra("BEG_AREA", mData.get(position).getBEG_AREA());
						intent.putExtra("END_AREA", mData.get(position).getEND_AREA());
						intent.setClass(context, WuLiuGuidActivity.class);
						context.startActivity(intent);
					}
				});
				// 根据二维码内容生成带图标的二维码图片
				try {
					// If encoding throws WriterException, bitqrcode stays null and the image view
					// is cleared.
					bitqrcode = BitmapUtil.createQRCodeIco(qrCode,
							BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon));
				} catch (WriterException e) {
					e.printStackTrace();
				}
				holder.tv_wuliu_qrcode.setImageBitmap(bitqrcode);
				List<ExamTime> list = new ArrayList<ExamTime>();
				// A null or empty track shows an empty step list.
				holder.lv_wl.setVisibility(View.VISIBLE);
				// Binding an empty adapter first means a reused row never keeps the step list of
				// the record it showed before.
				holder.lv_wl.setAdapter(new WuLiuGuideAdapter(context, list));
				if (!ToolUtils.isNullOrEmpty(mData.get(position).getWL_TRACK())) {
					// For a track such as "t1~Arrived^t2~Released", splitting on "^" gives two
					// entries, and each entry splits on "~" into a step date and a step name.
					if (mData.get(position).getWL_TRACK().contains("^")) {
						String[] wuliuArr = mData.get(position).getWL_TRACK().split("\\^");
						String[] arr;
						for (int i = 0; i < wuliuArr.length; i++) {
							arr = wuliuArr[i].split("~");
							ExamTime examTime = new ExamTime();
							examTime.setSTEP_DATE(arr[0]);
							examTime.setSTEP_NAME(arr[1]);
							list.add(examTime);
						}

						// Binds a fresh adapter so the list view shows the filled entries.
						holder.lv_wl.setAdapter(new WuLiuGuideAdapter(context, list));
					} else if (mData.get(position).getWL_TRACK().contains("~")) {
						// A lone pair such as "t1~Arrived" becomes a single step.
						String[] arr = mData.get(position).getWL_TRACK().split("~");
						ExamTime examTime = new ExamTime();
						examTime.setSTEP_DATE(arr[0]);
						examTime.setSTEP_NAME(arr[1]);
						list.add(examTime);
						holder.lv_wl.setAdapter(new WuLiuGuideAdapter(context, list));
					} else {
						// A track with neither separator is shown as plain text in place of the
						// step list.
						holder.lv_wl.setVisibility(View.GONE);
						holder.tv_wuliu_guide.setVisibility(View.VISIBLE);
						holder.tv_wuliu_guide.setText(mData.get(position).getWL_TRACK());
					}
				}

			} else if (yflag.equals("lightCar")) {
				// 轻车熟路查询
				holder.ll_wuliu.setVisibility(View.GONE);
				holder.ll_short.setVisibility(View.VISIBLE);
				holder.ll_short.setBackground(context.getResources().getDrawable(R.drawable.my_yonghu));
				holder.tv_short_carid.setText(mData.get(position).getVEH_NO());
				holder.tv_short_declno.setText(mData.get(position).getKERNEL_NO());
				holder.tv_short_date.setText(mData.get(position).getDECLARE_DATE());
			}
		} else {// 其他用户类型

			if (yflag.equals("goods")) {
				holder.ll_wuliu.setVisibility(View.VISIBLE);
				holder.ll_short.setVisibility(View.GONE);
				// For these users, goods rows hide the QR code and guide sections and give the
				// direction field a white background.
				holder.ll_wuliu_qrcode.setVisibility(View.GONE);
				holder.ll_wuliu_guide.setVisibility(View.GONE);
				holder.ll_wuliu_fangxiang.setBackgroundColor(context.getResources().getColor(R.color.white));
				holder.tv_wuliu_carid.setText(mData.get(position).getVEH_NO());
				holder.tv_wuliu_declno.setText(mData.get(position).getKERNEL_NO());
				holder.tv_wuliu_fangxiang.setText(mData.get(position).getI_E_FLAG());
				holder.tv_wuliu_date.setText(mData.get(position).getDECLARE_DATE());
			} else {
				holder.ll_wuliu.setVisibility(View.GONE);
				holder.ll_short.setVisibility(View.VISIBLE);
				holder.ll_short.setBackground(context.getResources().getDrawable(R.drawable.my_yonghu));
				holder.tv_short_carid.setText(mData.get(position).getVEH_NO());
				holder.tv_short_declno.setText(mData.get(position).getKERNEL_NO());
				// For these users, the short row shows MESSAGE_DATE, not DECLARE_DATE.
				holder.tv_short_date.setText(mData.get(position).getMESSAGE_DATE());
			}

		}
		// Held in a final local so the click listener below can capture it, together with qrCode.
		final String KernelNo = mData.get(position).getKERNEL_NO();
		holder.ll_main.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// With no kernel number there is nothing to look up, so the row shows a toast and
				// does not open the detail screen.
				if (ToolUtils.isNullOrEmpty(KernelNo)) {
					Toast toast = Toast.makeText(context, "核放单号为空值,没有详情", Toast.LENGTH_SHORT);

					toast.show();
				} else {
					Intent intent = new Intent();
					intent.putExtra("KernelNo", KernelNo);
					intent.putExtra("flag", yflag);
					intent.putExtra("qrCode", qrCode);
					intent.setClass(context, WuLiuDetailActivity.class);
					context.startActivity(intent);
				}

			}
		});

		return convertView;
	}

	/**
	 * Holds the views found once per inflated row; it is stored as the view tag so reused rows can
	 * skip the lookups.
	 */
	private class ViewHolder {
		public TextView tv_wuliu_carid;
		public TextView tv_wuliu_declno;
		public TextView tv_wuliu_fangxiang;
		public TextView tv_wuliu_date;
		public TextView tv_wuliu_guide;
		public LinearLayout ll_main;
		public LinearLayout ll_wuliu;
		public LinearLayout ll_wuliu_qrcode;
		public LinearLayout ll_wuliu_guide;
		public LinearLayout ll_wuliu_fangxiang;
		public LinearLayout ll_see;
		public NoScrollListView lv_wl;
		public ImageView tv_wuliu_qrcode;
		public TextView tv_short_carid;
		public TextView tv_short_declno;
		public TextView tv_short_date;
		public LinearLayout ll_short;

	}

	// 获取物流数据
	private class GetTrackTask extends AsyncTask<Void, Void, Boolean> {
		private String KernelNo;

		public GetTrackTask(String kernelNo) {
			this.KernelNo = kernelNo;
		}

		/**
		 * Sends the kernel number and the user token to DataWare.GetSaveById with type "track". On
		 * IsSuccess, it parses each Result element with Gson into a LogiGatWwf and appends the
		 * non-null ones to dataList. Otherwise it stores the server Message in msg.
		 */
		@Override
		protected Boolean doInBackground(Void... params) {
			boolean res = true;
			// A JSONException sets res false, so a parse failure shows its toast.
			try {
				Gson gson = new Gson();
				DataWare dataWare = new DataWare();

				Map<String, String> pa = new HashMap<String, String>();
				pa.put("KernelNo", KernelNo);

				JSONObject result = dataWare.GetSaveById(context, pa, Config.user.getTonken(), "track");
				if (result.getBoolean("IsSuccess")) {

					JSONArray jsonArray = result.getJSONArray("Result");

					// 将每个元素解析为LogiGatWwf并加入列表
					if (jsonArray.length() > 0) {
						for (int i = 0; i < jsonArray.length(); ++i) {
							LogiGatWwf logiGatWwf = gson.fromJson(jsonArray.get(i).toString(), LogiGatWwf.class);
							if (logiGatWwf != null) {
								dataList.add(logiGatWwf);
							}
						}
					}
					res = true;
				} else {
					msg = result.getString("Message");
					res = false;
				}

			} catch (JSONException e) {

				e.printStackTrace();
				res = false;
				msg = "数据解析异常:" + e.getMessage();
			}

			return res;
		}

		@Override
		protected void onPostExecute(final Boolean success) {

			// Runs on the UI thread after doInBackground, so msg has already been set by the
			// failure path.
			if (!success) {
				Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);

				toast.show();
			}
		}

	}
}
