/*
 * Fetches a list of positions, each an int id and a post string, through one remote invocation
 * started with code 8228 on the given manager, and keeps them for reading afterwards. call() must
 * run before getPositions(), which otherwise throws IllegalStateException.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

public class UrfaGetContactPositions {

    private UrfaManager manager;
    private boolean invoked = false;

    // out-params
    private Position[] outPositions;

    public UrfaGetContactPositions(UrfaManager manager) {
        this.manager = manager;
    }

    public void call()
        throws UrfaException {

        // Set before the invocation starts, so even if call() throws, getPositions() stops
        // throwing and returns null.
        this.invoked = true;

        UrfaInvocation invocation = manager.startInvocation(8228);
        try {
            invocation.invoke();
            // The leading count sizes the array: zero gives an empty array, and a negative count
            // makes the allocation throw NegativeArraySizeException.
            int count = invocation.getInt();
            this.outPositions = new Position[count];
            for(int i = 0; i < count; i++) {
                this.outPositions[i] = new Position();
                this.outPositions[i].id = invocation.getInt();
                this.outPositions[i].post = invocation.getString();
            }
        }
        finally {
            // Runs on success and on failure alike, so the invocation is closed even when a read
            // throws.
            invocation.close();
        }
    }

    public Position[] getPositions() {
        if(this.invoked) {
            return this.outPositions;
        }
        else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    public static class Position {

        private int id;
        private String post;

        public int getId() {
            return id;
        }

        public String getPost() {
            return post;
        }

    }

}
