/*
 * Shows a list of business branches loaded from a web service and, when one is tapped, takes a
 * fresh location fix and opens a map fragment for that branch. onCreateView starts getData on a
 * worker thread, which parses the response into PointInfo items and posts numbered messages to the
 * handler so the list is built or refreshed on the main thread. A tap stores the chosen branch,
 * shows a progress dialog and asks the LocationClient for a fix. MyLocationListenner then builds
 * the map arguments, and addFragment hides this list and shows the map. The client is configured
 * in onCreate, started in onResume and stopped in onPause, so a tap only gets a fix while the
 * fragment is resumed.
 */
package com.zenrodex.widgets.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.zenrodex.activity.BMapApiDemoApp;
import com.zenrodex.activity.GJJMainActivity;
import com.zenrodex.activity.MapModeActivity;
import com.zenrodex.activity.R;
import com.zenrodex.adapter.DistrictsAdapter;
import com.zenrodex.bean.PointInfo;
import com.zenrodex.http.HttpUtil;
import com.zenrodex.parse.ParseJSON;
import com.zenrodex.util.NetUtil;
import com.zenrodex.util.WSConfig;

import java.util.List;

public class BizBranchListFragment extends BaseFragment implements View.OnClickListener, GJJMainActivity.FragmentNotification
{
	private Button newbackbtn;
	private ListView listview;
	/**
	 * Branches from the last successful load; written by the worker thread in getData and read on
	 * the main thread by the handler and the item click listener.
	 */
	private List<PointInfo> list;
	/**
	 * Null until the first successful load builds it in fillListView; a refresh uses this to
	 * choose between building the list and only updating its data.
	 */
	private DistrictsAdapter adapter;
	private FragmentManager fm;
	private TextView titletv;
	private ImageView titleimgv;
	private ProgressBar listProgressBar;
	private ProgressBar headprogressBar;
	private ProgressDialog progressdialog;
	private ImageButton refresh_btn;
	private double latitude;
	private double longitude;
	/**
	 * Static and private, and this class only ever assigns true, so once back is pressed the flag
	 * stays set for every instance.
	 */
	private static boolean ispressback;
	private MKSearch mkSearch;
	private ProgressDialog progressDialog;
	BMapApiDemoApp app;
	LocationListener mLocationListener = null;
	/**
	 * A single listener instance, so onDestroy unregisters exactly the object dolocate registered.
	 */
	private MyLocationListenner bdlocationlistener = new MyLocationListenner();
	private LocationClient mLocationClient;
	//当前是否是手动定位（点地址列表时才为true）
	private boolean isManually = false;
	/**
	 * Branch chosen by the last tap; carried to the map through the location callback or the
	 * address search result.
	 */
	private PointInfo pointInfo;

	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		fm=getFragmentManager();
		// Only configures the client here; it is started in onResume.
		dolocate();
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.biz_branch_lst,container, false);
		// The arguments bundle must be present, since a missing bundle fails on the first
		// getString; latitude and longitude default to 0 when absent.
		Bundle bArgs = getArguments();
		titletv = (TextView) view.findViewById(R.id.top_title_tv);
		titletv.setText(bArgs.getString("titletext"));
		newbackbtn = (Button) view.findViewById(R.id.new_back_btn);
		newbackbtn.setOnClickListener(this);
		latitude = bArgs.getDouble("latitude", 0);
		longitude = bArgs.getDouble("longitude", 0);
		listProgressBar = (ProgressBar) view.findViewById(R.id.List_progressBar);
		listProgressBar.setVisibility(View.VISIBLE);
		newbackbtn = (Button) view.findViewById(R.id.new_back_btn);
		newbackbtn.setOnClickListener(this);
		listview = (ListView) view.findViewById(R.id.districtsListview);
		if (NetUtil.checkNet(getActivity()))
		{
			getData(0);
		}
		else
		{
			Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_SHORT).show();
			listProgressBar.setVisibility(View.GONE);
		}
		return view;
	}

	private void dolocate()
	{
		// The client and listener are created once; a later call only replaces the options.
		if (mLocationClient == null){
			mLocationClient = new LocationClient(getActivity());
			mLocationClient.registerLocationListener(bdlocationlistener);
		}
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);  // 打开GPS
		option.disableCache(true);
		// 返回的定位结果是百度经纬度
		option.setCoorType("bd09ll");
		// 设置发起定位请求的间隔时间为5000ms
		option.setScanSpan(5000);
		// 返回的定位结果包含地址信息
		option.setAddrType("all");
		// With a 5000 ms scan span the listener gets periodic fixes while the client runs, which
		// is why isManually decides whether a fix opens the map.
		mLocationClient.setLocOption(option);
	}

	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// The load can end after the screen has gone; then there is nothing to fill.
			if (getActivity() == null)
				return;
			// Codes from getData: 1 hides the list spinner, 2 builds the list, 3 reports a failed
			// load, 4 pushes reloaded data into the existing adapter. Messages from one thread run
			// in the order posted, so 1 is handled before the 2 or 4 that follows it.
			switch (msg.what)
			{
			case 1:
				listProgressBar.setVisibility(View.GONE);
				break;
			case 2:
				fillListView();
				break;
			case 3:
				Toast.makeText(getActivity(), "加载数据失败，请刷新", Toast.LENGTH_SHORT).show();
				listProgressBar.setVisibility(View.GONE);
				break;
			case 4:
				if (adapter != null)
				{
					adapter.setData(list);
					adapter.notifyDataSetChanged();
				}
				else
				{
					Toast.makeText(getActivity(), R.string.refreshfaild,Toast.LENGTH_SHORT).show();
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	private void fillListView()
	{
		// Each call builds a new adapter over the current list and sets a fresh click listener.
		adapter = new DistrictsAdapter(getActivity(), list);
		listview.setAdapter(adapter);
		listview.setDividerHeight(2);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view,int position, long id)
			{
				if (NetUtil.checkNet(getActivity())){
					// Positions outside the current list are ignored, so a tap never indexes past
					// its end.
					if (position >= 0 && position < list.size())
					{
						pointInfo=list.get(position);
						progressdialog=new ProgressDialog(getActivity());
						progressdialog.setMessage(getString(R.string.progress_dialog_message));
						progressdialog.setIndeterminate(true);
						progressdialog.setCancelable(true);
						progressdialog.show();
						// 直接定位，结果在 MyLocationListenner 中处理
						if((mLocationClient!=null)&&(mLocationClient.isStarted())){
							isManually=true;
							mLocationClient.requestLocation();
						}
						else{
							Toast.makeText(getActivity(), "定位失败,请稍后在试", Toast.LENGTH_SHORT).show();
						}
					}
				}
				else
				{
					Toast.makeText(getActivity(), R.string.nonet,Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.new_back_btn:
			// basebundle is inherited from BaseFragment; fromTagname names the fragment to return
			// to.
			String tagname = basebundle.getString("fromTagname");
			Fragment cvtoolsFgmt = fm.findFragmentByTag(tagname);
			if (cvtoolsFgmt != null)
				fm.beginTransaction().hide(this).show(cvtoolsFgmt).commit();
			((GJJMainActivity)getActivity()).setLastFgmtTag(2,tagname);
			break;
		case R.id.refresh_btn:
			// Swaps the refresh button for the header spinner while loading, and restores it if
			// there is no network.
			refresh_btn.setVisibility(View.GONE);;
			headprogressBar.setVisibility(View.VISIBLE);
			listProgressBar.setVisibility(View.VISIBLE);
			if (NetUtil.checkNet(getActivity()))
			{
				getData(1);
			}
			else{
				Toast.makeText(getActivity(), R.string.nonet,Toast.LENGTH_SHORT).show();
				headprogressBar.setVisibility(View.GONE);
				listProgressBar.setVisibility(View.GONE);
				refresh_btn.setVisibility(View.VISIBLE);
			}
			break;
		}
	}

	protected void getData(final int which)
	{
		new Thread()
		{
			@Override
			public void run()
			{
				try
				{
					// Any exception from the request or parsing is reported as code 3, the same as
					// a null parse result.
					String jsonStr=HttpUtil.getString(WSConfig.BIZBRANCHURL);
					list=ParseJSON.getPoint(jsonStr);;
					if (list == null){
						handler.sendEmptyMessage(3);
					}
					else
					{
						// which 0 is the first load and always builds the list; which 1 is a
						// refresh that builds it only if no adapter exists and otherwise reuses
						// it. Example: a refresh after a successful first load posts 1 then 4. Any
						// other value posts nothing on success.
						if (which == 0){
							handler.sendEmptyMessage(1);
							handler.sendEmptyMessage(2);
						}
						if (which == 1)
						{
							if (adapter == null){
								handler.sendEmptyMessage(1);
								handler.sendEmptyMessage(2);
							}
							else{
								handler.sendEmptyMessage(1);
								handler.sendEmptyMessage(4);
							}
						}
					}
				}
				catch (Exception e)
				{
					handler.sendEmptyMessage(3);
					e.printStackTrace();
				}
			}
		}.start();
	}

	@Override
	public void onResume()
	{
		// Starts only if not already running, since onResume also runs after each pause.
		if ((mLocationClient != null) && !mLocationClient.isStarted())
			mLocationClient.start();
		super.onResume();
	}

	@Override
	public void onPause()
	{
		if (mLocationClient != null)
			mLocationClient.stop();
		super.onPause();
	}

	/**
	 * Fragment has no onKeyDown, so this runs only when called directly; the back key sets the
	 * flag and the event is still passed on to the activity.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			ispressback = true;
		}
		return getActivity().onKeyDown(keyCode, event);
	}

	/**
	 * Replaces the content of container id with a fade and puts the change on the back stack, so
	 * Back returns to the previous content.
	 */
	private void changeFragment(Fragment newfgmt,int id){
		FragmentManager fm=getFragmentManager();
		FragmentTransaction ft=fm.beginTransaction();
		ft.replace(id, newfgmt);
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		ft.addToBackStack(null);
		ft.commit();
	}
	
	/**
	 * Same as above but with slide animations and a tag so the new fragment can be found later; it
	 * also reassigns the shared fm field.
	 */
	private void changeFragment(Fragment newfgmt,int id,String fgmtTag){
		fm=getFragmentManager();
		FragmentTransaction ft=fm.beginTransaction();
		ft.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		ft.replace(id, newfgmt,fgmtTag);
		ft.addToBackStack(null);
		ft.commit();
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener
	{
		LocationData locData=new LocationData();
		String branchmapfgmtTag="branch_map_fragment_tag";
		/**
		 * One map fragment instance is created per listener and passed to addFragment on every
		 * tap.
		 */
		BizBranchMapFragment bmfgmt=new BizBranchMapFragment();
		@Override
		public void onReceiveLocation(BDLocation location)
		{
			// No fix: asks for an offline location and closes the dialog, but isManually stays
			// set, so the next non-null callback still opens the map for the tapped branch.
			if (location == null)
			{
				mLocationClient.requestOfflineLocation();
				closeProgressDialog(progressdialog);
			}
			else
			{
				locData.latitude = location.getLatitude();
				locData.longitude = location.getLongitude();
				String city=location.getCity();
				String addr=location.getAddrStr();
				// 如果不显示定位精度圈，将accuracy赋值为0即可
				locData.accuracy = location.getRadius();
				locData.direction = location.getDerect();
				if (isManually)
				{
					Bundle bundle=new Bundle();
					bundle.putDouble("latitude",locData.latitude);
					bundle.putDouble("longitude",locData.longitude);
					// An empty city or address from the fix falls back to fixed default strings,
					// so the map always gets text.
					bundle.putString("city",TextUtils.isEmpty(city)?"上海市":city);
					bundle.putString("address",TextUtils.isEmpty(addr)?"示例路示例小区":addr);
					bundle.putString("fromTagname", getTag());
					bundle.putSerializable("point", pointInfo);
					// Cleared before opening the map so the next periodic fix does not open it
					// again.
					isManually=false;
					addFragment(bmfgmt, bundle,R.id.relLayout3, branchmapfgmtTag);
				}
				// The dialog is also closed on periodic fixes when no tap is pending;
				// closeProgressDialog tolerates that.
				closeProgressDialog(progressdialog);
			}
		}

		public void onReceivePoi(BDLocation poiLocation)
		{
		}
	}

	class MySearchListen implements MKSearchListener
	{

		@Override
		public void onGetAddrResult(MKAddrInfo result, int error)
		{
			// error 0 means success. Degrees come from E6 integers, e.g. 31230416 / 1e6 =
			// 31.230416.
			if (error != 0)
			{
				Toast.makeText(getActivity(), "定位失败", Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			}
			else
			{
				progressDialog.dismiss();
				Toast.makeText(getActivity(), "定位成功", Toast.LENGTH_SHORT).show();
				GeoPoint geoPoint = result.geoPt;
				Intent intent = new Intent(getActivity(),MapModeActivity.class);
				intent.putExtra("latitude", geoPoint.getLatitudeE6() / 1e6);
				intent.putExtra("longitude", geoPoint.getLongitudeE6() / 1e6);
				intent.putExtra("point", pointInfo);
				// Skipped once back has been pressed in any instance, because ispressback is
				// static.
				if (!ispressback)
				{
					startActivity(intent);
				}
			}
		}

		@Override
		public void onGetBusDetailResult(MKBusLineResult arg0, int arg1)
		{
		}

		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult arg0,int arg1)
		{
		}

		@Override
		public void onGetPoiDetailSearchResult(int arg0, int arg1)
		{
		}

		@Override
		public void onGetPoiResult(MKPoiResult arg0, int arg1, int arg2)
		{
		}

		public void onGetRGCShareUrlResult(String arg0, int arg1)
		{
		}

		@Override
		public void onGetSuggestionResult(MKSuggestionResult arg0, int arg1)
		{
		}

		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult arg0,int arg1)
		{
		}

		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult arg0,int arg1)
		{
		}
	}
	
	
	@Override
	public void onDestroy() {
		// The dialog is dismissed before teardown, and the listener is unregistered before the
		// client stops so no later fix reaches this fragment.
		closeProgressDialog(progressdialog);
		if (mLocationClient != null) {
			mLocationClient.unRegisterLocationListener(bdlocationlistener);
			mLocationClient.stop();
		}
		super.onDestroy();
	}
	
	/**
	 * Does nothing if the dialog was never created or is already gone.
	 */
	private void closeProgressDialog(ProgressDialog progressdialog) {
		if (progressdialog!=null&&progressdialog.isShowing())
			progressdialog.dismiss();
	}
	
	private void addFragment(Fragment newfgmt,Bundle barg,int id,String tag){
		
		  // The cast to BizBranchMapFragment below requires that whatever is stored under this tag
		  // is of that type.
		  Fragment oldfgmt=fm.findFragmentByTag(tag);
		  FragmentTransaction ft=fm.beginTransaction();
		  ft.setCustomAnimations(R.anim.zoom_enter, R.anim.zoom_exit);
		  // The list is hidden in every branch; all branches share one transaction committed at
		  // the end.
		  ft.hide(this);
		  // A new or hidden map takes the new arguments; a detached one keeps its own.
		  if(oldfgmt==null) {
			  newfgmt.setArguments(barg);
			  ft.add(id, newfgmt,tag);
			  //通知Activity隐藏底部导航条
			  ((GJJMainActivity)getActivity()).setHideppNotificaction((BizBranchMapFragment)newfgmt);
			  onAddFragment(tag,newfgmt);
		  }
		  else {
			    if(oldfgmt.isAdded()) {
			    	if (oldfgmt.isHidden()) { // a hidden map is replaced by one for the newly tapped branch
			    		newfgmt.setArguments(barg);
				        ft.remove(oldfgmt).add(id, newfgmt, tag);
				        // The activity is then told about the new instance, not the removed one.
				        oldfgmt = newfgmt;
				        onAddFragment(tag, newfgmt);
			       }
			      else if(oldfgmt.isDetached()){
				     ft.detach(oldfgmt);
			      }
			    }
			    else{
			      if(!oldfgmt.isDetached()){
			    	oldfgmt.setArguments(barg);
				    ft.add(id, oldfgmt,tag); 
			      } 
			      else ft.attach(oldfgmt);
			    }
				((GJJMainActivity)getActivity()).setHideppNotificaction((BizBranchMapFragment)oldfgmt);
			 }
		   ft.commit();
	}
	
	@Override
	public void onAddFragment(String tag, Fragment fgmt) {
		 GJJMainActivity gjjactivity=(GJJMainActivity) getActivity();
		 // Only BaseFragment subclasses are passed on to the activity, with the same value 2 that
		 // the back button uses.
		 if(fgmt instanceof BaseFragment)
		    gjjactivity.doOnAddFragment(2,tag, fgmt);
	}
	
	@Override
	public void onRemoveFragment(String tag, Fragment fgmt) {
	    GJJMainActivity gjjactivity=(GJJMainActivity) getActivity();
	    // The tag is ignored; the activity removes by fragment instance.
	    gjjactivity.removeFragment(fgmt);
	}
	
	@Override
	public void dobackKeyPressed() {
      	// Back handling from the activity follows the same path as tapping the back button.
      	onClick(newbackbtn);
	}
}
