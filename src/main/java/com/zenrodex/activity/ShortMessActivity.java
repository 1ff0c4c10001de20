package com.zenrodex.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.zenrodex.util.MyApplication;
import com.zenrodex.util.WSConfig;

/**
 * 12329短信服务页面；找回密码、常见问题等网页页面继承本类，给出各自的地址和标题
 */
public class ShortMessActivity extends FragmentActivity implements View.OnClickListener {
	private Button backBtn;
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_short_mess);
		backBtn = (Button) findViewById(R.id.new_back_btn);
		backBtn.setOnClickListener(this);
		((TextView) findViewById(R.id.top_title_tv)).setText(getPageTitle());
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());// 页面内链接仍在本页打开
		webView.loadUrl(getUrl());
	}

	protected String getUrl() {
		return WSConfig.GET_12329;
	}

	protected String getPageTitle() {
		return getString(R.string.short_message);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.new_back_btn) {
			onBackPressed();
		}
	}
}
