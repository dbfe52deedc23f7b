/*
 * Shows short or long toasts through one static Toast that is created on the first call and then
 * reused by changing its duration and text. oldMsg and oldTime record the last text and show time,
 * and a repeat of the same text is shown again only if the clock has moved on by at least one
 * millisecond. The first call stores no oldMsg, so the call after it always takes the setText
 * path.
 */
package com.fenvolin.metronome.util;

import android.widget.Toast;

import com.fenvolin.metronome.app.MyApp;

public class ToastUtil {
	private static Toast toast = null ;
	private static String oldMsg;
	private static long oldTime ;

	public static void showMsg(String msg) {
		if (toast == null) {
			toast = Toast.makeText(MyApp.getContext(), msg, Toast.LENGTH_SHORT);
			toast.show();
			oldTime = System.currentTimeMillis();
		} else {
			toast.setDuration(Toast.LENGTH_SHORT);
			long currentTime = System.currentTimeMillis();
			if (msg.equals(oldMsg)) {
				if ((currentTime - oldTime) > 0 ) {
					toast.show();
				}
			} else {
				oldMsg = msg;
				toast.setText(msg);
				toast.show();
			}
			oldTime = currentTime;
		}
	}

	/**
	 * @param msg
	 *            显示长时间

	 */
	public static void showLongMsg(String msg) {
		if (toast == null) {
			toast = Toast.makeText(MyApp.getContext(), msg, Toast.LENGTH_LONG);
			toast.show();
			oldTime = System.currentTimeMillis();
		} else {
			toast.setDuration(Toast.LENGTH_LONG);
			long currentTime = System.currentTimeMillis();
			if (msg.equals(oldMsg)) {
				if ((currentTime - oldTime) > 0) {
					toast.show();
				}
			} else {
				oldMsg = msg;
				toast.setText(msg);
				toast.show();
			}
			oldTime = currentTime;
		}
	}

	public static void showMsg(int resId) {
		// The resource id is resolved through the application context and then handled like any
		// other text.
		showMsg(MyApp.getContext().getString(resId));
	}

}
