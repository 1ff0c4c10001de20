/*
 * Builds a settings-style screen whose rows open child fragments, dialogs, a dial or mail intent,
 * an app update or a logout. onCreateView wires the rows to onClick and sets the login row's label
 * from stored login state, and onResume, notifyUIFlush and a broadcast receiver later refresh that
 * label. onStart starts a worker thread that fetches the server version, compares it with the
 * installed versionName, stores a download URL and posts a code to the handler, which updates the
 * version label on the main thread. A later tap on the version row decides whether to update by
 * reading that label's text. Child fragments go into container R.id.relLayout4, either by hiding
 * this fragment and adding or revealing the child, or by a replace that is put on the back stack.
 */
package com.zenrodex.widgets.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrodex.activity.GJJMainActivity;
import com.zenrodex.activity.R;
import com.zenrodex.activity.UpdateManager;
import com.zenrodex.http.HttpUtil;
import com.zenrodex.parse.ParseJSON;
import com.zenrodex.util.LoginMessage;
import com.zenrodex.util.WSConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * Implements the activity's login and fragment callback interfaces, so the host can call
 * notifyUIFlush and this fragment can report added children through onAddFragment.
 */
public class AboutUsInfoFragment extends Fragment implements 
                                    View.OnClickListener,GJJMainActivity.UserloginNotification,GJJMainActivity.FragmentNotification{
    private WebView webView;
    private Button newbackbtn;
    private TextView titletv;
    private NewsCollectionFragment collectionFragment;
    private RelativeLayout sinaweiboRelayout;
    private RelativeLayout tencentweiboRelayout;
    private RelativeLayout versionUpdateRelayout;
    private RelativeLayout privacyRelayout;
    private RelativeLayout helpinfoRelayout;
    private RelativeLayout feedbackRelayout;
    private RelativeLayout hotlineRelayout;
    private RelativeLayout newsCollectionRelayout;
    private RelativeLayout commentRelayout;
    /**
     * Created only in init. onPageFinished and the cancel button of showDialog dismiss it, so both
     * expect init to have run first.
     */
    private ProgressDialog progressdialog;
    private RelativeLayout loginLogoffReLayout;
    private TextView loginlogoffTv;
    private TextView lastversTv;
    /**
     * Written by the checkupdate worker thread just before it posts UPDATENEED. It stays null
     * until a newer version has been found.
     */
    private String updateurl;
    private FragmentManager fm;
    private BroadcastReceiver receiver;
    /**
     * Codes the worker thread posts to handler. GETVERSIONFAILED leaves the version label
     * untouched.
     */
    private final int GETVERSIONFAILED = 0;
    private final int UPDATENEED =  1;
    private final int UPDATENONEED = 2;
    /**
     * Built when the fragment is constructed, so it is bound to the main looper. The worker thread
     * posts result codes here instead of touching views itself.
     */
    private Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GETVERSIONFAILED:
                    break;
                case UPDATENONEED:
                    lastversTv.setVisibility(View.VISIBLE);
                    lastversTv.setText(R.string.already_latest_version);
                    lastversTv.setTextColor(Color.rgb(150, 150, 150));
                    break;
                // The text set here must equal R.string.has_new_version exactly, because the
                // version-update click compares the label against that string. Unlike
                // UPDATENONEED, this case leaves the label's visibility unchanged.
                case UPDATENEED:
                    lastversTv.setText(R.string.has_new_version);
                    lastversTv.setTextColor(Color.rgb(200, 0, 50));
                    break;
                default:
                    break;
            }
        }
        
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached once and shared by changeFragment, addFragment and addFragment2.
        fm = getActivity().getSupportFragmentManager();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        view = inflater.inflate(R.layout.aboutus_fragment, container, false);
        titletv = (TextView) view.findViewById(R.id.top_title_tv);
        titletv.setText(R.string.about_us);
        newbackbtn = (Button) view.findViewById(R.id.new_back_btn);
        newbackbtn.setOnClickListener(this);
        // The back button is wired to onClick but hidden, so its case fires only if the button is
        // made visible again.
        newbackbtn.setVisibility(View.GONE);
        loginLogoffReLayout = (RelativeLayout) view.findViewById(R.id.loginLogoff_relayout);
        loginLogoffReLayout.setOnClickListener(this);
        privacyRelayout = (RelativeLayout) view.findViewById(R.id.privacy_relayout);
        privacyRelayout.setOnClickListener(this);
        feedbackRelayout = (RelativeLayout) view.findViewById(R.id.feedback_relayout);
        feedbackRelayout.setOnClickListener(this);
        hotlineRelayout = (RelativeLayout) view.findViewById(R.id.hotline_relayout);
        hotlineRelayout.setOnClickListener(this);
        commentRelayout = (RelativeLayout) view.findViewById(R.id.comment_relayout);
        commentRelayout.setOnClickListener(this);
        loginlogoffTv = (TextView) view.findViewById(R.id.login_logff_tv);
        // The quit label is shown only when loginstate is "S" and emulogin is not "1". For
        // example, "S" with emulogin "1" still shows the login label.
        boolean isEmu = isEmu();
        boolean haslogin = checkHaslogined();
        loginlogoffTv.setText(haslogin && !isEmu ? R.string.quit_login : R.string.loginbut);
        versionUpdateRelayout = (RelativeLayout) view.findViewById(R.id.version_update_relayout);
        versionUpdateRelayout.setOnClickListener(this);
        helpinfoRelayout = (RelativeLayout) view.findViewById(R.id.helpinfo_relayout);
        helpinfoRelayout.setOnClickListener(this);
        sinaweiboRelayout = (RelativeLayout) view.findViewById(R.id.sina_weibo_relayout);
        sinaweiboRelayout.setOnClickListener(this);
        tencentweiboRelayout = (RelativeLayout) view.findViewById(R.id.tencent_weibo_relayout);
        tencentweiboRelayout.setOnClickListener(this);
        newsCollectionRelayout = (RelativeLayout) view.findViewById(R.id.newscollection_relayout);
        newsCollectionRelayout.setOnClickListener(this);
        lastversTv = (TextView) view.findViewById(R.id.lastest_version_tv);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zenrodex.action.broadcast");
        // Registered with each view and unregistered in onDestroyView.
        receiver = new MyBroadcastReciver();
        // Listens for the same action that showLogffDialog broadcasts after a logout.
        getActivity().registerReceiver(receiver, intentFilter);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView, so each view has exactly one live receiver.
        getActivity().unregisterReceiver(receiver);
    }
    
    /**
     * Shows a cancelable progress dialog and loads the "link" argument into webView through
     * MyWebViewClient. The retry button in showDialog calls it again, so it needs arguments that
     * contain "link".
     */
    public void init() {
        progressdialog = new ProgressDialog(getActivity());
        progressdialog.setMessage("正在加载数据,请稍后...");
        progressdialog.setIndeterminate(true);
        progressdialog.setCancelable(true);
        progressdialog.show();
        Bundle bArgs = getArguments();
        webView.setWebViewClient(new MyWebViewClient());
        webView.loadUrl(bArgs.getString("link"));
        
    }
 
    /**
     * Keeps navigation inside the web view, closes the progress dialog when a page finishes,
     * cancels on certificate errors and offers a retry when a load fails.
     */
    class MyWebViewClient extends WebViewClient {
        
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Because it loads the URL itself and returns true, followed links stay in this
            // WebView and are not handed to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (progressdialog.isShowing()) {
                progressdialog.dismiss();
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // cancel() aborts the request, so a page whose certificate fails is not shown.
            handler.cancel();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            showDialog(description);
        }
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.privacy_relayout:
                PrivacyFragment prifgmt = new PrivacyFragment();
                Bundle pbundle = new Bundle();
                pbundle.putString("fromTagname", getTag());
                addFragment(prifgmt, pbundle, R.id.relLayout4, "privacy_fragment");
                break;
            case R.id.feedback_relayout:
                OnlineMessFragment onlineMessFragment = new OnlineMessFragment();
                Bundle  ombundle = new Bundle();
                ombundle.putString("fromTagname", getTag());
                addFragment(onlineMessFragment,ombundle, R.id.relLayout4, "activity_online_mess_fragment");
                break;
            case R.id.version_update_relayout:
                // The label holds this text only after the handler has processed UPDATENEED. While
                // the check is still running, or after it has failed, the tap only shows the
                // no-update toast.
                if(lastversTv.getText()!=null && lastversTv.getText().toString().equals(getResources().getString(R.string.has_new_version)))
                {
                    UpdateManager mUpdateManager = new UpdateManager(getActivity(), updateurl);
                    mUpdateManager.checkUpdateInfo();
                }else
                    Toast.makeText(getActivity(), R.string.no_need_update, Toast.LENGTH_SHORT).show();
                break;
            case R.id.comment_relayout:
                Toast.makeText(getActivity(), R.string.unavailable_txt, Toast.LENGTH_SHORT).show();
                break;
            case R.id.hotline_relayout:
                showHotlineDialog();
                break;
            case R.id.helpinfo_relayout:
                HelpInfoFragment helpfgmt = new HelpInfoFragment();
                Bundle hpbundle = new Bundle();
                hpbundle.putString("fromTagname", getTag());
                addFragment(helpfgmt, hpbundle, R.id.relLayout4, "helpinfo_fragment");
                break;
            case R.id.newscollection_relayout:
                NewsCollectionFragment collectionFragment = new NewsCollectionFragment();
                Bundle col = new Bundle();
                // tabindex 3 goes to the collection fragment. addFragment2 adds a new instance on
                // every tap, even when the tag is already present.
                col.putInt("tabindex",3);
                col.putString("fromTagname", getTag());
                addFragment2(collectionFragment, col, R.id.relLayout4, "news_collection_fragment");
                break;
            case  R.id.sina_weibo_relayout:
                WeiboFragment sinaweiboFragment = new WeiboFragment();
                Bundle sinawbBundle = new Bundle();
                sinawbBundle.putString("link", "http://m.weibo.cn/u/1000000000");
                sinawbBundle.putString("fromTagname", getTag());
                addFragment(sinaweiboFragment, sinawbBundle, R.id.relLayout4, "sina_weibo_fragment");
                break;
            case R.id.tencent_weibo_relayout:
                WeiboFragment tencentweiboFragment = new WeiboFragment();
                Bundle tencentwbBundle = new Bundle();
                tencentwbBundle.putString("link", "http://ti.3g.qq.com/touch/iphone/index.jsp?g_f=&#guest_home/u=exampleaccount");
                tencentwbBundle.putString("fromTagname", getTag());
                addFragment(tencentweiboFragment, tencentwbBundle, R.id.relLayout4, "tecent_weibo_fragment");
                break;
            case R.id.loginLogoff_relayout:
                // Decides from the label text, not from stored state, so whichever of
                // onCreateView, onResume, the receiver or notifyUIFlush set the label last drives
                // this branch.
                if(getString(R.string.quit_login).equals(loginlogoffTv.getText()))
                {
                    showLogffDialog();
                }else
                {
                    UserLoginFragment loginfgmt = new UserLoginFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("func", 0x30);
                    loginfgmt.setArguments(bundle);
                    // The login screen replaces the container's content and goes on the back
                    // stack, unlike the other rows, which hide this fragment and add the child.
                    changeFragment(loginfgmt, R.id.relLayout4);
                }
                break;
            case R.id.new_back_btn:
                getActivity().onBackPressed();
                break;
            default:
                break;
        }
    }
    @Override
    public void onResume() {
        // Recomputed before super.onResume so that coming back from the login screen shows the
        // current state.
        boolean isEmu = isEmu();
        boolean haslogin = checkHaslogined();
        loginlogoffTv.setText(haslogin && !isEmu ? R.string.quit_login : R.string.loginbut);
        super.onResume();
        // The page-statistics start here pairs with the end call in onPause.
        MobclickAgent.onPageStart("AboutUsInfoFrag"); //统计页面
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AboutUsInfoFrag");
    }

    /**
     * Reads a fresh LoginMessage map on each call. It is true only when "loginstate" is exactly
     * "S". A missing key gives false, because equals is called on the constant.
     */
    private boolean checkHaslogined()
    {
        LoginMessage loginMessage = new LoginMessage(getActivity());
        String loginstate = loginMessage.getLoginMessage().get("loginstate");
        return "S".equals(loginstate);
    }
    
    /**
     * Same pattern as checkHaslogined: true only when "emulogin" is exactly "1".
     */
    private boolean isEmu()
    {
        LoginMessage loginMessage = new LoginMessage(getActivity());
        String emulogin = loginMessage.getLoginMessage().get("emulogin");
        return "1".equals(emulogin);
    }
    
    /**
     * Rewrites the stored record with the same username and pwd, an empty third value and state
     * "E". The emulogin flag picks the emu or the normal save method. Afterwards checkHaslogined
     * returns false, because the state is no longer "S".
     */
    private void dologoff()
    {
        LoginMessage loginMessage = new LoginMessage(getActivity());
        Map<String,String> map = loginMessage.getLoginMessage();
        boolean isEmu = "1".equals(map.get("emulogin"));
        if(isEmu)
        {
            loginMessage.saveEmuLoginMessage(map.get("username"), map.get("pwd"),"", "E");
        }else
        {
            loginMessage.saveLoginMessage(map.get("username"), map.get("pwd"),"", "E");
        }
    }
    /**
     * Shown from onReceivedError. The positive button reruns init to reload the page, and the
     * negative button closes both this dialog and the progress dialog.
     */
    public void showDialog(String description) 
    {
        new AlertDialog.Builder(getActivity()).setTitle("数据加载失败，请重新加载").setMessage(description)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        init();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        progressdialog.dismiss();
                    }
                }).create().show();
    }
    /**
     * Replaces whatever fills container id and records the transaction on the back stack under a
     * null name, so pressing back restores the earlier content.
     */
    private void changeFragment(Fragment newfgmt, int id) 
    {
        // 得到FragmentTransaction实例
        FragmentTransaction ft = fm.beginTransaction();
        // 设置切换动画
        ft.setCustomAnimations(R.anim.zoom_enter, R.anim.zoom_exit);
        // 切换新的Fragment
        ft.replace(id, newfgmt);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

        // 将此次操作加入回退栈
        ft.addToBackStack(null);
        // 应用更改
        ft.commit();
    }

    @Override
    public void notifyUIFlush() {
        // Sets the quit label without checking the emulogin flag, unlike the other places that
        // refresh this label.
        loginlogoffTv.setText(R.string.quit_login);
    }
    
    /**
     * Builds an ACTION_SEND intent with the recipients as EXTRA_EMAIL and title as the subject,
     * sets no body, and wraps it in a chooser so the user picks the mail app.
     */
    public void sendMailByIntent(String title,String[] reciver)
    {
        String[] tos = {title};
        Intent myIntent = new Intent(Intent.ACTION_SEND);
        myIntent.setType("plain/text");

        myIntent.putExtra(Intent.EXTRA_EMAIL, reciver);

        myIntent.putExtra(Intent.EXTRA_SUBJECT, title);

        startActivity(Intent.createChooser(myIntent, "mail test"));
    }
    
    /**
     * The confirm button hands the fixed subject and recipient list to sendMailByIntent, and the
     * cancel button only dismisses the dialog.
     */
    public void showmailDialog()
    {
        final String title = "手机客户端邮件";
        final String[] reciver = {"feedback@mail.example"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.suggestion)
               .setMessage(R.string.email)
               .setPositiveButton(R.string.confirmsend, new DialogInterface.OnClickListener() {
                
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    sendMailByIntent(title,reciver);
                }
            }).setNegativeButton(R.string.cancelsend, new DialogInterface.OnClickListener() {
                
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if(dialog!= null)
                    {
                        dialog.dismiss();
                    }
                }
            });
        builder.create().show();
    }
    public void showHotlineDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.hotline_txt)
               .setMessage(R.string.contactphone)
               .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // ACTION_CALL places the call at once rather than opening the dialer, and on
                    // Android it needs the CALL_PHONE permission. The number is the same resource
                    // shown as the dialog message.
                    Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + getResources().getString(R.string.contactphone)));
                    startActivity(intent);
                }
            }).setNegativeButton(R.string.cancel,new DialogInterface.OnClickListener() {
                
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    
                }
            });
        builder.create().show();
    }
    /**
     * Confirming logs out, recomputes the label from stored state, then broadcasts the shared
     * action with "login" = "T", so this fragment's receiver and any other receiver registered for
     * that action refresh.
     */
    public void showLogffDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LoginMessage loginMessage = new LoginMessage(getActivity());
        String username = loginMessage.getLoginMessage().get("username");
        // A missing username prints as "null" instead of throwing.
        builder.setTitle(R.string.alter)
               .setMessage(username + "\t" + getString(R.string.alterinfo))
               .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //登出
                    dologoff();
                    boolean haslogin = checkHaslogined();
                    // Only haslogin is checked here. After dologoff the state is "E", so this
                    // yields the login label.
                    loginlogoffTv.setText(haslogin ? R.string.quit_login : R.string.loginbut);
                    Intent intent = new Intent();
                    intent.setAction("com.zenrodex.action.broadcast");
                    intent.putExtra("login", "T");
                    getActivity().sendBroadcast(intent);
                }
            }).setNegativeButton(R.string.cancel,new DialogInterface.OnClickListener() {
                
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        builder.create().show();
    }
    /**
     * 获取最新版本号
     */
    public void checkupdate() {
        // Read on the calling thread before the worker starts, so the worker never calls
        // getActivity.
        final String versionName = getVersionName();
        new Thread()
        {
            String result = null;
            @Override
            public void run() {
                // The network call runs on the worker thread. A null result means the version
                // could not be fetched or parsed.
                result = ParseJSON.getVersionNo(HttpUtil.getVersion(WSConfig.CHECKVERSION));
                if(result == null) 
                {
                    handler.sendEmptyMessage( GETVERSIONFAILED );
                }else 
                {
                    // Versions are compared part by part, numerically where both parts are
                    // numbers, so "1.10" is newer than "1.9"; an update is offered only when the
                    // server version is strictly newer than the installed versionName.
                    if (compareVersions(result, String.valueOf(versionName)) > 0) {
                        // For example, a server version "2.1.3" gives WSConfig.UPDATE_URL +
                        // "2_1_3.apk".
                        updateurl = WSConfig.UPDATE_URL + result.replace(".","_") + ".apk";
                        handler.sendEmptyMessage(UPDATENEED);
                    } else {
                        handler.sendEmptyMessage(UPDATENONEED);
                    }
                }
            }
        }.start();
      
    }
    /**
     * Splits both strings on dots and pads the shorter one with "0" parts. Each pair of parts is
     * compared as numbers when both are all digits, otherwise as case-insensitive strings, and the
     * first non-zero difference is returned. So "1.2" vs "1.2.0" gives 0, "1.2.1" vs "1.2" gives
     * positive (1 vs 0), and "1.2a" vs "1.10" gives positive, because "2a" vs "10" is a string
     * comparison and '2' sorts after '1'.
     */
    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            String p = i < x.length ? x[i] : "0", q = i < y.length ? y[i] : "0";
            int d = p.matches("\\d+") && q.matches("\\d+") ? Long.valueOf(p).compareTo(Long.valueOf(q)) : p.compareToIgnoreCase(q);
            if (d != 0)
                return d;
        }
        return 0;
    }
    /**
     *获得当前版本号
     */
    private String getVersionName() {
        // Returns the installed versionName, or the initial "" when the package lookup throws
        // NameNotFoundException.
        PackageManager packageManager = getActivity().getPackageManager();
        String packageName = getActivity().getPackageName();
        String version = "";
        try {
            PackageInfo packInfo = packageManager.getPackageInfo(packageName, 0);
            version = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }
    @Override
    public void onStart() {
        // Runs in onStart, so the version check repeats each time the fragment becomes started,
        // and each run starts a new thread.
        checkupdate();
        super.onStart();
    }
    
    /**
     * On the shared action, recomputes the label from stored login and emulogin state. The label's
     * value comes from that state, not from the "login" extra.
     */
    private class MyBroadcastReciver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isEmu = isEmu();
            boolean haslogin = checkHaslogined();
            if(intent.getAction().equals("com.zenrodex.action.broadcast")) 
           {
               intent.getStringExtra("login");
               loginlogoffTv.setText(haslogin && !isEmu ? R.string.quit_login : R.string.loginbut);
           }
        }
    }
    
    /**
     * Hides this fragment, then shows the child under tag. With no fragment under that tag,
     * newfgmt gets the arguments and is added. An existing fragment that is added and hidden is
     * shown again. One that is not added is given the new arguments and added, or attached again
     * if it was detached. For example, a second tap on the privacy row brings back the hidden
     * privacy fragment instead of creating a new one. Either way the fragment in use is reported
     * through onAddFragment before the commit.
     */
    private void addFragment(Fragment newfgmt, Bundle barg, int id,String tag) 
    {
        Fragment oldfgmt = fm.findFragmentByTag(tag);
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.fading_in, R.anim.fading_out);
        // 当被添加时，当前的fragment变为不可见状态
        // 隐藏当前的fragment
        ft.hide(this);
        
        if (oldfgmt == null) {

            // 添加新的fragment
            newfgmt.setArguments(barg);
            ft.add(id, newfgmt, tag);
            onAddFragment(tag, newfgmt);
        } else {                    
            if (oldfgmt.isAdded()) {
                // fragment已被添加
                if (oldfgmt.isHidden()) {
                    ft.show(oldfgmt);
                } else if (oldfgmt.isDetached()) {
                    ft.detach(oldfgmt);
                }
            } else {
                if (!oldfgmt.isDetached()) {
                    // add fragment
                    oldfgmt.setArguments(barg);
                    ft.add(id, oldfgmt, tag);
                }
                // fragment已被detach
                else {
                    // attach fragment
                    ft.attach(oldfgmt);
                }

            }
            onAddFragment(tag, oldfgmt);
        }
        ft.commit();
    }
    /**
     * The tag lookup does not affect what happens. Each call hides this fragment and adds newfgmt
     * with the given arguments.
     */
    private void addFragment2(Fragment newfgmt, Bundle barg, int id,String tag) 
    {
        @SuppressWarnings("unused")
        Fragment oldfgmt = fm.findFragmentByTag(tag);
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.fading_in, R.anim.fading_out);
        // 当被添加时，当前的fragment变为不可见状态
        // 隐藏当前的fragment
        ft.hide(this);
        newfgmt.setArguments(barg);
        ft.add(id, newfgmt, tag);
        onAddFragment(tag, newfgmt);
        // 应用更改
        ft.commit();
    }
    /**
     * Only BaseFragment instances are reported. The value sent to the activity is this fragment's
     * own "tabindex" argument, which Bundle.getInt gives as 0 when the key is absent, not the
     * child's.
     */
    @Override
    public void onAddFragment(String tag, Fragment fgmt) {

        // The cast requires the host activity to be a GJJMainActivity.
        GJJMainActivity gjjactivity = (GJJMainActivity)getActivity();
        if(fgmt instanceof BaseFragment)
        {
            int tabindex = getArguments().getInt("tabindex");
            gjjactivity.doOnAddFragment(tabindex ,tag,fgmt);
        }
        
    }

    @Override
    public void onRemoveFragment(String tag, Fragment fgmt) {
        
        
    }
}
