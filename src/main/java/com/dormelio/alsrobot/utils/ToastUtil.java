package com.dormelio.alsrobot.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * One Toast is shared by all overloads and reused, so a new message replaces the shown text
 * instead of queuing another toast. It is built on the application context, so it keeps no screen.
 */
public class ToastUtil {
	/**
	 * Toast对象
	 */
	private static Toast toast;

	public static void showToast(Context context, String msg, int duration) {
		if (toast == null) {
			toast = Toast.makeText(context.getApplicationContext(), msg, duration);
		} else {
			toast.setText(msg);
			toast.setDuration(duration);
		}
		toast.show();
	}

	public static void showToast(Context context, String msg) {
		if (toast == null) {
			toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
		} else {
			toast.setText(msg);
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		toast.show();
	}

	public static void showToast(Context context, int msgId, int duration) {
		if (toast == null) {
			toast = Toast.makeText(context.getApplicationContext(), msgId, duration);
		} else {
			toast.setText(msgId);
			toast.setDuration(duration);
		}
		toast.show();
	}

	public static void showToast(Context context, int msgId) {
		if (toast == null) {
			toast = Toast.makeText(context.getApplicationContext(), msgId, Toast.LENGTH_SHORT);
		} else {
			toast.setText(msgId);
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		toast.show();
	}
}
