package biz.evtaro.utmutils.control.types;

import biz.evtaro.utmutils.control.Utils;

import java.text.DecimalFormat;

/**
 * An amount of information, shown in the largest unit (b, Kb, Mb, Gb, Tb) it holds at least one
 * of, for a given number of bytes in a kilobyte.
 */
public class InformationVolume {
    private static final String[] UNITS = {"b", "Kb", "Mb", "Gb", "Tb"};
    private final long bytes;
    private final int bytesInKb;

    /**
     * @param bytes the amount in bytes, 0 or less for none set
     * @param bytesInKb bytes in a kilobyte
     */
    public InformationVolume(long bytes, int bytesInKb) {
        this.bytes = bytes;
        this.bytesInKb = bytesInKb;
    }

    /**
     * @return the amount, for example "1.5 Mb", or "not set" for none
     */
    public String toString() {
        if (bytes <= 0) {
            return Utils.getResource().getString("not set");
        }
        double value = bytes;
        int unit = 0;
        while (value >= bytesInKb && unit < UNITS.length - 1) {
            value /= bytesInKb;
            unit++;
        }
        return new DecimalFormat("0.##").format(value) + " " + UNITS[unit];
    }
}
