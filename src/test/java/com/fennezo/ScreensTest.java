/*
 * Opens the settings, security, about-us and paid-app screens under Robolectric, clicks their
 * tiles, buttons and menu, and checks the intent each click queues. next takes the head of the
 * shadow application's started-activity queue, so each click is checked before the next one.
 * Settings shows its help screen until setting_help_done is saved; its security tile opens the
 * question screen first, and once a question count and lock type are saved it opens that lock's
 * unlock screen with setting_called.
 */
package com.fennezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.widget.TextView;

import com.fennezo.Activity.Activity_About_Us;
import com.fennezo.Activity.Activity_App_List;
import com.fennezo.Activity.Activity_CallBlock;
import com.fennezo.Activity.Activity_Help_Setting;
import com.fennezo.Activity.Activity_Security;
import com.fennezo.Activity.Activity_Security_Question;
import com.fennezo.Activity.Activity_Settings;
import com.fennezo.Activity.Activity_Sms_Block;
import com.fennezo.Activity.Activity_link_to_paid;
import com.fennezo.Pattern_Lock.LockPatternActivity1;
import com.valnerio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Settings, the security screen, about us and the link to the paid app. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	final Application app = RuntimeEnvironment.getApplication();

	Intent next() {
		return shadowOf(app).getNextStartedActivity();
	}

	/**
	 * Clicks the view and checks that the next queued screen is the target class.
	 */
	void assertOpens(Activity screen, int view, Class<?> target) {
		screen.findViewById(view).performClick();
		assertEquals(target.getName(), next().getComponent().getClassName());
	}

	/**
	 * Checks that the click queues a VIEW intent for exactly this address.
	 */
	void assertBrowses(Activity screen, int view, String address) {
		screen.findViewById(view).performClick();
		Intent browse = next();
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		assertEquals(address, browse.getDataString());
	}

	@Test
	public void settingsShowHelpOnceAndOpenEachTile() {
		Activity settings = Robolectric.buildActivity(Activity_Settings.class).setup().get();
		Intent help = next();
		assertEquals(Activity_Help_Setting.class.getName(), help.getComponent().getClassName());
		Robolectric.buildActivity(Activity_Help_Setting.class, help).setup().get()
				.findViewById(R.id.rel_help_setting).performClick();
		assertTrue(app.getSharedPreferences("Activity_Help_Setting", 0).getBoolean("setting_help_done", false));

		// With the help flag now saved, a new settings screen queues nothing.
		settings = Robolectric.buildActivity(Activity_Settings.class).setup().get();
		assertEquals(null, next());
		assertOpens(settings, R.id.frame_app_manage, Activity_App_List.class);
		// With no SecurityQuestionCount saved, the security tile opens the question screen instead
		// of a lock.
		assertOpens(settings, R.id.frame_security, Activity_Security_Question.class);
		assertOpens(settings, R.id.frame_sms_block, Activity_Sms_Block.class);
		assertOpens(settings, R.id.frame_call_block, Activity_CallBlock.class);

		app.getSharedPreferences("Activity_Security", 0).edit().putInt("SecurityQuestionCount", 1).commit();
		// Lock type 1 sends the security tile to the pattern unlock screen.
		app.getSharedPreferences("Activity_Home", 0).edit().putInt("Selected_lock_type", 1).commit();
		settings.findViewById(R.id.frame_security).performClick();
		Intent lock = next();
		assertEquals(LockPatternActivity1.class.getName(), lock.getComponent().getClassName());
		assertTrue(lock.getBooleanExtra("setting_called", false));

		// The read-log menu item leads to the paid-app screen.
		shadowOf(settings).clickMenuItem(R.id.menu_read_log);
		assertEquals(Activity_link_to_paid.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void securityButtonsOpenTheirScreens() {
		Activity security = Robolectric.buildActivity(Activity_Security.class).setup().get();
		assertOpens(security, R.id.btn_security_security_question, Activity_Security_Question.class);
		assertOpens(security, R.id.btn_security_about_us, Activity_About_Us.class);
		assertOpens(security, R.id.btn_security_read_log, Activity_link_to_paid.class);
	}

	@Test
	public void aboutUsShowsTheVersionAndOpensEachAddress() {
		Activity about = Robolectric.buildActivity(Activity_About_Us.class).setup().get();
		// The version text shown on the about screen is checked as 1.0, which the mail body below
		// also carries.
		assertEquals("1.0", ((TextView) about.findViewById(R.id.txt_version_number)).getText().toString());
		assertBrowses(about, R.id.txt_website, "http://www.sample-vendor.example");
		assertBrowses(about, R.id.img_about_us_facebook, "https://www.facebook.com/SampleVendor");
		assertBrowses(about, R.id.img_about_us_twitter, "https://www.twitter.com/SampleVendor");
		assertBrowses(about, R.id.img_about_us_google_plus,
				"https://plus.google.com/000000000000000000000/posts/p/pub");

		about.findViewById(R.id.img_about_us_email).performClick();
		// The email click queues a chooser that wraps the mail intent, whose body lists the
		// version, Build.MODEL and the Android release on separate lines.
		Intent chooser = next();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Version number: 1.0\nDevice Name: " + Build.MODEL + "\nAndroid Os: "
				+ Build.VERSION.RELEASE, mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void linkToPaidClosesOrOpensThePaidApp() {
		Activity paid = Robolectric.buildActivity(Activity_link_to_paid.class).setup().get();
		assertBrowses(paid, R.id.btn_link_to_paid, "http://www.paidapp.example");
		// The close image finishes the screen.
		paid.findViewById(R.id.img_close).performClick();
		assertTrue(paid.isFinishing());
	}
}
