/*
 * Builds rows for PriDetail records with a date, a currency-formatted balance, a summary and a
 * unit-name header block. The header block is hidden when a record's unit name equals the previous
 * record's, so records of one unit share a single header when the list is grouped by unit.
 * Balances pass through formatCurrency, which strips the yuan character and renders the number
 * with the China locale currency format. A new row view is inflated on each call.
 */
package com.zenrodex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenrodex.activity.R;
import com.zenrodex.bean.PriDetail;
import com.zenrodex.util.StringUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class PersonalDetailAdapter extends BaseAdapter {
	public List<PriDetail> list;
	private LayoutInflater inflater;
	private Context context;
	private NumberFormat currencyFormat;
	
	public PersonalDetailAdapter(Context context, List<PriDetail> list) {
		this.context = context;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		setData(list);
		
		// Fixed to two decimals; formatCurrency casts this to DecimalFormat and applies its own
		// pattern before formatting.
		currencyFormat = NumberFormat.getCurrencyInstance(Locale.CHINA);
		currencyFormat.setMaximumFractionDigits(2);
		currencyFormat.setMinimumFractionDigits(2);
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

	public void setData(List<PriDetail> list) {
		this.list = list;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		StringBuilder buffer = new StringBuilder();
		View v = inflater.inflate(R.layout.personal_detail_lstitem, null,false);
		
		TextView tv2  = (TextView)v.findViewById(R.id.valuetext2);
		// Dashes are removed first, so a yyyy-MM-dd time reaches format_inner as digits only.
		tv2.setText(StringUtil.format_inner(list.get(position).getTime().replaceAll("-", ""), "", 0));
		
		TextView tv4 = (TextView)v.findViewById(R.id.detail_summary_tv);
		TextView tv3  = (TextView)v.findViewById(R.id.valuetext3);
		buffer.setLength(0);
		// A balance that is not numeric once the yuan character is removed makes formatCurrency
		// throw, and the whole row fails.
		tv3.setText(formatCurrency(list.get(position).getSurplusdefhp()));
		
		buffer.append(list.get(position).getSummary());
		
		tv4.setText(buffer);
		
		TextView tv1  = (TextView)v.findViewById(R.id.valuetext1);

		String companyname = list.get(position).getUnitname();
		
		// The name is set on every row; only its surrounding block is hidden for repeated units.
		tv1.setText(companyname);
		
		String companynamebf = position-1 >= 0 ? list.get(position-1).getUnitname() : "";
		
		FrameLayout thecompanyLayout = (FrameLayout)v.findViewById(R.id.thecompany_name_frmlayout);
		
		if (companyname.equals(companynamebf)) {
		
		
			thecompanyLayout.setVisibility(View.GONE);
		} else {
		
			thecompanyLayout.setVisibility(View.VISIBLE);
		}
		

		return v;
	}
	
	/**
	 * Example: "1234.5元" becomes 1234.5, which the pattern renders as the locale's currency symbol
	 * followed by 1,234.50. The value passes through doubleValue, so very long decimals can lose
	 * precision.
	 */
	private String formatCurrency(String value) {
		String temp = value.replace("元", "");
		BigDecimal bg = new BigDecimal(temp);
		
		DecimalFormat df = (DecimalFormat)currencyFormat;
		String format = "¤#,##0.00";
		df.applyPattern(format);
		
		return df.format(bg.doubleValue());
	}

}
