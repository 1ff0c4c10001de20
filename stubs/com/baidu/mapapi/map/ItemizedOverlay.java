// Stand-in for the Baidu Map SDK v2's ItemizedOverlay (no SDK here): holds its items, draws each
// marker with its bottom centre on the item's point, and turns a tap on a marker into onTap(index).
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.baidu.platform.comapi.map.Projection;

import java.util.ArrayList;
import java.util.List;

public class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

	private static final int MARKER_SIZE = 40;//无图标时的点击范围（像素）

	private final Drawable mDefaultMarker;
	private final List<Item> mItems = new ArrayList<Item>();

	public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
		mDefaultMarker = defaultMarker;
	}

	public void addItem(Item item) {
		mItems.add(item);
	}

	public int size() {
		return mItems.size();
	}

	public Item getItem(int index) {
		return mItems.get(index);
	}

	/** Called with the index of the item whose marker was tapped. */
	protected boolean onTap(int index) {
		return false;
	}

	@Override
	public boolean onTap(GeoPoint point, MapView mapView) {
		Projection projection = mapView.getProjection();
		Point tap = projection.toPixels(point, null);
		for (int i = mItems.size() - 1; i >= 0; i--) {
			Rect bounds = markerBounds(mItems.get(i), projection);
			if (bounds.contains(tap.x, tap.y)) {
				onTap(i);
				return true;
			}
		}
		return false;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		Projection projection = mapView.getProjection();
		for (Item item : mItems) {
			Drawable marker = item.mMarker != null ? item.mMarker : mDefaultMarker;
			if (marker == null)
				continue;
			marker.setBounds(markerBounds(item, projection));
			marker.draw(canvas);
		}
	}

	private Rect markerBounds(Item item, Projection projection) {
		Drawable marker = item.mMarker != null ? item.mMarker : mDefaultMarker;
		int w = marker != null && marker.getIntrinsicWidth() > 0 ? marker.getIntrinsicWidth() : MARKER_SIZE;
		int h = marker != null && marker.getIntrinsicHeight() > 0 ? marker.getIntrinsicHeight() : MARKER_SIZE;
		Point at = projection.toPixels(item.getPoint(), null);
		return new Rect(at.x - w / 2, at.y - h, at.x + w - w / 2, at.y);
	}
}
