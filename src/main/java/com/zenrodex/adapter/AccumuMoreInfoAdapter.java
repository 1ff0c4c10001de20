/*
 * Feeds a list view from four parallel string lists, one row per index, showing date, company,
 * amount and description side by side. The row count comes from the date list alone, so the other
 * three lists must be at least as long or getView throws on the missing index. Rows are recycled
 * through convertView, and every text field is overwritten on each call, so no stale text survives
 * reuse.
 */
package com.zenrodex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrodex.activity.R;

import java.util.List;

public class AccumuMoreInfoAdapter extends BaseAdapter {
	/**
	 * The four lists are read by index in getView; element i of each list belongs to row i.
	 */
	private List<String> dateList;
	private List<String> moneyList;
	private List<String> companyList;
	private List<String> descriptionList;
	private LayoutInflater inflater;
	private Context context;

	public AccumuMoreInfoAdapter(Context context, List<String> dateList,
			List<String> companyList, List<String> moneyList,
			List<String> descriptionList) {
		this.context = context;
		this.dateList = dateList;
		this.companyList = companyList;
		this.descriptionList = descriptionList;
		this.moneyList = moneyList;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return this.dateList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v==null) {
			// Inflated with a null parent, so the list does not supply layout parameters for the
			// new row's root.
			v = inflater.inflate(R.layout.accmoreinfolistview, null);
		}

		TextView tv1  = (TextView)v.findViewById(R.id.acctext);
		tv1.setText(this.dateList.get(position));
		
		TextView tv2  = (TextView)v.findViewById(R.id.companytext);
		tv2.setText(this.companyList.get(position));
		
		TextView tv3  = (TextView)v.findViewById(R.id.moneytext);
		tv3.setText(this.moneyList.get(position));
		
		TextView tv4  = (TextView)v.findViewById(R.id.descriptiontext);
		tv4.setText(this.descriptionList.get(position));

		return v;
	}

}
