/*
 * Pairs of public fields: preference key names for each scanner setting, and the default used when
 * that key has no stored value; a subclass fills both in its constructor.
 */
package com.norbeto.sxscannersettings.base;

public abstract class BaseStoreName {
	
	/**
	 * 开关的存储名称
	 */
	public String SCAN;
	public String SOUND;
	public String VIBRATOR;
	public String CALLBACK;
	public String CONTINUE;
	public String INTERVAL;
	public String PREFIX;
	public String SUFFIX;
	public String SCAN_ACTION_NAME;
	public String SCAN_ACTION_DATA;
	public String BROADCAST_NAME;
	
	/**
	 * 开关的默认值
	 */
	public boolean mSound;
	public boolean mVibrate;
	public boolean mContinue;
	public int mInterval;
	public boolean mCallBack;
	public String mPrefix;
	public String mSuffix;
	public String mActionName;
	public String mDataName;
	public String mClientName;
}
