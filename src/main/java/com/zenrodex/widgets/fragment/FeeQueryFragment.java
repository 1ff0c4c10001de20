/*
 * Shows a read-only list of fees by year, taken from the baifeilist string array. The list gets a
 * header row, and the inner adapter maps each row to the array entry one past its position. The
 * back button, and the hardware back key through dobackKeyPressed, remove this fragment and show
 * the fragment whose tag came in the "fromTagname" argument. The activity is then told that tag is
 * the last fragment for tab 2.
 */
package com.zenrodex.widgets.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrodex.activity.GJJMainActivity;
import com.zenrodex.activity.R;

public class FeeQueryFragment extends BaseFragment {

	private ListView feelist;
	/**
	 * Index equals year; entry 0 is not shown as a row.
	 */
	private String[] fees;
	private Button new_back_btn;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.feequery, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();
	}

	/**
	 * Runs once for each view the fragment creates.
	 */
	private void init() {
		View v = getView();
		feelist = (ListView) v.findViewById(R.id.fee_list);
		fees = getResources().getStringArray(R.array.baifeilist);
		new_back_btn = (Button) v.findViewById(R.id.new_back_btn);
		new_back_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				back(v);
			}
		});
		// The header is inflated from the same row layout as the items; addHeaderView is called
		// before setAdapter.
		View headerView = getActivity().getLayoutInflater().inflate(R.layout.feequery_item, null);
		feelist.addHeaderView(headerView);
		FeeAdapter adapter = new FeeAdapter();
		feelist.setAdapter(adapter);
	}

	/**
	 * Clears focus from the view, then hides the soft keyboard for that view's window.
	 */
	private void hiddenInputMethod(View view) {
		InputMethodManager inputmm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		view.clearFocus();
		inputmm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * Unlike the other calculators, this removes itself rather than hiding, so returning here
	 * later needs a new instance.
	 */
	private void back(View v) {
		hiddenInputMethod(v);
		// Requires the "fromTagname" argument set by the fragment that opened this one.
		String fromTag = getArguments().getString("fromTagname");
		FragmentManager fm = getFragmentManager();
		Fragment fromfgmt = fm.findFragmentByTag(fromTag);
		fm.beginTransaction().remove(this).show(fromfgmt).commit();
		((GJJMainActivity) getActivity()).setLastFgmtTag(2, fromTag);
	}
	
	@Override
	public void dobackKeyPressed() {
		// Passes the back button as the view so the keyboard is hidden from its window, the same
		// as a tap.
		back(new_back_btn);
	}

	class FeeAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Skips array entry 0: an array of 31 entries gives 30 rows, for years 1 through 30.
			return fees.length - 1;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			ViewHolder viewHolder;
			// Row views are recycled; a new row is inflated and its holder stored as the tag only
			// when no view is passed in.
			if (v == null) {
				v = getActivity().getLayoutInflater().inflate(R.layout.feequery_item, null);
				viewHolder = new ViewHolder();
				viewHolder.fee_txt = (TextView) v.findViewById(R.id.fee_txt);
				viewHolder.year_txt = (TextView) v.findViewById(R.id.year_txt);
				v.setTag(viewHolder);
			} else
				viewHolder = (ViewHolder) v.getTag();
			// Position 0 is the first row after the header and shows year 1 with fees[1]; position
			// 29 shows year 30 with fees[30].
			viewHolder.year_txt.setText(String.valueOf(position + 1));
			viewHolder.fee_txt.setText(fees[position + 1] + "元");
			return v;
		}

	}

	class ViewHolder {
		TextView year_txt;
		TextView fee_txt;
	}

}
