/*
 * Supplies the concrete preference key names and defaults that ServiceBackGround passes to
 * PreferenceHelper, with every switch off by default.
 */
package com.norbeto.sxscannersettings.base;

public class ClientNorbeto extends BaseStoreName {
	
	public ClientNorbeto(){
		// SCAN has no matching default field; ServiceBackGround falls back to "manual_mode" when
		// reading this key.
		super.SCAN = "scan_active_mode";
		super.SOUND = "scanner_sound_play";
		super.VIBRATOR = "scanner_vibrate";
		super.CALLBACK = "system_mode_callback_mode";
		super.CONTINUE = "scanner_scan_continue";
		super.INTERVAL = "scanner_interval";
		super.PREFIX = "scanner_prefix";
		super.SUFFIX = "scanner_suffix";
		super.SCAN_ACTION_NAME = "action_barcode_broadcast";
		super.SCAN_ACTION_DATA = "key_barcode_broadcast";
		super.BROADCAST_NAME = "com.android.service_settings";
		
		super.mSound = false;
		super.mVibrate = false;
		super.mContinue = false;
		// Passed unchanged as the interval argument of TurnOnOffContinueScan.
		super.mInterval = 1000;
		super.mCallBack = false;
		super.mPrefix = "";
		super.mSuffix = "";
		super.mActionName = "com.android.receive_scan_action";
		super.mDataName = "data";
		super.mClientName = "系统";
	}

}
