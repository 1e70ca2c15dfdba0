/*
 * Runs invocation 0x0044 with no inputs and reads exactly one entry, a symbol id followed by a
 * name and a module string, rather than a counted list. Each getter throws IllegalStateException
 * until call() has begun.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

public class UrfaGetUrfaLibSymtab {
    private UrfaManager manager;
    private boolean     invoked    = false;
    // out
    private int         outSymbolId;
    private String      outName;
    private String      outModule;

    public UrfaGetUrfaLibSymtab(UrfaManager manager) {
        this.manager = manager;
    }

    public void call() throws UrfaException {
        // Raised before invoke(), so if reading fails after the id is stored, getSymbolId()
        // returns it while getName() and getModule() return null.
        invoked = true;
        UrfaInvocation ui = manager.startInvocation(0x0044);
        try {
            ui.invoke();
            // out
            outSymbolId = ui.getInt();
            outName = ui.getString();
            outModule = ui.getString();
        } finally {
            ui.close();
        }
    }

    public int getSymbolId() {
        if (invoked) {
            return outSymbolId;
        } else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    public String getName() {
        if (invoked) {
            return outName;
        } else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    public String getModule() {
        if (invoked) {
            return outModule;
        } else {
            throw new IllegalStateException("Didn't invoke");
        }
    }
}
