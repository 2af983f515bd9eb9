/*
 * Holds one tag's EPC bytes with its hex text and, when given, PC and CRC bytes. Constructors copy
 * byte arrays in, and the getters return fresh copies.
 */
package com.norrilin;

public class TagData
{
    
    private byte[] data;
    private byte[] pcrc;
    private byte[] ppc;
    private String hexstr;
    /**
     * String constructors keep epcHex unchanged as the HexStr text and may throw OpFailedException
     * from the hex conversion; byte constructors derive the text with Functional.bytes_Hexstr.
     */
    public TagData(String epcHex) throws OpFailedException
    {
        hexstr=epcHex;
        data=Functional.hexstr_Bytes(epcHex);
        ppc=null;
        pcrc=null;
    }
    public TagData(String epcHex, String crc) throws OpFailedException
    {
        hexstr=epcHex;
        data=Functional.hexstr_Bytes(epcHex);
        ppc=null;
        pcrc=Functional.hexstr_Bytes(crc);
    }
    public TagData(byte[] epc)
    {
        hexstr=Functional.bytes_Hexstr(epc);
        data=epc.clone();
        ppc=null;
        pcrc=null;
    }
    public TagData(byte[] epc,byte[] crc)
    {
        data=epc.clone();
        hexstr=Functional.bytes_Hexstr(data);
        ppc=null;
        pcrc=crc.clone();
    }
    public TagData(byte[] pc,byte[] epc,byte[] crc)
    {
        ppc=pc.clone();
        data=epc.clone();
        pcrc=crc.clone();
        hexstr=Functional.bytes_Hexstr(epc);
    }
    public byte[] CRC()
    {
        // Null means no CRC was supplied; PC() follows the same rule.
        if(pcrc!=null)
        {
            return pcrc.clone();
        }
       return null;
    }
    public byte[] Epc()
    {
        return data.clone();
    }
    public String HexStr()
    {
        return hexstr;
    }
    public byte[] PC()
    {
        if(ppc!=null)
        {
            return ppc.clone();
        }
        return null;
    }
}
