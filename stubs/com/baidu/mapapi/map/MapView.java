// Stand-in for the Baidu Map SDK v2's MapView (no SDK here, and no tiles): a plain ViewGroup that
// keeps a centre and a zoom level, holds its overlays (drawn over a plain background, and offered the
// taps) and its child views (the bubbles), laid out at a screen position or at a point on the map.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.baidu.platform.comapi.map.Projection;

import java.util.ArrayList;
import java.util.List;

public class MapView extends ViewGroup {

	GeoPoint mCenter = new GeoPoint(0, 0);
	float mZoom = 12;
	private final List<Overlay> mOverlays = new ArrayList<Overlay>();
	private final MapController mController = new MapController(this);
	private float mDownX, mDownY;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.rgb(0xF2, 0xEF, 0xE9));
	}

	public MapController getController() {
		return mController;
	}

	public List<Overlay> getOverlays() {
		return mOverlays;
	}

	public Projection getProjection() {
		return new Projection(mCenter, mZoom, getWidth(), getHeight());
	}

	/** Redraws the overlays and puts the bubbles back on their points. */
	public void refresh() {
		requestLayout();
		invalidate();
	}

	public void setBuiltInZoomControls(boolean on) {
	}

	/** No engine to pause, resume or free. */
	public void onResume() {
	}

	public void onPause() {
	}

	public void destroy() {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		Projection projection = getProjection();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE)
				continue;
			int x = 0, y = 0, align = Gravity.TOP | Gravity.LEFT;
			if (child.getLayoutParams() instanceof LayoutParams) {
				LayoutParams lp = (LayoutParams) child.getLayoutParams();
				x = lp.x;
				y = lp.y;
				align = lp.align;
				if (lp.point != null) {
					Point p = projection.toPixels(lp.point, null);
					x += p.x;
					y += p.y;
				}
			}
			int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			int horizontal = align & Gravity.HORIZONTAL_GRAVITY_MASK, vertical = align & Gravity.VERTICAL_GRAVITY_MASK;
			int left = horizontal == Gravity.CENTER_HORIZONTAL ? x - w / 2 : horizontal == Gravity.RIGHT ? x - w : x;
			int top = vertical == Gravity.CENTER_VERTICAL ? y - h / 2 : vertical == Gravity.BOTTOM ? y - h : y;
			child.layout(left, top, left + w, top + h);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		for (Overlay overlay : new ArrayList<Overlay>(mOverlays))
			overlay.draw(canvas, this, false);
		super.dispatchDraw(canvas);
	}

	/** A tap (not a drag) goes to the overlays, the top one first, until one takes it. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = event.getX();
			mDownY = event.getY();
			return true;
		case MotionEvent.ACTION_UP:
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			if (Math.abs(event.getX() - mDownX) <= slop && Math.abs(event.getY() - mDownY) <= slop) {
				GeoPoint point = getProjection().fromPixels((int) event.getX(), (int) event.getY());
				for (int i = mOverlays.size() - 1; i >= 0; i--) {
					if (mOverlays.get(i).onTap(point, this))
						break;
				}
			}
			return true;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * A child's place: the screen position (x, y), or the point on the map moved by (x, y) pixels;
	 * align is a Gravity telling which side of the child sits there.
	 */
	public static class LayoutParams extends ViewGroup.LayoutParams {

		GeoPoint point;
		int x, y, align;

		public LayoutParams(int width, int height, int x, int y, int align) {
			super(width, height);
			this.x = x;
			this.y = y;
			this.align = align;
		}

		public LayoutParams(int width, int height, GeoPoint point, int x, int y, int align) {
			this(width, height, x, y, align);
			this.point = point;
		}
	}
}
