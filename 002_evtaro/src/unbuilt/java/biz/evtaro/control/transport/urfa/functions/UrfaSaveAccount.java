/*
 * Sends one remote request that saves account settings, and reads nothing back. It writes a fixed
 * sequence of ints and doubles. Two dates are placed after the block id only when that id is
 * non-zero, so the length of the request depends on that one field. The caller sets the fields and
 * runs call() once. The invoked flag then rejects any further setter call.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

import java.util.Date;

public class UrfaSaveAccount
{
    private UrfaManager manager;
    private boolean invoked = false;
    
    
    public UrfaSaveAccount(UrfaManager manager)
    {
        this.manager = manager;
    }

    public void call() throws UrfaException
    {
        invoked = true;
        UrfaInvocation inv = manager.startInvocation(0x2032);
        try
        {
            // The order here is the wire layout: account id, discount period id, credit, block id,
            // optional dates, dealer id, VAT rate, sale tax rate, and four int flags.
            inv.putInt(inAccountId);
            inv.putInt(inDiscountPeriodId);
            inv.putDouble(inCredit);
            inv.putInt(inBlockId);
            // The two dates are written only when the block id is non-zero, and a negative id also
            // counts as non-zero. With a block id of 0, the dealer id comes straight after the
            // block id. With a block id of 5, the from and to dates come first, and then the
            // dealer id.
            if (inBlockId != 0)
            {
                // From is written before to, so swapping the two setters' values swaps the dates
                // on the wire.
                inv.putDate(inBlockedFromDate);
                inv.putDate(inBlockedToDate);
            }
            inv.putInt(inDealerId);
            // These two rates and the credit above are the only doubles. Everything else except
            // the dates goes out as an int.
            inv.putDouble(inVatRate);
            inv.putDouble(inSaleTaxRate);
            // The status and the three flags below are sent as raw ints with no range check.
            inv.putInt(inInternetStatus);
            inv.putInt(inIsRecalculate);
            inv.putInt(inIsPrepay);
            inv.putInt(inIsUnlimited);
            
            
            inv.invoke();
            
        }
        finally {inv.close();}
        
    }

    
    
    private int inAccountId;
    public void setAccountId(int _accountId)
    {
        if (invoked) throw new IllegalStateException("Already invoked");
                
    	inAccountId = _accountId;
    }
    
    private int inDiscountPeriodId;
    public void setDiscountPeriodId(int _discountPeriodId)
    {
        if (invoked) throw new IllegalStateException("Already invoked");
                
    	inDiscountPeriodId = _discountPeriodId;
    }
    
    private double inCredit;
    public void setCredit(double _credit)
    {
        if (invoked) throw new IllegalStateException("Already invoked");
                
    	inCredit = _credit;
    }
    
    /**
     * Any non-zero value here changes the request layout, because it makes call() also send the
     * two blocked dates.
     */
    private int inBlockId;
    public void setBlockId(int _blockId)
    {
        if (invoked) throw new IllegalStateException("Already invoked");
                
    	inBlockId = _blockId;
    }
    
    /**
     * The date starts at the epoch, midnight on 1 January 1970 UTC, so a non-zero block id with no
     * date set sends that instant. Passing null replaces this default, and whatever follows is
     * then decided by putDate.
     */
    private java.util.Date inBlockedFromDate = new Date(0L);
    public void setBlockedFromDate(java.util.Date _blockedFromDate)
    {
        if (invoked) throw new IllegalStateException("Already invoked");
                
    	inBlockedFromDate = _blockedFromDate;
    }
    
    /**
     * This also defaults to the epoch, and it is sent only alongside the from date when the block
     * id is non-zero.
     */
    private java.util.Date inBlockedToDate = new Date(0L);
    public void setBlockedToDate(java.util.Date _blockedToDate)
    {
        if (invoked) throw new IllegalStateException("Already invoked");
                
    	inBlockedToDate = _blockedToDate;
    }
    
    private int inDealerId;
    public void setDealerId(int _dealerId)
    {
        if (invoked) throw new IllegalStateException("Already invoked");
                
    	inDealerId = _dealerId;
    }
    
    private double inVatRate;
    public void setVatRate(double _vatRate)
    {
        if (invoked) throw new IllegalStateException("Already invoked");
                
    	inVatRate = _vatRate;
    }
    
    private double inSaleTaxRate;
    public void setSaleTaxRate(double _saleTaxRate)
    {
        if (invoked) throw new IllegalStateException("Already invoked");
                
    	inSaleTaxRate = _saleTaxRate;
    }
    
    private int inInternetStatus;
    public void setInternetStatus(int _internetStatus)
    {
        if (invoked) throw new IllegalStateException("Already invoked");
                
    	inInternetStatus = _internetStatus;
    }
    
    /**
     * This is sent as an int, so a caller can pass values other than 0 or 1 and they go out
     * unchanged.
     */
    private int inIsRecalculate;
    public void setIsRecalculate(int _isRecalculate)
    {
        if (invoked) throw new IllegalStateException("Already invoked");
                
    	inIsRecalculate = _isRecalculate;
    }
    
    private int inIsPrepay;
    public void setIsPrepay(int _isPrepay)
    {
        if (invoked) throw new IllegalStateException("Already invoked");
                
    	inIsPrepay = _isPrepay;
    }
    
    /**
     * Like the other flags, this starts at 0 and is sent as the last value in the request.
     */
    private int inIsUnlimited;
    public void setIsUnlimited(int _isUnlimited)
    {
        if (invoked) throw new IllegalStateException("Already invoked");
                
    	inIsUnlimited = _isUnlimited;
    }
    
    

    
}
