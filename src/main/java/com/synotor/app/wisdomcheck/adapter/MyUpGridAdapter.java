/*
 * Feeds a photo grid from a list of bitmaps in which a null entry renders as the add cell and any
 * other entry as an uploaded photo. Each bind sets a fresh click listener: the add cell opens a
 * two-choice dialog that calls the camera or gallery method of the CreateBmpFactory given to the
 * constructor, and a photo cell puts its bitmap in the static Config.bitmap before starting
 * ImageActivity. The list is read live, so the caller changes it and then refreshes the grid.
 */
package com.synotor.app.wisdomcheck.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synotor.app.wisdomcheck.R;
import com.synotor.app.wisdomcheck.activity.ydcheck.ImageActivity;
import com.synotor.app.wisdomcheck.config.Config;
import com.synotor.app.wisdomcheck.tools.LoadFile.CreateBmpFactory;

import java.util.List;

/**
 * 照片九宫格（上传）：已上传的照片，列表末尾的 null 为"添加照片"格。
 * 点添加格选择拍照或相册（由 CreateBmpFactory 打开，结果回到所在 Fragment 的 onActivityResult）；
 * 点照片通过 Config.bitmap 在 ImageActivity 中查看大图。
 */
public class MyUpGridAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<Bitmap> viewList;
	/**
	 * Supplied by the caller; the dialog only triggers its camera or gallery call, and the picked
	 * image comes back outside this adapter.
	 */
	private CreateBmpFactory mCreateBmpFactory;

	public MyUpGridAdapter(Context c, List<Bitmap> viewList, CreateBmpFactory mCreateBmpFactory) {
		this.context = c;
		this.inflater = LayoutInflater.from(context);
		this.viewList = viewList;
		this.mCreateBmpFactory = mCreateBmpFactory;
	}

	@Override
	public int getCount() {
		return viewList.size();
	}

	@Override
	public Object getItem(int position) {
		return viewList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.grid_upphoto_item, parent, false);
			holder = new ViewHolder();
			holder.item_up_ll = (LinearLayout) convertView.findViewById(R.id.item_up_ll);
			holder.item_up_image = (ImageView) convertView.findViewById(R.id.item_up_image);
			holder.item_up_text = (TextView) convertView.findViewById(R.id.item_up_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Final so the click listener below can capture this cell's bitmap.
		final Bitmap bitmap = viewList.get(position);
		// Any null entry, wherever it sits in the list, becomes an add cell.
		if (bitmap == null) {
			// 添加照片
			holder.item_up_image.setImageResource(R.drawable.photo_add);
			holder.item_up_text.setText("添加照片");
			// The listener is replaced on every bind because a recycled cell may still carry the
			// listener of a photo it showed before.
			holder.item_up_ll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showPhotoDialog();
				}
			});
		} else {
			holder.item_up_image.setImageBitmap(bitmap);
			holder.item_up_text.setText("已上传");
			holder.item_up_ll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 查看大图
					Config.bitmap = bitmap;
					Intent intent = new Intent();
					intent.setClass(context, ImageActivity.class);
					context.startActivity(intent);
				}
			});
		}
		return convertView;
	}

	/**
	 * 选择拍照或从相册选择
	 */
	private void showPhotoDialog() {
		String[] items = {"拍照", "从相册选择"};
		new AlertDialog.Builder(context)
				.setTitle("添加照片")
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is the index into items: 0 opens the camera and any other index,
						// here only 1, opens the gallery; the cancel button calls neither.
						if (which == 0) {
							mCreateBmpFactory.OpenCamera();
						} else {
							mCreateBmpFactory.OpenGallery();
						}
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}

	private class ViewHolder {
		public LinearLayout item_up_ll;
		public ImageView item_up_image;
		public TextView item_up_text;
	}
}
