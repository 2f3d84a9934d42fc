/*
 * Walks the app's lock screens through setting a lock, unlocking with it and failing it, then
 * checks the preferences each screen writes and the screens it starts. The helpers press the real
 * number pad, fill the password fields, drag a finger over the pattern grid and fill the question
 * form, so every step goes through the handlers a user would trigger. The lock picked in the
 * security dialog leads to its setup screen (item 0 the passcode, 1 the pattern, 2 the password),
 * and once the lock is set its number is saved as Selected_lock_type in Activity_Home. Three wrong
 * tries on a deactivate screen start the security question with Call_to_stop.
 */
package com.fennezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fennezo.Activity.Activity_Passcode;
import com.fennezo.Activity.Activity_Password_Lock;
import com.fennezo.Activity.Activity_Security;
import com.fennezo.Activity.Activity_Security_Question;
import com.fennezo.Activity.Activity_Settings;
import com.fennezo.Pattern_Lock.LockPatternActivity;
import com.fennezo.Pattern_Lock.LockPatternActivity1;
import com.valnerio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The passcode, password and pattern locks and the security question. */
@RunWith(RobolectricTestRunner.class)
public class LockTest {
	/**
	 * Indexed by digit value, so DIGITS[c - '0'] is the button for the character c.
	 */
	static final int[] DIGITS = {R.id.btn_num_lock_digit0, R.id.btn_num_lock_digit1,
			R.id.btn_num_lock_digit2, R.id.btn_num_lock_digit3, R.id.btn_num_lock_digit4,
			R.id.btn_num_lock_digit5, R.id.btn_num_lock_digit6, R.id.btn_num_lock_digit7,
			R.id.btn_num_lock_digit8, R.id.btn_num_lock_digit9};
	final Application app = RuntimeEnvironment.getApplication();

	SharedPreferences prefs(String name) {
		return app.getSharedPreferences(name, 0);
	}

	/** Starts the screen that the app last asked for, checking which one it is. */
	<T extends Activity> T open(Class<T> cls) {
		// Takes the head of the started-activity queue, so calls to open must follow the order in
		// which the app starts screens.
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(cls.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(cls, started).setup().get();
	}

	static <T extends Activity> T open(Class<T> cls, String extra) {
		// Builds the screen directly with one boolean extra set to true, as a caller would start
		// it; the extra picks the screen's mode, such as deactivate_called, setting_called or
		// Call_to_stop.
		return Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls)
				.putExtra(extra, true)).setup().get();
	}

	/** Picks a lock type in the security screen's dialog. */
	static void chooseLock(int item) {
		// A new security screen each time; the dialog it opens is the latest one, and clicking an
		// item queues that lock's setup screen.
		Activity security = Robolectric.buildActivity(Activity_Security.class).setup().get();
		security.findViewById(R.id.btn_security_select_lock).performClick();
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(item);
	}

	/** Deletes what the field holds, as a user must after a wrong code, then types and confirms. */
	static void typeCode(Activity passcode, String code) {
		// The loop ends only when the field is empty, so a delete button that stopped removing
		// characters would hang the test.
		while (((EditText) passcode.findViewById(R.id.edt_num_lock_number)).length() > 0) {
			passcode.findViewById(R.id.btn_num_lock_delete).performClick();
		}
		for (char c : code.toCharArray()) {
			// A character that is not a digit gives an index outside 0 to 9 and throws
			// ArrayIndexOutOfBoundsException.
			passcode.findViewById(DIGITS[c - '0']).performClick();
		}
		passcode.findViewById(R.id.btn_num_lock_confirm).performClick();
	}

	/**
	 * The second field is the re-entry; unlock screens are given an empty second value here, so
	 * only the first field matters there.
	 */
	static void typePassword(Activity password, String first, String second) {
		((EditText) password.findViewById(R.id.edt_password_enter_password)).setText(first);
		((EditText) password.findViewById(R.id.edt_password_reenter_password)).setText(second);
		password.findViewById(R.id.btn_password_savepassword).performClick();
	}

	/** Drags a finger over the pattern view's cells (0 to 8, row by row). */
	static void draw(Activity screen, int... cells) {
		View view = screen.findViewById(R.id.lpa_lockPattern);
		// Each cell's centre is used: for cell 5, column 5 % 3 = 2 and row 5 / 3 = 1, so x is 2.5
		// w and y is 1.5 h.
		float w = view.getWidth() / 3f, h = view.getHeight() / 3f;
		long t = SystemClock.uptimeMillis();
		// Sends cells.length + 1 events: DOWN on the first cell, MOVE on each later one, then UP
		// on the last again; one cell gives DOWN and UP on it, and an empty array throws on
		// cells[-1].
		for (int i = 0; i <= cells.length; i++) {
			int cell = cells[Math.min(i, cells.length - 1)];
			int action = i == 0 ? MotionEvent.ACTION_DOWN
					: i == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, w * (cell % 3 + 0.5f),
					h * (cell / 3 + 0.5f), 0));
		}
	}

	static String info(Activity screen) {
		return ((TextView) screen.findViewById(R.id.lpa_text_info)).getText().toString();
	}

	void assertAsksSecurityQuestion() {
		// The next queued screen must be the question screen, with Call_to_stop set to true.
		Intent question = shadowOf(app).getNextStartedActivity();
		assertEquals(Activity_Security_Question.class.getName(), question.getComponent().getClassName());
		assertTrue(question.getBooleanExtra("Call_to_stop", false));
	}

	@Test
	public void passcodeIsSetConfirmedAndOpensTheSecurityScreen() {
		// Type 2 is saved first to show that a setup left after one entry keeps the old type.
		prefs("Activity_Home").edit().putInt("Selected_lock_type", 2).commit();
		chooseLock(0);
		typeCode(open(Activity_Passcode.class), "5678");
		assertEquals(2, prefs("Activity_Home").getInt("Selected_lock_type", -1));
		chooseLock(0);
		Activity_Passcode set = open(Activity_Passcode.class);
		typeCode(set, "1234");
		// After the mismatch a single 1234 saves, so the first entry is kept and only its
		// confirmation is asked again.
		typeCode(set, "9999");
		assertEquals("Passcode not matching", ShadowToast.getTextOfLatestToast());
		typeCode(set, "1234");
		assertEquals("1234", prefs("Activity_Passcode").getString("passcode", null));
		assertEquals(0, prefs("Activity_Home").getInt("Selected_lock_type", -1));
		assertTrue(set.isFinishing());

		// A saved question count and help flag make the settings security tile ask for the
		// passcode instead of the question or the help screen.
		prefs("Activity_Security").edit().putInt("SecurityQuestionCount", 1).commit();
		prefs("Activity_Help_Setting").edit().putBoolean("setting_help_done", true).commit();
		Robolectric.buildActivity(Activity_Settings.class).setup().get()
				.findViewById(R.id.frame_security).performClick();
		Activity_Passcode unlock = open(Activity_Passcode.class);
		// A wrong code shows a toast, and the right one queues the security screen.
		typeCode(unlock, "1111");
		assertEquals("Invalid Passcode", ShadowToast.getTextOfLatestToast());
		typeCode(unlock, "1234");
		open(Activity_Security.class);
	}

	@Test
	public void threeWrongPasscodesAskTheSecurityQuestion() {
		Activity_Passcode unlock = open(Activity_Passcode.class, "deactivate_called");
		// One-digit codes are enough: two wrong confirms queue nothing, and the third starts the
		// question.
		typeCode(unlock, "1");
		typeCode(unlock, "2");
		assertEquals(null, shadowOf(app).getNextStartedActivity());
		typeCode(unlock, "3");
		assertAsksSecurityQuestion();
	}

	@Test
	public void passwordIsSetAndUnlocksEachWay() {
		chooseLock(2);
		Activity_Password_Lock set = open(Activity_Password_Lock.class);
		// The two fields differ by one letter, so the mismatch toast shows and nothing is saved
		// yet.
		typePassword(set, "secret", "secrets");
		assertEquals("Password not matching", ShadowToast.getTextOfLatestToast());
		typePassword(set, "secret", "secret");
		assertEquals("secret", prefs("Activity_password").getString("lock_password", null));
		assertEquals(2, prefs("Activity_Home").getInt("Selected_lock_type", -1));

		// With setting_called, the right password queues the security screen.
		typePassword(open(Activity_Password_Lock.class, "setting_called"), "secret", "");
		open(Activity_Security.class);

		// With no extra, the right password clears Service_flag in the Service_Appcheck
		// preferences.
		typePassword(Robolectric.buildActivity(Activity_Password_Lock.class).setup().get(), "secret", "");
		assertFalse(prefs("Service_Appcheck").getBoolean("Service_flag", true));

		// Friend mode is forced on so that the deactivate screen has something to turn off.
		prefs("Activity_Home").edit().putBoolean("friend_mode", true).commit();
		Activity_Password_Lock off = open(Activity_Password_Lock.class, "deactivate_called");
		// One wrong try does not stop the right password from turning friend mode off.
		typePassword(off, "wrong", "");
		typePassword(off, "secret", "");
		assertFalse(prefs("Activity_Home").getBoolean("friend_mode", true));

		off = open(Activity_Password_Lock.class, "deactivate_called");
		// Three wrong passwords on a new deactivate screen start the question.
		for (int i = 0; i < 3; i++) {
			typePassword(off, "wrong", "");
		}
		assertAsksSecurityQuestion();
	}

	@Test
	public void patternIsDrawnTwiceSavedAndUnlocks() {
		chooseLock(1);
		LockPatternActivity set = open(LockPatternActivity.class);
		// Three cells are too few and keep the recording step; four are recorded.
		draw(set, 0, 1, 2);
		assertEquals(app.getString(R.string.msg_connect_4dots), info(set));
		draw(set, 0, 1, 2, 5);
		assertEquals(app.getString(R.string.msg_pattern_recorded), info(set));
		set.findViewById(R.id.lpa_button_confirm).performClick();
		// A different pattern on the confirm step asks the user to try again; redrawing the first
		// pattern then lets confirm save it.
		draw(set, 0, 1, 2, 4);
		assertEquals(app.getString(R.string.msg_try_again), info(set));
		draw(set, 0, 1, 2, 5);
		assertEquals(app.getString(R.string.msg_your_new_unlock_pattern), info(set));
		set.findViewById(R.id.lpa_button_confirm).performClick();
		assertTrue(set.isFinishing());
		// SHA-1 of the bytes 0, 1, 2, 5
		assertEquals("101b2a675e9fb9546336d5b9ef70418b594184f4",
				prefs("LockPatternActivity").getString("pattern_sha1", null));
		// The pattern lock is saved as type 1.
		assertEquals(1, prefs("Activity_Home").getInt("Selected_lock_type", -1));

		prefs("Activity_Home").edit().putBoolean("friend_mode", true).commit();
		LockPatternActivity1 off = open(LockPatternActivity1.class, "deactivate_called");
		// A pattern different from the saved one leaves friend mode on.
		draw(off, 2, 1, 0, 3);
		assertTrue(prefs("Activity_Home").getBoolean("friend_mode", false));
		draw(off, 0, 1, 2, 5);
		assertFalse(prefs("Activity_Home").getBoolean("friend_mode", true));

		// The saved pattern with setting_called queues the security screen; with no extra it
		// clears Service_flag, as the password does.
		draw(open(LockPatternActivity1.class, "setting_called"), 0, 1, 2, 5);
		open(Activity_Security.class);
		draw(Robolectric.buildActivity(LockPatternActivity1.class).setup().get(), 0, 1, 2, 5);
		assertFalse(prefs("Service_Appcheck").getBoolean("Service_flag", true));

		off = open(LockPatternActivity1.class, "deactivate_called");
		for (int i = 0; i < 3; i++) {
			// Three wrong patterns start the question, as three wrong passwords do.
			draw(off, 0, 1, 2, 4);
		}
		assertAsksSecurityQuestion();
	}

	static void answer(Activity screen, String question, String answer) {
		((EditText) screen.findViewById(R.id.edt_security_question)).setText(question);
		((EditText) screen.findViewById(R.id.edt_security_answer)).setText(answer);
		// The save button checks the filled fields: an empty answer gives the fill-all toast.
		screen.findViewById(R.id.btn_save).performClick();
	}

	@Test
	public void securityQuestionIsSetThenTurnsFriendModeOff() {
		Activity set = Robolectric.buildActivity(Activity_Security_Question.class).setup().get();
		answer(set, "Pet?", "");
		assertEquals("Please fill all the value", ShadowToast.getTextOfLatestToast());
		answer(set, "Pet?", "Rex");
		// Saving a question stores the answer and queues the security screen.
		assertEquals("Rex", prefs("Activity_Security").getString("security_answer", null));
		open(Activity_Security.class);

		// Friend mode, password type and a passcode of 4321 are saved so the reset below can be
		// seen on each of them.
		prefs("Activity_Home").edit().putBoolean("friend_mode", true).putInt("Selected_lock_type", 2).commit();
		prefs("Activity_Passcode").edit().putString("passcode", "4321").commit();
		Activity stop = open(Activity_Security_Question.class, "Call_to_stop");
		// With Call_to_stop only the answer is compared, so the question field is left empty; a
		// wrong answer gives a toast.
		answer(stop, "", "Max");
		assertEquals("Please Enter the correct ans", ShadowToast.getTextOfLatestToast());
		// The right answer turns friend mode off, sets the lock type back to 0 and the passcode
		// back to 1111.
		answer(stop, "", "Rex");
		assertFalse(prefs("Activity_Home").getBoolean("friend_mode", true));
		assertEquals(0, prefs("Activity_Home").getInt("Selected_lock_type", -1));
		assertEquals("1111", prefs("Activity_Passcode").getString("passcode", null));

		// The passcode screen then shows the reset code.
		Activity passcode = Robolectric.buildActivity(Activity_Passcode.class).setup().get();
		assertEquals("Your Initial Passcode is 1111",
				((TextView) passcode.findViewById(R.id.TextView1)).getText().toString());
	}
}
