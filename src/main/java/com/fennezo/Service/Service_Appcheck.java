/*
 * Polls the foreground package every 100 ms on a timer thread and reacts to it. Packages in a
 * comma-separated lock list, and the system settings and package installer, get the passcode,
 * pattern or password screen chosen in preferences. The configured messaging package and packages
 * in a block list are sent to the home screen, and a toast is posted through the handler. The
 * lists, the SMS package and the SMS-block switch are read once in onCreate, so later preference
 * changes need the service to be recreated. On destroy the timer stops, and SMS held by
 * Receiver_Incoming_Sms are written into the SMS provider and then cleared.
 */
package com.fennezo.Service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.Toast;

import com.fennezo.Activity.Activity_Passcode;
import com.fennezo.Activity.Activity_Password_Lock;
import com.fennezo.Pattern_Lock.LockPatternActivity1;
import com.fennezo.Receiver.Receiver_Incoming_Sms;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Service_Appcheck extends Service {

	/**
	 * Runs every tick on one background thread, not the main thread. It is cancelled in onDestroy.
	 */
	private Timer timer = new Timer();
	Boolean flag = true;
	Boolean o_sms_block_stat;
	Boolean package_match = false;
	SharedPreferences selected_lock_pref, pref_call, pref_sms, pref_mylockapp,
			pref_sms_pack, pref_for_home_press, selected_passcode;
	SharedPreferences.Editor edit_home_press, edit_pref;
	String lock_package, block_package;
	int selected_lock;
	/**
	 * Holds the package that last triggered a lock screen. While that package stays in the
	 * foreground, the flag is not reset, so an unlocked app is not locked again on every tick.
	 */
	String getpk = "#";
	String mylockapp = "";
	String myblockapp = "";
	String get_lock_app = "";
	String get_block_app = "";
	String[] sms_body, sms_number;
	String smspack;

	@Override
	public void onCreate() {
		selected_lock_pref = getSharedPreferences("Activity_Home", Context.MODE_PRIVATE);
		pref_call = getSharedPreferences("Activity_Call_Block", Context.MODE_PRIVATE);
		pref_sms = getSharedPreferences("Activity_Sms_Block", Context.MODE_PRIVATE);
		pref_sms_pack = getSharedPreferences("Activity_Applist", Context.MODE_PRIVATE);
		pref_for_home_press = getSharedPreferences("Service_Appcheck", Context.MODE_PRIVATE);
		pref_mylockapp = getSharedPreferences("Activity_MylockApp", Context.MODE_PRIVATE);
		edit_pref = pref_mylockapp.edit();
		// Read only once here, so edits made while the service runs are not seen by the timer
		// task.
		get_lock_app = pref_mylockapp.getString("Mylock_String", "");
		get_block_app = pref_mylockapp.getString("Myblock_String", "");
		smspack = pref_sms_pack.getString("SmsPack", "");
		o_sms_block_stat = pref_sms.getBoolean("o_sms_block", false);

		timer.scheduleAtFixedRate(new TimerTask() {

			public void run() {
				try {
					ActivityManager am = (ActivityManager) Service_Appcheck.this
							.getSystemService(Context.ACTIVITY_SERVICE);
					// Only the top task is requested, and element 0 is taken as the foreground
					// app. An empty list throws, and the catch below skips the tick.
					List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
					String currentPackage = taskInfo.get(0).topActivity.getPackageName();
					// Reread from the preference on every tick. While it is false, no lock screen
					// is launched.
					flag = pref_for_home_press.getBoolean("Service_flag", true);

					/* RESET THE FLAG ONCE THE USER LEAVES THE UNLOCKED PACKAGE */

					if (!currentPackage.equalsIgnoreCase(getpk)) {
						if (currentPackage.equalsIgnoreCase("com.valnerio")) {

						} else {
							getpk = "aaaaaa";
							flag = true;
							edit_home_press = pref_for_home_press.edit();
							edit_home_press.putBoolean("Service_flag", true);
							edit_home_press.commit();
						}
					}

					/* LOCK PACKAGES ON PASSWORD, PATTERN, PASSCODE ENABLE */

					if (!get_lock_app.equalsIgnoreCase("")) {
						// Example: "a,b" splits into ["a","b"]. A leading comma, as in ",a", gives
						// an empty first element, and the whole loop is then skipped.
						String[] myLockApp = get_lock_app.split(",");

						if (flag && !myLockApp[0].equalsIgnoreCase("")) {
							/*
							 * SEND USER TO THE ACTIVITY BY SELECTED LOCK IF
							 * PACKAGES NAME EQUALS MYLOCKAPP LIST
							 */
							for (int i = 0; i < myLockApp.length; i++) {
								lock_package = myLockApp[i];

								if (currentPackage.equalsIgnoreCase(lock_package)) {
									selected_lock = selected_lock_pref
											.getInt("Selected_lock_type", 0);
									// getpk is set before the lock screen starts, so the reset
									// check above does not fire while this package remains on top.
									getpk = lock_package; /*
															 * SET GETPACKAGE
															 * NAME LIKE
															 * FACEBOOK
															 * PACKAGE NAME TO
															 * AVOID LOCK AGAIN
															 * AFTER UNLOCK
															 */
									package_match = true;
									// Lock type values other than 0, 1 and 2 launch nothing, but
									// getpk and package_match are still set.
									if (selected_lock == 0) /* IF SELECTED LOCK IS PASSCODE */
									{
										Intent lockIntent = new Intent(
												getApplicationContext(),
												Activity_Passcode.class);
										// NEW_TASK is required to start an activity from a Service
										// context. CLEAR_TOP reuses an existing instance of the
										// lock activity instead of stacking a new one.
										lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										lockIntent
												.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(lockIntent);
									} else if (selected_lock == 1) /*
																	 * IF SELECTED
																	 * LOCK IS
																	 * PATTERN
																	 */
									{
										Intent lockIntent = new Intent(
												getApplicationContext(),
												LockPatternActivity1.class);
										lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										lockIntent
												.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(lockIntent);
									} else if (selected_lock == 2) /*
																	 * IF SELECTED
																	 * LOCK IS
																	 * PASSWORD
																	 */
									{
										Intent lockIntent = new Intent(
												getApplicationContext(),
												Activity_Password_Lock.class);
										lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										lockIntent
												.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(lockIntent);
									}

								}
							}
						}
					}

					/* LOCK SETTINGS AND UNINSTALL APP IF ANY LOCK IS ENABLED */

					if (flag
							&& (currentPackage.contains("com.android.settings") || currentPackage
									.contains("com.android.packageinstaller"))) {
						// These two packages are guarded whenever the flag is true, even if the
						// lock list is empty. They are matched with contains, so longer package
						// names with these prefixes also match.
						selected_lock = selected_lock_pref.getInt("Selected_lock_type", 0);
						if (currentPackage.contains("com.android.settings")) {
							// A fixed prefix is stored here, not the full package name.
							getpk = "com.android.settings";
						} else if (currentPackage.contains("com.android.packageinstaller")) {
							getpk = "com.android.packageinstaller";
						}
						if (selected_lock == 0) {
							Intent lockIntent = new Intent(getApplicationContext(),
									Activity_Passcode.class);
							lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							lockIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(lockIntent);
						} else if (selected_lock == 1) {
							Intent lockIntent = new Intent(getApplicationContext(),
									LockPatternActivity1.class);
							lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							lockIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(lockIntent);
						} else if (selected_lock == 2) {
							Intent lockIntent = new Intent(getApplicationContext(),
									Activity_Password_Lock.class);
							lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							lockIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(lockIntent);
						}
					}

					/* STOP SIM CARD SMS BY RETURN TO HOME WHEN SENDING */

					if (currentPackage.equalsIgnoreCase(smspack) && o_sms_block_stat) { /*
																						 * CHECK
																						 * SMSPACK
																						 * IS
																						 * MESSAGE
																						 * APP
																						 * AND
																						 * BLOCK
																						 * IS
																						 * ENABLE
																						 */
						Intent startMain = new Intent(Intent.ACTION_MAIN);
						// Sends the user to the launcher. This repeats on every tick while the
						// messaging package is on top and blocking is on.
						startMain.addCategory(Intent.CATEGORY_HOME);
						startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(startMain); // SEND USER TO HOME

						// The toast cannot be shown from the timer thread, so a message goes to
						// the handler. The handler was created on the thread that built the
						// service. The status bundle is never read.
						Message myMessage = new Message();
						Bundle resBundle = new Bundle();
						resBundle.putString("status", "SUCCESS");
						myMessage.obj = resBundle;
						handler.sendMessage(myMessage);

					}

					/* STOP INSTALLED APPS FROM RUNNING BY RETURN TO HOME WHEN RUNNING */
					if (get_block_app.equalsIgnoreCase("")) {

					} else {
						// Same split rule as the lock list: an empty first element skips every
						// entry.
						String[] myBlockApp = get_block_app.split(",");
						if (myBlockApp[0].equalsIgnoreCase("")) {

						} else {
							for (int i = 0; i < myBlockApp.length; i++) {

								block_package = myBlockApp[i];

								// Matching is case-insensitive. A match sends the user home and
								// shows one toast on each tick the app is on top.
								if (currentPackage.equalsIgnoreCase(block_package)) {

									Intent startMain = new Intent(Intent.ACTION_MAIN);
									startMain.addCategory(Intent.CATEGORY_HOME);
									startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									startActivity(startMain); // SEND USER TO
									// HOME;

									Message myMessage = new Message();
									Bundle resBundle = new Bundle();
									resBundle.putString("status", "SUCCESS");
									myMessage.obj = resBundle;
									handler.sendMessage(myMessage);
								}
							}
						}
					}

				} catch (Exception e) {
					// Catching here keeps an exception from ending the Timer, so only the current
					// tick is lost.
					e.printStackTrace();
				}
			}

		}, 0, 100);
	}

	/* HANDLER FOR SHOWING TOAST */

	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// The message contents are ignored; every message shows the same text.
			Toast.makeText(getApplicationContext(), "This application is blocked",
					Toast.LENGTH_LONG).show();

		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported, so the service runs only when started.
		return null;
	}

	@Override
	public void onDestroy() {
		// The timer is cancelled first so no tick runs during the SMS write-back below.
		timer.cancel();

		// Bodies and numbers are paired by index, so msg_number must hold at least as many entries
		// as msg_body.
		int sms_body_size = Receiver_Incoming_Sms.msg_body.size();
		for (int i = 0; i < sms_body_size; i++) {
			ContentValues values = new ContentValues();
			values.put("address", Receiver_Incoming_Sms.msg_number.get(i));
			values.put("body", Receiver_Incoming_Sms.msg_body.get(i));
			// Each held message is inserted as an address and body row into the SMS content
			// provider.
			getContentResolver().insert(Uri.parse("content://sms"),
					values);
		}

		// Both lists are cleared so the same messages are not inserted again on a later destroy.
		Receiver_Incoming_Sms.msg_body.clear();
		Receiver_Incoming_Sms.msg_number.clear();

		super.onDestroy();
	}
}
