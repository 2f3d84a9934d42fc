/*
 * Runs the real Service_Appcheck against Robolectric's ActivityManager, where a faked top task
 * stands for the app in front. The guard polls on its own, so tests sleep and then read which
 * activities it started. Before each test "com.alpha" is locked, "com.zeta" is blocked and friend
 * mode is on. Afterwards the guard is destroyed so its polling cannot reach the next test.
 */
package com.fennezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.fennezo.Activity.Activity_Passcode;
import com.fennezo.Activity.Activity_Password_Lock;
import com.fennezo.Pattern_Lock.LockPatternActivity1;
import com.fennezo.Service.Service_Appcheck;
import com.valnerio.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** The guard service's poll of the foreground app, and its outgoing SMS block. */
@RunWith(RobolectricTestRunner.class)
public class GuardTest {
	final Application app = RuntimeEnvironment.getApplication();
	ServiceController<Service_Appcheck> guard;

	@Before
	public void lists() {
		app.getSharedPreferences("Activity_MylockApp", 0).edit().putString("Mylock_String", "com.alpha")
				.putString("Myblock_String", "com.zeta").commit();
		app.getSharedPreferences("Activity_Home", 0).edit().putBoolean("friend_mode", true).commit();
	}

	@After
	public void stop() {
		if (guard != null) {
			guard.destroy();
		}
	}

	void startGuard() {
		guard = Robolectric.buildService(Service_Appcheck.class).create();
	}

	void foreground(String pkg) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		// The guard sees the package of the single task's top activity as the app in front.
		task.topActivity = new ComponentName(pkg, pkg + ".Main");
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(task));
	}

	/** The next screen the guard opens within two seconds, or null. */
	Intent nextStarted() throws InterruptedException {
		// 40 tries at 50 ms give the two-second limit.
		for (int i = 0; i < 40; i++) {
			Intent started = shadowOf(app).getNextStartedActivity();
			if (started != null) {
				return started;
			}
			Thread.sleep(50);
		}
		return null;
	}

	/** Lets polls run on what is now in front, then forgets the screens they opened. */
	void settle() throws InterruptedException {
		// 300 ms is taken as long enough for the polls to see the new front app; clearing means
		// later checks see only new starts.
		Thread.sleep(300);
		shadowOf(app).clearNextStartedActivities();
	}

	@Test
	public void lockedAppAsksOnceUntilTheUserLeavesIt() throws Exception {
		startGuard();
		foreground("com.alpha");
		Intent lock = nextStarted();
		assertEquals(Activity_Passcode.class.getName(), lock.getComponent().getClassName());
		// Moves com.valnerio to the front so alpha is no longer on top while the passcode is
		// entered.
		foreground("com.valnerio");
		settle();

		Activity_Passcode passcode = Robolectric.buildActivity(Activity_Passcode.class, lock).setup().get();
		for (int i = 0; i < 4; i++) {
			passcode.findViewById(R.id.btn_num_lock_digit1).performClick();
		}
		passcode.findViewById(R.id.btn_num_lock_confirm).performClick();
		// The accepted passcode clears "Service_flag", so alpha in front again opens nothing.
		assertFalse(app.getSharedPreferences("Service_Appcheck", 0).getBoolean("Service_flag", true));
		foreground("com.alpha");
		Thread.sleep(300);
		assertNull(shadowOf(app).getNextStartedActivity());

		app.getSharedPreferences("Activity_Home", 0).edit().putInt("Selected_lock_type", 1).commit();
		foreground("com.other");
		settle();
		// Another app in front sets the flag again, and with type 1 the next prompt for alpha is
		// the pattern screen.
		assertTrue(app.getSharedPreferences("Service_Appcheck", 0).getBoolean("Service_flag", false));
		foreground("com.alpha");
		assertEquals(LockPatternActivity1.class.getName(), nextStarted().getComponent().getClassName());
	}

	void assertSentHomeWithToast() throws InterruptedException {
		Intent home = nextStarted();
		assertEquals(Intent.ACTION_MAIN, home.getAction());
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
		// Idling the main looper shows the toast that the guard posted.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("This application is blocked", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void blockedAppIsSentHome() throws Exception {
		startGuard();
		foreground("com.zeta");
		assertSentHomeWithToast();
	}

	@Test
	public void settingsAskForTheSelectedLock() throws Exception {
		// Settings is on neither list, yet it still asks, using the selected lock type (2 here).
		app.getSharedPreferences("Activity_Home", 0).edit().putInt("Selected_lock_type", 2).commit();
		startGuard();
		foreground("com.android.settings");
		assertEquals(Activity_Password_Lock.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void outgoingSmsBlockSendsTheSmsAppHome() throws Exception {
		app.getSharedPreferences("Activity_Applist", 0).edit().putString("SmsPack", "com.sms").commit();
		startGuard();
		foreground("com.sms");
		Thread.sleep(300);
		// Without "o_sms_block", having the SMS app from "SmsPack" in front opens nothing.
		assertNull(shadowOf(app).getNextStartedActivity());
		guard.destroy();

		app.getSharedPreferences("Activity_Sms_Block", 0).edit().putBoolean("o_sms_block", true).commit();
		// The guard is restarted after the flag is saved, and "com.sms" is still in front, so it
		// is sent home.
		startGuard();
		assertSentHomeWithToast();
	}
}
