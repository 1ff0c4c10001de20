/*
 * Lists loan progress records with the created date, department, status and task detail, and shows
 * a month header above the first record of each month. The header text and the grouping both come
 * from parsing each record's created date with one shared year-month format, so two records share
 * a header only when that parse yields the same month. Rows are recycled, and a StringBuilder
 * field is reused across calls to stage the department and status text. Because each row compares
 * only with the one before it, records of the same month must sit next to each other.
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
import com.zenrodex.bean.LoanProgressDetailBean;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LoanProgressDetailAdapter extends BaseAdapter {
	private List<LoanProgressDetailBean> list;
	private LayoutInflater inflater;
	private Context context;
	private SimpleDateFormat sdf;
	private NumberFormat currencyFormat;
	
	public LoanProgressDetailAdapter(Context context, List<LoanProgressDetailBean> list) {
		this.list = list;
		this.context = context;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Parsing with this year-month pattern drops day and time, so two dates in the same month
		// parse to equal Date values; each created date must begin in this form to parse at all.
		sdf= new SimpleDateFormat("yyyy年MM月");
		
		// Fixed to exactly two fraction digits; formatCurrency casts it to DecimalFormat and
		// applies its own pattern over it.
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

	/**
	 * Shared by every getView call and cleared with setLength(0) before each use, so text staged
	 * for one field never runs into the next.
	 */
	private StringBuilder buffer = new StringBuilder();
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if(v == null){
			v = inflater.inflate(R.layout.loandetail_listitem, null);
		}
		
		FrameLayout monthFrmLayout = (FrameLayout)v.findViewById(R.id.month_frmlayout);
		
		TextView dateTv = (TextView)v.findViewById(R.id.valuetext1);
		String datestr0 = list.get(position).getCreatedate();
		
		dateTv.setText(datestr0);
		
		TextView tv2  = (TextView)v.findViewById(R.id.valuetext2);
		
		buffer.setLength(0);
		buffer.append(list.get(position).getDepartmentName());
		tv2.setText(buffer);
		
		buffer.setLength(0);
		buffer.append(list.get(position).getTaskStatus());
		
		
		TextView tv3  = (TextView)v.findViewById(R.id.valuetext3);
		tv3.setText(buffer);
		TextView tv4  = (TextView)v.findViewById(R.id.valuetext4);
		tv4.setText(list.get(position).getTaskDetail());

		
		TextView loanmonthTv = (TextView)v.findViewById(R.id.loan_month_tv);
		
		// The same parse drives the header text, so loan_month_tv shows the record's date
		// re-formatted as year and month.
		Date date0 = parseDate(datestr0, sdf);

		// When the current date fails to parse, both the header text and the header visibility
		// updates are skipped.
		if (date0 != null)
		loanmonthTv.setText(sdf.format(date0));
		
		String datestr = "";
		// Row 0 keeps the epoch as its comparison value instead of a previous record's month.
		Date datebf = new Date(0);
		if (position > 0) {
			datestr = list.get(position-1).getCreatedate();
			// An unparsable previous date yields null, which differs from any month.
			datebf = parseDate(datestr, sdf);
		}
		// show the month header only when the month differs from the previous item
		if (date0 != null)
		monthFrmLayout.setVisibility(date0.equals(datebf) ? View.GONE : View.VISIBLE);
		

		return v;
	}

	/**
	 * Builds a new SimpleDateFormat from the pattern text on each call and returns null when the
	 * text does not match.
	 */
	private Date parseDate (String datestr, String sourceFmt) {
		Date date = null;
		try {
			SimpleDateFormat sd = new SimpleDateFormat(sourceFmt);
			date = sd.parse(datestr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * Parses with the shared formatter; on a mismatch it prints the stack trace and returns null
	 * instead of throwing, so callers must check for null.
	 */
	private Date parseDate (String datestr, DateFormat df) {
		Date date = null;
		try {
			date = df.parse(datestr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}
	//返回月
	public int getMonth(Date date) {
		// Calendar months are zero-based, so a date in March yields 2.
		Calendar cld = Calendar.getInstance();
		cld.setTime(date);
		return cld.get(Calendar.MONTH);
	}
	
	/**
	 * Removes the yuan character, parses the rest as a BigDecimal and formats it with the currency
	 * symbol; text that is not a number after removal makes the BigDecimal constructor throw
	 * NumberFormatException.
	 */
	private String formatCurrency(String value) {
		String temp = value.replace("元", "");
		BigDecimal bg = new BigDecimal(temp);
		
		DecimalFormat df = (DecimalFormat)currencyFormat;
		String format = "¤#,###0.00";
		df.applyPattern(format);
		
		return df.format(bg.doubleValue());
	}
}
