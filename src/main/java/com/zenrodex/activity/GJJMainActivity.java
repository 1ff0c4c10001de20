/*
 * Hosts four bottom tabs, each a container layout holding a fragment. initMenuTabContent adds the
 * four root fragments by tag in one transaction and records them in fgmtMap and lastFgmtTags.
 * Fragments report what they show through doOnAddFragment and setLastFgmtTag, so lastFgmtTags[i]
 * names the fragment now shown in tab i. onKeyDown reads that entry: on a root fragment, two back
 * presses within two seconds exit; otherwise the press goes to the shown fragment. A tab change
 * sends a usage report, recolours the labels and may hide a popup left by the third tab.
 */
package com.zenrodex.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrodex.http.HttpUtil;
import com.zenrodex.util.LoginMessage;
import com.zenrodex.util.WSConfig;
import com.zenrodex.widgets.fragment.AboutUsInfoFragment;
import com.zenrodex.widgets.fragment.AccountQueryFragment;
import com.zenrodex.widgets.fragment.BaseFragment;
import com.zenrodex.widgets.fragment.ConvenientToolsFragment;
import com.zenrodex.widgets.fragment.NewsInfoFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

@SuppressWarnings("deprecation")
public class GJJMainActivity extends FragmentActivity implements View.OnClickListener{
	/**
	 * Root and pushed fragments by tag; filled by initMenuTabContent and doOnAddFragment, and
	 * emptied in onDestroy.
	 */
	private Map<String,Fragment> fgmtMap = new HashMap<String, Fragment>();
	private Map<String, String> map;
	
	/**
	 * Index i is the root fragment of tab i, placed in container relLayout(i+1); onKeyDown treats
	 * these tags as the bottom of each tab's stack.
	 */
	private final String[] fgmtTags = {"news_info_fragment",
									   "account_query_fragment",
									   "convenient_tools_fragment",
									   "about_us_fragment"};
	/**
	 * Tag of the fragment each tab now shows, indexed by tab number; starts as fgmtTags and is
	 * changed by doOnAddFragment and setLastFgmtTag.
	 */
	String[] lastFgmtTags = new String[4];
	
	private String loginstate;
	private UserloginNotification userloginNotify;
	
	private LoginMessage loginMessage;
	
	private HiddenPopupWindowNotification hideppNotificaction;
	private boolean isEmu;
	
	String[] menuArray;
	
	private TabHost tabHost;
	
	public static interface FragmentNotification
	{
		public void onAddFragment(String tag,Fragment fgmt);
		public void onRemoveFragment(String tag,Fragment fgmt);
	}
	
	public static interface UserloginNotification
	{
		public void notifyUIFlush();
	}
	
	/**
	 * hidePopwindow always passes null, so the implementer closes whichever popup it holds.
	 */
	public static interface HiddenPopupWindowNotification
	{
		public void hiddenPopwindow(PopupWindow popupWindow);
	}
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		// The tab fragments are made anew below, so saved ones are not restored on top of them.
		super.onCreate(null);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gjj_main);
        loginMessage = new LoginMessage(this);
        tabHost = (TabHost)findViewById(R.id.TabHost01);
        tabHost.setup();
        
        View tabItem1View = LayoutInflater.from(this).inflate(R.layout.new_bottom_menu_layout, 
	        												  tabHost.getTabWidget(), false);
        TextView tabMenuText1 = (TextView)tabItem1View.findViewById(R.id.btmenu_name);
        ImageView tabMenuImg1 = (ImageView)tabItem1View.findViewById(R.id.btmenu_imgv);
        tabMenuImg1.setImageResource(R.drawable.menu_news_selector_bg);
        tabMenuText1.setText(getString(R.string.news_info));
        
        
        View tabItem2View = LayoutInflater.from(this).inflate(R.layout.new_bottom_menu_layout, 
				  tabHost.getTabWidget(), false);
		TextView tabMenuText2 = (TextView)tabItem2View.findViewById(R.id.btmenu_name);
		ImageView tabMenuImg2 = (ImageView)tabItem2View.findViewById(R.id.btmenu_imgv);
		tabMenuImg2.setImageResource(R.drawable.menu_account_selector);
		tabMenuText2.setText(getString(R.string.account_query));
		
		View tabItem3View = LayoutInflater.from(this).inflate(R.layout.new_bottom_menu_layout, 
				  tabHost.getTabWidget(), false);
		TextView tabMenuText3 = (TextView)tabItem3View.findViewById(R.id.btmenu_name);
		ImageView tabMenuImg3 = (ImageView)tabItem3View.findViewById(R.id.btmenu_imgv);
		tabMenuImg3.setImageResource(R.drawable.menu_tools_selector);
		tabMenuText3.setText(getString(R.string.convenient_tools));
		
		View tabItem4View = LayoutInflater.from(this).inflate(R.layout.new_bottom_menu_layout, 
				  tabHost.getTabWidget(), false);
		TextView tabMenuText4 = (TextView)tabItem4View.findViewById(R.id.btmenu_name);
		ImageView tabMenuImg4 = (ImageView)tabItem4View.findViewById(R.id.btmenu_imgv);
		tabMenuImg4.setImageResource(R.drawable.menu_about_us);
		tabMenuText4.setText(getString(R.string.about_us));
        
        
        menuArray = new String[]{getString(R.string.news_info),
				getString(R.string.account_query),
				getString(R.string.convenient_tools),
				getString(R.string.about_us) };
        
        // Tab ids follow the pattern tab_N with a single digit N, which onTabChanged parses back
        // into the tab index.
        tabHost.addTab(tabHost.newTabSpec("tab_0")
							  .setContent(R.id.relLayout1)
							  .setIndicator(tabItem1View));
        tabHost.addTab(tabHost.newTabSpec("tab_1")
				              .setContent(R.id.relLayout2)
				              .setIndicator(tabItem2View));
        tabHost.addTab(tabHost.newTabSpec("tab_2")
				              .setContent(R.id.relLayout3)
				              .setIndicator(tabItem3View));
        tabHost.addTab(tabHost.newTabSpec("tab_3")
				              .setContent(R.id.relLayout4)
				              .setIndicator(tabItem4View));
        // Tab 0 is selected before the change listener is attached, so this first selection sends
        // no usage report.
        tabHost.setCurrentTab(0);
        
        initMenuTabContent();
        
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener(){
        	
        	// Index of the previously selected tab; it is -1 until the first change, so that
        	// change never hides the popup.
        	int lastindex = -1;
			@Override
			public void onTabChanged(String tabId) {
				
				// Every switch sends that tab's code to the web service in the background; any id
				// other than the first three maps to the last code.
				if(tabId.equals("tab_0"))
				{
					HttpUtil.asyncSendInfo(WSConfig.mobileInfo("007"));
				}else if(tabId.equals("tab_1")){
					HttpUtil.asyncSendInfo(WSConfig.mobileInfo("005"));
				}else if(tabId.equals("tab_2")){
					HttpUtil.asyncSendInfo(WSConfig.mobileInfo("004"));
				}else{
					HttpUtil.asyncSendInfo(WSConfig.mobileInfo("006"));
				}
				
			    int count = tabHost.getTabWidget().getChildCount();
			    // Example: "tab_2" gives charAt(4) '2' and index 2; that label turns white and the
			    // others take the normal menu colour.
			    char indexch = tabId.charAt(4);
			    int selectedindex = Integer.parseInt(String.valueOf(indexch));
			    for(int i=0;i<count;i++)
			    {
			        TextView tv = (TextView)tabHost.getTabWidget().getChildTabViewAt(i).
					        findViewById(R.id.btmenu_name);
			        tv.setTextColor(selectedindex ==i? Color.rgb(255, 255, 255) : getResources().getColor(R.color.normal_menu_tab_text_color));
			    }
			    
			    // Leaving tab 2 while it shows the branch map fragment hides that fragment's
			    // popup, so it does not stay over the newly chosen tab.
			    if(lastindex == 2)
			    {
			    	if("branch_map_fragment_tag".equals(lastFgmtTags[2]))
			    	{
			    		hidePopwindow();
			    	}
			    }
			     
			    lastindex = selectedindex;
			}
        });

	}
    
    /**
     * Does nothing until a listener is set through setHideppNotificaction.
     */
    private void hidePopwindow()
    {
    	if(hideppNotificaction != null)
    		hideppNotificaction.hiddenPopwindow(null);
    }

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.new_back_btn:
			// Calls the base back handling directly, skipping the two-press exit and the
			// per-fragment handling in onKeyDown.
			super.onBackPressed();
			break;
		}
	}
	
	private void initMenuTabContent()
	{
		FragmentManager fm = getSupportFragmentManager();
        // All four root fragments go into one transaction, committed after both maps are filled.
        // Each gets its tab index, and all but about-us also get a title.
        FragmentTransaction ft = fm.beginTransaction();
        
        AboutUsInfoFragment aboutusFgmt = new AboutUsInfoFragment();
        Bundle bundle4 = new Bundle();
        bundle4.putInt("tabindex", 3);
        aboutusFgmt.setArguments(bundle4);
        // The about-us fragment becomes the listener that notifyloginSuccess calls.
        setUserloginNotify(aboutusFgmt);
        ft.add(R.id.relLayout4, aboutusFgmt,fgmtTags[3]);
        
        ConvenientToolsFragment cvtoolsFgmt = new ConvenientToolsFragment();
        Bundle bundle_cvtools = new Bundle();
        bundle_cvtools.putInt("tabindex", 2);
        bundle_cvtools.putString("titletext", getString(R.string.convenient_tools));
        cvtoolsFgmt.setArguments(bundle_cvtools);
        ft.add(R.id.relLayout3, cvtoolsFgmt,fgmtTags[2]);
        
        AccountQueryFragment acqueryFgmt  = new AccountQueryFragment();
        Bundle bundle_acquery = new Bundle();
        bundle_acquery.putString("titletext", getString(R.string.account_query));
        bundle_acquery.putInt("tabindex", 1);
        acqueryFgmt.setArguments(bundle_acquery);
        ft.add(R.id.relLayout2, acqueryFgmt,fgmtTags[1]);
        
        NewsInfoFragment newinfoFgmt = new NewsInfoFragment();
        Bundle bundle_newsinfo = new Bundle();
        bundle_newsinfo.putString("titletext", getString(R.string.news_info));
        bundle_newsinfo.putInt("tabindex", 0);
        newinfoFgmt.setArguments(bundle_newsinfo);
        ft.add(R.id.relLayout1, newinfoFgmt,fgmtTags[0]);
        
        fgmtMap.put(fgmtTags[0], newinfoFgmt);
        fgmtMap.put(fgmtTags[1], acqueryFgmt);
        fgmtMap.put(fgmtTags[2], cvtoolsFgmt);
        fgmtMap.put(fgmtTags[3], aboutusFgmt);
        
        lastFgmtTags[0] = fgmtTags[0];
        lastFgmtTags[1] = fgmtTags[1];
        lastFgmtTags[2] = fgmtTags[2];
        lastFgmtTags[3] = fgmtTags[3];
        
        ft.commit();
	}
	
	private void pushFragmentInMap(String[] fgmtTags)
	{
		FragmentManager fm = getSupportFragmentManager();
		for(int i=0;i<fgmtTags.length;i++)
		{
	       Fragment fgmt = fm.findFragmentByTag(fgmtTags[i]);
	       fgmtMap.put(fgmtTags[i], fgmt);
		}
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// The analytics session is paired with the activity's resume and pause.
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause(){
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	/**
	 * Sets the listener that refreshes its UI after a successful login.
	 * @param userloginNotify
	 */
	public void setUserloginNotify(UserloginNotification userloginNotify)
	{
		// Only one listener is kept; a new call replaces the previous one.
		this.userloginNotify = userloginNotify;
	}
	
	/**
	 * Notifies the registered listener that login succeeded.
	 */
	public void notifyloginSuccess()
	{
		// Relies on a listener having been set; initMenuTabContent registers the about-us
		// fragment.
		userloginNotify.notifyUIFlush();
	}
	
	@Override
	protected void onDestroy()
	{
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		
		Iterator<Map.Entry<String, Fragment>> itr = fgmtMap.entrySet().iterator();
		while(itr.hasNext())
		{
		   Map.Entry<String, Fragment> mapEntry = itr.next();
		   Fragment temp = mapEntry.getValue();
		   if(temp != null && !temp.isRemoving())
			   ft.remove(temp);
		}
		fgmtMap.clear();
		super.onDestroy();
	}
	public void doOnAddFragment(int tabindex,String tag, Fragment fgmt)
	{
		// Records fgmt as what tab tabindex now shows; onKeyDown and the tab listener then read it
		// through lastFgmtTags.
		fgmtMap.put(tag, fgmt);
		lastFgmtTags[tabindex] = tag;
	}
	public void removeFragment(Fragment fragment)
	{
		// Leaves lastFgmtTags unchanged; setLastFgmtTag updates a tab's current tag separately.
		fgmtMap.remove(fragment.getTag());
	}
	
	/**
	 * Time of the last back press on a root fragment; starting at 0 makes the first press always
	 * show the toast.
	 */
	private long exitTime = 0;
	private long exitTime2 = 0;
	
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event)
	{
        // Only the first event of a held back key is handled; every path returns false without
        // calling super.
        if(keyCode==KeyEvent.KEYCODE_BACK && event.getRepeatCount()==0)
        {
        	FragmentManager fm = getSupportFragmentManager();
        	int index = tabHost.getCurrentTab();
        	String fgmtTag = lastFgmtTags[index]; 
        	for(int i=0;i<fgmtTags.length;i++)
        	{
        		// Reached when the current tab shows one of the root fragments. Example: a press
        		// at time t shows the toast and stores t. A second press before t+2000 ms finishes
        		// and ends the process; one after that shows the toast again.
        		if(!fgmtTags[i].equals(fgmtTag)) continue;
        		
        		if(System.currentTimeMillis()-exitTime>2000){
                    Toast.makeText(getApplicationContext(), "再按一次退出程序",Toast.LENGTH_SHORT).show();
                    exitTime=System.currentTimeMillis();
                }else
                {
                	finish();
    				System.exit(0);
                }
        		return false;
        	}

        	// A pushed fragment gets the back press: a BaseFragment handles it itself, and
        	// anything else falls back to onBackPressed.
        	Fragment fragment = fm.findFragmentByTag(fgmtTag);
        	
        	if(fragment instanceof BaseFragment)
        	{
        		((BaseFragment)fragment).dobackKeyPressed();
        		return false;
        	}else{
        		onBackPressed();
        		return false;
        	}
        }
        
        return false;
	}
	
	public void setLastFgmtTag(int tabindex,String tagname)
	{
		// Lets a fragment set which tag tab tabindex shows; onKeyDown uses it to choose between
		// exiting and passing the press on.
		lastFgmtTags[tabindex] = tagname;
	}
	
	private void changeFragment(Fragment newfgmt,int id)
	{        
         FragmentManager fm = getSupportFragmentManager();
         FragmentTransaction ft = fm.beginTransaction();
         ft.setCustomAnimations(R.anim.zoom_enter,
				R.anim.zoom_exit);
         ft.replace(id, newfgmt);
         ft.addToBackStack(null);
         ft.commit();
	}
	
	public void setHideppNotificaction(HiddenPopupWindowNotification noi)
	{
		// Single listener, replaced on each call; hidePopwindow calls it.
		hideppNotificaction = noi;
	}
}
