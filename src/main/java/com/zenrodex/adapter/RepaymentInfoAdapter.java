/*
 * Renders Dynamicdetail records as repayment rows showing the happen date, interest, capital and
 * summary, plus a month header that appears only when the month changes. getView passes each
 * amount through formatCurrency and each date through the shared sdf, then compares the row's
 * month with the previous row's. The StringBuilder buffer and currencyFormat are shared by all
 * getView calls, so rows must be bound one at a time.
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
import com.zenrodex.bean.Dynamicdetail;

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

public class RepaymentInfoAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;

	private SimpleDateFormat sdf;
	private List<Dynamicdetail> list;

	private StringBuilder buffer = new StringBuilder();

	private NumberFormat currencyFormat;

	public RepaymentInfoAdapter(Context context, List<Dynamicdetail> list) {

		this.list = list;

		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A year-and-month pattern used both to parse happen dates and to print the header.
		// Parsing stops after the month marker, so dates in the same month parse to the same Date.
		sdf = new SimpleDateFormat("yyyy年MM月");

		// Two fraction digits are fixed here, but formatCurrency later replaces the pattern on
		// this same instance.
		currencyFormat = NumberFormat.getCurrencyInstance(Locale.CHINA);
		currencyFormat.setMaximumFractionDigits(2);
		currencyFormat.setMinimumFractionDigits(2);
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {

		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.loandetail_listitem, null);
		}

		FrameLayout monthfrmlayout = (FrameLayout) convertView
				.findViewById(R.id.month_frmlayout);

		TextView textView;
		textView = (TextView) convertView.findViewById(R.id.valuetext1);
		String datestr0 = list.get(position).getHappen_date();
		textView.setText(datestr0);

		textView = (TextView) convertView.findViewById(R.id.valuetext2);
		// buffer is shared across calls and labels, so it is cleared before each label is built.
		buffer.setLength(0);
		buffer.append(context.getString(R.string.interest_txt));
		buffer.append(formatCurrency(list.get(position).getInterest_happen()));
		textView.setText(buffer);

		buffer.setLength(0);
		buffer.append(context.getString(R.string.capital_txt));
		buffer.append(formatCurrency(list.get(position).getCorpus_happen()));
		textView = (TextView) convertView.findViewById(R.id.valuetext3);
		textView.setText(buffer);

		textView = (TextView) convertView.findViewById(R.id.valuetext4);
		textView.setText((list.get(position).getSummary()));

		textView = (TextView) convertView.findViewById(R.id.loan_month_tv);

		// parseDate returns null, after printing the stack trace, when the text does not start
		// with the sdf pattern.
		Date date0 = parseDate(datestr0, sdf);

		textView.setText(sdf.format(date0));

		// The month header is shown only when the month differs from the previous row
		Date datebf = new Date(0);
		// Row 0 has no previous row, so it is compared with the epoch default above and normally
		// shows its header.
		if (position > 0) {
			String datestr = list.get(position - 1).getHappen_date();
			datebf = parseDate(datestr, sdf);
		}
		// compareTo returns 0 only for identical instants, which happens when both rows parse to
		// the same year and month.
		monthfrmlayout.setVisibility(date0.compareTo(datebf) == 0 ? View.GONE : View.VISIBLE);

		return convertView;
	}

	private Date parseDate(String datestr, String sourceFmt) {
		Date date = null;
		try {
			SimpleDateFormat sd = new SimpleDateFormat(sourceFmt);
			date = sd.parse(datestr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	private Date parseDate(String datestr, DateFormat df) {
		Date date = null;
		try {
			date = df.parse(datestr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	public int getMonth(Date date) {
		Calendar cld = Calendar.getInstance();
		cld.setTime(date);
		return cld.get(Calendar.MONTH);
	}

	/**
	 * Strips the 元 suffix, parses the rest exactly with BigDecimal, then formats it with grouping
	 * and two decimals. For example, "1234.5元" gives 1,234.50 after the currency sign. Text that
	 * is still not a number after stripping makes BigDecimal throw NumberFormatException.
	 */
	private String formatCurrency(String value) {
		String valuestr = value.replace("元", "");

		BigDecimal bg = new BigDecimal(valuestr);

		DecimalFormat df = (DecimalFormat) currencyFormat;
		// applyPattern runs on every call and changes the shared currencyFormat. The ¤ in the
		// pattern prints as the currency symbol of the China locale.
		df.applyPattern("¤#,##0.00");

		return df.format(bg.doubleValue());
	}

}
