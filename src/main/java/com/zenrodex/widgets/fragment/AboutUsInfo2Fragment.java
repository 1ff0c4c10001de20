/*
 * Shows an "about" settings page whose rows open sub-pages or dialogs: privacy, help, feedback,
 * two weibo pages, a hotline dialer, login or logoff, and a version update. Every row click goes
 * to onClick, which picks the action by view id. Sub-pages go into the container relLayout4 of the
 * manager that holds this fragment, either through replaceFragment, which swaps the container
 * content and pushes a back-stack entry, or through showFragment, which hides this page and adds
 * or reveals the target without one. Each sub-page receives this fragment's tag under
 * "fromTagname", and onStart starts a version check every time the fragment starts.
 */
package com.zenrodex.widgets.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cnzz.mobile.android.sdk.MobileProbe;
import com.zenrodex.activity.R;
import com.zenrodex.util.LoginManager;

import java.util.Map;

public class AboutUsInfo2Fragment extends Fragment implements
		View.OnClickListener {

	Handler handler = new VersionHandler(this);

	FragmentActivity activity;
	private FragmentManager fragmentManager;

	private final int msgCurrentVersion = 0;
	private final int msgNewVersion = 1;
	private final int msgCheckError = 2;

	private final String privacyFragmentTag = "privacy_fragment";

	private TextView topTitleView;
	private Button backButton;

	private RelativeLayout loginLogoffLayout;
	private RelativeLayout privacyLayout;
	private RelativeLayout feedbackLayout;
	private RelativeLayout hotlineLayout;
	private RelativeLayout commentLayout;
	private RelativeLayout versionUpdateLayout;
	private RelativeLayout helpInfoLayout, sinaWeiboLayout, tencentWeiboLayout;

	private TextView loginLogoffText;
	TextView latestVersionView;

	String pendingTag;

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.new_back_btn:
			activity.onBackPressed();
			break;
		case R.id.privacy_relayout:
			BaseFragment privacyFragment = new PrivacyFragment();
			Bundle privacyBundle = new Bundle();
			privacyFragment.setTitleText("隐私声明");
			privacyBundle.putString("fromTagname", getTag());
			replaceFragment(privacyFragment, privacyBundle, privacyFragmentTag);
			break;
		case R.id.loginLogoff_relayout:
			// The row's current label decides the action: when it reads the quit_login string, the
			// user counts as logged in and is asked to confirm logoff; any other label opens the
			// login page instead.
			if (getString(R.string.quit_login).equals(
					loginLogoffText.getText())) {
				LoginManager loginManger = new LoginManager(activity);
				Map map = loginManger.getLoginInfo();
				String loginUserName = "";
				String emuLogin = (String) map.get("emulogin");
				// For an emulated login ("emulogin" equal to "1") the dialog names the default
				// emulator account rather than the stored username.
				if ("1".equals(emuLogin)){
					loginUserName = getString(R.string.emu_default_account);
				}else {
					loginUserName = (String) map.get("username");
				}
				
				AlertDialog.Builder builder = new AlertDialog.Builder(
						getActivity());
				// Only the positive button calls logOff; the negative button just dismisses the
				// dialog.
				builder.setTitle(R.string.alter)
						.setMessage(
								loginUserName+"\t"
										+ getString(R.string.alterinfo))
						.setPositiveButton(R.string.confirm,
								new AlertDialog.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										logOff();
									}
								})
						.setNegativeButton(R.string.cancel,
								new AlertDialog.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
									}

								});
				builder.create().show();
			} else {
				UserLoginFragment loginFragment = new UserLoginFragment();
				Bundle loginBundle = new Bundle();
				// The login page gets fixed values, func 48 and tabIndex 3, together with this
				// fragment's tag under fromTagname.
				loginBundle.putInt("func", 48);
				loginBundle.putString("fromTagname", getTag());
				loginBundle.putInt("tabIndex", 3);
				loginFragment.setArguments(loginBundle);
				FragmentTransaction transaction = fragmentManager
						.beginTransaction();
				@SuppressWarnings("unused")
				int tabIndex = this.getArguments().getInt("tabindex");
				transaction.setCustomAnimations(R.anim.zoom_enter,
						R.anim.zoom_exit);
				transaction.replace(R.id.relLayout4, loginFragment, "user_login_fragment");
				transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				// The back-stack entry lets Back return to this page; commitAllowingStateLoss
				// still commits after the activity's state is saved, but then the change is lost
				// if the state is restored.
				transaction.addToBackStack(null);
				transaction.commitAllowingStateLoss();
			}

			break;
		case R.id.tencent_weibo_relayout:
			BaseFragment tecentFragment = new WeiboFragment();
			tecentFragment.setTitleText("腾讯微博");
			Bundle tecentBundle = new Bundle();
			tecentBundle.putString("link", getString(R.string.gjj_tecent_url));
			tecentBundle.putString("fromTagname", getTag());
			// showFragment hides this page instead of replacing it, and a weibo page already under
			// "tecent_weibo_fragment" is reused on later taps.
			showFragment(tecentFragment, tecentBundle, "tecent_weibo_fragment");
			break;
		case R.id.sina_weibo_relayout:
			
			BaseFragment weiboFragment = new WeiboFragment();
			Bundle weiboBundle = new Bundle();
			weiboBundle.putString("link", getString(R.string.gjj_sinaweibo_url));
			weiboBundle.putString("fromTagname", getTag());
			weiboFragment.setTitleText("新浪微博");
			showFragment(weiboFragment, weiboBundle, "sina_weibo_fragment");
			weiboFragment.setTitleText("");
			break;
		case R.id.helpinfo_relayout:
			BaseFragment helpInfoFragment = new HelpInfoFragment();
			Bundle helpinFoBundle = new Bundle();
			helpinFoBundle.putString("fromTagname", getTag());
			helpInfoFragment.setTitleText("帮助信息");
			replaceFragment(helpInfoFragment, helpinFoBundle,"helpinfo_fragment");
	
			break;

		case R.id.feedback_relayout:
			BaseFragment feedBackFragment = new FeedBackFragment();
			Bundle feedBackBundle = new Bundle();
			feedBackFragment.setTitleText(getString(R.string.feedback));
			feedBackBundle.putString("fromTagname", getTag());
			replaceFragment(feedBackFragment, feedBackBundle, "feedback_fragment");
			break;
		case R.id.hotline_relayout:
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(R.string.hotline_txt)
					.setMessage(R.string.contactphone)
					.setPositiveButton(R.string.confirm,new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,int which) {
									// ACTION_DIAL only opens the dialer with the number filled in;
									// the user still has to place the call.
									Intent intent = new Intent("android.intent.action.DIAL",Uri.parse("tel:" + getString(R.string.contactphone)));
									startActivity(intent);
								}
							})
					.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			Dialog hotlineDialog = builder.create();
			hotlineDialog.show();
			break;
		case R.id.comment_relayout:
			// This row only shows the unavailable_txt toast and opens nothing.
			Toast.makeText(getActivity(), R.string.unavailable_txt,
					Toast.LENGTH_SHORT).show();
			break;
		case R.id.version_update_relayout:
			latestVersionView.getTag();
			// The update work is handed to a VersionUpdateTask built on this fragment.
			new VersionUpdateTask(this).execute();
			break;
		default:
			break;
		}

	}

	/**
	 * Records the quit_login string as a MobileProbe event with count 1, then overwrites the saved
	 * login. When "emulogin" is "1", saveEmuLogin("", "E") replaces the emulated record; otherwise
	 * the username and password are saved again with an empty third value and "E".
	 */
	private void logOff() {
		MobileProbe.onEvent(getActivity(), getString(R.string.quit_login), 1L);
		LoginManager loginManager = new LoginManager(getActivity());
		Map map = loginManager.getLoginInfo();
		if ("1".equals(map.get("emulogin"))) {
			map.get("username");
			map.get("pwd");
			loginManager.saveEmuLogin("", "E");
		} else {
			loginManager.saveLogin((String) map.get("username"), (String) map.get("pwd"), "", "E");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getFragmentManager returns the manager that holds this fragment, so sub-pages share its
		// container and transaction.hide(this) acts on a fragment that this manager owns.
		activity = getActivity();
		fragmentManager = getFragmentManager();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.aboutus_fragment,container, false);

		// The layout's own title bar is hidden, but the header text is still set on top_title_tv
		// below.
		contentView.findViewById(R.id.title_layout).setVisibility(View.GONE);

		topTitleView = (TextView) contentView.findViewById(R.id.top_title_tv);
		topTitleView.setText(R.string.about_us);

		backButton = (Button) contentView.findViewById(R.id.new_back_btn);
		backButton.setOnClickListener(this);
		// The back button is wired to onClick but hidden, so its case runs only while something
		// makes the button visible.
		backButton.setVisibility(View.GONE);

		loginLogoffLayout = (RelativeLayout) contentView
				.findViewById(R.id.loginLogoff_relayout);
		loginLogoffLayout.setOnClickListener(this);

		privacyLayout = (RelativeLayout) contentView
				.findViewById(R.id.privacy_relayout);
		privacyLayout.setOnClickListener(this);

		feedbackLayout = (RelativeLayout) contentView
				.findViewById(R.id.feedback_relayout);
		feedbackLayout.setOnClickListener(this);

		hotlineLayout = (RelativeLayout) contentView
				.findViewById(R.id.hotline_relayout);
		hotlineLayout.setOnClickListener(this);

		commentLayout = (RelativeLayout) contentView
				.findViewById(R.id.comment_relayout);
		commentLayout.setOnClickListener(this);

		// This label has no listener of its own; clicks arrive through loginLogoffLayout, and
		// onClick reads the label's text to choose between login and logoff.
		loginLogoffText = (TextView) contentView.findViewById(R.id.login_logff_tv);

		versionUpdateLayout = (RelativeLayout) contentView.findViewById(R.id.version_update_relayout);
		versionUpdateLayout.setOnClickListener(this);
		
		helpInfoLayout = (RelativeLayout)contentView.findViewById(R.id.helpinfo_relayout);
		helpInfoLayout.setOnClickListener(this);

		sinaWeiboLayout =(RelativeLayout)contentView.findViewById(R.id.sina_weibo_relayout);
		sinaWeiboLayout.setOnClickListener(this);
		tencentWeiboLayout =(RelativeLayout)contentView.findViewById(R.id.tencent_weibo_relayout);
		tencentWeiboLayout.setOnClickListener(this);
		
		latestVersionView = (TextView) contentView.findViewById(R.id.lastest_version_tv);
		
		return contentView;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// A new VersionCheckThread starts on every onStart, so each return to this page checks the
		// version again.
		new VersionCheckThread(this).start();
	}

	/**
	 * Returns "" when the fragment is detached or the package lookup fails; otherwise it returns
	 * the versionName of this app's own package.
	 */
	final String getVersionName() {
		if (getActivity() == null)
			return "";
		Context context = getActivity().getApplicationContext();
		PackageManager manager = context.getPackageManager();
		String packName = context.getPackageName();
		String versionName = "";
		try {
			PackageInfo info = manager.getPackageInfo(packName, 0);
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	private void applyTabIndex(Fragment fragment) {
		if (fragment instanceof BaseFragment) {
			@SuppressWarnings("unused")
			int tabIndex = getArguments().getInt("tabindex");
		}

	}

	/**
	 * Always hides this page first, then makes the page under tag visible in relLayout4. With none
	 * under the tag, newFragment is added with args; an added, hidden page is shown; a page that
	 * isn't added is attached if detached, or else added again with args. newFragment is used only
	 * in the first case. commit() pushes no back-stack entry and, unlike commitAllowingStateLoss,
	 * throws once the activity's state is saved.
	 */
	private void showFragment(Fragment newFragment, Bundle args, String tag) {
		Fragment existFragment = fragmentManager.findFragmentByTag(tag);
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.setCustomAnimations(R.anim.fading_in, R.anim.fading_out);
		transaction.hide(this);
		if (null == existFragment) {
			newFragment.setArguments(args);
			transaction.add(R.id.relLayout4, newFragment, tag);
			applyTabIndex(newFragment);
		} else {
			if (existFragment.isAdded()) {
				if (existFragment.isHidden())
					transaction.show(existFragment);
				else if (existFragment.isDetached())
					transaction.detach(existFragment);
			} else {
				if (existFragment.isDetached()) {
					transaction.attach(existFragment);
				} else {
					existFragment.setArguments(args);
					transaction.add(R.id.relLayout4, existFragment, tag);
				}
			}
			applyTabIndex(existFragment);
		}
		transaction.commit();
	}

	/**
	 * Swaps relLayout4's content for the page already under tag when one exists, giving it the new
	 * args; only when none exists is newFragment used. The back-stack entry lets Back restore the
	 * previous content.
	 */
	private void replaceFragment(Fragment newFragment, Bundle args, String tag) {
		Fragment fragment = fragmentManager.findFragmentByTag(tag);
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.setCustomAnimations(R.anim.zoom_enter, R.anim.zoom_exit);
		applyTabIndex(newFragment);
		if (null != fragment) {
			fragment.setArguments(args);
			transaction.replace(R.id.relLayout4, fragment, tag);
		} else {
			newFragment.setArguments(args);
			transaction.replace(R.id.relLayout4, newFragment, tag);
		}
		transaction.addToBackStack(null).commitAllowingStateLoss();
	}

}
