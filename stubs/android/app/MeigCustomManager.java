/*
 * Stand-in for the scanner ROM's system service "meig_custom_service" (a device, not rebuilt here).
 * It has only the members that norbeto.android.app.impl.MeigDevice calls, keeps what it is told and
 * returns that from its getters; the device's own actions (reboot, power off, install, LEDs) do
 * nothing. Register it under "meig_custom_service" where the ROM would.
 */
package android.app;

import java.util.ArrayList;
import java.util.List;

public class MeigCustomManager {

	public interface ScanCallBack {
		void onScanResults(String barcode);

		void onScanResultsWithType(String barcode, int type);
	}

	private final List<ScanCallBack> listeners = new ArrayList<ScanCallBack>();
	private boolean barcodeOn;
	private boolean decoding;
	private boolean scanModeSound;
	private String customCode;
	private boolean keyStatus;
	private boolean buttonSoundStatus;
	private boolean statusBarExpand;
	private boolean adbEnable;
	private boolean noInstallApkStatus;
	private int sysScanStatus;
	private boolean keyguardEnable;
	private boolean wakeupEnable;
	private boolean screenStatus;
	private boolean browserStatus;
	private boolean nfcStatus;
	private int autoScannerTimeSpace;

	public void registerListener(ScanCallBack callback) {
		listeners.add(callback);
	}

	public void barcodeOn() {
		barcodeOn = true;
	}

	public void barcodeOff() {
		barcodeOn = false;
	}

	public void setScanMode(boolean sound) {
		scanModeSound = sound;
	}

	public void barcodeStartDecodeAPP() {
		decoding = true;
	}

	public void barcodeStopDecode() {
		decoding = false;
	}

	public boolean isScanning() {
		return decoding;
	}

	/** No scanner parameters are held here. */
	public int getScannerParaInt(int id) {
		return 0;
	}

	public void reboot() {
	}

	public void powerOff() {
	}

	public void setTime(long when) {
	}

	public void setCustomCode(String code) {
		customCode = code;
	}

	public String getCustomCode() {
		return customCode;
	}

	public void setKeyStatus(boolean enable) {
		keyStatus = enable;
	}

	public void setButtonSoundStatus(boolean status) {
		buttonSoundStatus = status;
	}

	public void setStatusBarEpxand(boolean enable) {
		statusBarExpand = enable;
	}

	public boolean getStatusBarEpxand() {
		return statusBarExpand;
	}

	public void setAdbEnable(boolean adb) {
		adbEnable = adb;
	}

	public void setNoInstallApkStatus(boolean enable) {
		noInstallApkStatus = enable;
	}

	public boolean getNoInitialStatus() {
		return noInstallApkStatus;
	}

	public void setSysScanStatus(int scanEnable) {
		sysScanStatus = scanEnable;
	}

	public void setKeyguardEnable(boolean enable) {
		keyguardEnable = enable;
	}

	public boolean getKeyguardEnable() {
		return keyguardEnable;
	}

	public boolean getWakeupEnable() {
		return wakeupEnable;
	}

	public void setWakeupEnable(boolean enable) {
		wakeupEnable = enable;
	}

	public void setScreenStatus(boolean on) {
		screenStatus = on;
	}

	public boolean getScreenStatus() {
		return screenStatus;
	}

	public void installApp(String apkPath) {
	}

	public void setBrowserStatus(boolean set) {
		browserStatus = set;
	}

	public void setLedBrightness(int lv, int sDailyIntent) {
	}

	public void hideApplication(String packageName, boolean flag) {
	}

	public void setNfcStatus(boolean on) {
		nfcStatus = on;
	}

	public void setAutoScannerTimeSpace(int time) {
		autoScannerTimeSpace = time;
	}

	/** No identity or key values are held here. */
	public String getMEID() {
		return null;
	}

	public String getIMEI() {
		return null;
	}

	public String getValue(String key) {
		return null;
	}

	public String getScannerType() {
		return null;
	}
}
