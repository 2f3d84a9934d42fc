/*
 * Small promo screen: the close icon finishes it, and the button opens a fixed web address with
 * ACTION_VIEW.
 */
package com.fennezo.Activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.valnerio.R;

public class Activity_link_to_paid extends Activity {
	ImageView img_close;
	Button btn_link_to_paid;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_link_to_paid);
		img_close = (ImageView)findViewById(R.id.img_close);
		btn_link_to_paid = (Button)findViewById(R.id.btn_link_to_paid);
		img_close.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				finish();
			}
		});
		btn_link_to_paid.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Any failure to start a viewer, such as no app that can handle the link, is
				// swallowed and the screen stays open.
				try{
					Intent browserIntent = new Intent(Intent.ACTION_VIEW,    Uri.parse("http://www.paidapp.example"));
				startActivity(browserIntent);
				}catch(Exception e){
					
				}
			}
		});
		
		
		
	}

}
