/*
 * Retrieves every setting as an id, name and value triple through a UrfaManager. The request
 * carries no parameters. call() invokes, reads a count and then that many records, and
 * getSettings() returns them only after call() has run.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

public class UrfaGetSettingsList {

    public UrfaGetSettingsList(UrfaManager manager) {
        this.manager = manager;
    }

    public void call() throws UrfaException {
        invoked = true;
        UrfaInvocation invocation = manager.startInvocation(0x4400);
        try {
            // No puts precede invoke because this request sends no input.
            invocation.invoke();
            int length = invocation.getInt();
            outSettings = new Setting[length];
            for (int i = 0; i < length; i++) {
                outSettings[i] = new Setting();
                // Filled through the setters. setId takes an int that is widened into the long
                // field, so stored ids stay within int range.
                outSettings[i].setId(invocation.getInt());
                outSettings[i].setName(invocation.getString());
                outSettings[i].setValue(invocation.getString());
            }
        }
        finally {
            // Released whether or not reading the records succeeds.
            invocation.close();
        }
    }

    /**
     * Throws IllegalStateException until call() has been made; afterwards it returns the same
     * array each time.
     */
    public Setting[] getSettings() {
        if (invoked) {
            return outSettings;
        }
        else {
            throw new IllegalStateException("Didn't invoke");
        }
    }


    private UrfaManager manager;
    private boolean invoked = false;

    private Setting[] outSettings;


    public static class Setting {

        private long settingId;
        private String settingName;
        private String settingValue;

        public long getId() {
            return settingId;
        }

        public void setId(int id) {
            this.settingId = id;
        }

        public String getName() {
            return settingName;
        }

        public void setName(String name) {
            this.settingName = name;
        }

        public String getValue() {
            return settingValue;
        }

        public void setValue(String value) {
            this.settingValue = value;
        }

    }

}
