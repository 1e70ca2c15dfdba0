package biz.evtaro.control.event;

import java.util.Map;
import java.util.TreeMap;

/**
 * Class representing Event.
 */
public class Event {

	/**
	 * The <code>name</code> of the Event.
	 */
	protected String name;

	/**
	 * The <code>version</code> of the Event.
	 */
	protected String version;

	/**
	 * Set once a template parameter has been added.
	 */
	protected boolean isTemplate;

	/**
	 * The Index of Event, Default is 0
	 */
	protected int returnIndex = 0;
	/**
	 * The map of event parameters.
	 */
	protected TreeMap<String, Object> parameters = null;

	/**
	 * Default constructor.
	 */
	public Event() {
		// The version stays null until setVersion is called.
		name = "";
		// A TreeMap keeps parameters ordered by name, so toString lists them sorted.
		parameters = new TreeMap<String, Object>();
	}

	/**
	 * Create a event with name and version.
	 * 
	 * @param name
	 *            The event name.
	 * @param version
	 *            The event version.
	 */
	public Event(String name, String version) {
		parameters = new TreeMap<String, Object>();
		this.name = name;
		this.version = version;
	}

	/**
	 * Create a event with name, version and return index.
	 * 
	 * @param name
	 *            The event name.
	 * @param version
	 *            The event version.
	 * @param returnIndex
	 *            The return index, Default: 0.
	 */
	public Event(String name, String version, int returnIndex) {
		parameters = new TreeMap<String, Object>();
		this.name = name;
		this.version = version;
		this.returnIndex = returnIndex;
	}

	/**
	 * Get event name.
	 * 
	 * @return The name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Set the event name.
	 * 
	 * @param name
	 *            The name.
	 * 
	 * @throws java.lang.IllegalArgumentException
	 *             The parameter is null.
	 */
	public void setName(String name) throws IllegalArgumentException {
		if (name == null)
			throw new IllegalArgumentException("name");
		this.name = name;
	}

	/**
	 * Set the event name.
	 * 
	 * @param family
	 *            The event type family.
	 * @param name
	 *            The name.
	 * 
	 * @throws java.lang.IllegalArgumentException
	 *             The parameters is null.
	 */
	public void setName(String family, String name)
			throws IllegalArgumentException {
		if (family == null)
			throw new IllegalArgumentException("family");
		if (name == null)
			throw new IllegalArgumentException("name");
		// With family "net" and name "link" the name becomes "net:link"; an empty family leaves
		// the name as given, with no colon.
		this.name = (family.length() > 0 ? (family + ":") : "") + name;
	}

	/**
	 * Get the event version.
	 * 
	 * @return The version
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * Set the event version.
	 * 
	 * @param version
	 *            The version.
	 */
	public void setVersion(String version) throws IllegalArgumentException {
		if (version == null)
			throw new IllegalArgumentException("version");
		this.version = version;
	}

	/**
	 * Get the specified parameter value.
	 * 
	 * @param name
	 *            The name of the parameter to retrieve the value.
	 * 
	 * @return The Object.
	 */
	public Object getParameter(String name) throws IllegalArgumentException {
		if (name == null)
			throw new IllegalArgumentException("name");
		return parameters.get(name);
	}

	/**
	 * Get the events parameter map.
	 * 
	 * @return The parameters
	 */
	public Map<String, Object> getParameters() {
		// This is the live map, not a copy; entries put through it skip the null checks and never
		// set the template flag.
		return parameters;
	}

	/**
	 * Set the specified parameter value.
	 * 
	 * @param name
	 *            The name of the parameter.
	 * @param value
	 *            The parameter value
	 * 
	 * @throws java.lang.IllegalArgumentException
	 *             The parameters is null.
	 */
	public void setParameter(String name, Object value)
			throws IllegalArgumentException {
		if ((name == null))
			throw new IllegalArgumentException("name");
		// Null values are refused here, so a null from getParameter means the name was never set
		// through this method.
		if (value == null)
			throw new IllegalArgumentException("value (name = " + name + ")");

		parameters.put(name, value);
		// The template flag only ever turns on; replacing the template parameter with a plain
		// value does not clear it.
		if (value instanceof TemplateParameter) {
			isTemplate = true;
		}
	}

	/**
	 * Is the event template.
	 * 
	 * @return The boolean.
	 */
	public boolean isTemplate() {
		return isTemplate;
	}

	/**
	 * Set event Return Index, Default is 0.
	 * 
	 * @param returnIndex
	 *            The return index of Event.
	 */
	public void setReturnIndex(int returnIndex) {
		this.returnIndex = returnIndex;
	}

	/**
	 * Get event Return Index
	 * 
	 * @return returnIndex
	 */
	public int getReturnIndex() {
		return this.returnIndex;
	}

	/**
	 * Get string representaion of Event.
	 * 
	 * @return The string representaion of Event.
	 */
	public String toString() {
		return name + "[" + version + "] params="
				+ ((parameters == null) ? "" : parameters.toString());
	}

	/**
	 * The event equality check.
	 * 
	 * @param event
	 *            The Event which will be matched versus the current.
	 * 
	 * @return True if equals.
	 */
	public boolean equals(Object event) {
		if (!(event instanceof Event)) {
			return false;
		}
		Event e = (Event) event;

		// Equality covers name, version and parameters only; returnIndex and the template flag do
		// not take part.
		if (getName().equals(e.getName())
				&& (getVersion() == null ? e.getVersion() == null : getVersion().equals(e.getVersion())))
			return getParameters().equals(e.getParameters());

		return false;
	}

	/**
	 * The event hash code, consistent with equals.
	 * 
	 * @return The hash code.
	 */
	public int hashCode() {
		int result = (getName() == null) ? 0 : getName().hashCode();
		result = 31 * result + ((getVersion() == null) ? 0 : getVersion().hashCode());
		result = 31 * result + ((getParameters() == null) ? 0 : getParameters().hashCode());
		return result;
	}
}
