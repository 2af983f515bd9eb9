/*
 * Builds the command payload for KUNRUI custom tag commands. A caller fills a KUNRUI_CustomParam
 * through one of its three setters, and that setter records a type code. ToCmdByteData then writes
 * a fixed order of bytes: the timeout, a filter option byte, the access password and the area,
 * then the fields for that type, then the filter address, length and data. The inner classes are
 * not static, so they need an enclosing Custom instance, and they share its private
 * IntToByteArray.
 */
package com.norrilin;

import text.TextHelpers;

import java.util.ArrayList;

public class Custom {
    public enum CustomCmdType{
    	NXP_SetReadProtect,
    	NXP_ResetReadProtect,
    	NXP_ChangeEAS,
    	NXP_EASAlarm,
    	NXP_Calibrate,
    	ALIEN_Higgs2_PartialLoadImage,
    	ALIEN_Higgs2_FullLoadImage,
    	ALIEN_Higgs3_FastLoadImage, 
    	ALIEN_Higgs3_LoadImage,
    	ALIEN_Higgs3_BlockReadLock,
    	ALIEN_Higgs3_BlockPermaLock,
    	IMPINJ_M4_Qt,
    	KUNRUI_ChangeAreaPwd,
    	KUNRUI_ChangeAreaLock,
    	KUNRUI_ChangeAreaLockWithoutPwd
    }
    
    public abstract class CustomPara
	{
	}
    
    public abstract class CustomResult
	{		
	}
    /**
     * Holds the fields for one KUNRUI command; the setter called last decides the type and so
     * which fields ToCmdByteData writes.
     */
    public class KUNRUI_CustomParam extends CustomPara
	{
    	public short ptimeout;/*Time to wait for response*/
		public byte[] papwd;/*Access pwd*/
		public byte parea;/*Memory Area*/
		public byte[] pnewapwd;/*New memory area access pwd*/
		public byte[] ppwd;/*Lock Pwd*/
		public short ppayload;/*Lock Payload*/
		public byte ppayload_action;/*Lock action*/
		public TagFilter ptf; /*Tag filter*/
		/**
		 * 0 changes an area password, 1 changes an area lock and 2 changes a lock without a
		 * password; any other value adds no type-specific bytes.
		 */
		public int type;/*The type of the param*/
		
		public short Timeout(){return ptimeout;}
		public TagFilter Tagfilter() {return ptf;}
		public byte[] AP() {return papwd;}
		public byte Area(){return parea;}
		public byte[] NewAPwd() {return pnewapwd;}
		public short Payload() {return ppayload;}
		public void Set_ChangeAreaPwd(short timeout, byte[] AP, byte Area, 
				byte[] NewAPwd, byte[] PwdNum, TagFilter tagfilter)
		{
			this.ptimeout=timeout; 
			this.papwd=AP;
			this.parea=Area;
			this.pnewapwd=NewAPwd;
			this.ppwd=PwdNum;
			this.ptf=tagfilter;
			this.type=0;
		}
		public void Set_ChangeAreaLock(short timeout,byte[]AP,byte Area,short Payload, byte[] PwdNum,TagFilter tagfilter)
		{
			this.ptimeout=timeout;
			this.papwd=AP;
			this.parea=Area;
			this.ppayload=Payload;
			this.ppwd=PwdNum;
			this.ptf=tagfilter;
			this.type=1;
		}
		/**
		 * The payload is kept in the byte ppayload_action and not in ppayload, and ppwd keeps
		 * whatever it held before.
		 */
		public void Set_ChangeAreaLockwithoutPwd(short Timeout,byte[]AP,byte Area,byte Payload,TagFilter tagfilter)
		{
			this.ptimeout=Timeout;
			this.papwd=AP;
			this.parea=Area;
			this.ppayload_action=Payload;
			this.ptf=tagfilter;
			this.type=2;
		}
		/**
		 * Writes the timeout, filter option, access password, area, the fields for the type, and
		 * then the filter's address, length and data when a filter is set.
		 */
		public Byte[] ToCmdByteData()
		{
			Byte[] data;
			java.util.ArrayList<Byte> tlist = new ArrayList<Byte>();
			// The timeout is written big-endian, so 1000 (0x03E8) becomes 0x03, 0xE8.
			tlist.add((byte)((ptimeout & 0xff00) >> 8));
			tlist.add((byte)(ptimeout & 0xff));
			// ptf must be null or a Gen2TagFilter, because this cast runs before the null check
			// below.
			Gen2.Gen2TagFilter gen2filter = (Gen2.Gen2TagFilter)ptf;
			byte filterOption = 0;
			Gen2.MemBankE mbe = null;
			//filter ========================	
			if(ptf!=null)
			{
				if(gen2filter!=null)
				{
					mbe = (Gen2.MemBankE)gen2filter.GetAttribe();
					int membank = 0;
					// Maps the memory bank to a code: RESERVED is 0, EPC is 1, TID is 2 and any
					// other bank is 3.
					if(mbe==Gen2.MemBankE.EPC)
						membank=1;
					else if(mbe==Gen2.MemBankE.RESERVED)
						membank=0;
					else if(mbe==Gen2.MemBankE.TID)
						membank=2;
					else membank=3;
				
					// An EPC filter keeps code 1 only at bit address 32; at any other address it
					// becomes code 4.
					if(membank==1)
					{
						if(gen2filter.Filteraddress()==32)
							membank=1;
						else membank=4;
					}
					filterOption |= membank;
					// Invert sets bit 3, so an inverted TID filter gives 2 | 8 = 10.
					filterOption |= (gen2filter.Invert()? (byte)8 : (byte)0);
				}
			}			
			tlist.add(filterOption);
			int index=0;
			// Each loop moves forward only by the index that appendByte returns; papwd must be
			// non-null.
			for(index=0;index < papwd.length;)
			{
				index = TextHelpers.appendByte(papwd[index],tlist,index,1);
			}
			tlist.add(parea);
			switch (type) {
			case 0:/*Change memory area access password*/
				index=0;
				// Type 0 needs both pnewapwd and ppwd to be set.
				for(index = 0;index < pnewapwd.length;)
				{
					index = TextHelpers.appendByte(pnewapwd[index], tlist, index, 1);
				}
				index=0;
				for(index = 0;index < ppwd.length;)
				{
					index = TextHelpers.appendByte(ppwd[index], tlist, index, 1);
				}
				break;
			case 1:/*Change memory area lock/unlock*/
				tlist.add((byte)((ppayload & 0xff00) >>  8));
				tlist.add((byte) (ppayload & 0xff));
				index = 0;
				for(index = 0; index < ppwd.length;)
				{
					index = TextHelpers.appendByte(ppwd[index], tlist, index, 1);
				}
				break;
				
			case 2:/*Change area lock status without password*/
			    // Only the low 8 bits of the action are sent.
			    tlist.add((byte) (ppayload_action & 0xff));
			    break;
			}
			if(ptf!=null)
			{
				
				// The address is left out only for an EPC filter at address 32, which matches
				// option code 1; any other filter sends a 4-byte big-endian address.
				if(!((Gen2.MemBankE)gen2filter.GetAttribe()==Gen2.MemBankE.EPC&&gen2filter.Filteraddress()==32))
				{
					byte[] bytes= IntToByteArray(gen2filter.Filteraddress());
					int i= 0;
				    for(i=0;i<bytes.length;){
				    	i = TextHelpers.appendByte(bytes[i], tlist, i, 1);
				    }
				}
				// The filter length is cut to one byte.
				tlist.add((byte) gen2filter.Filterlength());
				index=0;
				for(index=0;index<gen2filter.FilterData().length;){
					index = TextHelpers.appendByte(gen2filter.FilterData()[index], tlist, index,1);
				}
			}
						
			data = new Byte[tlist.size()];
			tlist.toArray(data);
			return data;
		}


	}
    /**
     * Returns the value big-endian, so 32 becomes 00 00 00 20.
     */
    private byte[] IntToByteArray(int value)
	{
		byte[] bytes=new byte[4];
		bytes[0]=(byte)((value>>24)&0xFF);
		bytes[1]=(byte)((value>>16)&0xFF);
		bytes[2]=(byte)((value>>8)&0xFF);
		bytes[3]=(byte)((value)&0xFF);

		return bytes;
	}
    public class KUNRUI_CustomResult extends CustomResult
	{
		public byte[] epcid; /*EPC*/
		public byte[] pc;/*PC*/
		public byte length;/*EPC length*/
    }

	
}
