/*
 * Adds no behaviour of its own: the constructor hands the context and list to WuLiuGuideAdapter,
 * which builds every row.
 */
package com.synotor.app.wisdomcheck.adapter;

import android.content.Context;

import com.synotor.app.wisdomcheck.domain.ExamTime;

import java.util.List;

/**
 * 查验流程跟踪的时间轴（TrackTimeFragment）。与物流轨迹显示同样的 ExamTime 节点行，
 * 实现见 WuLiuGuideAdapter。
 */
public class ExamTimeAdapter extends WuLiuGuideAdapter {

	public ExamTimeAdapter(Context context, List<ExamTime> mData) {
		super(context, mData);
	}
}
