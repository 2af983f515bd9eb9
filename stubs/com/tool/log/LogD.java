/*
 * Stand-in for the maker's debug-log helper (com.tool.log.LogD) that NetPort logs through; no
 * registry serves it. Writes to android.util.Log under the tag "LogD".
 */
package com.tool.log;

public class LogD {
	public static void LOGD(String msg) {
		android.util.Log.d("LogD", msg);
	}
}
