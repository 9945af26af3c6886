package com.norbeto.sxscannersettings;

import static org.junit.Assert.*;

import android.app.MeigCustomManager;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.norbeto.sxscannersettings.services.ServiceBackGround;
import com.norbeto.sxscannersettings.services.YtoAction;
import com.norbeto.sxscannersettings.systemhelper.FilePreference;
import com.norbeto.sxscannersettings.systemhelper.PreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

public class ServiceBackGroundTest extends AppTestSupport {

	/**
	 * Only create is run, with no startCommand, so these tests rely on what create sets up.
	 */
	private ServiceBackGround startService() {
		return Robolectric.buildService(ServiceBackGround.class).create().get();
	}

	@Test
	public void startInSysModeAppliesTheStoredConfig() throws Exception {
		PreferenceHelper.write(app, "config", "scan_active_mode", "sys_mode");
		PreferenceHelper.write(app, "config", "scanner_sound_play", true);
		PreferenceHelper.write(app, "config", "scanner_scan_continue", true);
		PreferenceHelper.write(app, "config", "scanner_interval", 2000);
		PreferenceHelper.write(app, "config", "scanner_prefix", "'tab");
		PreferenceHelper.write(app, "config", "scanner_suffix", "'enter");
		ServiceBackGround service = startService();
		// Right after create no sound broadcast has been sent yet. The config is applied later on
		// the config thread, which awaitConfig waits for.
		assertNull(sent("com.sxsound"));
		awaitConfig(service);
		assertNotNull(sent("com.sx.scanx.start"));
		assertTrue(sent("com.sxsound").getBooleanExtra("isSound", false));
		assertFalse(sent("com.sxvibrator").getBooleanExtra("isVibrator", true));
		// The 2000 ms interval goes out as sleepTime 2 on "K9", and "'tab" becomes fontData "\t".
		// "'enter" with no callback stored gives isEnter true and isLaterData false.
		assertEquals(2, sent("com.sxscanstate").getIntExtra("sleepTime", 0));
		assertEquals("\t", sent("com.sxfont").getStringExtra("fontData"));
		assertTrue(sent("com.sxenter").getBooleanExtra("isEnter", false));
		assertFalse(sent("com.sxlater").getBooleanExtra("isLaterData", true));
		assertFalse(sent("com.sxsend").getBooleanExtra("isSendBroadcast", true));
	}

	@Test
	public void startOutsideSysModeTurnsScanMessagesOff() throws Exception {
		// With nothing stored the mode is not "sys_mode", so start sends scanx.stop and no sound
		// setting.
		ServiceBackGround service = startService();
		awaitConfig(service);
		assertNotNull(sent("com.sx.scanx.stop"));
		assertNull(sent("com.sxsound"));

		PreferenceHelper.write(app, "config", "scanner_suffix", "'space");
		// A mode broadcast to "sys_mode" makes the service apply the config. The stored "'space"
		// suffix goes out as laterData " ".
		send(new Intent(ServiceBackGround.SCAN_ACTIVE_MODE).putExtra("active_mode", "sys_mode"));
		awaitConfig(service);
		assertNotNull(sent("com.sx.scanx.start"));
		assertEquals(" ", sent("com.sxlater").getStringExtra("laterData"));
	}

	@Test
	public void scanResultsAreRelayed() {
		startService();
		// Results arrive under two input forms, a "scan" extra or a "data" extra. Both are sent on
		// as "data" on com.android.receive_scan_action.
		send(new Intent("com.norbeto.send").putExtra("scan", "111"));
		assertEquals("111", sent("com.android.receive_scan_action").getStringExtra("data"));
		send(new Intent("com.norbeto.cenon.receivescanaction").putExtra("data", "222"));
		assertEquals("222", sent("com.android.receive_scan_action").getStringExtra("data"));
	}

	@Test
	public void ytoScanning() {
		startService();
		// Extra 1 sends "on" to the scanner and records the scanner as on in FilePreference.
		// CONTINUE_SCAN with 1 records continuous scan.
		send(new Intent(YtoAction.SCAN_SWITCH).putExtra("extra", 1));
		assertEquals("on", sent("com.norbeto.scanner").getStringExtra("setscanner"));
		assertTrue(FilePreference.getInstance(app).getScanOnState());
		send(new Intent(YtoAction.CONTINUE_SCAN).putExtra("extra", 1));
		assertTrue(FilePreference.getInstance(app).getScanContinue());

		// With continuous scan on, a trailing "\r\n" is removed ("AB12\r\n" gives the bytes of
		// "AB12") and "start" follows. Other data passes unchanged, and empty data gives a
		// zero-length array.
		send(new Intent("com.norbeto.cenon.receivescanaction").putExtra("data", "AB12\r\n"));
		assertEquals("AB12", new String(sent(YtoAction.GET_SCANDATA).getByteArrayExtra("data")));
		assertEquals("start", sent("com.norbeto.scanner").getStringExtra("setscanner"));
		send(new Intent("com.norbeto.cenon.receivescanaction").putExtra("data", "CD34"));
		assertEquals("CD34", new String(sent(YtoAction.GET_SCANDATA).getByteArrayExtra("data")));
		send(new Intent("com.norbeto.cenon.receivescanaction").putExtra("data", "EF5."));
		assertEquals("EF5.", new String(sent(YtoAction.GET_SCANDATA).getByteArrayExtra("data")));
		send(new Intent("com.norbeto.cenon.receivescanaction").putExtra("data", ""));
		assertEquals(0, sent(YtoAction.GET_SCANDATA).getByteArrayExtra("data").length);

		send(new Intent(YtoAction.SCAN_STOP));
		assertEquals("stop", sent("com.norbeto.scanner").getStringExtra("setscanner"));
		send(new Intent(YtoAction.SCAN_START));
		assertEquals("start", sent("com.norbeto.scanner").getStringExtra("setscanner"));
		send(new Intent(YtoAction.SCAN_SWITCH).putExtra("extra", 0));
		assertEquals("off", sent("com.norbeto.scanner").getStringExtra("setscanner"));
		assertFalse(FilePreference.getInstance(app).getScanOnState());
	}

	@Test
	public void ytoDeviceControlsReachTheRom() {
		startService();
		// Each enable flag goes to the ROM broadcast inverted, for example status bar expand true
		// sends disable false. The datetime is passed on unchanged as "mm".
		send(new Intent(YtoAction.STATUSBAR_SWITCH).putExtra("extra", true));
		assertFalse(sent("com.norbeto.disable_statusbar_expand").getBooleanExtra("com.norbeto.disable_statusbar_expand", true));
		send(new Intent(YtoAction.SET_DATETIME).putExtra("datetime", 1234L));
		assertEquals(1234L, sent("com.kaili.setsystemtime").getLongExtra("mm", 0));
		send(new Intent(YtoAction.APP_INSTALL).putExtra("enable", false));
		assertTrue(sent("com.norbeto.disable.install.package").getBooleanExtra("com.norbeto.disable.install.package", false));
		send(new Intent(YtoAction.SET_ADB).putExtra("enable", true));
		assertFalse(sent("com.norbeto.disable_usb_debug").getBooleanExtra("com.norbeto.disable_usb_debug", true));
		send(new Intent(YtoAction.SET_ADB).putExtra("enable", false));
		assertTrue(sent("com.norbeto.disable_usb_debug").getBooleanExtra("com.norbeto.disable_usb_debug", false));
		send(new Intent(YtoAction.HOMEKEY_SWITCH).putExtra("extra", false));
		assertTrue(sent("com.norbeto.disable_keypad.home").getBooleanExtra("com.norbeto.disable_keypad.home", false));
	}

	@Test
	public void adbOn560GoesThroughTheDeviceService() {
		// On "560" adb goes to the device service's adbEnable. The test expects sysScanStatus to
		// stay 0 after a start with nothing stored.
		MeigCustomManager meig = on560();
		startService();
		send(new Intent(YtoAction.SET_ADB).putExtra("enable", true));
		assertTrue((boolean) ReflectionHelpers.getField(meig, "adbEnable"));
		send(new Intent(YtoAction.SET_ADB).putExtra("enable", false));
		assertFalse((boolean) ReflectionHelpers.getField(meig, "adbEnable"));
		assertEquals(0, (int) ReflectionHelpers.getField(meig, "sysScanStatus"));
	}

	@Test
	public void networkStateFollowsEnable() {
		startService();
		// Wi-Fi is turned on first, so the disable command shows up as a change.
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		send(new Intent(YtoAction.CHANGE_NETWORK).putExtra("type", "wifi").putExtra("enable", false));
		assertFalse(wifi.isWifiEnabled());
		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		send(new Intent(YtoAction.CHANGE_NETWORK).putExtra("type", "mobile").putExtra("enable", true));
		assertTrue(phone.isDataEnabled());
	}

	@Test
	public void serialNumberAnswer() {
		// On "K9" the serial is read from Settings.Global "sxsn". On "W170" the answer is "model
		// error".
		Settings.Global.putString(app.getContentResolver(), "sxsn", "SN42");
		startService();
		send(new Intent(ServiceBackGround.GET_DEVICE_SN));
		assertEquals("SN42", sent(ServiceBackGround.SEND_DEVICE_SN).getStringExtra("pda_sn"));
		ShadowBuild.setModel("W170");
		send(new Intent(ServiceBackGround.GET_DEVICE_SN));
		assertEquals("model error", sent(ServiceBackGround.SEND_DEVICE_SN).getStringExtra("pda_sn"));
	}
}
