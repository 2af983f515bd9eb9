/*
 * Probes a reader link for its hardware by sending a version request at 115200 baud and then at
 * 9600, reading a reply whose byte 1 gives its length, rejecting a frame whose byte sum is zero,
 * and mapping the model byte at offset 9 to a Module_Type. GetHwVer opens the link, first writes a
 * one-off setup frame, and sends an alternate command when the request fails. It closes the link
 * afterwards unless it is a Comm_Bluetooth. GetHwVer2 runs the same probe on a link the caller has
 * already opened and leaves it open. Both return a new HardwareDetails and may store a 27-byte
 * reply on the link under the VERSION parameter.
 */
package com.norrilin;

import com.miderix.api.cls.Comm_Bluetooth;
import com.drarilor.inf.Communication;

public class HardWareDetector
{
	public enum MaindBoard_Type
	{
		MAINBOARD_NONE,
		MAINBOARD_ARM7,
		MAINBOARD_SERIAL,
		MAINBOARD_WIFI
	}
	
	public enum Module_Type
	{
		MODOULE_NONE,
		MODOULE_R902_M1S,
		MODOULE_R902_M2S,
		MODOULE_M5E,
		MODOULE_M5E_C,
		MODOULE_M6E,
		MODOULE_PR9000,
		MODOULE_M5E_PRC,
		MODOULE_M6E_PRC,
		MODOULE_R2000,
		MODOULE_M6E_MICRO,
		MODOULE_SLR1100,
		MODOULE_SLR1200,
		MODOULE_SLR1300,
		MODOULE_SLR3000,
		MODOULE_SLR5100,
		MODOULE_SLR5200,
		MODOULE_SLR3100,
		MODOULE_SLR3200,
		MODOULE_SLR5300,
	}
	
	/**
	 * Result of a probe; the detect methods set only board and module, so logictype, GpioCants and
	 * isGpioCants keep their default values.
	 */
	public static class HardwareDetails
	{
		public MaindBoard_Type board;
		public Module_Type module;
		public ReaderType.ReaderTypeE logictype;
		public int GpioCants;
		public boolean isGpioCants;
	}
    
	/**
	 * Model codes compared with byte 9 of the reply; the (byte) casts make codes above 0x7F equal
	 * to the signed value read from the buffer.
	 */
	private static final byte MODEL_M5E = 0x00;
	private static final byte MODEL_M5E_COMPACT = 0x01;
	private static final byte MODEL_M5E_EU = 0x02;
	private static final byte MODEL_M4E= 0x03;
	private static final byte MODEL_M6E= 0x18;
	private static final byte MODEL_M6E_PRC=0x19;
	private static final byte MODEL_M6E_MICRO=0x20;
	private static final byte MODEL_SLR1100=(byte) 0xA0;
	private static final byte MODEL_SLR1200=(byte) 0xA1;
	private static final byte MODEL_SLR5100=(byte) 0xA3;
	private static final byte MODEL_SLR3000=(byte) 0xA2;
	private static final byte MODEL_SLR3100=(byte) 0xA5;
	private static final byte MODEL_SLR5200=(byte) 0xA4;
	private static final byte MODEL_SLR3200=(byte) 0xA7;
	private static final byte MODEL_SLR5300=(byte) 0xA6;



	public static HardwareDetails GetHwVer(Communication communication) throws ReaderException
	{				
		byte[] msgVersione = new byte[] {(byte) 0xFF, 0x00,0x03,0x1D,0x0C };
		byte[] VersionUart = new byte[] {(byte) 0xAA, 0x00, 0x45,0x1D,0x4A };
		byte[] msgBlue=new byte[]{(byte) 0xFF,0x0E,(byte)0xAA,0x4D,0x6F,0x64,0x75,0x6C,
				0x65,0x74,0x65,0x63,0x68,(byte)0xAA,0x49,(byte)0xF3,(byte)0xBB,0x03,(byte)0x91};
		boolean clearBuff = true;
		// Fixed at 40 bytes, which bounds the reply length accepted below.
		byte[] recvBuffer = new byte[40];
		int dwReadLen;
		//Serial baudrate
		int[] baudrate = new int[] { 115200, 9600 };
		HardwareDetails hardwareDetails = new HardwareDetails();
		hardwareDetails.board = MaindBoard_Type.MAINBOARD_NONE;
		hardwareDetails.module = Module_Type.MODOULE_NONE;
		communication.Comm_Open();
		communication.Comm_Clear();
		communication.Comm_SetWriteTimeout(3000);
		communication.Comm_SetReadTimeout(3000);			
		communication.Comm_SetBaudRate(115200);
		// Board is set to serial before any reply arrives, and nothing below changes it.
		hardwareDetails.board = MaindBoard_Type.MAINBOARD_SERIAL;
		//Bluetooth set
		communication.Comm_Write(msgBlue, 0, 19);			
		// The setup frame above is written once at 115200; the loop then tries 115200 and 9600 in
		// turn and stops at the first rate that yields a parsed model byte or an alternate-command
		// response.
		for (int i = 0; i < 2; i++)
		{
			communication.Comm_SetBaudRate(baudrate[i]);
			try
			{                    
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Clears the receive buffer only before the first attempt, so bytes that arrive
				// before the first request are dropped.
				if (clearBuff)
				{
					communication.Comm_Clear();
					clearBuff = false;
				}
				// Up to three request writes; the first read returning a positive count ends the
				// retries, and a ReaderException from either call jumps to the catch below.
				for(int j=2; j>=0;j--)
				{
					communication.Comm_Write(msgVersione, 0, msgVersione.length);						
					if(communication.Comm_Read(recvBuffer, 0, msgVersione.length)>0)
					{
						break;
					}
				}
			}
			catch (ReaderException ex)
			{
				// fall back to the UART version command
				communication.Comm_Write(VersionUart, 0, VersionUart.length);
				// A 7-byte read that succeeds is taken as an R902_M1S module and ends the probe
				// without checksum or model parsing; if it fails, the next baud rate is tried.
				try
				{
					dwReadLen = communication.Comm_Read(recvBuffer, 0, 7);
					hardwareDetails.module = Module_Type.MODOULE_R902_M1S;
					break;
				}
				catch (ReaderException ex1)
				{
					continue;
				}
			}				
			// The full frame is len+7 bytes: 5 already read plus len+2 more. A negative len, or
			// one above 33, cannot fit the 40-byte buffer, so the next rate is tried.
			byte len = recvBuffer[1];				
			if (len < 0 || len + 7 > recvBuffer.length)
			{
				continue;
			}
			int sum = 0;
			try
			{
				// The tail lands right after the 5 header bytes; the signed bytes of the whole
				// frame are summed, and a sum of exactly 0 aborts with an exception.
				dwReadLen = communication.Comm_Read(recvBuffer, 5, len + 2);
				for(int j=0;j<len+7;j++){
					sum+=recvBuffer[j]; 
				}
				if(sum==0)
					throw new ReaderException(String.format("blue set happend error，reboot"));
			}
			catch (ReaderException ex)
			{
				// A failed read or the abort closes the link as the end of the method does.
				if(!(communication instanceof Comm_Bluetooth))
				communication.Comm_Close();
				throw ex;
			}
			// Only a 27-byte frame, that is len 20 with 22 tail bytes, is copied and stored as
			// VERSION.
			byte[] version=new byte[27];
			if(len+7==version.length)
			{
				System.arraycopy(recvBuffer, 0, version, 0, version.length);
				communication.Comm_SetParam("VERSION", version);
			}
			// dwReadLen counts only the tail read, so a tail of at least 10 bytes covers indices 5
			// to 14 and fills byte 9. Unlisted codes give MODOULE_NONE, and any outcome of the
			// switch ends the loop.
			if (dwReadLen > 9)
			{
				switch (recvBuffer[9])
				{
				case MODEL_M6E:
					hardwareDetails.module = Module_Type.MODOULE_M6E;
					break;
				case MODEL_M6E_PRC:
					hardwareDetails.module = Module_Type.MODOULE_M6E_PRC;
					break;
				case MODEL_M6E_MICRO:
					hardwareDetails.module = Module_Type.MODOULE_M6E_MICRO;
					break;
				case MODEL_SLR1100:
					hardwareDetails.module=Module_Type.MODOULE_SLR1100;
					break;					
				case MODEL_SLR1200:
					hardwareDetails.module=Module_Type.MODOULE_SLR1200;
					break;
				case MODEL_SLR3100:
					hardwareDetails.module=Module_Type.MODOULE_SLR3100;
					break;	  
				case MODEL_SLR3200:
					hardwareDetails.module=Module_Type.MODOULE_SLR3200;
					break; 
				case MODEL_SLR5100:
					hardwareDetails.module=Module_Type.MODOULE_SLR5100;
					break;	
				case MODEL_SLR5200:
					hardwareDetails.module=Module_Type.MODOULE_SLR5200;
					break;
				case MODEL_SLR5300:
					hardwareDetails.module=Module_Type.MODOULE_SLR5300;
					break; 	
				case MODEL_SLR3000:
					hardwareDetails.module=Module_Type.MODOULE_SLR3000;
					break; 
				case MODEL_M5E:
					hardwareDetails.module = Module_Type.MODOULE_M5E;
					break;
				case MODEL_M5E_COMPACT:
					hardwareDetails.module = Module_Type.MODOULE_M5E_C;
					break;
				default:
					hardwareDetails.module = Module_Type.MODOULE_NONE;
					break;
				}
				break;
			}
		}
		// Bluetooth links stay open after probing; every other link is closed before returning.
		if(!(communication instanceof Comm_Bluetooth))
		communication.Comm_Close();
		return hardwareDetails;
	}

	/**
	 * Same probe for a link that is already open: no Comm_Open, no setup frame and no close, with
	 * the buffer cleared once before the loop.
	 */
	public static HardwareDetails GetHwVer2(Communication communication) throws ReaderException
	{
		byte[] msgVersione = new byte[] {-1, 0x00,0x03,0x1D,0x0C };
		byte[] recvBuffer = new byte[40];
		int dwReadLen;
		//Serial baudrate
		int[] baudrate = new int[] { 115200, 9600 };
		HardwareDetails hardwareDetails = new HardwareDetails();
		hardwareDetails.board = MaindBoard_Type.MAINBOARD_NONE;
		hardwareDetails.module = Module_Type.MODOULE_NONE;
		communication.Comm_Clear();
		communication.Comm_SetWriteTimeout(3000);
		communication.Comm_SetReadTimeout(3000);			
		communication.Comm_SetBaudRate(115200);
		hardwareDetails.board = MaindBoard_Type.MAINBOARD_SERIAL;			
		for (int i = 0; i < 2; i++)
		{
			communication.Comm_SetBaudRate(baudrate[i]);
			try
			{                    
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				for(int j=2; j>=0;j--)
				{
					communication.Comm_Write(msgVersione, 0, msgVersione.length);						
					if(communication.Comm_Read(recvBuffer, 0, msgVersione.length)>0)
					{
						break;
					}
				}
			}
			catch (ReaderException ex)
			{
				// Unlike GetHwVer, no alternate command is sent; a 7-byte read that succeeds after
				// the failure still marks an R902_M1S module.
				try
				{
					dwReadLen = communication.Comm_Read(recvBuffer, 0, 7);
					hardwareDetails.module = Module_Type.MODOULE_R902_M1S;
					break;
				}
				catch (ReaderException ex1)
				{
					continue;
				}
			}				
			byte len = recvBuffer[1];				
			if (len < 0 || len + 7 > recvBuffer.length)
			{
				continue;
			}
			// Exceptions from this read and the zero-sum abort reach the caller with the link left
			// open.
			dwReadLen = communication.Comm_Read(recvBuffer, 5, len + 2);
			int sum = 0;
			for(int j=0;j<len+7;j++){
				sum+=recvBuffer[j]; 
			}
			if(sum==0)
				throw new ReaderException(String.format("blue set happend error，reboot"));
			byte[] version=new byte[27];
			if(len+7==version.length)
			{
				System.arraycopy(recvBuffer, 0, version, 0, version.length);
				communication.Comm_SetParam("VERSION", version);
			}
			if (dwReadLen > 9)
			{
				switch (recvBuffer[9])
				{
				case MODEL_M6E:
					hardwareDetails.module = Module_Type.MODOULE_M6E;
					break;
				case MODEL_M6E_PRC:
					hardwareDetails.module = Module_Type.MODOULE_M6E_PRC;
					break;
				case MODEL_M6E_MICRO:
					hardwareDetails.module = Module_Type.MODOULE_M6E_MICRO;
					break;
				case MODEL_SLR1100:
					hardwareDetails.module=Module_Type.MODOULE_SLR1100;
					break;					
				case MODEL_SLR1200:
					hardwareDetails.module=Module_Type.MODOULE_SLR1200;
					break;
				case MODEL_SLR3100:
					hardwareDetails.module=Module_Type.MODOULE_SLR3100;
					break;	  
				case MODEL_SLR3200:
					hardwareDetails.module=Module_Type.MODOULE_SLR3200;
					break; 
				case MODEL_SLR5100:
					hardwareDetails.module=Module_Type.MODOULE_SLR5100;
					break;	
				case MODEL_SLR5200:
					hardwareDetails.module=Module_Type.MODOULE_SLR5200;
					break;
				case MODEL_SLR5300:
					hardwareDetails.module=Module_Type.MODOULE_SLR5300;
					break; 	
				case MODEL_SLR3000:
					hardwareDetails.module=Module_Type.MODOULE_SLR3000;
					break; 
				case MODEL_M5E:
					hardwareDetails.module = Module_Type.MODOULE_M5E;
					break;
				case MODEL_M5E_COMPACT:
					hardwareDetails.module = Module_Type.MODOULE_M5E_C;
					break;
				default:
					hardwareDetails.module = Module_Type.MODOULE_NONE;
					break;
				}
				break;
			}
		}
		return hardwareDetails;
	}
}
