/*
 * Handles two kinds of broadcast. For an outgoing call it only starts
 * Service_Start_O_Call_Receiver and returns without reading any setting. For any other broadcast
 * it ends the call only when the state is ringing and both flags are set. The call is ended
 * through the hidden getITelephony method, reached by reflection.
 */
package com.fennezo.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ITelephony;
import com.fennezo.Service.Service_Start_O_Call_Receiver;

import java.lang.reflect.Method;

/**
 * An outgoing call starts Service_Start_O_Call_Receiver, which decides on it. A ringing incoming
 * call is ended here while friend mode is on and "i_call_block" is set.
 */
public class Receiver_Call extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())) {
			context.startService(new Intent(context, Service_Start_O_Call_Receiver.class));
			return;
		}

		SharedPreferences pref_call = context.getSharedPreferences("Activity_Call_Block",
				Context.MODE_PRIVATE);
		SharedPreferences pref_friend_mode = context.getSharedPreferences("Activity_Home",
				Context.MODE_PRIVATE);
		// The state is checked first, so idle, off-hook or a missing state extra never touches the
		// flags, and both flags default to false.
		if (TelephonyManager.EXTRA_STATE_RINGING.equals(
				intent.getStringExtra(TelephonyManager.EXTRA_STATE))
				&& pref_call.getBoolean("i_call_block", false)
				&& pref_friend_mode.getBoolean("friend_mode", false)) {
			TelephonyManager telephony = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			try {
				// getDeclaredMethod also finds non-public methods, and setAccessible is needed
				// before invoke can call one.
				Method m = TelephonyManager.class.getDeclaredMethod("getITelephony");
				m.setAccessible(true);
				ITelephony telephonyService = (ITelephony) m.invoke(telephony);
				telephonyService.endCall();
			} catch (Exception e) {
				// Only Exception is caught, so an Error such as NoSuchMethodError escapes;
				// BlockTest relies on that.
				e.printStackTrace();
			}
		}
	}
}
