/*
 * Settings hub whose four tiles open the app list, security, SMS block and call block screens,
 * plus one options-menu entry. onCreate loads a banner ad and opens the settings help screen on
 * top until "setting_help_done" is true in "Activity_Help_Setting". The security tile sends the
 * user to question setup when SecurityQuestionCount is still 0. Otherwise it opens the lock screen
 * that matches Selected_lock_type, always passing setting_called=true.
 */
package com.fennezo.Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.valnerio.R;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.fennezo.Pattern_Lock.LockPatternActivity1;

public class Activity_Settings extends Activity {
	FrameLayout app_manage;
	FrameLayout security;
	FrameLayout sms_block;
	FrameLayout call_block;
	ImageView img_security;
	public static int select_lock = -1;
	int selected_lock;
	String[] lock={"PasscodeLock", "PatternLock", "PasswordLock"};
	SharedPreferences security_question_pref;
	int security_question_count;
	SharedPreferences selected_lock_pref;
	SharedPreferences pref_setting_help_done;
	Boolean click;
	

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_setting);
		AdView adview =(AdView) findViewById(R.id.adView); 
		AdRequest re = new AdRequest();
		re.setGender(AdRequest.Gender.FEMALE);
		adview.loadAd(re);
		app_manage = (FrameLayout)findViewById(R.id.frame_app_manage);
		security = (FrameLayout)findViewById(R.id.frame_security);
		sms_block = (FrameLayout)findViewById(R.id.frame_sms_block);
		call_block = (FrameLayout)findViewById(R.id.frame_call_block);
		security_question_pref = getSharedPreferences("Activity_Security", MODE_PRIVATE);
		selected_lock_pref = getSharedPreferences("Activity_Home", MODE_PRIVATE);
		pref_setting_help_done=getSharedPreferences("Activity_Help_Setting",MODE_PRIVATE);
		click=pref_setting_help_done.getBoolean("setting_help_done",false);
		// getBoolean with a false default never returns null here; nothing in this class sets the
		// flag, so help opens on every create until another screen stores true.
		if (click!=true){
			Intent i =new Intent(Activity_Settings.this,Activity_Help_Setting.class);
			startActivity(i);
				
			
		}
		
		app_manage.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				Intent applist_intent = new Intent(Activity_Settings.this, Activity_App_List.class);
        		startActivity(applist_intent);
			}
		});
		security.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				
				// Read on each click, so a question just saved in Activity_Security_Question is
				// seen on return without recreating this screen.
				security_question_count = security_question_pref.getInt("SecurityQuestionCount",0);
				if(security_question_count == 0 ){
					Intent security_question_intent = new Intent(Activity_Settings.this, Activity_Security_Question.class);
	        		startActivity(security_question_intent);
				}else{
					// Defaults to 0, the passcode screen; the security-question stop flow also
					// writes 0. A value outside 0–2 falls through every branch and opens nothing.
					selected_lock = selected_lock_pref.getInt("Selected_lock_type",0);
					
					if(selected_lock==0){
						Intent lock_intent = new Intent(Activity_Settings.this, Activity_Passcode.class);
						// Each lock screen gets setting_called=true, the only way its intent
						// differs from other launches.
						lock_intent.putExtra("setting_called", true);
						startActivity(lock_intent);
					}else if(selected_lock==1){
						Intent lock_intent = new Intent(Activity_Settings.this, LockPatternActivity1.class);
						lock_intent.putExtra("setting_called", true);
						startActivity(lock_intent);
					}else if(selected_lock==2){
						Intent lock_intent = new Intent(Activity_Settings.this, Activity_Password_Lock.class);
						lock_intent.putExtra("setting_called", true);
						startActivity(lock_intent);
					}
					
				}
			}
		});
		sms_block.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				Intent sms_block_intent = new Intent(Activity_Settings.this, Activity_Sms_Block.class);
        		startActivity(sms_block_intent); 
				
			}
		});
		
		call_block.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent call_block_intent = new Intent(Activity_Settings.this, Activity_CallBlock.class);
        		startActivity(call_block_intent); 
				
			}
		});
		
		
		
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		
		MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.layout_setting, menu);
		return true;
	}
	public boolean onOptionsItemSelected(MenuItem item) {

		 boolean result=true;
		switch (item.getItemId()) {
        // The item with id menu_read_log opens Activity_link_to_paid.
        case R.id.menu_read_log:{
         
            Intent link_to_paid_intent = new Intent(Activity_Settings.this,Activity_link_to_paid.class);
		    startActivity(link_to_paid_intent);
            break;
        }
		// Unhandled items go to the base class, and its result is returned instead of true.
		default: {
			 result= super.onOptionsItemSelected(item);
			 

		}
		}
		return result;
	}
	
	


}
