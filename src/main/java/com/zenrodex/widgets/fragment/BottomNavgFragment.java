/*
 * Shows the bottom tab bar as a radio group with the news tab checked at the start; its change
 * listener has an empty body, so checking another tab triggers nothing from this fragment.
 */
package com.zenrodex.widgets.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.zenrodex.activity.R;

public class BottomNavgFragment extends Fragment {
	RadioGroup tabGroup;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.bottom_navg_fgmt_tab,
				container, false);

		tabGroup = (RadioGroup) contentView.findViewById(R.id.bottom_rgp);
		// The news tab is checked before the listener is set, so this initial check is never
		// reported to it.
		tabGroup.check(R.id.news_rb);
		tabGroup.setOnCheckedChangeListener(checkListener);
		return contentView;
	}

	/**
	 * Field initializers run at construction, so the listener already exists when onCreateView
	 * registers it.
	 */
	RadioGroup.OnCheckedChangeListener checkListener = new RadioGroup.OnCheckedChangeListener() {

		public void onCheckedChanged(RadioGroup rgps, int checkedId) {
		}

	};

}
