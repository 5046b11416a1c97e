package com.pellevan.xnblackcam;

/**
 * Build settings. No billing exists in this build, so isPro stays false.
 */
public class Config {
	public static boolean isPro = false;
}
