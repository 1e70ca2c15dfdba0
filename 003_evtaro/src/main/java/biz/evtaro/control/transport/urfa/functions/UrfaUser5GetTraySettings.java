package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

/**
 * Reads the tray settings the server keeps for the user: name/value pairs such as
 * show_reports_tab, show_traffic_report, version or update_url.
 * Function 0x7F10; no inputs; out: int Count, Count x {string Attribute, string Value}.
 */
public class UrfaUser5GetTraySettings {
    private UrfaManager manager;
    private boolean invoked = false;
    private int outCount;
    private String[] outAttribute1;
    private String[] outValue1;

    public UrfaUser5GetTraySettings(UrfaManager manager) {
        this.manager = manager;
    }

    public void call() throws UrfaException {
        invoked = true;
        UrfaInvocation urfaInvocation = manager.startInvocation(0x7F10);
        try {
            urfaInvocation.invoke();
            outCount = urfaInvocation.getInt();
            outAttribute1 = new String[outCount];
            outValue1 = new String[outCount];
            for (int i = 0; i < outCount; i++) {
                outAttribute1[i] = urfaInvocation.getString();
                outValue1[i] = urfaInvocation.getString();
            }
        } finally {
            urfaInvocation.close();
        }
    }

    /**
     * @return number of attributes
     */
    public int getCount() {
        if (invoked)
            return outCount;
        throw new IllegalStateException("Didn't invoke");
    }

    /**
     * @return attribute names
     */
    public String[] getAttribute1() {
        if (invoked)
            return outAttribute1;
        throw new IllegalStateException("Didn't invoke");
    }

    /**
     * @return attribute values, in the order of the names
     */
    public String[] getValue1() {
        if (invoked)
            return outValue1;
        throw new IllegalStateException("Didn't invoke");
    }
}
