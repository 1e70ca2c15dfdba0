/*
 * Part of the stand-in for the billing core: the core cannot be had here.
 */
package stubs.core;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The functions of the tray client's Services and Reports tabs (part 003): a user's service
 * links and their details, and the reports over a period, all computed from the rows of the
 * user's accounts. Tables (dates in Unix seconds, amounts in the system currency):
 * <ul>
 * <li>"service_link": id, user_id, account_id, service_id, service_name, service_type (1 once,
 * 2 periodic, 3 IP traffic, 4 hotspot, 5 dial-up, 6 telephony), tariff_id, tariff_name,
 * discount_period, cost, period_start and period_end (the current accounting period),
 * bytes_in_mbyte; with "ip_group" (slink_id, ip, mask, login), "prepaid" (slink_id, tclass,
 * bytes), "traffic_border" (slink_id, tclass, bytes, cost, group_type) and "tel_number"
 * (slink_id, number, login, allowed_cid);</li>
 * <li>"service_charge": account_id, slink_id, date, amount, comment;</li>
 * <li>"tclass": id, name; "traffic": account_id, slink_id, date, ip, tclass, bytes, base_cost,
 * discount;</li>
 * <li>"session": account_id, recv_date, last_update, session_id, uname, bytes_in, bytes_out,
 * sess_time, cost; "tel_call": account_id, recv_date, sess_time, zone, calling, called,
 * direction, cost;</li>
 * <li>"payment" (as the cashier stores it: account_id, user_id, amount, amount_sys,
 * currency_id, method_id, payment_date, enter_date, expire_date, comment) with
 * "payment_method" (id, name);</li>
 * <li>"block": account_id, start_date, expire_date, block_type, what_blocked, comment;
 * "funds_flow": account_id_from, account_id_to, amount, date;</li>
 * <li>"invoice": id, account_id, date, ext_num, is_payed; "invoice_entry": invoice_id, name,
 * quantity, price;</li>
 * <li>"core_setting" bytes_in_kb: the traffic reports' bytes in a kilobyte.</li>
 * </ul>
 */
public class TrayReportFunctions implements HandlerGroup {

	/** UrfaUser5GetServices. */
	public static final int GET_SERVICES = 0x7F13;
	/** UrfaUser5ServiceReport. */
	public static final int SERVICE_REPORT = 0x7F14;
	/** UrfaUser5DhsReport. */
	public static final int DHS_REPORT = 0x7F15;
	/** UrfaUser5TrafficReport. */
	public static final int TRAFFIC_REPORT = 0x7F16;
	/** UrfaUser5TrafficReportGroup. */
	public static final int TRAFFIC_REPORT_GROUP = 0x7F17;
	/** UrfaUser5BlocksReport. */
	public static final int BLOCKS_REPORT = 0x7F18;
	/** UrfaUser5Tpayment. */
	public static final int TPAYMENT = 0x7F19;
	/** UrfaUser5GetServicesInfo. */
	public static final int GET_SERVICES_INFO = -16458;
	/** UrfaUser5PaymentsReport. */
	public static final int PAYMENTS_REPORT = -16409;
	/** UrfaUser5TrafficReportGroupByIp. */
	public static final int TRAFFIC_REPORT_BY_IP = -16460;
	/** UrfaUser5GetInvoicesList. */
	public static final int GET_INVOICES_LIST = -16455;
	/** UrfaUser5GenerateDocNew. */
	public static final int GENERATE_DOC = -16467;
	/** UrfaUser5GetTelReport. */
	public static final int TEL_REPORT = -16537;
	/** UrfaUser5GetFundsFlowReport. */
	public static final int FUNDS_FLOW_REPORT = -86025;

	/** The document type of an invoice (GenerateDocNew). */
	public static final int DOC_INVOICE = 25;

	@Override
	public void register(Registry registry) {
		registry.register(GET_SERVICES, "UrfaUser5GetServices", this::getServices, Registry.USER);
		registry.register(GET_SERVICES_INFO, "UrfaUser5GetServicesInfo", this::getServicesInfo, Registry.USER);
		registry.register(SERVICE_REPORT, "UrfaUser5ServiceReport", this::serviceReport, Registry.USER);
		registry.register(DHS_REPORT, "UrfaUser5DhsReport", this::dhsReport, Registry.USER);
		registry.register(TRAFFIC_REPORT, "UrfaUser5TrafficReport", this::trafficReport, Registry.USER);
		registry.register(TRAFFIC_REPORT_GROUP, "UrfaUser5TrafficReportGroup", this::trafficReportGroup, Registry.USER);
		registry.register(TRAFFIC_REPORT_BY_IP, "UrfaUser5TrafficReportGroupByIp", this::trafficReportByIp, Registry.USER);
		registry.register(BLOCKS_REPORT, "UrfaUser5BlocksReport", this::blocksReport, Registry.USER);
		registry.register(TPAYMENT, "UrfaUser5Tpayment", this::tpayment, Registry.USER);
		registry.register(PAYMENTS_REPORT, "UrfaUser5PaymentsReport", this::paymentsReport, Registry.USER);
		registry.register(GET_INVOICES_LIST, "UrfaUser5GetInvoicesList", this::invoicesList, Registry.USER);
		registry.register(GENERATE_DOC, "UrfaUser5GenerateDocNew", this::generateDoc, Registry.USER);
		registry.register(TEL_REPORT, "UrfaUser5GetTelReport", this::telReport, Registry.USER);
		registry.register(FUNDS_FLOW_REPORT, "UrfaUser5GetFundsFlowReport", this::fundsFlowReport, Registry.USER);
	}

	/**
	 * Results: count, then each service link of the user: link id, service id, name, type,
	 * tariff name, accounting period, cost and the amount charged in the current period.
	 */
	private void getServices(Call call) {
		List<Row> links = call.getData().select("service_link", "user_id", call.getUserId());
		call.putInt(links.size());
		for (Row link : links) {
			call.putInt(link.getInt("id"));
			call.putInt(link.getInt("service_id"));
			call.putString(link.get("service_name"));
			call.putInt(link.getInt("service_type"));
			call.putString(link.get("tariff_name"));
			call.putInt(link.getInt("discount_period"));
			call.putDouble(link.getDouble("cost"));
			call.putDouble(charged(call.getData(), link));
		}
	}

	/**
	 * Argument: the service link id (of the user's own links; another is read as empty).
	 * Results: type, service id, name, tariff id, charged in the current period, cost; then for
	 * IP traffic the bytes in a megabyte, the traffic downloaded in the period and the prepaid
	 * traffic left per class, the IP groups, the borders and the prepaid traffic; for telephony
	 * the numbers; for any other type one int.
	 */
	private void getServicesInfo(Call call) throws IOException {
		int slinkId = call.getInt();
		Data data = call.getData();
		Row link = data.find("service_link", "id", slinkId);
		if (link == null || link.getInt("user_id") != call.getUserId()) {
			link = new Row();
		}
		int type = link.getInt("service_type");
		call.putInt(type);
		call.putInt(link.getInt("service_id"));
		call.putString(link.get("service_name"));
		call.putInt(link.getInt("tariff_id"));
		call.putDouble(charged(data, link));
		call.putDouble(link.getDouble("cost"));
		if (type == 3) {
			Map<String, Long> downloaded = new LinkedHashMap<String, Long>();
			for (Row t : data.select("traffic", "slink_id", slinkId)) {
				if (inPeriod(t.getLong("date"), link.getLong("period_start"), link.getLong("period_end"))) {
					add(downloaded, tclassName(data, t.get("tclass")), t.getLong("bytes"));
				}
			}
			call.putInt(link.getInt("bytes_in_mbyte"));
			call.putInt(downloaded.size());
			for (Map.Entry<String, Long> e : downloaded.entrySet()) {
				call.putString(e.getKey());
				call.putLong(e.getValue());
			}
			List<Row> prepaid = data.select("prepaid", "slink_id", slinkId);
			call.putInt(prepaid.size());
			for (Row p : prepaid) {
				String name = tclassName(data, p.get("tclass"));
				Long used = downloaded.get(name);
				call.putString(name);
				call.putLong(Math.max(0, p.getLong("bytes") - (used == null ? 0 : used)));
			}
			List<Row> groups = data.select("ip_group", "slink_id", slinkId);
			call.putInt(groups.size());
			for (Row g : groups) {
				call.putInt(g.getInt("id"));
				call.putIpAddress(g.get("ip"));
				call.putInt(ByteBuffer.wrap(InetAddress.getByName(g.get("mask")).getAddress()).getInt());
				call.putString(g.get("login"));
			}
			List<Row> borders = data.select("traffic_border", "slink_id", slinkId);
			call.putInt(borders.size());
			for (Row b : borders) {
				call.putString(tclassName(data, b.get("tclass")));
				call.putLong(b.getLong("bytes"));
				call.putDouble(b.getDouble("cost"));
				call.putInt(b.getInt("group_type"));
			}
			call.putInt(prepaid.size());
			for (Row p : prepaid) {
				call.putString(tclassName(data, p.get("tclass")));
				call.putLong(p.getLong("bytes"));
			}
		} else if (type == 6) {
			List<Row> numbers = data.select("tel_number", "slink_id", slinkId);
			call.putInt(numbers.size());
			for (Row n : numbers) {
				call.putString(n.get("number"));
				call.putString(n.get("login"));
				call.putString(n.get("allowed_cid"));
				call.putInt(n.getInt("id"));
			}
		} else {
			call.putInt(0);
		}
	}

	/**
	 * Arguments: start, end. Results: the user's accounts, for each the count of service
	 * charges in the period and each one's date, amount, service name, service type, comment.
	 */
	private void serviceReport(Call call) throws IOException {
		int start = call.getInt();
		int end = call.getInt();
		Data data = call.getData();
		List<Row> accounts = accounts(call);
		call.putInt(accounts.size());
		for (Row account : accounts) {
			List<Row> charges = inPeriod(data.select("service_charge", "account_id", account.get("id")),
					"date", start, end);
			call.putInt(charges.size());
			for (Row c : charges) {
				Row link = data.find("service_link", "id", c.get("slink_id"));
				if (link == null) {
					link = new Row();
				}
				call.putInt(c.getInt("date"));
				call.putDouble(c.getDouble("amount"));
				call.putString(link.get("service_name"));
				call.putInt(link.getInt("service_type"));
				call.putString(c.get("comment"));
			}
		}
	}

	/**
	 * Arguments: start, end. Results: count, then each session of the user's accounts that
	 * began in the period: start, last update, session id, account, user name, bytes in and
	 * out, duration, and its one cost.
	 */
	private void dhsReport(Call call) throws IOException {
		int start = call.getInt();
		int end = call.getInt();
		List<Row> sessions = inPeriod(ofAccounts(call, "session"), "recv_date", start, end);
		call.putInt(sessions.size());
		for (Row s : sessions) {
			call.putInt(s.getInt("recv_date"));
			call.putInt(s.getInt("last_update"));
			call.putString(s.get("session_id"));
			call.putInt(s.getInt("account_id"));
			call.putString(s.get("uname"));
			call.putLong(s.getLong("bytes_in"));
			call.putLong(s.getLong("bytes_out"));
			call.putInt(s.getInt("sess_time"));
			call.putInt(1);
			call.putDouble(s.getDouble("cost"));
		}
	}

	/**
	 * Arguments: start, end. Results: bytes in a kilobyte, count, then per traffic class the
	 * sums of the period's traffic of the user's accounts: class name, bytes, base cost,
	 * discount.
	 */
	private void trafficReport(Call call) throws IOException {
		int start = call.getInt();
		int end = call.getInt();
		Map<String, double[]> sums = trafficSums(call.getData(), inPeriod(ofAccounts(call, "traffic"), "date", start, end));
		call.putDouble(AdminScheduleFunctions.bytesInKbyte(call.getData()));
		putSums(call, sums);
	}

	/** Puts the count of traffic classes, then per class its name, bytes, base cost, discount. */
	private static void putSums(Call call, Map<String, double[]> sums) throws IOException {
		call.putInt(sums.size());
		for (Map.Entry<String, double[]> e : sums.entrySet()) {
			call.putString(e.getKey());
			call.putLong((long) e.getValue()[0]);
			call.putDouble(e.getValue()[1]);
			call.putDouble(e.getValue()[2]);
		}
	}

	/**
	 * Arguments: start, end. Results: bytes in a kilobyte, the count of days with traffic, then
	 * per day its start and the sums per traffic class as in the traffic report.
	 */
	private void trafficReportGroup(Call call) throws IOException {
		int start = call.getInt();
		int end = call.getInt();
		Map<Long, List<Row>> days = new LinkedHashMap<Long, List<Row>>();
		for (Row t : inPeriod(ofAccounts(call, "traffic"), "date", start, end)) {
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(t.getLong("date") * 1000L);
			c.set(Calendar.HOUR_OF_DAY, 0);
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MILLISECOND, 0);
			group(days, c.getTimeInMillis() / 1000L, t);
		}
		call.putDouble(AdminScheduleFunctions.bytesInKbyte(call.getData()));
		call.putInt(days.size());
		for (Map.Entry<Long, List<Row>> day : days.entrySet()) {
			Map<String, double[]> sums = trafficSums(call.getData(), day.getValue());
			call.putInt(day.getKey().intValue());
			putSums(call, sums);
		}
	}

	/**
	 * Arguments: start, end. Results: two unused ints, bytes in a kilobyte, the count of
	 * addresses with traffic in the period, then per address the address and per traffic class
	 * its id, name and bytes.
	 */
	private void trafficReportByIp(Call call) throws IOException {
		int start = call.getInt();
		int end = call.getInt();
		Map<String, List<Row>> ips = new LinkedHashMap<String, List<Row>>();
		for (Row t : inPeriod(ofAccounts(call, "traffic"), "date", start, end)) {
			group(ips, t.get("ip"), t);
		}
		call.putInt(0);
		call.putInt(0);
		call.putDouble(AdminScheduleFunctions.bytesInKbyte(call.getData()));
		call.putInt(ips.size());
		for (Map.Entry<String, List<Row>> ip : ips.entrySet()) {
			Map<String, List<Row>> classes = new LinkedHashMap<String, List<Row>>();
			for (Row t : ip.getValue()) {
				group(classes, t.get("tclass"), t);
			}
			call.putIpAddress(ip.getKey());
			call.putInt(classes.size());
			for (Map.Entry<String, List<Row>> c : classes.entrySet()) {
				long bytes = 0;
				for (Row t : c.getValue()) {
					bytes += t.getLong("bytes");
				}
				call.putInt(Integer.parseInt(c.getKey()));
				call.putString(tclassName(call.getData(), c.getKey()));
				call.putLong(bytes);
			}
		}
	}

	/**
	 * Arguments: start, end. Results: count, then each block of the user's accounts that holds
	 * a moment of the period (an expiry of 0 is open): start, expiry, account, block type, what
	 * is blocked, comment.
	 */
	private void blocksReport(Call call) throws IOException {
		int start = call.getInt();
		int end = call.getInt();
		List<Row> blocks = new ArrayList<Row>();
		for (Row b : ofAccounts(call, "block")) {
			long expire = b.getLong("expire_date");
			if ((end == 0 || b.getLong("start_date") <= end) && (expire == 0 || expire >= start)) {
				blocks.add(b);
			}
		}
		call.putInt(blocks.size());
		for (Row b : blocks) {
			call.putInt(b.getInt("start_date"));
			call.putInt(b.getInt("expire_date"));
			call.putInt(b.getInt("account_id"));
			call.putInt(b.getInt("block_type"));
			call.putInt(b.getInt("what_blocked"));
			call.putString(b.get("comment"));
		}
	}

	/**
	 * Burning payments: the user's payments with an expiry date. Results: 1 if there is one (else
	 * 0 and zeros), the first and the last payment's dates, the next expiry still ahead (else the
	 * last one), their sum and how much of it the service charges since the first one used up.
	 */
	private void tpayment(Call call) {
		Data data = call.getData();
		long first = 0;
		long last = 0;
		long burn = 0;
		long maxExpire = 0;
		double value = 0;
		long now = System.currentTimeMillis() / 1000L;
		for (Row p : ofAccounts(call, "payment")) {
			long expire = p.getLong("expire_date");
			if (expire == 0) {
				continue;
			}
			long date = p.getLong("payment_date");
			first = first == 0 ? date : Math.min(first, date);
			last = Math.max(last, date);
			maxExpire = Math.max(maxExpire, expire);
			if (expire >= now && (burn == 0 || expire < burn)) {
				burn = expire;
			}
			value += p.getDouble("amount_sys");
		}
		double discounted = 0;
		for (Row account : accounts(call)) {
			for (Row c : data.select("service_charge", "account_id", account.get("id"))) {
				if (first != 0 && c.getLong("date") >= first) {
					discounted += c.getDouble("amount");
				}
			}
		}
		call.putInt(first == 0 ? 0 : 1);
		call.putInt((int) first);
		call.putInt((int) last);
		call.putInt((int) (burn == 0 ? maxExpire : burn));
		call.putDouble(value);
		call.putDouble(Math.min(value, discounted));
	}

	/**
	 * Arguments: start, end. Results: the user's accounts, for each the count of its payments
	 * made in the period and each one's account, payment date, date entered, amount in the
	 * system currency, amount, currency, method id, method name, comment.
	 */
	private void paymentsReport(Call call) throws IOException {
		int start = call.getInt();
		int end = call.getInt();
		Data data = call.getData();
		List<Row> accounts = accounts(call);
		call.putInt(accounts.size());
		for (Row account : accounts) {
			List<Row> payments = inPeriod(data.select("payment", "account_id", account.get("id")),
					"payment_date", start, end);
			call.putInt(payments.size());
			for (Row p : payments) {
				Row method = data.find("payment_method", "id", p.get("method_id"));
				call.putInt(p.getInt("account_id"));
				call.putInt(p.getInt("payment_date"));
				call.putInt(p.getInt("enter_date"));
				call.putDouble(p.getDouble("amount_sys"));
				call.putDouble(p.getDouble("amount"));
				call.putInt(p.getInt("currency_id"));
				call.putInt(p.getInt("method_id"));
				call.putString(method == null ? "" : method.get("name"));
				call.putString(p.get("comment"));
			}
		}
	}

	/**
	 * Arguments: start, end. Results: the system currency's id and name, the user's accounts,
	 * for each the count of its invoices dated in the period and each one's id, external number,
	 * date, paid flag, account, sum, tax (at the account's VAT rate) and sum with tax.
	 */
	private void invoicesList(Call call) throws IOException {
		int start = call.getInt();
		int end = call.getInt();
		Data data = call.getData();
		Row currency = null;
		for (Row c : data.rows("currency")) {
			if (currency == null && c.getDouble("rate") == 1.0) {
				currency = c;
			}
		}
		call.putInt(currency == null ? 0 : currency.getInt("id"));
		call.putString(currency == null ? "" : currency.get("name"));
		List<Row> accounts = accounts(call);
		call.putInt(accounts.size());
		for (Row account : accounts) {
			List<Row> invoices = inPeriod(data.select("invoice", "account_id", account.get("id")), "date", start, end);
			call.putInt(invoices.size());
			for (Row invoice : invoices) {
				double sum = invoiceSum(data, invoice);
				double tax = sum * account.getDouble("vat_rate") / 100.0;
				call.putInt(invoice.getInt("id"));
				call.putString(invoice.get("ext_num"));
				call.putInt(invoice.getInt("date"));
				call.putInt(invoice.getInt("is_payed"));
				call.putInt(invoice.getInt("account_id"));
				call.putDouble(sum);
				call.putDouble(tax);
				call.putDouble(sum + tax);
			}
		}
	}

	/**
	 * Arguments: document type, base id. For an invoice (type 25) of the user's accounts the
	 * result is the invoice as an HTML page: payer, account, its lines, sum, tax and total;
	 * otherwise an empty text. Then 0 (portrait).
	 */
	private void generateDoc(Call call) throws IOException {
		int type = call.getInt();
		int baseId = call.getInt();
		Data data = call.getData();
		Row invoice = data.find("invoice", "id", baseId);
		Row account = invoice == null ? null : data.find("account", "id", invoice.get("account_id"));
		if (type != DOC_INVOICE || account == null || account.getInt("user_id") != call.getUserId()) {
			call.putText("");
			call.putInt(0);
			return;
		}
		Row user = call.getLoginRow();
		StringBuilder html = new StringBuilder();
		html.append("<html><body><h2>Invoice ").append(escape(invoice.get("ext_num"))).append("</h2>");
		html.append("<p>Date: ").append(new SimpleDateFormat("dd.MM.yyyy").format(new Date(invoice.getLong("date") * 1000L)))
				.append("<br>");
		html.append("Payer: ").append(escape(user.get("full_name"))).append("<br>");
		html.append("Address: ").append(escape(user.get("act_address"))).append("<br>");
		html.append("Account: ").append(account.get("id")).append("</p>");
		html.append("<table border=\"1\"><tr><th>Item</th><th>Quantity</th><th>Price</th><th>Sum</th></tr>");
		for (Row entry : data.select("invoice_entry", "invoice_id", invoice.get("id"))) {
			html.append("<tr><td>").append(escape(entry.get("name"))).append("</td><td>")
					.append(entry.getDouble("quantity")).append("</td><td>")
					.append(money(entry.getDouble("price"))).append("</td><td>")
					.append(money(entry.getDouble("quantity") * entry.getDouble("price"))).append("</td></tr>");
		}
		double sum = invoiceSum(data, invoice);
		double tax = sum * account.getDouble("vat_rate") / 100.0;
		html.append("</table><p>Sum: ").append(money(sum)).append("<br>VAT ")
				.append(account.getDouble("vat_rate")).append("%: ").append(money(tax))
				.append("<br><b>Total: ").append(money(sum + tax)).append("</b></p></body></html>");
		call.putText(html.toString());
		call.putInt(0);
	}

	/**
	 * Arguments: start, end. Results: the user's accounts, for each the count of its calls that
	 * began in the period and each one's start, end, duration, zone, calling and called number,
	 * direction, cost.
	 */
	private void telReport(Call call) throws IOException {
		int start = call.getInt();
		int end = call.getInt();
		Data data = call.getData();
		List<Row> accounts = accounts(call);
		call.putInt(accounts.size());
		for (Row account : accounts) {
			List<Row> calls = inPeriod(data.select("tel_call", "account_id", account.get("id")), "recv_date", start, end);
			call.putInt(calls.size());
			for (Row c : calls) {
				call.putInt(c.getInt("recv_date"));
				call.putInt(c.getInt("recv_date") + c.getInt("sess_time"));
				call.putInt(c.getInt("sess_time"));
				call.putInt(c.getInt("zone"));
				call.putString(c.get("calling"));
				call.putString(c.get("called"));
				call.putString(c.get("direction"));
				call.putDouble(c.getDouble("cost"));
			}
		}
	}

	/**
	 * Arguments: start, end. Results: count, then each transfer in the period from or to one of
	 * the user's accounts: from, to, amount, date.
	 */
	private void fundsFlowReport(Call call) throws IOException {
		int start = call.getInt();
		int end = call.getInt();
		List<String> ids = new ArrayList<String>();
		for (Row account : accounts(call)) {
			ids.add(account.get("id"));
		}
		List<Row> flows = new ArrayList<Row>();
		for (Row f : inPeriod(call.getData().rows("funds_flow"), "date", start, end)) {
			if (ids.contains(f.get("account_id_from")) || ids.contains(f.get("account_id_to"))) {
				flows.add(f);
			}
		}
		call.putInt(flows.size());
		for (Row f : flows) {
			call.putInt(f.getInt("account_id_from"));
			call.putInt(f.getInt("account_id_to"));
			call.putDouble(f.getDouble("amount"));
			call.putInt(f.getInt("date"));
		}
	}

	private static List<Row> accounts(Call call) {
		return call.getData().select("account", "user_id", call.getUserId());
	}

	/** The rows of a table that belong to the user's accounts (field account_id). */
	private static List<Row> ofAccounts(Call call, String table) {
		List<Row> rows = new ArrayList<Row>();
		for (Row account : accounts(call)) {
			rows.addAll(call.getData().select(table, "account_id", account.get("id")));
		}
		return rows;
	}

	/** Whether a date lies in a period, both bounds included; a bound of 0 is open. */
	private static boolean inPeriod(long date, long start, long end) {
		return (start == 0 || date >= start) && (end == 0 || date <= end);
	}

	/** The rows whose date in the field lies in the period, as {@link #inPeriod(long, long, long)}. */
	static List<Row> inPeriod(List<Row> rows, String field, long start, long end) {
		List<Row> list = new ArrayList<Row>();
		for (Row row : rows) {
			if (inPeriod(row.getLong(field), start, end)) {
				list.add(row);
			}
		}
		return list;
	}

	/** The amount charged for a service link in its current accounting period. */
	private static double charged(Data data, Row link) {
		double sum = 0;
		if (link.get("id") != null) {
			for (Row c : data.select("service_charge", "slink_id", link.get("id"))) {
				if (inPeriod(c.getLong("date"), link.getLong("period_start"), link.getLong("period_end"))) {
					sum += c.getDouble("amount");
				}
			}
		}
		return sum;
	}

	/** Sums per traffic class name: bytes, base cost, discount. */
	private static Map<String, double[]> trafficSums(Data data, List<Row> traffic) {
		Map<String, double[]> sums = new LinkedHashMap<String, double[]>();
		for (Row t : traffic) {
			String name = tclassName(data, t.get("tclass"));
			double[] s = sums.get(name);
			if (s == null) {
				s = new double[3];
				sums.put(name, s);
			}
			s[0] += t.getLong("bytes");
			s[1] += t.getDouble("base_cost");
			s[2] += t.getDouble("discount");
		}
		return sums;
	}

	private static String tclassName(Data data, String id) {
		Row tclass = data.find("tclass", "id", id);
		return tclass == null ? String.valueOf(id) : tclass.get("name");
	}

	private static <K> void group(Map<K, List<Row>> groups, K key, Row row) {
		List<Row> list = groups.get(key);
		if (list == null) {
			list = new ArrayList<Row>();
			groups.put(key, list);
		}
		list.add(row);
	}

	private static void add(Map<String, Long> sums, String key, long value) {
		Long sum = sums.get(key);
		sums.put(key, (sum == null ? 0 : sum) + value);
	}

	private static double invoiceSum(Data data, Row invoice) {
		double sum = 0;
		for (Row entry : data.select("invoice_entry", "invoice_id", invoice.get("id"))) {
			sum += entry.getDouble("quantity") * entry.getDouble("price");
		}
		return sum;
	}

	private static String money(double value) {
		return String.format(Locale.ROOT, "%.2f", value);
	}

	private static String escape(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
