/*
 * Shows a numeric keypad lock screen that runs in one of two modes chosen by intent extras:
 * setting a new passcode (two entries that must match) or checking an entered passcode against the
 * stored one. Digit buttons append to the password buffer, which is mirrored into edt_password,
 * and the OK button reads that field. A successful check then either turns off friend mode and
 * stops Service_Appcheck, opens Activity_Security, or clears a flag in the Service_Appcheck
 * preferences, depending on which extra launched the screen. State is shared with other screens
 * only through SharedPreferences files.
 */
package com.fennezo.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnerio.R;
import com.fennezo.Service.Service_Appcheck;

public class Activity_Passcode extends Activity implements OnClickListener {
	EditText edt_password;
	ImageView btn_exit;
	Button btn_Ok;
	ImageView btn_delete;
	/**
	 * Digits typed so far; every keypad press and delete rewrites edt_password from this buffer,
	 * so the two stay equal.
	 */
	String password = "";
	Button btn_digit0, btn_digit1, btn_digit2, btn_digit3, btn_digit4,
			btn_digit5, btn_digit6, btn_digit7, btn_digit8, btn_digit9;
	ImageView passcode_header;
	/**
	 * True when launched to set a new passcode; it selects the setup branch of the OK handler and
	 * of onBackPressed.
	 */
	Boolean passcode_called = false;
	SharedPreferences pref_friend_mode;
	/**
	 * Setup stage: set to 1 when setup mode starts and raised to 2 after the first entry, so a
	 * value above 1 means the next OK press confirms.
	 */
	int count = 0;
	SharedPreferences service_stop_pref;
	SharedPreferences selected_lock_pref;
	Editor edit_service_stop;
	/**
	 * First passcode typed in setup mode, kept so the second entry can be compared with it.
	 */
	String str_set_password;
	SharedPreferences selected_passcode;
	/**
	 * Failed checks in this instance; it starts at zero every time the screen is created.
	 */
	int pass_try_count = 0;
	Editor edit_friend_mode, edit_passcode, edit_home_press;
	Boolean deactivate_called = false;
	Boolean security_called = false;
	Boolean service_stop_from_security = false;
	TextView txt_initial_passcode;
	SharedPreferences pref_for_home_press;

	@SuppressLint("WorldReadableFiles")
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_number_lock);

		// pref_friend_mode and selected_lock_pref both open the same "Activity_Home" file, so
		// friend_mode, Selected_lock_type and Passcode_set all live in one place.
		pref_friend_mode = getSharedPreferences("Activity_Home",
				Context.MODE_PRIVATE);
		selected_passcode = getSharedPreferences("Activity_Passcode",
				Context.MODE_PRIVATE);
		edit_friend_mode = pref_friend_mode.edit();
		edit_passcode = selected_passcode.edit();
		edt_password = (EditText) findViewById(R.id.edt_num_lock_number);
		service_stop_pref = getSharedPreferences("Activity_Security_Service",
				Context.MODE_PRIVATE);
		selected_lock_pref = getSharedPreferences("Activity_Home",
				Context.MODE_PRIVATE);
		// Read once at creation; the setup branch of the OK handler clears it after a passcode is
		// saved.
		service_stop_from_security = service_stop_pref.getBoolean(
				"Service_Stop_From_Security", false);
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edt_password.getWindowToken(), 0);
		txt_initial_passcode = (TextView) findViewById(R.id.TextView1);
		btn_exit = (ImageView) findViewById(R.id.btn_num_lock_exit);
		btn_Ok = (Button) findViewById(R.id.btn_num_lock_confirm);
		btn_delete = (ImageView) findViewById(R.id.btn_num_lock_delete);
		btn_digit0 = (Button) findViewById(R.id.btn_num_lock_digit0);
		btn_digit1 = (Button) findViewById(R.id.btn_num_lock_digit1);
		btn_digit2 = (Button) findViewById(R.id.btn_num_lock_digit2);
		btn_digit3 = (Button) findViewById(R.id.btn_num_lock_digit3);
		btn_digit4 = (Button) findViewById(R.id.btn_num_lock_digit4);
		btn_digit5 = (Button) findViewById(R.id.btn_num_lock_digit5);
		btn_digit6 = (Button) findViewById(R.id.btn_num_lock_digit6);
		btn_digit7 = (Button) findViewById(R.id.btn_num_lock_digit7);
		btn_digit8 = (Button) findViewById(R.id.btn_num_lock_digit8);
		btn_digit9 = (Button) findViewById(R.id.btn_num_lock_digit9);
		passcode_header = (ImageView) findViewById(R.id.img_app_setting);
		try {
			// Passcode_set is written as 1 only by a successful setup below, so the label changes
			// only after a passcode has been saved once.
			if (selected_lock_pref.getInt("Passcode_set", 0) == 1) {
				txt_initial_passcode.setText("Enter your Passcode");
			}
		} catch (Exception e) {

		}
		try {
			// Runs after the Passcode_set check, so when both apply this label wins.
			if (service_stop_from_security) {
				txt_initial_passcode.setText("Your Initial Passcode is 1111");
			}
		} catch (Exception e) {

		}
		btn_digit0.setOnClickListener(this);
		btn_digit1.setOnClickListener(this);
		btn_digit2.setOnClickListener(this);
		btn_digit3.setOnClickListener(this);
		btn_digit4.setOnClickListener(this);
		btn_digit5.setOnClickListener(this);
		btn_digit6.setOnClickListener(this);
		btn_digit7.setOnClickListener(this);
		btn_digit8.setOnClickListener(this);
		btn_digit9.setOnClickListener(this);
		passcode_header.setImageResource(R.drawable.enter_passcode);
		try {
			// With no extras, getExtras() returns null and the call throws; the empty catch leaves
			// the flag false, so a plain launch means check mode.
			security_called = getIntent().getExtras().getBoolean(
					"setting_called");
			passcode_header.setImageResource(R.drawable.enter_passcode);
		} catch (Exception e) {

		}
		try {
			deactivate_called = getIntent().getExtras().getBoolean(
					"deactivate_called");
			passcode_header.setImageResource(R.drawable.enter_passcode);
		} catch (Exception e) {

		}
		try {
			// deactivate_called is read again here, and if the first read threw, this one throws
			// too before reaching PasscodeCalled, so both stay false.
			deactivate_called = getIntent().getExtras().getBoolean(
					"deactivate_called");
			passcode_called = getIntent().getExtras()
					.getBoolean("PasscodeCalled");
			if (passcode_called) {
				edt_password.setHint("Enter A Passcode");
				passcode_header.setImageResource(R.drawable.set_passcode);
				btn_Ok.setBackgroundResource(R.drawable.save_passcode);
				// Starts the setup stage at 1 so the first OK press stores the entry instead of
				// confirming it.
				count = 1;
			}
		} catch (Exception e) {

		}

		btn_exit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		btn_delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					// On an empty buffer substring(0, -1) throws, and the catch leaves the buffer
					// and field unchanged.
					password = password.substring(0, password.length() - 1);
					edt_password.setText(password);
					edt_password.setSelection(password.length());
				} catch (Exception e) {

					e.printStackTrace();
				}
			}
		});

		btn_Ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					if (passcode_called) {
						// Setting a new passcode: first entry, then confirmation
						if (count > 1) {
							// The second entry must equal the first one kept in str_set_password;
							// on a mismatch the stage stays at 2, so the user can retry the
							// confirmation only.
							if (edt_password.getText().toString()
									.equalsIgnoreCase(str_set_password)) {
								Toast.makeText(Activity_Passcode.this,
										"Passcode set successfully",
										Toast.LENGTH_SHORT).show();
								passcode_called = false;
								// Saves the passcode, marks lock type 0 (the first choice in
								// Activity_Security's lock dialog) and Passcode_set, and clears
								// Service_Stop_From_Security, so the next launch shows the "Enter"
								// label.
								edit_passcode.putString("passcode",
										edt_password.getText().toString());
								edit_passcode.commit();
								selected_lock_pref.edit()
										.putInt("Selected_lock_type", 0).commit();
								selected_lock_pref.edit()
										.putInt("Passcode_set", 1).commit();
								edit_service_stop = service_stop_pref.edit();
								edit_service_stop.putBoolean(
										"Service_Stop_From_Security", false);
								edit_service_stop.commit();
								finish();
							} else {
								Toast.makeText(Activity_Passcode.this,
										"Passcode not matching",
										Toast.LENGTH_SHORT).show();
							}
						} else {
							// First press: for example, typing 1234 stores "1234", clears the
							// buffer and field, and moves count from 1 to 2, so the next press
							// goes to the confirmation branch.
							str_set_password = edt_password.getText()
									.toString();
							edt_password.setText("");
							edt_password.setHint("Re-Enter Passcode");
							password = "";
							btn_Ok.setBackgroundResource(R.drawable.confirm_passcode);
							count++;
						}
					} else {
						// Check mode compares the field with the passcode stored by setup, or with
						// the built-in default when none has been saved yet.
						String pass = selected_passcode.getString("passcode",
								"1111");
						if (edt_password.getText().toString()
								.equalsIgnoreCase(pass)) {

							if (deactivate_called) {
								// Deactivation turns off friend_mode, stops Service_Appcheck and
								// starts the widget's UpdateService before closing.
								edit_friend_mode.putBoolean("friend_mode", false);
								edit_friend_mode.commit();
								Intent startservice = new Intent(
										Activity_Passcode.this,
										Service_Appcheck.class);
								startservice
										.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								stopService(startservice);
								Intent startservice1 = new Intent(
										Activity_Passcode.this,
										Activity_AppWidget.UpdateService.class);
								startService(startservice1);

								Activity_Passcode.this.finish();
							} else if (security_called) {
								// Launched from settings: a correct passcode opens
								// Activity_Security, and this screen closes.
								Intent security_intent = new Intent(
										Activity_Passcode.this,
										Activity_Security.class);
								startActivity(security_intent);
								Activity_Passcode.this.finish();
							} else {

								// Plain unlock: clears Service_flag in the "Service_Appcheck"
								// preferences and then closes.
								pref_for_home_press = getSharedPreferences(
										"Service_Appcheck",
										Context.MODE_PRIVATE);
								edit_home_press = pref_for_home_press.edit();
								edit_home_press.putBoolean("Service_flag",
										false);
								edit_home_press.commit();

								Activity_Passcode.this.finish();
							}
						} else {
							pass_try_count++;
							Toast.makeText(Activity_Passcode.this,
									"Invalid Passcode", Toast.LENGTH_SHORT)
									.show();
							// After three failed attempts, fall back to the security question
							if (pass_try_count >= 3) {
								// The count is not reset, so every failed try from the third
								// onward starts the question screen again; starting it pauses this
								// screen, and onPause finishes it.
								Intent security_question_intent = new Intent(
										Activity_Passcode.this,
										Activity_Security_Question.class);
								security_question_intent.putExtra(
										"Call_to_stop", true);
								startActivityForResult(
										security_question_intent, 0);
							}
						}
					}

				} catch (Exception e) {

					e.printStackTrace();
				}

			}
		});
	}

	@Override
	public void onClick(View v) {
		// Handles the ten digit buttons only; each case appends its digit and moves the cursor to
		// the end.
		switch (v.getId()) {
		case R.id.btn_num_lock_digit1:
			password = password.concat("1");
			edt_password.setText(password);
			edt_password.setSelection(password.length());

			break;
		case R.id.btn_num_lock_digit2:

			password = password.concat("2");
			edt_password.setText(password);
			edt_password.setSelection(password.length());
			break;
		case R.id.btn_num_lock_digit3:

			password = password.concat("3");
			edt_password.setText(password);
			edt_password.setSelection(password.length());
			break;
		case R.id.btn_num_lock_digit4:

			password = password.concat("4");
			edt_password.setText(password);
			edt_password.setSelection(password.length());
			break;
		case R.id.btn_num_lock_digit5:

			password = password.concat("5");
			edt_password.setText(password);
			edt_password.setSelection(password.length());
			break;

		case R.id.btn_num_lock_digit6:

			password = password.concat("6");
			edt_password.setText(password);
			edt_password.setSelection(password.length());
			break;
		case R.id.btn_num_lock_digit7:

			password = password.concat("7");
			edt_password.setText(password);
			edt_password.setSelection(password.length());
			break;
		case R.id.btn_num_lock_digit8:

			password = password.concat("8");
			edt_password.setText(password);
			edt_password.setSelection(password.length());
			break;
		case R.id.btn_num_lock_digit9:

			password = password.concat("9");
			edt_password.setText(password);
			edt_password.setSelection(password.length());
			break;
		case R.id.btn_num_lock_digit0:

			password = password.concat("0");
			edt_password.setText(password);
			edt_password.setSelection(password.length());
			break;

		default:
			break;
		}

	}

	@Override
	protected void onPause() {
		// The lock screen never stays in the background: any pause, including opening another
		// screen, finishes it.
		finish();
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		try {
			// Setup mode and settings mode simply close; check mode also starts the home screen.
			// super.onBackPressed() then runs in every case.
			if (passcode_called) {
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
			// Reached only if a branch above throws; it falls back to starting the home screen.
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
		super.onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result from the security question closes this screen, whatever its code or data.
		finish();
		super.onActivityResult(requestCode, resultCode, data);
	}
}
