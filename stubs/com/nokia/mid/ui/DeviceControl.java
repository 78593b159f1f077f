// Stand-in for the Nokia UI API's DeviceControl: the phone's vibrator is a
// device that is not rebuilt here, so each call is written to standard output.
package com.nokia.mid.ui;

public class DeviceControl
{
	public static void startVibra(int freq, long duration)
	{
		System.out.println("DeviceControl.startVibra(" + freq + ", " + duration + ")");
	}
}
