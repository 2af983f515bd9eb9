/*
 * Pairs a discovered BluetoothDevice with the RSSI given at construction, and forwards address,
 * name and type queries to the device.
 */
package com.miderix.api.cls;

import android.bluetooth.BluetoothDevice;

public class CommBlueDev {
	private BluetoothDevice Bev;
	private int Rssi;
	public CommBlueDev(BluetoothDevice bm,int Rs)
	{
		Bev=bm;
		Rssi=Rs;
	}
	/*
	 * 1 fd,获取Rssi值
	 * */
	public int RssiValue()
	{
		return Rssi;
	}
	/*
	 * 2 fd.获取BlueDev_address
	 * */
	public String getAddress()
	{
		return Bev.getAddress();
	}
	public String getName()
	{
		return Bev.getName();
	}
	public BluetoothDevice getBTDev()
	{
		return Bev;
	}
	public int getType()
	{
		return Bev.getType();
	}
}
