/*
 * Drives a one-image home-screen widget that shows and toggles friend mode, kept as the
 * "friend_mode" boolean in the "Activity_Home" preferences. onUpdate reads that flag, shows image
 * 0 when it is off and image 1 when it is on, and points the tap at UpdateService1. UpdateService1
 * either turns the mode on and starts Service_Appcheck and UpdateService, or, when the mode is
 * already on, opens the lock screen that "Selected_lock_type" names. UpdateService rereads the
 * flag and redraws every widget of this provider. The preferences and flag sit in static fields so
 * that the static buildUpdate and the nested services share them.
 */
package com.fennezo.Activity;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.valnerio.R;
import com.fennezo.Pattern_Lock.LockPatternActivity1;
import com.fennezo.Service.Service_Appcheck;

public class Activity_AppWidget extends AppWidgetProvider {

	PendingIntent configPendingIntent;
	/**
	 * Index 0 is the image for friend mode off, index 1 the image for on.
	 */
	private static final int[] IMAGES = {R.drawable.lock_1,R.drawable.lock_2};
	SharedPreferences pref_lock_widget;
	static SharedPreferences selected_lock_pref;
	SharedPreferences.Editor edit_lock_widget; 
	/**
	 * Static so the nested services and the static buildUpdate read the same values; each entry
	 * point reloads them from preferences before using them.
	 */
	static SharedPreferences pref_friend_mode;
	static SharedPreferences.Editor edit_friend_mode;
	static Boolean friend_mode;
	static int selected_lock;
	public static String ACTION_WIDGET_CONFIGURE = "ConfigureWidget"; 
	public static String ACTION_WIDGET_RECEIVER = "ActionReceiverWidget"; 

	@Override
	public void onUpdate(Context ctxt, AppWidgetManager mgr, int[] appWidgetIds) {

		pref_friend_mode = ctxt.getSharedPreferences("Activity_Home", Context.MODE_PRIVATE);
		selected_lock_pref = ctxt.getSharedPreferences("Activity_Home", Context.MODE_PRIVATE);
		edit_friend_mode = pref_friend_mode.edit();

		RemoteViews remoteViews = new RemoteViews(ctxt.getPackageName(), R.layout.layout_widget);
		friend_mode = pref_friend_mode.getBoolean("friend_mode", false);
		selected_lock = selected_lock_pref.getInt("Selected_lock_type", 0);

		Intent configIntent = new Intent(ctxt, UpdateService1.class);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for all widgets, so
		// every tap starts UpdateService1 with the same intent.
		configPendingIntent = PendingIntent.getService(ctxt, 0, configIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		remoteViews.setOnClickPendingIntent(R.id.ImageView1, configPendingIntent);

		// A missing key loads as false, so a fresh install shows image 0.
		if(friend_mode==false){
			remoteViews.setImageViewResource(R.id.ImageView1, IMAGES[0]);
		}else if(friend_mode==true){
			remoteViews.setImageViewResource(R.id.ImageView1, IMAGES[1]);
		}
		mgr.updateAppWidget(appWidgetIds, remoteViews);
	}

	/**
	 * Builds the view from the static friend_mode alone, so a caller must load friend_mode before
	 * calling.
	 */
	private static RemoteViews buildUpdate(Context ctxt, int[] appWidgetIds) {

		RemoteViews updateViews = new RemoteViews(ctxt.getPackageName(),R.layout.layout_widget);
		if(friend_mode==false){
			updateViews.setImageViewResource(R.id.ImageView1, IMAGES[0]);
		}else if(friend_mode==true){
			updateViews.setImageViewResource(R.id.ImageView1, IMAGES[1]);
		}
		return(updateViews);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Only delegates, so AppWidgetProvider still routes update broadcasts to onUpdate.
		super.onReceive(context, intent);
	}

	public static class UpdateService extends Service {

		@Override
		public void onStart(Intent intent, int startId) {
			pref_friend_mode = getSharedPreferences("Activity_Home", Context.MODE_PRIVATE);
			friend_mode = pref_friend_mode.getBoolean("friend_mode", false);

			AppWidgetManager gm = AppWidgetManager.getInstance(getApplicationContext());
			RemoteViews updateViews = new RemoteViews(getPackageName(),R.layout.layout_widget);
			// Redrawing by ComponentName reaches every widget of this provider, even when the
			// starting intent carries no widget ids.
			ComponentName thisWidget = new ComponentName(getApplicationContext(),Activity_AppWidget.class);
			int[] allWidgetIds = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);

			if(friend_mode==false){
				updateViews.setImageViewResource(R.id.ImageView1, IMAGES[0]);
			}else if(friend_mode==true){
				updateViews.setImageViewResource(R.id.ImageView1, IMAGES[1]);
			}
			gm.updateAppWidget(thisWidget,buildUpdate(getApplicationContext(), allWidgetIds));
			// Stops right after the single redraw; the service keeps no work between starts.
			stopSelf();
		}
		@Override
		public IBinder onBind(Intent arg0) {

			// Works only as a started service; binding returns null.
			return null;
		}

	}

	// Widget tap: turns friend mode on, or opens the selected lock screen to turn it off
	public static class UpdateService1 extends Service {

		@Override
		public void onStart(Intent intent, int startId) {

			pref_friend_mode = getSharedPreferences("Activity_Home", Context.MODE_PRIVATE);
			friend_mode = pref_friend_mode.getBoolean("friend_mode", false);
			selected_lock_pref = getSharedPreferences("Activity_Home", Context.MODE_PRIVATE);
			AppWidgetManager gm = AppWidgetManager.getInstance(getApplicationContext());
			RemoteViews updateViews = new RemoteViews(getPackageName(),R.layout.layout_widget);
			ComponentName thisWidget = new ComponentName(getApplicationContext(),Activity_AppWidget.class);
			int[] allWidgetIds = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);

			// The values 0, 1 and 2 choose the passcode, pattern and password screens below. Any
			// other value opens nothing, but the widget is still redrawn.
			selected_lock = selected_lock_pref.getInt("Selected_lock_type", 0 );
			
			if(friend_mode==false){
				edit_friend_mode = pref_friend_mode.edit();
				edit_friend_mode.putBoolean("friend_mode",true);
				// commit writes synchronously, so UpdateService, started just below, already reads
				// true when it reloads the flag.
				edit_friend_mode.commit();
				
				Intent startservice = new Intent(getApplicationContext(), Service_Appcheck.class);
				startService(startservice);
				
				Intent startservice1 = new Intent(getApplicationContext(), UpdateService.class);
				startService(startservice1);
				
			}else if(friend_mode==true){
				if(selected_lock==0){
					final Intent lockIntent = new Intent(getApplicationContext(),Activity_Passcode.class);
					lockIntent.putExtra("deactivate_called", true);
					// NEW_TASK is needed to start an activity from a service context. CLEAR_TOP
					// closes any activities above an existing instance of that screen in its task.
					lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					lockIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(lockIntent);
				}else if(selected_lock==1){
					final Intent lockIntent = new Intent(getApplicationContext(),LockPatternActivity1.class);
					lockIntent.putExtra("deactivate_called", true);
					lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					lockIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(lockIntent);
				}else if(selected_lock==2){
					final Intent lockIntent = new Intent(getApplicationContext(),Activity_Password_Lock.class);
					lockIntent.putExtra("deactivate_called", true);
					lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					lockIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(lockIntent);
				}
			}
			// friend_mode still holds the value read when this service started. After turning the
			// mode on, this redraw shows the off image until UpdateService redraws with the stored
			// true.
			gm.updateAppWidget(thisWidget,buildUpdate(getApplicationContext(), allWidgetIds));
			stopSelf();
		}

		@Override
		public IBinder onBind(Intent arg0) {
			return null;
		}
	}
}
