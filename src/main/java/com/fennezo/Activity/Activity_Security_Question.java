/*
 * Lets the user set a security question and answer the first time, edit them later, or answer them
 * to stop the app-check service. onCreate loads the stored pair from the "Activity_Security"
 * preferences and reads the optional "Call_to_stop" extra. The save button then branches on
 * SecurityQuestionCount first and on that flag second. A correct answer in stop mode stops
 * Service_Appcheck, resets friend mode, the lock type and the passcode, records the stop, and
 * starts the widget update service.
 */
package com.fennezo.Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.valnerio.R;
import com.fennezo.Service.Service_Appcheck;

public class Activity_Security_Question extends Activity {
	
	EditText edt_security_question,edt_security_answer;
	Button btn_save;
	
	SharedPreferences security_question_pref;
	SharedPreferences pref_security;
	SharedPreferences.Editor edit_security;
	SharedPreferences pref_friend_mode;
	SharedPreferences.Editor edit_friend_mode;
	SharedPreferences service_stop_pref;
	SharedPreferences selected_lock_pref;
	SharedPreferences.Editor edit_service_stop;
	/**
	 * Zero means no question has been saved yet. It is read again on every click, not cached from
	 * onCreate.
	 */
	int security_question_count;
	String str_question,str_answer;
	/**
	 * True only when the launching intent carries Call_to_stop=true; it switches the button to
	 * verification and makes Back do nothing.
	 */
	Boolean call_to_stop_service = false;
	SharedPreferences selected_passcode;
	SharedPreferences.Editor edit_passcode;
	 
	
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_security_question);
        pref_friend_mode = getSharedPreferences("Activity_Home", MODE_PRIVATE);
		edit_friend_mode = pref_friend_mode.edit();
		// security_question_pref and pref_security open the same "Activity_Security" file, so the
		// count and the question/answer pair are stored together.
		security_question_pref = getSharedPreferences("Activity_Security", MODE_PRIVATE);
		service_stop_pref = getSharedPreferences("Activity_Security_Service", MODE_PRIVATE);
		pref_security = getSharedPreferences("Activity_Security", MODE_PRIVATE);
		// Same "Activity_Home" file as pref_friend_mode; it holds both friend_mode and
		// Selected_lock_type.
		selected_lock_pref = getSharedPreferences("Activity_Home", MODE_PRIVATE);
		edit_security = pref_security.edit();
		selected_passcode = getSharedPreferences("Activity_Passcode", MODE_PRIVATE);
        edt_security_question = (EditText) findViewById(R.id.edt_security_question);
        edt_security_answer = (EditText) findViewById(R.id.edt_security_answer);
        btn_save = (Button) findViewById(R.id.btn_save);
        str_question = pref_security.getString("security_question", "");
        str_answer = pref_security.getString("security_answer", "");
       
        
        // The stored question is shown only as a hint, so the field's text stays empty unless the
        // user types; the stop-mode check also accepts the hint for this reason.
        if(!str_question.equalsIgnoreCase("")){
        	edt_security_question.setHint(str_question);
        }
        try{
        	// getExtras() is null when the intent has no extras; the resulting exception is
        	// swallowed and the flag stays false.
        	call_to_stop_service = getIntent().getExtras().getBoolean("Call_to_stop");
            if(call_to_stop_service){
            	btn_save.setText("Submit");
            	// In stop mode the question field can't be focused, so only the answer can be
            	// typed and the question matches through its hint.
            	edt_security_question.setBackgroundResource(android.R.color.transparent);
            	edt_security_question.setClickable(false);
            	edt_security_question.setFocusable(false);
            	
            }
        }catch(Exception e){
        	
        }
        
        
        
        btn_save.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				
				security_question_count = security_question_pref.getInt("SecurityQuestionCount",0);
				// First-time setup wins even when Call_to_stop is set, because there is nothing to
				// check against yet.
				if(security_question_count == 0){
				if(edt_security_answer.getText().toString().equalsIgnoreCase("") || edt_security_question.getText().toString().equalsIgnoreCase("")){
					Toast.makeText(Activity_Security_Question.this, "Please fill all the value", Toast.LENGTH_SHORT).show();
				}else{
					security_question_pref.edit().putInt("SecurityQuestionCount", 1).commit();
					str_question =  edt_security_question.getText().toString();
		        	str_answer =  edt_security_answer.getText().toString();
					edit_security.putString("security_question", str_question);
					edit_security.putString("security_answer", str_answer);
					edit_security.commit();
					// Continues to Activity_Security and finishes, so Back won't return to this
					// form.
					Intent start_security_intent = new Intent(Activity_Security_Question.this, Activity_Security.class);
					
					startActivity(start_security_intent);
					finish();
				}
				}else if(call_to_stop_service){
							// Both comparisons ignore case, so "Blue" matches a stored "blue"; the
							// question passes if either its typed text or its hint equals the
							// stored question.
							if(!edt_security_answer.getText().toString().equalsIgnoreCase(str_answer)||!(edt_security_question.getText().toString().equalsIgnoreCase(str_question)||edt_security_question.getHint().toString().equalsIgnoreCase(str_question))){
								Toast.makeText(Activity_Security_Question.this, "Please Enter the correct ans", Toast.LENGTH_SHORT).show();
							}else{
								
								   Intent stopservice = new Intent(Activity_Security_Question.this, Service_Appcheck.class);
									  stopService(stopservice);
								edit_friend_mode.putBoolean("friend_mode", false);
								edit_friend_mode.commit();
								// Lock type 0 is the value Activity_Settings routes to
								// Activity_Passcode, and the passcode is reset to "1111" to go
								// with it.
								selected_lock_pref.edit().putInt("Selected_lock_type", 0).commit();
								edit_passcode = selected_passcode.edit();
			        			edit_passcode.putString("passcode", "1111");
			        			edit_passcode.commit();
								edit_service_stop = service_stop_pref.edit();
								edit_service_stop.putBoolean("Service_Stop_From_Security", true);
								edit_service_stop.commit();
								// Started only after all the preference commits above, so it sees
								// the reset values.
								Intent startservice1 = new Intent(Activity_Security_Question.this,Activity_AppWidget.UpdateService.class);
    							startService(startservice1);
							finish();
							}
				}else{
					// Edit mode with a question already saved: both values are overwritten and the
					// count stays at 1.
					if(edt_security_answer.getText().toString().equalsIgnoreCase("") || edt_security_question.getText().toString().equalsIgnoreCase("")){
						Toast.makeText(Activity_Security_Question.this, "Please fill all the value", Toast.LENGTH_SHORT).show();
					}else{
						str_question =  edt_security_question.getText().toString();
			        	str_answer =  edt_security_answer.getText().toString();
						edit_security.putString("security_question", str_question);
						edit_security.putString("security_answer", str_answer);
						edit_security.commit();
						finish();
					}
				}
			}
		});
    }
    @Override
    public void onBackPressed() {
    	// In stop mode Back is ignored; a correct answer is the only path where this screen
    	// finishes itself.
    	if(!call_to_stop_service){
    		super.onBackPressed();
    	}
    }
}
