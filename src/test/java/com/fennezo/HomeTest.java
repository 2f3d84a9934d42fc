/*
 * Drives the home, help and passcode screens and the home-screen widget under Robolectric, then
 * checks the preferences they write, the screens and services they queue and the lock image they
 * show. Each check takes the next intent off the shadow application's queue of started activities
 * or services, so the checks must follow the order in which the app starts them. Friend mode is
 * read from the friend_mode flag in the Activity_Home preferences: the toggle service sets it, and
 * the passcode screen clears it.
 */
package com.fennezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;

import com.fennezo.Activity.Activity_AppWidget;
import com.fennezo.Activity.Activity_Help_Main;
import com.fennezo.Activity.Activity_Home;
import com.fennezo.Activity.Activity_Passcode;
import com.fennezo.Activity.Activity_Settings;
import com.fennezo.Service.Service_Appcheck;
import com.valnerio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** The start, friend mode on and off, and the widget. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Shadow of the test application; it records, in order, every activity and service the app
	 * asks to start or stop.
	 */
	final ShadowApplication phone = shadowOf(app);

	/**
	 * Gives the drawable resource id that the ImageView was filled from, which is how the tests
	 * tell lock_1 from lock_2; a view that is not an ImageView throws ClassCastException.
	 */
	static int imageOf(View view) {
		return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
	}

	SharedPreferences home() {
		// The same preferences file the app keeps friend_mode in; Robolectric gives each test a
		// fresh application, so every test starts with friend mode off.
		return app.getSharedPreferences("Activity_Home", Context.MODE_PRIVATE);
	}

	/** Runs the service that the app last asked to start, and checks that it was that one. */
	void runStartedService(Class<? extends android.app.Service> cls) {
		Intent started = phone.getNextStartedService();
		// Checking the class name first makes the test fail when the app started a different
		// service than expected, rather than running the wrong one.
		assertEquals(cls.getName(), started.getComponent().getClassName());
		// The service is created and given one start command (flags 0, start id 1), so its
		// onStartCommand work happens before the test reads the preferences.
		Robolectric.buildService(cls, started).create().startCommand(0, 1);
	}

	@Test
	public void firstStartShowsHelpOnceThenSettingsOpen() {
		Activity home = Robolectric.buildActivity(Activity_Home.class).setup().get();
		// On the first launch no main_help_done flag is saved, so home queues the help screen;
		// that intent is passed back so help runs as the app started it.
		Intent help = phone.getNextStartedActivity();
		assertEquals(Activity_Help_Main.class.getName(), help.getComponent().getClassName());
		Activity helpScreen = Robolectric.buildActivity(Activity_Help_Main.class, help).setup().get();
		helpScreen.findViewById(R.id.rel_help_main).performClick();
		assertTrue(helpScreen.isFinishing());
		assertTrue(app.getSharedPreferences("Activity_Help_Main", 0).getBoolean("main_help_done", false));

		// A second launch after the flag is saved must queue nothing.
		Robolectric.buildActivity(Activity_Home.class).setup();
		assertNull(phone.getNextStartedActivity());
		// The first home instance still handles clicks, so the settings tile is tried on it.
		home.findViewById(R.id.btn_main_setting).performClick();
		assertEquals(Activity_Settings.class.getName(),
				phone.getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void helpBackAlsoCountsAsSeen() {
		Robolectric.buildActivity(Activity_Help_Main.class).setup().get().onBackPressed();
		assertTrue(app.getSharedPreferences("Activity_Help_Main", 0).getBoolean("main_help_done", false));
	}

	@Test
	public void lockImageTurnsFriendModeOnAndThePasscodeTurnsItOff() {
		Activity home = Robolectric.buildActivity(Activity_Home.class).setup().get();
		View lock = home.findViewById(R.id.img_main_lock);
		assertEquals(R.drawable.lock_1, imageOf(lock));

		lock.performClick();
		// The tap only queues UpdateService1; friend_mode is set, and Service_Appcheck and
		// UpdateService are queued in that order, only once it runs.
		runStartedService(Activity_AppWidget.UpdateService1.class);
		assertTrue(home().getBoolean("friend_mode", false));
		assertEquals(Service_Appcheck.class.getName(),
				phone.getNextStartedService().getComponent().getClassName());
		assertEquals(Activity_AppWidget.UpdateService.class.getName(),
				phone.getNextStartedService().getComponent().getClassName());
		assertEquals(R.drawable.lock_2, imageOf(lock));

		// Emptied so that the passcode request below is the head of the activity queue.
		phone.clearNextStartedActivities();
		lock.performClick();
		runStartedService(Activity_AppWidget.UpdateService1.class);
		// With friend mode on, the toggle does not turn it off; it asks for the passcode screen
		// with deactivate_called, so friend_mode stays true until a code is confirmed.
		Intent unlock = phone.getNextStartedActivity();
		assertEquals(Activity_Passcode.class.getName(), unlock.getComponent().getClassName());
		assertTrue(unlock.getBooleanExtra("deactivate_called", false));
		assertTrue(home().getBoolean("friend_mode", false));

		Activity passcode = Robolectric.buildActivity(Activity_Passcode.class, unlock).setup().get();
		// The test saves no passcode, yet typing 1111 and confirming turns friend mode off.
		for (int i = 0; i < 4; i++) {
			passcode.findViewById(R.id.btn_num_lock_digit1).performClick();
		}
		passcode.findViewById(R.id.btn_num_lock_confirm).performClick();
		assertFalse(home().getBoolean("friend_mode", true));
		// Turning friend mode off stops Service_Appcheck, and the home lock image switches back to
		// lock_1.
		assertEquals(Service_Appcheck.class.getName(),
				phone.getNextStoppedService().getComponent().getClassName());
		assertEquals(R.drawable.lock_1, imageOf(lock));
	}

	@Test
	public void widgetShowsTheModeAndItsTapTogglesIt() {
		AppWidgetManager widgets = AppWidgetManager.getInstance(app);
		// Creating a widget runs the provider's update for the new id and inflates layout_widget,
		// so the image shows the current mode.
		int id = shadowOf(widgets).createWidget(Activity_AppWidget.class, R.layout.layout_widget);
		View image = shadowOf(widgets).getViewFor(id).findViewById(R.id.ImageView1);
		assertEquals(R.drawable.lock_1, imageOf(image));

		// The widget image's click goes through UpdateService1, as the home lock image does.
		image.performClick();
		runStartedService(Activity_AppWidget.UpdateService1.class);
		assertTrue(home().getBoolean("friend_mode", false));
		// Robolectric repaints no widget by ComponentName (UpdateService's way), so a widget
		// painted after the change stands in for the repaint.
		id = shadowOf(widgets).createWidget(Activity_AppWidget.class, R.layout.layout_widget);
		image = shadowOf(widgets).getViewFor(id).findViewById(R.id.ImageView1);
		assertEquals(R.drawable.lock_2, imageOf(image));
	}
}
