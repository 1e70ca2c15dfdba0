/*
 * Loads the currency list through invocation 10512, sending no arguments, and exposes it as an
 * array of Currency records. The reply is read as a count and then, for each currency, an int id,
 * two strings and two doubles. call() fills the array, and getCurrencies() hands back that same
 * array instance, throwing IllegalStateException if call() was never run.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

public class UrfaGetCurrencyList {

    private UrfaManager manager;
    private boolean invoked = false;

    // out-params
    private Currency[] outCurrencies;

    public UrfaGetCurrencyList(UrfaManager manager) {
        this.manager = manager;
    }

    public void call()
        throws UrfaException {

        // Flagged before the remote call, so a failed call leaves getCurrencies() returning null
        // rather than throwing.
        this.invoked = true;

        UrfaInvocation invocation = manager.startInvocation(10512);
        try {
            invocation.invoke();
            // A count of 0 yields an empty array; a negative count fails at allocation with
            // NegativeArraySizeException before any record is read.
            int count = invocation.getInt();
            this.outCurrencies = new Currency[count];
            for(int i = 0; i < count; i++) {
                this.outCurrencies[i] = new Currency();
                // Each get call consumes the next value, so these five reads must stay in this
                // order: id, symbol, name, commision, rate. For two currencies the reply holds 2
                // followed by ten values.
                this.outCurrencies[i].currencyId = invocation.getInt();
                this.outCurrencies[i].symbol = invocation.getString();
                this.outCurrencies[i].name = invocation.getString();
                this.outCurrencies[i].commision = invocation.getDouble();
                this.outCurrencies[i].rate = invocation.getDouble();
            }
        }
        finally {
            invocation.close();
        }
    }

    public Currency[] getCurrencies() {
        if(this.invoked) {
            return this.outCurrencies;
        }
        else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    /**
     * Plain holder for one currency row. Unlike the outer class, its setters carry no invoked
     * check, so callers may change records after they are returned.
     */
    public static class Currency {

        private int currencyId;
        private String symbol;
        private String name;
        private double commision;
        private double rate;

        public int getCurrencyId() {
            return currencyId;
        }

        public void setCurrencyId(int currencyId) {
            this.currencyId = currencyId;
        }

        public String getSymbol() {
            return symbol;
        }

        public void setSymbol(String symbol) {
            this.symbol = symbol;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public double getCommision() {
            return commision;
        }

        public void setCommision(double commision) {
            this.commision = commision;
        }

        public double getRate() {
            return rate;
        }

        public void setRate(double rate) {
            this.rate = rate;
        }

    }

}
