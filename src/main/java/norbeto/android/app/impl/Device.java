/*
 * Describes the operations a handheld terminal exposes to the app: turning the barcode scanner on
 * and off and decoding with it, delivering results through ScanCallback, and system controls such
 * as keyguard, wakeup, ADB, NFC, status bar, screen, power, clock, app install and hide, and
 * device identifiers. A caller registers a ScanCallback and then drives the scanner with the
 * barcode methods.
 */
package norbeto.android.app.impl;

public interface Device {
	
	// 系统扫描 开启、禁止、回车、TAB、联动，参数1、0、2、3、4
	static int SCAN_ENABLE = 1;
	/**
	 * Fields declared in an interface are implicitly public static final, so these are
	 * compile-time constants.
	 */
	static int SCAN_DISABLE = 0;
	static int SCAN_ENTER = 2; // 后缀回车
	static int SCAN_TAB = 3; // 后缀Tab
	static int SCAN_AUTO = 4; // 联动

	/**
	 * Implementations call this back with decoded data, either as text alone or as text plus an
	 * int type.
	 */
	public static interface ScanCallback {
		void onDeviceScanResult(String result);

		void onDeviceScanResultWithType(String barcode, int type);

	}

	void registerListener(ScanCallback callback);

	void barcodeOn();

	void setScanMode(boolean sound);

	void barcodeStartDecodeAPP();

	void barcodeStopDecode();

	void barcodeOff();

	int getScannerParaInt(int id);

	boolean isScanning();

	void reboot();

	void powerOff();

	void setTime(long when);

	void setCustomCode(String string);

	String getCustomCode();

	void setKeyStatus(boolean enable);

	void setButtonSoundStatus(boolean status);

	void setAdbEnable(boolean adb);

	void setNoInstallApkStatus(boolean enable);

	boolean getNoInstallApkStatus();

	void setSysScanStatus(int scanEnable);

	void setKeyguardEnable(boolean enable);

	boolean getKeyguardEnable();

	boolean getWakeupEnable();

	void setWakeupEnable(boolean enable);

	void setScreenStatus(boolean on);

	boolean getScreenStatus();

	void installApp(String apkPath);

	void setBrowserStatus(boolean set);

	void setLedBrightness(int lv, int sDailyIntent);

	void hideApplication(String packageName, boolean flag);

	void setNfcStatus(boolean on);

	void setAutoScannerTimeSpace(int time);

	String getMEID();

	String getIMEI();

	String getValue(String key);

	String getScannerType();

	void setStatusBarEpxand(boolean enable);

	boolean getStatusBarEpxand();
}
