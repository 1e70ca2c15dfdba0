/*
 * Part of the stand-in for the billing core: the core cannot be had here.
 */
package stubs.core;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The administrator's reports, computed from the tables the core holds: accounting periods
 * ("discount_period"), DHCP leases ("dhcp_lease"), traffic collectors and their records
 * ("traffic_collector", "traffic_flow"), transfers between accounts ("funds_flow"), invoices with their
 * entries ("invoice", "invoice_entry"), the cashier's payments made to them ("payment") and the
 * documents made from invoices ("document"). Users and accounts come from "user" and "account".
 * <p>
 * The report functions of the client use ids 0x7E00-0x7E05 (chosen unused); the
 * report tabs ask for permission under the ids in their refresh permissions, so each such function
 * is registered under both ids (but 8960, which is UrfaGetTrafficClasses).
 */
public class AdminFunctions implements HandlerGroup {

	/** UrfaGetDiscountPeriods: the accounting periods. */
	public static final int GET_DISCOUNT_PERIODS = 9728;
	/** UrfaGetLeasesLog: DHCP leases of a period; its report's permission id is 4948. */
	public static final int GET_LEASES_LOG = 0x7E00;
	/**
	 * UrfaGetTrafficCollectorsList; its report's permission id 8960 is UrfaGetTrafficClasses
	 * (0x2300, served by AdminLinkFunctions).
	 */
	public static final int GET_TRAFFIC_COLLECTORS = 0x7E01;
	/** UrfaRequestTrafficDetailed; permission id 20522. */
	public static final int REQUEST_TRAFFIC_DETAILED = 0x7E02;
	/** UrfaGetTrafficDetailed; permission id 20523. */
	public static final int GET_TRAFFIC_DETAILED = 0x7E03;
	/** UrfaGetFundsFlowReport; permission id 20508. */
	public static final int GET_FUNDS_FLOW = 0x7E04;
	/** UrfaGetInvoicesList (part 001). */
	public static final int GET_INVOICES = 0x8001;
	/** UrfaGetDocsList. */
	public static final int GET_DOCS = 28726;

	/** Records a poll of the detailed traffic report hands out at most. */
	static final int TRAFFIC_BATCH = 2;

	/** The detailed traffic records still to be handed out, by login. */
	private final Map<String, List<Row>> trafficJobs = new HashMap<String, List<Row>>();

	@Override
	public void register(Registry registry) {
		registry.register(GET_DISCOUNT_PERIODS, "UrfaGetDiscountPeriods", this::getDiscountPeriods, Registry.ADMIN);
		registry.register(GET_LEASES_LOG, "UrfaGetLeasesLog", this::getLeasesLog, Registry.ADMIN);
		registry.register(4948, "UrfaGetLeasesLog", this::getLeasesLog, Registry.ADMIN);
		registry.register(GET_TRAFFIC_COLLECTORS, "UrfaGetTrafficCollectorsList", this::getTrafficCollectors, Registry.ADMIN);
		registry.register(REQUEST_TRAFFIC_DETAILED, "UrfaRequestTrafficDetailed", this::requestTrafficDetailed, Registry.ADMIN);
		registry.register(20522, "UrfaRequestTrafficDetailed", this::requestTrafficDetailed, Registry.ADMIN);
		registry.register(GET_TRAFFIC_DETAILED, "UrfaGetTrafficDetailed", this::getTrafficDetailed, Registry.ADMIN);
		registry.register(20523, "UrfaGetTrafficDetailed", this::getTrafficDetailed, Registry.ADMIN);
		registry.register(GET_FUNDS_FLOW, "UrfaGetFundsFlowReport", this::getFundsFlow, Registry.ADMIN);
		registry.register(20508, "UrfaGetFundsFlowReport", this::getFundsFlow, Registry.ADMIN);
		registry.register(GET_INVOICES, "UrfaGetInvoicesList", this::getInvoices, Registry.ADMIN);
		registry.register(GET_DOCS, "UrfaGetDocsList", this::getDocs, Registry.ADMIN);
	}

	/**
	 * Results: the count, then per period its static id, id, start, end, type, custom duration,
	 * next period id and length.
	 */
	private void getDiscountPeriods(Call call) throws IOException {
		List<Row> periods = call.getData().rows("discount_period");
		call.putInt(periods.size());
		for (Row p : periods) {
			call.putInt(p.getInt("static_id"));
			call.putInt(p.getInt("id"));
			call.putInt(p.getInt("start"));
			call.putInt(p.getInt("end"));
			call.putInt(p.getInt("type"));
			call.putInt(p.getInt("custom_duration"));
			call.putInt(p.getInt("next_id"));
			call.putInt(p.getInt("end") - p.getInt("start"));
		}
	}

	/**
	 * Arguments: user, account, accounting period (0 for all of each), start, end. Results: the
	 * count, then per lease updated within the time range (and the period) its user id, the user's
	 * login, the address, MAC, relay agent information, the update and the expiry time.
	 */
	private void getLeasesLog(Call call) throws IOException {
		int userId = call.getInt();
		int accountId = call.getInt();
		int apid = call.getInt();
		long start = call.getInt();
		long end = call.getInt();
		Row period = apid == 0 ? null : call.getData().find("discount_period", "id", apid);
		List<Row> leases = new ArrayList<Row>();
		for (Row l : call.getData().rows("dhcp_lease")) {
			long updated = l.getLong("updated");
			if ((userId == 0 || l.getInt("user_id") == userId)
					&& (accountId == 0 || l.getInt("account_id") == accountId)
					&& updated >= start && updated < end
					&& (period == null || updated >= period.getLong("start") && updated < period.getLong("end"))) {
				leases.add(l);
			}
		}
		call.putInt(leases.size());
		for (Row l : leases) {
			Row user = call.getData().find("user", "id", l.get("user_id"));
			call.putInt(l.getInt("user_id"));
			call.putString(user == null ? "" : user.get("login"));
			call.putIpAddress(l.get("ip"));
			call.putString(l.get("mac"));
			call.putString(l.get("relay_agent_info"));
			call.putInt(l.getInt("updated"));
			call.putInt(l.getInt("expired"));
		}
	}

	/**
	 * Results: the count, then per collector its id and name.
	 */
	private void getTrafficCollectors(Call call) throws IOException {
		List<Row> collectors = call.getData().rows("traffic_collector");
		call.putInt(collectors.size());
		for (Row c : collectors) {
			call.putInt(c.getInt("id"));
			call.putString(c.get("name"));
		}
	}

	/**
	 * Arguments: collector, user (0 for all), start, end. Starts a report of the login over the
	 * collector's records of the time range, handed out by the polls. Result: 1, or 0 when a report
	 * of the login was still in process (it is replaced).
	 */
	private void requestTrafficDetailed(Call call) throws IOException {
		int collectorId = call.getInt();
		int userId = call.getInt();
		long start = call.getInt();
		long end = call.getInt();
		List<Row> records = new ArrayList<Row>();
		for (Row t : call.getData().select("traffic_flow", "collector_id", collectorId)) {
			long date = t.getLong("date");
			if ((userId == 0 || t.getInt("user_id") == userId) && date >= start && date < end) {
				records.add(t);
			}
		}
		synchronized (trafficJobs) {
			List<Row> running = trafficJobs.put(call.getLogin(), records);
			call.putInt(running == null ? 1 : 0);
		}
	}

	/**
	 * Arguments: accounting period (not used: the request chose the records), stop. Results: 1
	 * when the report is finished (stopped, or this poll hands out its last records) else 0, the
	 * count, then per record its date, service link, account, traffic class, source and destination
	 * addresses, packets, bytes, source and destination ports, TCP flags, protocol and type of
	 * service.
	 */
	private void getTrafficDetailed(Call call) throws IOException {
		call.getInt();
		int stop = call.getInt();
		List<Row> batch = new ArrayList<Row>();
		boolean finished;
		synchronized (trafficJobs) {
			List<Row> records = trafficJobs.get(call.getLogin());
			if (stop != 0 && records != null) {
				records.clear();
			}
			while (records != null && !records.isEmpty() && batch.size() < TRAFFIC_BATCH) {
				batch.add(records.remove(0));
			}
			finished = records == null || records.isEmpty();
			if (finished) {
				trafficJobs.remove(call.getLogin());
			}
		}
		call.putInt(finished ? 1 : 0);
		call.putInt(batch.size());
		for (Row t : batch) {
			call.putInt(t.getInt("date"));
			call.putInt(t.getInt("slink_id"));
			call.putInt(t.getInt("account_id"));
			call.putInt(t.getInt("tclass"));
			call.putIpAddress(t.get("srcaddr"));
			call.putIpAddress(t.get("dstaddr"));
			call.putLong(t.getLong("packets"));
			call.putLong(t.getLong("bytes"));
			call.putInt(t.getInt("srcport"));
			call.putInt(t.getInt("dstport"));
			call.putInt(t.getInt("tcpflags"));
			call.putInt(t.getInt("proto"));
			call.putInt(t.getInt("tos"));
		}
	}

	/**
	 * Arguments: user (0 for all), start, end. Results: the count, then per transfer of the time
	 * range from or to an account of the user: the accounts from and to, the amount, the date, and
	 * the id, login and full name of the user whose account it came from.
	 */
	private void getFundsFlow(Call call) throws IOException {
		int uid = call.getInt();
		long start = call.getInt();
		long end = call.getInt();
		Data data = call.getData();
		List<Row> transfers = new ArrayList<Row>();
		for (Row f : data.rows("funds_flow")) {
			long date = f.getLong("date");
			if (date >= start && date < end && (uid == 0 || owner(data, f.get("account_id_from")) == uid
					|| owner(data, f.get("account_id_to")) == uid)) {
				transfers.add(f);
			}
		}
		call.putInt(transfers.size());
		for (Row f : transfers) {
			Row user = data.find("user", "id", owner(data, f.get("account_id_from")));
			call.putInt(f.getInt("account_id_from"));
			call.putInt(f.getInt("account_id_to"));
			call.putDouble(f.getDouble("amount"));
			call.putInt(f.getInt("date"));
			call.putInt(user == null ? 0 : user.getInt("id"));
			call.putString(user == null ? "" : user.get("login"));
			call.putString(user == null ? "" : user.get("full_name"));
		}
	}

	/**
	 * Arguments: account (0 for all), start, end, group (not used: users have no groups here).
	 * Results: per account with invoices dated within the time range, its invoices (with the
	 * system currency, the first of table "currency"), each paid when seeded so or when a payment
	 * was made to it (the row of "payment" whose "to_invoice" is the invoice), with its entries
	 * (quantity times price, tax at the account's VAT rate) and their totals.
	 */
	private void getInvoices(Call call) throws IOException {
		int aid = call.getInt();
		long start = call.getInt();
		long end = call.getInt();
		call.getInt();
		Data data = call.getData();
		Map<String, List<Row>> byAccount = new LinkedHashMap<String, List<Row>>();
		for (Row i : data.rows("invoice")) {
			long date = i.getLong("date");
			if (date >= start && date < end && (aid == 0 || i.getInt("account_id") == aid)) {
				List<Row> list = byAccount.get(i.get("account_id"));
				if (list == null) {
					list = new ArrayList<Row>();
					byAccount.put(i.get("account_id"), list);
				}
				list.add(i);
			}
		}
		List<Row> currencies = data.rows("currency");
		Row currency = currencies.isEmpty() ? new Row() : currencies.get(0);
		call.putInt(byAccount.size());
		for (List<Row> invoices : byAccount.values()) {
			call.putInt(invoices.size());
			call.putInt(currency.getInt("id"));
			call.putString(currency.get("name"));
			call.putString(currency.get("payment_rule"));
			for (Row i : invoices) {
				Row account = data.find("account", "id", i.get("account_id"));
				Row user = data.find("user", "id", owner(data, i.get("account_id")));
				Row payment = data.find("payment", "to_invoice", i.get("id"));
				boolean payed = payment != null || i.getInt("is_payed") != 0;
				call.putInt(i.getInt("id"));
				call.putString(i.get("ext_num"));
				call.putInt(i.getInt("date"));
				call.putInt(user == null ? 0 : user.getInt("id"));
				call.putInt(payment == null ? 0 : payment.getInt("id"));
				call.putInt(i.getInt("expire_date"));
				call.putInt(payed ? 1 : 0);
				call.putInt(i.getInt("is_printed"));
				call.putInt(i.getInt("account_id"));
				call.putString(user == null ? "" : user.get("full_name"));
				if (payed) {
					Row p = payment == null ? new Row() : payment;
					call.putInt(p.getInt("id"));
					call.putInt(p.getInt("enter_date"));
					call.putInt(p.getInt("payment_date"));
					call.putString(p.get("ext_number"));
					call.putInt(0);
				}
				List<Row> entries = data.select("invoice_entry", "invoice_id", i.get("id"));
				call.putInt(entries.size());
				double vat = account == null ? 0.0 : account.getDouble("vat_rate") / 100.0;
				double sum = 0.0;
				for (Row e : entries) {
					double entrySum = e.getDouble("quantity") * e.getDouble("price");
					call.putString(e.get("name"));
					call.putInt(i.getInt("id"));
					call.putInt(e.getInt("slink_id"));
					call.putInt(e.getInt("service_type"));
					call.putInt(e.getInt("discount_period_id"));
					call.putInt(i.getInt("date"));
					call.putDouble(e.getDouble("quantity"));
					call.putDouble(e.getDouble("price"));
					call.putDouble(entrySum);
					call.putDouble(entrySum * vat);
					sum += entrySum;
				}
				if (!entries.isEmpty()) {
					call.putDouble(sum);
					call.putDouble(sum * vat);
					call.putDouble(sum + sum * vat);
				}
			}
		}
	}

	/**
	 * Arguments: document type, base (the invoice). Results: the count, then per document of that
	 * type made from the base its id, template, base, generation date and whether it is signed.
	 */
	private void getDocs(Call call) throws IOException {
		int docType = call.getInt();
		int baseId = call.getInt();
		List<Row> docs = new ArrayList<Row>();
		for (Row d : call.getData().select("document", "base_id", baseId)) {
			if (d.getInt("doc_type") == docType) {
				docs.add(d);
			}
		}
		call.putInt(docs.size());
		for (Row d : docs) {
			call.putInt(d.getInt("id"));
			call.putInt(d.getInt("template_id"));
			call.putInt(d.getInt("base_id"));
			call.putInt(d.getInt("gen_date"));
			call.putInt(d.getInt("is_signed"));
		}
	}

	/**
	 * @return the id of the user owning the account, 0 if there is none
	 */
	private static int owner(Data data, String accountId) {
		Row account = data.find("account", "id", accountId);
		return account == null ? 0 : account.getInt("user_id");
	}
}
