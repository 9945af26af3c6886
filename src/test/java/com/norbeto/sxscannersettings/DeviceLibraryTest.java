/*
 * Checks two helpers that sit below the app's screens. A MeigDevice built on the "560" setup from
 * on560 must pass settings and scan callbacks through to the device service registered there.
 * FilePreference must return its defaults before any write, and the written values afterwards.
 */
package com.norbeto.sxscannersettings;

import static org.junit.Assert.*;

import android.app.MeigCustomManager;

import com.norbeto.sxscannersettings.systemhelper.FilePreference;

import java.util.List;

import norbeto.android.app.impl.Device;
import norbeto.android.app.impl.MeigDevice;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class DeviceLibraryTest extends AppTestSupport {

	@Test
	public void meigDeviceReachesTheDeviceService() {
		MeigCustomManager meig = on560();
		Device device = new MeigDevice(app);
		// Device.SCAN_TAB must reach the service as 3. The stub has no getter for this value, so
		// the test reads its private field.
		device.setSysScanStatus(Device.SCAN_TAB);
		assertEquals(3, (int) ReflectionHelpers.getField(meig, "sysScanStatus"));
		device.setNoInstallApkStatus(true);
		assertTrue(device.getNoInstallApkStatus());

		// The anonymous callback fills these slots: slot 0 for a plain result, slot 1 for a
		// "barcode/type" pair.
		final String[] results = new String[2];
		device.registerListener(new Device.ScanCallback() {
			public void onDeviceScanResult(String result) {
				results[0] = result;
			}

			public void onDeviceScanResultWithType(String barcode, int type) {
				results[1] = barcode + "/" + type;
			}
		});
		// Plays the device service's part by feeding each listener that MeigDevice registered one
		// result of each kind. This checks both callback paths; for example, "X2" with type 7 must
		// come back as "X2/7".
		for (MeigCustomManager.ScanCallBack listener : ReflectionHelpers.<List<MeigCustomManager.ScanCallBack>>getField(meig, "listeners")) {
			listener.onScanResults("X1");
			listener.onScanResultsWithType("X2", 7);
		}
		assertArrayEquals(new String[] { "X1", "X2/7" }, results);
	}

	@Test
	public void filePreferenceReadsBackWithDefaults() {
		FilePreference store = FilePreference.getInstance(app);
		assertEquals(-1, store.getDecimalPoint());
		assertEquals(-1, store.getKeyPressCount());
		assertEquals(1, store.getCycleTime());
		assertEquals("0", store.getUpLoadTime());
		assertEquals("0", store.getLaserOnTime());
		assertFalse(store.getScanContinue());
		assertFalse(store.getScanOnState());

		store.setDecimalPoint(2);
		store.setKeyPressCount(5);
		store.setCycleTime(9);
		store.setUpLoadTime("10");
		store.setLaserOnTime("3");
		store.setScanContinue(true);
		store.setScanOn(true);
		// A new instance, not getInstance, is used so the asserts show the values were stored and
		// not just held in the singleton object.
		FilePreference again = new FilePreference(app);
		assertEquals(2, again.getDecimalPoint());
		assertEquals(5, again.getKeyPressCount());
		assertEquals(9, again.getCycleTime());
		assertEquals("10", again.getUpLoadTime());
		assertEquals("3", again.getLaserOnTime());
		assertTrue(again.getScanContinue());
		assertTrue(again.getScanOnState());
	}
}
