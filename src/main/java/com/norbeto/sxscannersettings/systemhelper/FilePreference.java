/*
 * Stores scanner settings in one private SharedPreferences file: the continuous-scan flag, the
 * scan on/off state, decimal point, upload time, laser-on time, key-press count, cycle time and a
 * shutdown time. Each setter writes one key and each getter reads one key with its own default.
 * Callers normally use getInstance, which creates one shared object lazily and returns it after
 * that. The public constructor can still make more instances, but they all read and write the same
 * file.
 */
package com.norbeto.sxscannersettings.systemhelper;

import android.content.Context;
import android.content.SharedPreferences;

public class FilePreference {

	/**
	 * Created by the first getInstance call. Later calls ignore their context argument and return
	 * this object.
	 */
	private static FilePreference preference;
	private static final String FILE_PREFERENCE_NAME="file_ytoservice";
	
	private static final String CONTINUE_SCAN="continue_scan";
	private static final String SCAN_STATE="scan_state";
	private static final String DECIMAL_POINT_SETTINGS="decimal_point";
	private static final String UPLOAD_TIME="upload_time";
	private static final String LASER_ON_TIME="laser_on_time";
	
	private static final String KEY_PRESS_COUNT="keypress_count";
	private static final String CYCLE_TIME="cycle_time";
	
	private SharedPreferences preferences;
	
	public FilePreference(Context context){
		// MODE_PRIVATE limits the file to this app. The Context is used only here and is not kept.
		preferences=context.getSharedPreferences(FILE_PREFERENCE_NAME, Context.MODE_PRIVATE);
	}
	
	public static FilePreference getInstance(Context context){
		if(preference==null){
			preference=new FilePreference(context);
		}
		
		return preference;
	}
	
	//默认状态是不启动
	public void setScanContinue(boolean scan){
		
		// commit writes synchronously before returning, so a getter called right afterwards sees
		// the new value.
		preferences.edit().putBoolean(CONTINUE_SCAN, scan).commit();
	}
	
	public boolean getScanContinue(){
		return preferences.getBoolean(CONTINUE_SCAN, false);
	}
	
	//打开还是关闭扫描
	public void setScanOn(boolean scan){
		preferences.edit().putBoolean(SCAN_STATE, scan).commit();
	}
	
	public boolean getScanOnState(){
		return preferences.getBoolean(SCAN_STATE, false);
	}
	
	public void setDecimalPoint(int decimal){
		preferences.edit().putInt(DECIMAL_POINT_SETTINGS, decimal).commit();
	}
	
	public int getDecimalPoint(){
		// -1 means the key was never written, which keeps it apart from any stored decimal setting
		// such as 0.
		return preferences.getInt(DECIMAL_POINT_SETTINGS, -1);
	}
	
	public void setUpLoadTime(String time){
		preferences.edit().putString(UPLOAD_TIME, time).commit();
	}
	
	public String getUpLoadTime(){
		// Times are stored as strings, and "0" is returned until a value is first saved.
		return preferences.getString(UPLOAD_TIME, "0");
	}
	
	public void setLaserOnTime(String time){
		preferences.edit().putString(LASER_ON_TIME, time).commit();
	}
	
	public void setKeyPressCount(int count){
		preferences.edit().putInt(KEY_PRESS_COUNT, count).commit();
	}
	
	public int getKeyPressCount(){
		return preferences.getInt(KEY_PRESS_COUNT, -1);
	}
	
	public void setCycleTime(int time){
		preferences.edit().putInt(CYCLE_TIME, time).commit();
	}
	
	public int getCycleTime(){
		// Unlike the other int getters, cycle time defaults to 1 rather than -1.
		return preferences.getInt(CYCLE_TIME, 1);
	}
	
	public String getLaserOnTime(){
		return preferences.getString(LASER_ON_TIME, "0");
	}
	
	
	public void saveShutDownTime(String shutdown){
		// This key is a literal rather than one of the constants above, and no getter in this
		// class reads it.
		preferences.edit().putString("关机时间", shutdown).commit();
		
		System.out.println("关机时间"+shutdown);
	}
}
