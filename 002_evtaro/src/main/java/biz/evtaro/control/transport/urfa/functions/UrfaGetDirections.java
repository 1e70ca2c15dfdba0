/*
 * Lists directions through invocation 20560, which takes no arguments. The reply is a count
 * followed by, for each direction, an int id, a prefix string, a name string and a creation date.
 * call() builds Direction objects from these, and getDirections() returns that array, throwing
 * IllegalStateException if call() was never run.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

import java.util.Date;

public class UrfaGetDirections {

    private UrfaManager manager;
    private boolean invoked = false;

    // out-params
    private Direction[] outDirections;

    public UrfaGetDirections(UrfaManager manager) {
        this.manager = manager;
    }

    public void call()
        throws UrfaException {

        // Set ahead of the remote work, so after a failed call getDirections() returns null
        // instead of throwing.
        this.invoked = true;

        UrfaInvocation invocation = manager.startInvocation(20560);
        try {
            invocation.invoke();
            // A count of 0 leaves an empty array; a negative count throws
            // NegativeArraySizeException from the allocation.
            int count = invocation.getInt();
            this.outDirections = new Direction[count];
            for(int i = 0; i < count; i++) {
                this.outDirections[i] = new Direction();
                // There are four reads per entry, in this order; two directions consume the count
                // plus 8 values.
                this.outDirections[i].dirId = invocation.getInt();
                this.outDirections[i].dirPrefix = invocation.getString();
                this.outDirections[i].dirName = invocation.getString();
                this.outDirections[i].creationDate = invocation.getDate();
            }
        }
        finally {
            invocation.close();
        }
    }

    public Direction[] getDirections() {
        if(this.invoked) {
            return this.outDirections;
        }
        else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    /**
     * Mutable holder for one direction. Its setters have no invoked guard, so edits to returned
     * objects are visible to every holder of the same array.
     */
    public static class Direction {

        private int dirId;
        private String dirPrefix;
        private String dirName;
        private Date creationDate;

        public int getDirId() {
            return dirId;
        }

        public void setDirId(int dirId) {
            this.dirId = dirId;
        }

        public String getDirPrefix() {
            return dirPrefix;
        }

        public void setDirPrefix(String dirPrefix) {
            this.dirPrefix = dirPrefix;
        }

        public String getDirName() {
            return dirName;
        }

        public void setDirName(String dirName) {
            this.dirName = dirName;
        }

        public Date getCreationDate() {
            return creationDate;
        }

        public void setCreationDate(Date creationDate) {
            this.creationDate = creationDate;
        }

    }

}
