/*
 * Shows the main help screen and records it as seen by committing "main_help_done" as true in the
 * "Activity_Help_Main" preferences, whether the user taps the layout or presses Back.
 */
package com.fennezo.Activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.valnerio.R;

public class Activity_Help_Main extends Activity {
	RelativeLayout rel_help;
	SharedPreferences pref_main_help_done;
	SharedPreferences.Editor edit_main_pref;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		pref_main_help_done = getSharedPreferences("Activity_Help_Main", MODE_PRIVATE);

		setContentView(R.layout.layout_help_main);
		
		rel_help = (RelativeLayout) findViewById(R.id.rel_help_main);
		// A tap anywhere on the full layout stores the flag and closes the screen.
		rel_help.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				edit_main_pref = pref_main_help_done.edit();
				edit_main_pref.putBoolean("main_help_done", true);
				edit_main_pref.commit();
				finish();

			}
		});

	}

	@Override
	public void onBackPressed() {
		
			// The flag is committed before the activity closes, so leaving with Back counts the
			// same as tapping through.
			edit_main_pref = pref_main_help_done.edit();
			edit_main_pref.putBoolean("main_help_done", true);
			edit_main_pref.commit();
			finish();
			
			super.onBackPressed();
	}

}
