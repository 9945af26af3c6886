package com.norbeto.sxscannersettings.systemhelper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes single values in the SharedPreferences file named by the caller ("config" for
 * the scanner settings). Each write is committed, so the next read, from any component, sees it.
 */
public class PreferenceHelper {

	private static SharedPreferences getPreferences(Context context, String file){
		return context.getSharedPreferences(file, Context.MODE_PRIVATE);
	}
	
	public static String readString(Context context, String file, String key, String defaultValue){
		return getPreferences(context, file).getString(key, defaultValue);
	}
	
	public static boolean readBoolean(Context context, String file, String key, boolean defaultValue){
		return getPreferences(context, file).getBoolean(key, defaultValue);
	}
	
	public static int readInt(Context context, String file, String key, int defaultValue){
		return getPreferences(context, file).getInt(key, defaultValue);
	}
	
	public static void write(Context context, String file, String key, String value){
		getPreferences(context, file).edit().putString(key, value).commit();
	}
	
	public static void write(Context context, String file, String key, boolean value){
		getPreferences(context, file).edit().putBoolean(key, value).commit();
	}
	
	public static void write(Context context, String file, String key, int value){
		getPreferences(context, file).edit().putInt(key, value).commit();
	}
}
