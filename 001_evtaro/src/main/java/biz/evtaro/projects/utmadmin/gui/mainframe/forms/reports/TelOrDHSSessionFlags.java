package biz.evtaro.projects.utmadmin.gui.mainframe.forms.reports;

/**
 * Flags of a telephony or dial-up session, as the session reports show them.
 */
public class TelOrDHSSessionFlags {
    private final int flags;

    /**
     * @param flags the flag bits of the session
     */
    public TelOrDHSSessionFlags(int flags) {
        this.flags = flags;
    }

    /**
     * @return the numbers of the bits set, for example "0, 3" for 9, or "" for none
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (int bit = 0; bit < 32; bit++) {
            if ((flags & (1 << bit)) != 0) {
                sb.append(sb.length() == 0 ? "" : ", ").append(bit);
            }
        }
        return sb.toString();
    }
}
