/*
 * Part of the stand-in for the billing core: the core cannot be had here.
 */
package stubs.core;

import java.io.IOException;
import java.util.List;

/**
 * What the IP-traffic link dialog reads when it opens about a link's turbo mode, its
 * cost-coefficient schedule and its periodic statistics: the link's shaping, the coefficient
 * schemes, a service's scheme, the links of schedules to service links and a link's statistics.
 * The turbo mode settings, turning turbo on and making and removing schedule links are not served
 * yet.
 * <p>
 * Tables: "service_link" (bandwidth_in, bandwidth_out, turbo_start, turbo_end, turbo_in_left,
 * turbo_out_left; start_date, expire_date), "coeff_scheme" (id, name), "service" (scheme_id),
 * "coeff_schedule_link" (id, slink_id, scheme_id, schedule_id), "service_charge" (slink_id,
 * amount) and "slink_recalc" (slink_id, fee/ip/tel_recalc_start and _duration, repaid).
 */
public class AdminLinkScheduleFunctions implements HandlerGroup {

	/** UrfaGetSlinkShaping. */
	public static final int GET_SLINK_SHAPING = 0x7E60;
	/** UrfaGetCoeffScheduleLinkList. */
	public static final int GET_SCHEDULE_LINKS = 0x7E63;
	/** UrfaGetPeriodicServiceEx. */
	public static final int GET_PERIODIC_SERVICE_EX = 0x7E6B;
	/** UrfaGetCoeffSchemesList. */
	public static final int GET_SCHEMES = 0x7E6D;
	/** UrfaGetPeriodicLinkStats. */
	public static final int GET_LINK_STATS = 0x7E6F;

	@Override
	public void register(Registry registry) {
		registry.register(GET_SLINK_SHAPING, "UrfaGetSlinkShaping", this::getSlinkShaping, Registry.ADMIN);
		registry.register(GET_SCHEDULE_LINKS, "UrfaGetCoeffScheduleLinkList", this::getScheduleLinks, Registry.ADMIN);
		registry.register(GET_PERIODIC_SERVICE_EX, "UrfaGetPeriodicServiceEx", this::getPeriodicServiceEx,
				Registry.ADMIN);
		registry.register(GET_SCHEMES, "UrfaGetCoeffSchemesList", this::getSchemes, Registry.ADMIN);
		registry.register(GET_LINK_STATS, "UrfaGetPeriodicLinkStats", this::getLinkStats, Registry.ADMIN);
	}

	/**
	 * Argument: slink. Results: 0 (-1 for no such link), turbo start and end, turbo volume left
	 * in and out, incoming and outgoing rate.
	 */
	private void getSlinkShaping(Call call) throws IOException {
		Row l = call.getData().find("service_link", "id", call.getInt());
		call.putInt(l == null ? -1 : 0);
		if (l == null) {
			l = new Row();
		}
		call.putInt(l.getInt("turbo_start"));
		call.putInt(l.getInt("turbo_end"));
		call.putLong(l.getLong("turbo_in_left"));
		call.putLong(l.getLong("turbo_out_left"));
		call.putInt(l.getInt("bandwidth_in"));
		call.putInt(l.getInt("bandwidth_out"));
	}

	/** Results: the count, then per schedule link its id, slink and scheme. */
	private void getScheduleLinks(Call call) {
		List<Row> links = call.getData().rows("coeff_schedule_link");
		call.putInt(links.size());
		for (Row l : links) {
			call.putInt(l.getInt("id"));
			call.putInt(l.getInt("slink_id"));
			call.putInt(l.getInt("scheme_id"));
		}
	}

	/** Argument: service. Result: the scheme it gives new links (0 = none). */
	private void getPeriodicServiceEx(Call call) throws IOException {
		Row s = call.getData().find("service", "id", call.getInt());
		call.putInt(s == null ? 0 : s.getInt("scheme_id"));
	}

	/** Results: the count, then per scheme id and name. */
	private void getSchemes(Call call) {
		List<Row> schemes = call.getData().rows("coeff_scheme");
		call.putInt(schemes.size());
		for (Row s : schemes) {
			call.putInt(s.getInt("id"));
			call.putString(s.get("name"));
		}
	}

	/**
	 * Argument: slink. Results: 0 (-1 for no such link), active (now within start and expiry),
	 * fee, traffic and telephony recalculation start and duration (its slink_recalc row; none: 0),
	 * charged (the sum of the link's service charges) and repaid (slink_recalc).
	 */
	private void getLinkStats(Call call) throws IOException {
		int slinkId = call.getInt();
		Row l = call.getData().find("service_link", "id", slinkId);
		long now = System.currentTimeMillis() / 1000;
		call.putInt(l == null ? -1 : 0);
		call.putInt(l != null && l.getLong("start_date") <= now && now < l.getLong("expire_date") ? 1 : 0);
		Row r = call.getData().find("slink_recalc", "slink_id", slinkId);
		r = r == null ? new Row() : r;
		for (String f : new String[] { "fee", "ip", "tel" }) {
			call.putInt(r.getInt(f + "_recalc_start"));
			call.putInt(r.getInt(f + "_recalc_duration"));
		}
		double charged = 0;
		for (Row c : call.getData().select("service_charge", "slink_id", slinkId)) {
			charged += c.getDouble("amount");
		}
		call.putDouble(charged);
		call.putDouble(r.getDouble("repaid"));
	}
}
