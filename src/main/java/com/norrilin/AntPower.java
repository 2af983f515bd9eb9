package com.norrilin;

/**
 * Holds the read and write power for one antenna; the fields are public and also exposed through
 * the getters below.
 */
public class AntPower {
	public int antid;
	public int readpower;
	public int writepower;
	
	/**
	 * @param antid
	 *   The antenna id to be set.
	 * @param readpower
	 *   The power to be set for Reader to send query command
	 *   to tags.
	 * @param writepower
	 *   The power to be set for Reader to send write command
	 *   to tags.
	 */
	public AntPower(int antid,int readpower,int writepower)
	{
		this.antid=antid;
		this.readpower=readpower;
		this.writepower=writepower;
	}	
	public AntPower(int antid,int readpower)
	{
		// Uses the same power for reads and writes, so callers setting only a read level get
		// matching write power.
		this(antid,readpower,readpower);
	}
	/**
	 * @return
	 * 	Ant index.
	 * 
	 */
	public int Antid()
	{
		return this.antid;
	}
	/**
	 * @return
	 * 	Read power for the ant.
	 */
	public int Readpower()
	{
		return this.readpower;
	}
	/**
	 * @return
	 * 	Write power for the ant.
	 */
	public int Writepower()
	{
		return this.writepower;
	}
}
