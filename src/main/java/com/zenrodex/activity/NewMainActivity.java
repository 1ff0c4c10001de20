/*
 * Hosts the main pages in a ViewPager, with a title fragment above and a bottom navigation
 * fragment below, and keeps the three in step. onCreate adds the title fragment under the tag
 * "title_fgmt" and wires the pager and the bottom navigation in both directions. Pager swipes
 * reach the bottom fragment as page-change events, and tab taps come back through onTabSelected,
 * which moves the pager and sets the title from the bottom_navg_items string array. onStart then
 * attaches a fresh adapter and shows the default page's title.
 */
package com.zenrodex.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.Window;

import com.zenrodex.adapter.MainPagerAdapter;
import com.zenrodex.widgets.anim.PageTransformer;
import com.zenrodex.widgets.fragment.NewBottomNavgFragment;
import com.zenrodex.widgets.fragment.TabSelectListener;
import com.zenrodex.widgets.fragment.TitleFragment;

public class NewMainActivity extends FragmentActivity implements TabSelectListener {

	private ViewPager viewPager;
	private final int defaultIndex = 0;
	private MainPagerAdapter pagerAdapter;
	private FragmentManager fragmentManager;
	private String[] navItems ;
	
	
	/**
	 * The fragment under tag must already be in the manager; otherwise the lookup gives null and
	 * setTitle throws.
	 */
	private void setFragmentTitle(String title , String tag){
		TitleFragment fragment = (TitleFragment)fragmentManager.findFragmentByTag(tag);
		fragment.setTitle(title);
	}
	
	@Override
	public final void onTabSelected(int index) {
		// The index also picks the title from navItems, so it must lie within that array; for
		// example, index 2 scrolls to page 2 and shows the third string.
		viewPager.setCurrentItem(index, true);
		setFragmentTitle(navItems[index], "title_fgmt");

	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gjj_main_new);
		viewPager = (ViewPager) findViewById(R.id.main_vp);
		
		
		fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.title_fgmt_layout, TitleFragment.newInstance(),"title_fgmt");
		transaction.commitAllowingStateLoss();
		
		navItems = getResources().getStringArray(R.array.bottom_navg_items);
		NewBottomNavgFragment bottomFragment = (NewBottomNavgFragment)getSupportFragmentManager().findFragmentById(R.id.bottom_navg_fgmt);
		viewPager.setOnPageChangeListener(bottomFragment);
		bottomFragment.setPageListener(this);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// A new adapter is built on every start, not only the first, so returning to the activity
		// rebinds the pager.
		pagerAdapter = new MainPagerAdapter(fragmentManager, this);
		viewPager.setCurrentItem(defaultIndex, true);
		viewPager.setAdapter(pagerAdapter);
		// ViewPager raises any limit below 1 to 1, so one page on each side of the current page is
		// still kept.
		viewPager.setOffscreenPageLimit(0);
		viewPager.setPageTransformer(true,new PageTransformer());
		setFragmentTitle(navItems[defaultIndex], "title_fgmt");
	}
	

}
