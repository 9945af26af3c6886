/*
 * Application subclass that sets itself as the process-wide default uncaught-exception handler, so
 * a crash on any thread is logged and starts two services before the process goes down.
 */
package com.norbeto.sxscannersettings.activity;

import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.norbeto.sxscannersettings.services.CheckIsOnService;
import com.norbeto.sxscannersettings.services.ServiceBackGround;

public class MainActivity extends Application implements Thread.UncaughtExceptionHandler {
	private String TAG = MainActivity.class.getSimpleName();

	@Override
	public void onCreate() {
		super.onCreate();
		Log.i(TAG, "onCreate");
		// The previous default handler is overwritten and never called, so the usual crash
		// handling no longer runs.
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		//打印出异常信息
		Log.i(TAG, "uncaughtException:"+ex);
		//在进程消失前启动一个服务再进行启动主进程
		Intent serviceBackGround = new Intent(getApplicationContext(),ServiceBackGround.class);
		startService(serviceBackGround);
		//启动守护进程
		Intent checkIsOnService = new Intent(getApplicationContext(),CheckIsOnService.class);
		startService(checkIsOnService);
	}
}
