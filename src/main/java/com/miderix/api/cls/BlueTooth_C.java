/*
 * Drives a Bluetooth RFCOMM link from an Android adapter: checks the adapter, starts and stops
 * discovery, connects to a device by MAC address, then sends and receives over that socket's
 * streams. Send and receive calls return -1 until ConnectBth has set the streams. Failures return
 * numeric codes and keep their message in stadecri for GetCurStatus. SetCode picks how SendBth
 * turns text into bytes; while coe is still null, SendBth takes the hex path.
 */
package com.miderix.api.cls;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;

import com.honeywell.rfidservice.utils.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;
import java.util.UUID;

@SuppressLint("DefaultLocale")
public class BlueTooth_C {
	//关于蓝牙连接的属性和状态方法参数集
	private int readtimeout=3000;
	private int writetimeout=3000;
	private InputStream m_InputStream;
	private OutputStream m_OutputStream;
	public BluetoothAdapter mBluetoothAdapter;
	
	private CodeE coe;		//数据传输的编码格式, Hex, Ascii
	public enum CodeE{ASCII,HEX}
	private String stadecri;
	
	public BluetoothServerSocket bthSerSocket = null;
	public BluetoothDevice bthDev = null;			// 连接设备对象        
	public BluetoothSocket bthSocket = null;  		
	public BluetoothDevice[] NearBths;	
	
	public class NearBlueToothInfo {
		public String devname;
		public String devaddr;
	}
	/*
	 * 1 fd,	构造函数
	 * */
	public BlueTooth_C(BluetoothAdapter _mbtadt)
	{
		mBluetoothAdapter = _mbtadt;
	}
	
	
	
	/*
	 * 2 fd,	检查蓝牙适配器是否可用
	 * */
	public int OpenBth()	//若打不开蓝牙，在此报错.返回错误码 
	{
		// Returns -1 when there is no adapter or it is disabled, 1 if reading the adapter address
		// throws, else 0.
		if(mBluetoothAdapter==null || !mBluetoothAdapter.isEnabled())
		{
			stadecri="can't open bluetooth,check power";
			return -1;
		}
		try {
			mBluetoothAdapter.getAddress();
			return 0;
		} catch (Exception e) {
			stadecri=e.getMessage();
			return 1;
		}
	}

	
	/*
	 * 4 fd, 获取蓝牙当前的状态描述
	 * */
	public String GetCurStatus()
	{
		return stadecri;
	}
	/*
	 * 5 开始搜索附近蓝牙
	 * */
	public boolean StartFindBth() //返回是否搜索蓝牙设备成功
	{
		// Both discovery calls return the adapter's own success flag; a null adapter throws here.
		return mBluetoothAdapter.startDiscovery();
	}
	/*
	 * 6 结束搜索蓝牙 
	 * */
	public boolean StopFindBth()
	{
		return mBluetoothAdapter.cancelDiscovery();
	}
	/*
	 * 7 连接指定MAC地址的蓝牙地址
	 * */
	public int ConnectBth(String DesMac)
	{
		// Returns 0 once connected, or -1 on IOException or a malformed address with the message in
		// stadecri. An earlier connection is closed first. The streams are taken only after connect
		// succeeds; a socket that fails to connect is closed.
		int a=0;
		try {			
			Log.d("MYINFO", "Bt2..1");
			DisconnectBth();
			bthDev=null;
			bthDev = mBluetoothAdapter.getRemoteDevice(DesMac);
			Log.d("MYINFO", "Bt2..2");
			bthSocket=null;
			
			bthSocket = bthDev.createRfcommSocketToServiceRecord(S_UUID);
			bthSocket.connect();	
			Log.d("MYINFO", "Bt2..3");
			m_OutputStream=bthSocket.getOutputStream();
			m_InputStream=bthSocket.getInputStream();
			a=0;			
		} catch (IOException | IllegalArgumentException e) {
			stadecri=e.getMessage();
			DisconnectBth();
			a=-1;	
		}
		
		return a;
	}
	/*
	 * 8 断开连接(不是断开蓝牙)
	 * */
	public int DisconnectBth()
	{
		// Each stream and the socket are closed separately, with errors ignored, so one failed
		// close does not stop the rest; the result is always 0.
		if(m_OutputStream !=null)
			try {
				m_OutputStream.close();
			} catch (IOException e) {
				
			}
		if(m_InputStream !=null)
			try{
				m_InputStream.close();}
			catch(IOException e)
			{
				
			}
		if(bthSocket !=null)
			try {
				bthSocket.close();
			} catch (IOException e) {
				
			}
		return 0;
	}
	/*
	 * 9 发送数据(按设定的编码, ASCII 或 16进制)
	 * */
	public int SendBth(String str)
	{
		// Returns 0 on success, -1 with no stream, or 1 on IOException with the message kept in
		// stadecri.
		int a=0;	
		try
		{
			if(m_OutputStream==null)return -1;
			byte[] datas;
			if(coe==CodeE.ASCII)
			{
				datas=str.getBytes();			
			}			
			else
			{
			     // Two hex characters make one byte, so the array is half the string length.
			     datas = new byte[str.length()/2];
			     Str2Hex(str,str.length(),datas);
			}
			m_OutputStream.write(datas);
		}
		catch(IOException ex)
		{
			a=1;
			stadecri="bt_c_199"+ex.getMessage();
		}
		return a;
	}
	/*
	 * 10 将输入的str字符 转成byte16进制数据后输出，由两个str存储字符弄成1个byte
	 * str 输入字符串，slen, 输入字符串长，bd 输出byte数组
	 * */
	private void Str2Hex(String str,int slen,byte[] bd)
	{
		// An odd length leaves bd untouched. Example: "1A" gives a high nibble of 1 and a low
		// nibble of 10, so bd[0] becomes 0x1A. Lower-case digits work because the string is
		// upper-cased first.
		if(slen%2!=0)
			return;
		for(int i=0; i<slen;i+=2)
		{

			byte bh=(byte) ("0123456789ABCDEF".indexOf(str.toUpperCase(Locale.US).substring(i,i+1)));
			byte bl=(byte) ("0123456789ABCDEF".indexOf(str.toUpperCase(Locale.US).substring(i+1,i+2)));
			byte bt=(byte) (((bh<<4)&0xff)|(bl&0xff));
			bd[i/2]=bt;
		}
	}
	/*
	 * 11 设置数据编码（ASCII 或 HEX 16进制模式）
	 * */
	public void SetCode(CodeE cs)
	{
		coe=cs;
	}
	
	public int SendData(byte[] data, int offset, int edlen)
	{
		// Returns 0, -1 with no stream, 2 on IOException, or 1 for other errors such as an offset
		// or length outside data.
		int a =0;
		try
		{
			if(m_OutputStream==null)return -1;
			byte[] datas=new byte[edlen];
			System.arraycopy(data, offset, datas, 0, edlen);
			m_OutputStream.write(datas);
		}
		catch(IOException ex)
		{
			a=2;
			stadecri=ex.getMessage();
		}
		catch (Exception e) {
			a=1;
			stadecri=e.getMessage();
		}			
		return a;
	}
	
	
	/*
	 * 接收调用函数
	 * */
	public int RevdBth(byte[] data, int offset, int edlen) //读取字节个数
	{
		int a =0;			
		try
		{
			int cntrd=0;
			 
			if(m_InputStream == null)return -1;
			// With edlen 0, only the bytes already available are read, at most the room left in
			// data after offset.
			if(edlen==0)
			{
					//未指定长度时只读取当前可用的数据
					int lenth=m_InputStream.available();
					if(lenth>0)
					{
						if(lenth<=data.length-offset)
							cntrd=m_InputStream.read(data,offset,lenth);
						else
							cntrd=m_InputStream.read(data,offset,data.length-offset);
					}
					else
						cntrd=0;
					
			}
			else
			{
				//在超时时间内读取指定长度的数据
				int len=0;
				long tp=System.currentTimeMillis();
				// Polls every 5 ms until edlen bytes arrive or readtimeout ms pass, and returns
				// the count reached. Example: edlen 10 with only 6 bytes arriving within 3000 ms
				// returns 6. Any exception returns -1.
				while(System.currentTimeMillis()-tp<readtimeout&&len<edlen)
				{
					if(m_InputStream.available()>0)
					{					
						len += m_InputStream.read(data, len+offset,edlen-len);
					}
					try {
						Thread.sleep(5);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				cntrd=len;
			}
			return cntrd;
		}
		catch (Exception e) {
			a=-1;
			stadecri="bt_c_251:"+e.getMessage();
		}
		return a;
	}
	
	/**
	 * The standard Serial Port Profile UUID that ConnectBth asks the remote device for.
	 */
	private final static UUID S_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

}
