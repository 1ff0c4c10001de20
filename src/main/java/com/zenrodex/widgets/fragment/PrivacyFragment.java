/*
 * Shows a privacy statement page in a WebView, with a progress dialog shown until the page
 * finishes or an SSL error stops the load. onCreateView sets up the WebView and calls init, and
 * the retry button in showDialog calls init again. Back hides this fragment and shows the fragment
 * tagged by the "fromTagname" argument.
 */
package com.zenrodex.widgets.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenrodex.activity.GJJMainActivity;
import com.zenrodex.activity.R;
import com.zenrodex.util.WSConfig;

public class PrivacyFragment extends BaseFragment implements View.OnClickListener {
	
	private TextView backtv;
	
	private WebView webView;
	private ProgressDialog progressdialog;
	
	private ScrollView contentScrollv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.privacy_stmt_layout,
				container, false);

		backtv = (TextView) view.findViewById(R.id.backBut);
		backtv.setOnClickListener(this);

		contentScrollv = (ScrollView) view.findViewById(R.id.out_line_cnt);
		webView = (WebView) view.findViewById(R.id.privacy_stmt_wbv);
		// Settings are applied before init, so the first load already uses them.
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		webView.requestFocusFromTouch();
		// Uses a cached copy whenever one exists, even a stale one, and goes to the network only
		// when there is none.
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

		init();
		return view;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.backBut:

			String fromTagname = getArguments().getString("fromTagname");
			FragmentManager fm = getFragmentManager();
			Fragment fromfgmt = fm.findFragmentByTag(fromTagname);
			FragmentTransaction ft = fm.beginTransaction();
			ft.setCustomAnimations(R.anim.fading_in, R.anim.fading_out);
			ft.hide(this).show(fromfgmt);
			ft.commit();
			((GJJMainActivity) getActivity()).setLastFgmtTag(3, fromTagname);
			break;
		default:
			break;
		}

	}

	/*
	 * 加载隐私声明页面
	 */
	public void init() {

		// Each call makes a new dialog and overwrites the field, so only the latest dialog can be
		// dismissed through it.
		progressdialog = new ProgressDialog(getActivity());
		progressdialog.setMessage("正在加载数据,请稍后...");
		progressdialog.setIndeterminate(true);
		progressdialog.setCancelable(true);
		progressdialog.show();
		getArguments();

		// The client is set before loadUrl so that its callbacks cover this first load.
		webView.setWebViewClient(new MyWebViewClient());

		webView.loadUrl(WSConfig.GET_PRIVACY_STMT);
	}

	/*
	 * 弹出警告框
	 */
	public void showDialog(String description) {
		new AlertDialog.Builder(getActivity())
				.setTitle("数据加载失败，请重新加载")
				.setMessage(description)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Retry runs init again, which shows a new progress dialog and reloads the
						// page.
						init();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Cancel closes both the alert and the loading dialog.
						progressdialog.dismiss();
					}
				}).create().show();

	}

	/**
	 * Same path as tapping the back text view.
	 */
	public void doOnBackPressed() {
		this.onClick(backtv);
	}
	
	class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// Returning true after loading the URL keeps followed links inside this WebView.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {

			// The dialog is cancelable, so the user may already have closed it; the check avoids
			// dismissing it again.
			if (progressdialog.isShowing())
				progressdialog.dismiss();
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// 证书无效时中止加载
			handler.cancel();

			if (progressdialog.isShowing())
				progressdialog.dismiss();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description,
				String failingUrl) {

		}
	}

	@Override
	public void dobackKeyPressed() {
		// The back key runs the same hide-and-show as the back button.
		this.onClick(backtv);
	}
	
	/**
	 * Swaps the WebView for the scroll view holding the layout's own content.
	 */
	private void outline() {
		contentScrollv.setVisibility(View.VISIBLE);
		webView.setVisibility(View.GONE);
	}

}
