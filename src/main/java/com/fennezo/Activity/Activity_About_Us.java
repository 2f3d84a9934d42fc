/*
 * Shows an about screen. It fills a version label from an installed package's version name and
 * wires the website, social-network and email icons to intents. onCreate looks up every view
 * first, then reads the device model, OS release and version once into fields. The email listener
 * reads those fields when tapped, so the email body reports the values captured at creation.
 */
package com.fennezo.Activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnerio.R;

public class Activity_About_Us extends Activity{

	TextView txt_version_number,txt_app_website;
	/**
	 * Filled once in onCreate and read later by the email click listener.
	 */
	String version_no,device_name,android_os;
	ImageView img_facebook,img_tweet,img_email,img_google;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_about_us);
		
		txt_version_number = (TextView) findViewById(R.id.txt_version_number);
		txt_app_website = (TextView) findViewById(R.id.txt_website);
		img_facebook = (ImageView) findViewById(R.id.img_about_us_facebook);
		img_tweet = (ImageView) findViewById(R.id.img_about_us_twitter);
		img_email = (ImageView) findViewById(R.id.img_about_us_email);
		img_google = (ImageView) findViewById(R.id.img_about_us_google_plus);
		
			
			device_name = Build.MODEL;
			android_os = Build.VERSION.RELEASE;
			PackageInfo pinfo;
			try {
				// Looks up the version by a fixed package name rather than by getPackageName(). If
				// that lookup throws, the exception is only printed, the label keeps its layout
				// text and version_no stays null, so the email body then reads "Version number:
				// null".
				pinfo = getPackageManager().getPackageInfo("com.valnerio", 0);
				 version_no = String.valueOf(pinfo.versionName);
				txt_version_number.setText(version_no);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			  
		txt_app_website.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Each link tap sends an ACTION_VIEW intent with a fixed URL and leaves the choice
				// of app to the system.
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.sample-vendor.example"));
				startActivity(browserIntent);
			}
		});
		
		img_facebook.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/SampleVendor"));
				startActivity(browserIntent);
			}
		});
		
		img_google.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://plus.google.com/000000000000000000000/posts/p/pub"));
				startActivity(browserIntent);
			}
		});
		
		
		img_email.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// ACTION_SEND with type text/plain goes through a chooser. EXTRA_EMAIL must be a
				// String array, so the single support address is wrapped in one.
				Intent i = new Intent(Intent.ACTION_SEND);
		        i.setType("text/plain");
		        i.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@sample-vendor.example "});
		        i.putExtra(Intent.EXTRA_SUBJECT, "Friend Lock Free");
		        i.putExtra(Intent.EXTRA_TEXT   , "Version number: "+version_no+"\n"+"Device Name: "+device_name+
		        		"\n"+"Android Os: "+android_os);
		        try {
		            startActivity(Intent.createChooser(i, "Send Mail"));
		        } catch (ActivityNotFoundException ex) {
		            // If no app can take the chooser intent, a short toast is shown instead of
		            // letting ActivityNotFoundException end the activity.
		            Toast.makeText(Activity_About_Us.this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
		        }		                        
		        
			}
		});
		
		img_tweet.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.twitter.com/SampleVendor"));
				startActivity(browserIntent);
			}
		});
	}
}
