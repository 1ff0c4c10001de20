/*
 * Base class for the single-web-page screens. Subclasses overwrite the four protected fields in
 * instance initializers, and onCreate reads them to set the layout, wire the back view to finish,
 * and load the address into a JavaScript-enabled WebView.
 */
package com.zenrodex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenrodex.util.MyApplication;
import com.zenrodex.util.WSConfig;

/**
 * 贷款额度(年度)查询页面；其他只显示一个网页的页面继承本类，给出各自的布局、返回按钮、WebView和地址
 */
public class DepositQueryActivity extends Activity implements View.OnClickListener {
	/**
	 * These field initializers run before a subclass's initializer block, so subclass values win;
	 * a subclass that sets nothing keeps these.
	 */
	protected int layoutId = R.layout.depositquery;
	protected int backId = R.id.depositback;
	protected int webviewId = R.id.webviewid;
	protected String url = WSConfig.GET_LNXE;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		MyApplication.getInstance().addActivity(this);
		setContentView(layoutId);
		// Any view with backId works here, since onClick finishes the activity regardless of which
		// view was clicked.
		findViewById(backId).setOnClickListener(this);
		WebView webView = (WebView) findViewById(webviewId);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());// 页面内链接仍在本页打开
		webView.loadUrl(url);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
