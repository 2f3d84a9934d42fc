/*
 * Shows the device's launcher apps in a list with a saved per-app entry, and writes those entries
 * back when the user leaves with Back. onCreate reads two comma-joined strings from preferences on
 * a background task: the per-app entries go into app_pos and the package names into app_old_pk, in
 * the same order. A second task loads the launcher apps, then on the UI thread sorts them by name,
 * realigns app_pos to that sorted list by package name, and gives both lists to AppListAdapter
 * before LoadIconsTask fills in icons. onBackPressed joins app_pos and the package names back into
 * the two strings and also stores the adapter's lock_app and block_app lists.
 */
package com.fennezo.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;

import com.valnerio.R;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.zenberix.App_list.App;
import com.zenberix.App_list.AppListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Activity_App_List extends Activity {

	private static final boolean INCLUDE_SYSTEM_APPS = false;
	ListView lvApps;
	AppListAdapter mAdapter;
	List<App> mApps;
	SharedPreferences pref_app_list, pref_app_pk_list;
	SharedPreferences.Editor edit_app_list, edit_pk_list;
	/**
	 * One entry per app, matched by index to app_old_pk when read from preferences and to mApps
	 * once sorted.
	 */
	ArrayList<String> app_pos = new ArrayList<String>();
	/**
	 * Package names read from "app_pk_list"; splitting an empty stored string yields one empty
	 * element, so this list gets at least one entry.
	 */
	ArrayList<String> app_old_pk = new ArrayList<String>();
	String app_list, app_pk_list;
	String[] separate_app, appss;
	int app_pos_size;
	
	
	String pk_list;

	SharedPreferences pref_sms_pack;
	SharedPreferences.Editor edit_sms_pack;
	
	String smspack;
	SharedPreferences pref_mylockapp;
	SharedPreferences.Editor edit_pref;
	Intent action;
	String[] subStatus;
	

	Boolean submission = false;
	Integer unchecked = 0;
	int appCount = 0;
	/**
	 * Built up by appending in onBackPressed; starting empty lets the first entry go in without a
	 * leading comma.
	 */
	String mylockapp = "";
	String myblockapp = "";
	ProgressDialog save_data_pro ,pro;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_app_list);
		
		try 
		{
			pref_app_list = getSharedPreferences("Activity_Applist", MODE_PRIVATE);
			pref_app_pk_list = getSharedPreferences("Activity_AppPklist", MODE_PRIVATE);
			// Opens the same "Activity_Applist" file as pref_app_list, so the Messaging package
			// saved as "SmsPack" sits beside "app_list".
			pref_sms_pack = getSharedPreferences("Activity_Applist", MODE_PRIVATE);
			pref_mylockapp = getSharedPreferences("Activity_MylockApp", MODE_PRIVATE);
			edit_pref = pref_mylockapp.edit();
			app_list = pref_app_list.getString("app_list", "");
			lvApps = (ListView) findViewById(R.id.listView1);
	
			new AsyncTask<Void, Void, Void>() {
	
				@Override
				protected Void doInBackground(Void... params) {
					pk_list = pref_app_pk_list.getString("app_pk_list", "");
					// For a stored "com.a,com.b" this gives two names in saved order, and each
					// position points at the same position in app_pos.
					String myarr[] = pk_list.split(",");
	
					for (int p = 0; p < myarr.length; p++) {
						app_old_pk.add(myarr[p]);
					}
	
					// Guarded because splitting an empty string would put one empty entry into
					// app_pos.
					if (!app_list.equalsIgnoreCase("")) {
						separate_app = app_list.split(",");
	
						for (int i = 0; i < separate_app.length; i++) {
							app_pos.add(separate_app[i]);
	
						}
					}
				
					return null;
				}
	
			}.execute();
			
			
			
	
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected void onPreExecute() {
				// Shown on the UI thread before loading starts and cancelled in onPostExecute.
				pro = ProgressDialog.show(Activity_App_List.this, "", "Loading");

			}

			@Override
			protected Void doInBackground(Void... params) {
				
				// Runs off the UI thread, where the package-manager queries and label loads take
				// place.
				mApps = loadInstalledApps(INCLUDE_SYSTEM_APPS);
				
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {

				pro.cancel();

				// app_pos is rebuilt in place below, after the adapter has been constructed with
				// it.
				mAdapter = new AppListAdapter(Activity_App_List.this, app_pos,
						app_old_pk);
				app_pos_size = app_pos.size();

				// Saved entries are matched to the sorted apps by package name (app_old_pk), so an app
				// installed or removed since the save leaves the others' states in place. An app with
				// no saved entry, and every app before the first save, starts as "abc".
				Collections.sort(mApps, App.AppNameComparator);
				// Example: saved packages [b, a] with entries [x, y] and sorted apps [a, b, c]
				// give app_pos [y, x, "abc"], since a is found at index 1, b at 0 and c is absent.
				ArrayList<String> saved_pos = new ArrayList<String>(app_pos);
				app_pos.clear();
				for (App app : mApps) {
					int k = app_old_pk.indexOf(app.getPackageName());
					app_pos.add(k >= 0 && k < saved_pos.size() ? saved_pos.get(k) : "abc");
				}
				mAdapter.notifyDataSetChanged();
				mAdapter.setListItems(mApps);

				// Icons are loaded only after this point because LoadIconsTask passes them to
				// mAdapter.
				lvApps.setAdapter(mAdapter);
				// set icons
				new LoadIconsTask().execute(mApps.toArray(new App[] {}));
			}

			

		}.execute();

		AdView adview = (AdView) findViewById(R.id.adView);
		AdRequest re = new AdRequest();
		re.setGender(AdRequest.Gender.FEMALE);
		adview.loadAd(re);

	}

	/*
	 * Load all installed launcher apps from device and store them in a list
	 */
	
	private List<App> loadInstalledApps(boolean includeSysApps) {
		List<App> apps = new ArrayList<App>();

		PackageManager packageManager = getPackageManager();

		// Every activity answering MAIN with LAUNCHER is returned, so one package with two
		// launcher entries yields two App objects.
		Intent i = new Intent(Intent.ACTION_MAIN, null);
		i.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> availableActivities = packageManager.queryIntentActivities(i, 0);
		for (ResolveInfo ri : availableActivities) {

			// Excluded are the packages com.valnerio, com.friendlockpro and com.android.settings,
			// plus any entry labelled Messaging or Phone, ignoring case.
			if(!(ri.activityInfo.applicationInfo.packageName.equalsIgnoreCase("com.valnerio") 
				|| ri.activityInfo.applicationInfo.packageName.equalsIgnoreCase("com.friendlockpro") 
				|| ri.activityInfo.applicationInfo.packageName.equalsIgnoreCase("com.android.settings")
				|| (ri.activityInfo.loadLabel(packageManager).toString().equalsIgnoreCase("Messaging") ||ri.activityInfo.loadLabel(packageManager).toString().equalsIgnoreCase("Phone") ))){	
			
			
			App app = new App();
			app.setTitle(ri.activityInfo.loadLabel(packageManager).toString());
			app.setPackageName(ri.activityInfo.applicationInfo.packageName);

			CharSequence description = ri.activityInfo.applicationInfo.loadDescription(packageManager);
			// loadDescription can return null, which becomes an empty string.
			app.setDescription(description != null ? description.toString() : "");
			
			appCount++;
			apps.add(app);

		
			}else if(ri.activityInfo.loadLabel(packageManager).toString().equalsIgnoreCase("Messaging")){
				smspack = ri.activityInfo.applicationInfo.packageName;
				edit_sms_pack = pref_sms_pack.edit();
				edit_sms_pack.putString("SmsPack", smspack);			
				edit_sms_pack.commit();
			}
		}
	
		return apps;
	}

	/**
	 * Loads one icon per app in the background, keyed by package name, then redraws the list on
	 * the UI thread.
	 */
	private class LoadIconsTask extends AsyncTask<App, Void, Void> {
		protected Void doInBackground(App... apps) {
			Map<String, Drawable> icons = new HashMap<String, Drawable>();
			PackageManager manager = getApplicationContext().getPackageManager();

			for (App app : apps) {
				String pkgName = app.getPackageName();
				Drawable ico = null;
				Intent i;
				try {
					i = manager.getLaunchIntentForPackage(pkgName);

					if (i != null) {
						ico = manager.getActivityIcon(i);

					}
				} catch (PackageManager.NameNotFoundException e) {
				}

				// Apps with no launch intent, or whose lookup throws NameNotFoundException, still
				// get a map entry with a null icon.
				icons.put(app.getPackageName(), ico);
			}

			// The icon map is handed over from the background thread; the redraw waits for
			// onPostExecute.
			mAdapter.setIcons(icons);
			return null;
		}

		protected void onPostExecute(Void result) {
			mAdapter.notifyDataSetChanged();
		}
	}



	@Override
	public void onBackPressed() {

		app_list = "";
		app_pk_list = "";

		// Strings are rebuilt from scratch, one entry per loaded app; app_pos holds one for each.
		app_pos_size = mApps.size();
		try {
			
			// Example: with apps a and b holding entries x and y, app_list becomes "x,y" and
			// app_pk_list "a,b", the form that onCreate splits.
			for (int k = 0; k < app_pos_size; k++) 
			{
				App app = mApps.get(k);

				if (app_list.equalsIgnoreCase("")) 
				{
					app_list = app_pos.get(k);
				} 
				else 
				{
					app_list = app_list + "," + app_pos.get(k);
				}

				if (app_pk_list.equalsIgnoreCase("")) 
				{
					app_pk_list = app.getPackageName();
				} 
				else
				{
					app_pk_list = app_pk_list + "," + app.getPackageName();
				}

			}

			edit_pk_list = pref_app_pk_list.edit();
			edit_pk_list.putString("app_pk_list", app_pk_list);
			edit_pk_list.commit();

			edit_app_list = pref_app_list.edit();
			edit_app_list.putString("app_list", app_list);
			edit_app_list.commit();

			// Joins every entry of AppListAdapter.lock_app with commas; an empty list leaves
			// mylockapp as it was before it is stored.
			if (AppListAdapter.lock_app.size() != 0) 
			{
				for (int i = 0; i < AppListAdapter.lock_app.size(); i++) 
				{

					if (mylockapp.equalsIgnoreCase("")) 
					{
						mylockapp = AppListAdapter.lock_app.get(i);
					} 
					else
					{
						mylockapp = mylockapp + "," + AppListAdapter.lock_app.get(i);
						System.out.println(mylockapp);
					}
				}

			}
			edit_pref.putString("Mylock_String", mylockapp);
			edit_pref.commit();

			// Same joining for block_app, stored under "Myblock_String" in the same preference
			// file.
			if (AppListAdapter.block_app.size() != 0) 
			{
				for (int i = 0; i < AppListAdapter.block_app.size(); i++) 
				{
					if (myblockapp.equalsIgnoreCase("")) 
					{
						myblockapp = AppListAdapter.block_app.get(i);
					} 
					else 
					{
						myblockapp = myblockapp + "," + AppListAdapter.block_app.get(i);

					}
				}
			}
			edit_pref.putString("Myblock_String", myblockapp);
			edit_pref.commit();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Called only after the writes, which commit synchronously, so the values are stored
		// before the activity closes.
		super.onBackPressed();
	}
	
	

	
	
	
}
