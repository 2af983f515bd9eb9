/*
 * Defines three modes, each paired with an integer code from 0 to 2 that value() returns.
 */
package com.drarilor.inf;

public class CommunicationType 
{
	public static enum EMode
	{
		Passivity(0),
		Init(1),
		Update(2);
		
		public int p_v;
		
		private EMode(int p_v)
		{
			this.p_v=p_v;
		}
		
		public int value()
		{
			return p_v;
		}
	}
}
