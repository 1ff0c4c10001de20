/*
 * Shows a five-cell grid of account and loan functions, each of which starts its own activity.
 * onCreateView pairs funcNames with funcIcons into maps for FuncGridAdapter, and the click handler
 * maps the grid position to an activity and its extras. The fragment's arguments must hold
 * "titletext" for the header and "isLogin", which is read on every click.
 */
package com.zenrodex.widgets.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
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
import com.zenrodex.activity.GJJMainActivity;
import com.zenrodex.activity.LoanInfoActivity;
import com.zenrodex.activity.PersonalAccountV2Activity;
import com.zenrodex.activity.PersonalDetailV2Activity;
import com.zenrodex.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountQuery2Fragment extends Fragment implements View.OnTouchListener {

	private GridView funcGrid;
	private List funcItems;
	FuncGridAdapter gridAdapter;
	private LinearLayout gridLayout;
	private TextView titleView;
	private Button backButton;

	/**
	 * Sent as "init_password" to the account detail page when the arguments mark the user as not
	 * logged in.
	 */
	private final String defaultPassword = "111111";
	String emuAccount = "demo000001";

	String[] funcNames;
	/**
	 * Parallel to funcNames; the item loop runs over this array, so funcNames needs at least as
	 * many entries, five each here.
	 */
	int[] funcIcons = { R.drawable.personal_account_selector,
			R.drawable.account_detail_selector,R.drawable.loan_info_selector ,
			R.drawable.loan_progress_selector,
			R.drawable.simu_query_selector };
	Class[] funcActivities = { 
			PersonalAccountV2Activity.class, PersonalDetailV2Activity.class,
			LoanInfoActivity.class, LoanInfoActivity.class,
			LoanInfoActivity.class };

	FragmentActivity activity;

	private void replaceFragment(Fragment fragment, String tag) {
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.anim.zoom_enter, R.anim.zoom_exit);
		((GJJMainActivity) getActivity()).addTabFragment(getArguments().getInt("tabindex"), tag, fragment);
		transaction.replace(R.id.relLayout2, fragment, tag);
		transaction.addToBackStack(null);
		transaction.commit();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.func_grid_layout,container, false);

		// The layout's own title bar is hidden; the header text goes to top_title_tv further down.
		contentView.findViewById(R.id.title_layout).setVisibility(View.GONE);

		// The resource value replaces the field's initial value each time the view is built.
		emuAccount = getActivity().getString(R.string.emu_default_real_account);
		funcNames = new String[] { getString(R.string.person_account),
				getString(R.string.account_detail), getString(R.string.loan_info),"贷款进度",
				 getString(R.string.emu_query) };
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
				Intent intent = null;

				// Read on every tap; only the exact string "false" adds the default password at
				// position 1.
				String isLogin = getArguments().getString("isLogin");
				// Position 0 opens the personal account; position 4 gets SelectType "3".
				if (position == 0) {
					// Position 0 sends no extras, whatever isLogin holds.
					activity.startActivity(new Intent(activity, PersonalAccountV2Activity.class));
				} else if (position == 1) {
					intent = new Intent(activity,PersonalDetailV2Activity.class);
					if("false".equals(isLogin)){
						intent.putExtra("init_password", defaultPassword);
					}
					activity.startActivity(intent);
				}  else {
					Intent loanInfoIntent = new Intent(activity,LoanInfoActivity.class);
					if(position == 2){
						loanInfoIntent.putExtra("SelectType", "1");
					}else if(position == 3){
						loanInfoIntent.putExtra("SelectType", "2");
					}else {
						loanInfoIntent.putExtra("SelectType", "3");
					}
					startActivity(loanInfoIntent);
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
