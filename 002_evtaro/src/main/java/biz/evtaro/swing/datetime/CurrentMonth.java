/*
 * Span from midnight on the first of the current month to the moment of the call. Both ends are
 * computed from the clock on each call and ignore the passed bounds, and fromEnabled and toEnabled
 * return false. The name is read from a resource bundle named after this class.
 */
package biz.evtaro.swing.datetime;

import java.util.Calendar;
import java.util.Date;
import java.util.ResourceBundle;

public class CurrentMonth extends AbstractTimeSpan {
	
	static final private ResourceBundle resource_ = ResourceBundle.getBundle(CurrentMonth.class.getName());
	@Override
	public String name() {
		return resource_.getString("Name");
	}

	@Override
	public Date from(Date curFrom, Date curTo) {
		Calendar calendarCurrent=Calendar.getInstance();
		calendarCurrent.set(Calendar.MILLISECOND, 0);
		calendarCurrent.set(Calendar.SECOND, 0);
		calendarCurrent.set(Calendar.MINUTE, 0);
		calendarCurrent.set(Calendar.HOUR_OF_DAY,0);
		// Day 1 is set after the time is cleared, so on any day of, say, May the start is May 1 at
		// 00:00.
		calendarCurrent.set(Calendar.DAY_OF_MONTH,1);
		return calendarCurrent.getTime();
	}

	@Override
	public boolean fromEnabled() {
		return false;
	}

	@Override
	public Date to(Date curFrom, Date curTo) {
		Calendar calendarCurrent=Calendar.getInstance();
		return calendarCurrent.getTime();
	}

	@Override
	public boolean toEnabled() {
		return false;
	}

}
