// Stand-in for the Nokia UI API's Sound: the phone's tone player is a device
// that is not rebuilt here, so each call is written to standard output.
package com.nokia.mid.sound;

public class Sound
{
	private byte[] data;

	public Sound(byte[] data, int type)
	{
		this.data = data;
		System.out.println("new Sound(" + data.length + " tune bytes, " + type + ")");
	}

	public void play(int loop)
	{
		System.out.println("Sound.play(" + loop + "): " + data.length + " tune bytes");
	}
}
