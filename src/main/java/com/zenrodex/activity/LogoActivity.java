/*
 * Splash screen. It clears the stored login response when isOver12 reports true, records the
 * current login time, and fires a background GET reporting the app version and device model to
 * WSConfig.MobileINFOURL. It fades in the logo over three seconds, then opens GJJMainActivity if
 * the network is available, or otherwise offers the wireless settings.
 */
package com.zenrodex.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.zenrodex.http.HttpUtil;
import com.zenrodex.util.LoginMessage;
import com.zenrodex.util.MyApplication;
import com.zenrodex.util.NetUtil;
import com.zenrodex.util.WSConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * logo启动页
 * 
 * 
 */
public class LogoActivity extends Activity {

	private ImageView imageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		MyApplication.getInstance().addActivity(this);
		MobclickAgent.updateOnlineConfig(this);
		setContentView(R.layout.logo);

		LoginMessage loginMessage = new LoginMessage(this);
		// 超过十二小时则注销登录状态
		if (loginMessage.isOver12()) {
			loginoff();
		}
		loginMessage.saveLoginTime();

		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// Builds "source=android&version=…&functionid=001&model=…&manufacturer=…" and
					// strips whitespace from the model and manufacturer. The response is ignored
					// and errors are swallowed, so the splash never depends on this call.
					HttpUtil.getString(new StringBuilder(String.valueOf(WSConfig.MobileINFOURL))
							.append("source=android")
							.append("&version=" + BMapApiDemoApp.version)
							.append("&functionid=001").append("&model=")
							.append(Build.MODEL.toString().replaceAll("\\s*", ""))
							.append("&manufacturer=")
							.append(Build.MANUFACTURER.toString().replaceAll("\\s*", ""))
							.toString());
				} catch (Exception e) {
				}
			}
		}).start();

		imageView = (ImageView) findViewById(R.id.logoImage);
		// Alpha goes from 0.1 to 1.0 over 3000 ms. The listener is attached right after start,
		// before the animation can end.
		AlphaAnimation aa = new AlphaAnimation(0.1f, 1.0f);
		aa.setDuration(3000);
		imageView.startAnimation(aa);
		aa.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The network is checked only when the fade finishes, and the splash finishes only
				// when moving on.
				if (NetUtil.checkNet(LogoActivity.this)) {
					Intent intent = new Intent(LogoActivity.this,
							GJJMainActivity.class);
					startActivity(intent);
					finish();
				} else {
					AlertNetError();
				}
			}
		});

	}

	/**
	 * Both buttons close the splash; confirm also opens the wireless settings screen.
	 */
	public void AlertNetError() {
		AlertDialog.Builder ab = new AlertDialog.Builder(this);
		ab.setTitle(R.string.nonet);
		ab.setMessage(R.string.setnet);
		ab.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						LogoActivity.this.finish();
					}
				});
		ab.setPositiveButton(R.string.confirm,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						LogoActivity.this.finish();
						Intent intent = new Intent(
								android.provider.Settings.ACTION_WIRELESS_SETTINGS);
						LogoActivity.this.startActivity(intent);
					}
				});
		ab.create().show();
	}

	/**
	 * Keeps the username and password but stores an empty message with flag "E", using the demo or
	 * normal save method according to the "emulogin" flag.
	 */
	private void loginoff() {
		LoginMessage loginMessage = new LoginMessage(this);
		Map<String, String> map = loginMessage.getLoginMessage();
		boolean isEmu = "1".equals(map.get("emulogin"));
		if (isEmu) {
			loginMessage.saveEmuLoginMessage(map.get("username"),
					map.get("pwd"), "", "E");
		} else {
			loginMessage.saveLoginMessage(map.get("username"), map.get("pwd"),
					"", "E");
		}
	}
}
