/*
 * Retrieves the traffic class list by starting invocation 0x2300 with no inputs, reading a count
 * and then that many five-field TrafficClass records, and closing the invocation in a finally
 * block. call() must run before getTrafficClasses(), which otherwise throws IllegalStateException.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

public class UrfaGetTrafficClasses {
    private UrfaManager    manager;
    private boolean        invoked          = false;
    // out
    private TrafficClass[] outTrafficClasses;

    public UrfaGetTrafficClasses(UrfaManager manager) {
        this.manager = manager;
    }

    public void call() throws UrfaException {
        // Flagged before the request, so the getter does not throw even if the call fails partway.
        // It then returns null, or an array whose later slots are still null.
        invoked = true;
        UrfaInvocation ui = manager.startInvocation(0x2300);
        try {
            ui.invoke();
            // out
            int count = ui.getInt();
            outTrafficClasses = new TrafficClass[count];
            for(int i = 0; i < count; i++) {
                outTrafficClasses[i] = new TrafficClass();
                // Each record takes five reads in this fixed order (int, string, int, int, int),
                // so reordering these lines misassigns every following value.
                outTrafficClasses[i].id = ui.getInt();
                outTrafficClasses[i].name = ui.getString();
                // graphColor, isDisplay and isFill are all read as plain ints and stored
                // unchanged, with no conversion to a colour or boolean here.
                outTrafficClasses[i].graphColor = ui.getInt();
                outTrafficClasses[i].isDisplay = ui.getInt();
                outTrafficClasses[i].isFill = ui.getInt();
            }
        } finally {
            ui.close();
        }
    }

    public TrafficClass[] getTrafficClasses() {
        if (invoked) {
            return outTrafficClasses;
        } else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    /**
     * Holder populated only by call() through direct field access. Its setters let callers alter a
     * record after it is returned.
     */
    static public class TrafficClass {
        private int id;
        private String name;
        private int graphColor;
        private int isDisplay;
        private int isFill;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getGraphColor() {
            return graphColor;
        }

        public void setGraphColor(int graphColor) {
            this.graphColor = graphColor;
        }

        public int getIsDisplay() {
            return isDisplay;
        }

        public void setIsDisplay(int isDisplay) {
            this.isDisplay = isDisplay;
        }

        public int getIsFill() {
            return isFill;
        }

        public void setIsFill(int isFill) {
            this.isFill = isFill;
        }
    }
}
