/*
 * Controls the scanner through NorbetoJNI using settings stored in the "config" preferences, with
 * mConfig supplying keys and defaults. One receiver handles mode changes, scan-result forwarding
 * and remote-control actions on the main thread. Slow configuration goes to a single worker thread
 * through mSetConfig: in "sys_mode" setConfig restarts scan messages and pushes sound, vibration,
 * continuous scan, prefix, suffix and callback settings, and otherwise it only turns scan messages
 * off. After SCAN_SWITCH turns the scanner on, mScanCallBack trims each result, broadcasts it as
 * GET_SCANDATA and, when continuous scanning is on, restarts the scan through the main-thread
 * Handler.
 */
package com.norbeto.sxscannersettings.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.norbeto.sxscannersettings.app.NorbetoJNI;
import com.norbeto.sxscannersettings.base.BaseStoreName;
import com.norbeto.sxscannersettings.base.ClientNorbeto;
import com.norbeto.sxscannersettings.systemhelper.FilePreference;
import com.norbeto.sxscannersettings.systemhelper.PreferenceHelper;

public class ServiceBackGround extends Service {
	IntentFilter mFilter = new IntentFilter();
	Context mContext;
	BaseStoreName mConfig = new ClientNorbeto();

	/**
	 * Read by setConfig on the worker thread and written by the receiver on the main thread.
	 */
	String mScanActiveMode;
	boolean mSound;
	boolean mVibrator;
	boolean mContinueScan;
	int mInterval;
	boolean mCallBack;
	String mPrefix;
	String mSuffix;

	/**
	 * Zero milliseconds, so the continuous-scan restart runs on the next turn of the main message
	 * loop.
	 */
	public static final int DELAY_TIME = 0;// 延迟时间
	private static final int SCAN_CONTINUE = 0x55;
	public static final String SCAN_RESULT = "com.norbeto.send";
	public static final String SCAN_RESULT_COMMON = "com.norbeto.cenon.receivescanaction";
	public static String SCAN_SETTINGS = "com.android.scanner.service_settings";
	public static final String GET_DEVICE_SN = "com.android.receive_get_pda_sn";
	public static final String SEND_DEVICE_SN = "com.android.receive_pda_sn";
	public static final String SCAN_ACTIVE_MODE = "com.norbeto.action.scan_active_mode";// 扫描模式切换

	public static final String HEART_BEAT_ONE = "com.norbeto.cgm.heartbeat.one";
	public static final String HEART_BEAT_TWO = "com.norbeto.cgm.heartbeat.two";
	/**
	 * Also the sleep period of CheckIsOnService's heartbeat loop.
	 */
	public final static int CHECK_HEART_BEAT_TIME_IN_MILLIS = 500;

	NorbetoJNI mJni;

	// setConfig waits over five seconds for the scanner in "sys_mode", so it runs here, one call
	// after another, and not on the main thread that the screen shares.
	ExecutorService mConfigThread = Executors.newSingleThreadExecutor();
	/**
	 * Each execute queues one more setConfig behind any run still sleeping, so runs never overlap
	 * and the last one queued reads the newest preferences.
	 */
	Runnable mSetConfig = new Runnable() {
		@Override
		public void run() {
			setConfig();
		}
	};

	@Override
	public IBinder onBind(Intent intent) {

		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		mContext = this;

		mJni = NorbetoJNI.getInstance(this);

		mFilter = new IntentFilter(SCAN_SETTINGS);
		mFilter.addAction(SCAN_RESULT);
		mFilter.addAction(SCAN_ACTIVE_MODE);
		mFilter.addAction(SCAN_RESULT_COMMON);
		
		//yto
		mFilter.addAction(YtoAction.SCAN_SWITCH);
		mFilter.addAction(YtoAction.SCAN_START);
		mFilter.addAction(YtoAction.SCAN_STOP);
		mFilter.addAction(YtoAction.GET_SCANDATA);
		mFilter.addAction(YtoAction.CONTINUE_SCAN);
		mFilter.addAction(YtoAction.HOMEKEY_SWITCH);
		mFilter.addAction(YtoAction.STATUSBAR_SWITCH);
		mFilter.addAction(YtoAction.SET_DATETIME);
		mFilter.addAction(YtoAction.CHANGE_NETWORK);
		mFilter.addAction(YtoAction.APP_INSTALL);
		mFilter.addAction(YtoAction.SET_ADB);
		
		mFilter.addAction(GET_DEVICE_SN);
		mFilter.addAction(SEND_DEVICE_SN);

		// Unregistered in onDestroy; the filter must be complete before this call, because later
		// addAction calls would not take effect.
		registerReceiver(mBroadcast, mFilter);

		// 获取当前扫描的模式
		mScanActiveMode = PreferenceHelper.readString(mContext, "config",
				mConfig.SCAN, "manual_mode");
		Log.i("xlf", "mScanActiveMode:" + mScanActiveMode);

		// setConfig reads these again in "sys_mode"; prefix and suffix are read only there.
		mSound = PreferenceHelper.readBoolean(mContext, "config",
				mConfig.SOUND, mConfig.mSound);
		mVibrator = PreferenceHelper.readBoolean(mContext, "config",
				mConfig.VIBRATOR, mConfig.mVibrate);
		mContinueScan = PreferenceHelper.readBoolean(mContext, "config",
				mConfig.CONTINUE, mConfig.mContinue);
		mInterval = PreferenceHelper.readInt(mContext, "config",
				mConfig.INTERVAL, mConfig.mInterval);
		mCallBack = PreferenceHelper.readBoolean(mContext, "config",
				mConfig.CALLBACK, mConfig.mCallBack);

		// onCreate returns at once; the worker applies the settings.
		mConfigThread.execute(mSetConfig);

	}

	/**
	 * Runs only on mConfigThread. In "sys_mode" it turns scan messages off, waits 200 ms, turns
	 * them on, waits 5 s, then reads and pushes every setting. Any other mode just turns scan
	 * messages off.
	 */
	void setConfig() {
		// 设置配置

		if (mScanActiveMode.equals("sys_mode")) {

			mJni.TurnOffScanMessage();
			try {
				Thread.sleep(200);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			mJni.TurnOnScanMessage();
			try {
				Thread.sleep(5000);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}

			// Read after the 5 s wait, so values written while it slept are the ones sent to the
			// scanner.
			mSound = PreferenceHelper.readBoolean(mContext, "config",
					mConfig.SOUND, mConfig.mSound);
			mVibrator = PreferenceHelper.readBoolean(mContext, "config",
					mConfig.VIBRATOR, mConfig.mVibrate);
			mContinueScan = PreferenceHelper.readBoolean(mContext, "config",
					mConfig.CONTINUE, mConfig.mContinue);
			mInterval = PreferenceHelper.readInt(mContext, "config",
					mConfig.INTERVAL, mConfig.mInterval);
			mCallBack = PreferenceHelper.readBoolean(mContext, "config",
					mConfig.CALLBACK, mConfig.mCallBack);

			mPrefix = PreferenceHelper.readString(mContext, "config",
					mConfig.PREFIX, mConfig.mPrefix);
			mSuffix = PreferenceHelper.readString(mContext, "config",
					mConfig.SUFFIX, mConfig.mSuffix);

			Log.i("xlf", "TurnOnOffScanMessageTone:" + mSound);
			mJni.TurnOnOffScanMessageTone(mSound);
			Log.i("xlf", "TurnOnOffScanMessageVibrator:" + mVibrator);
			mJni.TurnOnOffScanMessageVibrator(mVibrator);
			Log.i("xlf", "TurnOnOffContinueScan:" + mContinueScan + "," + mInterval);
			mJni.TurnOnOffContinueScan(mContinueScan, mInterval);

			Log.i("xlf", "SetPrefix:" + mPrefix);
			// The markers "'space", "'enter" and "'tab" become " ", "\r\n" and "\t", and other
			// text passes through as is. The prefix is enabled even when empty: the default ""
			// gives SetPrefix(true, "").
			if (mPrefix.equals("'space")) {
				mJni.SetPrefix(true, " ");
			} else if (mPrefix.equals("'enter")) {
				mJni.SetPrefix(true, "\r\n");
			} else if (mPrefix.equals("'tab")) {
				mJni.SetPrefix(true, "\t");
			} else {
				mJni.SetPrefix(true, mPrefix);
			}

			// In callback mode both built-in add-enter and add-tab flags are cleared and the
			// suffix is always sent as text, e.g. "'enter" gives SetSuffix(true, "\r\n").
			if (mCallBack) {
				mJni.TurnOnOffScanMessageAddEnter(false);
				mJni.TurnOnOffScanMessageAddTab(false);

				if (mSuffix.equals("'enter")) {
					mJni.SetSuffix(true, "\r\n");
				} else if (mSuffix.equals("'tab")) {
					mJni.SetSuffix(true, "\t");
				} else if (mSuffix.equals("'space")) {
					mJni.SetSuffix(true, " ");
				} else {
					mJni.SetSuffix(true, mSuffix);
				}
			} else {
				// Without callback, "'enter" and "'tab" disable the text suffix and use the
				// built-in flag instead, leaving the other flag as it was. For example, "'tab"
				// calls SetSuffix(false, null) and AddTab(true) but never touches AddEnter.
				if (mSuffix.equals("'enter")) {
					mJni.SetSuffix(false, null);
					mJni.TurnOnOffScanMessageAddEnter(true);
				} else if (mSuffix.equals("'tab")) {
					mJni.SetSuffix(false, null);
					mJni.TurnOnOffScanMessageAddTab(true);
				} else {
					// Any other suffix clears both flags and is sent as text, with "'space" mapped
					// to " " and "" sent as an empty suffix.
					mJni.TurnOnOffScanMessageAddEnter(false);
					mJni.TurnOnOffScanMessageAddTab(false);
					mJni.SetSuffix(true, mSuffix.equals("'space") ? " " : mSuffix);
				}
			}

			// Sent last, after the prefix and suffix settings are in place.
			mJni.UseBroadcastCallBack(mCallBack);

		} else {
			mJni.TurnOffScanMessage();
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mBroadcast);
		// shutdown still lets a queued or sleeping setConfig run to the end; no new runs can be
		// queued once the receiver is gone.
		mConfigThread.shutdown();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, START_STICKY, startId);
	}

	/**
	 * Runs on the main thread and dispatches on the action through an if-else chain.
	 */
	BroadcastReceiver mBroadcast = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(SCAN_ACTIVE_MODE)) {

				// 获取当前扫描模式
				String currentScanActiveMode = mScanActiveMode;
				Log.i("xlf", "currentScanActiveMode:" + currentScanActiveMode);
				String changedScanActiveMode = intent
						.getStringExtra("active_mode");
				Log.i("xlf",
						"changedScanActiveMode:" + changedScanActiveMode);

				// 只有模式发生改变时才切换
				if (!changedScanActiveMode.equals(currentScanActiveMode)) {
					mScanActiveMode = intent.getStringExtra("active_mode");
					
					// Only the exact text "sys_mode" is stored as such. Any other value is stored
					// as "manual_mode", while the field keeps the received text: "scan_mode"
					// stores "manual_mode" but mScanActiveMode holds "scan_mode".
					if (mScanActiveMode.equals("sys_mode")) {
						PreferenceHelper.write(mContext, "config",
								mConfig.SCAN, "sys_mode");
						mConfigThread.execute(mSetConfig);
					} else {
						PreferenceHelper.write(mContext, "config",
								mConfig.SCAN, "manual_mode");
						// Called directly, since turning messages off needs none of the waits that
						// setConfig makes.
						mJni.TurnOffScanMessage();
					}
				}

			} else if (intent.getAction().equals(SCAN_RESULT)) {
				// 读取配置的广播名称和数据键
				String action = PreferenceHelper.readString(
						getApplicationContext(), "config",
						mConfig.SCAN_ACTION_NAME, mConfig.mActionName);
				String data = PreferenceHelper.readString(
						getApplicationContext(), "config",
						mConfig.SCAN_ACTION_DATA, mConfig.mDataName);
				// 通过广播回调扫描信息
				Intent intentSend = new Intent(action);
				// With the defaults, the "scan" extra is rebroadcast as action
				// com.android.receive_scan_action under the extra key "data".
				intentSend.putExtra(data, intent.getStringExtra("scan"));
				Log.i("xlf", "data:" + intent.getStringExtra("scan"));
				mContext.sendBroadcast(intentSend);
			} else if (intent.getAction().equals(SCAN_RESULT_COMMON)) {
				// 读取配置的广播名称和数据键
				String action = PreferenceHelper.readString(
						getApplicationContext(), "config",
						mConfig.SCAN_ACTION_NAME, mConfig.mActionName);
				String data = PreferenceHelper.readString(
						getApplicationContext(), "config",
						mConfig.SCAN_ACTION_DATA, mConfig.mDataName);
				// 通过广播回调扫描信息
				Intent intentSend = new Intent(action);
				// Same forwarding as SCAN_RESULT, but the payload comes from the incoming "data"
				// extra.
				intentSend.putExtra(data, intent.getStringExtra("data"));
				Log.i("xlf", "data:" + intent.getStringExtra("data"));
				mContext.sendBroadcast(intentSend);
			} else if (intent.getAction().equals(YtoAction.SCAN_SWITCH)) {
				// An int extra of 0, or a missing one, turns the scanner off. Any other value
				// turns it on and registers mScanCallBack. FilePreference records the state for
				// the continuous-scan check.
				int state = intent.getIntExtra("extra", 0);
				if (state == 0) {
					mJni.SetScannerOff();
					FilePreference.getInstance(mContext).setScanOn(false);
				} else {
					mJni.SetScannerOn();
					mJni.setmScanCB(mScanCallBack);
					FilePreference.getInstance(mContext).setScanOn(true);
				}

			} else if (intent.getAction().equals(YtoAction.SCAN_START)) {
				mJni.SetScannerStart();
			} else if (intent.getAction().equals(YtoAction.SCAN_STOP)) {
				mJni.SetScannerStop();
			} else if (intent.getAction().equals(YtoAction.CONTINUE_SCAN)) {
				// Only the value 1 enables continuous scanning; every other value or a missing
				// extra disables it.
				if (intent.getIntExtra("extra", 0) == 1) {
					FilePreference.getInstance(mContext).setScanContinue(true);

				} else {
					FilePreference.getInstance(mContext).setScanContinue(false);
				}
			} else if (intent.getAction()
					.equals(YtoAction.SCANNER_CONFIG)) {

			} else if (intent.getAction().equals(
					YtoAction.STATUSBAR_SWITCH)) {
				boolean state = intent.getBooleanExtra("extra", false);
				if (state) {
					mJni.TurnOnStatusBarExpand();
				} else {

					mJni.TurnOffStatusBarExpand();
				}
			} else if (intent.getAction().equals(
					YtoAction.SET_DATETIME)) {
				// Only a positive value is applied, passed to SetSystemTime as its decimal string.
				if (intent.getLongExtra("datetime", 0) > 0) {
					mJni.SetSystemTime(intent.getLongExtra("datetime", 0)
							+ "");
				}
			} else if (intent.getAction().equals(
					YtoAction.APP_INSTALL)) {
				boolean enable = intent.getBooleanExtra("enable", false);
				if (enable) {
					mJni.TurnOnInstallManager();
				} else {
					mJni.TurnOffInstallManager();
				}
			} else if (intent.getAction().equals(
					YtoAction.CHANGE_NETWORK)) {
				String type = intent.getStringExtra("type");
				// enable defaults to true here, unlike the other switches; a type other than
				// "wifi" or "mobile" changes nothing.
				boolean enable = intent.getBooleanExtra("enable", true);
				if (type.equals("wifi")) {
					((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(enable);
				} else if (type.equals("mobile")) {
					((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).setDataEnabled(enable);
				}
			} else if (intent.getAction().equals(
					YtoAction.SET_ADB)) {
				boolean adb_en = intent.getBooleanExtra("enable", false);
				if (adb_en) {
					mJni.TurnOnUSBDebug();
				} else {
					mJni.TurnOffUSBDebug();
				}
			} else if (intent.getAction().equals(
					YtoAction.HOMEKEY_SWITCH)) {

				boolean home_touch = intent.getBooleanExtra("extra", false);
				// The home-touch switch is acted on only when Build.MODEL equals "K9".
				if (Build.MODEL.equals("K9")) {
					if (home_touch) {
						NorbetoJNI.getInstance(mContext)
								.Enable_home_touch_screen();
					} else {
						NorbetoJNI.getInstance(mContext)
								.Disable_home_touch_screen();
					}
				}
			} else if (intent.getAction().equals(GET_DEVICE_SN)) {
				Intent intent2 = new Intent(SEND_DEVICE_SN);
				// Replies with the machine code under the "pda_sn" extra.
				intent2.putExtra("pda_sn", mJni.getMachineCode());
				mContext.sendBroadcast(intent2);
			}
		}
	};

	/**
	 * Built with no explicit Looper while the service is constructed, so it runs SetScannerStart
	 * on the main thread, whichever thread sends the message.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == SCAN_CONTINUE) {
				mJni.SetScannerStart();
			}
		}
	};

	/**
	 * Registered with NorbetoJNI only when SCAN_SWITCH turns the scanner on.
	 */
	NorbetoJNI.ScanCallBack mScanCallBack = new NorbetoJNI.ScanCallBack() {

		@Override
		public void onScanResults(String data) {
			Intent mIntent = null;

			// Null data broadcasts nothing, but the continuous-scan check below still runs.
			if (data != null) {
				String str = data;
				
				// 末尾两个字符都不是数字或字母时去掉这两个字符
				if (str.isEmpty() || ((str.charAt(str.length() - 1) >= 0x30) && (str
						.charAt(str.length() - 1) <= 0x39))
						|| ((str.charAt(str.length() - 1) >= 0x41) && (str
								.charAt(str.length() - 1) <= 0x5A))
						|| ((str.charAt(str.length() - 1) >= 0x61) && (str
								.charAt(str.length() - 1) <= 0x7A))) {
				} else if (str.length() > 1 && !Character.isLetterOrDigit(str.charAt(str.length() - 2))) {
					// Reached when the last character is not an ASCII letter or digit and the one
					// before it is not isLetterOrDigit. "ABC\r\n" becomes "ABC", while "AB1;" and
					// "A\n" stay as they are.
					str = str.substring(0, str.length() - 2);
				}
			
				mIntent = new Intent();
				mIntent.setAction(YtoAction.GET_SCANDATA);
				// The payload is sent as bytes from getBytes(), which uses Android's default
				// charset, UTF-8.
				mIntent.putExtra("data", str.getBytes());
				sendBroadcast(mIntent);
			
			}

			// The scan restarts only when FilePreference has both the continuous flag and the
			// scanner-on flag set.
			if (FilePreference.getInstance(mContext).getScanContinue()
					&& FilePreference.getInstance(mContext).getScanOnState()) {
				handler.sendEmptyMessageDelayed(SCAN_CONTINUE, DELAY_TIME);
			}
		}

		@Override
		public void onScanResults(String data, int type) {

		}
	};
}
