package biz.evtaro.control.storage;

import biz.evtaro.control.event.Transaction;

import java.util.Calendar;
import java.util.Date;

/**
 * A transaction that the schedule executor sends at the times its mask names. The mask has the
 * form that JCrontabEditor writes: "at 0s 30m 8h 5d 2m 2024y" (once, at second, minute, hour, day,
 * month counted from 0 and year) or "every 1h 30m" (at each multiple of the period since the
 * epoch; parts in d, h, m or s).
 */
public class ScheduledTransaction extends Entity {
	private static final long[] UNIT_MILLIS = {1000L, 60000L, 3600000L, 86400000L};

	/**
	 * The transaction to send.
	 */
	public Transaction transaction;

	/**
	 * When to send it.
	 */
	public String scheduler_mask;

	/**
	 * Gives the first time the mask names at or after a date.
	 * 
	 * @param after the date
	 * @return that time; a date at the end of time when there is none (a past "at", or a mask not
	 *         of the forms above)
	 */
	public Date getNextExecutionDate(Date after) {
		String[] parts = null == scheduler_mask ? new String[0] : scheduler_mask.trim().split("\\s+");
		try {
			if (parts.length == 7 && "at".equals(parts[0])) {
				Calendar c = Calendar.getInstance();
				c.clear();
				c.set(value(parts[6]), value(parts[5]), value(parts[4]), value(parts[3]), value(parts[2]),
						value(parts[1]));
				if (!c.getTime().before(after)) {
					return c.getTime();
				}
			} else if (parts.length > 1 && "every".equals(parts[0])) {
				long period = 0;
				for (int i = 1; i < parts.length; i++) {
					int unit = "smhd".indexOf(parts[i].charAt(parts[i].length() - 1));
					if (unit < 0) {
						throw new NumberFormatException(parts[i]);
					}
					period += value(parts[i]) * UNIT_MILLIS[unit];
				}
				if (period > 0) {
					return new Date((after.getTime() + period - 1) / period * period);
				}
			}
		} catch (NumberFormatException e) {
			// not a mask of the forms above
		}
		return new Date(Long.MAX_VALUE);
	}

	private static int value(String part) {
		return Integer.parseInt(part.substring(0, part.length() - 1));
	}
}
