/*
 * A ViewPager whose touch interception turns one exception type into "not intercepted".
 */
package com.zenrodex.widgets.fragment;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 图片浏览用的ViewPager：PhotoView缩放时的多点触控可能让ViewPager抛出IllegalArgumentException，
 * 这里吞掉该异常，不拦截这次触摸
 */
public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context) {
		super(context);
	}

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// Returning false leaves the gesture with the child, so this event starts no page
			// swipe.
			return false;
		}
	}

}
