package com.synotor.app.wisdomcheck.tools.widgetAD;

import android.content.Context;
import android.util.AttributeSet;

import com.synotor.app.wisdomcheck.tools.banner.SlideShowView;

import java.util.List;

/** Advertising banner: the same image carousel as SlideShowView, fed through setViewRes. */
public class BannerLayout extends SlideShowView {

	public BannerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The drawable ids to show, in order. */
	public void setViewRes(List<Integer> viewRes) {
		// Behaves like setImageRes: the list is copied and the carousel restarts at the first
		// picture.
		setImageRes(viewRes);
	}
}
