/*
 * Part of the stand-in for the billing core: the core cannot be had here.
 */
package stubs.core;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The administrator's functions on a user's IP-traffic service links (the link dialog of the
 * user window): the user's links, reading, adding and saving a link with its IP groups, their
 * DHCP options and ISG values, its quotas (also set and deleted one by one at once), and the
 * lists the dialog picks from (houses, accounting periods, traffic classes, IP pools, routers,
 * ISG attributes, charge policies).
 * <p>
 * Tables: "service_link" (id, user_id, account_id, service_id, service_name, service_type 3,
 * tariff_name, tariff_link_id, discount_period, start_date, expire_date, policy_id, cost_coef,
 * house_id, comment, bandwidth_in, bandwidth_out, cost); "ip_group" (id, slink_id, ip, mask in
 * address form, mac, login, password, allowed_cid, pool_name, pool_id, router_id, switch_id,
 * port_id, vlan_id, dont_use_fw, not_vpn, is_dynamic); "dhcp_option" (ip_group_id, num, type 1
 * int, 2 string, 3 address, 4 hex string, 5 addresses joined by ';', value); "isg_attr" (id,
 * attr_id, vendor_id, name) and "isg_data" (attr_id, ip_group_id, value); "quota" (slink_id,
 * tclass_id, quota in bytes); "tclass" (id, name, graph_color, is_display, is_fill); "house"
 * (id, ip_zone_id, date, post_code, country, region, city, street, number, building); "ip_pool"
 * (id, name, address, mask, both dotted); "router" (id, type, ip, comments); "charge_policy" (id,
 * name, flags, timemarks: seconds joined by ';'); "service" (id, name, type, policy_id);
 * "discount_period" (id, start, end, type, next_id); "user" and "account".
 */
public class AdminLinkFunctions implements HandlerGroup {

	/** UrfaGetAllServicesForUser. */
	public static final int GET_ALL_SERVICES_FOR_USER = 0x2700;
	/** UrfaGetUser. */
	public static final int GET_USER = 0x2006;
	/** UrfaGetHouse. */
	public static final int GET_HOUSE = 10258;
	/** UrfaGetDiscountPeriod. */
	public static final int GET_DISCOUNT_PERIOD = 9730;
	/** UrfaGetTrafficClasses. */
	public static final int GET_TRAFFIC_CLASSES = 0x2300;
	/** UrfaGetIpPoolList. */
	public static final int GET_IP_POOL_LIST = 4193;
	/** UrfaGetIpTrafficServiceLinkEx. */
	public static final int GET_LINK = 0x7E40;
	/** UrfaAddIpTrafficServiceLinkEx. */
	public static final int ADD_LINK = 0x7E41;
	/** UrfaEditIpTrafficServiceLinkEx. */
	public static final int EDIT_LINK = 0x7E42;
	/** UrfaGetRoutersList. */
	public static final int GET_ROUTERS = 0x7E43;
	/** UrfaGetIsgAuthAttrsList. */
	public static final int GET_ISG_ATTRS = 0x7E44;
	/** UrfaGetIsgDataList. */
	public static final int GET_ISG_DATA = 0x7E46;
	/** UrfaSetTrafficQuotaOnLink. */
	public static final int SET_QUOTA = 0x7E48;
	/** UrfaDeleteQuota. */
	public static final int DELETE_QUOTA = 0x7E49;
	/** UrfaGetHousesList. */
	public static final int GET_HOUSES = 0x7E4A;
	/** UrfaGetServiceChargePolicy. */
	public static final int GET_SERVICE_POLICY = 0x7E4B;
	/** UrfaGetChargePolicy. */
	public static final int GET_CHARGE_POLICY = 0x7E4C;

	/** Service type of an IP-traffic service. */
	static final int IP_TRAFFIC = 3;

	@Override
	public void register(Registry registry) {
		registry.register(GET_ALL_SERVICES_FOR_USER, "UrfaGetAllServicesForUser", this::getAllServices, Registry.ADMIN);
		registry.register(GET_USER, "UrfaGetUser", this::getUser, Registry.ADMIN);
		registry.register(GET_HOUSE, "UrfaGetHouse", this::getHouse, Registry.ADMIN);
		registry.register(GET_DISCOUNT_PERIOD, "UrfaGetDiscountPeriod", this::getDiscountPeriod, Registry.ADMIN);
		registry.register(GET_TRAFFIC_CLASSES, "UrfaGetTrafficClasses", this::getTrafficClasses, Registry.ADMIN);
		registry.register(GET_IP_POOL_LIST, "UrfaGetIpPoolList", this::getIpPools, Registry.ADMIN);
		registry.register(GET_LINK, "UrfaGetIpTrafficServiceLinkEx", this::getLink, Registry.ADMIN);
		registry.register(ADD_LINK, "UrfaAddIpTrafficServiceLinkEx", this::addLink, Registry.ADMIN);
		registry.register(EDIT_LINK, "UrfaEditIpTrafficServiceLinkEx", this::editLink, Registry.ADMIN);
		registry.register(GET_ROUTERS, "UrfaGetRoutersList", this::getRouters, Registry.ADMIN);
		registry.register(GET_ISG_ATTRS, "UrfaGetIsgAuthAttrsList", this::getIsgAttrs, Registry.ADMIN);
		registry.register(GET_ISG_DATA, "UrfaGetIsgDataList", this::getIsgData, Registry.ADMIN);
		registry.register(SET_QUOTA, "UrfaSetTrafficQuotaOnLink", this::setQuota, Registry.ADMIN);
		registry.register(DELETE_QUOTA, "UrfaDeleteQuota", this::deleteQuota, Registry.ADMIN);
		registry.register(GET_HOUSES, "UrfaGetHousesList", this::getHouses, Registry.ADMIN);
		registry.register(GET_SERVICE_POLICY, "UrfaGetServiceChargePolicy", this::getServicePolicy, Registry.ADMIN);
		registry.register(GET_CHARGE_POLICY, "UrfaGetChargePolicy", this::getChargePolicy, Registry.ADMIN);
	}

	/**
	 * Argument: account. Results: the count, then per link of the account its service id,
	 * service type, service name, tariff name, cost, slink id and accounting period.
	 */
	private void getAllServices(Call call) throws IOException {
		List<Row> links = call.getData().select("service_link", "account_id", call.getInt());
		call.putInt(links.size());
		for (Row l : links) {
			call.putInt(l.getInt("service_id"));
			call.putInt(l.getInt("service_type"));
			call.putString(l.get("service_name"));
			call.putString(l.get("tariff_name"));
			call.putDouble(l.getDouble("cost"));
			call.putInt(l.getInt("id"));
			call.putInt(l.getInt("discount_period"));
		}
	}

	/**
	 * Argument: user id. Results: the user as UrfaGetUser reads it (an unknown user is empty).
	 */
	private void getUser(Call call) throws IOException {
		int id = call.getInt();
		Row u = call.getData().find("user", "id", id);
		if (u == null) {
			u = new Row();
		}
		call.putInt(u.getInt("id"));
		List<Row> accounts = u.get("id") == null ? new ArrayList<Row>()
				: call.getData().select("account", "user_id", id);
		call.putInt(accounts.size());
		for (Row a : accounts) {
			call.putInt(a.getInt("id"));
			call.putString(a.get("name"));
		}
		call.putString(u.get("login"));
		call.putString(u.get("password"));
		call.putInt(u.getInt("basic_account"));
		call.putString(u.get("full_name"));
		call.putDate(new Date(u.getLong("create_date") * 1000L));
		call.putDate(new Date(u.getLong("create_date") * 1000L));
		call.putInt(0);
		call.putInt(0);
		call.putInt(u.getInt("is_juridical"));
		call.putString(u.get("jur_address"));
		call.putString(u.get("act_address"));
		call.putString(u.get("phone"));
		call.putString(u.get("home_phone"));
		call.putString(u.get("mobile_phone"));
		call.putString(u.get("web_page"));
		call.putString(u.get("icq"));
		call.putString(u.get("tax_number"));
		call.putString(u.get("kpp_number"));
		call.putInt(0);
		call.putString(u.get("bank_account"));
		call.putString(u.get("comments"));
		call.putString(u.get("manager"));
		call.putDate(new Date(u.getLong("create_date") * 1000L));
		call.putString(u.get("email"));
		call.putInt(0);
		call.putInt(0);
		call.putInt(u.getInt("house_id"));
		for (String f : new String[] { "flat_number", "entrance", "floor", "district", "building", "passport" }) {
			call.putString(u.get(f));
		}
	}

	/** Argument: house id. Results: the house as UrfaGetHouse reads it. */
	private void getHouse(Call call) throws IOException {
		Row h = call.getData().find("house", "id", call.getInt());
		if (h == null) {
			h = new Row();
		}
		call.putInt(h.getInt("id"));
		call.putInt(h.getInt("ip_zone_id"));
		call.putDate(new Date(h.getLong("date") * 1000L));
		putHouseFields(call, h);
	}

	private static void putHouseFields(Call call, Row h) {
		for (String f : new String[] { "post_code", "country", "region", "city", "street", "number", "building" }) {
			call.putString(h.get(f));
		}
	}

	/** Results: the count, then per house its id and the fields UrfaGetHouse reads after the date. */
	private void getHouses(Call call) {
		List<Row> houses = call.getData().rows("house");
		call.putInt(houses.size());
		for (Row h : houses) {
			call.putInt(h.getInt("id"));
			putHouseFields(call, h);
		}
	}

	/** Argument: period id. Results: start, end, periodic type, next period. */
	private void getDiscountPeriod(Call call) throws IOException {
		Row p = call.getData().find("discount_period", "id", call.getInt());
		if (p == null) {
			p = new Row();
		}
		call.putDate(new Date(p.getLong("start") * 1000L));
		call.putDate(new Date(p.getLong("end") * 1000L));
		call.putInt(p.getInt("type"));
		call.putInt(p.getInt("next_id"));
	}

	/** Results: the count, then per class id, name, graph colour, display and fill flags. */
	private void getTrafficClasses(Call call) {
		List<Row> classes = call.getData().rows("tclass");
		call.putInt(classes.size());
		for (Row c : classes) {
			call.putInt(c.getInt("id"));
			call.putString(c.get("name"));
			call.putInt(c.getInt("graph_color"));
			call.putInt(c.getInt("is_display"));
			call.putInt(c.getInt("is_fill"));
		}
	}

	/** Results: the count, then per pool id, name, address and mask as ints. */
	private void getIpPools(Call call) throws IOException {
		List<Row> pools = call.getData().rows("ip_pool");
		call.putInt(pools.size());
		for (Row p : pools) {
			call.putInt(p.getInt("id"));
			call.putString(p.get("name"));
			call.putInt(toInt(p.get("address")));
			call.putInt(toInt(p.get("mask")));
		}
	}

	private static int toInt(String ip4) throws IOException {
		byte[] a = InetAddress.getByName(ip4).getAddress();
		return ((a[0] & 0xFF) << 24) | ((a[1] & 0xFF) << 16) | ((a[2] & 0xFF) << 8) | (a[3] & 0xFF);
	}

	/** Results: the count, then per router id, type, address and comments. */
	private void getRouters(Call call) {
		List<Row> routers = call.getData().rows("router");
		call.putInt(routers.size());
		for (Row r : routers) {
			call.putInt(r.getInt("id"));
			call.putInt(r.getInt("type"));
			call.putString(r.get("ip"));
			call.putString(r.get("comments"));
		}
	}

	/** Results: the count, then per ISG attribute id, RADIUS attribute id, vendor and name. */
	private void getIsgAttrs(Call call) {
		List<Row> attrs = call.getData().rows("isg_attr");
		call.putInt(attrs.size());
		for (Row a : attrs) {
			call.putInt(a.getInt("id"));
			call.putInt(a.getInt("attr_id"));
			call.putInt(a.getInt("vendor_id"));
			call.putString(a.get("name"));
		}
	}

	/** Results: the count, then per value set its attribute, IP group and value. */
	private void getIsgData(Call call) {
		List<Row> data = call.getData().rows("isg_data");
		call.putInt(data.size());
		for (Row d : data) {
			call.putInt(d.getInt("attr_id"));
			call.putInt(d.getInt("ip_group_id"));
			call.putString(d.get("value"));
		}
	}

	/** Arguments: slink, traffic class, quota. Sets the link's quota of the class. */
	private void setQuota(Call call) throws IOException {
		int slinkId = call.getInt();
		int tclassId = call.getInt();
		long quota = call.getLong();
		Data data = call.getData();
		synchronized (data) {
			if (data.find("service_link", "id", slinkId) == null) {
				return;
			}
			Row q = findQuota(data, slinkId, tclassId);
			if (q == null) {
				q = data.insert("quota", new Row().set("slink_id", slinkId).set("tclass_id", tclassId));
			}
			q.set("quota", quota);
		}
	}

	/** Arguments: slink, traffic class. Deletes the link's quota of the class. */
	private void deleteQuota(Call call) throws IOException {
		int slinkId = call.getInt();
		int tclassId = call.getInt();
		Data data = call.getData();
		synchronized (data) {
			Row q = findQuota(data, slinkId, tclassId);
			if (q != null) {
				data.remove("quota", q);
			}
		}
	}

	private static Row findQuota(Data data, int slinkId, int tclassId) {
		for (Row q : data.select("quota", "slink_id", slinkId)) {
			if (q.getInt("tclass_id") == tclassId) {
				return q;
			}
		}
		return null;
	}

	/** Argument: service. Result: the charge policy it gives new links. */
	private void getServicePolicy(Call call) throws IOException {
		Row s = call.getData().find("service", "id", call.getInt());
		call.putInt(s == null ? 0 : s.getInt("policy_id"));
	}

	/** Argument: policy. Results: flags, name, the count of time marks and the marks. */
	private void getChargePolicy(Call call) throws IOException {
		Row p = call.getData().find("charge_policy", "id", call.getInt());
		if (p == null) {
			p = new Row();
		}
		call.putInt(p.getInt("flags"));
		call.putString(p.get("name"));
		String marks = p.get("timemarks");
		String[] list = marks == null || marks.isEmpty() ? new String[0] : marks.split(";");
		call.putInt(list.length);
		for (String m : list) {
			call.putInt(Integer.parseInt(m.trim()));
		}
	}

	/**
	 * Argument: slink. Results: tariff link, accounting period, start, expiry, charge policy,
	 * cost coefficient, house, comment, incoming and outgoing rate; the count of IP group
	 * entries, each as {@link #putEntry}; the count of quotas, each a traffic class and bytes.
	 */
	private void getLink(Call call) throws IOException {
		int slinkId = call.getInt();
		Data data = call.getData();
		Row l = data.find("service_link", "id", slinkId);
		if (l == null) {
			l = new Row();
		}
		call.putInt(l.getInt("tariff_link_id"));
		call.putInt(l.getInt("discount_period"));
		call.putInt(l.getInt("start_date"));
		call.putInt(l.getInt("expire_date"));
		call.putInt(l.getInt("policy_id"));
		call.putDouble(l.get("cost_coef") == null ? 1.0 : l.getDouble("cost_coef"));
		call.putInt(l.getInt("house_id"));
		call.putString(l.get("comment"));
		call.putInt(l.getInt("bandwidth_in"));
		call.putInt(l.getInt("bandwidth_out"));
		List<Row> groups = l.get("id") == null ? new ArrayList<Row>() : data.select("ip_group", "slink_id", slinkId);
		call.putInt(groups.size());
		for (Row g : groups) {
			putEntry(call, data, g);
		}
		List<Row> quotas = l.get("id") == null ? new ArrayList<Row>() : data.select("quota", "slink_id", slinkId);
		call.putInt(quotas.size());
		for (Row q : quotas) {
			call.putInt(q.getInt("tclass_id"));
			call.putLong(q.getLong("quota"));
		}
	}

	/**
	 * One IP group entry: id, address, mask length, MAC, login, password, allowed CID, pool name,
	 * pool, router, switch, port, VLAN, the firewall, not-VPN and dynamic flags, then the count of
	 * DHCP options and each option's number, type and value (by type: 1 an int, 3 an address, 5 a
	 * count and addresses, else a string).
	 */
	private static void putEntry(Call call, Data data, Row g) throws IOException {
		call.putInt(g.getInt("id"));
		call.putIpAddress(g.get("ip"));
		call.putInt(prefix(g.get("mask")));
		for (String f : new String[] { "mac", "login", "password", "allowed_cid", "pool_name" }) {
			call.putString(g.get(f) == null ? "" : g.get(f));
		}
		for (String f : new String[] { "pool_id", "router_id", "switch_id", "port_id", "vlan_id", "dont_use_fw", "not_vpn",
				"is_dynamic" }) {
			call.putInt(g.getInt(f));
		}
		List<Row> options = data.select("dhcp_option", "ip_group_id", g.get("id"));
		call.putInt(options.size());
		for (Row o : options) {
			call.putInt(o.getInt("num"));
			int type = o.getInt("type");
			call.putInt(type);
			String value = o.get("value");
			if (type == 1) {
				call.putInt(Integer.parseInt(value));
			} else if (type == 3) {
				call.putIpAddress(value);
			} else if (type == 5) {
				String[] ips = value.isEmpty() ? new String[0] : value.split(";");
				call.putInt(ips.length);
				for (String ip : ips) {
					call.putIpAddress(ip);
				}
			} else {
				call.putString(value);
			}
		}
	}

	/**
	 * Arguments: user, account, service, service type, then the link's values as
	 * {@link #saveLink} reads them. Result: the new slink id, or 0 when the account is not the
	 * user's or the service is not an IP-traffic service.
	 */
	private void addLink(Call call) throws IOException {
		int userId = call.getInt();
		int accountId = call.getInt();
		int serviceId = call.getInt();
		int serviceType = call.getInt();
		Data data = call.getData();
		synchronized (data) {
			Row account = data.find("account", "id", accountId);
			Row service = data.find("service", "id", serviceId);
			Row link = new Row().set("user_id", userId).set("account_id", accountId).set("service_id", serviceId)
					.set("service_type", serviceType);
			boolean ok = account != null && account.getInt("user_id") == userId && service != null
					&& service.getInt("type") == IP_TRAFFIC && serviceType == IP_TRAFFIC;
			if (ok) {
				link.set("service_name", service.get("name")).set("cost", service.get("cost"));
				data.insert("service_link", link);
			}
			saveLink(call, data, link, ok);
			call.putInt(ok ? link.getInt("id") : 0);
		}
	}

	/**
	 * Arguments: slink, then the link's values as {@link #saveLink} reads them. Result: 1, or 0
	 * when there is no such IP-traffic link.
	 */
	private void editLink(Call call) throws IOException {
		int slinkId = call.getInt();
		Data data = call.getData();
		synchronized (data) {
			Row link = data.find("service_link", "id", slinkId);
			boolean ok = link != null && link.getInt("service_type") == IP_TRAFFIC;
			saveLink(call, data, ok ? link : new Row(), ok);
			call.putInt(ok ? 1 : 0);
		}
	}

	/**
	 * Reads tariff link, accounting period, start, expiry, charge policy, cost coefficient,
	 * house, comment; the count of IP group entries, each as {@link #putEntry} writes it followed
	 * by its ISG values (a count, -1 = keep the group's values, then attribute and value each);
	 * the count of quotas, each a traffic class and bytes. When saving, stores them on the link:
	 * an entry with the id of one of the link's groups updates it (the second entry of that id, an
	 * IPv6 address of the same login, updates the group's partner of that login), any other entry
	 * makes a new group; groups not sent are removed with their DHCP options and ISG values; the
	 * quotas replace the link's quotas.
	 */
	private static void saveLink(Call call, Data data, Row link, boolean save) throws IOException {
		link.set("tariff_link_id", call.getInt()).set("discount_period", call.getInt()).set("start_date", call.getInt())
				.set("expire_date", call.getInt()).set("policy_id", call.getInt()).set("cost_coef", call.getDouble())
				.set("house_id", call.getInt()).set("comment", call.getString());
		int slinkId = link.getInt("id");
		List<Row> old = save ? data.select("ip_group", "slink_id", slinkId) : new ArrayList<Row>();
		Set<Row> kept = new HashSet<Row>();
		int entries = call.getInt();
		for (int i = 0; i < entries; i++) {
			int id = call.getInt();
			Row g = new Row().set("slink_id", slinkId).set("ip", call.getIpAddress());
			int prefix = call.getInt();
			g.set("mask", mask(g.get("ip"), prefix));
			for (String f : new String[] { "mac", "login", "password", "allowed_cid", "pool_name" }) {
				g.set(f, call.getString());
			}
			for (String f : new String[] { "pool_id", "router_id", "switch_id", "port_id", "vlan_id", "dont_use_fw",
					"not_vpn", "is_dynamic" }) {
				g.set(f, call.getInt());
			}
			List<Row> options = new ArrayList<Row>();
			int count = call.getInt();
			for (int j = 0; j < count; j++) {
				Row o = new Row().set("num", call.getInt());
				int type = call.getInt();
				o.set("type", type);
				if (type == 1) {
					o.set("value", call.getInt());
				} else if (type == 3) {
					o.set("value", call.getIpAddress());
				} else if (type == 5) {
					StringBuilder ips = new StringBuilder();
					int n = call.getInt();
					for (int k = 0; k < n; k++) {
						ips.append(k > 0 ? ";" : "").append(call.getIpAddress());
					}
					o.set("value", ips.toString());
				} else {
					o.set("value", call.getString());
				}
				options.add(o);
			}
			int isgCount = call.getInt();
			List<Row> isg = new ArrayList<Row>();
			for (int j = 0; j < isgCount; j++) {
				isg.add(new Row().set("attr_id", call.getInt()).set("value", call.getString()));
			}
			if (!save) {
				continue;
			}
			Row group = claim(old, kept, id, g.get("login"));
			if (group == null) {
				group = data.insert("ip_group", new Row());
			} else {
				removeRows(data, "dhcp_option", group.get("id"));
			}
			kept.add(group);
			for (String f : new String[] { "slink_id", "ip", "mask", "mac", "login", "password", "allowed_cid", "pool_name",
					"pool_id", "router_id", "switch_id", "port_id", "vlan_id", "dont_use_fw", "not_vpn", "is_dynamic" }) {
				group.set(f, g.get(f));
			}
			for (Row o : options) {
				data.insert("dhcp_option", o.set("ip_group_id", group.get("id")));
			}
			if (isgCount >= 0) {
				removeRows(data, "isg_data", group.get("id"));
				for (Row d : isg) {
					data.insert("isg_data", d.set("ip_group_id", group.get("id")));
				}
			}
		}
		for (Row g : old) {
			if (!kept.contains(g)) {
				data.remove("ip_group", g);
				removeRows(data, "dhcp_option", g.get("id"));
				removeRows(data, "isg_data", g.get("id"));
			}
		}
		if (save) {
			for (Row q : data.select("quota", "slink_id", slinkId)) {
				data.remove("quota", q);
			}
		}
		int quotas = call.getInt();
		for (int i = 0; i < quotas; i++) {
			Row q = new Row().set("slink_id", slinkId).set("tclass_id", call.getInt()).set("quota", call.getLong());
			if (save) {
				data.insert("quota", q);
			}
		}
	}

	/**
	 * @return the group of the link with this id not yet kept, else (the second entry of a group)
	 *         a group of the link with this login not yet kept, else null
	 */
	private static Row claim(List<Row> old, Set<Row> kept, int id, String login) {
		if (id == 0) {
			return null;
		}
		boolean idSeen = false;
		for (Row g : old) {
			if (g.getInt("id") == id) {
				if (!kept.contains(g)) {
					return g;
				}
				idSeen = true;
			}
		}
		if (idSeen && login != null && !login.isEmpty()) {
			for (Row g : old) {
				if (!kept.contains(g) && login.equals(g.get("login"))) {
					return g;
				}
			}
		}
		return null;
	}

	private static void removeRows(Data data, String table, String ipGroupId) {
		for (Row r : data.select(table, "ip_group_id", ipGroupId)) {
			data.remove(table, r);
		}
	}

	/**
	 * @return the mask of this length for the address's family, in address form
	 */
	static String mask(String address, int prefix) throws IOException {
		byte[] m = new byte[InetAddress.getByName(address).getAddress().length];
		for (int i = 0; i < m.length * 8 && i < prefix; i++) {
			m[i / 8] |= (byte) (0x80 >> (i % 8));
		}
		return InetAddress.getByAddress(m).getHostAddress();
	}

	/**
	 * @return the length of a mask in address form (0 when absent)
	 */
	static int prefix(String mask) throws IOException {
		if (mask == null || mask.isEmpty()) {
			return 0;
		}
		int bits = 0;
		for (byte b : InetAddress.getByName(mask).getAddress()) {
			bits += Integer.bitCount(b & 0xFF);
		}
		return bits;
	}
}
