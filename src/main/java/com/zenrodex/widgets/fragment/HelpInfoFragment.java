/*
 * Shows the help layout with a back button. Back, by button or key, hides this fragment with a
 * fade, shows the fragment tagged by the fromTagname argument, and reports that tag to the main
 * activity under code 3.
 */
package com.zenrodex.widgets.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zenrodex.activity.GJJMainActivity;
import com.zenrodex.activity.R;

/**
 * 帮助信息界面
 */
public class HelpInfoFragment extends BaseFragment implements View.OnClickListener {

	private Button backBtn;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.help, container, false);
		backBtn = (Button) view.findViewById(R.id.backhelp);
		backBtn.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		// 返回打开本界面的fragment
		String fromTagname = getArguments().getString("fromTagname");
		FragmentManager fm = getFragmentManager();
		Fragment fromfgmt = fm.findFragmentByTag(fromTagname);
		FragmentTransaction ft = fm.beginTransaction();
		// The animations apply only to operations added after this call, so the call must come
		// before hide and show.
		ft.setCustomAnimations(R.anim.fading_in, R.anim.fading_out);
		ft.hide(this).show(fromfgmt);
		ft.commit();
		((GJJMainActivity) getActivity()).setLastFgmtTag(3, fromTagname);
	}

	@Override
	public void dobackKeyPressed() {
		// The button only fills onClick's parameter; onClick does not look at the view.
		onClick(backBtn);
	}

}
