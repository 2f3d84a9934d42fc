/*
 * Shows whether friend mode is on through the lock image and keeps that image current. onResume
 * registers for changes to the "Activity_Home" preferences and redraws at once, and onPause
 * unregisters, so a change made elsewhere, such as by the widget service the image click starts,
 * repaints the image only while this screen is visible. On each create, while "main_help_done" is
 * not saved as true, the help screen is opened on top.
 */
package com.fennezo.Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.valnerio.R;

/**
 * Start screen. The lock image shows whether friend mode is on and toggles it through the
 * widget's UpdateService1; the button opens the settings.
 */
public class Activity_Home extends Activity implements
		SharedPreferences.OnSharedPreferenceChangeListener {
	ImageView img_main_lock;
	Button btn_main_setting;
	SharedPreferences pref_friend_mode;
	SharedPreferences pref_main_help_done;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_home);
		img_main_lock = (ImageView) findViewById(R.id.img_main_lock);
		btn_main_setting = (Button) findViewById(R.id.btn_main_setting);
		// Other screens, services and receivers read "friend_mode" and "Selected_lock_type" from a
		// file opened under this same name, so renaming it here would split the state.
		pref_friend_mode = getSharedPreferences("Activity_Home", MODE_PRIVATE);
		pref_main_help_done = getSharedPreferences("Activity_Help_Main", MODE_PRIVATE);

		// The flag defaults to false, so the help screen opens on every create until
		// "main_help_done" is saved as true in that file.
		if (!pref_main_help_done.getBoolean("main_help_done", false)) {
			startActivity(new Intent(Activity_Home.this, Activity_Help_Main.class));
		}

		img_main_lock.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startService(new Intent(Activity_Home.this,
						Activity_AppWidget.UpdateService1.class));
			}
		});

		btn_main_setting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(Activity_Home.this, Activity_Settings.class));
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		pref_friend_mode.registerOnSharedPreferenceChangeListener(this);
		// Redraws here because changes made while paused were not delivered to the unregistered
		// listener.
		showFriendMode();
	}

	@Override
	protected void onPause() {
		pref_friend_mode.unregisterOnSharedPreferenceChangeListener(this);
		super.onPause();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		// Any key written to the file triggers a redraw, not only "friend_mode"; the redraw just
		// rereads the flag.
		showFriendMode();
	}

	private void showFriendMode() {
		// An unset flag counts as off and shows lock_1.
		img_main_lock.setImageResource(pref_friend_mode.getBoolean("friend_mode", false)
				? R.drawable.lock_2 : R.drawable.lock_1);
	}
}
