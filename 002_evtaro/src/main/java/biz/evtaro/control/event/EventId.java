package biz.evtaro.control.event;

/**
 * Event identifer.
 *
 */
public class EventId implements Comparable, Cloneable {

    private String name;
    private String version;

    public EventId(String name, String version) {
        this.name = name;
        this.version = version;
    }

    /**
     * Compares EventId objects. Id name will be compared first. If
     * names are equal then version will be compared.
     * @param o object to be compared with this object
     * @return see javadoc on java.lang.Comparable#compareTo(Object)
     */
    public int compareTo(Object o) {
        // Any object that is not an EventId compares as 0; equals adds its own instanceof check so
        // such objects are never equal.
        if (o instanceof EventId) {
            EventId id = (EventId) o;
            // Names are ordered first and versions only break ties, so "a:2" sorts before "b:1".
            int code = name.compareTo(id.name);
            if (code == 0) {
                return version.compareTo(id.version);
            } else {
                return code;
            }
        } else {
            return 0;
        }
    }

    /**
     * Creates new copy of this object with identical values.
     * @return this object copy
     */
    @Override
    public Object clone() {
        // The copy refers to the same name and version strings, which are immutable.
        return new EventId(getName(), getVersion());
    }

    /**
     * Compares event identifers for complete identity.
     * @param o object to be compared with this object
     * @return true if this objects are equals
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof EventId && compareTo(o) == 0;
    }

    /**
     * Computes hash code consistent with equals.
     * @return hash code of name and version
     */
    @Override
    public int hashCode() {
        int h = name == null ? 0 : name.hashCode();
        return 31 * h + (version == null ? 0 : version.hashCode());
    }

    /**
     * Gets event id name.
     * @return event id name.
     */
    public String getName() {
        return name;
    }

    /**
     * Gets event id version.
     * @return event id version
     */
    public String getVersion() {
        return version;
    }

    @Override
    public String toString() {
        return this.name + ":" + this.version;
    }
}
