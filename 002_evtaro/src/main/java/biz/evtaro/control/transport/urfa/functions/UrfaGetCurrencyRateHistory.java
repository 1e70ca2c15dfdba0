/*
 * Requests the rate history of one currency through invocation 10515. setCurrencyId() must be
 * called before call(), which sends the id and then reads a count and that many date/rate pairs
 * into CurrencyRate objects. The setter refuses changes once call() has begun, and
 * getCurrencyRates() refuses to answer until it has.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

import java.util.Date;

public class UrfaGetCurrencyRateHistory {

    private UrfaManager manager;
    private boolean invoked = false;

    // in-params
    private int inCurrencyId;

    // out-params
    private CurrencyRate[] outCurrencyRates;

    public UrfaGetCurrencyRateHistory(UrfaManager manager) {
        this.manager = manager;
    }

    public void call()
        throws UrfaException {

        this.invoked = true;

        UrfaInvocation invocation = manager.startInvocation(10515);
        try {
            // This is the only argument; if setCurrencyId() was never called, the int default 0 is
            // sent.
            invocation.putInt(this.inCurrencyId);
            invocation.invoke();
            // A reply with three entries is read as 3, then date, rate, date, rate, date, rate; a
            // zero count gives an empty array.
            int count = invocation.getInt();
            this.outCurrencyRates = new CurrencyRate[count];
            for(int i = 0; i < count; i++) {
                this.outCurrencyRates[i] = new CurrencyRate();
                this.outCurrencyRates[i].date = invocation.getDate();
                this.outCurrencyRates[i].rate = invocation.getDouble();
            }
        }
        finally {
            invocation.close();
        }
    }

    /**
     * Throws IllegalStateException once call() has started, so the sent id and the stored results
     * cannot diverge.
     */
    public void setCurrencyId(int inCurrencyId) {
        if(this.invoked) {
            throw new IllegalStateException("Already invoked");
        }
        this.inCurrencyId = inCurrencyId;
    }

    public CurrencyRate[] getCurrencyRates() {
        if(this.invoked) {
            return this.outCurrencyRates;
        }
        else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    /**
     * Holder for one date/rate pair; its setters have no invoked guard.
     */
    public static class CurrencyRate {

        private Date date;
        private double rate;

        public Date getDate() {
            return date;
        }

        public void setDate(Date date) {
            this.date = date;
        }

        public double getRate() {
            return rate;
        }

        public void setRate(double rate) {
            this.rate = rate;
        }

    }

}
