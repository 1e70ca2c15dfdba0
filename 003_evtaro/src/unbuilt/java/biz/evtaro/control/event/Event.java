package biz.evtaro.control.event;

import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * The class of system event
 */
public class Event {
	/**
	 * The name of event
	 */
	protected String name;
	/**
	 * The version of event
	 */
	protected String version;
	/**
	 * Whether the event is template
	 */
	protected boolean isTemplate;
	/**
	 * The return index of event
	 */
	protected int returnIndex = 0;
	/**
	 * Event parameters
	 */
	protected TreeMap<String, Object> parameters = new TreeMap<String, Object>();
	
	/**
	 * The constructor of event without name and version
	 */
	public Event() {
		name = "";
	}
	
	/**
	 * The constructor of named event
	 * @param eventName The name of event
	 * @param eventVersion The version of event
	 */
	public Event(String eventName, String eventVersion) {
		name = eventName;
		version = eventVersion;
	}
	
	public Event(String nane, String version,int returnIndex) {
		name = nane;
		this.version = version;
		this.returnIndex = returnIndex;
	}
	
	/** 
	 * Get the name of event
	 * @return The name of event
	 */
	public String getName() { return name; }

	/**
	 * Set the name of event
	 * @param name The name of event
	 */
	public void setName(String name) throws IllegalArgumentException {
		if (name == null) throw new IllegalArgumentException("name");
		this.name = name;
	}
	
	public void setName(String family, String name) throws IllegalArgumentException {
		if (family == null) throw new IllegalArgumentException("family");
		if (name == null) throw new IllegalArgumentException("name");
		// For family "a" and name "b" the result is "a:b"; an empty family gives just "b".
		this.name = (family.length() > 0 ? family + ":" : "") + name;
	}
	/**
	 * Get the version of event
	 * @return The version of event
	 */
	public String getVersion() { return version; }
	
	/**
	 * Set the version of event
	 * @param version The version of event
	 */
	public void setVersion(String version) throws IllegalArgumentException {
		if (version == null) throw new IllegalArgumentException("version");
		this.version = version;
	}
	
	/**
	 * Get an event parameter
	 * @param name The name of parameter
	 * @return The value of parameter
	 */
	public Object getParameter(String name) throws IllegalArgumentException {
		if (name == null) throw new IllegalArgumentException("name");
		return parameters.get(name);
	}
	
	/**
	 * Get parameters
	 * @return parameters
	 */
	public Map<String, Object> getParameters() {
		// Returns the live map, so entries put through it skip the null checks and do not update
		// the template flag.
		return parameters;
	}
	
	/**
	 * Set event parameter
	 * @param name Name of parameter
	 * @param value Value of parameter 
	 */
    public void setParameter(String name, Object value) throws IllegalArgumentException {
        if (name == null) throw new IllegalArgumentException("name");
        // Null values are rejected, so a null from getParameter means the parameter is absent.
        if (value == null) throw new IllegalArgumentException("value (name = " + name + ")");
        parameters.put(name, value);
        // The template flag is only ever set, never cleared, so replacing a template parameter
        // with a plain value still leaves the event marked as a template.
        if (value instanceof TemplateParameter) isTemplate = true;
    }
    
    /**
     * Is this event template
     */
    public boolean isTemplate() {
    	return isTemplate;
    }
    

	/**
	 * @param returnIndex the returnIndex to set
	 */
	public void setReturnIndex(int returnIndex) {
		this.returnIndex = returnIndex;
	}

	/**
	 * @return the returnIndex
	 */
	public int getReturnIndex() {
		return returnIndex;
	}

	/**
	 * Retrieves a string representing the event in format
	 * name[version]
	 * @return The string with event
	 */
	@Override
	public String toString() { 
		return name + "[" + version + "] params=" + (parameters == null ? "" : parameters.toString()); 
	}
	
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Event))
			return false;
		Event e = (Event) o;
		// Name must be non-null on this event, otherwise equals throws NullPointerException;
		// returnIndex and the template flag are not compared.
		if (this.getName().equals(e.getName()) && Objects.equals(this.getVersion(), e.getVersion()))
			return this.getParameters().equals(e.getParameters());
		return false; 
	}
	
	@Override
	public int hashCode() {
		return Objects.hash(getName(), getVersion(), getParameters());
	}
	

	
}
