package com.lanveza.web;

import android.app.Application;

import com.obnetia.dcutil.DcFanTeConfig;

/**
 * Loads the SDK and channel config before any activity starts.
 */
public class DcApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		DcFanTeConfig.getInstance().loadConfig(this);
	}
}
