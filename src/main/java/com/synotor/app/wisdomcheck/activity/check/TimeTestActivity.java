/*
 * Shows a read-only timeline of named timestamps in a ListView, followed by an editable area in a
 * YAxisLinearLayout. The editable area starts with one fixed row whose add icon opens an option
 * picker. Picking a name calls addItem, which appends a new editable row. On each added row, the
 * name can be picked again, the time can be changed through a date-time picker, the cancel icon
 * removes the row through subItem, and the confirm icon locks the remark. The picker text size
 * depends on the screen-width field set in onCreate, and that field must be set before any click
 * handler runs.
 */
package com.synotor.app.wisdomcheck.activity.check;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.synotor.app.wisdomcheck.R;
import com.synotor.app.wisdomcheck.adapter.TimeTestAdapter;
import com.synotor.app.wisdomcheck.domain.TimeBean;
import com.synotor.app.wisdomcheck.utils.ScreenUtils;
import com.synotor.app.wisdomcheck.utils.ToolUtils;
import com.synotor.app.wisdomcheck.view.YAxisLinearLayout;
import com.synotor.app.wisdomcheck.view.wheelPicker.picker.DateTimePicker;
import com.synotor.app.wisdomcheck.view.wheelPicker.picker.OptionPicker;

import java.util.ArrayList;
import java.util.List;

public class TimeTestActivity extends AppCompatActivity {
    private ListView lv;
    private List<TimeBean> list;
    private TimeTestAdapter adapter;
    private YAxisLinearLayout yLineLinearLayout;
    /**
     * This is the smallest device width from ScreenUtils. A value of 600 or more (for example 720)
     * gets larger picker text.
     */
    private int width;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_time);

        width = ScreenUtils.getDeviceSmallWidth(getApplicationContext());
        lv = (ListView) findViewById(R.id.lv);
        list = new ArrayList<>();
        // Entries are listed newest first, and the adapter shows them in this order.
        list.add(new TimeBean("单证放行时间", "2016-09-18 19:40:23"));
        list.add(new TimeBean("查验结束时间", "2016-09-18 18:51:33"));
        list.add(new TimeBean("开始查验时间", "2016-09-18 17:12:53"));
        list.add(new TimeBean("入场查验时间", "2016-09-18 16:44:20"));
        list.add(new TimeBean("海关受理时间", "2016-09-18 15:26:51"));
        list.add(new TimeBean("码头受理时间", "2016-09-17 14:18:21"));
        list.add(new TimeBean("预约时间", "2016-09-17 13:14:30"));
        adapter = new TimeTestAdapter(this, list);
        lv.setAdapter(adapter);

        yLineLinearLayout = (YAxisLinearLayout) findViewById(R.id.underline_layout);
        // The row is inflated against the layout so it gets the layout's params, but it is not
        // attached here. It is added explicitly once it has been set up.
        View endV = LayoutInflater.from(TimeTestActivity.this).inflate(R.layout.check_time_item_edit, yLineLinearLayout, false);

        final TextView tx_action = (TextView) endV.findViewById(R.id.tx_action);
        TextView tx_action_time = (TextView) endV.findViewById(R.id.tx_action_time);
        EditText et_action_remark = (EditText) endV.findViewById(R.id.et_action_remark);
        ImageView end_action_option = (ImageView) endV.findViewById(R.id.tx_action_option);
        // The fixed row only shows a preset name and time and uses the add icon. Its name and time
        // get no click handlers.
        tx_action.setText("预约时间");
        tx_action_time.setText("2016-09-17 13:14:30");
        end_action_option.setImageResource(R.drawable.time_add);

        end_action_option.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                String[] actionNames = {"单证放行时间", "查验结束时间", "入场查验时间", "开始查验时间", "海关受理时间", "码头受理时间"};
                OptionPicker optionPicker = new OptionPicker(TimeTestActivity.this, actionNames);
                if (width >= 600) {
                    optionPicker.setMyPadding(50, 8, 50, 8);
                    optionPicker.setTextSize(17);
                    optionPicker.setTextOptionSize(19);
                }
                optionPicker.setSelectedItem("企业");
                optionPicker.setOffset(2);
                optionPicker.setCancelText("关闭");
                optionPicker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int position, String option) {
                        // The picked name becomes the title of a newly appended row.
                        addItem(option);
                    }
                });
                optionPicker.show();

            }
        });
        // This fixed row is always the first child, and the child count checked in subItem
        // includes it.
        yLineLinearLayout.addView(endV);


    }

    public void setActionName(View view) {
    }

    private void addItem(String option) {
        // Each call inflates a fresh row. The listeners below capture this local row, so a row's
        // cancel icon removes exactly that row.
        View endV = LayoutInflater.from(TimeTestActivity.this).inflate(R.layout.check_time_item_edit, yLineLinearLayout, false);

        final TextView tx_action = (TextView) endV.findViewById(R.id.tx_action);
        final TextView tx_action_time = (TextView) endV.findViewById(R.id.tx_action_time);
        EditText et_action_remark = (EditText) endV.findViewById(R.id.et_action_remark);
        ImageView tx_action_option = (ImageView) endV.findViewById(R.id.tx_action_option);
        ImageView tx_action_option_cancel = (ImageView) endV.findViewById(R.id.tx_action_option_cancel);

        tx_action.setText(option);
        // The time-picker handler below parses this text, so it must have the form year-month-day
        // hour:minute.
        tx_action_time.setText(ToolUtils.getDateTime());
        tx_action_option.setImageResource(R.drawable.time_ok);
        tx_action_option_cancel.setVisibility(View.VISIBLE);
        tx_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String[] actionNames = {"单证放行时间", "查验结束时间", "入场查验时间", "开始查验时间", "海关受理时间", "码头受理时间"};
                String optionString = tx_action.getText().toString();
                OptionPicker optionPicker = new OptionPicker(TimeTestActivity.this, actionNames);
                if (width >= 600) {
                    optionPicker.setMyPadding(50, 8, 50, 8);
                    optionPicker.setTextSize(17);
                    optionPicker.setTextOptionSize(19);
                }
                // The picker opens on the row's current name, and falls back to a default only
                // when the text is null or empty.
                if (!ToolUtils.isNullOrEmpty(optionString)) {
                    optionPicker.setSelectedItem(optionString);
                } else {
                    optionPicker.setSelectedItem("企业");
                }
                optionPicker.setOffset(2);
                optionPicker.setCancelText("关闭");
                optionPicker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int position, String option) {
                        tx_action.setText(option);
                    }
                });
                optionPicker.show();

            }
        });

        tx_action_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String currentdate = tx_action_time.getText().toString();
                // For example, "2016-09-17 13:14:30" splits on "-" into "2016", "09" and "17
                // 13:14:30", which gives year 2016, month 9, day 17, hour 13 and minute 14.
                // Seconds are ignored, and text in any other form makes the index access or
                // parseInt throw.
                int year = Integer.parseInt(currentdate.split("-")[0]);
                int month = Integer.parseInt(currentdate.split("-")[1]);
                int day = Integer.parseInt(currentdate.split("-")[2].split(" ")[0]);
                int hour = Integer.parseInt(currentdate.split("-")[2].split(" ")[1].split(":")[0]);
                int minute = Integer.parseInt(currentdate.split("-")[2].split(" ")[1].split(":")[1]);

                DateTimePicker timepicker = new DateTimePicker(TimeTestActivity.this, DateTimePicker.HOUR_OF_DAY);
                // With year 2016, the picker's range is 1986 to 2046.
                timepicker.setRange(year - 30, year + 30);
                if (width <= 600) {
                    timepicker.setMyPadding(13, 8, 13, 8);
                } else {
                    timepicker.setTextSize(17);
                    timepicker.setTextOptionSize(19);
                }
                timepicker.setSelectedItem(year, month, day, hour, minute);
                timepicker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthDayTimePickListener() {
                    @Override
                    public void onDateTimePicked(String year, String month, String day, String hour, String minute) {
                        // Seconds are written as ":00", so the text stays in the form parsed above
                        // and the next click can parse it again.
                        tx_action_time.setText(year + "-" + month + "-" + day + " " + hour + ":" + minute + ":00");
                    }
                });
                timepicker.show();
            }
        });
        // The cancel icon drops this row; the confirm icon keeps it and locks it.
        tx_action_option_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subItem(endV);
            }
        });
        tx_action_option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the remark is disabled here. The name and time keep their picker handlers
                // after the row is confirmed.
                et_action_remark.setEnabled(false);
                tx_action_option_cancel.setVisibility(View.GONE);
                tx_action_option.setVisibility(View.GONE);
            }
        });
        // New rows always go at the end, below the fixed first row and any rows added earlier.
        yLineLinearLayout.addView(endV);
    }

    /**
     * Removes the given added row, keeping at least the first child. With one child present, this
     * does nothing.
     */
    private void subItem(View row) {
        // With the fixed row and one added row, the count is 2, so that added row can still be
        // removed.
        if (yLineLinearLayout.getChildCount() >= 2) {
            yLineLinearLayout.removeView(row);
        }
    }
}
