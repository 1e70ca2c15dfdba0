/*
 * Loads one tariff by id through a UrfaManager: its name, creation and change details, expiry
 * date, block type, balance rollover value and the services attached to it. Set the id, run call()
 * once, then read any getter. The invoked flag makes setTariffId throw after the call and every
 * getter throw before it. The reply is parsed strictly in sequence: ten scalar fields, followed by
 * a count and that many six-field service records.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

import java.util.Date;

public class UrfaGetTariff {

    public UrfaGetTariff(UrfaManager manager) {
        this.manager = manager;
    }

    public void call() throws UrfaException {
        // Set before the request starts, so a failed call() still unlocks the getters. They then
        // return default values for any fields not yet read.
        invoked = true;
        UrfaInvocation invocation = manager.startInvocation(0x3011);
        try {
            // The tariff id is the only input; if never set it is sent as 0.
            invocation.putInt(inTariffId);
            invocation.invoke();

            // Scalar fields arrive in this order: name; then creation date, user id and user name;
            // then the same three for the last change; then expiry date, block type and balance
            // rollover. Each read consumes the next value, so swapping two lines would assign
            // values to the wrong fields.
            outName = invocation.getString();
            outCreationDate = invocation.getDate();
            outCreationUserId = invocation.getInt();
            outCreationUserName = invocation.getString();
            outChangeDate = invocation.getDate();
            outChangeUserId = invocation.getInt();
            outChangeUserName = invocation.getString();
            outExpireDate = invocation.getDate();
            outBlockType = invocation.getInt();
            outBalanceRollover = invocation.getInt();
            // The service count follows the ten scalars. With a count of 3, the loop below reads
            // 18 values, six per service.
            int length = invocation.getInt();
            outServices = new Service[length];

            for(int i = 0; i < length; i++) {
		outServices[i] = new Service();
		// Each service is read as int, int, string, string, int, int into serviceId, serviceType,
		// name, commnet, defaultLink and is_dynamic.
		outServices[i].serviceId = invocation.getInt();
		outServices[i].serviceType = invocation.getInt();
                outServices[i].name = invocation.getString();
		outServices[i].commnet = invocation.getString();
		outServices[i].defaultLink = invocation.getInt();
		outServices[i].is_dynamic = invocation.getInt();
            }
        }
        finally {
            // Closes the invocation on normal and exceptional exit alike.
            invocation.close();
        }
    }


    public void setTariffId(int inTariffId) {
        if (!invoked) {
            this.inTariffId = inTariffId;
        }
        else {
            throw new IllegalStateException("Already invoked");
        }
    }


    public String getName() {
        if (invoked) {
            return outName;
        }
        else {
            throw new IllegalStateException("Didn't invoke");
        }
    }


    public Date getCreationDate() {
        if (invoked) {
            return outCreationDate;
        }
        else {
            throw new IllegalStateException("Didn't invoke");
        }
    }


    public int getCreationUserId() {
        if (invoked) {
            return outCreationUserId;
        }
        else {
            throw new IllegalStateException("Didn't invoke");
        }
    }


    public String getCreationUserName() {
        if (invoked) {
            return outCreationUserName;
        }
        else {
            throw new IllegalStateException("Didn't invoke");
        }
    }


    public Date getChangeDate() {
        if (invoked) {
            return outChangeDate;
        }
        else {
            throw new IllegalStateException("Didn't invoke");
        }
    }


    public int getChangeUserId() {
        if (invoked) {
            return outChangeUserId;
        }
        else {
            throw new IllegalStateException("Didn't invoke");
        }
    }


    public String getChangeUserName() {
        if (invoked) {
            return outChangeUserName;
        }
        else {
            throw new IllegalStateException("Didn't invoke");
        }
    }


    public Date getExpireDate() {
        if (invoked) {
            return outExpireDate;
        }
        else {
            throw new IllegalStateException("Didn't invoke");
        }
    }


    public int getBlockType() {
        if (invoked) {
            return outBlockType;
        }
        else {
            throw new IllegalStateException("Didn't invoke");
        }
    }


    public int getBalanceRollover() {
        if (invoked) {
            return outBalanceRollover;
        }
        else {
            throw new IllegalStateException("Didn't invoke");
        }
    }


    /**
     * Returns the internal array. An empty service list gives a zero-length array rather than
     * null.
     */
    public Service[] getServices() {
        if (invoked) {
            return outServices;
        }
        else {
            throw new IllegalStateException("Didn't invoke");
        }
    }


    private UrfaManager manager;
    private boolean invoked = false;

    private int inTariffId;

    private String outName;
    private Date outCreationDate;
    private int outCreationUserId;
    private String outCreationUserName;
    private Date outChangeDate;
    private int outChangeUserId;
    private String outChangeUserName;
    private Date outExpireDate;
    private int outBlockType;
    private int outBalanceRollover;
    private Service[] outServices;


    /**
     * Holder for one tariff service. call() fills its fields directly, and the setters allow later
     * edits.
     */
    public static class Service {

        private int serviceId;
	private int serviceType;
	private String name;
	private String commnet;
	private int defaultLink;
	/**
	 * Kept as the int read straight from the reply, with no conversion to boolean.
	 */
	private int is_dynamic;

        public int getServiceId() {
            return serviceId;
        }

        public void setServiceId(int serviceId) {
            this.serviceId = serviceId;
        }

        public int getServiceType() {
            return serviceType;
        }

        public void setServiceType(int serviceType) {
            this.serviceType = serviceType;
        }

	public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

	public String getCommnet() {
            return commnet;
        }

        public void setCommnet(String commnet) {
            this.commnet = commnet;
        }

        public int getDefaultLink() {
            return defaultLink;
        }

        public void setDefaultLink(int defaultLink) {
            this.defaultLink = defaultLink;
        }

        public int getIs_dynamic() {
            return is_dynamic;
        }

        public void setIs_dynamic(int is_dynamic) {
            this.is_dynamic = is_dynamic;
        }

    }

}
