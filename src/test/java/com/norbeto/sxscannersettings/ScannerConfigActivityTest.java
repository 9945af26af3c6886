package com.norbeto.sxscannersettings;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.MeigCustomManager;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceGroup;
import android.view.KeyEvent;
import android.widget.EditText;

import com.norbeto.sxscannersettings.activity.ScannerConfigActivity;
import com.norbeto.sxscannersettings.services.ServiceBackGround;
import com.norbeto.sxscannersettings.systemhelper.PreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class ScannerConfigActivityTest extends AppTestSupport {

	/**
	 * A key that was never written reads as false.
	 */
	private boolean stored(String key) {
		return PreferenceHelper.readBoolean(app, "config", key, false);
	}

	@Test
	public void passwordGate() {
		ScannerConfigActivity screen = Robolectric.buildActivity(ScannerConfigActivity.class).setup().get();
		AlertDialog first = dialog();
		assertFalse(shadowOf(first).isCancelable());
		type("wrong");
		press(BUTTON_POSITIVE);
		assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
		assertNotSame(first, dialog());
		assertTrue(dialog().isShowing());
		type("PASSWORD_PLACEHOLDER");
		press(BUTTON_POSITIVE);
		assertFalse(dialog().isShowing());
		assertFalse(screen.isFinishing());

		ScannerConfigActivity other = Robolectric.buildActivity(ScannerConfigActivity.class).setup().get();
		press(BUTTON_NEGATIVE);
		assertTrue(other.isFinishing());
	}

	@Test
	public void systemScanBoxSwitchesTheServiceMode() throws Exception {
		// The service is created first so that its receiver gets the mode broadcast and applies
		// the sound flag stored just below.
		ServiceBackGround service = Robolectric.buildService(ServiceBackGround.class).create().get();
		PreferenceHelper.write(app, "config", "scanner_sound_play", true);
		ScannerConfigActivity screen = openScreen("manual_mode");
		PreferenceGroup base = (PreferenceGroup) screen.findPreference("base_settings");
		assertEquals(0, base.getPreferenceCount());

		tap(screen, "scanner_button");
		assertEquals("sys_mode", sent(ServiceBackGround.SCAN_ACTIVE_MODE).getStringExtra("active_mode"));
		assertEquals(5, base.getPreferenceCount());
		assertEquals("sys_mode", config("scan_active_mode"));
		// The scanx.start and sound broadcasts come from the service's config thread, so the test
		// waits for that thread before looking for them.
		awaitConfig(service);
		assertNotNull(sent("com.sx.scanx.start"));
		assertTrue(sent("com.sxsound").getBooleanExtra("isSound", false));

		// Clearing here makes sure the stop broadcast found below comes from the second tap.
		shadowOf(app).clearBroadcastIntents();
		tap(screen, "scanner_button");
		assertEquals(0, base.getPreferenceCount());
		assertEquals("manual_mode", config("scan_active_mode"));
		assertNotNull(sent("com.sx.scanx.stop"));
	}

	@Test
	public void screenOpensTickedOnlyForSysMode() {
		PreferenceHelper.write(app, "config", "scanner_prefix", "AB");
		ScannerConfigActivity screen = openScreen("sys_mode");
		assertTrue(((CheckBoxPreference) screen.findPreference("scanner_button")).isChecked());
		assertEquals("Prefix: AB", screen.findPreference("scannerbefore").getSummary().toString());
		tap(screen, "scanner_button");
		assertEquals("manual_mode", config("scan_active_mode"));

		// Any stored mode other than "sys_mode" opens unticked; the test still expects all five
		// base rows to be present.
		screen = openScreen("other_mode");
		assertFalse(((CheckBoxPreference) screen.findPreference("scanner_button")).isChecked());
		assertEquals(5, ((PreferenceGroup) screen.findPreference("base_settings")).getPreferenceCount());
	}

	/**
	 * Each tap flips the box. The first tap sends true and stores true, and the second sends false
	 * and stores false, on the given action and extra.
	 */
	private void tapBoxOnAndOff(String key, String action, String extra, String storedKey) {
		ScannerConfigActivity screen = openScreen("sys_mode");
		tap(screen, key);
		assertTrue(sent(action).getBooleanExtra(extra, false));
		assertTrue(stored(storedKey));
		tap(screen, key);
		assertFalse(sent(action).getBooleanExtra(extra, true));
		assertFalse(stored(storedKey));
	}

	@Test
	public void soundBox() {
		tapBoxOnAndOff("scannersound", "com.sxsound", "isSound", "scanner_sound_play");
	}

	@Test
	public void vibrateBox() {
		tapBoxOnAndOff("scannervibrate", "com.sxvibrator", "isVibrator", "scanner_vibrate");
	}

	@Test
	public void callbackBox() {
		// With "'enter" stored, turning the callback on sends isSendBroadcast true, isEnter false,
		// isTab false and laterData "\r\n". Turning it off sends isEnter true and isLaterData
		// false.
		PreferenceHelper.write(app, "config", "scanner_suffix", "'enter");
		ScannerConfigActivity screen = openScreen("sys_mode");
		tap(screen, "scannercallback");
		assertTrue(sent("com.sxsend").getBooleanExtra("isSendBroadcast", false));
		assertFalse(sent("com.sxenter").getBooleanExtra("isEnter", true));
		assertFalse(sent("com.sxtab").getBooleanExtra("isTab", true));
		assertEquals("\r\n", sent("com.sxlater").getStringExtra("laterData"));
		assertTrue(stored("system_mode_callback_mode"));

		tap(screen, "scannercallback");
		assertFalse(sent("com.sxsend").getBooleanExtra("isSendBroadcast", true));
		assertTrue(sent("com.sxenter").getBooleanExtra("isEnter", false));
		assertFalse(sent("com.sxlater").getBooleanExtra("isLaterData", true));
		assertFalse(stored("system_mode_callback_mode"));

		// The third tap turns the callback on again and now sends " ". This shows the stored
		// suffix is read at each tap.
		PreferenceHelper.write(app, "config", "scanner_suffix", "'space");
		tap(screen, "scannercallback");
		assertEquals(" ", sent("com.sxlater").getStringExtra("laterData"));
	}

	@Test
	public void callbackOffClearsTheSuffixStringOn560() {
		// The callback is stored as on, so this tap turns it off. On "560" that sends an empty
		// string on the norbeto suffix action.
		on560();
		PreferenceHelper.write(app, "config", "system_mode_callback_mode", true);
		PreferenceHelper.write(app, "config", "scanner_suffix", "'enter");
		tap(openScreen("sys_mode"), "scannercallback");
		assertEquals("", sent("com.norbeto.scanner.suffix.settings").getStringExtra("com.norbeto.scanner.suffix.settings"));
	}

	@Test
	public void continuousBox() {
		// The interval is stored in ms. On "K9" the test expects 3000 to be sent as sleepTime 3.
		PreferenceHelper.write(app, "config", "scanner_interval", 3000);
		ScannerConfigActivity screen = openScreen("sys_mode");
		tap(screen, "scannercontinue");
		Intent state = sent("com.sxscanstate");
		assertTrue(state.getBooleanExtra("scanState", false));
		assertEquals(3, state.getIntExtra("sleepTime", 0));
		assertTrue(stored("scanner_scan_continue"));
	}

	@Test
	public void continuousScanOnW170AndOn560() {
		// On "W170" the interval goes out unchanged as 3000. On "560" turning continuous scan on
		// sets sysScanStatus 4 and autoScannerTimeSpace 3000 on the device service, and turning it
		// off sets 1.
		ShadowBuild.setModel("W170");
		PreferenceHelper.write(app, "config", "scanner_interval", 3000);
		tap(openScreen("sys_mode"), "scannercontinue");
		assertEquals(3000, sent("com.sxscanstate").getIntExtra("sleepTime", 0));

		MeigCustomManager meig = on560();
		// The "W170" tap above left continuous scan stored as on. Resetting it makes the first tap
		// on the new screen turn it on.
		PreferenceHelper.write(app, "config", "scanner_scan_continue", false);
		ScannerConfigActivity screen = openScreen("sys_mode");
		tap(screen, "scannercontinue");
		assertEquals(4, (int) ReflectionHelpers.getField(meig, "sysScanStatus"));
		assertEquals(3000, (int) ReflectionHelpers.getField(meig, "autoScannerTimeSpace"));
		tap(screen, "scannercontinue");
		assertEquals(1, (int) ReflectionHelpers.getField(meig, "sysScanStatus"));
	}

	@Test
	public void intervalTakesDigitsAndReappliesContinuousScan() {
		PreferenceHelper.write(app, "config", "scanner_scan_continue", true);
		ScannerConfigActivity screen = openScreen("sys_mode");
		tap(screen, "scannerinterval");
		EditText edit = ((android.preference.EditTextPreference) screen.findPreference("scannerinterval")).getEditText();
		edit.setText("");
		// The keys 2, A, 0, 0 typed into an empty field must give "200", which shows the letter is
		// refused.
		for (int key : new int[] { KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_0 }) {
			edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
		}
		press(BUTTON_POSITIVE);
		assertEquals(200, PreferenceHelper.readInt(app, "config", "scanner_interval", 0));
		assertEquals("Current interval (ms): 200", screen.findPreference("scannerinterval").getSummary().toString());
		assertTrue(sent("com.sxscanstate").getBooleanExtra("scanState", false));

		shadowOf(app).clearBroadcastIntents();
		tap(screen, "scannerinterval");
		// Saving an empty field keeps 200 and sends no scan state.
		edit.setText("");
		press(BUTTON_POSITIVE);
		assertEquals(200, PreferenceHelper.readInt(app, "config", "scanner_interval", 0));
		assertNull(sent("com.sxscanstate"));
	}

	@Test
	public void prefixDialog() {
		ScannerConfigActivity screen = openScreen("sys_mode");
		tap(screen, "scannerbefore");
		// Row 1 of the prefix list is space: it sends " " as fontData and stores "'space". A named
		// choice is stored with a leading apostrophe, while typed text such as "AB" is stored as
		// is.
		shadowOf(dialog()).clickOnItem(1);
		idle();
		assertFalse(dialog().isShowing());
		assertEquals(" ", sent("com.sxfont").getStringExtra("fontData"));
		assertEquals("'space", config("scanner_prefix"));
		assertEquals("Prefix: space", screen.findPreference("scannerbefore").getSummary().toString());

		tap(screen, "scannerbefore");
		// Pressing OK with no text shows a toast and leaves the stored prefix unchanged.
		press(BUTTON_POSITIVE);
		assertEquals("Type a prefix first", ShadowToast.getTextOfLatestToast());
		assertEquals("'space", config("scanner_prefix"));

		tap(screen, "scannerbefore");
		type("AB");
		press(BUTTON_POSITIVE);
		assertEquals("AB", sent("com.sxfont").getStringExtra("fontData"));
		assertEquals("AB", config("scanner_prefix"));
		assertEquals("Prefix: AB", screen.findPreference("scannerbefore").getSummary().toString());
	}

	/**
	 * Picks a row in the suffix list and returns laterData from the latest com.sxlater broadcast.
	 */
	private String pickSuffix(ScannerConfigActivity screen, int row) {
		tap(screen, "scannerafter");
		shadowOf(dialog()).clickOnItem(row);
		idle();
		return sent("com.sxlater").getStringExtra("laterData");
	}

	@Test
	public void suffixDialogFollowsTheCallback() {
		// With the callback on, row 3 gives "\r\n", stored as "'enter", and row 1 gives " ".
		PreferenceHelper.write(app, "config", "system_mode_callback_mode", true);
		ScannerConfigActivity screen = openScreen("sys_mode");
		assertEquals("\r\n", pickSuffix(screen, 3));
		assertEquals("'enter", config("scanner_suffix"));
		assertEquals("Suffix: enter", screen.findPreference("scannerafter").getSummary().toString());
		assertEquals(" ", pickSuffix(screen, 1));

		// The flag is written directly, without a tap, so the dialog must read the stored flag at
		// each pick. With the callback off, row 2 sends isTab true and isLaterData false, and a
		// typed "#" sends isTab false and laterData "#".
		PreferenceHelper.write(app, "config", "system_mode_callback_mode", false);
		assertEquals(" ", pickSuffix(screen, 1));
		pickSuffix(screen, 2);
		assertTrue(sent("com.sxtab").getBooleanExtra("isTab", false));
		assertFalse(sent("com.sxlater").getBooleanExtra("isLaterData", true));

		tap(screen, "scannerafter");
		type("#");
		press(BUTTON_POSITIVE);
		assertFalse(sent("com.sxtab").getBooleanExtra("isTab", true));
		assertEquals("#", sent("com.sxlater").getStringExtra("laterData"));
		assertEquals("Suffix: #", screen.findPreference("scannerafter").getSummary().toString());
	}
}
