/*
 * Dialog listing a repayment amount per month. The string list passed to getInstance is stored
 * under "feelist" in the arguments and shown through PayAdapter, one row per entry numbered from
 * month 1, with a close button that dismisses the dialog. getInstance always returns one shared
 * instance, so the list from the latest call is what the next view creation displays.
 */
package com.zenrodex.widgets.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrodex.activity.R;

import java.util.ArrayList;
import java.util.List;

public class CustomDialog extends DialogFragment {

	/**
	 * One shared instance; each call puts the given fee list into its arguments.
	 */
	private static CustomDialog customDialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * The bundle is created and set only once; later calls replace only the "feelist" entry in it
	 * and never call setArguments again.
	 */
	public static CustomDialog getInstance(ArrayList<String> feeList) {
		if (customDialog == null) {
			customDialog = new CustomDialog();
			customDialog.setArguments(new Bundle());
		}
		customDialog.getArguments().putStringArrayList("feelist", feeList);
		return customDialog;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return super.onCreateDialog(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getDialog().setTitle("还款明细");
		// The layout is inflated without a parent, and the returned view becomes the dialog's
		// content.
		View v = inflater.inflate(R.layout.fee_detail_list, null, false);
		ListView lv = (ListView)v.findViewById(R.id.fee_list);
		lv.setAdapter(new PayAdapter(getActivity(), getArguments().getStringArrayList("feelist")));
		Button close_btn = (Button)v.findViewById(R.id.close_btn);
		close_btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		return v;
	}
	
	private class PayAdapter extends BaseAdapter {
		private Activity context;
		private List<String> paylist;
		
		public PayAdapter(Activity ctx, List<String> data) {
			this.context = ctx;
			this.paylist = data;
		}
		
		public int getCount() {
			return this.paylist.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder holder = null;
			// Rows are recycled by the list: a new row is inflated and its text views stored in a
			// ViewHolder tag only when no reusable view is passed in.
			if (view == null) {
				holder = new ViewHolder();
				view = context.getLayoutInflater().inflate(R.layout.month_pay_item, null);
				holder.month_txt = (TextView) view.findViewById(R.id.month);
				holder.fee_txt = (TextView) view.findViewById(R.id.fee);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			// Rows are numbered from 1, so position 0 reads "第1月", and each amount gets a "元"
			// suffix.
			holder.month_txt.setText("第" + (position+1) + "月");
			holder.fee_txt.setText(new StringBuilder(String.valueOf(this.paylist.get(position))).append("元").toString());
			return view;
		}
		
		private class ViewHolder {
			TextView month_txt;
			TextView fee_txt;
		}
	}
}
