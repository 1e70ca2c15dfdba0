package biz.evtaro.control.settings;

import biz.evtaro.control.storage.Settings;

/**
 * The time zone the control centre shows times in, kept in the settings file.
 */
public class TimeZoneSettings extends Settings {
	/** A time zone id as java.util.TimeZone takes it. */
	public String timeZoneId;

	/**
	 * Creates the setting with no zone.
	 */
	public TimeZoneSettings() {
	}
}
