/*
 * A list row that holds the adapter's content view and, past its right edge, a horizontal strip of
 * buttons built once from a SwipeMenu. Scrolling the whole row left, by at most the summed button
 * widths, reveals the strip. SwipeMenuListView creates the row, moves it through swipeTo, openMenu
 * and closeMenu as the finger moves, and updates its position whenever it is reused. Each button
 * reports taps back to the list.
 */
package com.synotor.app.wisdomcheck.view.SwipListView;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

/**
 * A row of SwipeMenuListView: the adapter's own row view (content) with the menu laid out beyond
 * its right edge. Swiping scrolls the row left to show the menu. Each menu item is a clickable
 * view (getMenuView().getChildAt(index)) made from its SwipeMenuItem.
 */
public class SwipeMenuLayout extends ViewGroup {

	private final SwipeMenu menu;
	private final LinearLayout menuView;
	/**
	 * The sum of item widths, fixed at construction. It is 0 when the menu has no items, and such
	 * a row can neither swipe nor open.
	 */
	private final int menuWidth;
	private View contentView;
	private int position;

	SwipeMenuLayout(Context context, View contentView, SwipeMenu menu, final SwipeMenuListView listView) {
		super(context);
		this.menu = menu;
		menuView = new LinearLayout(context);
		menuView.setOrientation(LinearLayout.HORIZONTAL);
		int width = 0;
		List<SwipeMenuItem> items = menu.getMenuItems();
		for (int i = 0; i < items.size(); i++) {
			SwipeMenuItem item = items.get(i);
			LinearLayout itemView = new LinearLayout(context);
			itemView.setGravity(Gravity.CENTER);
			itemView.setBackground(item.getBackground());
			if (item.getIcon() != null) {
				ImageView icon = new ImageView(context);
				icon.setImageDrawable(item.getIcon());
				itemView.addView(icon);
			}
			// The index is copied into a final so each listener reports its own button; the list
			// decides whether the row then closes.
			final int index = i;
			itemView.setClickable(true);
			itemView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					listView.onMenuItemClicked(SwipeMenuLayout.this, index);
				}
			});
			menuView.addView(itemView, new LinearLayout.LayoutParams(item.getWidth(), LinearLayout.LayoutParams.MATCH_PARENT));
			width += item.getWidth();
		}
		menuWidth = width;
		addView(menuView);
		// The menu is added first and the content is then inserted at index 0, so the content is
		// child 0 and the menu child 1.
		setContentView(contentView);
	}

	void setContentView(View view) {
		// An adapter that returns its convert view unchanged hits this check, and the row is left
		// as it is.
		if (view == contentView) {
			return;
		}
		if (contentView != null) {
			removeView(contentView);
		}
		contentView = view;
		// A view can have only one parent, and addView throws if the view is still attached
		// elsewhere.
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		if (lp == null) {
			// onMeasure reads these params, so a content view without any gets full width and
			// wrapped height.
			lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}
		addView(view, 0, lp);
	}

	public View getContentView() {
		return contentView;
	}

	public LinearLayout getMenuView() {
		return menuView;
	}

	public SwipeMenu getMenu() {
		return menu;
	}

	int getMenuWidth() {
		return menuWidth;
	}

	/** The adapter position the row shows now. */
	public int getPosition() {
		return position;
	}

	void setPosition(int position) {
		this.position = position;
	}

	public boolean isOpen() {
		// A partly scrolled row counts as closed.
		return menuWidth > 0 && getScrollX() == menuWidth;
	}

	/** Scrolls the row so that `scroll` pixels of the menu show (0 to the menu's width). */
	void swipeTo(int scroll) {
		// Clamped to the menu: with menuWidth 200, a scroll of 250 becomes 200 and -30 becomes 0.
		scrollTo(Math.max(0, Math.min(menuWidth, scroll)), 0);
	}

	public void openMenu() {
		swipeTo(menuWidth);
	}

	public void closeMenu() {
		swipeTo(0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		ViewGroup.LayoutParams lp = contentView.getLayoutParams();
		int childWidthSpec = getChildMeasureSpec(widthMeasureSpec, 0, lp.width);
		int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, 0, lp.height);
		contentView.measure(childWidthSpec, childHeightSpec);
		// The width follows the parent unless the parent leaves it unspecified. The height always
		// comes from the content, and the menu is forced to that same height.
		int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
				? contentView.getMeasuredWidth() : MeasureSpec.getSize(widthMeasureSpec);
		int height = contentView.getMeasuredHeight();
		menuView.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		contentView.layout(0, 0, width, height);
		// The menu sits just beyond the row's width, so it shows only while scrollX is above 0.
		menuView.layout(width, 0, width + menuWidth, height);
	}
}
