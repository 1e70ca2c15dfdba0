/*
 * Span from midnight today to the moment of the call, with both ends fixed: from and to ignore the
 * passed bounds and read the clock again on each call, and fromEnabled and toEnabled return false.
 * The name comes from a resource bundle named after this class.
 */
package biz.evtaro.swing.datetime;

import java.util.Calendar;
import java.util.Date;
import java.util.ResourceBundle;

public class CurrentDay extends AbstractTimeSpan {
	
	static final private ResourceBundle resource_ = ResourceBundle.getBundle(CurrentDay.class.getName());
	@Override
	public String name() {
		return resource_.getString("Name");
	}

	@Override
	public Date from(Date curFrom, Date curTo) {
		Calendar calendarCurrent = Calendar.getInstance();
		// Clearing milliseconds up through the hour keeps today's date, giving 00:00:00.000 in the
		// default time zone.
		calendarCurrent.set(Calendar.MILLISECOND, 0);
		calendarCurrent.set(Calendar.SECOND, 0);
		calendarCurrent.set(Calendar.MINUTE, 0);
		calendarCurrent.set(Calendar.HOUR_OF_DAY, 0);
		return calendarCurrent.getTime();
	}

	@Override
	public boolean fromEnabled() {
		return false;
	}

	@Override
	public Date to(Date curFrom, Date curTo) {
		Calendar calendarCurrent = Calendar.getInstance();
		return calendarCurrent.getTime();
	}

	@Override
	public boolean toEnabled() {
		return false;
	}
}
