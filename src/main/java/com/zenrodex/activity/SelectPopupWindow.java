/*
 * A popup menu with four action buttons whose clicks go to the listener the caller passes in, plus
 * a cancel button that dismisses it. The constructor inflates alert_dialog and sets full width,
 * focus, an animation and a translucent dark background.
 */
package com.zenrodex.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

public class SelectPopupWindow extends PopupWindow {

	private Button btn_calculator, btn_credit, btn_repayment, btn_guarantee, btn_cancel;
	private View mMenuView;

	public SelectPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.alert_dialog, null);
		btn_calculator = (Button) mMenuView.findViewById(R.id.btn_calculator);
		btn_credit = (Button) mMenuView.findViewById(R.id.btn_credit);
		btn_repayment = (Button) mMenuView.findViewById(R.id.btn_repayment);
		btn_guarantee = (Button) mMenuView.findViewById(R.id.btn_guarantee);
		// 取消按钮
		btn_cancel = (Button) mMenuView.findViewById(R.id.btn_cancel);
		// 取消按钮监听事件
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// 销毁弹出框
				dismiss();
			}
		});
		// 设置按钮监听
		btn_calculator.setOnClickListener(itemsOnClick);
		// All four action buttons share one listener, so it has to tell them apart by view id.
		btn_credit.setOnClickListener(itemsOnClick);
		btn_repayment.setOnClickListener(itemsOnClick);
		btn_guarantee.setOnClickListener(itemsOnClick);
		// 设置SelectPopupWindow的View
		this.setContentView(mMenuView);
		// 设置SelectPopupWindow弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置SelectPopupWindow弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置SelectPopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 设置SelectPopupWindow弹出窗体动画效果
		this.setAnimationStyle(R.style.PopupAnimation);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置SelectPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				// Dismisses on finger-up above the top of the pop_layout child, that is, on the
				// translucent area over the menu. For example, with pop_layout at top 600, a
				// release at y 450 closes the popup. Returning true consumes every touch on the
				// root view.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}				
				return true;
			}
		});

	}

}
