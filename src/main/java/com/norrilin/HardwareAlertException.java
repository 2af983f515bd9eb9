/*
 * Reader exception for hardware alerts; its message joins the description, error code and extra
 * info into one string.
 */
package com.norrilin;

import text.TextHelpers;

public class HardwareAlertException extends ReaderException
{
    private static final long serialVersionUID = 116948391197329795L;
    /**
     * Labels each part, giving "Describe:<d> ErrorCode:<c> Info:<i>".
     */
    @Override
    public String GetMessage()
    {
        return TextHelpers.newBuilder("Describe:")
                .append(GetDescribe()).append(" ErrorCode:").append(GetErrorCode()).append(" Info:").append(GetInfo())
                .toString();
    }

    public HardwareAlertException(ERROR error, int errorCode) 
    {
        super(error, errorCode);
    }

    public HardwareAlertException(ERROR error, String info)
    {
        super(error, info);
    }
}
