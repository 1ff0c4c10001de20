/*
 * News list page that loads its content through NewsLoadTask. A load starts on a refresh click, or
 * when the page becomes visible with network and an empty list. Its own title bar and back button
 * are hidden, and the title text comes from the "titletext" argument. The activity reference is
 * cached in onCreate and used for network checks, toasts and back navigation.
 */
package com.zenrodex.widgets.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrodex.activity.R;
import com.zenrodex.util.NetworkUtil;
import com.zenrodex.widgets.view.OnRefreshListener;

public class News2InfoFragment extends Fragment implements View.OnClickListener, View.OnTouchListener,
    OnRefreshListener {

  private final String tagName = "newsinfo_content_fragment";

  final String timeFormat = "yyyy-MM-dd HH:mm:ss";

  ProgressBar newsProgress;

  ProgressBar listProgress;

  ListView newsList;

  FragmentActivity activity;

  ImageButton refreshButton;

  private TextView titleView;
  private Button backButton;

  /**
   * Starts a fresh NewsLoadTask bound to this fragment. onRefresh, refresh clicks, onResume and
   * onHiddenChanged all load through this method.
   */
  private void loadNews() {

    NewsLoadTask loadTask = new NewsLoadTask(this);
    loadTask.execute();
  }

  @Override
  public final void onRefresh() {
    loadNews();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.news_refresh_btn:
        // Progress bars are shown before the network check. Without network, a toast appears and
        // the refresh button and progress bars are put back as they were.
        refreshButton.setVisibility(View.GONE);
        newsProgress.setVisibility(View.VISIBLE);
        listProgress.setVisibility(View.VISIBLE);
        if (NetworkUtil.isNetworkAvailable(activity)) {
          loadNews();
        } else {
          Toast.makeText(activity, R.string.nonet, Toast.LENGTH_SHORT).show();
          newsProgress.setVisibility(View.GONE);
          listProgress.setVisibility(View.GONE);
          refreshButton.setVisibility(View.VISIBLE);
        }
        break;

      case R.id.new_back_btn:
        activity.onBackPressed();
        break;

      default:
        break;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    activity = getActivity();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    View rootView = inflater.inflate(R.layout.newsinfo_v2_fgmt, container, false);

    rootView.findViewById(R.id.title_layout).setVisibility(View.GONE);

    Bundle args = getArguments();

    titleView = (TextView) rootView.findViewById(R.id.top_title_tv);
    titleView.setText(args.getString("titletext"));

    backButton = (Button) rootView.findViewById(R.id.new_back_btn);
    backButton.setOnClickListener(this);
    backButton.setVisibility(View.GONE);

    listProgress = (ProgressBar) rootView.findViewById(R.id.newsList_progressBar);
    refreshButton = (ImageButton) rootView.findViewById(R.id.news_refresh_btn);
    refreshButton.setOnClickListener(this);
    newsProgress = (ProgressBar) rootView.findViewById(R.id.news_progressBar);

    newsList = (ListView) rootView.findViewById(R.id.newsListView);
    return rootView;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onResume() {
    super.onResume();

    // A hidden fragment skips loading on resume. It loads later, from onHiddenChanged, once it is
    // shown.
    if (isHidden() && !isVisible()) {
      return;
    }

    // A list that already has rows is not reloaded, so returning to the page keeps its items. Only
    // the refresh button loads again regardless of the list's contents.
    if (NetworkUtil.isNetworkAvailable(activity) && newsList.getCount() <= 0) {
      loadNews();
    }
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    // The isResumed() check stops a load before onResume, which runs the same check itself.
    if (!hidden && isResumed() && NetworkUtil.isNetworkAvailable(activity) && newsList.getCount() <= 0) {
      loadNews();
    }
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    // Returns true, which consumes every touch event delivered to this listener.
    return true;
  }
}
