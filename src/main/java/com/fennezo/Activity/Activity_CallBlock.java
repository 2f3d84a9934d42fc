/*
 * Lets the user switch blocking of incoming and outgoing calls on and off, and keeps each choice
 * as a boolean in the "Activity_Call_Block" preferences. onCreate reads both flags, defaulting to
 * false, and sets each label and icon to match. Each click flips that button's in-memory flag,
 * swaps the label between "Block" and "Unblock" along with its icon, and commits the new value at
 * once.
 */
package com.fennezo.Activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valnerio.R;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

public class Activity_CallBlock extends Activity {
	TextView txt_block_incoming_call, txt_block_outgoing_call;
	SharedPreferences pref_call_block;
	SharedPreferences.Editor edit_call_block;
	/**
	 * Cached copies of the stored flags; the click handlers test and update these instead of
	 * rereading preferences.
	 */
	Boolean i_block_stat, o_block_stat;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_call_block);
		AdView adview = (AdView) findViewById(R.id.adView);
		AdRequest re = new AdRequest();
		re.setGender(AdRequest.Gender.FEMALE);
		adview.loadAd(re);

		txt_block_incoming_call = (TextView) findViewById(R.id.txt_call_incoming_call_block);
		txt_block_outgoing_call = (TextView) findViewById(R.id.txt_call_outgoing_call_block);

		pref_call_block = getSharedPreferences("Activity_Call_Block", MODE_PRIVATE);
		// A single editor is kept and reused for every commit from both buttons.
		edit_call_block = pref_call_block.edit();

		i_block_stat = pref_call_block.getBoolean("i_call_block", false);
		o_block_stat = pref_call_block.getBoolean("o_call_block", false);

		// Only a true flag changes the view here; with false the view keeps what the layout
		// defines.
		if (o_block_stat) {
			txt_block_outgoing_call.setCompoundDrawablesWithIntrinsicBounds(
					null,
					getResources().getDrawable(R.drawable.unblock),
					null, null);
			txt_block_outgoing_call.setText("Unblock");

		}
		if (i_block_stat) {
			txt_block_incoming_call
					.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(
						R.drawable.unblock),
						null, null);
			txt_block_incoming_call.setText("Unblock");
		}

		txt_block_incoming_call.setOnClickListener(new View.OnClickListener() 
		{

					@Override
					public void onClick(View arg0) {
						// When blocking turns on, the label becomes "Unblock", the action the next
						// tap will perform, and turning it off shows "Block" again.
						if (i_block_stat == false) 
						{
							txt_block_incoming_call.setCompoundDrawablesWithIntrinsicBounds(null, 
									getResources().getDrawable(R.drawable.unblock), null,
									null);
							txt_block_incoming_call.setText("Unblock");

							i_block_stat = true;
							edit_call_block.putBoolean("i_call_block", true);
							// commit writes synchronously, so the flag is stored before the
							// handler returns.
							edit_call_block.commit();
						} 
						else if (i_block_stat == true) 
						{
							txt_block_incoming_call
									.setCompoundDrawablesWithIntrinsicBounds(
											null, 
											getResources().getDrawable(R.drawable.block),
											null, null);
							txt_block_incoming_call.setText("Block");

							i_block_stat = false;
							edit_call_block.putBoolean("i_call_block", false);
							edit_call_block.commit();
						}
					}
				});

		txt_block_outgoing_call.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same toggle as the incoming handler, kept under the "o_call_block" key.
				if (o_block_stat == false) {
					txt_block_outgoing_call
							.setCompoundDrawablesWithIntrinsicBounds(null, 
									getResources().getDrawable(R.drawable.unblock),
									null, null);
					txt_block_outgoing_call.setText("Unblock");

					o_block_stat = true;
					edit_call_block.putBoolean("o_call_block", true);
					edit_call_block.commit();
				} else if (o_block_stat == true) {
					txt_block_outgoing_call
							.setCompoundDrawablesWithIntrinsicBounds(
									null,
									getResources().getDrawable(R.drawable.block),
									null, null);
					txt_block_outgoing_call.setText("Block");

					o_block_stat = false;
					edit_call_block.putBoolean("o_call_block", false);
					edit_call_block.commit();
				}
			}
		});

	}

}
