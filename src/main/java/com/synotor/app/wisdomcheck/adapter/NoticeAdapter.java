/*
 * Lists Notice items in a ListView with title, author and date per row, reusing rows through a
 * ViewHolder stored as the view tag. Each bind also sets a click listener on the row layout that
 * starts NoticeDetailActivity with the notice's title, date, content and author as string extras.
 * The list is the caller's own object, read at every call to getCount and getView.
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
import com.synotor.app.wisdomcheck.activity.message.NoticeDetailActivity;
import com.synotor.app.wisdomcheck.domain.Notice;

import java.util.List;

/**
 * 公告列表：标题、发布人、发布日期；点击打开公告详情（NoticeDetailActivity）。
 */
public class NoticeAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context context;
	private List<Notice> mData;

	public NoticeAdapter(Context context, List<Notice> mData) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.msg_notice_item, parent, false);
			holder.ll_notice = (LinearLayout) convertView.findViewById(R.id.ll_notice);
			holder.tv_notice_title = (TextView) convertView.findViewById(R.id.tv_notice_title);//标题
			holder.tv_notice_author = (TextView) convertView.findViewById(R.id.tv_notice_author);//发布人
			holder.tv_notice_date = (TextView) convertView.findViewById(R.id.tv_notice_date);//发布日期
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Final so the click listener below opens this row's notice and not a later one.
		final Notice notice = mData.get(position);
		holder.tv_notice_title.setText(notice.getTITLE());
		holder.tv_notice_author.setText(notice.getAUTHOR());
		holder.tv_notice_date.setText(notice.getCREATE_DATE());
		// 打开公告详情
		holder.ll_notice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The extras are keyed title, date, content and author; NoticeDetailActivity must
				// read the same keys, and content is passed only here, not shown in the row.
				intent.putExtra("title", notice.getTITLE());
				intent.putExtra("date", notice.getCREATE_DATE());
				intent.putExtra("content", notice.getCONTENT());
				intent.putExtra("author", notice.getAUTHOR());
				intent.setClass(context, NoticeDetailActivity.class);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	private class ViewHolder {
		public LinearLayout ll_notice;
		public TextView tv_notice_title, tv_notice_author, tv_notice_date;
	}
}
