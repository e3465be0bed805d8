package com.synotor.app.wisdomcheck;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synotor.app.wisdomcheck.activity.LoadActivity;
import com.synotor.app.wisdomcheck.start.StartTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app under Robolectric, its host: `mvn -B test -Dtest=StartApp`. The stand-in
 * back-end runs (AppTestBase; the host is set up as in StartTestBase); LoadActivity starts as the
 * launcher starts it, and each screen reached is printed with its visible texts: the splash, the
 * login screen, and, after logging in as the driver (13800000001 / 123456) through that screen,
 * the driver's home with its tabs.
 */
public class StartApp extends StartTestBase {

	@Test
	public void start() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		// setup() creates, starts and resumes the activity.
		print(Robolectric.buildActivity(LoadActivity.class, launcher).setup().get());
		Activity login = open(next());
		print(login);
		type(login, R.id.account_et, DRIVER);
		type(login, R.id.password_et, "123456");
		click(login, R.id.login_button);
		Activity home = open(next());
		// Printing waits until the message tab's list has rows.
		settle(() -> rows(tab(home, "message")).getCount() > 0);
		runFor(1);
		print(home);
		for (String tab : new String[] {"message", "wuliu", "check", "my"}) {
			// Tabs this user's home lacks are skipped.
			if (tab(home, tab) != null) {
				print(tab(home, tab));
			}
		}
	}

	private static void print(Activity activity) {
		List<String> texts = new ArrayList<>();
		collect(activity.getWindow().getDecorView(), texts);
		System.out.println("== " + activity.getClass().getSimpleName() + ": " + String.join(" | ", texts));
	}

	private static void collect(View view, List<String> texts) {
		// Invisible or gone views are skipped with all their children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			CharSequence hint = ((TextView) view).getHint();
			// A hint is printed, in brackets, only when the text is empty.
			if (text.length() > 0) {
				texts.add(text.toString());
			} else if (hint != null) {
				texts.add("[" + hint + "]");
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
