/*
 * Discount period with start and stop dates, a periodic type, a custom duration, a length and a
 * next_period link.
 */
package biz.evtaro.control.entities;

import biz.evtaro.control.storage.Entity;

import java.util.Date;

public class DiscountPeriod extends Entity{
    /**
     * Period type codes 1 to 5 plus CUSTOM; nothing in this class reads them.
     */
    public final static int EVERY_DAY = 1;
    public final static int EVERY_WEEK = 2;
    public final static int EVERY_MONTH = 3;
    public final static int EVERY_QUARTER = 4;
    public final static int EVERY_YEAR = 5;
    public static final int CUSTOM = 1048576;
    public long static_id;
    public long id;
    public Date start_date;
    public Date stop_date;
    public int periodic_type;
    public int custom_duration;
    public DiscountPeriod next_period;
    public int length;
    
    /**
     * Both constructors set start and stop to the current time, so toString never shows null for a
     * new period.
     */
    public DiscountPeriod(int id){
        this.id = id;
        this.start_date = new Date();
        this.stop_date = new Date();
    }
    
    public DiscountPeriod(){
        this.start_date = new Date();
        this.stop_date = new Date();
    }

    public String toString() {
        return start_date + " - " + stop_date;
    }
}
