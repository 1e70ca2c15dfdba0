package biz.evtaro.projects.utmadmin.functions.objects;

import java.net.InetAddress;

/**
 * An IPv4 or IPv6 address with its mask length in bits, shown as "address/length". Two are equal
 * when address and length are.
 */
public class AddressWithMask {
    /** the address */
    public InetAddress address;
    /** the mask length in bits */
    public int mask;

    /**
     * @param address the address
     * @param mask the mask length in bits
     */
    public AddressWithMask(InetAddress address, int mask) {
        this.address = address;
        this.mask = mask;
    }

    @Override
    public String toString() {
        return address.getHostAddress() + "/" + mask;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AddressWithMask)) {
            return false;
        }
        AddressWithMask other = (AddressWithMask) o;
        return mask == other.mask && (address == null ? other.address == null : address.equals(other.address));
    }

    @Override
    public int hashCode() {
        return (address == null ? 0 : address.hashCode()) * 31 + mask;
    }
}
