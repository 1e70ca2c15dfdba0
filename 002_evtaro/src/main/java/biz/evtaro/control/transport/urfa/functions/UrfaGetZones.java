/*
 * Loads the list of zones from the server with function code 0x5052 and returns it as an array of
 * Zone objects. The reply is read as a count followed by that many records. Each record carries an
 * id, a name, a creation date and its own count-prefixed list of integers. call() must run before
 * getZones(), which otherwise throws IllegalStateException.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

import java.util.Date;

public class UrfaGetZones {
    /**
     * Holds one record from the reply. call() fills its private fields directly, so the public
     * setters are used only by other callers.
     */
    public static class Zone {
        private int zoneId;
        private String zoneName;
        private Date creationDate;
        private int[] zones;

        public int getZoneId() {
            return zoneId;
        }

        public void setZoneId(int zoneId) {
            this.zoneId = zoneId;
        }

        public String getZoneName() {
            return zoneName;
        }

        public void setZoneName(String zoneName) {
            this.zoneName = zoneName;
        }

        public Date getCreationDate() {
            return creationDate;
        }

        public void setCreationDate(Date creationDate) {
            this.creationDate = creationDate;
        }

        public int[] getZones() {
            return zones;
        }

        public void setZones(int[] zones) {
            this.zones = zones;
        }
    }

    private UrfaManager manager;
    private boolean invoked = false;
    /**
     * Stays null until call() reads the zone count. It also stays null if call() throws before
     * that read.
     */
    private Zone[] outZones;

    public UrfaGetZones(UrfaManager manager) {
        this.manager = manager;
    }

    public void call() throws UrfaException {
        invoked = true;
        UrfaInvocation invocation = manager.startInvocation(0x5052);
        try {

            invocation.invoke();
            // The leading count sizes the array. A count of 0 gives an empty array, and the loop
            // body never runs.
            int tmpInt1 = invocation.getInt();
            outZones = new Zone[tmpInt1];
            for (int tmpIndex_1 = 0; tmpIndex_1 < tmpInt1; tmpIndex_1++) {
                outZones[tmpIndex_1] = new Zone();
                outZones[tmpIndex_1].zoneId = invocation.getInt();
                outZones[tmpIndex_1].zoneName = invocation.getString();
                outZones[tmpIndex_1].creationDate = invocation.getDate();
                // Each record has its own element count. For example, a reply of 2 here followed
                // by 10 and 20 gives zones = {10, 20}.
                int tmpInt2 = invocation.getInt();
                outZones[tmpIndex_1].zones = new int[tmpInt2];
                for (int tmpIndex_2 = 0; tmpIndex_2 < tmpInt2; tmpIndex_2++) {
                    outZones[tmpIndex_1].zones[tmpIndex_2] = invocation.getInt();
                }
            }
        } finally {
            // Always closes the invocation, even when a read fails partway through a record.
            invocation.close();
        }
    }

    public Zone[] getZones() {
        if (invoked)
            return outZones;
        else throw new IllegalStateException("Didn't invoke");
    }

}
