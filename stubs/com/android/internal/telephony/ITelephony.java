/*
 * Stand-in for the platform's hidden telephony interface, for the compiler only. At run time the
 * platform's own class is loaded in its place.
 */
package com.android.internal.telephony;

public interface ITelephony {

	/**
	 * Only endCall is declared; the platform's interface has many more methods.
	 */
	boolean endCall();
}
