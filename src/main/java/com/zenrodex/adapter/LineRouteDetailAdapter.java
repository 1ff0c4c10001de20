/*
 * Shows route steps as a numbered list, one string per step, using a row layout whose id the
 * caller passes in. Each row's number is its position plus one, and its text is the step string at
 * that position.
 */
package com.zenrodex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zenrodex.activity.R;

import java.util.List;

public class LineRouteDetailAdapter extends ArrayAdapter<String> {
	
	private Context context;
	private List<String> results;
	/**
	 * Passed in as textViewResourceId, but used as a whole-row layout that must contain stepno_tv
	 * and step_detail_tv.
	 */
	private int layoutid;
	private LayoutInflater inflater;
	
	public LineRouteDetailAdapter(Context context, int textViewResourceId,
			List<String> objects) {
		super(context, textViewResourceId, objects);
		this.results = objects;
		this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.layoutid = textViewResourceId;
	}

	@Override
	public String getItem(int position) {
		// Returns null for a null or empty list instead of indexing into it; for a non-empty list
		// an out-of-range position still throws.
		return this.results != null && this.results.size() > 0 ? this.results.get(position):null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		if (convertView == null) {
			// Inflating against the parent with attachToRoot false keeps the layout's parameters
			// without adding the view to the parent here.
			view = this.inflater.inflate(this.layoutid, parent, false);
		} else {
			view = convertView;
		}
		TextView stepnotv = (TextView)view.findViewById(R.id.stepno_tv);
		// Position 0 is shown as step 1.
		stepnotv.setText(String.valueOf(position+1));
		
		TextView detailtv = (TextView)view.findViewById(R.id.step_detail_tv);
		detailtv.setText(this.results.get(position));
		
		return view;
	}

}
