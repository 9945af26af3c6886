/*
 * Gives one singleton that maps scanner and device settings onto the handset model it runs on. The
 * constructor reads Build.MODEL once and picks a platform code, and each setter then branches on
 * that code, or on the raw model string, to send a broadcast Intent through the stored Context or
 * to call the Device object built for model "560". Scan results come back the other way:
 * getInstance registers one receiver for the scan-result action and forwards each result to the
 * ScanCallBack last stored by setmScanCB. A static flag is set by SetScannerStart and cleared by
 * the other K9 scanner calls and by each delivered result, and GetScannerIsScanning reports that
 * flag.
 */
package com.norbeto.sxscannersettings.app;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import com.norbeto.sxscannersettings.base.BaseStoreName;
import com.norbeto.sxscannersettings.base.ClientNorbeto;
import com.norbeto.sxscannersettings.systemhelper.PreferenceHelper;

import norbeto.android.app.impl.Device;
import norbeto.android.app.impl.MeigDevice;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
public class NorbetoJNI {
	/**
	 * Scan-model codes assigned to mScanModel in the constructor; within this class mScanModel is
	 * only logged.
	 */
	public static final int MODEL_EM1350 = 8;
	public static final int MODEL_W170 = 12;
	public static final int MODEL_K9 = 13;
	
	/**
	 * Platform codes that the platform-specific setters compare mPlatform against; mPlatform stays
	 * 0 for any other model, which matches none of them, so those setters do nothing there.
	 */
	public static final int PLATFORM_W170 = 6;
	public static final int PLATFORM_WDT560 = 7;
	public static final int PLATFORM_WDTK9 = 8;
	
    /**
     * Action strings for the 560 platform; each one serves both as the Intent action and as the
     * key of its single extra.
     */
    static final String SCANNER_CALLBACK_TYPE = "com.norbeto.scanner.result.callbacktype";
    static final String SCANNER_MESSAGE_TONE = "com.norbeto.enable.scannerMessage.tone";
    static final String SCANNER_MESSAGE_VIBRATOR = "com.norbeto.enable.scannerMessage.vibrator";
    static final String SCANNER_PREFIX_SETTINGS = "com.norbeto.scanner.prefix.settings";
    static final String SCANNER_SUFFIX_SETTINGS = "com.norbeto.scanner.suffix.settings";
	
    /**
     * Created by the first getInstance call and then reused for the life of the process.
     */
    private static NorbetoJNI norbetoJNI;
    /**
     * Static so the receiver created in static getInstance can reach it; each setmScanCB call
     * replaces it, and while it is null incoming results are dropped.
     */
    static ScanCallBack mScanCB;
    /**
     * Static because the static receiver clears it when a result arrives.
     */
    private static boolean newScanInterfaceScanning = false;
    private String mBuild = Build.MODEL;
    private int mScanModel = 0;		// 默认
    private int mPlatform = 0;    // 默认
    private Context mContext;
    
    /**
     * Only built for model "560" with a non-null context, and null in every other case.
     */
    private Device meig;
    
    /**
     * Supplies the preference keys and the default continuous-scan value read by the Enter and Tab
     * setters on the 560 platform.
     */
    BaseStoreName mConfig = new ClientNorbeto();
    
    private static final String NORBETO_DISABLE_STATUSBAR_EXPAND = "com.norbeto.disable_statusbar_expand";
    private static final String NORBETO_DISABLE_INSTALL_PACKAGE = "com.norbeto.disable.install.package";
    private static final String NORBETO_DISABLE_USB_DEBUG = "com.norbeto.disable_usb_debug";
   
    /**
     * Private so that instances come only from getInstance; unknown models keep both codes at 0.
     */
    private NorbetoJNI(Context context){
    	mContext = context;
        mBuild = Build.MODEL;
    	if (mBuild.equals("W170")) {
    		mScanModel = MODEL_W170;
    		mPlatform = PLATFORM_W170;
    	}else if (mBuild.equals("560")){
    		mScanModel = MODEL_EM1350;
    		mPlatform = PLATFORM_WDT560;
    		// With a null context no Device is built, so the 560 calls guarded by a null check on
    		// meig do nothing.
    		if (mContext == null) {
    			Log.i("xjj","null");
			}else {
				meig = new MeigDevice(mContext);
			}
    	}
    	else if (mBuild.equals("K9")) {
    		mScanModel = MODEL_K9;
    		mPlatform = PLATFORM_WDTK9;
    	}
    	Log.v("MODEL", "################New NorbetoJNI###" + "mScanModel=" + mScanModel + "plat=" + mPlatform);
    }
    
    /**
     * The context is used only on the first call; later calls return the existing instance
     * whatever context they pass. The receiver is registered on the application context, so it
     * stays tied to the app rather than to the caller's component.
     */
    public static NorbetoJNI getInstance(Context context){
      if (norbetoJNI == null) {
        norbetoJNI = new NorbetoJNI(context);
        IntentFilter inFilter = new IntentFilter("com.norbeto.cenon.receivescanaction");
        BroadcastReceiver br = new BroadcastReceiver() {

          @Override
          public void onReceive(Context context, Intent intent) {
            // The filter already limits delivery to this action; the check repeats it before the
            // extras are read.
            if ("com.norbeto.cenon.receivescanaction".equals(intent.getAction())) {
              if (NorbetoJNI.mScanCB != null) {
            	  Log.i("xlf", "scan_result:" + intent.getStringExtra("data"));
                // Both overloads are called for every result, so an implementation receives the
                // same data twice, once with and once without the type.
                NorbetoJNI.mScanCB.onScanResults(intent.getStringExtra("data"));
                // The type is -1 when the sender put no "type" extra.
                NorbetoJNI.mScanCB.onScanResults(intent.getStringExtra("data"),intent.getIntExtra("type", -1));
                // Cleared after delivery so GetScannerIsScanning turns false once a scan result
                // arrives; this happens only when a callback is set.
                NorbetoJNI.newScanInterfaceScanning = false;
              }
            }
          }
        };
        context.getApplicationContext().registerReceiver(br, inFilter);
      }
      return norbetoJNI;
    }

    public void setmScanCB(ScanCallBack scanCallBack)
    {
        NorbetoJNI.mScanCB = scanCallBack;
    }

    /**
     * W170 adds FLAG_INCLUDE_STOPPED_PACKAGES so the broadcast also reaches apps in the stopped
     * state; the K9 branch sends the same action without that flag.
     */
    public void TurnOffScanMessage()
    {
        if (mPlatform == PLATFORM_W170) {
            Intent localIntent = new Intent("com.sx.scanx.stop");
            localIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            if (mContext != null)
                mContext.sendBroadcast(localIntent);
        } else if (mPlatform == PLATFORM_WDT560) {
        	if (meig!=null) {
        		meig.setSysScanStatus(Device.SCAN_DISABLE);
			}
        }
        else if (mPlatform == PLATFORM_WDTK9)
        {
            Intent localIntent = new Intent("com.sx.scanx.stop");
            if (mContext != null)
                mContext.sendBroadcast(localIntent);
        }
    }

    /**
     * On 560 it enables the scanner and then sends the same Intent that
     * UseBroadcastCallBack(false) sends on that platform, so enabling also resets the callback
     * type. Both steps are skipped when no Device exists.
     */
    public void TurnOnScanMessage()
    {
        if (mPlatform == PLATFORM_W170) {
            Intent localIntent = new Intent("com.sx.scanx.start");
            localIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
			if (mContext != null)
				mContext.sendBroadcast(localIntent);
        } else if (mPlatform == PLATFORM_WDT560) {
           	if (meig!=null) {
        		meig.setSysScanStatus(Device.SCAN_ENABLE);
        		Intent intent = new Intent();
            	intent.setAction(SCANNER_CALLBACK_TYPE);
            	intent.putExtra(SCANNER_CALLBACK_TYPE, false);
    			if (mContext != null)
    				mContext.sendBroadcast(intent);
			}
		} else if (mPlatform == PLATFORM_WDTK9) {
	        Intent localIntent = new Intent("com.sx.scanx.start");
	        if (mContext != null)
	            mContext.sendBroadcast(localIntent);
	    }
    }

    /**
     * W170 and K9 share the "com.sxsound" action with an "isSound" extra; 560 uses its own action
     * and key.
     */
    public void TurnOnOffScanMessageTone(boolean set)
    {
        if (mPlatform == PLATFORM_W170) {
            Intent localIntent = new Intent("com.sxsound");
            localIntent.putExtra("isSound", set);
            if (mContext != null)
                mContext.sendBroadcast(localIntent);
        } else if (mPlatform == PLATFORM_WDT560) {
      	    Intent intent = new Intent();
      	    intent.setAction(SCANNER_MESSAGE_TONE);
      	    intent.putExtra(SCANNER_MESSAGE_TONE, set);
    		if (mContext != null)
    			mContext.sendBroadcast(intent);
        } else if (mPlatform == PLATFORM_WDTK9) {
			Intent intent = new Intent("com.sxsound");
            intent.putExtra("isSound", set);
            if (mContext != null)
                mContext.sendBroadcast(intent);
        }
    }

    /**
     * Same pattern as the tone setter, with "com.sxvibrator" and "isVibrator" on W170 and K9.
     */
    public void TurnOnOffScanMessageVibrator(boolean set)
    {
        if (mPlatform == PLATFORM_W170) {
            Intent localIntent = new Intent("com.sxvibrator");
            localIntent.putExtra("isVibrator", set);
            if (mContext != null)
                mContext.sendBroadcast(localIntent);
        } else if (mPlatform == PLATFORM_WDT560) {
    	    Intent intent = new Intent();
    	    intent.setAction(SCANNER_MESSAGE_VIBRATOR);
    	    intent.putExtra(SCANNER_MESSAGE_VIBRATOR, set);
			if (mContext != null)
				mContext.sendBroadcast(intent);
        } else if (mPlatform == PLATFORM_WDTK9) {
			Intent intent = new Intent("com.sxvibrator");
            intent.putExtra("isVibrator", set);
            if (mContext != null)
                mContext.sendBroadcast(intent);
        }
    }

    /**
     * The interval units differ by platform: W170 sends it unchanged, 560 hands it unchanged to
     * the Device, and K9 divides it by 1000.
     */
    public void TurnOnOffContinueScan(boolean set, int interval)
    {
    	Log.i("xlf", "set:" + set);
    	Log.i("xlf", "interval:" + interval);
        if (mPlatform == PLATFORM_W170) {
            Intent localIntent = new Intent("com.sxscanstate");
            Bundle localBundle = new Bundle();
            localBundle.putBoolean("scanState", set);
            if (set)
                localBundle.putInt("sleepTime", interval);
            localIntent.putExtras(localBundle);
            if (mContext != null)
                mContext.sendBroadcast(localIntent);
        } else if (mPlatform == PLATFORM_WDT560) {
    	    // On 560, true switches the scanner to automatic mode and false back to plain enabled;
    	    // the interval is passed to the Device whether or not set is true.
    	    if (set) {
    			meig.setSysScanStatus(Device.SCAN_AUTO);
			}else {
				meig.setSysScanStatus(Device.SCAN_ENABLE);
			}
    	    meig.setAutoScannerTimeSpace(interval);
        } else if (mPlatform == PLATFORM_WDTK9) {
			Intent intent = new Intent("com.sxscanstate");
            Bundle bundle = new Bundle();
            bundle.putBoolean("scanState", set);
            if (set) {
                // Integer division: 1500 becomes 1 and 999 becomes 0. As on W170, the interval is
                // only put in the bundle when continuous scan is on.
                bundle.putInt("sleepTime", interval / 1000);
            }
            intent.putExtras(bundle);
            if (mContext != null)
                mContext.sendBroadcast(intent);
        }
    }

    /**
     * On W170 and K9, true asks the scanner service to deliver results by broadcast; on 560 the
     * value goes out under SCANNER_CALLBACK_TYPE.
     */
    public void UseBroadcastCallBack(boolean set)
    {
    	if (mPlatform == PLATFORM_W170) {
            Intent localIntent = new Intent("com.sxsend");
            localIntent.putExtra("isSendBroadcast", set);
            Log.i("xlf", "UseBroadcastCallBack:" + set);
            if (mContext != null)
                mContext.sendBroadcast(localIntent);
        } else if (mPlatform == PLATFORM_WDT560) {
			Intent intent = new Intent();
			intent.setAction(SCANNER_CALLBACK_TYPE);
			intent.putExtra(SCANNER_CALLBACK_TYPE, set);
    		if (mContext != null)
    			mContext.sendBroadcast(intent);
        } else if (mPlatform == PLATFORM_WDTK9) {
			Intent intent = new Intent("com.sxsend");
            intent.putExtra("isSendBroadcast", set);
            Log.i("xlf", "UseBroadcastCallBack:" + set);
            if (mContext != null)
                mContext.sendBroadcast(intent);
        }
    }

    /**
     * W170 and K9 always send the on/off flag and add the text only when set is true.
     */
    public void SetPrefix(boolean set, String data)
    {
        if (mPlatform == PLATFORM_W170) {
            Intent localIntent = new Intent("com.sxfont");
            Bundle localBundle = new Bundle();
            localBundle.putBoolean("isFontData", set);
            if (set)
                localBundle.putString("fontData", data);
            localIntent.putExtras(localBundle);
            if (mContext != null)
                mContext.sendBroadcast(localIntent);
        } else if (mPlatform == PLATFORM_WDT560) {
			// On 560 there is no separate flag, so turning the prefix off sends an empty string in
			// place of the text.
			if (!set) {
				data = ""; // an empty string turns it off
			}
			// Only reachable with null when set is true and data is null; in that case nothing is
			// sent.
			if (data!=null) {
				Intent intent = new Intent();
				intent.setAction(SCANNER_PREFIX_SETTINGS);
				intent.putExtra(SCANNER_PREFIX_SETTINGS, data);
				if (mContext != null)
					mContext.sendBroadcast(intent);
			}
        } else if (mPlatform == PLATFORM_WDTK9) {
			Intent intent = new Intent("com.sxfont");
            Bundle bundle = new Bundle();
            bundle.putBoolean("isFontData", set);
            if (set) {
                bundle.putString("fontData", data);
            }
            intent.putExtras(bundle);
            if (mContext != null)
                mContext.sendBroadcast(intent);
        }
    }

    /**
     * Mirrors SetPrefix, with the "com.sxlater" action and the "isLaterData"/"laterData" keys on
     * W170 and K9.
     */
    public void SetSuffix(boolean set, String data)
    {
        if (mPlatform == PLATFORM_W170) {
            Intent intent = new Intent("com.sxlater");
            Bundle bundle = new Bundle();
            bundle.putBoolean("isLaterData", set);
            if (set) {
                bundle.putString("laterData", data);
            }
            intent.putExtras(bundle);
            if (mContext != null)
                mContext.sendBroadcast(intent);
        } else if (mPlatform == PLATFORM_WDT560) {
			// As in SetPrefix, an empty string clears the suffix on 560.
			if (!set) {
				data = ""; // an empty string turns it off
			}
			if (data!=null) {
				Intent intent = new Intent();
				intent.setAction(SCANNER_SUFFIX_SETTINGS);
				if (data!=null) {
				    intent.putExtra(SCANNER_SUFFIX_SETTINGS, data);
				}
				if (mContext != null)
					mContext.sendBroadcast(intent);
			}
        } else if (mPlatform == PLATFORM_WDTK9) {
			Intent intent = new Intent("com.sxlater");
            Bundle bundle = new Bundle();
            bundle.putBoolean("isLaterData", set);
            if (set) {
                bundle.putString("laterData", data);
            }
            intent.putExtras(bundle);
            if (mContext != null)
                mContext.sendBroadcast(intent);
        }
    }

    /**
     * On 560 the Enter option is a scanner status on the Device rather than a broadcast, so
     * turning it off must restore whichever status the stored settings call for.
     */
    public void TurnOnOffScanMessageAddEnter(boolean set)
    {
    	Log.i("xlf", "TurnOnOffScanMessageAddEnter:" + set);
    	if (mPlatform == PLATFORM_W170) {
            Intent localIntent = new Intent("com.sxenter");
            localIntent.putExtra("isEnter", set);
            if (mContext != null)
                mContext.sendBroadcast(localIntent);
        } else if (mPlatform == PLATFORM_WDT560) {
        	
        	// Returns "sys_mode" when nothing is stored, so with empty preferences the scanner
        	// counts as active.
        	String mScanActiveMode = PreferenceHelper.readString(mContext, "config", mConfig.SCAN, "sys_mode");
    		Boolean mContinueScan = PreferenceHelper.readBoolean(mContext, "config", mConfig.CONTINUE, mConfig.mContinue);
			
        	if (set) {
        		meig.setSysScanStatus(Device.SCAN_ENTER);
			}else {
				// Example: mode "sys_mode" with continuous scan stored as true gives SCAN_AUTO;
				// the same mode with false gives SCAN_ENABLE; any other mode gives SCAN_DISABLE.
				if (mScanActiveMode.equals("sys_mode")) {
					if (mContinueScan) {
						meig.setSysScanStatus(Device.SCAN_AUTO);
					}else {
						meig.setSysScanStatus(Device.SCAN_ENABLE);
					}
					
				}else{
						meig.setSysScanStatus(Device.SCAN_DISABLE);
				}

			}
    	    
        } else if (mPlatform == PLATFORM_WDTK9) {
			Intent intent = new Intent("com.sxenter");
            intent.putExtra("isEnter", set);
            if (mContext != null)
                mContext.sendBroadcast(intent);
        }
    }

    /**
     * Same logic as TurnOnOffScanMessageAddEnter, with SCAN_TAB as the status when set is true and
     * "com.sxtab"/"isTab" on W170 and K9.
     */
    public void TurnOnOffScanMessageAddTab(boolean set)
    {
    	if (mPlatform == PLATFORM_W170) {
            Intent localIntent = new Intent("com.sxtab");
            localIntent.putExtra("isTab", set);
            if (mContext != null)
                mContext.sendBroadcast(localIntent);
        } else if (mPlatform == PLATFORM_WDT560) {
        	
        	// Same preference reads and defaults as the Enter setter.
        	String mScanActiveMode = PreferenceHelper.readString(mContext, "config", mConfig.SCAN, "sys_mode");
        	Boolean mContinueScan = PreferenceHelper.readBoolean(mContext, "config", mConfig.CONTINUE, mConfig.mContinue);
    		
          	if (set) {
        		meig.setSysScanStatus(Device.SCAN_TAB);
			}else {
				if (mScanActiveMode.equals("sys_mode")) {
					if (mContinueScan) {
						meig.setSysScanStatus(Device.SCAN_AUTO);
					}else {
						meig.setSysScanStatus(Device.SCAN_ENABLE);
					}
					
				}else{
						meig.setSysScanStatus(Device.SCAN_DISABLE);
				}

			}
    	    
        } else if (mPlatform == PLATFORM_WDTK9) {
			Intent intent = new Intent("com.sxtab");
            intent.putExtra("isTab", set);
            if (mContext != null)
                mContext.sendBroadcast(intent);
        }
    }

  /**
   * The K9-only scanner commands test mBuild directly instead of mPlatform; for model "K9" both
   * checks pick the same devices.
   */
  public void SetScannerOn() {
    if (mBuild.equals("K9")) {
      newScanInterfaceScanning = false;
      Intent intent = new Intent("com.norbeto.scanner");
      intent.putExtra("setscanner", "on");
      if (mContext != null)
        mContext.sendBroadcast(intent);
    }
  }

  public void SetScannerOff() {
    if (mBuild.equals("K9")) {
      newScanInterfaceScanning = false;
      Intent intent = new Intent("com.norbeto.scanner");
      intent.putExtra("setscanner", "off");
      if (mContext != null)
        mContext.sendBroadcast(intent);
    }
  }

  public void SetScannerStart() {
    if (mBuild.equals("K9")) {
      // The flag is set before the broadcast, so it reads true even when no context exists to send
      // it; only a result, or another On/Off/Stop call, clears it.
      newScanInterfaceScanning = true;
      Intent intent = new Intent("com.norbeto.scanner");
      intent.putExtra("setscanner", "start");
      if (mContext != null)
        mContext.sendBroadcast(intent);
    }
  }

  public void SetScannerStop() {
    if (mBuild.equals("K9")) {
      newScanInterfaceScanning = false;
      Intent intent = new Intent("com.norbeto.scanner");
      intent.putExtra("setscanner", "stop");
      if (mContext != null) {
        mContext.sendBroadcast(intent);
      }
    }
  }

  /**
   * Always false on models other than "K9", because the flag is only kept up for that model.
   */
  public boolean GetScannerIsScanning() {
    if (mBuild.equals("K9")) {
      return newScanInterfaceScanning;
    }
    return false;
  }

  /**
   * The extra means "disable expand", so turning expansion on sends false and turning it off sends
   * true.
   */
  public void TurnOnStatusBarExpand() {
    if (mBuild.equals("K9")) {
      Intent intent = new Intent(NORBETO_DISABLE_STATUSBAR_EXPAND);
      intent.putExtra(NORBETO_DISABLE_STATUSBAR_EXPAND, false);
      if (mContext != null) {
        mContext.sendBroadcast(intent);
      }
    }
  }

  public void TurnOffStatusBarExpand() {
    if (mBuild.equals("K9")) {
      Intent intent = new Intent(NORBETO_DISABLE_STATUSBAR_EXPAND);
      intent.putExtra(NORBETO_DISABLE_STATUSBAR_EXPAND, true);
      if (mContext != null) {
        mContext.sendBroadcast(intent);
      }
    }
  }


  /**
   * time must be a decimal long string; parseLong throws NumberFormatException for anything else,
   * before any broadcast is built. Other models ignore the call without parsing.
   */
  public void SetSystemTime(String time) {
    if (mBuild.equals("K9")) {
      long mm = Long.parseLong(time);
      Intent localBroadcast = new Intent("com.kaili.setsystemtime");
      localBroadcast.putExtra("mm",mm);
      if (mContext != null)
        mContext.sendBroadcast(localBroadcast);
    }
  }

  /**
   * Same inverted "disable" extra as the status-bar pair: on sends false, off sends true.
   */
  public void TurnOnInstallManager() {
    if (mBuild.equals("K9")) {
      Intent intent = new Intent(NORBETO_DISABLE_INSTALL_PACKAGE);
      intent.putExtra(NORBETO_DISABLE_INSTALL_PACKAGE, false);
      if (mContext != null) {
        mContext.sendBroadcast(intent);
      }
    }
  }

  public void TurnOffInstallManager() {
    if (mBuild.equals("K9")) {
      Intent intent = new Intent(NORBETO_DISABLE_INSTALL_PACKAGE);
      intent.putExtra(NORBETO_DISABLE_INSTALL_PACKAGE, true);
      if (mContext != null) {
        mContext.sendBroadcast(intent);
      }
    }
  }

  /**
   * Model "560" toggles ADB through the Device; every other model, recognized or not, sends the
   * disable-USB-debug broadcast with false.
   */
  public void TurnOnUSBDebug() {
	  if (mBuild.equals("560")) {
		  if (meig != null) {
			  meig.setAdbEnable(true);
		  }
	}else {
      Intent intent = new Intent(NORBETO_DISABLE_USB_DEBUG);
      intent.putExtra(NORBETO_DISABLE_USB_DEBUG, false);
      if (mContext != null) {
        mContext.sendBroadcast(intent);
	}
    }
}

  /**
   * Mirror of TurnOnUSBDebug: the Device gets false, and the broadcast carries true, meaning
   * disable.
   */
  public void TurnOffUSBDebug() {
	  if (mBuild.equals("560")) {
		  if (meig != null) {
			  meig.setAdbEnable(false);
		  }
	  } else {
		  Intent intent = new Intent(NORBETO_DISABLE_USB_DEBUG);
	      intent.putExtra(NORBETO_DISABLE_USB_DEBUG, true);
	      if (mContext != null) {
	        mContext.sendBroadcast(intent);
		}
	}
  }
  /**
   * Sent on every model with no model check; the extra is a "disable" flag, so enabling sends
   * false.
   */
  public void Enable_home_touch_screen(){
	  Intent localIntent = new Intent("com.norbeto.disable_keypad.home");
	  localIntent.putExtra("com.norbeto.disable_keypad.home",false);
	  this.mContext.sendBroadcast(localIntent);
  }
  
  /**
   * Same action as Enable_home_touch_screen with the flag set to true.
   */
  public void Disable_home_touch_screen(){
	  Intent localIntent = new Intent("com.norbeto.disable_keypad.home");
	  localIntent.putExtra("com.norbeto.disable_keypad.home",true);
	  this.mContext.sendBroadcast(localIntent);
  }
  
  /**
   * Reads Build.MODEL directly; other models get the fixed text "model error". On K9,
   * Settings.Global.getString returns null when the "sxsn" key is not set.
   */
  public String getMachineCode() {
	  String res = "model error";
	  if ("K9".equals(Build.MODEL)) {
		res = Settings.Global.getString(this.mContext.getContentResolver(), "sxsn");
	}
	return res;
	}

  /**
   * Implemented by the app and stored through setmScanCB; both methods are called for each result
   * received.
   */
  public interface ScanCallBack
  {
    void onScanResults(String result_string);
    
    void onScanResults(String result_string, int result_type);
  }
}
