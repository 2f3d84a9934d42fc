/*
 * Holds the data for one row of the app list, with a shared comparator for sorting by label. The
 * description can be set but has no getter.
 */
package com.zenberix.App_list;

import java.util.Comparator;

/**
 * One launcher app in the list: its label, package name and description.
 */
public class App {

	private String mTitle;
	private String mPackageName;
	private String mDescription;

	/**
	 * Orders apps by their label, ignoring case.
	 */
	public static Comparator<App> AppNameComparator = new Comparator<App>() {

		@Override
		public int compare(App app1, App app2) {
			// Ignoring case puts "alpha" before "Zeta", as AppListTest expects; an app with a null
			// title makes this throw.
			return app1.getTitle().compareToIgnoreCase(app2.getTitle());
		}
	};

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public String getPackageName() {
		return mPackageName;
	}

	public void setPackageName(String packageName) {
		mPackageName = packageName;
	}

	public void setDescription(String description) {
		mDescription = description;
	}
}
