package biz.evtaro.swing.datetime;

import java.util.Date;

/**
 * A named period that {@link TimeSpanChooser} offers: it works out the start and the end from
 * the values in the two date fields and says which of the fields the user may edit.
 */
public interface TimeSpan {
	/**
	 * Returns the start of the period, given the current start and end fields.
	 */
	Date from(Date curFrom, Date curTo);

	/**
	 * Returns the end of the period, given the current start and end fields.
	 */
	Date to(Date curFrom, Date curTo);

	/**
	 * Returns whether the user may edit the start field.
	 */
	boolean fromEnabled();

	/**
	 * Returns whether the user may edit the end field.
	 */
	boolean toEnabled();

	/**
	 * Returns the localized name shown in the chooser.
	 */
	String name();
}
