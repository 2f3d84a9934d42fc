/*
 * Shows two toggles that turn blocking on or off for incoming and outgoing SMS. The flags live
 * under i_sms_block and o_sms_block in the "Activity_Sms_Block" preferences. onCreate also scans
 * launchable activities and stores the package of the one labelled "Messaging" as SmsPack in the
 * "Activity_Applist" preferences. Each tap flips the in-memory flag, swaps the label and icon, and
 * commits the new value at once, so the stored state always matches the screen.
 */
package com.fennezo.Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valnerio.R;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.util.List;

public class Activity_Sms_Block extends Activity {
	
	TextView txt_block_incoming_sms;	
	TextView txt_block_outgoing_sms;	
	SharedPreferences pref_sms_block;
	SharedPreferences.Editor edit_sms_block;	
	Boolean i_block_stat;
	Boolean o_block_stat;
	SharedPreferences pref_sms_pack;
	SharedPreferences.Editor edit_sms_pack;
	String smspack;


	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_sms_block);
		// Opened by file name "Activity_Applist", so the SmsPack written here lands in that shared
		// file.
		pref_sms_pack = getSharedPreferences("Activity_Applist", MODE_PRIVATE);
		AdView adview =(AdView) findViewById(R.id.adView); 
		AdRequest re = new AdRequest();
		re.setGender(AdRequest.Gender.FEMALE);
		adview.loadAd(re);
		txt_block_incoming_sms = (TextView)findViewById(R.id.txt_sms_incoming_sms_block);
		
		txt_block_outgoing_sms = (TextView)findViewById(R.id.txt_sms_outgoing_sms_block);
		pref_sms_block = getSharedPreferences("Activity_Sms_Block", MODE_PRIVATE);
		edit_sms_block = pref_sms_block.edit();

		// Both default to false when nothing is stored yet; the labels change below only for a
		// true flag, so false leaves the layout's own text and icon.
		i_block_stat = pref_sms_block.getBoolean("i_sms_block", false);
		o_block_stat = pref_sms_block.getBoolean("o_sms_block", false);

		PackageManager packageManager = getPackageManager();
            
        Intent mainIntent = new Intent(Intent.ACTION_MAIN,null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		// MAIN plus LAUNCHER matches every launcher entry, and one package may appear more than
		// once.
		List<ResolveInfo> list = packageManager.queryIntentActivities(mainIntent, 0);
        // remember the package of the launcher app labelled "Messaging"
        for (ResolveInfo info:list)
        
	    {
        	
        	  // Labels and package names are compared ignoring case. If several entries are
        	  // labelled "Messaging", each commits in turn and the last one in the list wins; if
        	  // none is, SmsPack keeps its earlier value.
        	  if(info.activityInfo.applicationInfo.packageName.equalsIgnoreCase("com.valnerio") || info.activityInfo.applicationInfo.packageName.equalsIgnoreCase("com.friendlockpro") || info.activityInfo.applicationInfo.packageName.equalsIgnoreCase("com.android.settings") || info.activityInfo.loadLabel(packageManager).toString().equalsIgnoreCase("Messaging")|| info.activityInfo.loadLabel(packageManager).toString().equalsIgnoreCase("Phone")){
        		  if(info.activityInfo.loadLabel(packageManager).toString().equalsIgnoreCase("Messaging")){
			        	smspack = info.activityInfo.applicationInfo.packageName;
			        	edit_sms_pack = pref_sms_pack.edit();
			        	edit_sms_pack.putString("SmsPack", smspack);
			        	edit_sms_pack.commit();
        		  }
	        }
	     } 	
		
		
		
	
		
		
		// Restores the "Unblock" caption and icon for a flag that was saved as true.
		if(o_block_stat){
			txt_block_outgoing_sms.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.unblock), null, null);
			txt_block_outgoing_sms.setText("Unblock");
		}
		if(i_block_stat){
			txt_block_incoming_sms.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.unblock), null, null);
			txt_block_incoming_sms.setText("Unblock");
		}
		
		txt_block_incoming_sms.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				// "Unblock" is shown while blocking is on, as the action the next tap will take:
				// false becomes true and shows Unblock, true becomes false and shows Block.
				if(!i_block_stat){
					txt_block_incoming_sms.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.unblock), null, null);
					txt_block_incoming_sms.setText("Unblock");
					i_block_stat = true;
					edit_sms_block.putBoolean("i_sms_block", true);
					edit_sms_block.commit();
				}else{
					if(i_block_stat){
						
						txt_block_incoming_sms.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.block), null, null);
						txt_block_incoming_sms.setText("Block");
						i_block_stat = false;
						edit_sms_block.putBoolean("i_sms_block", false);
						edit_sms_block.commit();
					}
				}
				
			}
		});
		
		
		txt_block_outgoing_sms.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Same toggle as the incoming button, on the o_sms_block key.
				if(!o_block_stat){
					txt_block_outgoing_sms.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.unblock), null, null);
					txt_block_outgoing_sms.setText("Unblock");
					o_block_stat = true;
					edit_sms_block.putBoolean("o_sms_block", true);
					edit_sms_block.commit();
				}else if(o_block_stat){
					
						txt_block_outgoing_sms.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.block), null, null);
						txt_block_outgoing_sms.setText("Block");
						o_block_stat = false;
						edit_sms_block.putBoolean("o_sms_block", false);
						edit_sms_block.commit();
					}
				
				
			}
		});
		
		
		
		
	}
	public void onBackPressed() {
		o_block_stat = pref_sms_block.getBoolean("o_sms_block", false);
		super.onBackPressed();	
		
	}

	

}
