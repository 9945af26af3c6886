/*
 * Request order drives the run: the model is set first, so the launch activity's setup sees it.
 * The start requests that setup queued are then drained and served in order, each with create and
 * one startCommand. The main looper is run once before the screen is printed and drawn, and the
 * services are destroyed at the end.
 */
package com.norbeto.sxscannersettings;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.MeigCustomManager;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;
import android.view.View;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's start here, where Robolectric is the host: `mvn -q test -Dtest=StartApp [-Dmodel=K9|W170|560]`.
 * It does the host's part only (opens the launcher activity, runs the services the app asked for),
 * prints what the screen shows and saves screenshots under target/. It asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Without -Dmodel, Robolectric's default model stays in place, since this class does not
		// set "K9" as the other tests do.
		String model = System.getProperty("model");
		if (model != null && !model.isEmpty()) {
			ShadowBuild.setModel(model);
			if (model.equals("560")) {
				shadowOf(app).setSystemService("meig_custom_service", new MeigCustomManager());
			}
		}

		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The activity class is loaded by name from the launch intent's component, so no screen
		// class is fixed here.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

		// Requests are collected once, before any service runs. A start asked for by a service
		// created below is never served.
		List<Intent> asked = new ArrayList<>();
		for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null;) {
			asked.add(intent);
		}
		List<ServiceController<? extends Service>> services = new ArrayList<>();
		for (Intent intent : asked) {
			Class<? extends Service> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
			System.out.println("service: " + cls.getSimpleName());
			// startCommand gets flags 0 and start id 1.
			services.add(Robolectric.buildService(cls, intent).create().startCommand(0, 1));
		}
		// Runs the tasks the activity and services posted, so that the printout and screenshots
		// show their results.
		ShadowLooper.idleMainLooper();

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("dialog: " + shadowOf(dialog).getTitle());
		}
		System.out.println("model: " + android.os.Build.MODEL);
		print(((PreferenceActivity) activity).getPreferenceScreen(), "");

		screenshot(activity.getWindow().getDecorView(), "target/screen.png");
		if (dialog != null && dialog.isShowing()) {
			screenshot(dialog.getWindow().getDecorView(), "target/dialog.png");
		}

		for (ServiceController<? extends Service> service : services) {
			service.destroy();
		}
	}

	/**
	 * Walks the tree depth-first, indenting two spaces per level. Checkbox rows get " [x]" or " [
	 * ]", and a summary follows " - " when present.
	 */
	private static void print(PreferenceGroup group, String indent) {
		for (int i = 0; i < group.getPreferenceCount(); i++) {
			Preference row = group.getPreference(i);
			String tick = row instanceof CheckBoxPreference ? (((CheckBoxPreference) row).isChecked() ? " [x]" : " [ ]") : "";
			System.out.println(indent + row.getTitle() + tick + (row.getSummary() != null ? " - " + row.getSummary() : ""));
			if (row instanceof PreferenceGroup) {
				print((PreferenceGroup) row, indent + "  ");
			}
		}
	}

	private static void screenshot(View view, String file) throws Exception {
		// A view that has not been laid out (width 0) is measured at exactly 480 px wide and at
		// most 800 px tall, then laid out at that size. Otherwise its current size is used.
		if (view.getWidth() == 0) {
			view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		}
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			// Quality 100 has no effect for PNG, which Android compresses losslessly.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + file);
	}
}
