/*
 * Shows the scanner settings as a preference screen behind a password dialog, and sends each
 * change both to the "config" preference store and to the native scanner controls in mJni.
 * onCreate loads the XML screen, starts two services, shows the login dialog, then initView reads
 * stored values into the checkboxes and summaries and attaches one listener per preference. The
 * scan-mode checkbox broadcasts the chosen mode and posts messages to mHandler to hide or show the
 * "base_settings" group. Prefix and suffix are picked in dialogs and passed to sendPrefixConfig or
 * sendSuffixConfig, which turn the stored tokens "'space", "'tab" and "'enter" into real
 * characters. The suffix path also depends on the stored callback flag, so the callback checkbox
 * and sendSuffixConfig must keep the native tab/enter switches and the suffix string in step.
 */
package com.norbeto.sxscannersettings.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;
import android.text.InputType;
import android.text.method.NumberKeyListener;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import com.norbeto.sxscannersettings.R;
import com.norbeto.sxscannersettings.app.NorbetoJNI;
import com.norbeto.sxscannersettings.base.BaseStoreName;
import com.norbeto.sxscannersettings.base.ClientNorbeto;
import com.norbeto.sxscannersettings.services.CheckIsOnService;
import com.norbeto.sxscannersettings.services.ServiceBackGround;
import com.norbeto.sxscannersettings.systemhelper.PreferenceHelper;

public class ScannerConfigActivity extends PreferenceActivity { 
	
	/**
	 * Kept as fields so mHandler can put these same objects back into "base_settings" after
	 * removeAll has taken them out of the group.
	 */
	private CheckBoxPreference scannerPreference;
	private CheckBoxPreference scannersoundPreference;
	private CheckBoxPreference scannervibratePreference;
	private CheckBoxPreference scannercallbackPreference;
	private CheckBoxPreference scannercontinuePreference;
	private EditTextPreference scannerintervalPreference;

	/**
	 * Plain preferences whose summaries show the stored prefix or suffix; clicking them opens the
	 * matching choice dialog.
	 */
	private Preference scannerbeforePreference;
	private Preference scannerafterPreference;
	/**
	 * One listener object per dialog kind, reused each time that dialog is rebuilt.
	 */
	private loginbuttonOnClick mloginbuttonOnClick = new loginbuttonOnClick();
	private prebuttonOnClick buttonOnClick = new prebuttonOnClick();
	private sufbuttonOnClick sufbuttonOnClick = new sufbuttonOnClick();
	/**
	 * Row order must match the indexes used elsewhere: 0 no character, 1 space, 2 tab, 3 enter;
	 * showPreDialog, showSufDialog and both dialog listeners all rely on it.
	 */
	private String[] prefixs = new String[] { "NULL", "Space", "Tab", "Enter" };
	/**
	 * Replaced by every createLoginDialog call, so the login listener always reads the box of the
	 * newest dialog.
	 */
	private EditText loginET;
	/**
	 * Shared by the prefix and suffix dialogs; each dialog build replaces it, and the
	 * positive-button handlers read whichever box was created last.
	 */
	private EditText customET;
 
	NorbetoJNI mJni;
	 
	/**
	 * Supplies the key names and default values used for every read and write of the "config"
	 * store.
	 */
	BaseStoreName mConfig = new ClientNorbeto();

	/**
	 * The login dialog is built before initView, so the settings load behind it; it cannot be
	 * cancelled, so only its buttons close it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.newpreference);
		
		// Obtained with the application context so it is not tied to this activity instance.
		mJni = NorbetoJNI.getInstance(getApplicationContext());
		
		Intent service = new Intent(this, ServiceBackGround.class);
		startService(service);
		
		Intent service2 = new Intent(this,CheckIsOnService.class);
		startService(service2);
		
		
		createLoginDialog();
		initView();
	}

	private void initView() {

		// Any stored value other than exactly "sys_mode", including the "manual_mode" default for
		// a missing key, leaves the box unchecked.
		scannerPreference = (CheckBoxPreference) findPreference("scanner_button");
		String scanmode = PreferenceHelper.readString(getApplicationContext(), "config", mConfig.SCAN, "manual_mode");
		if (scanmode.equals("sys_mode")) {
			scannerPreference.setChecked(true);
		} else {
			scannerPreference.setChecked(false);
		}
		scannersoundPreference = (CheckBoxPreference) findPreference("scannersound");
		Boolean scanner_sound_play = PreferenceHelper.readBoolean(getApplicationContext(), "config", mConfig.SOUND, mConfig.mSound);
		scannersoundPreference.setChecked(scanner_sound_play);

		scannervibratePreference = (CheckBoxPreference) findPreference("scannervibrate");
		Boolean vibrateonoff = PreferenceHelper.readBoolean(getApplicationContext(), "config", mConfig.VIBRATOR, mConfig.mVibrate);
		scannervibratePreference.setChecked(vibrateonoff);
		
		scannercallbackPreference = (CheckBoxPreference) findPreference("scannercallback");
		Boolean callbackonoff = PreferenceHelper.readBoolean(getApplicationContext(), "config", mConfig.CALLBACK, mConfig.mCallBack);
		scannercallbackPreference.setChecked(callbackonoff);

		scannercontinuePreference = (CheckBoxPreference) findPreference("scannercontinue");
		Boolean continueonoff = PreferenceHelper.readBoolean(getApplicationContext(), "config", mConfig.CONTINUE, mConfig.mContinue);
		scannercontinuePreference.setChecked(continueonoff);

		// The summary is the label text with the int appended, so a stored 500 shows as the label
		// followed by 500.
		scannerintervalPreference = (EditTextPreference) findPreference("scannerinterval");
		int interval = PreferenceHelper.readInt(getApplicationContext(), "config", mConfig.INTERVAL, mConfig.mInterval);
		scannerintervalPreference.setSummary(getResources().getString(R.string.current_scan_interval) + interval);
		// Kept so a digits-only key listener can be attached further down.
		EditText intervalet = scannerintervalPreference.getEditText();

		// Stored tokens map to fixed summaries; any other value, such as "AB", is shown verbatim
		// after the prefix_other label.
		scannerbeforePreference = findPreference("scannerbefore");
		String prefix = PreferenceHelper.readString(getApplicationContext(), "config", mConfig.PREFIX, mConfig.mPrefix);
		if (prefix.equals("'space")) {
			scannerbeforePreference.setSummary(R.string.prefix_space);
		} else if (prefix.equals("'tab")) {
			scannerbeforePreference.setSummary(R.string.prefix_tab);
		} else if (prefix.equals("")) {
			scannerbeforePreference.setSummary(R.string.prefix_null);
		} else if (prefix.equals("'enter")) {
			scannerbeforePreference.setSummary(R.string.prefix_enter);
		} else {
			scannerbeforePreference.setSummary(getResources().getString(
					R.string.prefix_other)
					+ prefix);
		}

		scannerafterPreference = findPreference("scannerafter");
		String suffix = PreferenceHelper.readString(getApplicationContext(), "config", mConfig.SUFFIX, mConfig.mSuffix);
		if (suffix.equals("'space")) {
			scannerafterPreference.setSummary(R.string.suffix_space);
		} else if (suffix.equals("'tab")) {
			scannerafterPreference.setSummary(R.string.suffix_tab);
		} else if (suffix.equals("")) {
			scannerafterPreference.setSummary(R.string.suffix_null);
		} else if (suffix.equals("'enter")) {
			scannerafterPreference.setSummary(R.string.suffix_enter);
		} else {
			scannerafterPreference.setSummary(getResources().getString(
					R.string.suffix_other)
					+ suffix);
		}
		
		// Even a delay of 0 posts to the message queue, so the group is emptied after initView
		// returns, with the listeners already attached to the field references.
		if (scanmode.equals("manual_mode")) {
			mHandler.sendEmptyMessageDelayed(1, 0);
		}
		
		// A CheckBoxPreference toggles itself before this listener runs, so isChecked gives the
		// state the click just set: unchecked stores "manual_mode" and hides the group, checked
		// stores "sys_mode" and shows it again.
		scannerPreference.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				if (!scannerPreference.isChecked()) {
					PreferenceHelper.write(getApplicationContext(), "config", mConfig.SCAN, "manual_mode");
					mHandler.sendEmptyMessageDelayed(1, 10);
					// Tells the background service the new mode through the "active_mode" extra on
					// its SCAN_ACTIVE_MODE action.
					Intent _intent = new Intent(ServiceBackGround.SCAN_ACTIVE_MODE);
					_intent.putExtra("active_mode", "manual_mode");
					sendBroadcast(_intent);
				} else {
					PreferenceHelper.write(getApplicationContext(), "config", mConfig.SCAN, "sys_mode");
					mHandler.sendEmptyMessageDelayed(2, 10);
					Intent _intent = new Intent(ServiceBackGround.SCAN_ACTIVE_MODE);
					_intent.putExtra("active_mode", "sys_mode");
					sendBroadcast(_intent);
				}
				return true;
			}
		});

		// Each of these toggles sets the native switch first and then stores the same boolean so
		// initView restores it on the next launch.
		scannersoundPreference.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				if (!scannersoundPreference.isChecked()) {
					mJni.TurnOnOffScanMessageTone(false);
					PreferenceHelper.write(getApplicationContext(), "config", mConfig.SOUND, false);

				} else {
					mJni.TurnOnOffScanMessageTone(true);
					PreferenceHelper.write(getApplicationContext(), "config", mConfig.SOUND, true);
				}
				return true;
			}
		});

		scannervibratePreference.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				if (!scannervibratePreference.isChecked()) {
					mJni.TurnOnOffScanMessageVibrator(false);
					PreferenceHelper.write(getApplicationContext(), "config", mConfig.VIBRATOR, false);
				} else {
					mJni.TurnOnOffScanMessageVibrator(true);
					PreferenceHelper.write(getApplicationContext(), "config", mConfig.VIBRATOR, true);
				}
				return true;
			}  
		});
		
		// Turning the callback off only brings back the dedicated tab or enter switch, and turns
		// the suffix string off, when the scan-mode box is checked; in manual mode, or for space
		// or custom suffixes, only the callback flag changes. For example, a stored "'tab" in
		// "sys_mode" gives AddTab(true) and SetSuffix(false, null).
		scannercallbackPreference.setOnPreferenceClickListener(new OnPreferenceClickListener() {

			public boolean onPreferenceClick(Preference preference) {
				if (!scannercallbackPreference.isChecked()) {
					mJni.UseBroadcastCallBack(false);
					String suffix = PreferenceHelper.readString(getApplicationContext(), "config", mConfig.SUFFIX, mConfig.mSuffix);
					if (suffix.equals("'tab")) {
						if (scannerPreference.isChecked()) {
							mJni.TurnOnOffScanMessageAddTab(true);
							mJni.SetSuffix(false, null);
						}
					} else if (suffix.equals("'enter")) {
						if (scannerPreference.isChecked()) {
							mJni.TurnOnOffScanMessageAddEnter(true);
							mJni.SetSuffix(false, null);
						}
					}
					PreferenceHelper.write(ScannerConfigActivity.this, "config", mConfig.CALLBACK, false);

				} else {
					mJni.UseBroadcastCallBack(true);
					String suffix = PreferenceHelper.readString(getApplicationContext(), "config", mConfig.SUFFIX, mConfig.mSuffix);
							
					// With the callback on, both switches are cleared and tab, enter or space are sent
					// as real characters in the suffix string instead, for example "'enter" becomes
					// "\r\n".
					mJni.TurnOnOffScanMessageAddTab(false);
					mJni.TurnOnOffScanMessageAddEnter(false);
					
					if (suffix.equals("'enter")){
						mJni.SetSuffix(true, "\r\n");
					} else if(suffix.equals("'tab")){
						mJni.SetSuffix(true, "\t");
					} else if(suffix.equals("'space")){
						mJni.SetSuffix(true, " ");
					} else {
						// Custom text and the empty row value are passed unchanged, so "" gives
						// SetSuffix(true, "").
						mJni.SetSuffix(true, suffix);
					}
					PreferenceHelper.write(ScannerConfigActivity.this, "config", mConfig.CALLBACK, true);
				}
				return true;
			}
		});

		scannercontinuePreference.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				// Read on each click so the native call gets the latest stored interval.
				int mInterval = PreferenceHelper.readInt(getApplicationContext(), "config", mConfig.INTERVAL, mConfig.mInterval);
				if (!scannercontinuePreference.isChecked()) {
					PreferenceHelper.write(ScannerConfigActivity.this, "config", mConfig.CONTINUE, false);
					mJni.TurnOnOffContinueScan(false, mInterval);
				} else {
					mJni.TurnOnOffContinueScan(true, mInterval);
					PreferenceHelper.write(ScannerConfigActivity.this, "config", mConfig.CONTINUE, true);
				}
				return true;
			}
		});

		scannerintervalPreference.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {

			public boolean onPreferenceChange(Preference preference, Object newValue) {
				// An empty entry skips every write and native call, yet returning true still lets
				// the preference accept the empty text.
				if (!newValue.toString().equals("")) {
					Log.i("test", "newValue:" + newValue.toString());
					// The key listener below lets only digits be typed, so the typed text has no
					// sign or letters.
					int interval = Integer.parseInt(newValue.toString());
					PreferenceHelper.write(ScannerConfigActivity.this, "config", mConfig.INTERVAL, interval);
					scannerintervalPreference.setSummary(getResources().getString(R.string.current_scan_interval)
							+ interval);
					
					// Re-applies the stored continue state with the new interval: if continuous
					// scan is off it is sent as off again, only with the new number.
					boolean mContinueScan = PreferenceHelper.readBoolean(getApplicationContext(), "config", mConfig.CONTINUE, mConfig.mContinue);
					mJni.TurnOnOffContinueScan(mContinueScan, interval);
				}
				return true;
			}
		});

		// Filters typed keys to the ten digits while reporting a text input type to the keyboard.
		intervalet.setKeyListener(new NumberKeyListener() {
			@Override
			public int getInputType() {

				return InputType.TYPE_CLASS_TEXT;
			}

			@Override
			protected char[] getAcceptedChars() {
				char[] numberChars = { '0', '1', '2', '3', '4', '5', '6', '7',
						'8', '9' };

				return numberChars;
			}
		});

		scannerbeforePreference
				.setOnPreferenceClickListener(new OnPreferenceClickListener() {
					public boolean onPreferenceClick(Preference preference) {
						showPreDialog();
						return true;
					}
				});

		scannerafterPreference
				.setOnPreferenceClickListener(new OnPreferenceClickListener() {
					public boolean onPreferenceClick(Preference preference) {
						showSufDialog();
						return true;
					}
				});
	}

	// 1 hides the base settings, 2 shows them again
	Handler mHandler = new Handler() {
		// Both cases look "base_settings" up again by key, so they work on whatever group the
		// current screen holds.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				((PreferenceGroup) ScannerConfigActivity.this
						.findPreference("base_settings")).removeAll();

				break;

			// Re-adds the five field-held preferences in this fixed order: sound, vibrate,
			// callback, continue, interval.
			case 2:
				((PreferenceGroup) ScannerConfigActivity.this
						.findPreference("base_settings"))
						.addPreference(scannersoundPreference);
				((PreferenceGroup) ScannerConfigActivity.this
						.findPreference("base_settings"))
						.addPreference(scannervibratePreference);
				((PreferenceGroup) ScannerConfigActivity.this
						.findPreference("base_settings"))
						.addPreference(scannercallbackPreference);
				((PreferenceGroup) ScannerConfigActivity.this
						.findPreference("base_settings"))
						.addPreference(scannercontinuePreference);
				((PreferenceGroup) ScannerConfigActivity.this
						.findPreference("base_settings"))
						.addPreference(scannerintervalPreference);

				break;
			}
		}
	};

	/**
	 * Positive and negative buttons share mloginbuttonOnClick, which tells them apart by the which
	 * argument.
	 */
	private void createLoginDialog() {
		loginET = new EditText(this);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.input_password);
		builder.setView(loginET);
		builder.setPositiveButton(R.string.login, mloginbuttonOnClick);
		builder.setNegativeButton(R.string.exit, mloginbuttonOnClick);
		builder.setCancelable(false);
		builder.show();
	}

	/**
	 * Maps the stored prefix to a row index for the initial check mark; the fallback here is ""
	 * rather than a value from mConfig.
	 */
	private void showPreDialog() {
		int i = -1;

		String prefix = PreferenceHelper.readString(getApplicationContext(), "config", mConfig.PREFIX, "");

		if (prefix.equals("'space")) {
			i = 1;
		} else if (prefix.equals("'tab")) {
			i = 2;
		} else if (prefix.equals("")) {
			i = 0;
		} else if (prefix.equals("'enter")) {
			i = 3;
		} else {
			i = -1;
		}

		customET = new EditText(this);
		customET.setBackgroundDrawable(getResources().getDrawable(R.drawable.edittext));
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.prefix_settings);
		// An index of -1 leaves no row checked, which is the case for a custom prefix.
		builder.setSingleChoiceItems(prefixs, i, buttonOnClick);
		builder.setView(customET);
		builder.setPositiveButton(R.string.set_prefix, buttonOnClick);
		builder.setNegativeButton(R.string.cancel, buttonOnClick);
		builder.show();

	}

	private void showSufDialog() {
		int i = -1;
		// Uses the same token-to-row mapping as showPreDialog, but falls back to mConfig.mSuffix
		// when nothing is stored.
		String suffix = PreferenceHelper.readString(getApplicationContext(), "config", mConfig.SUFFIX, mConfig.mSuffix );
		
		if (suffix.equals("'space")) {
			i = 1;
		} else if (suffix.equals("'tab")) {
			i = 2;
		} else if (suffix.equals("")) {
			i = 0;
		} else if (suffix.equals("'enter")) {
			i = 3;
		} else {
			i = -1;
		}

		customET = new EditText(this);
		customET.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.edittext));
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.suffix_settings);
		builder.setSingleChoiceItems(prefixs, i, sufbuttonOnClick);
		builder.setView(customET);
		builder.setPositiveButton(R.string.set_suffix, sufbuttonOnClick);
		builder.setNegativeButton(R.string.cancel, sufbuttonOnClick);
		builder.show();
	}

	private class loginbuttonOnClick implements DialogInterface.OnClickListener {

		public void onClick(DialogInterface dialog, int which) {
			if (which == DialogInterface.BUTTON_POSITIVE) {
				String password = loginET.getText().toString();
				// Compares the typed text with a fixed string. On a mismatch a toast shows and a
				// new dialog is built, because the button click has already closed the old one.
				if (!password.equals("PASSWORD_PLACEHOLDER")) {
					Toast.makeText(getApplicationContext(), R.string.input_error_toast, Toast.LENGTH_SHORT).show();
					createLoginDialog();
				} else {
					dialog.dismiss();
				}
			} else if (which == DialogInterface.BUTTON_NEGATIVE) {
				// Declining to log in closes the whole settings screen.
				finish();
			}

		}
	}

	private class prebuttonOnClick implements DialogInterface.OnClickListener {
		private String prefix1 = null;
		private String prefix2 = null;

		public void onClick(DialogInterface dialog, int which) {

			// Values of 0 and above are list rows and apply at once; the button constants are
			// negative, so they fall through to the branches below.
			if (which >= 0) {
				if (which == 0) {
					prefix1 = "";
					sendPrefixConfig(prefix1);
					scannerbeforePreference
							.setSummary(R.string.prefix_null);
					dialog.cancel();
				} else if (which == 1) {
					prefix1 = "'space";
					sendPrefixConfig(prefix1);
					scannerbeforePreference
							.setSummary(R.string.prefix_space);
					dialog.cancel();
				} else if (which == 2) {
					prefix1 = "'tab";
					sendPrefixConfig(prefix1);
					scannerbeforePreference
							.setSummary(R.string.prefix_tab);
					dialog.cancel();
				} else if (which == 3) {
					prefix1 = "'enter";
					sendPrefixConfig(prefix1);
					scannerbeforePreference
							.setSummary(R.string.prefix_enter);
					dialog.cancel();
				}
			} else if (which == DialogInterface.BUTTON_POSITIVE) {
				// The typed text is applied verbatim; typing "'tab" by hand therefore acts the
				// same as choosing the tab row.
				prefix2 = customET.getText().toString();
				if (prefix2.equals("")) {
					Toast.makeText(getApplicationContext(),
							getResources()
									.getString(R.string.prefix_input_toast),
							Toast.LENGTH_SHORT).show();
				} else {
					sendPrefixConfig(prefix2);
					scannerbeforePreference
							.setSummary(getResources().getString(
									R.string.prefix_other)
									+ prefix2);
				}
			} else if (which == DialogInterface.BUTTON_NEGATIVE) {
				// Cancelling applies nothing; a row tapped earlier in this dialog has already been
				// applied.
				dialog.cancel();
			}
		}

	}

	private class sufbuttonOnClick implements DialogInterface.OnClickListener {

		private String suffix1 = null;
		private String suffix2 = null;

		public void onClick(DialogInterface dialog, int which) {

			// Values of 0 and above are list rows, applied at once. The positive button applies
			// the typed text, and empty text only shows a toast. The negative button just closes
			// the dialog.
			if (which >= 0) {
				// Rows 0 to 3 match the prefixs labels and store the tokens "", "'space", "'tab",
				// "'enter".
				if (which == 0) {
					suffix1 = "";
					sendSuffixConfig(suffix1);
					scannerafterPreference
							.setSummary(R.string.suffix_null);
					dialog.cancel();
				} else if (which == 1) {
					suffix1 = "'space";
					sendSuffixConfig(suffix1);
					scannerafterPreference
							.setSummary(R.string.suffix_space);
					dialog.cancel();
				} else if (which == 2) {
					suffix1 = "'tab";
					sendSuffixConfig(suffix1);
					scannerafterPreference
							.setSummary(R.string.suffix_tab);
					dialog.cancel();
				} else if (which == 3) {
					suffix1 = "'enter";
					sendSuffixConfig(suffix1);
					scannerafterPreference
							.setSummary(R.string.suffix_enter);
					dialog.cancel();
				}
			} else if (which == DialogInterface.BUTTON_POSITIVE) {
				// Same handling as the prefix dialog, with the result routed through
				// sendSuffixConfig so the callback setting decides how it is applied.
				suffix2 = customET.getText().toString();
				if (suffix2.equals("")) {
					Toast.makeText(getApplicationContext(),
							getResources()
									.getString(R.string.suffix_input_toast),
							Toast.LENGTH_SHORT).show();
				} else {
					sendSuffixConfig(suffix2);
					scannerafterPreference
							.setSummary(getResources().getString(
									R.string.suffix_other)
									+ suffix2);
				}
			} else if (which == DialogInterface.BUTTON_NEGATIVE) {
				dialog.cancel();
			}
		}

	}

	/**
	 * Always enables the prefix, even for the "" row, which sends SetPrefix(true, ""). The tokens
	 * are sent as characters, for example "'enter" as "\r\n".
	 */
	private void sendPrefixConfig(String mPrefix) {
		if (mPrefix.equals("'space")) {
			mJni.SetPrefix(true, " ");
		} else if (mPrefix.equals("'enter")) {
			mJni.SetPrefix(true, "\r\n");
		} else if (mPrefix.equals("'tab")) {
			mJni.SetPrefix(true, "\t");
		} else {
			mJni.SetPrefix(true, mPrefix);
		}
		// Stores the token rather than the character so initView and showPreDialog can match it
		// back to a row or summary.
		PreferenceHelper.write(getApplication(), "config", mConfig.PREFIX, mPrefix);
	}

	private void sendSuffixConfig(String mSuffix) {
		
		// Read on each call, so a later change of the callback checkbox affects how the next
		// suffix choice is applied.
		boolean mCallBack = PreferenceHelper.readBoolean(getApplicationContext(), "config", mConfig.CALLBACK, mConfig.mCallBack);
		if (mCallBack) {
			// With the callback on, the tab and enter switches are cleared and the suffix goes
			// through the suffix string, with tab, enter and space sent as their characters.
			mJni.TurnOnOffScanMessageAddEnter(false);
			mJni.TurnOnOffScanMessageAddTab(false);
			// For example, "'tab" is sent as SetSuffix(true, "\t"), and a custom "AB" is sent
			// unchanged.
			mJni.SetSuffix(true, mSuffix.equals("'enter") ? "\r\n" : mSuffix.equals("'tab") ? "\t" : mSuffix.equals("'space") ? " " : mSuffix);
		} else {
			// Without the callback, enter and tab use their dedicated switches and the suffix
			// string is turned off. Any other value clears both switches and uses the string
			// (space as its character).
			if (mSuffix.equals("'enter")) {
				// For example, "'enter" turns the suffix string off with "" and turns on the enter
				// switch, leaving the tab switch as it was.
				mJni.SetSuffix(false, "");
				mJni.TurnOnOffScanMessageAddEnter(true);
			} else if (mSuffix.equals("'tab")) {
				mJni.SetSuffix(false, "");
				mJni.TurnOnOffScanMessageAddTab(true);
			} else {
				mJni.TurnOnOffScanMessageAddEnter(false);
				mJni.TurnOnOffScanMessageAddTab(false);
				mJni.SetSuffix(true, mSuffix.equals("'space") ? " " : mSuffix);
			}
		}
		// Stores the token form, for example "'space" and not " ", which is what showSufDialog and
		// the callback listener compare against.
		PreferenceHelper.write(getApplication(), "config", mConfig.SUFFIX, mSuffix);
	}
}
