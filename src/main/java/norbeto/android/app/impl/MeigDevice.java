package norbeto.android.app.impl;

import android.app.MeigCustomManager;
import android.content.Context;

/**
 * Implements Device by forwarding each call to a MeigCustomManager system service and returning
 * that service's result unchanged. Scan results go the other way. registerListener wraps the
 * caller's ScanCallback in a CallbackAdapter and registers it with the manager, and the manager's
 * callbacks are then relayed to the caller's methods. The only state is the manager reference
 * taken in the constructor. Construction must therefore succeed on a device that provides this
 * service before any other method is usable.
 */
public class MeigDevice implements Device {

	/**
	 * Set once in the constructor. If the service lookup gives null, every method below throws
	 * NullPointerException.
	 */
	private MeigCustomManager meig;

	public MeigDevice(Context context) {
		// The service is looked up by its string name. getSystemService returns null for a name
		// the system does not know, and the cast fails if it returns another type.
		meig = (MeigCustomManager) context
				.getSystemService("meig_custom_service");
	}

	/**
	 * The class is static, so it holds no reference to the outer MeigDevice. It translates the
	 * manager's ScanCallBack methods into the Device.ScanCallback methods.
	 */
	static class CallbackAdapter implements MeigCustomManager.ScanCallBack {

		/**
		 * The callback is stored without a null check, so a null callback fails when the first
		 * result arrives.
		 */
		final ScanCallback callback;

		public CallbackAdapter(ScanCallback callback) {
			this.callback = callback;
		}

		public void onScanResults(String barcode) {
			// Results with and without a type go to the matching caller method, one for one.
			callback.onDeviceScanResult(barcode);
		}

		public void onScanResultsWithType(String barcode, int type) {
			callback.onDeviceScanResultWithType(barcode, type);
		}

	}

	@Override
	public void registerListener(ScanCallback callback) {
		// Each call wraps the callback in a new adapter, so registering the same callback twice
		// registers two distinct adapter objects.
		meig.registerListener(new CallbackAdapter(callback));
	}

	@Override
	public void barcodeOn() {
		meig.barcodeOn();

	}

	@Override
	public void setScanMode(boolean sound) {
		meig.setScanMode(sound);
	}

	@Override
	public void barcodeStartDecodeAPP() {
		meig.barcodeStartDecodeAPP();

	}

	@Override
	public void barcodeStopDecode() {
		meig.barcodeStopDecode();

	}

	@Override
	public void barcodeOff() {
		meig.barcodeOff();

	}

	@Override
	public int getScannerParaInt(int id) {
		return meig.getScannerParaInt(id);
	}

	@Override
	public boolean isScanning() {
		return meig.isScanning();
	}

	@Override
	public void reboot() {
		meig.reboot();
	}

	@Override
	public void powerOff() {
		meig.powerOff();

	}

	@Override
	public void setTime(long when) {
		meig.setTime(when);

	}

	@Override
	public void setCustomCode(String string) {
		meig.setCustomCode(string);

	}

	@Override
	public String getCustomCode() {
		return meig.getCustomCode();
	}

	@Override
	public void setKeyStatus(boolean enable) {
		meig.setKeyStatus(enable);

	}

	@Override
	public void setButtonSoundStatus(boolean status) {
		meig.setButtonSoundStatus(status);
	}

	@Override
	public void setStatusBarEpxand(boolean enable) {
		meig.setStatusBarEpxand(enable);

	}

	@Override
	public boolean getStatusBarEpxand() {
		return meig.getStatusBarEpxand();
	}

	@Override
	public void setAdbEnable(boolean adb) {
		meig.setAdbEnable(adb);
	}

	@Override
	public void setNoInstallApkStatus(boolean enable) {
		meig.setNoInstallApkStatus(enable);

	}

	@Override
	public boolean getNoInstallApkStatus() {
		// Reads the manager's getNoInitialStatus, whose name differs from the setter used in
		// setNoInstallApkStatus.
		return meig.getNoInitialStatus();
	}

	@Override
	public void setSysScanStatus(int scanEnable) {
		// The int goes to the manager unchanged, with no check against the SCAN_* constants in
		// Device.
		meig.setSysScanStatus(scanEnable);

	}

	@Override
	public void setKeyguardEnable(boolean enable) {
		meig.setKeyguardEnable(enable);
	}

	@Override
	public boolean getKeyguardEnable() {
		return meig.getKeyguardEnable();
	}

	@Override
	public boolean getWakeupEnable() {
		return meig.getWakeupEnable();
	}

	@Override
	public void setWakeupEnable(boolean enable) {
		meig.setWakeupEnable(enable);
	}

	@Override
	public void setScreenStatus(boolean on) {
		meig.setScreenStatus(on);
	}

	@Override
	public boolean getScreenStatus() {
		return meig.getScreenStatus();
	}

	@Override
	public void installApp(String apkPath) {
		meig.installApp(apkPath);

	}

	@Override
	public void setBrowserStatus(boolean set) {
		meig.setBrowserStatus(set);
	}

	@Override
	public void setLedBrightness(int lv, int sDailyIntent) {
		// Both ints are passed in the same order without range checks.
		meig.setLedBrightness(lv, sDailyIntent);
	}

	@Override
	public void hideApplication(String packageName, boolean flag) {
		meig.hideApplication(packageName, flag);
	}

	@Override
	public String getScannerType() {
		return meig.getScannerType();
	}

	@Override
	public String getValue(String key) {
		return meig.getValue(key);
	}

	@Override
	public String getIMEI() {
		return meig.getIMEI();
	}

	@Override
	public String getMEID() {
		return meig.getMEID();
	}

	@Override
	public void setNfcStatus(boolean on) {
		meig.setNfcStatus(on);
	}

	@Override
	public void setAutoScannerTimeSpace(int time) {
		// The interval is passed through as-is; this class does no validation or unit conversion.
		meig.setAutoScannerTimeSpace(time);
	}

}
