/*
 * Shows an exam record's time steps as a vertical list and lets the user add a new step row and
 * save it to the server. onCreateView fills the header from examNotifyHead and inflates one
 * read-only row per ExamTime, and the add icon opens a picker whose choice goes to addItem, which
 * inserts an editable row at the top. That row's save icon builds a parameter map and runs
 * OperateTask, which calls DataWare off the main thread and reports back in onPostExecute. The
 * isClick flag blocks the add icon while an added row is unsaved: addItem clears it, and a
 * successful save or subItem sets it again.
 */
package com.synotor.app.wisdomcheck.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.synotor.app.wisdomcheck.R;
import com.synotor.app.wisdomcheck.config.Config;
import com.synotor.app.wisdomcheck.domain.ExamNotifyHead;
import com.synotor.app.wisdomcheck.domain.ExamTime;
import com.synotor.app.wisdomcheck.middle.DataWare;
import com.synotor.app.wisdomcheck.utils.ScreenUtils;
import com.synotor.app.wisdomcheck.utils.ToolUtils;
import com.synotor.app.wisdomcheck.view.YAxisLinearLayout;
import com.synotor.app.wisdomcheck.view.wheelPicker.picker.DateTimePicker;
import com.synotor.app.wisdomcheck.view.wheelPicker.picker.OptionPicker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class JobManageFragment extends Fragment {

	/**
	 * Holds the step rows; addItem inserts at index 0 and subItem removes from index 0.
	 */
	private YAxisLinearLayout yLineLinearLayout;
	private Context mContext;

	private ExamNotifyHead examNotifyHead;
	private List<ExamTime> examTimes;
	/**
	 * Error text from the last failed save, written in doInBackground and shown by onPostExecute,
	 * which AsyncTask runs after the background step has finished.
	 */
	private String msg = "";
	/**
	 * Smallest screen width from ScreenUtils, set in onCreateView before any click can happen and
	 * read by the click handlers to choose picker padding and text sizes.
	 */
	private int width;
	/**
	 * True while adding is allowed; while it is false, the add icon shows a toast instead of
	 * opening the picker.
	 */
	private boolean isClick = true;

	/**
	 * Written by OperateTask on a background thread and returned to its onPostExecute, which
	 * locks the saved row only on success.
	 */
	private Boolean res = true;

	public JobManageFragment() {
	}

	/**
	 * Arguments are only kept in fields, so they would be gone if the system recreated the fragment
	 * through the empty constructor; the host therefore builds it again instead of restoring it.
	 */
	public JobManageFragment(Context mContext, ExamNotifyHead examNotifyHead,
			List<ExamTime> examTimes) {
		this.mContext = mContext;
		this.examNotifyHead = examNotifyHead;
		this.examTimes = examTimes;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.check_jobmanage_info,
				container, false);

		yLineLinearLayout = (YAxisLinearLayout) rootView
				.findViewById(R.id.underline_layout);
		TextView job_tv_bgdh = (TextView) rootView
				.findViewById(R.id.job_tv_bgdh);
		TextView job_tv_tydh = (TextView) rootView
				.findViewById(R.id.job_tv_tydh);
		ImageView tx_action_add = (ImageView) rootView
				.findViewById(R.id.tx_action_add);
		// examNotifyHead is only set by the three-argument constructor, so the view needs the
		// fragment to have been built through it.
		job_tv_bgdh.setText(examNotifyHead.getENTRY_ID());
		job_tv_tydh.setText(examNotifyHead.getBILL_NO());
		width = ScreenUtils.getDeviceSmallWidth(getActivity());

		tx_action_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (isClick) {
					String[] stepNames = { "入场查验时间", "开始查验时间", "查验结束时间", "单证放行时间" };
					OptionPicker optionPicker = new OptionPicker(
							getActivity(), stepNames);

					// Screens 600 or wider get wider side padding and larger picker text; narrower
					// screens keep the picker's defaults.
					if (width >= 600) {
						optionPicker.setMyPadding(50, 8, 50, 8);
						optionPicker.setTextSize(17);
						optionPicker.setTextOptionSize(19);
					}

					optionPicker.setSelectedItem("开始查验时间");
					optionPicker.setOffset(2);
					optionPicker.setCancelText("关闭");
					// Whatever step name is picked becomes the new row's label through addItem.
					optionPicker
							.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
								@Override
								public void onOptionPicked(int position,
										String option) {
									addItem(option);

								}
							});
					optionPicker.show();
				} else {
					Toast.makeText(getActivity(), "请先保存，再增加时间节点", Toast.LENGTH_SHORT)
							.show();
				}

			}
		});
		// Appends one read-only row per saved step, in list order.
		for (int i = 0; i < examTimes.size(); i++) {
			View endV = LayoutInflater.from(mContext).inflate(
					R.layout.check_jobmanage_info_item, yLineLinearLayout,
					false);
			TextView tx_action = (TextView) endV.findViewById(R.id.tx_action);
			TextView tx_action_time = (TextView) endV
					.findViewById(R.id.tx_action_time);
			// The remark view is an EditText, but only TextView methods are needed here.
			TextView et_action_remark = (EditText) endV
					.findViewById(R.id.et_action_remark);
			tx_action.setText(examTimes.get(i).getSTEP_NAME().toString());
			tx_action_time
					.setText(examTimes.get(i).getSTEP_DATE().toString());
			// Rows with step code E0102 or E0103 prefix the remark with the operator from
			// STEP_USER; other rows show only the remark, with the hint cleared so an empty remark
			// leaves the field blank.
			if (examTimes.get(i).getSTEP_CODE().equals("E0102")
					|| examTimes.get(i).getSTEP_CODE().equals("E0103")) {
				et_action_remark.setText("操作人:"
						+ examTimes.get(i).getSTEP_USER() + " "
						+ examTimes.get(i).getREMARK().toString());
			} else {
				et_action_remark.setHint("");
				et_action_remark.setText(examTimes.get(i).getREMARK()
						.toString());
			}

			// Saved rows are never editable; only the row from addItem has an enabled remark and
			// the save and cancel icons.
			et_action_remark.setEnabled(false);

			yLineLinearLayout.addView(endV);
		}
		return rootView;
	}

	/**
	 * Inserts an editable row with the picked step name, the current time from
	 * ToolUtils.getDateTime and the login name as the remark, then wires its step, time, save and
	 * cancel controls. Clearing isClick first keeps the add icon blocked until this row is saved
	 * or removed.
	 */
	private void addItem(String option) {
		isClick = false;
		View endV = LayoutInflater.from(mContext).inflate(
				R.layout.check_jobmanage_info_item, yLineLinearLayout, false);
		final TextView tx_action = (TextView) endV
				.findViewById(R.id.tx_action);
		final TextView tx_action_time = (TextView) endV
				.findViewById(R.id.tx_action_time);
		final EditText et_action_remark = (EditText) endV
				.findViewById(R.id.et_action_remark);
		et_action_remark.setText("操作人:" + Config.user.getLOGIN_NAME());
		final ImageView tx_action_option = (ImageView) endV
				.findViewById(R.id.tx_action_option);
		final ImageView tx_action_option_cancel = (ImageView) endV
				.findViewById(R.id.tx_action_option_cancel);
		tx_action.setText(option);
		tx_action_time.setText(ToolUtils.getDateTime());
		tx_action_option.setVisibility(View.VISIBLE);
		tx_action_option_cancel.setVisibility(View.VISIBLE);

		// Tapping the step name reopens the picker on the current name and only changes the row's
		// text; nothing is sent until save.
		tx_action.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				String[] stepNames = { "入场查验时间", "开始查验时间", "查验结束时间", "单证放行时间" };
				String optionString = tx_action.getText().toString();
				OptionPicker optionPicker = new OptionPicker(getActivity(), stepNames);

				if (width >= 600) {
					optionPicker.setMyPadding(50, 8, 50, 8);
					optionPicker.setTextSize(17);
					optionPicker.setTextOptionSize(19);
				}
				if (!ToolUtils.isNullOrEmpty(optionString)) {
					optionPicker.setSelectedItem(optionString);
				} else {
					optionPicker.setSelectedItem("开始查验时间");
				}

				optionPicker.setOffset(2);
				optionPicker.setCancelText("关闭");
				optionPicker
						.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
							@Override
							public void onOptionPicked(int position,
									String option) {
								tx_action.setText(option);
							}
						});
				optionPicker.show();

			}
		});

		tx_action_time.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Splits the shown time on '-', ' ' and ':' and expects year-month-day hour:minute
				// order; another format makes the index access or parseInt throw. For a time part
				// of 14:30:00 the hour is 14 and the minute 30, and the seconds are ignored.
				String currentdate = tx_action_time.getText().toString();
				int year = Integer.parseInt(currentdate.split("-")[0]
						.toString());
				int month = Integer.parseInt(currentdate.split("-")[1]
						.toString());
				int day = Integer.parseInt(currentdate.split("-")[2]
						.split(" ")[0]);
				int hour = Integer.parseInt(currentdate.split("-")[2]
						.split(" ")[1].split(":")[0]);
				int minute = Integer.parseInt(currentdate.split("-")[2]
						.split(" ")[1].split(":")[1]);

				DateTimePicker timepicker = new DateTimePicker(getActivity(), DateTimePicker.HOUR_OF_DAY);
				// Allows thirty years either side of the shown year, so year Y gives Y-30 to Y+30.
				timepicker.setRange(year - 30, year + 30);
				// This test is <= 600, so at exactly 600 this picker takes the padding branch
				// while the step picker takes the large-text one.
				if (width <= 600) {
					timepicker.setMyPadding(13, 8, 13, 8);
				} else {
					timepicker.setTextSize(17);
					timepicker.setTextOptionSize(19);
				}

				timepicker.setSelectedItem(year, month, day, hour, minute);
				timepicker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthDayTimePickListener() {
					@Override
					public void onDateTimePicked(String year, String month,
							String day, String hour, String minute) {
						// Writes the time back in the dash, space and colon form the parser above
						// reads, with seconds fixed at 00, so the field can be picked again.
						tx_action_time.setText(year + "-" + month + "-" + day
								+ " " + hour + ":" + minute + ":00");
					}
				});
				timepicker.show();
			}
		});

		tx_action_option_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				subItem();

			}
		});

		tx_action_option.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Builds the save request from the row: the fixed step type E01, the code
				// getkeyCode gives for the shown name, the time, the remark and the exam record
				// id.
				Map<String, String> param = new HashMap<String, String>();
				String steps = tx_action.getText().toString();
				param.put("STEP_TYPE", "E01");
				param.put("STEP_CODE", getkeyCode(steps));
				param.put("STEP_NAME", steps);
				param.put("STEP_DATE", tx_action_time.getText().toString());
				param.put("REMARK", et_action_remark.getText().toString());
				param.put("EXAM_REC_ID", examNotifyHead.getEXAM_REC_ID());
				// Subclasses OperateTask so this row is locked once saved; super.onPostExecute
				// runs first for the toast, the isClick reset and the removal on one specific
				// server message.
				OperateTask mAuthTask = new OperateTask(param) {
					@Override
					protected void onPostExecute(final Boolean success) {
						super.onPostExecute(success);
						// On success, the remark is disabled and both icons are hidden, so the row
						// cannot be saved twice; on failure, it stays editable for another try.
						if (success) {
							et_action_remark.setEnabled(false);
							tx_action_option_cancel.setVisibility(View.GONE);
							tx_action_option.setVisibility(View.GONE);

						}
					}
				};
				mAuthTask.execute();

			}
		});

		// Index 0 puts the new row above the saved ones, where subItem removes from.
		yLineLinearLayout.addView(endV, 0);
	}

	/**
	 * Removes the first row, where addItem puts its row, only when the layout holds at least two
	 * rows; it sets isClick back in either case.
	 */
	private void subItem() {
		if (yLineLinearLayout.getChildCount() >= 2)
			yLineLinearLayout.removeViews(0, 1);
		isClick = true;
	}

	/**
	 * Maps the four step names the pickers offer to E0104 through E0107 in picker order; any other
	 * text gives an empty string, which is then sent as STEP_CODE.
	 */
	public String getkeyCode(String steps) {
		String keyCode = "";
		switch (steps) {
		case "入场查验时间":
			keyCode = "E0104";
			break;
		case "开始查验时间":
			keyCode = "E0105";
			break;
		case "查验结束时间":
			keyCode = "E0106";
			break;
		case "单证放行时间":
			keyCode = "E0107";
			break;
		default:
			break;
		}

		return keyCode;
	}

	/**
	 * Saves one step through DataWare.GetSaveData with the service editWorkManage and the current
	 * user's token. doInBackground stores the outcome in the fragment's res and msg fields, and
	 * onPostExecute on the main thread shows a toast and updates isClick or the rows.
	 */
	public class OperateTask extends AsyncTask<Void, Void, Boolean> {

		private Map<String, String> param;

		OperateTask(Map<String, String> pa) {
			param = pa;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			JSONObject result;
			try {
				DataWare dataWare = new DataWare();
				result = dataWare.GetSaveData(getActivity(), param,
						Config.user.getTonken(), "editWorkManage");
				// A JSON error sets res false, with the parse error as msg.
				Boolean ressuccess = result.getBoolean("IsSuccess");
				// IsSuccess decides the result; Message is read only on failure because the
				// success toast uses fixed text.
				if (ressuccess) {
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

			if (success) {
				Toast toast = Toast.makeText(getActivity(), "保存成功！",
						Toast.LENGTH_SHORT);
				toast.show();
				// Only success re-enables adding; after an ordinary failure, isClick stays false
				// until the row is saved or cancelled.
				isClick = true;
			} else {

				Toast toast = Toast.makeText(getActivity(), msg,
						Toast.LENGTH_SHORT);
				toast.show();
				// For this one server message, subItem drops the row and re-enables adding; any
				// other message leaves the row in place.
				if (msg.equals("该节点已维护，无法再次维护")) {
					subItem();
				}

			}
		}

		@Override
		protected void onCancelled() {
		}
	}

}
