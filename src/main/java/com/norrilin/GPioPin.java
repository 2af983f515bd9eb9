/*
 * Holds a fixed GPIO port number together with its high or low level.
 */
package com.norrilin;

public class GPioPin {
    private int pid;
    private boolean phigh;
    
    public GPioPin(int portNo, boolean bhigh)
    {
    	this.pid=portNo;
    	this.phigh=bhigh;
    }
    public boolean High()
    {
    	return this.phigh;
    }
    public int ID()
    {
    	return this.pid;
    }
}
