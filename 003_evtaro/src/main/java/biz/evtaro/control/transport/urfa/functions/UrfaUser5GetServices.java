/*
 * Lists service links by invoking server function 0x7F13 with no arguments and spreading the reply
 * over eight parallel arrays, one slot per link. call() invokes, reads the link count, sizes every
 * array from it and then reads the links in order. Getters return the arrays only after call() has
 * run. With no inputs the wrapper has no setters, and the invoked flag only opens the getters.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

/**
 * Lists the service links of the user.
 * Function 0x7F13; no inputs; out: int LinksSize, LinksSize x {int Id (service link id),
 * int ServiceId, string ServiceName, int ServiceType, string TariffName, int DiscountPeriod,
 * double Cost, double DiscountedInCurrPeriod}.
 */
public class UrfaUser5GetServices {
    private UrfaManager manager;
    /**
     * Set before the invocation starts, so a failed call still opens the getters, which then
     * return whatever was stored, possibly null arrays.
     */
    private boolean invoked = false;
    private int outLinksSize;
    private int[] outId1;
    private int[] outServiceId1;
    private String[] outServiceName1;
    private int[] outServiceType1;
    private String[] outTariffName1;
    private int[] outDiscountPeriod1;
    private double[] outCost1;
    private double[] outDiscountedInCurrPeriod1;

    public UrfaUser5GetServices(UrfaManager manager) {
        this.manager = manager;
    }

    /**
     * Each link is read as int, int, string, int, string, int, double, double. This order mirrors
     * the reply, and a mismatch misaligns all later fields.
     */
    public void call() throws UrfaException {
        invoked = true;
        UrfaInvocation urfaInvocation = manager.startInvocation(0x7F13);
        try {
            urfaInvocation.invoke();
            // The count sizes all eight arrays. A count of 0 gives empty arrays and an empty loop;
            // a negative count makes the allocation throw before any link is read.
            outLinksSize = urfaInvocation.getInt();
            outId1 = new int[outLinksSize];
            outServiceId1 = new int[outLinksSize];
            outServiceName1 = new String[outLinksSize];
            outServiceType1 = new int[outLinksSize];
            outTariffName1 = new String[outLinksSize];
            outDiscountPeriod1 = new int[outLinksSize];
            outCost1 = new double[outLinksSize];
            outDiscountedInCurrPeriod1 = new double[outLinksSize];
            for (int i = 0; i < outLinksSize; i++) {
                outId1[i] = urfaInvocation.getInt();
                outServiceId1[i] = urfaInvocation.getInt();
                outServiceName1[i] = urfaInvocation.getString();
                outServiceType1[i] = urfaInvocation.getInt();
                outTariffName1[i] = urfaInvocation.getString();
                outDiscountPeriod1[i] = urfaInvocation.getInt();
                outCost1[i] = urfaInvocation.getDouble();
                outDiscountedInCurrPeriod1[i] = urfaInvocation.getDouble();
            }
        } finally {
            // Closing in finally releases the invocation even when invoke or a read throws.
            urfaInvocation.close();
        }
    }

    public int getLinksSize() {
        if (invoked)
            return outLinksSize;
        throw new IllegalStateException("Didn't invoke");
    }

    /**
     * @return service link ids
     */
    public int[] getId1() {
        // Index i in this array and in every other array getter describes the same link; the array
        // itself is returned, not a copy.
        if (invoked)
            return outId1;
        throw new IllegalStateException("Didn't invoke");
    }

    public int[] getServiceId1() {
        if (invoked)
            return outServiceId1;
        throw new IllegalStateException("Didn't invoke");
    }

    public String[] getServiceName1() {
        if (invoked)
            return outServiceName1;
        throw new IllegalStateException("Didn't invoke");
    }

    /**
     * @return service types: 1 one time, 2 periodic, 3 IP traffic, 4 hotspot, 5 dial-up, 6 telephony
     */
    public int[] getServiceType1() {
        if (invoked)
            return outServiceType1;
        throw new IllegalStateException("Didn't invoke");
    }

    /**
     * @return names of the tariffs the services belong to, empty if none
     */
    public String[] getTariffName1() {
        if (invoked)
            return outTariffName1;
        throw new IllegalStateException("Didn't invoke");
    }

    /**
     * @return accounting period ids
     */
    public int[] getDiscountPeriod1() {
        if (invoked)
            return outDiscountPeriod1;
        throw new IllegalStateException("Didn't invoke");
    }

    /**
     * Costs come straight from getDouble, with no rounding or conversion.
     */
    public double[] getCost1() {
        if (invoked)
            return outCost1;
        throw new IllegalStateException("Didn't invoke");
    }

    public double[] getDiscountedInCurrPeriod1() {
        if (invoked)
            return outDiscountedInCurrPeriod1;
        throw new IllegalStateException("Didn't invoke");
    }
}
