/*
 * The constructor builds the pager and the dot row; setImageRes copies the ids, installs a new
 * adapter, rebuilds one dot per image and restarts the timer. The next Runnable on a main-thread
 * Handler advances the pager and reposts itself. restart and the attach and detach callbacks first
 * remove any pending post, then post again only while attached with at least two images.
 */
package com.synotor.app.wisdomcheck.tools.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Image carousel of drawables: one picture a page, a dot for each picture at the bottom (the
 * current one highlighted), and while it is attached to a window it moves to the next picture
 * every few seconds, from the last back to the first.
 */
public class SlideShowView extends FrameLayout {

	/**
	 * Milliseconds between automatic moves, and also the delay before the first move after
	 * restart.
	 */
	private static final long INTERVAL = 4000;

	private final ViewPager viewPager;
	private final LinearLayout dots;
	/**
	 * Bound to the main looper, so next always runs on the UI thread where the pager may be
	 * touched.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * The adapter reads this list, so it changes only inside setImageRes, together with a new
	 * adapter.
	 */
	private final List<Integer> images = new ArrayList<Integer>();

	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			if (images.size() > 1) {
				// Wraps from last to first: with 3 images, item 2 becomes (2 + 1) % 3 = 0.
				viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % images.size(), true);
			}
			// Reposts even when it did not move, so the loop continues until restart or detach
			// removes it.
			handler.postDelayed(this, INTERVAL);
		}
	};

	public SlideShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		viewPager = new ViewPager(context);
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		dots = new LinearLayout(context);
		dots.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams dotsParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		dotsParams.bottomMargin = dp(8);
		addView(dots, dotsParams);
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Fires for swipes and for timer moves alike, keeping the highlighted dot on the
				// page shown.
				showDot(position);
			}
		});
	}

	private int dp(int value) {
		// Adding 0.5 rounds to the nearest pixel: 4 dp at density 2.625 is 10.5 + 0.5, giving 11
		// px.
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	/** The drawable ids to show, in order. */
	public void setImageRes(List<Integer> imageRes) {
		images.clear();
		images.addAll(imageRes);
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return images.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page's key is the ImageView itself, as returned from instantiateItem.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(getContext());
				image.setScaleType(ImageView.ScaleType.FIT_XY);
				image.setImageResource(images.get(position));
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Drops pages the pager no longer keeps next to the current one, so only a few
				// ImageViews exist at once.
				container.removeView((View) object);
			}
		});
		// Cleared first so the number of dots always equals images.size().
		dots.removeAllViews();
		for (int i = 0; i < images.size(); i++) {
			View dot = new View(getContext());
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(dp(8), dp(8));
			p.leftMargin = dp(4);
			p.rightMargin = dp(4);
			dots.addView(dot, p);
		}
		// With an empty list there are no dots, and this does nothing.
		showDot(0);
		restart();
	}

	private void showDot(int position) {
		for (int i = 0; i < dots.getChildCount(); i++) {
			GradientDrawable circle = new GradientDrawable();
			circle.setShape(GradientDrawable.OVAL);
			// The current page's dot is solid white; every other dot is half-transparent white.
			circle.setColor(i == position ? Color.WHITE : Color.parseColor("#80ffffff"));
			dots.getChildAt(i).setBackground(circle);
		}
	}

	private void restart() {
		// Removing first prevents a second chain of posts, which would make the pages move twice
		// as often.
		handler.removeCallbacks(next);
		// No window token means the view is not attached; onAttachedToWindow calls restart again
		// later.
		if (getWindowToken() != null && images.size() > 1) {
			handler.postDelayed(next, INTERVAL);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		restart();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the self-reposting Runnable, so a detached view stops paging and the Handler drops
		// its reference.
		handler.removeCallbacks(next);
		super.onDetachedFromWindow();
	}
}
