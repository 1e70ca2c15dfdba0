package biz.evtaro.utmutils.control.resolvers;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.functions.UrfaGetCurrencyList;
import biz.evtaro.control.transport.urfa.functions.UrfaGetDiscountPeriod;
import biz.evtaro.control.transport.urfa.functions.UrfaGetKbyte;
import biz.evtaro.control.transport.urfa.functions.UrfaGetPaymentMethods;
import biz.evtaro.control.transport.urfa.functions.UrfaGetSystemUser;
import biz.evtaro.control.transport.urfa.impl.UrfaManagerImpl;
import biz.evtaro.projects.utmadmin.functions.objects.AddressWithMask;
import biz.evtaro.utmutils.control.Utils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.DateFormat;

/**
 * Turns ids of the billing core into names for the administrator's reports and dialogs. A name
 * the core cannot tell is shown as the id itself.
 */
public class Resolve {

    /**
     * @param id currency id
     * @return the currency's name
     */
    public static String getCurrencyName(int id) {
        try {
            UrfaGetCurrencyList list = new UrfaGetCurrencyList(UrfaManagerImpl.getInstance());
            list.call();
            for (UrfaGetCurrencyList.Currency c : list.getCurrencies()) {
                if (c.getCurrencyId() == id) {
                    return c.getName();
                }
            }
        } catch (UrfaException e) {
            Utils.getLogger().debug(e);
        }
        return "" + id;
    }

    /**
     * @param id payment method id
     * @return the payment method's name
     */
    public static String getPMName(int id) {
        try {
            UrfaGetPaymentMethods list = new UrfaGetPaymentMethods(UrfaManagerImpl.getInstance());
            list.call();
            for (UrfaGetPaymentMethods.Method m : list.getMethods()) {
                if (m.getId() == id) {
                    return m.getName();
                }
            }
        } catch (UrfaException e) {
            Utils.getLogger().debug(e);
        }
        return "" + id;
    }

    /**
     * @param id system user id
     * @return the system user's login
     */
    public static String getUserName(int id) {
        try {
            UrfaGetSystemUser user = new UrfaGetSystemUser(UrfaManagerImpl.getInstance());
            user.setId(id);
            user.call();
            return user.getLogin();
        } catch (UrfaException e) {
            Utils.getLogger().debug(e);
        }
        return "" + id;
    }

    /**
     * @param status accounting status type of a session (1 start, 2 stop, 3 interim update)
     * @return the status's name
     */
    public static String getSessionStatusName(int status) {
        switch (status) {
            case 1:
                return Utils.getResource().getString("Start");
            case 2:
                return Utils.getResource().getString("Stop");
            case 3:
                return Utils.getResource().getString("Interim update");
        }
        return "" + status;
    }

    /**
     * @param id accounting period id
     * @return the period's start and end dates
     */
    public static String getAPName(int id) {
        try {
            UrfaGetDiscountPeriod period = new UrfaGetDiscountPeriod(UrfaManagerImpl.getInstance());
            period.setPeriodID(id);
            period.call();
            DateFormat df = DateFormat.getDateInstance();
            return df.format(period.getStartDate()) + " - " + df.format(period.getStopDate());
        } catch (UrfaException e) {
            Utils.getLogger().debug(e);
        }
        return "" + id;
    }

    /**
     * @return bytes in a kilobyte as the core counts them, 1024 if it cannot tell
     */
    public static int getBytesInKb() {
        try {
            UrfaGetKbyte kb = new UrfaGetKbyte(UrfaManagerImpl.getInstance());
            kb.call();
            return kb.getBytes();
        } catch (UrfaException e) {
            Utils.getLogger().debug(e);
        }
        return 1024;
    }

    /**
     * @param value an amount
     * @return the amount rounded to two decimal places
     */
    public static double roundValue(double value) {
        return Math.round(value * 100.0) / 100.0;
    }

    /**
     * @param text an IPv4 or IPv6 address, optionally followed by "/" and the mask length (the
     *            whole address when absent), e.g. "10.0.0.0/24"
     * @return the address with its mask length
     * @throws IllegalArgumentException when the text is no such address
     */
    public static AddressWithMask getIpAddressWithMask(String text) {
        String[] parts = text.trim().split("/", 2);
        if (!parts[0].matches("[0-9.]+|[0-9a-fA-F:.]*:[0-9a-fA-F:.]*")) {
            throw new IllegalArgumentException("Bad address: " + text);
        }
        try {
            InetAddress address = InetAddress.getByName(parts[0]);
            int bits = address.getAddress().length * 8;
            int mask = parts.length > 1 ? Integer.parseInt(parts[1].trim()) : bits;
            if (mask < 0 || mask > bits || (address.getAddress().length == 4 && parts[0].split("\\.").length != 4)) {
                throw new IllegalArgumentException("Bad mask: " + text);
            }
            return new AddressWithMask(address, mask);
        } catch (UnknownHostException | NumberFormatException e) {
            throw new IllegalArgumentException("Bad address: " + text, e);
        }
    }
}
