/*
 * Summarises an account's ordinary invoices over a date range. recalculate copies their entries
 * into entries. It then shifts the begin and end balances and the entry sums until begin plus
 * payments minus end equals the total entry cost, with neither balance below zero. Finally it
 * copies the results into the income, expenditure and positive balance fields.
 */
package biz.evtaro.control.entities;

import biz.evtaro.control.storage.Entity;
import biz.evtaro.control.storage.impl.StorageImpl;

import java.util.Date;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.garret.perst.IPersistentSet;

public class BccInvoice extends Entity {
	//TODO: fill other fields of this class
	public IPersistentSet<Invoice> invoices;
	public IPersistentSet<BccInvoiceEntry> entries;
	public double begin_balance;
	public double end_balance;
	public double payments;
	public Date begin_date;
	public Date end_date;
	public Account account;
	public Customer customer;
	public double positive_begin_balance;
	public double positive_end_balance;
	/**
	 * These zero-valued final fields are never written by recalculate.
	 */
	public final double negative_end_balance = 0;
	public final double negative_begin_balance = 0;
	public double income;
	public double income_prepayment;
	public final double income_debt = 0;
	public double expenditure;
	public double expenditure_prepayment;
	public final double expenditure_debt = 0;
	public final double repayment = 0;
	
	/**
	 * Codes compared with BccInvoiceEntry.service_type.
	 */
	private static final int service_type_once = 1;
	private static final int service_type_periodic = 2;
	private static final int service_type_iptraffic = 3;
	private static final int service_type_hotspot = 4;
	private static final int service_type_dialup = 5;
	private static final int service_type_telephony = 6;
        
        /**
         * Adds the whole positive amount to the first entry of this type, recomputes quantity when
         * base is positive, and returns 0. It returns the amount unchanged if no entry matches or
         * the amount is not positive.
         */
        private double addEntryCosts(double cost,int svc_type) {
            if (cost <= 0) return cost;
	    for (BccInvoiceEntry ent : entries) {
	    	if (ent.service_type == svc_type) {
	    		ent.sum += cost;
	    		if (ent.base > 0) ent.quantity = ent.sum / ent.base;
	    		cost = 0;
	    		ent.log();
	    		break;
	    	}
	    }
	    return cost;        	
        }
        
        /**
         * Removes the amount from entries of this type, zeroing each smaller entry and reducing
         * the first one that is large enough. E.g. removing 50 from entries of 30 and 40 leaves 0
         * and 20. Returns whatever could not be removed.
         */
        private double hideEntryCosts(double cost,int svc_type) {
            if (cost <= 0) return cost;
	    for (BccInvoiceEntry ent : entries) {
	    	if (ent.service_type == svc_type) {
		    	if (ent.sum < cost) {
		    		cost -= ent.sum;
		    		ent.quantity = 0;
		    		ent.sum =0;
		    		ent.log();
		    	} else {
			    	ent.sum -= cost;
			    	if (ent.base > 0) ent.quantity=ent.sum/ent.base;
			    	cost = 0;
			    	ent.log();
			    	break;
		    	}
	    	}
	    }
	    return cost;        	
        }
        
	/**
	 * Clearing first stops repeated recalculate calls from duplicating entries.
	 */
	private void gainEntries() { 
		entries.clear();
		for (Invoice inv : invoices) {
			for (Invoice.InvoiceEntry ve : inv.entries) {
				entries.add(new BccInvoiceEntry(ve));
			}		
		}
        }
        
        private double totalCost() {
        	double rv = 0;
	    for (BccInvoiceEntry ent : entries) {
	    	rv+=ent.sum;
	    }
	    return rv;
        }
        
        /**
         * Tries ip traffic, dialup, telephony, hotspot, periodic, once, then type 0. A zero amount
         * does nothing, and an amount that no entry can absorb is only logged.
         */
        public void modifyCost(double byHow) {
        	double res;
        	if (byHow > 0) {
        		res = byHow;
        		res = addEntryCosts(res, service_type_iptraffic);
        		res = addEntryCosts(res, service_type_dialup);
        		res = addEntryCosts(res, service_type_telephony);
        		res = addEntryCosts(res, service_type_hotspot);
        		res = addEntryCosts(res, service_type_periodic);
        		res = addEntryCosts(res, service_type_once);
        		res = addEntryCosts(res, 0);
        		if (res!=0) Logger.getRootLogger().warn("Can't modify costs correctly");
        	} else if (byHow < 0) {  
        		res = -byHow;
        		res = hideEntryCosts(res, service_type_iptraffic);
        		res = hideEntryCosts(res, service_type_dialup);
        		res = hideEntryCosts(res, service_type_telephony);
        		res = hideEntryCosts(res, service_type_hotspot);
        		res = hideEntryCosts(res, service_type_periodic);
        		res = hideEntryCosts(res, service_type_once);
        		res = hideEntryCosts(res, 0);
        		if (res!=0) Logger.getRootLogger().warn("Can't modify costs correctly");
        	}
        	
        }
        
        public void recalculate() {
            double payment_left = 0;	        
	    gainEntries();
        	positive_begin_balance = begin_balance;
        	positive_end_balance = end_balance;
        	// E.g. begin 100, payments 50, end 120 and cost 40 give -10, so begin rises to 110. A
        	// positive gap instead goes into payment_left and is added to the costs later.
        	double tot_balance = begin_balance+payments-end_balance-totalCost();  
        	if (tot_balance < 0)
        		begin_balance -= tot_balance;
        	else
        		payment_left+=tot_balance;
        	
                // When both balances are negative, both shift by the one nearer zero and keep
                // their difference, e.g. begin -30 and end -10 become -20 and 0.
                if (begin_balance < end_balance && end_balance < 0) {
                    begin_balance -= end_balance;
                    end_balance = 0;
                } else if (end_balance < begin_balance && begin_balance < 0) {
                    end_balance -= begin_balance;
                    begin_balance = 0;
                }            	
            	
                // Any negative balance left is set to zero and its amount moved into payment_left,
                // which adds cost for a negative begin and removes cost for a negative end.
                if (begin_balance < 0) {
                    payment_left -= begin_balance;
                    begin_balance = 0;                    
                } else if (end_balance < 0) {
                    payment_left += end_balance;
                    end_balance = 0;                    
                }
            	
        	modifyCost(payment_left);
        	expenditure = totalCost();
        	income = payments;
        	
        	positive_begin_balance = begin_balance;
        	positive_end_balance = end_balance;
        	expenditure_prepayment = expenditure;
        	income_prepayment = income;
        }

	/**
	 * The storage singleton must be a StorageImpl, or the cast throws.
	 */
	public BccInvoice() { 
		this.entries = ((StorageImpl) StorageImpl.getInstance()).createScalableSet();
		this.invoices = ((StorageImpl) StorageImpl.getInstance()).createScalableSet();
	}
    /**
     * Copy of an Invoice.InvoiceEntry, storing base_cost as base and sum_cost as sum.
     */
    public static class BccInvoiceEntry extends Entity {
    	public String name;
    	public double quantity;
    	public double base;
    	public double sum;
    	public int service_type;
    	
    	private void log() {
	}
    	  	
    	public BccInvoiceEntry(Invoice.InvoiceEntry vent) { 
    			name = vent.name;
    			quantity = vent.quantity;
    			base = vent.base_cost;
    			sum = vent.sum_cost;
    			service_type = vent.service_type;
    			log();
    	}
    	    	
    }
}
