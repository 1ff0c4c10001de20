/*
 * Shows one service point and the user's position on a Baidu map. StringUtil.getPoint splits the
 * point's coordinate string into latitude and longitude. Both markers go into a single
 * ItemizedOverlay, and a popup with district and address is pinned above the point, which is also
 * the map centre at zoom 13.
 */
package com.zenrodex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.zenrodex.bean.PointInfo;
import com.zenrodex.util.MyApplication;
import com.zenrodex.util.StringUtil;

import java.util.Map;

/**
 * 网点地图页面：在地图上标出传入的网点("point")及用户位置("latitude","longitude")，并显示网点名称和地址
 */
public class MapModeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.mapmode);
		findViewById(R.id.backmap).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		// Requires the "point" extra; without it pointInfo is null and the next line throws.
		PointInfo pointInfo = (PointInfo) getIntent().getSerializableExtra("point");
		Map<String, Double> mappoint = StringUtil.getPoint(pointInfo.getPoint());
		// GeoPoint takes microdegrees as ints, so degrees are multiplied by 1e6 and truncated; for
		// example, 39.915 becomes 39915000. If the map lacks either key, get returns null and
		// unboxing throws.
		GeoPoint pt = new GeoPoint((int) (mappoint.get("latitude") * 1e6), (int) (mappoint.get("longitude") * 1e6));
		MapView mMapView = (MapView) findViewById(R.id.bmapView);
		ItemizedOverlay<OverlayItem> overlay = new ItemizedOverlay<OverlayItem>(
				getResources().getDrawable(R.drawable.pin_green), mMapView);
		overlay.addItem(new OverlayItem(pt, pointInfo.getDistricts(), pointInfo.getAddress()));
		// Missing latitude or longitude extras default to 0, which puts this marker at 0,0.
		OverlayItem myItem = new OverlayItem(new GeoPoint((int) (getIntent().getDoubleExtra("latitude", 0) * 1e6),
				(int) (getIntent().getDoubleExtra("longitude", 0) * 1e6)), "mylocation", "");
		// Replaces the overlay's green default marker for this one item, so the two markers can be
		// told apart.
		myItem.setMarker(getResources().getDrawable(R.drawable.pin_red));
		overlay.addItem(myItem);
		mMapView.getOverlays().add(overlay);
		// 网点泡泡
		View popView = getLayoutInflater().inflate(R.layout.popview, null);
		((TextView) popView.findViewById(R.id.mapareatext)).setText(pointInfo.getDistricts());
		((TextView) popView.findViewById(R.id.mapaddresstext)).setText(pointInfo.getAddress());
		// Anchored at the point with bottom-centre alignment and a y offset of -50, so the popup
		// sits above the marker instead of covering it.
		mMapView.addView(popView, new MapView.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				pt, 0, -50, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		mMapView.getController().setCenter(pt);
		mMapView.getController().setZoom(13);
		// Redraws the map after overlays, the popup and the camera have all been changed.
		mMapView.refresh();
	}
}
