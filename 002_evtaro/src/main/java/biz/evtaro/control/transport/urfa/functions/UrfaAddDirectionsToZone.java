/*
 * Sends one remote call that adds a list of direction ids to a zone. call() writes the zone id,
 * then the array length, then each element, invokes the invocation and closes it. Setters are
 * refused once call() has begun.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

/**
 * !!AddDirectionsToZone
 */
public class UrfaAddDirectionsToZone {

    private UrfaManager manager;
    private boolean invoked = false;

    private int inZoneId;
    private int[] inDirections;

    /**
    * Constructor with one parameter.
    * @param manager UrfaManager implementation.
    */
    public UrfaAddDirectionsToZone(UrfaManager manager) {
        this.manager = manager;
    }

    public void call() throws UrfaException {

        invoked = true;

        UrfaInvocation invocation = manager.startInvocation(20564);
        
        try {
            invocation.putInt(inZoneId);
            
            // The count precedes the elements, so the list length is part of the request. For {3,
            // 7} the writes are zone id, 2, 3, 7. An empty array sends just the zone id and 0.
            // setDirections must be called first, because a null array makes this length read
            // throw NullPointerException.
            invocation.putInt(inDirections.length);
            for (int i=0; i < inDirections.length; i++) {
                invocation.putInt(inDirections[i]);
            }
            
            invocation.invoke(); 

        } finally {
            invocation.close();
        }
    }

    public void setZoneId(int inZoneId) {
        if (!invoked) {
            this.inZoneId = inZoneId;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }
    
    /**
     * Stores the array reference as given, so the elements the array holds when call() runs are
     * what gets sent.
     */
    public void setDirections(int[] inDirections) {
        if (!invoked) {
            this.inDirections = inDirections;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }
}
