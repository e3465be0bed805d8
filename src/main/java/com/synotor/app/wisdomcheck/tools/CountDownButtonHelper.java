/*
 * Disables a button on start and rewrites its label every interval with the remaining whole
 * seconds; on finish it restores the label captured at construction, re-enables the button and
 * calls the optional listener.
 */
package com.synotor.app.wisdomcheck.tools;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 倒计时按钮：开始后按钮不可用，显示“文字(剩余秒数)”，结束后恢复可用并通知 OnFinishListener。
 */
public class CountDownButtonHelper {

	private final Button button;
	private final String defaultText;
	private final CountDownTimer countDownTimer;
	private OnFinishListener listener;

	/**
	 * @param button   需要显示倒计时的按钮
	 * @param text     倒计时时显示的文字
	 * @param max      倒计时总秒数
	 * @param interval 每次间隔秒数
	 */
	public CountDownButtonHelper(final Button button, final String text, int max, int interval) {
		this.button = button;
		// Captured once here, so a label set after construction is replaced when the countdown
		// ends.
		this.defaultText = button.getText().toString();
		// 总时长多加一点，防止最后一秒的 onTick 被跳过
		countDownTimer = new CountDownTimer(max * 1000L + 50, interval * 1000L) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Integer division truncates: with max 60 the first tick comes at about 60050 ms
				// left and shows 60, thanks to the extra 50 ms.
				button.setText(text + "(" + (millisUntilFinished / 1000) + ")");
			}

			@Override
			public void onFinish() {
				button.setEnabled(true);
				button.setText(defaultText);
				if (listener != null) {
					listener.finish();
				}
			}
		};
	}

	/**
	 * 开始倒计时
	 */
	public void start() {
		button.setEnabled(false);
		countDownTimer.start();
	}

	public void setOnFinishListener(OnFinishListener listener) {
		this.listener = listener;
	}

	/**
	 * 倒计时结束的回调
	 */
	public interface OnFinishListener {
		void finish();
	}
}
