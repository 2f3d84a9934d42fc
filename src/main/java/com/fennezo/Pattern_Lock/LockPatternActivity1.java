/*
 * Unlocks by hashing each drawing with LockPatternActivity.patternSha1 and comparing the result
 * with the saved "pattern_sha1". On a match, the intent extras pick the action: deactivation comes
 * first, then opening Activity_Security, and otherwise clearing "Service_flag", which GuardTest
 * shows stops the guard from asking again for the app in front. The screen then finishes. Each
 * failure is counted, and from the third on every failure opens the security question, whose
 * result closes this screen.
 */
package com.fennezo.Pattern_Lock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.valnerio.R;
import com.fennezo.Activity.Activity_AppWidget;
import com.fennezo.Activity.Activity_Security;
import com.fennezo.Activity.Activity_Security_Question;
import com.fennezo.Service.Service_Appcheck;

import java.util.List;

/**
 * Unlocks with the saved pattern, for the same callers as the passcode screen: the guard service,
 * the settings ("setting_called") and turning friend mode off ("deactivate_called").
 */
public class LockPatternActivity1 extends Activity {
	TextView txt_info;
	LockPatternView lock_pattern;
	/**
	 * Read once in onCreate; both stay false when the guard starts this screen without extras.
	 */
	Boolean setting_called = false, deactivate_called = false;
	/**
	 * Never reset; it lives only as long as this activity instance.
	 */
	int pass_try_count = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_pattern_lock);
		txt_info = (TextView) findViewById(R.id.lpa_text_info);
		lock_pattern = (LockPatternView) findViewById(R.id.lpa_lockPattern);
		findViewById(R.id.lpa_layout_footer).setVisibility(View.GONE);
		txt_info.setText(R.string.msg_draw_pattern_to_unlock);
		setting_called = getIntent().getBooleanExtra("setting_called", false);
		deactivate_called = getIntent().getBooleanExtra("deactivate_called", false);

		lock_pattern.setOnPatternListener(new LockPatternView.OnPatternListener() {

			@Override
			public void onPatternDetected(List<Integer> pattern) {
				// Reread on every drawing; it is null when no pattern was ever saved, and then no
				// drawing can match.
				String saved_sha1 = getSharedPreferences(
						LockPatternActivity.class.getSimpleName(), Context.MODE_PRIVATE)
						.getString("pattern_sha1", null);
				// patternSha1 always returns a string, so a null saved hash simply compares
				// unequal and counts as a failure.
				if (LockPatternActivity.patternSha1(pattern).equals(saved_sha1)) {
					// If both extras are set, deactivation wins and setting_called is ignored.
					if (deactivate_called) {
						getSharedPreferences("Activity_Home", Context.MODE_PRIVATE).edit()
								.putBoolean("friend_mode", false).commit();
						// The friend-mode flag is committed before the guard service is stopped
						// and the widget's UpdateService is started.
						stopService(new Intent(LockPatternActivity1.this, Service_Appcheck.class));
						startService(new Intent(LockPatternActivity1.this,
								Activity_AppWidget.UpdateService.class));
					} else if (setting_called) {
						startActivity(new Intent(LockPatternActivity1.this, Activity_Security.class));
					} else {
						SharedPreferences pref_for_home_press = getSharedPreferences(
								"Service_Appcheck", Context.MODE_PRIVATE);
						// GuardTest shows the guard sets this flag back to true once another app
						// comes to the front, so the unlock lasts only while the unlocked app
						// stays in front.
						pref_for_home_press.edit().putBoolean("Service_flag", false).commit();
					}
					finish();
				} else {
					pass_try_count++;
					txt_info.setText(R.string.msg_try_again);
					lock_pattern.clearPattern();
					Toast.makeText(LockPatternActivity1.this, "Invalid Pattern",
							Toast.LENGTH_SHORT).show();
					// After three failed attempts, fall back to the security question
					if (pass_try_count >= 3) {
						// The test is >= rather than ==, so the fourth and later failures each
						// open another question screen.
						Intent security_question_intent = new Intent(LockPatternActivity1.this,
								Activity_Security_Question.class);
						security_question_intent.putExtra("Call_to_stop", true);
						startActivityForResult(security_question_intent, 0);
					}
				}
			}
		});
	}

	@Override
	protected void onPause() {
		// Finishing on every pause means this screen never stays behind in the back stack.
		finish();
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		// Unless the screen was opened from the settings, back first launches the home screen, so
		// the user lands there rather than in the task below.
		if (!setting_called) {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
		super.onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Whatever the question screen returns, this screen closes; the request code, result code
		// and data are not examined.
		finish();
		super.onActivityResult(requestCode, resultCode, data);
	}
}
