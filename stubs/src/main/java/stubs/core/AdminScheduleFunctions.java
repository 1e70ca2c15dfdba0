/*
 * Part of the stand-in for the billing core: the core cannot be had here.
 */
package stubs.core;

import java.io.IOException;
import java.util.List;

/**
 * What the IP-traffic link dialog changes of a link's turbo mode and cost-coefficient schedule:
 * a service's turbo mode settings and turning one on for a link; a coefficient scheme's items,
 * schedules made from them, their links to service links, and the coefficient a link's schedule
 * gives it now. (What the dialog only reads on opening is served by AdminLinkScheduleFunctions.)
 * <p>
 * Tables: "turbo_setting" (id, service_id, once_service_id, name, incoming_limit, outgoing_limit
 * in bytes, incoming_rate, outgoing_rate in kbit/s with 0 for none, duration in seconds,
 * till_ap_end); "service_link" (bandwidth_in, bandwidth_out, turbo_start, turbo_end,
 * turbo_in_left, turbo_out_left, period_end, discount_period, cost_coef); "coeff_scheme_item"
 * (scheme_id, delay, duration, coeff); "coeff_schedule" (id, create_date, change_date);
 * "coeff_schedule_item" (schedule_id, start_date, end_date, coeff); "coeff_schedule_link" (id,
 * slink_id, scheme_id, schedule_id, change_policy); "core_setting" (name bytes_in_kb, value).
 */
public class AdminScheduleFunctions implements HandlerGroup {

	/** UrfaGetShaping. */
	public static final int GET_SHAPING = 0x7E61;
	/** UrfaEnableTurboMode. */
	public static final int ENABLE_TURBO_MODE = 0x7E62;
	/** UrfaDelCoeffScheduleLink. */
	public static final int DEL_SCHEDULE_LINK = 0x7E65;
	/** UrfaGetCoeffScheme. */
	public static final int GET_SCHEME = 0x7E66;
	/** UrfaAddCoeffScheduleLink. */
	public static final int ADD_SCHEDULE_LINK = 0x7E68;
	/** UrfaGetPeriodicSlinkEx. */
	public static final int GET_PERIODIC_SLINK_EX = 0x7E6E;
	/** UrfaAddCoeffSchedule. */
	public static final int ADD_SCHEDULE = 18183;
	/** UrfaGetKbyte (bytes in a kilobyte, for the turbo volume left). */
	public static final int GET_KBYTE = 65538;

	/** UrfaEnableTurboMode's result when the link's rate is above the turbo mode's. */
	static final int RATE_TOO_HIGH = -2;

	@Override
	public void register(Registry registry) {
		registry.register(GET_SHAPING, "UrfaGetShaping", this::getShaping, Registry.ADMIN);
		registry.register(ENABLE_TURBO_MODE, "UrfaEnableTurboMode", this::enableTurboMode, Registry.ADMIN);
		registry.register(DEL_SCHEDULE_LINK, "UrfaDelCoeffScheduleLink", this::delScheduleLink, Registry.ADMIN);
		registry.register(GET_SCHEME, "UrfaGetCoeffScheme", this::getScheme, Registry.ADMIN);
		registry.register(ADD_SCHEDULE_LINK, "UrfaAddCoeffScheduleLink", this::addScheduleLink, Registry.ADMIN);
		registry.register(GET_PERIODIC_SLINK_EX, "UrfaGetPeriodicSlinkEx", this::getPeriodicSlinkEx,
				Registry.ADMIN);
		registry.register(ADD_SCHEDULE, "UrfaAddCoeffSchedule", this::addSchedule, Registry.ADMIN);
		registry.register(GET_KBYTE, "UrfaGetKbyte", this::getKbyte, Registry.ADMIN);
	}

	/** Result: the bytes in a kilobyte. */
	private void getKbyte(Call call) {
		call.putInt(bytesInKbyte(call.getData()));
	}

	/** The bytes in a kilobyte: core_setting bytes_in_kb, 1024 when unset. */
	static int bytesInKbyte(Data data) {
		Row kb = data.find("core_setting", "name", "bytes_in_kb");
		return kb == null ? 1024 : kb.getInt("value");
	}

	/**
	 * Argument: service. Results: the count, then per turbo mode setting its id, one-time service,
	 * name, incoming and outgoing limit, incoming and outgoing rate, duration and till_ap_end.
	 */
	private void getShaping(Call call) throws IOException {
		List<Row> settings = call.getData().select("turbo_setting", "service_id", call.getInt());
		call.putInt(settings.size());
		for (Row s : settings) {
			call.putInt(s.getInt("id"));
			call.putInt(s.getInt("once_service_id"));
			call.putString(s.get("name"));
			call.putLong(s.getLong("incoming_limit"));
			call.putLong(s.getLong("outgoing_limit"));
			call.putInt(s.getInt("incoming_rate"));
			call.putInt(s.getInt("outgoing_rate"));
			call.putInt(s.getInt("duration"));
			call.putInt(s.getInt("till_ap_end"));
		}
	}

	/**
	 * Arguments: turbo mode setting, slink. Turns the setting on for the link: from now until the
	 * end of its accounting period (till_ap_end), for its duration, or else (end -1) until its
	 * volume is used; the link's rates become the setting's. Result: 1, -1 for no such link or a
	 * setting of another service, -2 when the link's rate in either direction is already above the
	 * setting's (a rate 0 is none, so above any other).
	 */
	private void enableTurboMode(Call call) throws IOException {
		Row s = call.getData().find("turbo_setting", "id", call.getInt());
		Row l = call.getData().find("service_link", "id", call.getInt());
		if (s == null || l == null || s.getInt("service_id") != l.getInt("service_id")) {
			call.putInt(-1);
			return;
		}
		if (rate(l, "bandwidth_in") > rate(s, "incoming_rate") || rate(l, "bandwidth_out") > rate(s, "outgoing_rate")) {
			call.putInt(RATE_TOO_HIGH);
			return;
		}
		long now = System.currentTimeMillis() / 1000;
		long end = -1;
		if (s.getInt("till_ap_end") != 0) {
			end = l.getLong("period_end");
			Row p = call.getData().find("discount_period", "id", l.getInt("discount_period"));
			if (end == 0 && p != null) {
				end = p.getLong("end");
			}
		} else if (s.getInt("duration") > 0) {
			end = now + s.getInt("duration");
		}
		synchronized (call.getData()) {
			l.set("turbo_start", now).set("turbo_end", end);
			l.set("turbo_in_left", s.getLong("incoming_limit")).set("turbo_out_left", s.getLong("outgoing_limit"));
			l.set("bandwidth_in", s.getInt("incoming_rate")).set("bandwidth_out", s.getInt("outgoing_rate"));
		}
		call.putInt(1);
	}

	/** A rate in kbit/s, where 0 (none) counts as no limit. */
	private static long rate(Row row, String field) {
		int r = row.getInt(field);
		return r == 0 ? Long.MAX_VALUE : r;
	}

	/**
	 * Argument: scheme. Results: its id (0 when there is none), the count of its items, then per
	 * item its delay, duration and coefficient.
	 */
	private void getScheme(Call call) throws IOException {
		int schemeId = call.getInt();
		boolean found = call.getData().find("coeff_scheme", "id", schemeId) != null;
		List<Row> items = call.getData().select("coeff_scheme_item", "scheme_id", schemeId);
		call.putInt(found ? schemeId : 0);
		call.putInt(found ? items.size() : 0);
		for (int i = 0; found && i < items.size(); i++) {
			call.putInt(items.get(i).getInt("delay"));
			call.putInt(items.get(i).getInt("duration"));
			call.putDouble(items.get(i).getDouble("coeff"));
		}
	}

	/**
	 * Arguments: id (0 = new), create and change dates, the count of items, then per item its
	 * schedule, start, end and coefficient. Stores the schedule with these items (an existing one
	 * loses its old items). Result: the schedule's id.
	 */
	private void addSchedule(Call call) throws IOException {
		int id = call.getInt();
		Row schedule = new Row().set("create_date", call.getInt()).set("change_date", call.getInt());
		int size = call.getInt();
		Row[] items = new Row[size];
		for (int i = 0; i < size; i++) {
			call.getInt();
			items[i] = new Row().set("start_date", call.getInt()).set("end_date", call.getInt())
					.set("coeff", call.getDouble());
		}
		Data data = call.getData();
		synchronized (data) {
			Row old = id == 0 ? null : data.find("coeff_schedule", "id", id);
			if (old != null) {
				data.remove("coeff_schedule", old);
				for (Row item : data.select("coeff_schedule_item", "schedule_id", id)) {
					data.remove("coeff_schedule_item", item);
				}
				schedule.set("id", id);
			}
			data.insert("coeff_schedule", schedule);
			for (Row item : items) {
				data.insert("coeff_schedule_item", item.set("schedule_id", schedule.get("id")));
			}
		}
		call.putInt(schedule.getInt("id"));
	}

	/**
	 * Arguments: id (0 = new), slink, scheme, schedule, change policy. Stores the link of the
	 * schedule to the service link, replacing the one with that id.
	 */
	private void addScheduleLink(Call call) throws IOException {
		int id = call.getInt();
		Row link = new Row().set("slink_id", call.getInt()).set("scheme_id", call.getInt())
				.set("schedule_id", call.getInt()).set("change_policy", call.getInt());
		Data data = call.getData();
		synchronized (data) {
			Row old = id == 0 ? null : data.find("coeff_schedule_link", "id", id);
			if (old != null) {
				data.remove("coeff_schedule_link", old);
				link.set("id", id);
			}
			data.insert("coeff_schedule_link", link);
		}
	}

	/** Argument: the id of a schedule link. Removes it. */
	private void delScheduleLink(Call call) throws IOException {
		Row link = call.getData().find("coeff_schedule_link", "id", call.getInt());
		if (link != null) {
			call.getData().remove("coeff_schedule_link", link);
		}
	}

	/**
	 * Argument: slink. Result: its cost coefficient now: that of the item of its schedule whose
	 * start has come and whose end (none when not after the start) has not, else its own.
	 */
	private void getPeriodicSlinkEx(Call call) throws IOException {
		int slinkId = call.getInt();
		Row l = call.getData().find("service_link", "id", slinkId);
		double coef = l == null ? 0.0 : l.getDouble("cost_coef");
		Row link = call.getData().find("coeff_schedule_link", "slink_id", slinkId);
		long now = System.currentTimeMillis() / 1000;
		for (Row item : link == null ? List.<Row>of()
				: call.getData().select("coeff_schedule_item", "schedule_id", link.get("schedule_id"))) {
			long start = item.getLong("start_date");
			long end = item.getLong("end_date");
			if (start <= now && (end <= start || now < end)) {
				coef = item.getDouble("coeff");
			}
		}
		call.putDouble(coef);
	}
}
