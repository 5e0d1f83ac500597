/*
 * Loads the native DeviceIdentifier library for two native methods that return device strings.
 */
package com.yy.secure.deviceidentifiertest;

import android.content.Context;

public class VirtualDevice {
	public VirtualDevice() {
		//无法加载 无效库 抛的异常UnsatisfiedLinkError ，  而抛异常以后，会中断被调用的函数continue的执行  ，所以要try
		try {
			// The load error is ignored, so a missing library shows up only when a native method
			// is called.
			System.loadLibrary("DeviceIdentifier");
		} catch(UnsatisfiedLinkError ule) {
		}
	}

	public VirtualDevice(Context context) {
		LoadLibraryUtils.loadLibrary(context, "DeviceIdentifier");
	}

	public native String getDeviceInfo(Context context);
	public native String getDeviceID(Context context);
}
