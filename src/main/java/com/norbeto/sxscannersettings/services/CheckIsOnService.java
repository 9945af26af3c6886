/*
 * Keeps ServiceBackGround running. A background thread wakes every CHECK_HEART_BEAT_TIME_IN_MILLIS
 * (500 ms), broadcasts HEART_BEAT_ONE, and calls startService for ServiceBackGround once more than
 * a second has passed since creation. The HEART_BEAT_TWO receiver is registered for the service's
 * lifetime but does nothing. onDestroy clears the loop flag, so the thread ends after its current
 * sleep.
 */
package com.norbeto.sxscannersettings.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

public class CheckIsOnService extends Service {

	Context mContext;
	IntentFilter mFilter = new IntentFilter(ServiceBackGround.HEART_BEAT_TWO);
	/**
	 * Volatile because onDestroy writes it on the main thread while HeartBeatThread reads it.
	 */
	private volatile boolean mLoopCheckHeartBeat = true;
	int mPassTime;
	
	// 接收后台服务的心跳广播，目前不做处理
	BroadcastReceiver mBroadcast = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
		}
	};
	
	@Override
	public IBinder onBind(Intent intent) {
		
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		new HeartBeatThread().start();
		mContext = this;
		registerReceiver(mBroadcast, mFilter);
		mPassTime = (int) (System.currentTimeMillis()/1000);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mLoopCheckHeartBeat = false;
		unregisterReceiver(mBroadcast);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
       return super.onStartCommand(intent, START_STICKY, startId);
	}
	
	class HeartBeatThread extends Thread{

		@Override
		public void run() {
			super.run();
			while (mLoopCheckHeartBeat) {
				try {
					Thread.sleep(ServiceBackGround.CHECK_HEART_BEAT_TIME_IN_MILLIS);
					
					Intent intent2 = new Intent(ServiceBackGround.HEART_BEAT_ONE);
					mContext.sendBroadcast(intent2);
					
					// 超过1秒则重新启动后台服务
					int currentTime = (int) (System.currentTimeMillis()/1000);
					// mPassTime is set only in onCreate, truncated to whole seconds. Created at
					// 100.9 s it holds 100, so at 102.0 s the difference is 2, and each later tick
					// calls startService. A running service gets another onStartCommand from that
					// call.
					if (currentTime - mPassTime > 1) {
						Intent service = new Intent(mContext,ServiceBackGround.class);
						mContext.startService(service);
					}
					
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		
	}

}
