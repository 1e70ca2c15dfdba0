package biz.evtaro.swing.datetime;

import java.util.Calendar;
import java.util.Date;
import java.util.ResourceBundle;

/**
 * Span from the start of the current hour up to now. The curFrom and curTo arguments are
 * ignored, and neither field is editable.
 */
public class CurrentHour extends AbstractTimeSpan {

	static final private ResourceBundle resource_ = ResourceBundle.getBundle(CurrentHour.class.getName());
	@Override
	public String name() {
		return resource_.getString("Name");
	}

	@Override
	public Date from(Date curFrom, Date curTo) {
		Calendar calendarCurrent = Calendar.getInstance();
		calendarCurrent.set(Calendar.MILLISECOND, 0);
		calendarCurrent.set(Calendar.SECOND, 0);
		calendarCurrent.set(Calendar.MINUTE, 0);
		return calendarCurrent.getTime();
	}

	@Override
	public boolean fromEnabled() {
		return false;
	}

	@Override
	public Date to(Date curFrom, Date curTo) {
		return Calendar.getInstance().getTime();
	}

	@Override
	public boolean toEnabled() {
		return false;
	}
}
