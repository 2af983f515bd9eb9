/*
 * Builds reader errors that pair an ERROR category with an optional numeric code and info text,
 * and turns them into strings. SetCodeStr turns the category into its description once, at
 * construction. The selfcode flag records whether a real code was given, and that decides what
 * GetErrorCode and GetInternalErrorCode return. The message-only constructor skips both and is the
 * only one that passes text to the Exception superclass.
 */
package com.norrilin;

public class ReaderException extends Exception 
{
    private static final long serialVersionUID = 1L;
    private String pmes;
    private int pcode;
    private ERROR perror;
    private String codesri;
    private String pinfo;
    /**
     * True only when a constructor received an explicit code; the info-only constructor sets it
     * false and stores -1 in pcode.
     */
    private boolean selfcode;
    
    public enum ERROR
    {
        PARAMS_EORROR,
        PORT_OP_EORROR,
        COMMUNICATION_DATA_EORROR,
        SYSTEM_EORROR,
        OPFAILED_EORROR,
        HARDWAREALERT_EORROR,
        SERIOUS_EORROR,
        TAG_EORROR,
        UNDEFINE_EORROR
    }

    public ReaderException(ERROR error,int code)
    {
        perror=error;
        pcode=code;
        selfcode=true;
        pinfo="";
        SetCodeStr();
    }
    public ReaderException(ERROR error,int code,String info)
    {
        perror=error;
        pcode=code;
        selfcode=true;
        pinfo=info;
        SetCodeStr();
    }
    public ReaderException(ERROR error,String info)
    {
        perror=error;
        selfcode=false;
        pcode=-1;
        pinfo=info;
        SetCodeStr();
    }
    /**
     * Leaves perror and codesri unset, so GetERROR and GetDescribe return null for exceptions
     * built this way.
     */
    public ReaderException(String  message)
    {
        super(message);
        pmes=message;
        pcode=-1;
    }
    /**
     * Maps each category to its constant's own name, so HARDWAREALERT_EORROR yields
     * "HARDWAREALERT_EORROR".
     */
    private void SetCodeStr()
    {
        switch(perror)
        {
            case HARDWAREALERT_EORROR:
                codesri="HARDWAREALERT_EORROR";
                break;
            case OPFAILED_EORROR:
                codesri="OPFAILED_EORROR";
                break;
            case PARAMS_EORROR:
                codesri="PARAMS_EORROR";
                break;
            case PORT_OP_EORROR:
                codesri="PORT_OP_EORROR";
                break;
            case SERIOUS_EORROR:
                codesri="SERIOUS_EORROR";
                break;
            case COMMUNICATION_DATA_EORROR:
                codesri="COMMUNICATION_DATA_EORROR";
                break;
            case SYSTEM_EORROR:
                codesri="SYSTEM_EORROR";
                break;
            case TAG_EORROR:
                codesri="TAG_EORROR";
                break;
            case UNDEFINE_EORROR:
                codesri="UNDEFINE_EORROR";
                break;
        }
    }

    public String GetDescribe()
    {
        return codesri;
    }
    public ERROR GetERROR()
    {
        return perror;
    }
    public String GetErrorCode()
    {
        if(selfcode)
        {
            // Shows one code in hex and decimal; code 255 gives "ErrorCode:ff(16) 255(10)".
            return String.format("ErrorCode:%x(16) %d(10)", pcode,pcode);
        }
        return "";
    }
    public String GetInfo()
    {
        return pinfo;
    }
    public int GetInternalErrorCode()
    {
        if(selfcode)
        {
            return pcode;
        }
        return 0;
    }
    public String GetMessage()
    {
        // Unlike GetErrorCode, this formats pcode even without selfcode, so an info-only error
        // shows "ErrorCode:ffffffff(16) -1(10)"; only the message constructor sets pmes.
        String tmp= String.format("ErrorCode:%x(16) %d(10) Info:%s  Describe:%s ", pcode,pcode,pinfo,codesri);
        return tmp+pmes;
    }
}
