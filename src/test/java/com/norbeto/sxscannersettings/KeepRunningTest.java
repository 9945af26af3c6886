/*
 * Checks how the background service is kept running. While CheckIsOnService lives it sends
 * HEART_BEAT_ONE broadcasts and asks for ServiceBackGround to be started, and the beats stop once
 * it is destroyed. An uncaught exception starts both services again.
 */
package com.norbeto.sxscannersettings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.norbeto.sxscannersettings.services.CheckIsOnService;
import com.norbeto.sxscannersettings.services.ServiceBackGround;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

public class KeepRunningTest extends AppTestSupport {

	/**
	 * Takes the next queued service start from the shadow app and gives its class name, or null
	 * once none is left.
	 */
	private String nextStartedService() {
		Intent intent = shadowOf(app).getNextStartedService();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	@Test
	public void watchdogBeatsAndRestartsTheBackgroundService() throws Exception {
		ServiceController<CheckIsOnService> watchdog = Robolectric.buildService(CheckIsOnService.class).create();
		// Real sleeps are used because the beats follow wall-clock time, not the looper; 2.6 s
		// must yield at least three beats.
		Thread.sleep(2600);
		watchdog.destroy();
		Thread.sleep(600);
		int beats = 0;
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			beats += ServiceBackGround.HEART_BEAT_ONE.equals(intent.getAction()) ? 1 : 0;
		}
		assertTrue("beats: " + beats, beats >= 3);
		assertEquals(ServiceBackGround.class.getName(), nextStartedService());

		// The list is cleared and another 600 ms passes. No beat in that time shows the beats
		// ended with destroy.
		shadowOf(app).clearBroadcastIntents();
		Thread.sleep(600);
		assertNull(sent(ServiceBackGround.HEART_BEAT_ONE));
	}

	@Test
	public void crashStartsBothServicesAgain() {
		// Calls the process-wide handler directly. The expected start order is ServiceBackGround
		// first, then CheckIsOnService.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new RuntimeException("crash"));
		assertEquals(ServiceBackGround.class.getName(), nextStartedService());
		assertEquals(CheckIsOnService.class.getName(), nextStartedService());
	}
}
