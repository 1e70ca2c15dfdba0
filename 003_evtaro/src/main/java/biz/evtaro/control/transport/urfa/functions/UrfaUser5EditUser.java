/*
 * Gathers contact, document and bank values through setters and sends them as one remote call
 * whose reply is not read. The setters store values only while call has not run. call raises the
 * invoked flag, writes the values in a fixed wire order, invokes, and closes the invocation on
 * every path. Each instance serves one call.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

public class UrfaUser5EditUser {
    private UrfaManager manager;
    /**
     * Shared guard for all eleven setters: once true they throw IllegalStateException, which
     * freezes the values that were sent.
     */
    private boolean invoked = false;
    /**
     * String inputs stay null when their setter is never called, and call passes them to putString
     * as they are.
     */
    private String inFullName;
    private String inActualAddress;
    private String inJuridicalAddress;
    private String inWorkTelephone;
    private String inHomeTelephone;
    private String inMobileTelephone;
    private String inWebPage;
    private String inIcqNumber;
    private String inPasport;
    private String inBankAccount;
    /**
     * Stays 0 when setBankId is not called.
     */
    private int inBankId;

    public UrfaUser5EditUser(UrfaManager manager) {
        this.manager = manager;
    }

    public void call() throws UrfaException {
        // Set before the invocation starts, so a failed call still locks the setters.
        invoked = true;
        UrfaInvocation urfaInvocation = manager.startInvocation(-16448);
        try {
            // The order of these puts, not the order of the field declarations, defines the
            // message: nine strings, then the bank id as an int, then the bank account string.
            urfaInvocation.putString(inFullName);
            urfaInvocation.putString(inActualAddress);
            urfaInvocation.putString(inJuridicalAddress);
            urfaInvocation.putString(inWorkTelephone);
            urfaInvocation.putString(inHomeTelephone);
            urfaInvocation.putString(inMobileTelephone);
            urfaInvocation.putString(inWebPage);
           urfaInvocation.putString(inIcqNumber);
           urfaInvocation.putString(inPasport);
           // The bank id goes out before the bank account even though the fields are declared the
           // other way round. Swapping these two lines would change which value the receiver reads
           // in each slot.
           urfaInvocation.putInt(inBankId);
           urfaInvocation.putString(inBankAccount);
            urfaInvocation.invoke();
           
        } finally {
            // Runs whether invoke succeeds or throws, so the invocation is released before any
            // UrfaException reaches the caller.
            urfaInvocation.close();
        }
    }

    
    public void setFullName(String FullName) {
        if(!invoked) {
            inFullName = FullName;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }

    
    public void setActualAddress(String ActualAddress) {
        if(!invoked) {
            inActualAddress = ActualAddress;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }

    
    public void setJuridicalAddress(String JuridicalAddress) {
        if(!invoked) {
            inJuridicalAddress = JuridicalAddress;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }

    
    public void setWorkTelephone(String WorkTelephone) {
        if(!invoked) {
            inWorkTelephone = WorkTelephone;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }

    
    public void setHomeTelephone(String HomeTelephone) {
        if(!invoked) {
            inHomeTelephone = HomeTelephone;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }

    
    public void setMobileTelephone(String MobileTelephone) {
        if(!invoked) {
            inMobileTelephone = MobileTelephone;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }

    
    public void setWebPage(String WebPage) {
        if(!invoked) {
            inWebPage = WebPage;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }

    
    public void setIcqNumber(String IcqNumber) {
        if(!invoked) {
            inIcqNumber = IcqNumber;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }

    
    public void setPasport(String Pasport) {
        if(!invoked) {
            inPasport = Pasport;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }
    /**
     * Its value is sent last, after the bank id.
     */
    public void setBankAccount(String ba) {
        if(!invoked) {
            inBankAccount = ba;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }
    
    public void setBankId(int id) {
        if(!invoked) {
            inBankId = id;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }

}
