/*
 * Popup that builds one RadioButton per rate name inside the layout's RadioGroup and reports the
 * tapped position through GetRateListener. The cancel button and touches above the popup panel
 * dismiss it without a callback.
 */
package com.zenrodex.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * 利率选择弹出框：列出各利率名称，选中项打勾，点选后回调GetRateListener并关闭
 */
public class SelectRateWindow extends PopupWindow {

	public interface GetRateListener {
		/**
		 * index is the position in the rates array given to the constructor, counted from 0.
		 */
		void getRate(int index);
	}

	private View mMenuView;

	public SelectRateWindow(Activity context, String[] rates, int current, final GetRateListener listener) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.alert_rate_select, null);
		RadioGroup rateGroup = (RadioGroup) mMenuView.findViewById(R.id.rate);
		for (int i = 0; i < rates.length; i++) {
			// Copied into a final local because the anonymous listener can only capture final
			// variables.
			final int index = i;
			RadioButton rbtn = new RadioButton(context);
			rbtn.setText(rates[i]);
			rateGroup.addView(rbtn);
			// Only the button at position current starts checked; a current outside 0..length-1
			// leaves every button unchecked.
			rbtn.setChecked(i == current);
			rbtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					listener.getRate(index);
					dismiss();
				}
			});
		}
		// 取消按钮
		mMenuView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		this.setContentView(mMenuView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.PopupAnimation);
		// A non-null background lets the focusable popup close on outside touches and the back key
		// on older platforms. The colour is semi-transparent black.
		this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		// 点击选择框以外的区域关闭弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Touches whose y is above pop_layout's top edge fall outside the panel. For
				// example, with the top at 400, lifting at y 250 dismisses, while lifting at y 500
				// does not.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				if (event.getAction() == MotionEvent.ACTION_UP && (int) event.getY() < height) {
					dismiss();
				}
				// Returns true in both cases, so the event is consumed whether or not the popup
				// closes.
				return true;
			}
		});
	}
}
