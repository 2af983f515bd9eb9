/*
 * Declares a byte-oriented communication channel: an address and parameters are set, the channel
 * is opened, bytes move through array slices, and it is closed; baud rate and timeouts tune
 * transfers.
 */
package com.drarilor.inf;

public interface Communication
{
	boolean Comm_SetAddr(Object objAddrArgv);
	String Comm_GetAddr();
	
	boolean Comm_Open() throws CommunicationException;	
	void Comm_Close();
	void Comm_Clear();
		
	boolean Comm_SetParam(String pralog_nm,Object pralog_v);		
	Object Comm_GetParam(String pralog_nm);
	
	/**
	 * Both transfers work on the buffer slice given by offset and length, and report failures as
	 * CommunicationException.
	 */
	int Comm_Read(byte[] outmessegebyte,int offset,int length) throws CommunicationException;
	int Comm_Write(byte[] inmessegebyte,int offset,int length) throws CommunicationException;
	
	
	int Comm_ResetStatistics();
	int Comm_GetBaudRate();
	void Comm_SetBaudRate(int baudrate) throws CommunicationException;
	Object Comm_EventObject();
	void Comm_SetReadTimeout(int ms);	
	
	void Comm_SetWriteTimeout(int ms);	
}
