package com.norbeto.sxscannersettings;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.MeigCustomManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.norbeto.sxscannersettings.activity.ScannerConfigActivity;
import com.norbeto.sxscannersettings.app.NorbetoJNI;
import com.norbeto.sxscannersettings.services.ServiceBackGround;
import com.norbeto.sxscannersettings.systemhelper.FilePreference;
import com.norbeto.sxscannersettings.systemhelper.PreferenceHelper;

import java.util.concurrent.ExecutorService;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** What the tests share: a fresh scanner singleton on "K9", the broadcasts sent, the screen as a user drives it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
	protected Application app;

	@Before
	public void freshApp() {
		app = RuntimeEnvironment.getApplication();
		ReflectionHelpers.setStaticField(NorbetoJNI.class, "norbetoJNI", null);
		ReflectionHelpers.setStaticField(NorbetoJNI.class, "mScanCB", null);
		ReflectionHelpers.setStaticField(FilePreference.class, "preference", null);
		ShadowBuild.setModel("K9");
	}

	/** Runs the scanner on "560", with the device service's stand-in registered where the ROM has it. */
	protected MeigCustomManager on560() {
		ReflectionHelpers.setStaticField(NorbetoJNI.class, "norbetoJNI", null);
		ShadowBuild.setModel("560");
		MeigCustomManager meig = new MeigCustomManager();
		shadowOf(app).setSystemService("meig_custom_service", meig);
		return meig;
	}

	/** The last broadcast with this action, or null (read from a copy: the service's config thread may add to the list). */
	protected Intent sent(String action) {
		Intent found = null;
		for (Intent intent : shadowOf(app).getBroadcastIntents().toArray(new Intent[0])) {
			if (action.equals(intent.getAction())) {
				found = intent;
			}
		}
		return found;
	}

	protected void send(Intent intent) {
		app.sendBroadcast(intent);
		idle();
	}

	/** Waits until the service has applied what it queued on its config thread. */
	protected static void awaitConfig(ServiceBackGround service) throws Exception {
		ReflectionHelpers.<ExecutorService>getField(service, "mConfigThread").submit(() -> { }).get();
		idle();
	}

	protected static void idle() {
		ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
	}

	protected String config(String key) {
		return PreferenceHelper.readString(app, "config", key, null);
	}

	protected static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	protected static void type(String text) {
		((EditText) shadowOf(dialog()).getView()).setText(text);
	}

	protected static void press(int button) {
		dialog().getButton(button).performClick();
		idle();
	}

	/** Opens the settings screen on this stored scan mode and logs in with the written password. */
	protected ScannerConfigActivity openScreen(String mode) {
		PreferenceHelper.write(app, "config", "scan_active_mode", mode);
		ScannerConfigActivity screen = Robolectric.buildActivity(ScannerConfigActivity.class).setup().get();
		type("PASSWORD_PLACEHOLDER");
		press(DialogInterface.BUTTON_POSITIVE);
		return screen;
	}

	/** Taps the settings row with this key, as a user does. */
	protected static void tap(ScannerConfigActivity screen, String key) {
		ListView list = screen.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) == screen.findPreference(key)) {
				list.performItemClick(null, i, 0);
			}
		}
		idle();
	}
}
