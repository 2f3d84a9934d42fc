/*
 * Shows the settings menu: choosing a lock type, opening the security question, the about page and
 * Activity_link_to_paid. The lock dialog preselects the stored Selected_lock_type and, on a
 * choice, starts the matching lock screen in setup mode with its own extra. The chosen screen
 * saves the new type only after a successful setup, so cancelling the setup leaves the stored type
 * unchanged.
 */
package com.fennezo.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.valnerio.R;
import com.fennezo.Pattern_Lock.LockPatternActivity;

public class Activity_Security extends Activity {
	Button btn_select_lock, btn_security_question, btn_about_us, btn_read_log;
	/**
	 * Dialog selection; it is refreshed from preferences each time the dialog opens, so it always
	 * starts at the stored type.
	 */
	int select_lock;
	SharedPreferences selected_lock_pref;
	

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_security);
		// The same "Activity_Home" file the lock screens write Selected_lock_type to.
		selected_lock_pref = getSharedPreferences("Activity_Home",Context.MODE_PRIVATE);
		btn_select_lock = (Button) findViewById(R.id.btn_security_select_lock);
		btn_security_question = (Button) findViewById(R.id.btn_security_security_question);
		btn_about_us = (Button) findViewById(R.id.btn_security_about_us);
		btn_read_log = (Button) findViewById(R.id.btn_security_read_log);

		btn_select_lock.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Positions 0, 1 and 2 match the Selected_lock_type values the lock screens save:
				// passcode writes 0 and password writes 2.
				final CharSequence[] items = {"Passcode Lock","Pattern Lock","Password Lock"};
				// Defaults to 0, so before any lock is set up, "Passcode Lock" is shown as
				// selected.
				select_lock = selected_lock_pref.getInt("Selected_lock_type", 0);
				AlertDialog.Builder builder = new AlertDialog.Builder(
						Activity_Security.this);
				builder.setTitle("Select a lock");
				builder.setSingleChoiceItems(items, select_lock,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int item) {
								select_lock = item;
							
								// Each choice starts its lock screen in setup mode through the
								// extra that screen checks (PasscodeCalled, PatternCalled,
								// PasswordCalled), then closes the dialog.
								if (item==0) {
									Intent lock_select_intent = new Intent(Activity_Security.this,Activity_Passcode.class);
									lock_select_intent.putExtra("PasscodeCalled", true);
									startActivity(lock_select_intent);
								    dialog.cancel();
									}
									else if(item == 1)
									{
										Intent lock_select_intent = new Intent(Activity_Security.this,LockPatternActivity.class);
										lock_select_intent.putExtra("PatternCalled", true);
										startActivity(lock_select_intent);
									    dialog.cancel();
									}else if(item == 2)
									{
										Intent lock_select_intent = new Intent(Activity_Security.this,Activity_Password_Lock.class);
										lock_select_intent.putExtra("PasswordCalled", true);
										startActivity(lock_select_intent);
									    dialog.cancel();
									}
							}

						});

				AlertDialog alert = builder.create();
				alert.show();
			}
		});

		btn_security_question.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent security_question_intent = new Intent(
						Activity_Security.this,
						Activity_Security_Question.class);
				// Started without extras, unlike the lock screens' retry path, which adds
				// Call_to_stop.
				startActivity(security_question_intent);
			}
		});
		btn_about_us.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent about_us_intent = new Intent(
						Activity_Security.this,
						Activity_About_Us.class);
				startActivity(about_us_intent);
			}
		});
		btn_read_log.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The read-log button opens Activity_link_to_paid rather than a log screen.
				Intent link_to_paid_intent = new Intent(
						Activity_Security.this,
						Activity_link_to_paid.class);
				startActivity(link_to_paid_intent);
			}
		});
	}

}
