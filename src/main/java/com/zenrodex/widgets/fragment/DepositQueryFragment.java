/*
 * Shows a web notice page in a WebView, with a back button and a refresh button. onCreateView
 * configures the WebView once: UTF-8 default encoding, JavaScript, pinch zoom, and a cache mode
 * chosen by network state. The page itself is loaded by loadNotice each time the fragment becomes
 * visible, either at onStart or when it is un-hidden, and again on refresh. Leaving goes through
 * closeFragment, which needs a "fromTagname" argument naming the fragment to return to.
 */
package com.zenrodex.widgets.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.zenrodex.activity.GJJMainActivity;
import com.zenrodex.activity.R;
import com.zenrodex.util.NetworkUtil;

public class DepositQueryFragment extends BaseFragment implements View.OnClickListener {

  private final String encoding = "utf-8";
  private WebView webView;
  private Button backButton;

  ProgressBar progressBar;
  ImageButton refreshButton;

  /**
   * Installs a fresh DepositChromeClient bound to this fragment before every load, then loads the
   * notice URL under the cache mode set in onCreateView.
   */
  private void loadNotice() {
    webView.setWebChromeClient(new DepositChromeClient(this));
    webView.loadUrl("https://person.fund.example/gjjManager/noticeByIdServlet?id=jcll");
  }

  private void closeFragment() {

    // The opener supplies this tag. If no fragment carries it, the method does nothing and this
    // fragment stays on screen.
    String fromTagname = getArguments().getString("fromTagname");

    FragmentManager fManager = getFragmentManager();
    Fragment fromFragment = fManager.findFragmentByTag(fromTagname);
    if (fromFragment != null) {
      // Showing the previous fragment and removing this one are committed as one transaction. The
      // activity is then asked to restore index 2 under the same tag.
      fManager.beginTransaction().show(fromFragment)
          .remove(DepositQueryFragment.this).commit();
      ((GJJMainActivity) getActivity()).restoreFragment(2, fromTagname);
    }

  }

  @Override
  public final void handleBack() {
    closeFragment();
  }

  @Override
  public void onClick(View v) {

    switch (v.getId()) {
      case R.id.depositback:
        closeFragment();
        break;

      case R.id.deposit_refresh_btn:
        loadNotice();
        break;

      default:
        break;
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    View rootView = inflater.inflate(R.layout.depositquery, container, false);

    backButton = (Button) rootView.findViewById(R.id.depositback);
    backButton.setOnClickListener(this);

    int currentapiVersion = Build.VERSION.SDK_INT;

    webView = (WebView) rootView.findViewById(R.id.webviewid);
    progressBar = (ProgressBar) rootView.findViewById(R.id.deposit_progressBar);
    progressBar.setOnClickListener(this);
    refreshButton = (ImageButton) rootView.findViewById(R.id.deposit_refresh_btn);
    refreshButton.setOnClickListener(this);

    WebSettings setting = webView.getSettings();
    setting.setDefaultTextEncodingName(encoding);
    setting.setJavaScriptEnabled(true);
    setting.setBuiltInZoomControls(true);
    // setDisplayZoomControls exists only from API level 11. There it hides the on-screen zoom
    // buttons, while pinch zoom from setBuiltInZoomControls keeps working.
    if (currentapiVersion >= 11) {
      setting.setDisplayZoomControls(false);
    }

    setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
    webView.requestFocusFromTouch();

    // Offline, the WebView shows a cached copy of the notice when it has one and goes to the
    // network only if it does not. Online, normal cache rules apply.
    boolean hasNet = NetworkUtil.isNetworkAvailable(getActivity());
    webView.getSettings().setCacheMode(hasNet ? WebSettings.LOAD_DEFAULT
        : WebSettings.LOAD_CACHE_ELSE_NETWORK);

    return rootView;

  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    if (!hidden) {
      loadNotice();
    }
  }

  @Override
  public void onStart() {
    super.onStart();

    // Loads on start only if the fragment is already visible. A fragment added hidden waits for
    // onHiddenChanged(false) instead.
    if (isVisible()) {
      loadNotice();
    }
  }

}
