/*
 * Static helpers convert big-endian values between hex or binary strings, bytes, shorts and ints.
 * When a string cannot be parsed, the helpers throw OpFailedException with PARAMS_EORROR.
 */
package com.norrilin;

import text.TextHelpers;

import java.util.ArrayList;
import java.util.List;

public class Functional {
	/**
	 * An odd-length string is padded with a trailing 0, so "ABC" becomes "ABC0", which gives
	 * {0xAB, 0xC0}.
	 */
	public static byte[] hexstr_Bytes(String hexstr) throws OpFailedException
	{
		byte[] tb;
		if((hexstr.length() % 2)==0)
		   tb = new byte[hexstr.length()/2];
		else
			tb=new byte[hexstr.length()/2+1];	
		if(hexstr.length() % 2!=0)
			hexstr = TextHelpers.concatStrings( hexstr, "0");
		
		for(int i = 0; i < tb.length; i++)
		{
			try{
			int x = Integer.parseInt(hexstr.substring(i*2, i*2+2), 16);
			tb[i] = (byte)x; 
			}catch(Exception e)
			{
				throw new OpFailedException(ReaderException.ERROR.PARAMS_EORROR,"Data Format error");
			}
		}
		return tb;
	}
	/**
	 * Matches by ordinal, so identify 2 returns the third constant; if no constant matches, it
	 * throws.
	 */
	public static <T extends Enum<T>> T IntConvertToE(T[] Enumlist, int identify) throws OpFailedException
	{
		for(int i = 0; i < Enumlist.length; i++)
			if(Enumlist[i].ordinal()==identify) return Enumlist[i];
		throw new OpFailedException(ReaderException.ERROR.PARAMS_EORROR,"Error Data");
	}
	/**
	 * Puts the most significant byte first, so 0x01020304 gives [1, 2, 3, 4].
	 */
	public static List<Byte> Int_To_LBytes(int source)
	{
		List<Byte> r = new ArrayList<Byte>();
		r.add((byte)((0xff000000 & source) >> 24));
		r.add((byte)((0xff0000 & source) >> 16));
		r.add((byte)((0xff00 & source) >> 8));
		r.add((byte)(0xff & source));
		return r;
	}
	public static byte[] Int_To_bytes(int source)
	{
		byte[] ptr=new byte[4];
		ptr[0]=(byte)((0xff000000 & source) >> 24);
		ptr[1]=(byte)((0xff0000 & source) >> 16);
		ptr[2]=(byte)((0xff00 & source) >> 8);
		ptr[3]=(byte)(0xff & source);
		return ptr;
	}
	/**
	 * Bits are taken MSB first, and a short last group is left-aligned, so "101" gives 0xA0.
	 */
	public static byte[] binarystr_Bytes(String binarystr) throws OpFailedException
	{
		byte[] tb = new byte[binarystr.length()/8+(binarystr.length()%8==0? 0 : 1)];
		for(int i = 0; i < tb.length; i++)
			for(int j = 0; j < 8; j++)
			{try{
				if(binarystr.length()<=i*8+j) break;
				tb[i] |= ( (byte)( Byte.parseByte( binarystr.substring(i*8+j, i*8+j+1) )<<(7-j) ) );
				
				}catch(Exception e)
			{
					throw new OpFailedException(ReaderException.ERROR.PARAMS_EORROR,"Data Format error");
			}				
			}
		return tb;
	}
	
	public final static String byte_HexString(byte data) {
		StringBuffer buf = new StringBuffer(1); 
			// Masking with 0xFF keeps negative bytes positive, so -1 gives "FF"; single digits are
			// zero-padded, as 10 gives "0A".
			String bts = Integer.toHexString(0xFF & data); 
			if (bts.length() < 2)  
				buf.append(0); 
				buf.append(bts.toUpperCase()); 
		return buf.toString(); 
	}
	
	public final static String bytes_Hexstr(byte[] bytes) { 
		StringBuffer buf = new StringBuffer(bytes.length); 
		for (int i = 0; i < bytes.length; i++) { 
			String bts = Integer.toHexString(0xFF & bytes[i]); 
			if (bts.length() < 2)  
				buf.append(0); 
				buf.append(bts.toUpperCase()); 
		} 
		return buf.toString(); 
	} 
	public final static String bytes_Hexstr(byte[] bytes, int pos, int byteCount){
		// Returns an empty string when byteCount is larger than the array; otherwise reads from
		// pos to pos+byteCount-1.
		if(byteCount>bytes.length) return "";
		StringBuffer buf = new StringBuffer(byteCount); 
		for(int i=pos;i<pos+byteCount;++i){
			String bts = Integer.toHexString(0xFF & bytes[i]); 
			if (bts.length() < 2)  
				buf.append(0); 
				buf.append(bts.toUpperCase()); 
		} 
		return buf.toString(); 
	}
	
	/**
	 * Reads bytes pos and pos+1 high byte first, so {0x12, 0x34} gives 0x1234.
	 */
	public static short bytes_Short16(byte[] bytes, int pos) {
		return (short)(((short)((bytes[pos]&0xFF)<<8))|(bytes[pos+1]&0xFF));
		
	}
	public static short[] bytes_Short16s(byte[] bytes) throws OpFailedException {
		if(bytes.length%1!=0) throw new OpFailedException(ReaderException.ERROR.PARAMS_EORROR, "Error Data Format");
		
		// An odd trailing byte is dropped by the division.
		short[] res = new short[bytes.length/2];
		for(short i=0;i<res.length;++i){
			res[i]=(short)(bytes[i*2]&0xFF);
			res[i]<<=8;
			res[i]|=(bytes[i*2+1]&0xFF);
		}
		return res;
	}
	public static short[] hexstr_Short16s(String hexstr) throws OpFailedException{
		// An odd final hex character is ignored here, whereas hexstr_Bytes pads it instead.
		byte[] bytes = new byte[hexstr.length()/2];
		for(int i=0;i<bytes.length;++i){
			try{
				bytes[i]=(byte)Integer.parseInt(hexstr.substring(i*2, i*2+2), 16);
			}catch( Exception e){
				throw new OpFailedException(ReaderException.ERROR.PARAMS_EORROR, "Error Data Format");
			}
		}
		return bytes_Short16s(bytes);
	}
	public static byte[] short_To_bytes(short ins){
		byte[] bytes = new byte[2];
		bytes[0]=(byte)((ins&0xFF00)>>8);
		bytes[1]=(byte)(ins&0x00FF);
		return bytes;
	}
	public final static String shorts_HexStr(short[] inputs){
		byte[] bytes = new byte[inputs.length*2];
		for(int i = 0;i<inputs.length;++i){
			// Writes the high byte first, so {0x1234} gives "1234".
			bytes[i*2]=(byte)(inputs[i]>>8);
			bytes[i*2+1]=(byte)(inputs[i]&0xFF);
		}
		return bytes_Hexstr(bytes);
	}
}
