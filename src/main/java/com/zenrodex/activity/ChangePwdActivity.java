/*
 * Hosts a ChangePwdFragment in the window's content area with no title bar, and registers itself
 * with MyApplication.
 */
package com.zenrodex.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.zenrodex.util.MyApplication;
import com.zenrodex.widgets.fragment.ChangePwdFragment;

/**
 * 修改密码页面，内容为ChangePwdFragment
 */
public class ChangePwdActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before content is attached, so it comes before the
		// fragment transaction.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		MyApplication.getInstance().addActivity(this);
		// The fragment is added only on first creation: after recreation the FragmentManager
		// restores the existing fragment, and adding another would stack a duplicate.
		if (savedInstanceState == null) {
			ChangePwdFragment changePwdFgmt = new ChangePwdFragment();
			// 没有来源fragment，取消或修改成功后关闭本页
			changePwdFgmt.setArguments(new Bundle());
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, changePwdFgmt).commit();
		}
	}
}
