/*
 * Shows the settings help screen and records it as seen by committing "setting_help_done" as true
 * in the "Activity_Help_Setting" preferences, when the layout is tapped or Back is pressed.
 */
package com.fennezo.Activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.valnerio.R;

public class Activity_Help_Setting extends Activity{
	RelativeLayout rel_setting;
	SharedPreferences pref_setting_help_done;
	SharedPreferences.Editor edit_setting_pref;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pref_setting_help_done = getSharedPreferences("Activity_Help_Setting", MODE_PRIVATE);
		setContentView(R.layout.layout_help_setting);
		
		rel_setting = (RelativeLayout) findViewById(R.id.rel_help_setting);
		// A tap anywhere on the full layout stores the flag and then closes the screen with
		// finish().
		rel_setting.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				edit_setting_pref = pref_setting_help_done.edit();
				edit_setting_pref.putBoolean("setting_help_done", true);
				edit_setting_pref.commit();
				finish();
				
			}
		});
		
	}
	
	@Override
	public void onBackPressed() {
		
			// Back commits the same flag as a tap; here the screen closes through
			// super.onBackPressed() rather than through finish().
			edit_setting_pref = pref_setting_help_done.edit();
			edit_setting_pref.putBoolean("setting_help_done", true);
			edit_setting_pref.commit();
			
			super.onBackPressed();
	}

}
