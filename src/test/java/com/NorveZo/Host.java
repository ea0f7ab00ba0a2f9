package com.NorveZo;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.NorveZo.log.ZhTTSDKLog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/**
 * Does the host's part that Robolectric leaves out: hands each started intent to the log
 * service as Android would, waits for the SDK's worker threads and runs the main looper, until
 * nothing is left to do.
 */
public final class Host {

	public static void settle() throws InterruptedException {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		boolean busy = true;
		while (busy) {
			busy = false;
			shadowOf(Looper.getMainLooper()).idle();
			for (Intent intent; (intent = app.getNextStartedService()) != null; busy = true) {
				Robolectric.buildService(ZhTTSDKLog.class, intent).create().startCommand(0, 1);
			}
			for (Thread thread : Thread.getAllStackTraces().keySet()) {
				if (thread.getClass().getName().startsWith("com.NorveZo.")) {
					thread.join();
					busy = true;
				}
			}
		}
	}
}
