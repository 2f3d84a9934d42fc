/*
 * Runs a two-phase setup driven by confirming. In the first phase any pattern of at least 4 dots
 * is hashed into first_sha1 and enables the button. Pressing it switches to confirming, clears the
 * grid and disables the button again. In the second phase only a redraw whose hash equals
 * first_sha1 re-enables it, and pressing it then saves the hash and the lock type and finishes.
 * Only the hash is kept, never the cell list.
 */
package com.fennezo.Pattern_Lock;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.valnerio.R;

import java.security.MessageDigest;
import java.util.List;

/**
 * Sets the pattern lock: draw a pattern of at least 4 dots, continue, draw it again, confirm.
 * Its SHA-1 is saved under "pattern_sha1" and the pattern becomes the selected lock (type 1).
 */
public class LockPatternActivity extends Activity {
	TextView txt_info;
	LockPatternView lock_pattern;
	Button btn_cancel, btn_confirm;
	/**
	 * Each new valid drawing in the first phase overwrites this, so the last one before the button
	 * press is the pattern that has to be matched.
	 */
	String first_sha1;
	Boolean confirming = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_pattern_lock);
		txt_info = (TextView) findViewById(R.id.lpa_text_info);
		lock_pattern = (LockPatternView) findViewById(R.id.lpa_lockPattern);
		btn_cancel = (Button) findViewById(R.id.lpa_button_cancel);
		btn_confirm = (Button) findViewById(R.id.lpa_button_confirm);
		// Stays disabled until a valid pattern is recorded, so the first press can never move on
		// with first_sha1 still null.
		btn_confirm.setEnabled(false);

		lock_pattern.setOnPatternListener(new LockPatternView.OnPatternListener() {

			@Override
			public void onPatternDetected(List<Integer> pattern) {
				// Short patterns are rejected in both phases, and the button keeps whatever state
				// it had, so an earlier recorded pattern still counts.
				if (pattern.size() < 4) {
					txt_info.setText(R.string.msg_connect_4dots);
					lock_pattern.clearPattern();
				} else if (!confirming) {
					first_sha1 = patternSha1(pattern);
					txt_info.setText(R.string.msg_pattern_recorded);
					btn_confirm.setEnabled(true);
				} else if (patternSha1(pattern).equals(first_sha1)) {
					txt_info.setText(R.string.msg_your_new_unlock_pattern);
					btn_confirm.setEnabled(true);
				} else {
					txt_info.setText(R.string.msg_try_again);
					lock_pattern.clearPattern();
				}
			}
		});

		btn_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		btn_confirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!confirming) {
					confirming = true;
					txt_info.setText(R.string.msg_redraw_pattern_to_confirm);
					lock_pattern.clearPattern();
					btn_confirm.setText(R.string.cmd_confirm);
					btn_confirm.setEnabled(false);
				} else {
					// commit() writes synchronously, so the unlock screen and the guard see the
					// new hash and type as soon as this screen finishes; LockPatternActivity1
					// reads the hash from a file opened under this class's simple name.
					getSharedPreferences(LockPatternActivity.class.getSimpleName(),
							Context.MODE_PRIVATE).edit().putString("pattern_sha1", first_sha1)
							.commit();
					getSharedPreferences("Activity_Home", Context.MODE_PRIVATE).edit()
							.putInt("Selected_lock_type", 1).commit();
					Toast.makeText(LockPatternActivity.this, "Pattern set successfully",
							Toast.LENGTH_SHORT).show();
					finish();
				}
			}
		});
	}

	/** The SHA-1 of the pattern's cell numbers, one byte a cell, as lower-case hex. */
	static String patternSha1(List<Integer> pattern) {
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-1");
			for (int cell : pattern) {
				// Cells 0 to 8 fit in one byte each; for example, the pattern [0, 1, 2, 5] hashes
				// the four bytes 00 01 02 05, and the 20-byte digest becomes 40 hex characters.
				md.update((byte) cell);
			}
			StringBuilder hex = new StringBuilder();
			for (byte b : md.digest()) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			// getInstance throws only if SHA-1 is unavailable; the exception is wrapped as
			// unchecked so callers need no handler.
			throw new IllegalStateException(e);
		}
	}
}
