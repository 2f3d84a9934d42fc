/*
 * Backs a list of installed apps in which each row offers a lock toggle and a block toggle. The
 * constructor takes a per-row state list and a package list. It also reloads the static lock_app
 * and block_app package lists from the comma-separated "Mylock_String" and "Myblock_String"
 * preferences. setListItems must supply the App list before the list view asks for a count,
 * because getCount reads that list directly. Each row's buttons then edit both the row's state
 * string in app_pos and the shared static package lists, which outlive the adapter.
 */
package com.zenberix.App_list;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnerio.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AppListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<App> mApps;
	/**
	 * Icons keyed by package name, set separately through setIcons; the map may be null.
	 */
	private Map<String, Drawable> mIcons;
	Context c;
	private Drawable mStdImg = null;
	int myvalue;
	SharedPreferences pref_mylockapp;
	// Per-row state: "Ok", "Lock", "Block", "Unlock", "Unblock" or "abc" (neither)
	ArrayList<String> app_pos = new ArrayList<String>();
	ArrayList<String> app_old_package = new ArrayList<String>();
	/**
	 * Public and static, so the lists outlive any adapter; each new adapter clears and refills
	 * them from preferences.
	 */
	public static ArrayList<String> block_app=new ArrayList<String>();
	public static ArrayList<String> lock_app=new ArrayList<String>();
	String str_block_app_pref,str_lock_app_pref;
	String sp_str_lock_app_pref[],sp_str_block_app_pref[];

	public AppListAdapter(Context context,ArrayList<String> value,ArrayList<String> app_pk) {
		
		app_pos=value;
		c = context;
		app_old_package=app_pk;
		// Clearing first keeps entries from an earlier adapter from piling up with the reloaded
		// ones.
		block_app.clear();
		lock_app.clear();
		mInflater = LayoutInflater.from(context);
		mStdImg = context.getResources().getDrawable(R.drawable.ic_launcher);
		
		pref_mylockapp = c.getSharedPreferences("Activity_MylockApp", Context.MODE_PRIVATE);
		str_block_app_pref = pref_mylockapp.getString("Myblock_String","");
		str_lock_app_pref= pref_mylockapp.getString("Mylock_String","");
		
		Log.e("In app list adapter", "Block"+str_block_app_pref);
		Log.e("In app list adapter", "lock"+str_lock_app_pref);
		
		// Stored values are package names joined by commas; for example, "a.b,c.d" splits into two
		// entries.
		sp_str_lock_app_pref = str_lock_app_pref.split(",");
		sp_str_block_app_pref= str_block_app_pref.split(",");
		
		
		for(int i=0;i<sp_str_block_app_pref.length;i++){
			AppListAdapter.block_app.add(sp_str_block_app_pref[i]);
		}
		for(int i=0;i<sp_str_lock_app_pref.length;i++){
			AppListAdapter.lock_app.add(sp_str_lock_app_pref[i]);
		}
	}

	@Override
	public int getCount() {
		return mApps.size();
	}

	@Override
	public Object getItem(int arg0) {
		return mApps.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View rowView;
		// A fresh row is inflated on every call and convertView is not reused, so each row's look
		// comes only from app_pos below.
		rowView = mInflater.inflate(R.layout.layout_app_list_adapter, null);
		final TextView tvOk  = (TextView) rowView.findViewById(R.id.txt_app_name);
		final TextView btn_lock_app  = (TextView) rowView.findViewById(R.id.txt_lock_app);
		final TextView btn_block_app  = (TextView) rowView.findViewById(R.id.txt_block_app);
		App entry = mApps.get(position);
		
		final AppViewHolder viewHolder = new AppViewHolder();

		viewHolder.mIcon = (ImageView) rowView.findViewById(R.id.img_app_icon);
		// myvalue ends up as the larger of the two list sizes.
		if(mApps.size()<app_old_package.size()){
			myvalue = app_old_package.size();
		}else if(mApps.size()>app_old_package.size()){
			myvalue = mApps.size();
		}else {
			myvalue = mApps.size();
		}
		
		// A position past the end of app_pos throws here and is caught, which leaves the row with
		// its layout defaults.
		try {
			// The button label shows the action a tap would take, so a locked row reads "Unlock"
			// and a blocked row reads "Unblock".
			if(app_pos.get(position).equals("Ok")){
				tvOk.setClickable(false);
				btn_lock_app.setClickable(true);
				btn_block_app.setClickable(true);
				tvOk.setBackgroundColor(Color.GREEN);
			}if(app_pos.get(position).equals("Lock")){
				tvOk.setClickable(false);
				btn_lock_app.setClickable(true);
				btn_block_app.setClickable(true);
				btn_lock_app.setCompoundDrawablesWithIntrinsicBounds(null,rowView.getResources().
						getDrawable(R.drawable.unlock), null, null);
				btn_lock_app.setText("Unlock");
			}if(app_pos.get(position).equals("Block")){
				tvOk.setClickable(false);
				btn_lock_app.setClickable(true);
				btn_block_app.setClickable(true);
				btn_block_app.setCompoundDrawablesWithIntrinsicBounds(null,rowView.getResources().
						getDrawable(R.drawable.unblock), null, null);
				btn_block_app.setText("Unblock");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		

		btn_lock_app.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				btn_lock_app.setClickable(true);
				btn_block_app.setClickable(true);
				btn_block_app.setCompoundDrawablesWithIntrinsicBounds(null,v.getResources().
						getDrawable(R.drawable.block), null, null);
				btn_block_app.setText(" Block ");
				// Before toggling, the tapped package is removed from both lists, matching without
				// regard to case, so locking also undoes a block on the same package.
				for(int b_app=0;b_app<lock_app.size();b_app++){
					try {
						if(lock_app.get(b_app).equalsIgnoreCase(mApps.get(position).getPackageName())){
							lock_app.remove(b_app);
						}
					} catch (Exception e) {
					}
				}
				
				for(int b_app=0;b_app<block_app.size();b_app++){
					try {
						if(block_app.get(b_app).equalsIgnoreCase(mApps.get(position).getPackageName())){
							block_app.remove(b_app);
						}
					} catch (Exception e) {
					}
				}
				
				// The state steps through a cycle. From "Ok", the else branch shows "Unlock", and
				// the next step sets "Lock" and adds the package. A second tap sees "Lock", shows
				// " Lock ", sets "Unlock", and the package stays removed. A third tap sees
				// "Unlock" and sets "abc", which the next step turns back into "Lock".
				try {
					if(app_pos.get(position).equalsIgnoreCase("Unlock")){
						btn_lock_app.setCompoundDrawablesWithIntrinsicBounds(null,v.getResources().
								getDrawable(R.drawable.unlock), null, null);
						btn_lock_app.setText("Unlock");
						app_pos.set(position,"abc");
					}else if(app_pos.get(position).equalsIgnoreCase("Lock")){
						btn_lock_app.setCompoundDrawablesWithIntrinsicBounds(null,v.getResources().
								getDrawable(R.drawable.lock), null, null);
						btn_lock_app.setText(" Lock ");
						app_pos.set(position,"Unlock");
					}else{
						btn_lock_app.setCompoundDrawablesWithIntrinsicBounds(null,v.getResources().
								getDrawable(R.drawable.unlock), null, null);
						btn_lock_app.setText("Unlock");
					}
				} catch (Exception e1) {
				}
				
				// Every state except "Lock" and "Unlock" marks the row locked and records its
				// package. When the position is past the end of app_pos, "Lock" is appended to the
				// list instead and no package is added.
				try {
					if( app_pos.get(position).equalsIgnoreCase("Block") || app_pos.get(position).equalsIgnoreCase("abc")
							||app_pos.get(position).equalsIgnoreCase("Ok")||app_pos.get(position).equalsIgnoreCase("Unblock")){
						app_pos.set(position,"Lock");
						lock_app.add(mApps.get(position).getPackageName());
					}
				} catch (Exception e) {
					app_pos.add("Lock");
					e.printStackTrace();
				}
			}
		});
		
		btn_block_app.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Mirrors the lock handler with the two lists' roles swapped. It also resets the
				// lock button to " Lock " and makes the name text clickable.
				tvOk.setClickable(true);
				btn_lock_app.setClickable(true);
				btn_block_app.setClickable(true);
				btn_lock_app.setCompoundDrawablesWithIntrinsicBounds(null,v.getResources().
						getDrawable(R.drawable.lock), null, null);
				btn_lock_app.setText(" Lock ");
				
				for(int b_app=0;b_app<block_app.size();b_app++){
					try {
						if(block_app.get(b_app).equalsIgnoreCase(mApps.get(position).getPackageName())){
							block_app.remove(b_app);
						}
					} catch (Exception e) {
					}
				}
				
				for(int b_app=0;b_app<lock_app.size();b_app++){
					try {
						if(lock_app.get(b_app).equalsIgnoreCase(mApps.get(position).getPackageName())){
							lock_app.remove(b_app);
						}
					} catch (Exception e) {
					}
				}
				
				try {
					// Follows the same cycle as locking: "Block" becomes "Unblock" with the
					// package left removed, and "Unblock" becomes "abc" and then "Block" again
					// with the package re-added.
					if(app_pos.get(position).equalsIgnoreCase("Unblock")){
						btn_block_app.setCompoundDrawablesWithIntrinsicBounds(null,v.getResources().
								getDrawable(R.drawable.unblock), null, null);
						btn_block_app.setText("Unblock");
						app_pos.set(position,"abc");
					}else if(app_pos.get(position).equalsIgnoreCase("Block")){
						btn_block_app.setCompoundDrawablesWithIntrinsicBounds(null,v.getResources().
								getDrawable(R.drawable.block), null, null);
						btn_block_app.setText(" Block ");
						app_pos.set(position,"Unblock");
					}else{
						btn_block_app.setCompoundDrawablesWithIntrinsicBounds(null,v.getResources().
								getDrawable(R.drawable.unblock), null, null);
						btn_block_app.setText("Unblock");
					}
				} catch (Exception e1) {
				}
				try {
					if( (app_pos.get(position).equalsIgnoreCase("Lock")) || (app_pos.get(position).equalsIgnoreCase("abc")
							||app_pos.get(position).equalsIgnoreCase("Ok")||app_pos.get(position).equalsIgnoreCase("Unlock"))){
						app_pos.set(position,"Block");
						block_app.add(mApps.get(position).getPackageName());
					}
				} catch (Exception e) {
					app_pos.add("Block");
				}
				
			}
		});

		// Falls back to the launcher icon when no icon map is set or the map has no entry for this
		// package.
		tvOk.setText(entry.getTitle());
		if (mIcons != null && mIcons.get(entry.getPackageName()) != null) {
			viewHolder.setIcon(mIcons.get(entry.getPackageName()));
		} else {
			viewHolder.setIcon(mStdImg);
		}

		return rowView;
	}

	public void setListItems(List<App> apps) {
		mApps = apps;
	}

	/**
	 * Holds row views for setting the icon; getView fills in only mIcon.
	 */
	public class AppViewHolder {
		private TextView txt_app_name;
		private ImageView mIcon;

		public void setTitle(String title) {
			txt_app_name.setText(title);
		}

		public void setIcon(Drawable img) {
			// A null drawable leaves the current image unchanged.
			if (img != null)
				mIcon.setImageDrawable(img);
		}
	}

	/**
	 * Only stores the map; rows already shown keep their icons until getView runs for them again.
	 */
	public void setIcons(Map<String, Drawable> icons) {
		mIcons = icons;
	}

	public Map<String, Drawable> getIcons() {
		return mIcons;
	}
}
