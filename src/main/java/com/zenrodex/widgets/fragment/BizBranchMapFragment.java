/*
 * Shows a map with the user's position and one branch location taken from the fragment arguments,
 * and plans walking, transit or driving routes between the two. onCreate reads the arguments into
 * myPoint (start) and pt (branch), binds an MKSearch with this fragment as its listener, and
 * starts a location client when no usable position was passed; that client's listener then moves
 * myPoint with each fix. onCreateView builds two hidden info bubbles and the marker overlay. A
 * radio button in the transport popup starts a search, and the matching result callback replaces
 * the markers with a route overlay and fills routelinelst for the step-detail dialog. The
 * lifecycle methods gate location updates through isLocationClientStop and tear down the client,
 * popup and map.
 */
package com.zenrodex.widgets.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.map.TransitOverlay;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKLine;
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKRoute;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKStep;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRoutePlan;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.baidu.platform.comapi.map.Projection;
import com.zenrodex.activity.BMapApiDemoApp;
import com.zenrodex.activity.GJJMainActivity;
import com.zenrodex.activity.R;
import com.zenrodex.adapter.LineRouteDetailAdapter;
import com.zenrodex.bean.PointInfo;
import com.zenrodex.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The fragment is itself the search listener, so every route answer arrives in one of the
 * onGet...Result methods below, and hiddenPopwindow(PopupWindow) lets the host activity close the
 * transport chooser.
 */
public class BizBranchMapFragment extends BaseFragment implements View.OnClickListener,MKSearchListener,
		GJJMainActivity.HiddenPopupWindowNotification{

	private MapView mMapView;
	private double latitude,longitude;//当前地理位置经纬度
	private String city,address;//当前城市,当前地址
	private PointInfo pointInfo;
	/**
	 * myPoint is both the route start and the "mylocation" marker, and pt is the branch marker and
	 * route end, parsed from the PointInfo point string.
	 */
	private GeoPoint myPoint,pt;
	private MKSearch mksearch;
	/**
	 * The popup is built lazily on the first open of the transport chooser, and bycarImgv and
	 * transportRG are only assigned then, so they stay null until the chooser has been shown once.
	 */
	private PopupWindow tranportPopwindow;
	private RadioButton bycarImgv;
	private View currentLocPopupView,branchLocPopupView;
	private RadioGroup transportRG;
	GjjItemOverlay itemoverlay = null;
	LocationClient mLocClient;
	MyLocationListenner myListener = new MyLocationListenner();
	boolean isRequest = false;
	/**
	 * isFirstLoc makes only the first location fix pan the map, and isLocationClientStop makes the
	 * listener drop fixes while paused or destroyed.
	 */
	boolean isFirstLoc = true;
	boolean isLocationClientStop = false;
	private Button newbackbtn;
	private FragmentManager fm;
	private ProgressDialog pd;
	private Button routedetail;
	private TextView transportTv,titletv;
	/**
	 * Both bubbles start with these params, 40 pixels above a bottom-centre anchor, and
	 * GjjItemOverlay replaces them with point-anchored params when a marker is tapped.
	 */
	private MapView.LayoutParams layoutparams = new MapView.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
			 0,-40,Gravity.BOTTOM|Gravity.CENTER);

	/**
	 * Holds the step texts of the latest route result and feeds the route-detail dialog; every
	 * result callback clears it first, so a failed search leaves it empty.
	 */
	private List<String> routelinelst = new ArrayList<String>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments must carry a "point" PointInfo, because its point string is parsed
		// unconditionally below.
		Bundle bundle = getArguments();
		latitude = bundle.getDouble("latitude",-1);
		longitude = bundle.getDouble("longitude",-1);
		city = bundle.getString("city");
		address = bundle.getString("address");
		pointInfo = (PointInfo)bundle.getSerializable("point");
		// GeoPoint takes integer microdegrees, so 31.2304 becomes 31230400. When no position was
		// passed, the -1 default gives a point of -1000000, -1000000 until the first fix.
		myPoint = new GeoPoint((int)(latitude*1e6), (int)(longitude*1e6));
		// The map returned must hold both "latitude" and "longitude" keys, since unboxing a
		// missing Double throws before the GeoPoint is built.
		Map<String,Double> mappoint = StringUtil.getPoint(pointInfo.getPoint());
		pt = new GeoPoint((int)(mappoint.get("latitude")*1e6),(int)(mappoint.get("longitude")*1e6));
		mksearch = new MKSearch();
		BMapApiDemoApp app = (BMapApiDemoApp)this.getActivity().getApplication();
		// Passing this fragment as listener is what routes the async walking, transit and driving
		// answers to the onGet...Result methods.
		mksearch.init(app.mBMapMan, this);
		fm = getFragmentManager();
		// A coordinate below zero, as with the -1 default, starts live location. Otherwise myPoint
		// keeps the passed position and no location client exists.
		if(latitude < 0 || longitude < 0)
		dolocate();
	}
	private void dolocate(){
		BMapApiDemoApp app = (BMapApiDemoApp)this.getActivity().getApplication();
        // The map manager is created on the application only when none exists yet, so an existing
        // manager is reused and not initialised twice.
        if (app.mBMapMan == null) {
            app.mBMapMan = new BMapManager(getActivity().getApplication());
            app.mBMapMan.init(app.getmStrKey(), new BMapApiDemoApp.MyGeneralListener());
        }
        
		mLocClient = new LocationClient(getActivity());
		mLocClient.registerLocationListener( myListener );
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);//打开gps
		option.setCoorType("bd09ll");     //设置坐标类型
		// Requests a fix every 5000 ms, so myPoint keeps following the user until onDestroy stops
		// the client.
		option.setScanSpan(5000);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.bizbranch_map_fragment, container,false);
		newbackbtn = (Button) view.findViewById(R.id.new_back_btn);
		newbackbtn.setOnClickListener(this);
		routedetail = (Button) view.findViewById(R.id.line_step_detail_btn);
		routedetail.setOnClickListener(this);
		transportTv = (TextView) view.findViewById(R.id.choose_transport_tv);
		transportTv.setOnClickListener(this);
		titletv = (TextView) view.findViewById(R.id.top_title_tv);
		titletv.setText(pointInfo.getDistricts());
		mMapView = (MapView)view.findViewById(R.id.bmapView);
		// The same bubble layout is inflated twice. The first copy shows the city and address from
		// the arguments, the second the branch district and address.
		currentLocPopupView = getActivity().getLayoutInflater().inflate(R.layout.showbubble_layout, null);
		branchLocPopupView = getActivity().getLayoutInflater().inflate(R.layout.showbubble_layout, null);
		TextView currenttv = (TextView)currentLocPopupView.findViewById(R.id.merchant_name);
		currenttv.setText(city);
		TextView currentaddrTv = (TextView)currentLocPopupView.findViewById(R.id.merchant_address);
		currentaddrTv.setText(address);
		TextView branchTv = (TextView)branchLocPopupView.findViewById(R.id.merchant_name);
		branchTv.setText(pointInfo.getDistricts());
		TextView branchAddrTv = (TextView)branchLocPopupView.findViewById(R.id.merchant_address);
		branchAddrTv.setText(pointInfo.getAddress());
		// Both bubbles are added to the map hidden; only taps on the markers, handled in
		// GjjItemOverlay, make them visible.
		mMapView.addView(currentLocPopupView,layoutparams);
		mMapView.addView(branchLocPopupView,layoutparams);
		currentLocPopupView.setVisibility(View.GONE);
		branchLocPopupView.setVisibility(View.GONE);
		routedetail.setVisibility(View.GONE);
		// Draws the markers at the current myPoint, which may still be the unresolved default
		// until the first location fix arrives.
		showMarkerOverlay();
		mMapView.setBuiltInZoomControls(false);
		return view;
	}

	@Override
	public void onResume() {
		isLocationClientStop = false;
		mMapView.onResume();
		super.onResume();
	}

	@Override
	public void onPause() {
		// Only the flag changes here, so the client keeps delivering fixes and the listener
		// ignores them until onResume clears the flag.
		isLocationClientStop = true;
		closePopupWindow(tranportPopwindow);
		mMapView.onPause();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		isLocationClientStop = true;
		// mLocClient is non-null only when dolocate ran in onCreate.
		if (mLocClient != null) {
			mLocClient.unRegisterLocationListener(myListener);
			mLocClient.stop();
		}
		if(transportRG != null)
			transportRG.clearCheck();
		closePopupWindow(tranportPopwindow);
		if (mMapView != null){
			// Bubbles are detached before the map view is destroyed on a separate thread.
			mMapView.removeView(currentLocPopupView);
			mMapView.removeView(branchLocPopupView);
			Thread th = new Thread(new Runnable() {
				
				@Override
				public void run() {
					mMapView.destroy();
				}
			});
			th.start();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Back removes this fragment and re-shows the fragment tagged "branch_list_fragment", then
		// reports the "fromTagname" argument to the activity.
		case R.id.new_back_btn:
			closePopupWindow(tranportPopwindow);
			Fragment bclstfgmt = fm.findFragmentByTag("branch_list_fragment");
			FragmentTransaction ft= fm.beginTransaction();
			ft.setCustomAnimations(R.anim.fading_in,R.anim.fading_out);
			ft.remove(this).show(bclstfgmt);
			ft.commit();
			GJJMainActivity gjjactivity = (GJJMainActivity) getActivity();
			String tagname = this.getArguments().getString("fromTagname");
			gjjactivity.setLastFgmtTag(2, tagname);
			break;
		case R.id.choose_transport_tv://选择交通
			// A second tap on the chooser closes it. If a mode had been picked, showMarkerOverlay
			// swaps the route back for the two markers.
			if(tranportPopwindow != null && tranportPopwindow.isShowing()){
				closePopupWindow(tranportPopwindow);
				transportTv.setSelected(false);
				routedetail.setVisibility(View.GONE);
				if(transportRG != null && transportRG.getCheckedRadioButtonId() != -1){
					showMarkerOverlay();
				}
				break;
			}
			// On reopening, the remembered mode is replayed by calling onClick with its radio
			// button, so the route is searched again from the current myPoint.
			showTranportPopWindow(transportTv,R.layout.transport_way_poplayout);
			if(transportRG != null){
				int transportCheckId = transportRG.getCheckedRadioButtonId();
				if(transportRG.getCheckedRadioButtonId() != -1){
					this.onClick(transportRG.findViewById(transportCheckId));
				}
			}
			transportTv.setSelected(true);
			break;
		case R.id.line_step_detail_btn://线路详情
			showRouteDetail("路线详情",routelinelst);
			break;
		// Each mode shows a progress dialog and starts an async search from myPoint to pt. The
		// matching result callback closes that dialog.
		case R.id.byfoot_rdbtn://步行
			pd = showProgressDialog();
            MKPlanNode start0 = new MKPlanNode();
            start0.pt = myPoint;
            MKPlanNode end0 = new MKPlanNode();
            end0.pt = pt;
            mksearch.walkingSearch(null, start0, null, end0);
            // The car button shows its pressed image only after a driving search; the walking and
            // transit cases reset it.
            bycarImgv.setBackgroundResource(R.drawable.bycar_img);
			break;
		case R.id.bybus_rdbtn1://公共交通
			pd = showProgressDialog();
            MKPlanNode start1 = new MKPlanNode();
            start1.pt = myPoint;
            MKPlanNode end1 = new MKPlanNode();
            end1.pt = pt;
            mksearch.setTransitPolicy(4);
            mksearch.transitSearch("上海", start1, end1);
            bycarImgv.setBackgroundResource(R.drawable.bycar_img);
			break;
		case R.id.bycar_rdbtn://驾车
			pd = showProgressDialog();
            MKPlanNode start = new MKPlanNode();
            start.pt = myPoint;
            MKPlanNode end = new MKPlanNode();
            end.pt = pt;
            mksearch.setDrivingPolicy(0);
            mksearch.drivingSearch(null, start, null, end);
            bycarImgv.setBackgroundResource(R.drawable.bycar_img_pressed);
			break;
		default:
			break;
		}
	}
	private void showTranportPopWindow(View above,int layoutId) {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// The popup opens 255 pixels above the anchor's bottom edge. On density-2 screens this is
		// scaled by 1.3: -255 * 1.3 = -331.5, which the cast truncates to -331.
		int y = -255;
		if(dm.density == 2)
			y = (int) (y*1.3);
		// Views and listeners are created once and reused, so the radio group keeps its last
		// checked mode between openings.
		if(tranportPopwindow == null){
			View view = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layoutId,null);
			tranportPopwindow = new PopupWindow(view,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			RadioButton byfootImgv = (RadioButton) view.findViewById(R.id.byfoot_rdbtn);
			byfootImgv.setOnClickListener(this);
			RadioButton bybusImgv = (RadioButton) view.findViewById(R.id.bybus_rdbtn1);
			bybusImgv.setOnClickListener(this);
			bycarImgv = (RadioButton) view.findViewById(R.id.bycar_rdbtn);
			bycarImgv.setBackgroundResource(R.drawable.bycar_img);
			bycarImgv.setOnClickListener(this);
			transportRG = (RadioGroup) view.findViewById(R.id.transport_way_rp);
		}
		tranportPopwindow.update();
		tranportPopwindow.showAsDropDown(above, 0, y);
	}

	private void showMarkerOverlay(){

		Drawable marker = getResources().getDrawable(R.drawable.pin_red);
		Drawable marker2 = getResources().getDrawable(R.drawable.pin_green);
		//获取地图控制器  
		MapController mcontroller = mMapView.getController();
		
		List<GeoPoint> geolist = new ArrayList<GeoPoint>();
		//设置Item图标 
		OverlayItem item0 = new OverlayItem(myPoint, "mylocation", "");
		item0.setMarker(null);
		OverlayItem item1 = new OverlayItem(pt, "gjj_branch","");
		item1.setMarker(marker2);
		// The order of these points sets index 0 to the user and index 1 to the branch. The items
		// are added in the same order, and GjjItemOverlay's constructor and onTap(int) rely on
		// those indexes.
		geolist.add(myPoint);
		geolist.add(pt);
		itemoverlay = new GjjItemOverlay(marker,mMapView,geolist);
		itemoverlay.addItem(item0);
		itemoverlay.addItem(item1);
		itemoverlay.getmGeoList().add(item0);
		itemoverlay.getmGeoList().add(item1);
		
		// Clearing the overlays first removes any route overlay, so this call also resets the map
		// from a route view back to the two markers.
		mMapView.getOverlays().clear();
		//添加覆盖层  
		mMapView.getOverlays().add(itemoverlay);  
		mMapView.refresh();
		//设置地图中心点  
		mcontroller.setCenter(pt);
		//设置地图缩放级别  
		mcontroller.setZoom(13); 
	}	    

	private void closePopupWindow(PopupWindow popupwindow){
		if(popupwindow != null && popupwindow.isShowing()){
			popupwindow.dismiss();
		}
	}

	/**
	 * Draws each item's title as blue text beside its point and toggles the two info bubbles when
	 * markers or the map are tapped.
	 */
	class GjjItemOverlay extends ItemizedOverlay<OverlayItem> {
		private Drawable marker;
		private MapView mapview0;
		public List<OverlayItem> mGeoList = new ArrayList<OverlayItem>();
		private List<GeoPoint> geolist;
		private MapView.LayoutParams currentlp ;
		private MapView.LayoutParams branchlp ;
		public GjjItemOverlay(Drawable dmarker, MapView mapview) {
			super(dmarker, mapview);
			marker = dmarker;
			mapview0 = mapview;
			StringUtil.getPoint(pointInfo.getPoint());
		}

		public GjjItemOverlay(Drawable dmarker, MapView mapview,List<GeoPoint> geolist) {
			super(dmarker, mapview);
			marker = dmarker;
			mapview0 = mapview;
			this.geolist = geolist;
			// The bubble anchors take the two points as they are at construction, 50 pixels above
			// each point.
			currentlp = new MapView.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, geolist.get(0), 0, -50, Gravity.BOTTOM|Gravity.CENTER);
			branchlp = new MapView.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, geolist.get(1), 0, -50, Gravity.BOTTOM|Gravity.CENTER);
		}

		/**
		 * Each item's point is projected to screen pixels, and its title is drawn 30 pixels to the
		 * left at size 15.
		 */
		public void draw(Canvas canvas, MapView mapView, boolean shadow){
			Projection projection = mapView.getProjection();
			for (int index = size() - 1; index >= 0; index--) {
				OverlayItem overLayItem = getItem(index);
				String title = overLayItem.getTitle();  
				// 把经纬度变换到相对于MapView左上角的屏幕像素坐标     
				Point point = projection.toPixels(overLayItem.getPoint(), null);  
				Paint paintText = new Paint();        
				paintText.setColor(Color.BLUE);        
				paintText.setTextSize(15);      
				canvas.drawText(title, point.x-30, point.y, paintText);  
			}  
		}

		public List<OverlayItem> getmGeoList() {
			return mGeoList;
		}

		/**
		 * isMyshow and isBranchshow remember whether each bubble is open. The lastTap flags record
		 * that a marker tap happened since the last map tap, so that map tap does not reset the
		 * matching open flag.
		 */
		boolean isMyshow = false,isBranchshow = false,
				mylastTap = false,branchlastTap = false;
		@Override
		protected boolean onTap(int i) {// i是每个 OerlayItem的索引
			// Index 0 is the user's marker. Tapping a marker toggles its own bubble and re-applies
			// the other bubble's remembered state.
			if(i==0){
				isMyshow = !isMyshow;
				currentLocPopupView.setVisibility(isMyshow?View.VISIBLE:View.GONE);
				BizBranchMapFragment.this.mMapView.updateViewLayout(currentLocPopupView, currentlp);//动态更新泡泡的位置
				branchLocPopupView.setVisibility(isBranchshow?View.VISIBLE:View.GONE);
				mylastTap = true;
				if(isBranchshow)
					branchlastTap = true;
			}else{
				isBranchshow = !isBranchshow;
				branchLocPopupView.setVisibility(isBranchshow?View.VISIBLE:View.GONE);
				BizBranchMapFragment.this.mMapView.updateViewLayout(branchLocPopupView, branchlp);
				currentLocPopupView.setVisibility(isMyshow?View.VISIBLE:View.GONE);
				branchlastTap = true;
				if(isMyshow)
					mylastTap = true;
			}
			return super.onTap(i);
		}
		@Override
		public boolean onTap(GeoPoint gp, MapView mapview) {
			// A map tap hides both bubbles. An open flag is cleared only when no marker tap set
			// its lastTap flag since the previous map tap, and then both lastTap flags are reset.
			currentLocPopupView.setVisibility(View.GONE);
			branchLocPopupView.setVisibility(View.GONE);
			if(!mylastTap)
			    isMyshow = false;
			if(!branchlastTap)
				isBranchshow = false;
			mylastTap = false; branchlastTap = false;
			return super.onTap(gp, mapview);
		}
	}
	@Override
	public void onGetAddrResult(MKAddrInfo arg0, int arg1) {
	}
	@Override
	public void onGetBusDetailResult(MKBusLineResult arg0, int arg1) {
	}
	
	public class MyLocationListenner implements BDLocationListener {
		LocationData locData = new LocationData();
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Null fixes are dropped, and so are fixes that arrive while the fragment is paused or
			// destroyed.
			if (location == null){
				return;
			}
			if(isLocationClientStop)
				return;
			locData.latitude = location.getLatitude();
			locData.longitude = location.getLongitude();
			locData.accuracy = location.getRadius();
			locData.direction = location.getDerect();
			// Routes start from the latest fix.
			myPoint = new GeoPoint((int)(locData.latitude* 1e6), (int)(locData.longitude *  1e6));
			mMapView.refresh();
			// Only the first accepted fix pans the map. Later fixes just move myPoint, which the
			// next route search uses as its start.
			if (isRequest || isFirstLoc){
				mMapView.getController().animateTo(myPoint);
				isRequest = false;
			}
			isFirstLoc = false;
		}
		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
	@Override
	public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {
		// The dialog is closed before the error check, so it goes away on failure too.
		closeProgressDialog(pd);
		// Clearing before the error check means a failed search hides the detail button and leaves
		// no stale steps behind.
		routelinelst.clear();
        if (error != 0 || res == null) {
            Toast.makeText(getActivity(), "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
            routedetail.setVisibility(View.GONE);
            return;
        }
        MKRoute mkRoute;
        // Only the first route of the first plan is used. Its step texts fill routelinelst, and
        // the detail button shows only when there is at least one step.
        mkRoute = res.getPlan(0).getRoute(0);//有多个路线，产生路线规划
        RouteOverlay routeOverlay = new RouteOverlay(getActivity(), mMapView);
        for(int i=0;i<mkRoute.getNumSteps();i++){
			MKStep mkstep = mkRoute.getStep(i);
			routelinelst.add(mkstep.getContent());
		}
		routedetail.setVisibility(routelinelst.size() > 0?View.VISIBLE:View.GONE);
        routeOverlay.setData(res.getPlan(0).getRoute(0));// 此处仅展示一个方案作为示例，可循环设置多个路线
        // The route overlay replaces the markers; showMarkerOverlay brings the markers back.
        mMapView.getOverlays().clear();//清楚之前绘制的路线
        mMapView.getOverlays().add(routeOverlay);//添加路线图层
        mMapView.refresh();
        
        // Zooms to fit the route's latitude and longitude span, then pans to the route start.
        mMapView.getController().zoomToSpan(routeOverlay.getLatSpanE6(), routeOverlay.getLonSpanE6());
        mMapView.getController().animateTo(res.getStart().pt);
	}
	@Override
	public void onGetPoiDetailSearchResult(int arg0, int arg1) {
	}
	@Override
	public void onGetPoiResult(MKPoiResult arg0, int arg1, int arg2) {
	}
	@Override
	public void onGetSuggestionResult(MKSuggestionResult arg0, int arg1) {
	}
	@Override
	public void onGetTransitRouteResult(MKTransitRouteResult res, int error) {
		routelinelst.clear();
		closeProgressDialog(pd);
        if (error != 0 || res == null) {
            Toast.makeText(getActivity(), "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
            routedetail.setVisibility(View.GONE);
            return;
        }
        TransitOverlay routeOverlay = new TransitOverlay(getActivity(), mMapView);
        MKTransitRoutePlan transitRoutePlan = res.getPlan(0);
        // Transit details list one tip per line of the first plan, where walking and driving list
        // one text per step.
        for(int i=0;i<transitRoutePlan.getNumLines();i++){
			MKLine mkline = transitRoutePlan.getLine(i);
			routelinelst.add(mkline.getTip());
		}
		routedetail.setVisibility(routelinelst.size() > 0?View.VISIBLE:View.GONE);
        routeOverlay.setData(transitRoutePlan);// 此处仅展示一个方案作为示例 
        mMapView.getOverlays().clear();
        mMapView.getOverlays().add(routeOverlay);
        mMapView.refresh();
        
        mMapView.getController().zoomToSpan(routeOverlay.getLatSpanE6(), routeOverlay.getLonSpanE6());
        mMapView.getController().animateTo(res.getStart().pt);
	}
	@Override
	public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {
		closeProgressDialog(pd);
		routelinelst.clear();
        if (error != 0 || res == null) {
            Toast.makeText(getActivity(), "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
            routedetail.setVisibility(View.GONE);
            return;
        }
        MKRoute mkRoute = res.getPlan(0).getRoute(0);
        RouteOverlay routeOverlay = new RouteOverlay(getActivity(), mMapView);
        routelinelst.clear();
        for(int i=0;i<mkRoute.getNumSteps();i++){
			MKStep mkstep = mkRoute.getStep(i);
			routelinelst.add(mkstep.getContent());
		}
		routedetail.setVisibility(routelinelst.size() > 0?View.VISIBLE:View.GONE);
        routeOverlay.setData(mkRoute);
        
        mMapView.getOverlays().clear();
        mMapView.getOverlays().add(routeOverlay);
        mMapView.refresh();
        
        mMapView.getController().zoomToSpan(routeOverlay.getLatSpanE6(), routeOverlay.getLonSpanE6());
        mMapView.getController().animateTo(res.getStart().pt);
	}
	
	public void showRouteDetail(String title,List<String> steps){
		ListView lv = (ListView) LayoutInflater.from(getActivity()).inflate(R.layout.lineroute_detail_layout, null).findViewById(R.id.lineroute_detail_lv);
		LineRouteDetailAdapter linerouteAdapter = new LineRouteDetailAdapter(getActivity(), R.layout.routeline_detail_item, steps);
		lv.setAdapter(linerouteAdapter);
		AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
		// The dialog lists the steps through the adapter without an item click handler, and its
		// single button only dismisses it.
		dialog.setAdapter(linerouteAdapter, null);
		dialog.setTitle(title);
		dialog.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	private ProgressDialog showProgressDialog(){
		// Stores the dialog in the pd field as well as returning it, so a result callback closes
		// the most recent dialog. It is cancelable, so the user can close it before the search
		// answers.
		pd = new ProgressDialog(getActivity());
		pd.setCancelable(true);
		pd.setIndeterminate(true);
		pd.setMessage(getString(R.string.progress_dialog_message));
		pd.show();
		return pd;
	}
	private void closeProgressDialog(ProgressDialog pd){
		pd.cancel();
	}
	@Override
	public void dobackKeyPressed() {
		this.onClick(newbackbtn);
	}
	public void hiddenPopwindow() {
		if(tranportPopwindow != null && tranportPopwindow.isShowing()){
			tranportPopwindow.dismiss();
		}
	}
	@Override
	public void hiddenPopwindow(PopupWindow ppwindow) {
		hiddenPopwindow();
	}
}
