/*
 * Robolectric tests of the launch flow and main screen. With a network, the splash activity hands
 * over to the main activity, which has four labelled tabs; without one, the splash shows its
 * dialog and starts nothing. Further tests cover the selected tab's label colour and leaving the
 * app with two back presses. Each test starts TestServer first and builds its own activities.
 */
package com.zenrodex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.zenrodex.TestServer;
import com.zenrodex.activity.GJJMainActivity;
import com.zenrodex.activity.LogoActivity;
import com.zenrodex.activity.R;

import java.security.Permission;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	/**
	 * TestServer is started before every test, ahead of any activity the test builds.
	 */
	@Before
	public void setUp() {
		TestServer.start();
	}

	/**
	 * Reads the label of tab i from the btmenu_name text view inside that tab; i must be below the
	 * tab count.
	 */
	private static String label(TabWidget tabs, int i) {
		return ((TextView) tabs.getChildTabViewAt(i).findViewById(R.id.btmenu_name)).getText().toString();
	}

	private static TabWidget tabs(GJJMainActivity main) {
		return ((TabHost) main.findViewById(R.id.TabHost01)).getTabWidget();
	}

	@Test
	public void splashEndsInMainScreenWithFourLabelledTabs() {
		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		// Advancing the main looper's clock by four seconds runs the splash's delayed work, so any
		// activity it starts is recorded by then.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		Intent next = shadowOf(logo).getNextStartedActivity();
		assertEquals(GJJMainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(logo.isFinishing());

		// The main activity is built from the very intent the splash sent, so it starts as it
		// would after the splash.
		TabWidget tabs = tabs(Robolectric.buildActivity(GJJMainActivity.class, next).setup().get());
		assertEquals(4, tabs.getTabCount());
		String[] names = { "新闻资讯", "账户查询", "便民工具", "关于我们" };
		for (int i = 0; i < 4; i++) {
			assertEquals(names[i], label(tabs, i));
		}
	}

	@Test
	public void withoutNetworkSplashShowsItsDialog() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the splash see no connection.
		shadowOf(cm).setActiveNetworkInfo(null);
		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

		// Even after the four seconds that hand over to the main screen in the test above, nothing
		// is started.
		assertNull(shadowOf(logo).getNextStartedActivity());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(logo.getString(R.string.nonet), shadowOf(dialog).getTitle().toString());
	}

	@Test
	public void selectedTabLabelIsHighlighted() {
		// a main screen made again from saved state holds one fragment per tab
		GJJMainActivity main = Robolectric.buildActivity(GJJMainActivity.class).setup().recreate().get();
		for (int id : new int[] { R.id.relLayout1, R.id.relLayout2, R.id.relLayout3, R.id.relLayout4 }) {
			assertEquals(1, ((ViewGroup) main.findViewById(id)).getChildCount());
		}
		TabWidget tabs = tabs(main);
		// Unselected labels are expected in this colour resource and the selected one in white;
		// the sequence 0, 2, 0 checks that the highlight moves away and then comes back.
		int normal = main.getResources().getColor(R.color.normal_menu_tab_text_color);
		// the first tap keeps tab 0, selected at start
		for (int selected : new int[] { 0, 2, 0 }) {
			tabs.getChildTabViewAt(selected).performClick();
			for (int i = 0; i < 4; i++) {
				TextView tv = (TextView) tabs.getChildTabViewAt(i).findViewById(R.id.btmenu_name);
				assertEquals(i == selected ? Color.WHITE : normal, tv.getCurrentTextColor());
			}
		}
	}

	@Test
	public void backTwiceOnARootScreenLeaves() {
		GJJMainActivity main = Robolectric.buildActivity(GJJMainActivity.class).setup().get();
		// onKeyDown is called directly with an ACTION_DOWN back event rather than being sent
		// through the view tree.
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		// The first press only shows the toast and keeps the activity alive.
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertTrue(!main.isFinishing());

		// The second press calls System.exit, so a security manager is installed whose checkExit
		// throws, turning the exit into a catchable SecurityException; the empty checkPermission
		// lets every other permission check pass.
		SecurityManager previous = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
			// Reached only if onKeyDown returns without attempting to exit.
			fail("the second back press leaves the app");
		} catch (SecurityException left) {
			// The activity is already finishing when exit is attempted, so finish runs before the
			// exit call.
			assertTrue(main.isFinishing());
		} finally {
			// The previous manager is restored in finally so the throwing checkExit never outlives
			// this test.
			System.setSecurityManager(previous);
		}
	}
}
