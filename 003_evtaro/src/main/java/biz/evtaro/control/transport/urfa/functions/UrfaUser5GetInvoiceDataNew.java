/*
 * Reads twelve values from a remote call that sends no parameters: eleven strings and one integer,
 * stored in out fields. Each getter throws IllegalStateException before call. After a call that
 * failed partway, the fields not yet read stay null or 0, and the getters still return them.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

public class UrfaUser5GetInvoiceDataNew {
    private UrfaManager manager;
    /**
     * Flips to true at the start of call, before any reply is read, so the getters work even after
     * call threw.
     */
    private boolean invoked = false;
    private String outFullName;
    private String outActualAddress;
    private String outJuridicalAddress;
    /**
     * The only integer in the reply; the other eleven out fields are strings.
     */
    private int outBasicAccount;
    private String outPaymentRecv;
    private String outInn;
    private String outKpp;
    private String outBankAccount;
    private String outBankName;
    private String outBankCity;
    private String outBankBic;
    private String outBankKs;

    public UrfaUser5GetInvoiceDataNew(UrfaManager manager) {
        this.manager = manager;
    }

    public void call() throws UrfaException {
        invoked = true;
        UrfaInvocation urfaInvocation = manager.startInvocation(-16449);
        try {
            
            // No puts come before invoke, so the request carries no arguments.
            urfaInvocation.invoke();
            // These twelve reads must follow the reply's layout exactly; moving one line would
            // shift every later value into the wrong field.
            outFullName = urfaInvocation.getString();
            outActualAddress = urfaInvocation.getString();
            outJuridicalAddress = urfaInvocation.getString();
            // The fourth value, between the juridical address and PaymentRecv, is read with getInt
            // rather than getString.
            outBasicAccount = urfaInvocation.getInt();
            outPaymentRecv = urfaInvocation.getString();
            outInn = urfaInvocation.getString();
            outKpp = urfaInvocation.getString();
            outBankAccount = urfaInvocation.getString();
            outBankName = urfaInvocation.getString();
            outBankCity = urfaInvocation.getString();
            outBankBic = urfaInvocation.getString();
            // Last value of the reply; if any earlier read throws, this field and every field
            // after the failure stay null.
            outBankKs = urfaInvocation.getString();
        } finally {
            // Runs on success and on failure, so no invocation is left open when an exception
            // propagates.
            urfaInvocation.close();
        }
    }

    /**
     * Выходной параметр
     * @return
     */
    public String getFullName() {
        // Returns null if call threw before this string was read.
        if(invoked) {
            return outFullName;
        } else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    /**
     * Выходной параметр
     * @return
     */
    public String getActualAddress() {
        if(invoked) {
            return outActualAddress;
        } else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    /**
     * Выходной параметр
     * @return
     */
    public String getJuridicalAddress() {
        if(invoked) {
            return outJuridicalAddress;
        } else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    /**
     * Выходной параметр
     * @return
     */
    public int getBasicAccount() {
        // Returns 0 when the reply was not read that far.
        if(invoked) {
            return outBasicAccount;
        } else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    /**
     * Выходной параметр
     * @return
     */
    public String getPaymentRecv() {
        if(invoked) {
            return outPaymentRecv;
        } else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    /**
     * Выходной параметр
     * @return
     */
    public String getInn() {
        if(invoked) {
            return outInn;
        } else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    /**
     * Выходной параметр
     * @return
     */
    public String getKpp() {
        if(invoked) {
            return outKpp;
        } else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    /**
     * Выходной параметр
     * @return
     */
    public String getBankAccount() {
        if(invoked) {
            return outBankAccount;
        } else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    /**
     * Выходной параметр
     * @return
     */
    public String getBankName() {
        // Returns null if a read failed before the bank name was reached.
        if(invoked) {
            return outBankName;
        } else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    /**
     * Выходной параметр
     * @return
     */
    public String getBankCity() {
        if(invoked) {
            return outBankCity;
        } else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    /**
     * Выходной параметр
     * @return
     */
    public String getBankBic() {
        if(invoked) {
            return outBankBic;
        } else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    /**
     * Выходной параметр
     * @return
     */
    public String getBankKs() {
        // Returns null unless every one of the twelve reads completed.
        if(invoked) {
            return outBankKs;
        } else {
            throw new IllegalStateException("Didn't invoke");
        }
    }
}
