/*
 * Each start rereads the preferences. If both the outgoing-call block and friend mode are on, the
 * current call is ended and a toast is shown, then the service stops itself. The call is ended
 * through TelephonyManager's non-public getITelephony method, reached by reflection, after a
 * one-second wait. Any failure is only printed.
 */
package com.fennezo.Service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.android.internal.telephony.ITelephony;

import java.lang.reflect.Method;

public class Service_Start_O_Call_Receiver extends Service {

	ITelephony telephonyService;
	Boolean friend_mode, i_call_block_stat, o_call_block_stat;
	SharedPreferences pref_call, pref_friend_mode;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		Log.e("Receiver", "In service");
		super.onCreate();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		TelephonyManager telephony = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);

		pref_call = getSharedPreferences("Activity_Call_Block", Context.MODE_PRIVATE);
		pref_friend_mode = getSharedPreferences("Activity_Home", Context.MODE_PRIVATE);
		friend_mode = pref_friend_mode.getBoolean("friend_mode", false);
		i_call_block_stat = pref_call.getBoolean("i_call_block", false);
		o_call_block_stat = pref_call.getBoolean("o_call_block", false);

		if (o_call_block_stat && friend_mode) {

			try {
				// The method is looked up on the runtime class of the TelephonyManager.
				// setAccessible is needed because the method is not public.
				Class<?> c = Class.forName(telephony.getClass().getName());
				Method m = c.getDeclaredMethod("getITelephony");
				m.setAccessible(true);
				telephonyService = (ITelephony) m.invoke(telephony);
				// onStart runs on the main thread, so this pause holds that thread for one second.
				Thread.sleep(1000); // wait
				telephonyService.endCall(); // End Call
				Toast.makeText(getApplicationContext(), "Outgoing call is blocked",
						Toast.LENGTH_LONG).show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The service stops after every start, whether or not the call was ended.
		stopSelf();
		super.onStart(intent, startId);
	}
}
