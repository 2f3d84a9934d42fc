/*
 * Covers the block toggles on the SMS and call screens, holding incoming SMS in friend mode, and
 * the outgoing and ringing call paths. Any block needs both its own flag and friend mode. A path
 * that gets as far as ending a call is detected by the NoSuchMethodError it raises.
 */
package com.fennezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.Telephony;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.fennezo.Activity.Activity_CallBlock;
import com.fennezo.Activity.Activity_Sms_Block;
import com.fennezo.Receiver.Receiver_Incoming_Sms;
import com.fennezo.Service.Service_Appcheck;
import com.fennezo.Service.Service_Start_O_Call_Receiver;
import com.valnerio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HexFormat;

/** SMS and call blocking. */
@RunWith(RobolectricTestRunner.class)
public class BlockTest {
	// SMS-DELIVER from +15551234567, 7-bit text "Hi"
	static final String PDU = "00" + "04" + "0B915155214365F7" + "0000" + "62211610000000" + "02C834";
	final Application app = RuntimeEnvironment.getApplication();

	/**
	 * commit() is synchronous, so the next screen, receiver or service reads the new value.
	 */
	void settings(String file, String key, boolean value) {
		app.getSharedPreferences(file, 0).edit().putBoolean(key, value).commit();
	}

	/** Taps a block label twice, checking the label, the saved flag and a reopened screen. */
	void assertToggle(Class<? extends Activity> screen, int label, String file, String key) {
		// The first screen must show Block, so this assumes the flag is unset; the second build
		// checks that the value survives recreating the screen.
		Activity first = Robolectric.buildActivity(screen).setup().get();
		TextView toggle = (TextView) first.findViewById(label);
		assertEquals("Block", toggle.getText().toString());
		toggle.performClick();
		assertEquals("Unblock", toggle.getText().toString());
		assertTrue(app.getSharedPreferences(file, 0).getBoolean(key, false));
		Activity again = Robolectric.buildActivity(screen).setup().get();
		TextView shown = (TextView) again.findViewById(label);
		assertEquals("Unblock", shown.getText().toString());
		shown.performClick();
		assertEquals("Block", shown.getText().toString());
		assertFalse(app.getSharedPreferences(file, 0).getBoolean(key, true));
	}

	@Test
	public void blockScreensSaveTheirToggles() {
		assertToggle(Activity_Sms_Block.class, R.id.txt_sms_incoming_sms_block, "Activity_Sms_Block", "i_sms_block");
		assertToggle(Activity_Sms_Block.class, R.id.txt_sms_outgoing_sms_block, "Activity_Sms_Block", "o_sms_block");
		assertToggle(Activity_CallBlock.class, R.id.txt_call_incoming_call_block, "Activity_Call_Block", "i_call_block");
		assertToggle(Activity_CallBlock.class, R.id.txt_call_outgoing_call_block, "Activity_Call_Block", "o_call_block");
	}

	void receiveSms() {
		// The "pdus" extra is an array of raw PDUs with format "3gpp", which is what
		// getMessagesFromIntent parses; the broadcast is ordered so the receiver can abort it.
		Intent sms = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
				.putExtra("pdus", new Object[] {HexFormat.of().parseHex(PDU)}).putExtra("format", "3gpp");
		app.sendOrderedBroadcast(sms, null);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void incomingSmsIsHeldInFriendModeAndPutInTheInboxWhenTheGuardStops() {
		settings("Activity_Sms_Block", "i_sms_block", true);
		// With the block flag but no friend mode nothing is held, and friend mode without the flag
		// holds nothing either.
		receiveSms();
		assertEquals(0, Receiver_Incoming_Sms.msg_body.size());
		settings("Activity_Home", "friend_mode", true);
		settings("Activity_Sms_Block", "i_sms_block", false);
		receiveSms();
		assertEquals(0, Receiver_Incoming_Sms.msg_body.size());

		settings("Activity_Sms_Block", "i_sms_block", true);
		receiveSms();
		assertEquals("+15551234567", Receiver_Incoming_Sms.msg_number.get(0));
		assertEquals("Hi", Receiver_Incoming_Sms.msg_body.get(0));

		// Creating and destroying the guard moves held messages into the inbox through a
		// content-resolver insert and empties the lists.
		Robolectric.buildService(Service_Appcheck.class).create().destroy();
		ContentValues inbox = shadowOf(app.getContentResolver()).getInsertStatements().get(0)
				.getContentValues();
		assertEquals("+15551234567", inbox.get("address"));
		assertEquals("Hi", inbox.get("body"));
		assertEquals(0, Receiver_Incoming_Sms.msg_body.size());
	}

	/** Starts the call service as the phone would after the receiver asked for it. */
	void runCallService() {
		// The receiver only asks for the service, so the test takes that started intent and runs
		// onStartCommand itself.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(Service_Start_O_Call_Receiver.class.getName(), started.getComponent().getClassName());
		Robolectric.buildService(Service_Start_O_Call_Receiver.class, started).create().startCommand(0, 1);
	}

	// Android 15's ITelephony has no endCall() (see README), so reaching the last step of ending a
	// call shows as NoSuchMethodError here.
	@Test
	public void outgoingCallStartsTheServiceWhichEndsItOnlyWhenBlocked() {
		Intent call = new Intent(Intent.ACTION_NEW_OUTGOING_CALL);
		settings("Activity_Call_Block", "o_call_block", true);
		app.sendBroadcast(call);
		shadowOf(Looper.getMainLooper()).idle();
		// With "o_call_block" but no friend mode, the service runs without reaching the end-call
		// step.
		runCallService();

		settings("Activity_Home", "friend_mode", true);
		app.sendBroadcast(call);
		shadowOf(Looper.getMainLooper()).idle();
		// With both settings on, the service reaches the end-call step.
		assertThrows(NoSuchMethodError.class, this::runCallService);
	}

	@Test
	public void ringingCallIsEndedOnlyWhenBlocked() {
		Intent ringing = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING);
		settings("Activity_Home", "friend_mode", true);
		app.sendBroadcast(ringing);
		// Friend mode alone leaves the ringing call alone.
		shadowOf(Looper.getMainLooper()).idle();

		settings("Activity_Call_Block", "i_call_block", true);
		app.sendBroadcast(new Intent(ringing).putExtra(TelephonyManager.EXTRA_STATE,
				TelephonyManager.EXTRA_STATE_IDLE));
		shadowOf(Looper.getMainLooper()).idle();

		app.sendBroadcast(ringing);
		// The broadcast is only delivered inside idle(), so the error thrown from the receiver
		// surfaces there.
		assertThrows(NoSuchMethodError.class, () -> shadowOf(Looper.getMainLooper()).idle());
	}
}
