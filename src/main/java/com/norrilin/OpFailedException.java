package com.norrilin;

import text.TextHelpers;

/**
 * The exception is thrown when the command fails
 */
public class OpFailedException extends ReaderException
{
    /**
     * Gets an exception occurs, the description information
     * @return                       Information about the exception that occurred
     */
	@Override
	public String GetMessage()
	{
		// Same layout as the other reader exceptions, so logs can be parsed the same way.
		return TextHelpers.newBuilder("Describe:")
				.append(GetDescribe()).append(" ErrorCode:").append(GetErrorCode()).append(" Info:").append(GetInfo())
				.toString();
	}

	public OpFailedException(ERROR error, int errorCode)
	{
		super(error, errorCode);
	}
    /**
     * Carries both a numeric code and extra info text.
     */
    public OpFailedException(ERROR error, int errorCode, String info){super(error, errorCode, info);}
	public OpFailedException(ERROR error, String info)
	{
		super(error, info);
	}
}
