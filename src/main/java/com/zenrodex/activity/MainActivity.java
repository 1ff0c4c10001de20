/*
 * Tab container with five tabs, each hosting an activity behind an inflated indicator view. It
 * opens on the tab given by the intent's "index" extra. onPause applies a pending transition
 * stored in Anim's static fields once, then clears them.
 */
package com.zenrodex.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TabHost;

import com.zenrodex.util.Anim;
import com.zenrodex.util.MyApplication;

public class MainActivity extends TabActivity {

	private TabHost tabhost;
	private LayoutInflater inflater;
	/**
	 * Tab to show first, taken from the "index" extra and 0 by default.
	 */
	public int tabindex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.homemain);
		
		Intent intents = this.getIntent();
		if (intents != null) {
			tabindex = intents.getIntExtra("index", 0);
		}

		tabhost = getTabHost();
		inflater = getLayoutInflater();
		View tabnews = inflater.inflate(R.layout.tabnews, null);
		Intent news = new Intent(this, NewsActivity.class);
		// The news tab is started with loginaction 2.
		news.putExtra("loginaction", 2);
		View tabgjjinfo = inflater.inflate(R.layout.tabgjjinfo, null);
		Intent gjjinfo = new Intent(this, PersonalAccountActivity.class);
		View tabbcgjjinfo = inflater.inflate(R.layout.tabbcgjjinfo, null);
		Intent bcgjjinfo= new Intent(this, PersionDetailActivity.class);
		View tabqueryloan = inflater.inflate(R.layout.tabqueryloan, null);
		Intent queryloan = new Intent(this, QueryLoanActivity.class);
		View tababout = inflater.inflate(R.layout.tababout, null);
		Intent about = new Intent(this, AboutUsActivity.class);

		// Tabs are added in order, so index values 0 to 4 select news, personal account, detail,
		// loan query and about.
		tabhost.addTab(tabhost.newTabSpec("one").setIndicator(tabnews)
				.setContent(news));
		tabhost.addTab(tabhost.newTabSpec("two").setIndicator(tabgjjinfo)
				.setContent(gjjinfo));
		tabhost.addTab(tabhost.newTabSpec("three").setIndicator(tabbcgjjinfo)
				.setContent(bcgjjinfo));
		tabhost.addTab(tabhost.newTabSpec("fore").setIndicator(tabqueryloan)
				.setContent(queryloan));
		tabhost.addTab(tabhost.newTabSpec("five").setIndicator(tababout)
				.setContent(about));
		
		tabhost.setCurrentTab(tabindex);
	}

	@Override
	protected void onPause() {
		// The override runs only when both animation ids are set. Clearing afterward makes each
		// stored pair apply to a single pause.
		if (Anim.in !=0 && Anim.out != 0) {
			super.overridePendingTransition(Anim.in, Anim.out);
            Anim.clear();
		}
		super.onPause();
	    
	}

}
