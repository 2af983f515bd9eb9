/*
 * Groups several read plans into one and sums their weights once, at construction; entries are
 * read back by index as SimpleReadPlan.
 */
package com.norrilin;

/**
 * A read plan made up of several read plans, keeping the sum of their weights
 */
public class MultiReadPlan extends ReadPlan
{
     public ReadPlan[] plans;
     public int totalWeight;

     /**
      * Leaves its own weight at the ReadPlan default of 1000; plans weighing 300 and 700 give a
      * totalWeight of 1000.
      */
     public MultiReadPlan(ReadPlan[] plans)
     {
         this.plans = plans;

         this.totalWeight = 0;
         for (ReadPlan plan : plans)
         {
             this.totalWeight += plan.weight;
         }
     }
     public MultiReadPlan(ReadPlan[] plans, int weight)
     {
        super(weight);
        this.plans = plans;
        
        this.totalWeight = 0;
        for (ReadPlan plan : plans)
        {
            this.totalWeight += plan.weight;
        }
     }

     public int Length()
     {
         return this.plans.length;
     }
     
     /**
      * Returns null outside 0..Length()-1; an entry that is not a SimpleReadPlan throws
      * ClassCastException.
      */
     public SimpleReadPlan getSRPlan(int idx)
     {
         if (idx < 0 || idx >= this.plans.length)
             return null;
         return (SimpleReadPlan) plans[idx];
     }
}
