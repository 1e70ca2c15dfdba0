/*
 * Base for time-span choices: it re-declares the span methods as abstract and makes toString
 * return name(), so each subclass displays by its name.
 */
package biz.evtaro.swing.datetime;

import java.util.Date;

public abstract class AbstractTimeSpan implements TimeSpan {
	public abstract Date from(Date curFrom, Date curTo);	
	public abstract boolean fromEnabled();
	public abstract String name();
	public abstract Date to(Date curFrom, Date curTo);
	public abstract boolean toEnabled();
	
	@Override
	public String toString() {
		return name();
	}
}
