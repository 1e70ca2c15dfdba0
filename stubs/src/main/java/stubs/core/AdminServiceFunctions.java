/*
 * Part of the stand-in for the billing core: the core cannot be had here.
 */
package stubs.core;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The administrator's service functions: the service list, the IPTV service editor (its service,
 * the licences that decide its systems, media groups and contents, charge policies, contract
 * types) and the telephony price list editor (the service with its price list, the zones).
 * <p>
 * Tables: "service" (id, name, type, comment, status, tariff_plan and the parameters of its type),
 * "license" (id), "iptv_media_group" and "iptv_media_content" (id, name, type), "charge_policy"
 * and "contract_type" (id, name), "tel_zone" (id, supplier_id, name, create_date, update_date),
 * and a telephony service's price list: "tel_direction" (service_id, zone_id, prepaid, fixed_cost),
 * "tel_price" (service_id, zone_id, timerange_id, cost), "tel_border" (service_id, zone_id, border,
 * coeff).
 */
public class AdminServiceFunctions implements HandlerGroup {

	/** Service type of an IPTV service (the client's ServiceFrame.IPTV_SERVICE). */
	public static final int IPTV = 7;
	/** Service type of a telephony service. */
	public static final int TELEPHONY = 6;

	@Override
	public void register(Registry registry) {
		registry.register(0x2101, "UrfaGetServicesList", this::servicesList, Registry.ADMIN);
		registry.register(0x7EC0, "UrfaGetLicenseList", this::licenseList, Registry.ADMIN);
		registry.register(0x7EC1, "UrfaGetIptvService", this::iptvGet, Registry.ADMIN);
		registry.register(0x7EC2, "UrfaAddEditIptvService", this::iptvSave, Registry.ADMIN);
		registry.register(0x7EC3, "UrfaGetIptvMediaGroups",
				call -> list(call, "iptv_media_group", true, true), Registry.ADMIN);
		registry.register(0x7EC4, "UrfaGetIptvMediaContents",
				call -> list(call, "iptv_media_content", false, true), Registry.ADMIN);
		registry.register(0x7EC5, "UrfaGetChargePolicyList",
				call -> list(call, "charge_policy", false, false), Registry.ADMIN);
		registry.register(0x7EC6, "UrfaGetContractTypes",
				call -> list(call, "contract_type", false, false), Registry.ADMIN);
		registry.register(0x1043F, "UrfaGetTelService", this::telGet, Registry.ADMIN);
		registry.register(0x7EC7, "UrfaAddEditTelService", this::telSave, Registry.ADMIN);
		registry.register(66313, "UrfaTelZonesList", this::telZones, Registry.ADMIN);
	}

	/**
	 * In: service type (0 = all). Out: count, then per service id, name, type, comment and, when
	 * a type was asked, its status (2 = in a tariff plan, followed by the plan's name).
	 */
	private void servicesList(Call call) throws IOException {
		int type = call.getInt();
		List<Row> list = new ArrayList<Row>();
		for (Row r : call.getData().rows("service")) {
			if (type == 0 || r.getInt("type") == type) {
				list.add(r);
			}
		}
		call.putInt(list.size());
		for (Row r : list) {
			call.putInt(r.getInt("id"));
			call.putString(r.get("name"));
			call.putInt(r.getInt("type"));
			call.putString(r.get("comment"));
			if (type != 0) {
				call.putInt(r.getInt("status"));
				if (r.getInt("status") == 2) {
					call.putString(r.get("tariff_plan"));
				}
			}
		}
	}

	/** Out: count, then the licence ids. */
	private void licenseList(Call call) {
		List<Row> rows = call.getData().rows("license");
		call.putInt(rows.size());
		for (Row r : rows) {
			call.putInt(r.getInt("id"));
		}
	}

	/**
	 * Out: count, then per row the id (a long when asked), the name and, when asked, the type.
	 */
	private void list(Call call, String table, boolean longId, boolean withType) {
		List<Row> rows = call.getData().rows(table);
		call.putInt(rows.size());
		for (Row r : rows) {
			if (longId) {
				call.putLong(r.getLong("id"));
			} else {
				call.putInt(r.getInt("id"));
			}
			call.putString(r.get("name"));
			if (withType) {
				call.putInt(r.getInt("type"));
			}
		}
	}

	/** The service of the given type, or an empty row when there is none. */
	private static Row service(Data data, int id, int type) {
		Row r = data.find("service", "id", id);
		return r != null && r.getInt("type") == type ? r : new Row();
	}

	/** In: service id. Out: the values UrfaAddEditIptvService sends, then the charge policy. */
	private void iptvGet(Call call) throws IOException {
		Row r = service(call.getData(), call.getInt(), IPTV);
		call.putInt(r.getInt("parent_id"));
		call.putInt(r.getInt("tariff_id"));
		call.putString(r.get("name"));
		call.putString(r.get("comment"));
		call.putInt(r.getInt("link_by_default"));
		call.putInt(r.getInt("is_dynamic"));
		call.putDouble(r.getDouble("cost"));
		call.putInt(r.getInt("charge_method"));
		call.putInt(r.getInt("media_content"));
		call.putLong(r.getLong("media_group"));
		call.putInt(r.getInt("tv_type"));
		call.putString(r.get("custom_data"));
		call.putInt(r.getInt("contract_type"));
		call.putInt(r.getInt("policy_id"));
	}

	/**
	 * In: service id (0 = new), then the IPTV service's values. Out: the service id, -1 when the
	 * id is no IPTV service.
	 */
	private void iptvSave(Call call) throws IOException {
		Data data = call.getData();
		int id = call.getInt();
		Row v = new Row().set("type", IPTV).set("parent_id", call.getInt())
				.set("tariff_id", call.getInt()).set("name", call.getString())
				.set("comment", call.getString()).set("link_by_default", call.getInt())
				.set("is_dynamic", call.getInt()).set("cost", call.getDouble())
				.set("charge_method", call.getInt()).set("media_content", call.getInt())
				.set("media_group", call.getLong()).set("tv_type", call.getInt())
				.set("custom_data", call.getString()).set("contract_type", call.getInt());
		synchronized (data) {
			Row r = id == 0 ? data.insert("service", new Row().set("status", 0))
					: data.find("service", "id", id);
			if (r == null || (id != 0 && r.getInt("type") != IPTV)) {
				call.putInt(-1);
				return;
			}
			for (String f : new String[] { "type", "parent_id", "tariff_id", "name", "comment",
					"link_by_default", "is_dynamic", "cost", "charge_method", "media_content",
					"media_group", "tv_type", "custom_data", "contract_type" }) {
				r.set(f, v.get(f));
			}
			call.putInt(r.getInt("id"));
		}
	}

	/** The price list rows of a service and direction. */
	private static List<Row> rows(Data data, String table, int sid, int zone) {
		List<Row> list = new ArrayList<Row>();
		for (Row r : data.select(table, "service_id", sid)) {
			if (r.getInt("zone_id") == zone) {
				list.add(r);
			}
		}
		return list;
	}

	/** In: service id. Out: the service, its price list by direction, its call rounding. */
	private void telGet(Call call) throws IOException {
		Data data = call.getData();
		int id = call.getInt();
		Row r = service(data, id, TELEPHONY);
		call.putInt(r.getInt("id"));
		call.putInt(r.getInt("parent_id"));
		call.putInt(r.getInt("tariff_id"));
		call.putString(r.get("name"));
		call.putString(r.get("comment"));
		call.putInt(r.getInt("link_by_default"));
		call.putInt(r.getInt("is_dynamic"));
		call.putInt(r.getInt("contract_type"));
		call.putDouble(r.getDouble("cost"));
		call.putInt(r.getInt("discount_method"));
		call.putInt(r.getInt("radius_sessions_limit"));
		call.putInt(r.getInt("scheme_id"));
		List<Row> dirs = r.get("id") == null ? new ArrayList<Row>()
				: data.select("tel_direction", "service_id", id);
		call.putInt(dirs.size());
		for (Row d : dirs) {
			int zone = d.getInt("zone_id");
			call.putInt(zone);
			List<Row> borders = rows(data, "tel_border", id, zone);
			call.putInt(borders.size());
			for (Row b : borders) {
				call.putInt(b.getInt("border"));
				call.putDouble(b.getDouble("coeff"));
			}
			List<Row> prices = rows(data, "tel_price", id, zone);
			call.putInt(prices.size());
			for (Row p : prices) {
				call.putInt(p.getInt("timerange_id"));
				call.putDouble(p.getDouble("cost"));
			}
			call.putInt(d.getInt("prepaid"));
			call.putDouble(d.getDouble("fixed_cost"));
		}
		for (String f : new String[] { "free_time", "first_period_length", "first_period_step",
				"second_period_step", "time_unit_size", "discount_free_time" }) {
			call.putInt(r.getInt(f));
		}
		call.putDouble(r.getDouble("minimum_charge"));
	}

	/**
	 * In: service id (0 = new), then the service and its whole price list in the order telGet
	 * answers them. The price list replaces the one held. Out: the service id, -1 when the id is
	 * no telephony service.
	 */
	private void telSave(Call call) throws IOException {
		Data data = call.getData();
		int id = call.getInt();
		Row v = new Row().set("type", TELEPHONY).set("parent_id", call.getInt())
				.set("tariff_id", call.getInt()).set("name", call.getString())
				.set("comment", call.getString()).set("link_by_default", call.getInt())
				.set("is_dynamic", call.getInt()).set("contract_type", call.getInt())
				.set("cost", call.getDouble()).set("discount_method", call.getInt())
				.set("radius_sessions_limit", call.getInt()).set("scheme_id", call.getInt());
		List<Row> dirs = new ArrayList<Row>();
		List<Row> borders = new ArrayList<Row>();
		List<Row> prices = new ArrayList<Row>();
		int count = call.getInt();
		for (int i = 0; i < count; i++) {
			int zone = call.getInt();
			int n = call.getInt();
			for (int j = 0; j < n; j++) {
				borders.add(new Row().set("zone_id", zone).set("border", call.getInt())
						.set("coeff", call.getDouble()));
			}
			n = call.getInt();
			for (int j = 0; j < n; j++) {
				prices.add(new Row().set("zone_id", zone).set("timerange_id", call.getInt())
						.set("cost", call.getDouble()));
			}
			dirs.add(new Row().set("zone_id", zone).set("prepaid", call.getInt())
					.set("fixed_cost", call.getDouble()));
		}
		for (String f : new String[] { "free_time", "first_period_length", "first_period_step",
				"second_period_step", "time_unit_size", "discount_free_time" }) {
			v.set(f, call.getInt());
		}
		v.set("minimum_charge", call.getDouble());
		synchronized (data) {
			Row r = id == 0 ? data.insert("service", new Row().set("status", 0))
					: data.find("service", "id", id);
			if (r == null || (id != 0 && r.getInt("type") != TELEPHONY)) {
				call.putInt(-1);
				return;
			}
			for (String f : new String[] { "type", "parent_id", "tariff_id", "name", "comment",
					"link_by_default", "is_dynamic", "contract_type", "cost", "discount_method",
					"radius_sessions_limit", "scheme_id", "free_time", "first_period_length",
					"first_period_step", "second_period_step", "time_unit_size",
					"discount_free_time", "minimum_charge" }) {
				r.set(f, v.get(f));
			}
			int sid = r.getInt("id");
			String[] tables = { "tel_direction", "tel_border", "tel_price" };
			List<List<Row>> held = Arrays.asList(dirs, borders, prices);
			for (int t = 0; t < tables.length; t++) {
				for (Row old : data.select(tables[t], "service_id", sid)) {
					data.remove(tables[t], old);
				}
				for (Row row : held.get(t)) {
					data.insert(tables[t], row.set("service_id", sid));
				}
			}
			call.putInt(sid);
		}
	}

	/** Out: count, then per zone its id, supplier id, name, creation and update dates. */
	private void telZones(Call call) {
		List<Row> rows = call.getData().rows("tel_zone");
		call.putInt(rows.size());
		for (Row r : rows) {
			call.putInt(r.getInt("id"));
			call.putInt(r.getInt("supplier_id"));
			call.putString(r.get("name"));
			call.putInt(r.getInt("create_date"));
			call.putInt(r.getInt("update_date"));
		}
	}
}
