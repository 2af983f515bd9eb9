package com.honeywell.rfidservice.rfid;

/**
 * <h1>AntennaPower</h1>
 * This class is used to set power of RFID reader's antenna.
 */
public class AntennaPower {

	/**
	 * antenna id
	 */
	public int id;
	/**
	 * antenna read power
	 */
	public int readPower;
	/**
	 * antenna write power
	 */
	public int writePower;

	/**
	 * AntennaPower constructor, write power is set to the read power
	 *
	 * @param id antenna id
	 * @param readPower  read power
	 */
	public AntennaPower(int id, int readPower){
		// The two-argument form gives the antenna the same power for reading and writing.
		this.id = id;
		this.readPower = readPower;
		this.writePower = readPower;
	}

	/**
	 * AntennaPower constructor
	 *
	 * @param id antenna id
	 * @param readPower antenna read power
	 * @param writePower antenna write power
	 */
	public AntennaPower(int id, int readPower, int writePower){
		this.id = id;
		this.readPower = readPower;
		this.writePower = writePower;
	}

	/**
	 * Plain accessors with no range check, so any int passes through to the reader unchanged.
	 */
	public int getAntennaId(){
		return this.id;
	}

	public int getReadPower(){
		return this.readPower;
	}

	public int getWritePower(){
		return this.writePower;
	}

	public void setAntennaId(int id){
		this.id = id;
	}

	public void setReadPower(int readPower){
		this.readPower = readPower;
	}

	public void setWritePower(int writePower){
		this.writePower = writePower;
	}
}
