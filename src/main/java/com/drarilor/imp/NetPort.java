/*
 * Connects to a TCP host and carries this reader's byte traffic over it, behind the Communication
 * interface and a separate receiveBytes/sendBytes/shutdown API. The socket opens lazily: byte
 * reads and writes call Check_Connect, which calls Open_port while IsOpen is false. Open_port sets
 * Rsocket, IsOpen and the raw and text streams, which every read and write then share; Close_port
 * clears IsOpen so the next byte call reconnects. Each call sets its own socket timeout before
 * blocking. Settings go into a key/value map, except "command_stop_revd", which clears iswaiting.
 */
package com.drarilor.imp;

import com.drarilor.inf.Communication;
import com.drarilor.inf.CommunicationException;
import com.norrilin.Functional;
import com.norrilin.ReaderException;
import com.thingmagic.ReaderCommException;
import com.tool.log.LogD;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import lombok.SneakyThrows;

public class NetPort implements Communication
{
	/**
	 * Set by Open_port and cleared by Close_port; Check_Connect reconnects only while this is
	 * false.
	 */
	public boolean IsOpen;
	public Socket Rsocket ;
	public BufferedReader Rin;
	public PrintWriter Rout;
	public InputStream Insm;
	public OutputStream Outsm;
	
	public int Port;
	public InetAddress Addr;
	public int readtimeout;
	public int writetimeout;
	
	/**
	 * Set only through Comm_SetAddr and returned by Comm_GetAddr; the socket itself connects to
	 * Addr and Port.
	 */
	public Object addr;
	private Map<String,Object> paramo = new HashMap<String,Object>();
	public boolean iswaiting;
	/**
	 * Resolves the host name at once and rethrows a failure after printing it; readtimeout and
	 * writetimeout stay 0 here unless set, and a socket timeout of 0 lets reads wait without
	 * limit.
	 */
	public NetPort(String IP,int port)throws UnknownHostException
    {
        try 
        {
            Addr = InetAddress.getByName(IP);
            Port=port;
            IsOpen=false;
        } catch (Exception e) {
            System.out.println(e.getMessage());
            throw e;
        }
    }
	/**
	 * Same as the two-argument form, but uses port 8080 and 3000 ms read and write timeouts.
	 */
	public NetPort(String IP)throws UnknownHostException
    {
        try 
        {
            Addr = InetAddress.getByName(IP);
            Port=8080;
            readtimeout=3000;
            writetimeout=3000;
            IsOpen=false;
        } catch (Exception e) {
            System.out.println(e.getMessage());
            throw e;
        }
    }
	    //建立连接
	@SneakyThrows
	private void Check_Connect()
	{
        // Check_Connect makes up to five Open_port attempts: ii is 1 after the first and 5 after
        // the fifth, which ends the loop. An IOException counts as a failed attempt. @SneakyThrows
        // lets the checked Exception escape without a throws clause.
        if (!IsOpen)
        {
        	int ii=0;
        	boolean b=false;
        	do
        	{
        		try {
        			b=Open_port(); 
        		} catch (IOException e) {
				}
        		ii++;
        	}while(!b && ii<=4);
            if (!b) throw new Exception("Net error in CheckConnect");
        }
	}
	//关闭连接
	@SneakyThrows
	private void Close_port()
    {
        try
        {
            Rsocket.close();
            IsOpen = false;
        }catch(Exception ex)
        {
            throw (ex);
        }
    }
	
	//开启连接
	private boolean Open_port()throws IOException
    {
        try
        {
        	// IsOpen becomes true as soon as the socket connects, before the streams are taken. If
        	// getting the streams then fails, the socket is closed and IsOpen is false again.
        	Rsocket = new Socket(Addr,Port);
        	IsOpen=true;
        }
        catch(IOException err)
        {
        	System.out.println(err.getMessage());
        	return false;
        }
        try
        {
            Insm=Rsocket.getInputStream();
            Outsm=Rsocket.getOutputStream();
            
            Rin = new BufferedReader(new InputStreamReader(Rsocket.getInputStream()));
            Rout = new PrintWriter(new BufferedWriter(new OutputStreamWriter(Rsocket.getOutputStream())), true);
            LogD.LOGD("Rsocket buffer:"+Rsocket.getReceiveBufferSize());

        }
        catch (Exception err)
        {
        	System.out.println(err.getMessage());
        	Rsocket.close();
        	IsOpen=false;
            return false;
        }
        return true;
    }
	
	//字节读取
	private int Rece_DataByte(byte[] RevdData,int CharLength, int offset,int timeout)throws IOException
    {
        // Returns the number of bytes stored after offset, which is cntrd minus offset. Example:
        // CharLength 0, offset 2, 10 bytes available, a buffer of 8: the room left is 6, and 10 is
        // not below 6, so the last branch reads up to 6 bytes.
        int cntrd=offset;
        //未指定长度时按当前可用的字节数读取
        int avail=CharLength;
        if(CharLength==0)
        	avail=Insm.available();
        try
        {
        	Check_Connect();
        	if (CharLength != 0)
        	{
        		// In the fixed-length case, avail starts at CharLength and shrinks by each read,
        		// so no read asks for more than is still missing. A read that waits past timeout
        		// throws SocketTimeoutException, which is logged and rethrown.
        		Rsocket.setSoTimeout(timeout);
            	int recLen=offset;
            	while (recLen < (CharLength+offset))
            	{
            		int ct=Insm.read(RevdData,recLen,avail);
            		recLen += ct;
            		avail -= ct;
            	}
            	cntrd=recLen;
        	}
        	else 
        	{
        		if (avail>0&&avail<(RevdData.length-offset))
        		{
        			int ct=Insm.read(RevdData,offset,avail);
        			cntrd = offset+ct;
        		}
        		else if(avail<=0)
        		{
        			cntrd=offset;
        		}
        		else//可用数据超过缓冲区剩余长度
        		{
        			int ct=Insm.read(RevdData,offset,RevdData.length-offset);
        			cntrd = offset+ct;
        		}
        	}
        }
        catch (Exception ex) 
        {
        	LogD.LOGD("Net revd L232 exmes:"+ex.getMessage()+" extos:"+ex.toString());
            throw (ex);
        }
        return cntrd-offset;

    }
	
	
	
	private char[] Rece_DataChar(int CharLength, int timeout)throws IOException
    {
        // Fills exactly CharLength chars through the buffered text reader, looping over partial
        // reads. It does not call Check_Connect.
        char recstr[] =new char[CharLength];
        try
        {
        	Rsocket.setSoTimeout(timeout);
            int ic = 0;
            int remain = CharLength;
            while (ic < CharLength)
            {
                int ct=Rin.read(recstr,ic,remain);
                ic += ct;
                remain -= ct;
            }
        }
        catch (Exception ex)
        {
            System.out.println(ex.getMessage());
            throw (ex);
        }
        return recstr;
    }
	
	private String Rece_DataStr()throws IOException
    {
        String recstr=null;
        try
        {
        	// Blocks until a line ending arrives; BufferedReader returns null at end of stream.
        	recstr=Rin.readLine();
        }
        catch(Exception ex)
        {
            System.out.println(ex.getMessage());
            throw (ex);
        }
        return recstr;
    }
	
	@SneakyThrows
	private void Send_DataByte(byte[] byteData,int timeout)
    {
        try {
        	// Connects if needed, then writes the whole array and flushes.
        	Check_Connect();
        	Rsocket.setSoTimeout(timeout);
        	Outsm.write(byteData);
        	Outsm.flush();
        } 
        catch (Exception err) 
        {
        	throw err;
        }
    }
	
	private void Send_DataChar(char [] byteData,boolean isln,int timeout)
    				throws SocketException
	{
		try {
	        	Rsocket.setSoTimeout(timeout);
	        	// println adds the platform line separator after the chars; Rout was created with
	        	// auto-flush, and the explicit flush also covers print.
	        	if(isln)
	        		Rout.println(byteData);
	        	else Rout.print(byteData);
	        	Rout.flush();
	        } 
			catch (Exception err) 
	        {
				System.out.println(err.getMessage());
				throw (err);
	        }
    }
	
	private void Send_DataStr(String s)
    {
        try {
        	// Writes through the text writer without Check_Connect, so the port must already be
        	// open.
        	Rout.print(s);
        	Rout.flush();
        }
        catch (Exception err) 
        {
        	System.out.println(err.getMessage());
            throw (err);
        }
    }
	
	@Override
	public void Comm_Clear() {
		String str="net clear g ";
		try{
		// Discards only the bytes already buffered, logs the count and swallows any error, so
		// stale replies are dropped without blocking.
		if(Insm!=null)
		{
			int ls=Insm.available();
			str+=" sc:"+ls;
			Insm.skip(ls);
			str+=" ki ";
			LogD.LOGD(str);
		}
		}catch(Exception ex)
		{
			LogD.LOGD("Net clear:"+str+"  extos:"+ex.toString());
		}
	}

	
	@Override
	public void Comm_Close() {
		// Close errors are dropped here; shutdown wraps them instead.
		try{Close_port();}catch(Exception ex){}

	}

	@Override
	public Object Comm_EventObject() {
		return null;
	}

	@Override
	public String Comm_GetAddr() {
		return addr.toString();
	}

	@Override
	public int Comm_GetBaudRate() {
		return 0;
	}

	@Override
	public Object Comm_GetParam(String key) {
		// Missing keys give null.
		if(paramo.containsKey(key))
			return paramo.get(key);
		else
			return null;
	}

	@Override
	public boolean Comm_Open() throws CommunicationException {
		boolean b=false;
		// Open_port failures and a false result both end in CommunicationException, so a normal
		// return is always true.
		try{b=Open_port();}catch(IOException ex){
			throw new CommunicationException(ReaderException.ERROR.PORT_OP_EORROR, "Open");}
		if(!b)throw new CommunicationException(ReaderException.ERROR.PORT_OP_EORROR, "Open");
		return b;
	}

	@Override
	public int Comm_Read(byte[] buffer,int offset, int length) throws CommunicationException {
		long tmst=System.currentTimeMillis();
		// A null buffer is replaced by a new array of offset+length bytes. Any read failure
		// becomes a CommunicationException.
		if (buffer == null)buffer=new byte[offset+length];
		try{return Rece_DataByte(buffer,length,offset,this.readtimeout);}
		catch(Exception e){throw new CommunicationException(ReaderException.ERROR.PORT_OP_EORROR, "Open");}
	}
	public byte[] Comm_Read(){
		long tmst=System.currentTimeMillis();
		// Returns exactly the bytes available at call time, or an empty array after an
		// IOException. It does not call Check_Connect.
		byte[] data= new byte[]{};
		int lenth;
		try {
			lenth = Insm.available();
			data = new byte[lenth];
	        Insm.read(data, 0, lenth);
	        } catch (IOException e) {e.printStackTrace();}
		return data;
	}
	@Override
	public int Comm_ResetStatistics() {return 0;}
	
	@Override
	public boolean Comm_SetAddr(Object addr) {	
		this.addr=addr;	
		return true;
	}

	@Override
	public void Comm_SetBaudRate(int BaudRate) {
		

	}

	@Override
	public boolean Comm_SetParam(String key, Object obj) {
		// Always returns true; a stop request is not stored in the map.
		if(key.equals("command_stop_revd"))
			iswaiting=false;
		else
			paramo.put(key, obj);
		return true;

	}

	@Override
	public void Comm_SetReadTimeout(int Timeoutms) {
			this.readtimeout=Timeoutms;
	}

	@Override
	public void Comm_SetWriteTimeout(int Timeoutms) {
		this.writetimeout=Timeoutms;
	}

	@Override
	public int Comm_Write(byte[] buffer, int offset, int length) throws CommunicationException {
		try {
			String ls="Send:";
			// The log shows the length bytes sent, starting at offset.
			for(int i=0;i<length;i++)
			{
				ls+=Functional.byte_HexString(buffer[offset+i])+" ";
			}
			LogD.LOGD(ls);
			Check_Connect();
			// Uses a fixed 2000 ms timeout, not writetimeout, and returns length once the slice is
			// written and flushed.
			Rsocket.setSoTimeout(2000);
			Outsm.write(buffer, offset, length);
			Outsm.flush();
			return length;
		} catch (Exception e) 
		{
			throw new CommunicationException(ReaderException.ERROR.UNDEFINE_EORROR, e.getMessage());
		}
	}

	public void flush() {
	}

	public  boolean IsPortOpen()
	{
		return IsOpen;
	}
	
	public byte[] receiveBytes(int length, byte[] data, int offset, int timeout)
			throws ReaderCommException {
		byte[] dat;
		// Returns the filled array, either data or a new one of length+offset; the byte count from
		// Rece_DataByte is not returned.
		if (data == null)
			dat = new byte[length + offset];
		else dat=data;
		
		try {
			Rece_DataByte(dat,length,offset,timeout);
		} catch (Exception e) {throw new ReaderCommException("Net error in receiveBytes");}
		return dat;
	}

	public void sendBytes(int length, byte[] msg, int offset, int timeout)
			throws ReaderCommException {
        // Copies length bytes of msg starting at offset.
        byte[] dat=new byte[length];		
		// Send_DataByte writes whole arrays, so the slice is copied first; an offset or length
		// outside msg throws from arraycopy before any send.
		System.arraycopy(msg, offset, dat, 0, length);
		try {
			Send_DataByte(dat, timeout);
		} catch (Exception e) {throw new ReaderCommException("Net error in sendBytes");}
	}

	public void shutdown() throws ReaderCommException {
		try {Close_port();} catch (Exception e) {throw new ReaderCommException("Net error in shut down");}
	}
    
}
