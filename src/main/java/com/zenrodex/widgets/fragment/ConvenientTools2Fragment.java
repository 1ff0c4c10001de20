/*
 * Shows an eight-cell grid of branch, business and calculator functions; a tap finishes the
 * activity, starts an activity, or swaps a sub-page into the container relLayout3. Each tap writes
 * "type", "STATE" and "titletext" into this fragment's own arguments, whose "isDefault" value
 * chooses between two position tables, and passes that same Bundle on to the sub-page.
 * replaceFragment swaps the container content under a fixed tag and pushes a back-stack entry.
 * Through notifyActivity it also registers BaseFragment pages with the GJJMainActivity host under
 * this fragment's "tabindex".
 */
package com.zenrodex.widgets.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrodex.adapter.FuncGridAdapter;
import com.zenrodex.activity.BranchV2Activity;
import com.zenrodex.activity.BuildConfig;
import com.zenrodex.activity.FragmentHost;
import com.zenrodex.activity.GJJMainActivity;
import com.zenrodex.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConvenientTools2Fragment extends Fragment implements View.OnTouchListener {

	FragmentManager fragmentManager;

	private GridView funcGrid;
	private FuncGridAdapter gridAdapter;
	private List funcItems;
	private LinearLayout gridLayout;
	private TextView titleView;
	private Button backButton;

	FragmentHost host;

	FragmentActivity activity;

	String[] funcNames;
	/**
	 * The eight icons pair by index with the eight names built in onCreateView, so the last cell
	 * is position funcNames.length - 1 = 7.
	 */
	int[] funcIcons = { R.drawable.biz_branch_selector,
			R.drawable.biz_transact_selector, R.drawable.quota_year_selector,
			R.drawable.deposit_calc_selector, R.drawable.credit_calc_selector,
			R.drawable.repayment_calc_selector,
			R.drawable.guarantee_calc_selector,
			R.drawable.unvsal_calc_selector };
			
	/**
	 * Grid positions 4 and 5 (account query and calculator) have tags of their own, after those of
	 * positions 0 to 3.
	 */
	String[] fragmentTags = { "branch_list_fragment", "biz_notify_fragment","deposit_query_fragment", "gjj_calc_fragment",
			"account_query2_fragment", "gjj_calculator_fragment" };

	int selectedIndex = 0;

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.new_back_btn) {
				activity.onBackPressed();
			}
		}
	};

	private void showFragment(Fragment newFragment, Bundle args, String tag) {
		Fragment existFragment = fragmentManager.findFragmentByTag(tag);
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.setCustomAnimations(R.anim.fading_in, R.anim.fading_out);
		transaction.hide(this);
		if (null == existFragment) {
			newFragment.setArguments(args);
			transaction.add(R.id.relLayout3, newFragment, tag);
			notifyActivity(tag, newFragment);
		} else {
			if (existFragment.isAdded()) {
				if (existFragment.isHidden())
					transaction.show(existFragment);
				else if (existFragment.isDetached())
					transaction.attach(existFragment);
			} else {
				if (existFragment.isDetached()) {
					transaction.attach(existFragment);
				} else {
					existFragment.setArguments(args);
					transaction.add(R.id.relLayout3, existFragment, tag);
				}
			}
			notifyActivity(tag, existFragment);
		}
		transaction.commit();
	}

	/**
	 * The host is cast to GJJMainActivity before the type test, so any other host type fails even
	 * for pages that aren't BaseFragment. Only BaseFragment pages are registered, and a null
	 * fragment is skipped because null fails instanceof.
	 */
	final void notifyActivity(String tag, Fragment f) {
		GJJMainActivity mainActivity = (GJJMainActivity) getActivity();
		if (f instanceof BaseFragment) {
			mainActivity.addTabFragment(getArguments().getInt("tabindex"), tag, f);
		}

	}

	final void replaceFragment(Fragment newFragment, Bundle args, String tag) {
		Fragment fragment = fragmentManager.findFragmentByTag(tag);
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.setCustomAnimations(R.anim.zoom_enter, R.anim.zoom_exit);
		// Registers the fragment passed in, before the lookup; every caller here passes the page
		// it found under the same tag, or a new one.
		notifyActivity(tag, newFragment);
		if (null != fragment) {
			// A fragment already under the tag may still be active, and it was given arguments when
			// it was added here: they take the new values in place.
			fragment.getArguments().putAll(args);
			transaction.replace(R.id.relLayout3, fragment, tag);
		} else {
			newFragment.setArguments(args);
			transaction.replace(R.id.relLayout3, newFragment, tag);
		}
		// Back restores the grid; commitAllowingStateLoss still commits after the activity's state
		// is saved, at the cost of losing the change on restore.
		transaction.addToBackStack(null).commitAllowingStateLoss();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		// getFragmentManager returns the manager that holds this fragment, so tag lookups find
		// sibling pages already placed in relLayout3.
		fragmentManager = getFragmentManager();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.func_grid_layout,container, false);
		contentView.findViewById(R.id.title_layout).setVisibility(View.GONE);
		funcNames = new String[] { getString(R.string.biz_branch),
				getString(R.string.biz_transact), getString(R.string.quota_year), getString(R.string.deposit_calc),
				getString(R.string.credit_calc),getString(R.string.repayment_calc),
				getString(R.string.guarantee_calc),getString(R.string.unvsal_calc)};
		funcItems = new ArrayList();
		for (int i = 0; i < funcIcons.length; i++) {
			Map map = new HashMap();
			map.put("funcName", funcNames[i]);
			map.put("funcImage", funcIcons[i]);
			funcItems.add(map);
		}
		funcGrid = (GridView) contentView.findViewById(R.id.fun_gdv);
		gridAdapter = new FuncGridAdapter(activity, funcItems);
		funcGrid.setAdapter(gridAdapter);
		funcGrid.setSelector(R.drawable.grid_item_bg_selector);
		funcGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				if (BuildConfig.DEBUG){
					Log.i("ConvenientTools2Fragment", "position=="+position);
				}
				// Last cell: with eight names, position 7 finishes the host activity and returns
				// before the arguments are touched.
				if (position == funcNames.length-1){
					if (BuildConfig.DEBUG){
						Log.i("ConvenientTools2Fragment", "finishing...");
					} 
					activity.finish();
					return;
				}
				// args is this fragment's own arguments object, not a copy, so the values written
				// here stay on this fragment and are also what the sub-page receives.
				Bundle args = getArguments();
				args.putInt("type", 0);
				args.putBoolean("STATE", true);
				args.putString("titletext", funcNames[position]);
				// When isDefault is "1", positions 0 to 3 reuse pages that must already be in the
				// manager under fragmentTags[0] to [3]; positions 4 to 6 have no case in this
				// table and do nothing.
				if("1".equals(args.getString("isDefault"))){
					switch(position){
					case 0:
						// The found page is cast to BranchsListFragment and given setState(false)
						// before it is swapped in, so a missing page or a page of another type
						// fails at this step.
						Fragment branchFragment = fragmentManager.findFragmentByTag(fragmentTags[0]);
						((BranchsListFragment)branchFragment).setState(false);
						replaceFragment(branchFragment, args, fragmentTags[0]);
						break;

					case 1:
						BaseFragment bizNotifyFragment = (BaseFragment) fragmentManager.findFragmentByTag(fragmentTags[1]);
						replaceFragment(bizNotifyFragment, args, fragmentTags[1]);
						break;

					case 2:
						Fragment depositQueryFragment = fragmentManager.findFragmentByTag(fragmentTags[2]);
						replaceFragment(depositQueryFragment, args, fragmentTags[2]);
						break;
					case 3:
						BaseFragment calcFragment = (BaseFragment) fragmentManager.findFragmentByTag(fragmentTags[3]);
						replaceFragment(calcFragment, args, fragmentTags[3]);
						break;

					}

				}else{
					switch(position){

					case 0:
						// Outside the "1" mode, the branch list opens as its own activity, with
						// the string "true" for isBaseFragment and the boolean true for isTitle.
						Intent intent = new Intent(activity,BranchV2Activity.class);
						intent.putExtra("isBaseFragment", "true");
						intent.putExtra("isTitle", true);
						activity.startActivity(intent);
						break;
					case 1:
						BaseFragment bizNotifyFragment = (BaseFragment) fragmentManager.findFragmentByTag(fragmentTags[1]);
						replaceFragment(bizNotifyFragment, args, fragmentTags[1]);
						break;
					case 2:
						Fragment depositQueryFragment = fragmentManager.findFragmentByTag(fragmentTags[2]);
						replaceFragment(depositQueryFragment, args, fragmentTags[2]);
						break;
					case 3:
						BaseFragment calcFragment = (BaseFragment) fragmentManager.findFragmentByTag(fragmentTags[3]);
						replaceFragment(calcFragment, args, fragmentTags[3]);
				        break;
				        case 4:
				        	// Creates an AccountQuery2Fragment only when none holds its tag yet.
				        	Fragment accountQueryFragment = fragmentManager.findFragmentByTag(fragmentTags[4]);
						    if(accountQueryFragment==null){
						        accountQueryFragment = new AccountQuery2Fragment();
						        }
						    replaceFragment(accountQueryFragment, args, fragmentTags[4]);
						    break;	
				        // Follows the same lookup-or-create pattern as position 4, here for the
				        // calculator page under fragmentTags[5].
				        case 5:
				        	Fragment calculatorFragment = fragmentManager.findFragmentByTag(fragmentTags[5]);
						    if(calculatorFragment==null){
						        calculatorFragment = new GJJCalculatorFragment();
						        }
						    replaceFragment(calculatorFragment, args, fragmentTags[5]);
						    break;	
				        case 6:
				        	// The page gets a fresh Bundle unless isDefault is "true"; for
				        	// example, isDefault "0" at position 6 passes only fromTagname and
				        	// func_btn_left, without type, STATE or titletext. A new
				        	// DepositRatioFragment is built on every tap, but replaceFragment uses
				        	// the page already under "unvsal_calc_fragment" if there is one.
				        	Bundle bundle = null;
							if("true".equals(args.getString("isDefault"))){
								bundle = args;
							}else {
								bundle= new Bundle();
							}
				        	Fragment depositRatioFragment = new DepositRatioFragment();
							bundle.putString("fromTagname", "ConvenientTools2Fragment");
							bundle.putBoolean("func_btn_left", true);
				        	replaceFragment(depositRatioFragment, bundle, "unvsal_calc_fragment");
				        	break;
					}
				}
				
			}
		});

		gridLayout = (LinearLayout)contentView.findViewById(R.id.func_grid_lnlayout);
		gridLayout.setBackgroundResource(R.drawable.gjj_theme_bg1);

		Bundle args = getArguments();
		titleView = (TextView) contentView.findViewById(R.id.top_title_tv);
		titleView.setText(args.getString("titletext"));
		backButton = (Button) contentView.findViewById(R.id.new_back_btn);
		backButton.setVisibility(View.GONE);

		setUserVisibleHint(true);

		return contentView;
	}

	/**
	 * Returning true consumes every touch event delivered to this listener.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		return true;
	}

}
