/*
 * Stand-in for the ad SDK's request (the real SDK is not served). No ad is ever requested, so
 * the targeting that callers set is dropped.
 */
package com.google.ads;

public class AdRequest {

	/**
	 * Only FEMALE is declared; the SDK's Gender enum also has MALE and UNKNOWN.
	 */
	public enum Gender { FEMALE }

	public void setGender(Gender gender) {
	}
}
