package biz.evtaro.control.event;

import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * Class that describes event.
 * Every event has name, version and optional list of parameters.
 * Parameters represented as map of pairs name-value where names are String object and value is typed object.
 *
 */
public class Event {

    /**
     * Event name.
     */
    protected String name;
    /**
     * Event version.
     */
    protected String version;
    /**
     * Event parameters.
     */
    protected TreeMap<String,Object> parameters = new TreeMap<String,Object>();

    /**
     * Contructs new empty object.
     */
    public Event() {
        super();
        // Only the name gets a default here; the version stays null until setVersion is called.
        name = "";
    }

    /**
     * Constructor.
     * @param name event name
     * @param version event version
     */
    public Event(String name, String version) {
        super();
        // Unlike the setters, this constructor does not check for null, so either field may be
        // null.
        this.name = name;
        this.version = version;
    }

    /**
     * Getter for event name.
     * @return event name
     */
    public String getName() {
        return name;
    }

    /**
     * Setter for event name.
     * @param name event name
     * @throws IllegalArgumentException name == null
     */
    public void setName(String name) throws IllegalArgumentException {
        if (name == null) {
            throw new IllegalArgumentException("name");
        }
        this.name = name;
    }

    /**
     * Setter for event name.
     * @param family event family
     * @param name event name
     */
    public void setName(String family, String name) throws IllegalArgumentException {
        if (family == null) {
            throw new IllegalArgumentException("family");
        }
        if (name == null) {
            throw new IllegalArgumentException("name");
        }
        // An empty family adds no separator: ("", "start") gives "start", while ("net", "start")
        // gives "net:start".
        this.name = (family.length() > 0 ? family + ":" : "") + name;
    }

    /**
     * Getter for event version.
     * @return event version
     */
    public String getVersion() {
        return version;
    }

    /**
     * Setter for event version.
     * @param version event version
     * @throws IllegalArgumentException version == null
     */
    public void setVersion(String version) throws IllegalArgumentException {
        if (version == null) {
            throw new IllegalArgumentException("version");
        }
        this.version = version;
    }

    /**
     * Getter for optional parameter.
     * @param name parameter name
     * @return parameter value
     * @throws IllegalArgumentException name == null
     */
    public Object getParameter(String name) throws IllegalArgumentException {
        if (name == null) {
            throw new IllegalArgumentException("name");
        }
        // Returns null when no parameter has this name; setParameter never stores null values.
        return parameters.get(name);
    }

    /**
     * Getter for event parameters.
     * @return event parameters or empty Map instance.
     */
    public Map<String,Object> getParameters() {
        // The live map is returned, so changes made through it skip the null checks in
        // setParameter.
        return parameters;
    }

    /**
     * Setter for optional parameter.
     * @param name parameter name
     * @param value parameter value
     * @throws IllegalArgumentException name == null || value == null
     */
    public void setParameter(String name, Object value) throws IllegalArgumentException {
        if (name == null) {
            throw new IllegalArgumentException("name");
        }
        if (value == null) {
            throw new IllegalArgumentException("value (name = " + name + ")");
        }
        // A value already stored under the same name is replaced. TreeMap keeps names sorted, so
        // iteration and toString list them in name order.
        parameters.put(name, value);
    }

    /**
     * Returns string representation of event.
     * @return string with event name, version and parameters
     */
    @Override
    public String toString() {
        // For example, name "net:start", version "1" and one parameter a=1 give "net:start[1]
        // params={a=1}".
        return new StringBuilder().append(name).append("[").append(version).append("]")
                .append(" params=").append(parameters == null ? "" : parameters.toString())
                .toString();
    }

    /**
     * Returns true if given event identical to this event.
     * @param object event to be checked
     * @return true if given event identical to this event
     */
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Event)) {
            return false;
        }
        Event event = (Event) object;
        // Parameters are compared by map contents, so the order of setParameter calls does not
        // matter.
        return Objects.equals(getName(), event.getName()) && Objects.equals(getVersion(), event.getVersion()) && Objects.equals(getParameters(), event.getParameters());
    }

    /**
     * Returns hash code consistent with equals.
     * @return hash code of name, version and parameters
     */
    @Override
    public int hashCode() {
        return Objects.hash(getName(), getVersion(), getParameters());
    }
}
