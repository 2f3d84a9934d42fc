/*
 * Provides a text password lock with the same three launch modes as the passcode screen, chosen by
 * intent extras: setting a password in two fields, deactivating friend mode, or checking before
 * settings or a plain unlock. The stored password is read once in onCreate, and the confirm
 * button's handler branches on the flags in a fixed order: setup, deactivate, settings, plain
 * unlock. Results go to the "Activity_password" and "Activity_Home" preference files, and the
 * screen finishes on pause, on back, or after any activity result.
 */
package com.fennezo.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.valnerio.R;
import com.fennezo.Service.Service_Appcheck;

public class Activity_Password_Lock extends Activity {
	EditText edt_enter_password, edt_re_enter_password;
	Button btn_confirm_pass;
	ImageView password_header;
	/**
	 * All flags default to false; when the intent has no extras each read below throws, the catch
	 * leaves them false, and the screen runs as a plain unlock.
	 */
	Boolean password_called = false, deactivate_called = false,
			setting_called = false;
	/**
	 * Both selected_lock_pref and pref_friend_mode open "Activity_Home"; pref_lock_password holds
	 * only lock_password.
	 */
	SharedPreferences pref_lock_password, pref_friend_mode;
	Editor edit_lock_password, edit_friend_mode, edit_home_press;
	String str_password;
	Boolean security_called = false;
	int pass_try_count = 0;
	SharedPreferences selected_lock_pref, pref_for_home_press;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_password_lock);
		pref_lock_password = getSharedPreferences("Activity_password",
				Context.MODE_PRIVATE);
		selected_lock_pref = getSharedPreferences("Activity_Home",
				Context.MODE_PRIVATE);
		edit_lock_password = pref_lock_password.edit();
		edt_enter_password = (EditText) findViewById(R.id.edt_password_enter_password);
		edt_re_enter_password = (EditText) findViewById(R.id.edt_password_reenter_password);
		btn_confirm_pass = (Button) findViewById(R.id.btn_password_savepassword);
		password_header = (ImageView) findViewById(R.id.img_app_setting);
		pref_friend_mode = getSharedPreferences("Activity_Home",
				Context.MODE_PRIVATE);
		edit_friend_mode = pref_friend_mode.edit();
		// Read once here, so a password saved by another instance is seen only when this screen is
		// created again.
		str_password = pref_lock_password.getString("lock_password", "1111");
		try {
			setting_called = getIntent().getExtras()
					.getBoolean("setting_called");
		} catch (Exception e) {

		}
		try {
			deactivate_called = getIntent().getExtras().getBoolean(
					"deactivate_called");
		} catch (Exception e) {

		}
		try {
			password_called = getIntent().getExtras().getBoolean(
					"PasswordCalled");
		} catch (Exception e) {

		}
		// Every mode except setup needs only one field, so the re-enter field is hidden and the
		// header and button switch to their "enter" images.
		if (!password_called) {
			password_header.setImageResource(R.drawable.enter_password);
			edt_re_enter_password.setVisibility(View.GONE);
			btn_confirm_pass.setBackgroundResource(R.drawable.confirm_password);
		}
		try {
			// Reads the same "setting_called" extra as setting_called, so the two flags always
			// match; security_called is used only by onBackPressed.
			security_called = getIntent().getExtras().getBoolean(
					"setting_called");
		} catch (Exception e) {

		}
		btn_confirm_pass.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (password_called) {

					// Setup accepts any two matching fields, empty ones included, and stores the
					// second field's text.
					if (edt_enter_password.getText().toString()
							.equalsIgnoreCase(
									edt_re_enter_password.getText().toString())) {
						edit_lock_password.putString("lock_password",
								edt_re_enter_password.getText().toString());
						edit_lock_password.commit();
						Toast.makeText(Activity_Password_Lock.this,
								"Password set successfully", Toast.LENGTH_SHORT)
								.show();
						// Value 2 matches the "Password Lock" position in Activity_Security's lock
						// dialog.
						selected_lock_pref.edit()
								.putInt("Selected_lock_type", 2).commit();
						finish();
					} else {
						Toast.makeText(Activity_Password_Lock.this,
								"Password not matching", Toast.LENGTH_SHORT)
								.show();
					}

				} else if (deactivate_called) {
					// Deactivation on a match turns off friend_mode, stops Service_Appcheck and
					// starts the widget's UpdateService.
					if (edt_enter_password.getText().toString()
							.equalsIgnoreCase(str_password)) {
						edit_friend_mode.putBoolean("friend_mode", false);
						edit_friend_mode.commit();
						Intent startservice = new Intent(
								Activity_Password_Lock.this,
								Service_Appcheck.class);
						startservice
								.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						stopService(startservice);
						Intent startservice1 = new Intent(
								Activity_Password_Lock.this,
								Activity_AppWidget.UpdateService.class);
						startService(startservice1);

						Activity_Password_Lock.this.finish();
					} else {

						pass_try_count++;
						Toast.makeText(Activity_Password_Lock.this,
								"Invalid Passcode", Toast.LENGTH_SHORT).show();
						// Unlike the plain-unlock branch, this one starts the question screen with
						// startActivity and finishes right away, so the retry count is lost.
						if (pass_try_count >= 3) {
							Intent security_question_intent = new Intent(
									Activity_Password_Lock.this,
									Activity_Security_Question.class);
							security_question_intent.putExtra("Call_to_stop",
									true);
							startActivity(security_question_intent);
							Activity_Password_Lock.this.finish();
						}
					}
				} else if (setting_called) {
					// A wrong password here is never counted, so this branch never leads to the
					// security question.
					if (edt_enter_password.getText().toString()
							.equalsIgnoreCase(str_password)) {
						Intent security_intent = new Intent(
								Activity_Password_Lock.this,
								Activity_Security.class);
						startActivity(security_intent);
						finish();

					} else {
						Toast.makeText(Activity_Password_Lock.this,
								"Password not matching", Toast.LENGTH_SHORT)
								.show();
					}
				} else {

					if (edt_enter_password.getText().toString()
							.equalsIgnoreCase(str_password)) {

						// Plain unlock clears Service_flag in the "Service_Appcheck" preferences
						// before closing.
						pref_for_home_press = getSharedPreferences(
								"Service_Appcheck",
								Context.MODE_PRIVATE);
						edit_home_press = pref_for_home_press.edit();
						edit_home_press.putBoolean("Service_flag", false);
						edit_home_press.commit();

						Activity_Password_Lock.this.finish();
					} else {
						pass_try_count++;
						// After three failed attempts, fall back to the security question
						if (pass_try_count >= 3) {
							Intent security_question_intent = new Intent(
									Activity_Password_Lock.this,
									Activity_Security_Question.class);
							security_question_intent.putExtra("Call_to_stop",
									true);
							// The result never reaches this screen in a useful way, because
							// starting the question pauses this screen and onPause finishes it.
							startActivityForResult(security_question_intent, 0);
						}
						Toast.makeText(Activity_Password_Lock.this,
								"Password not matching", Toast.LENGTH_SHORT)
								.show();
					}
				}
			}
		});
	}

	@Override
	protected void onPause() {
		// Any pause, such as going home or opening another screen, ends this screen.
		finish();
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		try {
			// Setup and settings modes just close; other modes start the home screen first, and
			// super.onBackPressed() runs in every case.
			if (password_called) {
				finish();
			} else {

				if (security_called) {
					finish();
				} else {
					Intent intent = new Intent(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_HOME);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
			}
		} catch (Exception ex) {
		}
		super.onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Closes regardless of the request or result code.
		finish();
		super.onActivityResult(requestCode, resultCode, data);
	}

}
