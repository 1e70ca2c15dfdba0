/*
 * Declares the calls a shaping request object must offer: setters for a service id and flags, two
 * parallel groups of tclass, border, timerange and limit setters prefixed In and Out with matching
 * parameter types, a call() that may throw UrfaException, and getResult() for the int outcome.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;

public interface UrfaShapingInt {
    public abstract void call() throws UrfaException;

    public abstract void setServiceId(int serviceId);

    public abstract void setFlags(int flags);

    public abstract void setInTclassCount(int count);

    public abstract void setInTclassIdArray1(int tclassIds[]);

    public abstract void setInBordersCount(int count);

    public abstract void setInTimerangesCount(int count);

    /**
     * Borders are passed as long values, while the id arrays are int.
     */
    public abstract void setInBorderArray1(long borders[]);

    public abstract void setInTimerangeIdArray1(int timerangeIds[]);

    /**
     * Limits take a two-dimensional int array, unlike the one-dimensional id and border arrays.
     */
    public abstract void setInLimitsArray2(int limits[][]);

    public abstract void setOutTclassCount(int count);

    public abstract void setOutTclassIdArray1(int tclassIds[]);

    public abstract void setOutBordersCount(int count);

    public abstract void setOutTimerangesCount(int count);

    public abstract void setOutBorderArray1(long borders[]);

    public abstract void setOutTimerangeIdArray1(int timerangeIds[]);

    public abstract void setOutLimitsArray2(int limits[][]);

    public abstract int getResult();
}
