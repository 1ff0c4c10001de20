/*
 * Renders detail records as rows showing a date, a balance, a summary and a unit name, and groups
 * consecutive records of the same unit under one visible name. Each row compares its unit name
 * with the previous record's and hides the name when they match, so the grouping reads correctly
 * only when the list is ordered by unit. A fresh view is inflated for every row, and the row's
 * position picks a top, middle or bottom background drawable.
 */
package com.zenrodex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrodex.activity.R;
import com.zenrodex.bean.BcPriDetail;
import com.zenrodex.util.StringUtil;

import java.util.List;

public class BcPersionDetailAdapter extends BaseAdapter {
	private List<BcPriDetail> list;
	private LayoutInflater inflater;
	private Context context;

	public BcPersionDetailAdapter(Context context, List<BcPriDetail> list) {
		this.list = list;
		this.context = context;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = inflater.inflate(R.layout.persiondetaillistview, null);

		TextView tv2  = (TextView)v.findViewById(R.id.valuetext2);
		// Dashes are stripped before formatting, so a yyyy-MM-dd time reaches format_inner as
		// digits only.
		tv2.setText(StringUtil.format_inner(list.get(position).getTime().replaceAll("-", ""), "", 0));
		TextView tv4  = (TextView)v.findViewById(R.id.valuetext4);
		tv4.setText(list.get(position).getSurplusdefhp());
		TextView tv3  = (TextView)v.findViewById(R.id.valuetext3);
		tv3.setText(list.get(position).getSummary());

		TextView tv1  = (TextView)v.findViewById(R.id.valuetext1);

		String companyname = list.get(position).getUnitname();
		
		// Row 0 compares against an empty string, so the first row shows its name unless that name
		// is itself empty.
		String companynamebf = position - 1>=0? list.get(position-1).getUnitname():"";
		
		if (companyname.equals(companynamebf)) {

			tv1.setVisibility(View.GONE);
		} else {

			tv1.setVisibility(View.VISIBLE);
			tv1.setText(companyname);
		}
		// Position 0 is checked first, so a single-item list gets the top background rather than
		// the bottom one.
		if (position == 0) {
			v.setBackgroundResource(R.drawable.circle_list_top);
		} else if (position == list.size() - 1) {
			v.setBackgroundResource(R.drawable.circle_list_bottom);
		} else {
			v.setBackgroundResource(R.drawable.circle_list_middle);
		}
		return v;
	}

}
