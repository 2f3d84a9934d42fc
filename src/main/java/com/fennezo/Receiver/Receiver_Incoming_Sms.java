/*
 * Checks both flags on every incoming SMS broadcast. When both are on, it appends each message
 * part's sender and body at the same index of two static lists and aborts the broadcast so later
 * receivers do not get it; otherwise the broadcast passes untouched. BlockTest shows that
 * Service_Appcheck, when destroyed, writes the held messages to the inbox and empties the lists.
 */
package com.fennezo.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import java.util.ArrayList;

/**
 * Holds back incoming SMS while friend mode is on and "i_sms_block" is set. The sender and text
 * wait in msg_number and msg_body until Service_Appcheck writes them to the inbox.
 */
public class Receiver_Incoming_Sms extends BroadcastReceiver {

	/**
	 * The two lists stay parallel, index for index, and being static they exist only in this
	 * process's memory.
	 */
	public static ArrayList<String> msg_body = new ArrayList<String>();
	public static ArrayList<String> msg_number = new ArrayList<String>();

	@Override
	public void onReceive(Context context, Intent intent) {
		SharedPreferences pref_friend_mode = context.getSharedPreferences("Activity_Home",
				Context.MODE_PRIVATE);
		SharedPreferences pref_sms = context.getSharedPreferences("Activity_Sms_Block",
				Context.MODE_PRIVATE);

		if (pref_friend_mode.getBoolean("friend_mode", false)
				&& pref_sms.getBoolean("i_sms_block", false)) {
			// A multipart message yields several SmsMessage objects, and each is stored as its own
			// entry.
			for (SmsMessage sms : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
				msg_number.add(sms.getOriginatingAddress());
				msg_body.add(sms.getMessageBody());
			}
			// Aborting only takes effect for an ordered broadcast, which is how BlockTest delivers
			// the SMS.
			abortBroadcast();
		}
	}
}
