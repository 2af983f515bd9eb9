/*
 * Reports a communication failure with a ReaderException error code and an info string, and
 * overrides GetMessage to join both into a labelled text.
 */
package com.drarilor.inf;

import text.TextHelpers;

import com.norrilin.ReaderException;

public class CommunicationException extends ReaderException
{	
	private static final long serialVersionUID = 1L;

	@Override
	public String GetMessage() 
	{
		return TextHelpers.newBuilder("Describe:").append(GetDescribe()).append(" Info:").append(GetInfo()).toString();
	}
	
	public CommunicationException(ReaderException.ERROR eDescribe,String strInfo)
	{
		super(eDescribe,strInfo);
	}
	
}
