package com.synotor.app.wisdomcheck.view.wheelPicker.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

/**
 * Dialog to pick one of a list of options. The options stand in a list (tag "options") showing
 * offset rows above and below the selected one; tapping a row selects it, "确定" hands the
 * selected option to the OnOptionPickListener and the cancel button closes the dialog.
 */
public class OptionPicker {

	public interface OnOptionPickListener {
		void onOptionPicked(int index, String item);
	}

	private final Activity activity;
	private final String[] options;
	private int selectedIndex;
	private int offset = 1;
	private int textSize = 15;
	private int textOptionSize = 17;
	private int[] padding;
	private CharSequence cancelText = "取消";
	private OnOptionPickListener onOptionPickListener;

	public OptionPicker(Activity activity, String[] options) {
		this.activity = activity;
		this.options = options;
	}

	/** Padding (px) around the options inside the dialog. */
	public void setMyPadding(int left, int top, int right, int bottom) {
		padding = new int[] { left, top, right, bottom };
	}

	/** Text size (sp) of the options that are not selected. */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	/** Text size (sp) of the selected option. */
	public void setTextOptionSize(int textOptionSize) {
		this.textOptionSize = textOptionSize;
	}

	/** Selects the given option; an option not in the list leaves the first one selected. */
	public void setSelectedItem(String item) {
		// Matches with equals and takes the first of duplicate options; a missing item keeps the
		// current selection.
		int index = Arrays.asList(options).indexOf(item);
		if (index >= 0) {
			selectedIndex = index;
		}
	}

	/** Rows shown above and below the selected one (2 shows five rows). */
	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setCancelText(CharSequence cancelText) {
		this.cancelText = cancelText;
	}

	public void setOnOptionPickListener(OnOptionPickListener onOptionPickListener) {
		this.onOptionPickListener = onOptionPickListener;
	}

	public void show() {
		float density = activity.getResources().getDisplayMetrics().density;
		// Height comes from the larger of the two sizes, so a row does not change height when it
		// becomes selected.
		final int rowHeight = (int) (Math.max(textSize, textOptionSize) * density * 2.4f);
		final ListView list = new ListView(activity);
		list.setTag("options");
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		list.setDividerHeight(0);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, options) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView row = (TextView) super.getView(position, convertView, parent);
				// The style follows the checked position, so each redraw restyles the rows.
				boolean selected = position == list.getCheckedItemPosition();
				row.setGravity(Gravity.CENTER);
				row.setMinHeight(rowHeight);
				row.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? textOptionSize : textSize);
				row.setTextColor(selected ? Color.parseColor("#0288ce") : Color.GRAY);
				return row;
			}
		});
		// With no options nothing is checked, and confirming hands out nothing.
		if (options.length > 0) {
			list.setItemChecked(selectedIndex, true);
			// Scrolls so offset rows stand above the selected one: index 5 with offset 1 puts row
			// 4 at the top; near the start it stops at 0.
			list.setSelection(Math.max(0, selectedIndex - offset));
		}
		// Single choice mode checks the tapped row itself; this listener only redraws so the
		// styles follow.
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				((ArrayAdapter<?>) list.getAdapter()).notifyDataSetChanged();
			}
		});
		FrameLayout content = new FrameLayout(activity);
		if (padding != null) {
			content.setPadding(padding[0], padding[1], padding[2], padding[3]);
		}
		// Tall enough for 2 * offset + 1 rows, e.g. offset 2 shows five.
		content.addView(list, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				rowHeight * (2 * offset + 1)));
		new AlertDialog.Builder(activity)
				.setView(content)
				.setNegativeButton(cancelText, null)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// -1 when nothing is checked, which the bounds check skips.
						int index = list.getCheckedItemPosition();
						if (onOptionPickListener != null && index >= 0 && index < options.length) {
							onOptionPickListener.onOptionPicked(index, options[index]);
						}
					}
				})
				.show();
	}
}
