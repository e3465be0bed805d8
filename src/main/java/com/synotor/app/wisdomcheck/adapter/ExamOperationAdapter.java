/*
 * Lists ExamReseOperation records in a ListView, one row each, with a ViewHolder on the row tag so
 * inflated rows are reused. getCount reports 0 for a null list, and with a count of 0 the ListView
 * never asks getItem or getView for a position. Each bind fills all five texts from the record at
 * that position, falling back to the operation type when the step description is missing.
 */
package com.synotor.app.wisdomcheck.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synotor.app.wisdomcheck.R;
import com.synotor.app.wisdomcheck.domain.ExamReseOperation;
import com.synotor.app.wisdomcheck.utils.ToolUtils;

import java.util.List;

/**
 * 操作记录列表：每行一条 ExamReseOperation（操作步骤、结果、操作人、操作时间、意见）。
 * OperationFragment 重建后传入的列表为 null，此时列表为空。
 */
public class ExamOperationAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context context;
	private List<ExamReseOperation> mData;

	public ExamOperationAdapter(Context context, List<ExamReseOperation> mData) {
		this.mInflater = LayoutInflater.from(context);
		this.context = context;
		this.mData = mData;
	}

	@Override
	public int getCount() {
		// Only getCount checks for null; getItem and getView rely on the ListView never asking for
		// a position when the count is 0.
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
		// A new row inflates check_operation_item and looks up its views once; a recycled row
		// reuses the holder stored in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.check_operation_item, parent, false);
			holder.tv_op_step = (TextView) convertView.findViewById(R.id.tv_op_step);//操作步骤
			holder.tv_op_result = (TextView) convertView.findViewById(R.id.tv_op_result);//操作结果
			holder.tv_op_person = (TextView) convertView.findViewById(R.id.tv_op_person);//操作人
			holder.tv_op_date = (TextView) convertView.findViewById(R.id.tv_op_date);//操作时间
			holder.tv_op_comment = (TextView) convertView.findViewById(R.id.tv_op_comment);//意见
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ExamReseOperation operation = mData.get(position);
		// 步骤说明为空时显示操作类型
		String step = operation.getStepDesc();
		if (ToolUtils.isNullOrEmpty(step)) {
			step = operation.getOPER_TYPE();
		}
		// All five texts are set on every bind, not only after inflating, because a recycled row
		// still holds the previous record's texts.
		holder.tv_op_step.setText(step);
		holder.tv_op_result.setText(operation.getOPER_RESULT());
		holder.tv_op_person.setText(operation.getCREATE_PERSON());
		holder.tv_op_date.setText(operation.getCREATE_DATE());
		holder.tv_op_comment.setText(operation.getOUTER_COMMENT());
		return convertView;
	}

	private class ViewHolder {
		public TextView tv_op_step, tv_op_result, tv_op_person, tv_op_date, tv_op_comment;
	}
}
