/*
 * Shows a list of points fetched from a web service and opens MapModeActivity for the row the user
 * taps. onCreate reads the caller's coordinates and checks the network. If it is up, getData
 * parses the JSON on a background thread into the shared list field. The result reaches the UI
 * thread only as handler messages: 1 ends the loading state, 2 builds a new adapter, 3 reports
 * failure and 4 updates an existing adapter. The refresh button is hidden while a fetch runs and
 * shown again when it ends, whether it succeeds or fails.
 */
package com.zenrodex.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.LocationListener;
import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKBusLineResult;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKSuggestionResult;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;
import com.zenrodex.adapter.DistrictsAdapter;
import com.zenrodex.bean.PointInfo;
import com.zenrodex.http.HttpUtil;
import com.zenrodex.parse.ParseJSON;
import com.zenrodex.util.MyApplication;
import com.zenrodex.util.NetUtil;
import com.zenrodex.util.WSConfig;

import java.util.List;

public class DistrictsActivity extends Activity implements View.OnClickListener {
	
	private ListView listview;
	private List<PointInfo> list;
	private PointInfo pointInfo;
	private ProgressBar headprogressBar;
	private ProgressBar listProgressBar;
	private Button backbut;
	private DistrictsAdapter adapter;
	
	private double latitude;
	private double longitude;
	private ProgressDialog progressDialog;
	LocationListener mLocationListener = null;
	private MKSearch mkSearch;
	private ImageButton refresh_btn;
	/**
	 * Set by onKeyDown when back is pressed; onGetAddrResult checks it before starting the map
	 * screen. Being static, all instances of this activity share it.
	 */
	private static boolean ispressback;
	BMapApiDemoApp app;
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		MyApplication.getInstance().addActivity(this);//将Activity加入到List列表，可一次全部释放所有Activity
		setContentView(R.layout.districts);
		

		/*
		 * Latitude/longitude passed in by the calling window.
		 */
		latitude = this.getIntent().getDoubleExtra("latitude", 0);
		longitude = this.getIntent().getDoubleExtra("longitude", 0);

		// Both progress bars show and the refresh button hides until the first load reports back
		// through handler.
		headprogressBar = (ProgressBar) findViewById(R.id.head_progressBar);
		headprogressBar.setVisibility(View.VISIBLE);
		listProgressBar = (ProgressBar) findViewById(R.id.List_progressBar);
		listProgressBar.setVisibility(View.VISIBLE);
		refresh_btn=(ImageButton) findViewById(R.id.refresh_btn);
		refresh_btn.setVisibility(View.GONE);
		refresh_btn.setOnClickListener(this);
		backbut = (Button) findViewById(R.id.districtsbackBut);
		backbut.setOnClickListener(this);
		listview = (ListView) findViewById(R.id.districtsListview);

		// With no network nothing is fetched, and the refresh button is left as the only way to
		// retry.
		if (NetUtil.checkNet(DistrictsActivity.this)) {
			getData(0);
		} else
		{
			Toast.makeText(DistrictsActivity.this, R.string.nonet,
					2000).show();
			headprogressBar.setVisibility(View.GONE);
			listProgressBar.setVisibility(View.GONE);
			refresh_btn.setVisibility(View.VISIBLE);
		}
	}

    private void initBMapManager() {

		app = (BMapApiDemoApp) this.getApplication();
		if (app.mBMapMan == null) {
			app.mBMapMan = new BMapManager(getApplication());
			app.mBMapMan.init(app.mStrKey,
					new BMapApiDemoApp.MyGeneralListener());
		}
		app.mBMapMan.start();

		mLocationListener = new LocationListener() {
			public void onLocationChanged(Location location) {
				if (location != null) {
					latitude = location.getLatitude();
					longitude = location.getLongitude();
				}

			}
		};
	}

    @Override
    public void onClick(View v)
    {
    	switch (v.getId())
    	{
    	// Puts the screen back into its loading state before checking the network, then undoes
    	// that if offline, so the button stays hidden only while a fetch runs.
    	case R.id.refresh_btn:
    		refresh_btn.setVisibility(View.GONE);
    		headprogressBar.setVisibility(View.VISIBLE);
    		listProgressBar.setVisibility(View.VISIBLE);
    		if(NetUtil.checkNet(this)){
    			// Passing 1 lets getData update the existing adapter instead of building a new
    			// one.
    			getData(1);
    		}else {
    			Toast.makeText(this, R.string.nonet,
    					2000).show();
    			headprogressBar.setVisibility(View.GONE);
    			listProgressBar.setVisibility(View.GONE);
    			refresh_btn.setVisibility(View.VISIBLE);
    		}
    		break;
    	case R.id.districtsbackBut:
    		finish();
    		break;
    	}
    }
    
    /**
     * Fill the ListView data.
     */
	private void fillListView() {
		// Builds a new adapter over the current list each time; getData asks for this on the first
		// load, or on a refresh when no adapter exists yet.
		adapter = new DistrictsAdapter(DistrictsActivity.this, list);
		listview.setAdapter(adapter);
		listview.setDividerHeight(0);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressWarnings("rawtypes")
			@Override
			public void onItemClick(AdapterView parent, View view, int position,
					long id) {
				// The network is checked at click time; offline clicks only show a toast and open
				// nothing.
				if (NetUtil.checkNet(DistrictsActivity.this)) {
					// position is the clicked row, so it indexes the list the adapter shows, not one a
					// refresh is still loading.
					pointInfo = (PointInfo) adapter.getItem(position);
					Intent intent = new Intent(DistrictsActivity.this,
							MapModeActivity.class);
					// The coordinates sent are the ones this activity was started with, not the
					// clicked point's position, which travels inside the PointInfo extra.
					intent.putExtra("latitude", latitude);
					intent.putExtra("longitude", longitude);
					intent.putExtra("point", pointInfo);
					startActivity(intent);
				} else {
					Toast.makeText(DistrictsActivity.this, R.string.nonet,
							2000).show();
				}

			}
		});
	}

	/**
	 * Get JSON Data from WebService.
	 */
	protected void getData(final int which)
	{
		 // Fetching and parsing run off the main thread, and the UI changes only through handler
		 // messages; which is 0 for the first load and 1 for a refresh.
		 new Thread()
		 {
		 @Override
		 public void run()
		 {
		 try
		 {
		 list = ParseJSON.getPoint(HttpUtil.getString(WSConfig.GET_PONIT));
		 // A null result from the parser is treated like an exception: message 3 shows the failure
		 // toast and brings back the refresh button.
		 if (list == null)
		 {
			 handler.sendEmptyMessage(3);
		 }else{
			 // Messages on one handler run in the order sent, so 1 hides the progress bars before
			 // 2 or 4 touches the list. Example: a first load returning three points sends 1 then
			 // 2, leaving a three-row list and a visible refresh button; a later refresh sends 1
			 // then 4.
			 if(which == 0)
			 {
				 handler.sendEmptyMessage(1);
				 handler.sendEmptyMessage(2);//Fill the listview view.
			 }
			 if(which == 1){
				 // A refresh before any successful load has no adapter to update, so it builds the
				 // list as on the first load.
				 if(adapter == null){
					 handler.sendEmptyMessage(1);
					 handler.sendEmptyMessage(2);//Fill the listview view.
				 }else{
					 handler.sendEmptyMessage(1);
					 handler.sendEmptyMessage(4);//Refresh the adapter data.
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
	
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs on the
	 * UI thread and may touch views. Codes: 1 ends loading, 2 builds the list, 3 reports failure,
	 * 4 updates the adapter.
	 */
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 1:
				headprogressBar.setVisibility(View.GONE);
				listProgressBar.setVisibility(View.GONE);
				refresh_btn.setVisibility(View.VISIBLE);
				break;
			case 2:
				fillListView();
				break;
			case 3:
				Toast.makeText(DistrictsActivity.this, "加载数据失败，请刷新",
						2000).show();
				headprogressBar.setVisibility(View.GONE);
				listProgressBar.setVisibility(View.GONE);
				refresh_btn.setVisibility(View.VISIBLE);
				break;
			case 4:
				 if(adapter != null){
					 // setData swaps in the newly fetched list, and notifyDataSetChanged makes the
					 // ListView redraw its rows from it.
					 adapter.setData(list);
					 adapter.notifyDataSetChanged();
				 }else
				 {
					 Toast.makeText(DistrictsActivity.this, R.string.refreshfaild,
								2000).show();
				 }
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	class MySearchListen implements MKSearchListener
	{
		
		public void onGetPoiResult(MKPoiResult result, int type, int error)
		{
			
		}

		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult result,
				int error)
		{
		}
		@Override
		public void onGetPoiDetailSearchResult(int type, int error)
		{
			
		}
		@Override
		public void onGetAddrResult(MKAddrInfo result, int error)
		{
			if(error !=0)
			{
				Toast.makeText(DistrictsActivity.this, "定位失败", 2000).show();
				progressDialog.dismiss();
				return ;
			}
			else
			{
				progressDialog.dismiss();
				Toast.makeText(DistrictsActivity.this, "定位成功", 2000).show();
				GeoPoint point = result.geoPt; 
				Intent intent = new Intent(DistrictsActivity.this,
						MapModeActivity.class);				
				intent.putExtra("latitude", point.getLatitudeE6()/1e6);
				intent.putExtra("longitude", point.getLongitudeE6()/1e6);								
			    intent.putExtra("point", pointInfo);
			    if(!ispressback)
			    {
			    	startActivity(intent);
			    }				
			}
		}
		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult result,
				int error)
		{
			
		}
		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult result,
				int error)
		{
			
		}
		@Override
		public void onGetBusDetailResult(MKBusLineResult result, int iError)
		{
			
		}
		@Override
		public void onGetSuggestionResult(MKSuggestionResult res, int arg1)
		{
			
		}

		@Override
		public void onGetRGCShareUrlResult(String str, int error) {
			
		}
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event)
	{
		// Only records the back press; returning super's result keeps the normal back behaviour.
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{
			ispressback=true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
