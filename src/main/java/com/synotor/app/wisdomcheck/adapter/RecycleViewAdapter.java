/*
 * Feeds a RecyclerView with MessageBean rows showing an image, name, time and content.
 * onCreateViewHolder inflates a row and the static ViewHolder looks up its four views once;
 * onBindViewHolder fills them from the bean at the given position. The list is held by reference,
 * so any move or removal made on it must be followed by the matching notify call so the view
 * redraws.
 */
package com.synotor.app.wisdomcheck.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.synotor.app.wisdomcheck.R;
import com.synotor.app.wisdomcheck.domain.MessageBean;

import java.util.List;

/**
 * 消息演示列表（RecyclerActivity）：头像、名称、时间、内容。
 * 拖动排序和滑动删除由 RecyclerActivity 改动同一个列表后通知本适配器。
 */
public class RecycleViewAdapter extends RecyclerView.Adapter<RecycleViewAdapter.ViewHolder> {
	private List<MessageBean> mData;

	public RecycleViewAdapter(List<MessageBean> mData) {
		this.mData = mData;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false: the parent only supplies layout params, and RecyclerView adds the
		// view itself.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.check_recycler_item, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		MessageBean bean = mData.get(position);
		// getImageId is used as a drawable resource id.
		holder.iv_image.setImageResource(bean.getImageId());
		holder.tv_name.setText(bean.getName());
		holder.tv_time.setText(bean.getTime());
		holder.tv_content.setText(bean.getContent());
	}

	@Override
	public int getItemCount() {
		return mData.size();
	}

	/**
	 * Static, so a holder keeps no reference to the adapter.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder {
		public ImageView iv_image;
		public TextView tv_name, tv_time, tv_content;

		public ViewHolder(View itemView) {
			super(itemView);
			iv_image = (ImageView) itemView.findViewById(R.id.iv_image);//头像
			tv_name = (TextView) itemView.findViewById(R.id.tv_name);//名称
			tv_time = (TextView) itemView.findViewById(R.id.tv_time);//时间
			tv_content = (TextView) itemView.findViewById(R.id.tv_content);//内容
		}
	}
}
