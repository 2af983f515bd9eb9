package com.norrilin;

/**
 * Reading plan
 * Users are not allowed to create objects
 */
public abstract class ReadPlan 
{
    /**
     * Obtain the read plan weight
     */
    public int weight;
    public int priority;
    
    /**
     * Create a read plan
     */
    public ReadPlan()
    {
        super();
        // Weight used when none is given. priority defaults to 0.
        this.weight = 1000;
    }
    
    /**
     * Create a read plan
     * 
     * @param weight weight
     */
     public ReadPlan(int weight)
    {
        super();
        this.weight = weight;
    }

}
