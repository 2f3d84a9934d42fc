/*
 * Drives Activity_App_List through the tile on Activity_Settings and checks what back saves. The
 * lock and block package lists go to "Activity_MylockApp", one state per row to "app_list" and the
 * package order to "app_pk_list", all comma-separated. Reopening the list restores each row's
 * label from those saves.
 */
package com.fennezo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fennezo.Activity.Activity_App_List;
import com.fennezo.Activity.Activity_Settings;
import com.valnerio.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** The app list, its lock and block toggles and what it saves. */
@RunWith(RobolectricTestRunner.class)
public class AppListTest {
	final Application app = RuntimeEnvironment.getApplication();

	/**
	 * A MAIN/LAUNCHER filter makes the fake activity show up in a launcher query, with
	 * nonLocalizedLabel as its label.
	 */
	static void addLauncherApp(String pkg, String label) {
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		pm.addActivityIfNotPresent(main).nonLocalizedLabel = label;
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(main, filter);
	}

	@Before
	public void apps() throws Exception {
		// Of these five apps only alpha and Zeta become rows; the messaging, phone and settings
		// apps are left out, and "com.sms" is saved as "SmsPack".
		addLauncherApp("com.zeta", "Zeta");
		addLauncherApp("com.alpha", "alpha");
		addLauncherApp("com.sms", "Messaging");
		addLauncherApp("com.dialer", "Phone");
		addLauncherApp("com.android.settings", "Settings");
	}

	/** Opens the list from the settings tile and waits for its background loading. */
	ListView openList() throws Exception {
		// The settings help is saved as done before the settings screen is built.
		app.getSharedPreferences("Activity_Help_Setting", 0).edit().putBoolean("setting_help_done", true).commit();
		Activity settings = Robolectric.buildActivity(Activity_Settings.class).setup().get();
		settings.findViewById(R.id.frame_app_manage).performClick();
		// The list is built from the intent that the tile click actually started.
		Intent open = shadowOf(app).getNextStartedActivity();
		Activity list = Robolectric.buildActivity(Activity_App_List.class, open).setup().get();
		ListView view = (ListView) list.findViewById(R.id.listView1);
		// Polls up to 500 times at 10 ms, about five seconds, idling the main looper so results
		// posted by the background loading can set the adapter.
		for (int i = 0; i < 500 && view.getAdapter() == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		// The ListView is made to create its child views, which getChildAt needs; the row index
		// equals the child index because every row fits.
		shadowOf(view).populateItems();
		return view;
	}

	static String text(ListView list, int row, int id) {
		return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
	}

	@Test
	public void listsLauncherAppsByNameAndSavesTheToggledStates() throws Exception {
		ListView list = openList();
		assertEquals(2, list.getChildCount());
		assertEquals("alpha", text(list, 0, R.id.txt_app_name));
		assertEquals("Zeta", text(list, 1, R.id.txt_app_name));
		// "SmsPack" is already saved on load, before any tap.
		assertEquals("com.sms", app.getSharedPreferences("Activity_Applist", 0).getString("SmsPack", ""));

		list.getChildAt(0).findViewById(R.id.txt_lock_app).performClick();
		list.getChildAt(1).findViewById(R.id.txt_block_app).performClick();
		// A tap turns the label into its opposite: Lock becomes Unlock and Block becomes Unblock.
		assertEquals("Unlock", text(list, 0, R.id.txt_lock_app));
		assertEquals("Unblock", text(list, 1, R.id.txt_block_app));
		((Activity) list.getContext()).onBackPressed();

		SharedPreferences saved = app.getSharedPreferences("Activity_MylockApp", 0);
		assertEquals("com.alpha", saved.getString("Mylock_String", null));
		assertEquals("com.zeta", saved.getString("Myblock_String", null));
		// One state per row in list order: alpha is locked and Zeta is blocked.
		assertEquals("Lock,Block", app.getSharedPreferences("Activity_Applist", 0).getString("app_list", null));
		assertEquals("com.alpha,com.zeta",
				app.getSharedPreferences("Activity_AppPklist", 0).getString("app_pk_list", null));

		list = openList();
		assertEquals("Unlock", text(list, 0, R.id.txt_lock_app));
		// An untouched lock label reads " Lock ", with spaces.
		assertEquals(" Lock ", text(list, 1, R.id.txt_lock_app));
		assertEquals("Unblock", text(list, 1, R.id.txt_block_app));

		// An app installed since the save gets a row of its own; the saved states stay with theirs.
		addLauncherApp("com.beta", "beta");
		// beta sorts between alpha and Zeta, so Zeta moves to row 2 and keeps its saved block
		// state.
		list = openList();
		assertEquals("Unlock", text(list, 0, R.id.txt_lock_app));
		assertEquals(" Lock ", text(list, 1, R.id.txt_lock_app));
		assertEquals("Unblock", text(list, 2, R.id.txt_block_app));
		list.getChildAt(1).findViewById(R.id.txt_lock_app).performClick();
		((Activity) list.getContext()).onBackPressed();
		assertEquals("com.alpha,com.beta", saved.getString("Mylock_String", null));
		// beta's new lock state is saved in its row's place, in the middle of the list.
		assertEquals("Lock,Lock,Block", app.getSharedPreferences("Activity_Applist", 0).getString("app_list", null));
	}

	@Test
	public void secondTapUndoesAndBlockingMovesAnAppOffTheLockList() throws Exception {
		ListView list = openList();
		View lock = list.getChildAt(0).findViewById(R.id.txt_lock_app);
		View block = list.getChildAt(0).findViewById(R.id.txt_block_app);
		lock.performClick();
		lock.performClick();
		// A second tap undoes the first.
		assertEquals(" Lock ", text(list, 0, R.id.txt_lock_app));
		lock.performClick();
		block.performClick();
		// Blocking an app that is locked puts its lock label back to " Lock ".
		assertEquals(" Lock ", text(list, 0, R.id.txt_lock_app));
		((Activity) list.getContext()).onBackPressed();

		SharedPreferences saved = app.getSharedPreferences("Activity_MylockApp", 0);
		assertEquals("", saved.getString("Mylock_String", null));
		assertEquals("com.alpha", saved.getString("Myblock_String", null));
		// The untouched second row is saved as "abc".
		assertEquals("Block,abc", app.getSharedPreferences("Activity_Applist", 0).getString("app_list", null));
	}
}
