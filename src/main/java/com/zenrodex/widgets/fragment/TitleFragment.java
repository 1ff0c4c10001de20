/*
 * Header bar fragment that inflates the news top-title layout with back and refresh buttons and a
 * title text view. setTitle writes to the view found in onCreateView, so it works only after the
 * view has been created. The buttons are looked up here, but no listeners are attached to them.
 */
package com.zenrodex.widgets.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenrodex.activity.R;

public class TitleFragment extends Fragment {

  private Button backButton;
  private ImageButton refreshButton;

  private TextView titleView;

  private int layoutId;

  public static TitleFragment newInstance() {
    TitleFragment tFragment = new TitleFragment();
    tFragment.layoutId = R.layout.newsinfo_toptitle_layout;
    return tFragment;
  }

  public final void setTitle(String title) {
    titleView.setText(title);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    View rootView = inflater.inflate(R.layout.newsinfo_toptitle_layout, container, false);
    backButton = (Button) rootView.findViewById(R.id.new_back_btn);
    refreshButton = (ImageButton) rootView.findViewById(R.id.news_refresh_btn);
    titleView = (TextView) rootView.findViewById(R.id.top_title_tv);
    return rootView;
  }
}
