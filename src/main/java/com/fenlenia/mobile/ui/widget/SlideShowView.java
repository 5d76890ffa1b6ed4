/*
 * Pages through remote images on the home screen. showImages builds one ImageView page and one dot
 * for each entry, installs the pages in the ViewPager and schedules the next Runnable. That
 * Runnable advances the pager by one page, wrapping to the first, and posts itself again every
 * INTERVAL ms while there are at least two dots. The page-change listener keeps only the current
 * page's dot selected. Any pending Runnable is removed when a new image set arrives and when the
 * view is detached.
 */
package com.fenlenia.mobile.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenlenia.mobile.R;
import com.fenlenia.mobile.api.imgage.ImageUtils;
import com.fenlenia.mobile.bean.PlatformImgInfo;
import com.fenlenia.mobile.widget.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Home banner (layout layout_slide_banner): one page per image, a dot per page, and a move to
 * the next page every 5 seconds while there is more than one image.
 */
public class SlideShowView extends FrameLayout {

	private static final int INTERVAL = 5000;

	private ViewPager viewPager;
	private LinearLayout dotLayout;
	private List<ImageView> dots = new ArrayList<ImageView>();
	private Handler handler = new Handler();
	private Runnable next = new Runnable() {
		@Override
		public void run() {
			int count = dots.size();
			if (count > 1) {
				// Wraps around: with 3 images, page 2 goes to (2+1)%3 = 0. With one image or none,
				// the Runnable neither moves nor posts again, so the cycle stops.
				viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
				handler.postDelayed(this, INTERVAL);
			}
		}
	};

	public SlideShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.layout_slide_banner, this, true);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		dotLayout = (LinearLayout) findViewById(R.id.dotLayout);
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				for (int i = 0; i < dots.size(); i++) {
					dots.get(i).setSelected(i == position);
				}
			}
		});
	}

	/** Shows these images (PlatformImgInfo.getImgUrl(), a full url) from the first one. */
	public void showImages(List<PlatformImgInfo> list) {
		// Cancels any pending advance first, so repeated calls don't stack several Runnables that
		// each post themselves again.
		handler.removeCallbacks(next);
		List<View> pages = new ArrayList<View>();
		dots.clear();
		dotLayout.removeAllViews();
		for (PlatformImgInfo info : list) {
			ImageView image = new ImageView(getContext());
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImageUtils.displayImage(info.getImgUrl(), image);
			pages.add(image);

			ImageView dot = new ImageView(getContext());
			dot.setImageResource(R.drawable.index_dot);
			dot.setPadding(5, 0, 5, 0);
			dotLayout.addView(dot);
			dots.add(dot);
		}
		viewPager.setAdapter(new ViewPagerAdapter(pages));
		if (!dots.isEmpty()) {
			dots.get(0).setSelected(true);
		}
		handler.postDelayed(next, INTERVAL);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the cycle so the handler doesn't keep driving a pager that has left the window.
		handler.removeCallbacks(next);
		super.onDetachedFromWindow();
	}
}
