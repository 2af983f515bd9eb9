/*
 * Keeps ReaderException's construction but renders GetMessage as description, code and info, for
 * example "Describe:SERIOUS_EORROR ErrorCode:ff(16) 255(10) Info:".
 */
package com.norrilin;

import text.TextHelpers;

public class SeriousException extends ReaderException
{

    public SeriousException(ERROR error, int code)
    {
        super(error, code);
    }
    public SeriousException(ERROR error,String info)
    {
        super(error, info);
    }
    @Override
    public String GetMessage()
    {
        var sb=TextHelpers.newBuilder("Describe:");
        sb.append(this.GetDescribe());
        // GetErrorCode already starts with "ErrorCode:"; info-only errors give an empty value.
        sb.append(" ").append(this.GetErrorCode());
        // The code-only constructor leaves this info empty.
        sb.append(" Info:").append(this.GetInfo());
       return sb.toString();
    }
}
