/*
 * Part of the stand-in for the billing core: the core cannot be had here.
 */
package stubs.core;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The functions the tray client's accounts and tariffs tabs (part 003) call on one of the user's
 * accounts (table "account"): the Internet switch, promised payments (terms in the one row of
 * "promised_terms", payments taken in "promised_payment"), voluntary blocking (terms in the one
 * row of "block_terms"; a blocking is a row of "block", as the blocks report reads them, with
 * active=1 while it holds the account), transfers between the user's accounts ("funds_flow", as
 * the transfers report reads them) and tariffs ("tariff", the account's links in "tariff_link",
 * past links in "tariff_history"). Durations and intervals are in days, dates in Unix seconds. A
 * call on an account of another user is refused through its result (1), or does nothing where the
 * function has no result.
 */
public class TrayAccountFunctions implements HandlerGroup {

	/** UrfaUser5ChangeIntStatusForAccount. */
	public static final int CHANGE_INT_STATUS_FOR_ACCOUNT = -16457;
	/** UrfaUser5GetPromisedPayment. */
	public static final int GET_PROMISED_PAYMENT = -86065;
	/** UrfaUser5SetPromisedPayment. */
	public static final int SET_PROMISED_PAYMENT = -86053;
	/** UrfaUser5GetVoluntaryBlocking. */
	public static final int GET_VOLUNTARY_BLOCKING = -86036;
	/** UrfaUser5SetVoluntaryBlocking. */
	public static final int SET_VOLUNTARY_BLOCKING = -86037;
	/** UrfaUser5DeleteVoluntaryBlocking. */
	public static final int DELETE_VOLUNTARY_BLOCKING = -86038;
	/** UrfaUser5SetFundsFlow. */
	public static final int SET_FUNDS_FLOW = -86023;
	/** UrfaUser5GetTlink. */
	public static final int GET_TLINK = -86020;
	/** UrfaUser5GetNextTp. */
	public static final int GET_NEXT_TP = -86021;
	/** UrfaUser5SetNextTp. */
	public static final int SET_NEXT_TP = -86022;
	/** UrfaUser5GetTariffHistory. */
	public static final int GET_TARIFF_HISTORY = -86054;

	private static final int DAY = 24 * 60 * 60;

	@Override
	public void register(Registry registry) {
		registry.register(CHANGE_INT_STATUS_FOR_ACCOUNT, "UrfaUser5ChangeIntStatusForAccount", this::changeIntStatus, Registry.USER);
		registry.register(GET_PROMISED_PAYMENT, "UrfaUser5GetPromisedPayment", this::getPromisedPayment, Registry.USER);
		registry.register(SET_PROMISED_PAYMENT, "UrfaUser5SetPromisedPayment", this::setPromisedPayment, Registry.USER);
		registry.register(GET_VOLUNTARY_BLOCKING, "UrfaUser5GetVoluntaryBlocking", this::getVoluntaryBlocking, Registry.USER);
		registry.register(SET_VOLUNTARY_BLOCKING, "UrfaUser5SetVoluntaryBlocking", this::setVoluntaryBlocking, Registry.USER);
		registry.register(DELETE_VOLUNTARY_BLOCKING, "UrfaUser5DeleteVoluntaryBlocking", this::deleteVoluntaryBlocking, Registry.USER);
		registry.register(SET_FUNDS_FLOW, "UrfaUser5SetFundsFlow", this::setFundsFlow, Registry.USER);
		registry.register(GET_TLINK, "UrfaUser5GetTlink", this::getTlink, Registry.USER);
		registry.register(GET_NEXT_TP, "UrfaUser5GetNextTp", this::getNextTp, Registry.USER);
		registry.register(SET_NEXT_TP, "UrfaUser5SetNextTp", this::setNextTp, Registry.USER);
		registry.register(GET_TARIFF_HISTORY, "UrfaUser5GetTariffHistory", this::getTariffHistory, Registry.USER);
	}

	/**
	 * @return the account with this id if it belongs to the caller, else null
	 */
	private static Row account(Call call, int id) {
		Row account = call.getData().find("account", "id", id);
		return account != null && account.getInt("user_id") == call.getUserId() ? account : null;
	}

	private static int now() {
		return (int) (System.currentTimeMillis() / 1000L);
	}

	private static Row terms(Call call, String table) {
		Row terms = call.getData().find(table, "id", 1);
		return terms != null ? terms : new Row();
	}

	/**
	 * @return whether the balance meets the minimum and free balance the terms set
	 */
	private static boolean balanceFits(Row terms, double balance) {
		return (terms.getInt("use_min_balance") == 0 || balance >= terms.getDouble("min_balance"))
				&& (terms.getInt("use_free_balance") == 0 || balance <= terms.getDouble("free_balance"));
	}

	/**
	 * Arguments: account id, 1 on or 0 off.
	 */
	private void changeIntStatus(Call call) throws IOException {
		Row account = account(call, call.getInt());
		int status = call.getInt() == 0 ? 0 : 1;
		if (account != null) {
			account.set("int_status", status);
		}
	}

	/**
	 * @return the date of the account's last promised payment, 0 if none
	 */
	private static int lastPromised(Call call, int accountId) {
		int last = 0;
		for (Row p : call.getData().select("promised_payment", "account_id", accountId)) {
			last = Math.max(last, p.getInt("date"));
		}
		return last;
	}

	/**
	 * @return -1 when a payment was taken within the interval of the terms (none left), 1 when
	 *         the terms restrict the balance, else 0
	 */
	private static int promisedRes(Row terms, int last) {
		if (last != 0 && now() - last < terms.getInt("interval_duration") * DAY) {
			return -1;
		}
		return terms.getInt("use_min_balance") != 0 || terms.getInt("use_free_balance") != 0 ? 1 : 0;
	}

	/**
	 * Argument: account id. Results: Res, then (unless -1) the terms and the balance.
	 */
	private void getPromisedPayment(Call call) throws IOException {
		Row account = account(call, call.getInt());
		if (account == null) {
			call.putInt(-1);
			return;
		}
		Row terms = terms(call, "promised_terms");
		int last = lastPromised(call, account.getInt("id"));
		int res = promisedRes(terms, last);
		call.putInt(res);
		if (res == -1) {
			return;
		}
		call.putInt(last);
		call.putDouble(terms.getDouble("amount"));
		call.putInt(terms.getInt("duration"));
		call.putInt(terms.getInt("interval_duration"));
		call.putDouble(terms.getDouble("cost"));
		call.putDouble(terms.getDouble("min_balance"));
		call.putInt(terms.getInt("use_min_balance"));
		call.putDouble(terms.getDouble("free_balance"));
		call.putInt(terms.getInt("use_free_balance"));
		call.putDouble(account.getDouble("balance"));
		call.putInt(terms.getInt("flags"));
	}

	/**
	 * Arguments: account id, amount. Raises the balance by the amount less the cost and
	 * remembers the payment. Result 0, or 1 when the account is not the caller's, none is left,
	 * the amount lies outside (0, terms amount] or the balance does not fit the terms.
	 */
	private void setPromisedPayment(Call call) throws IOException {
		Row account = account(call, call.getInt());
		double value = call.getDouble();
		Data data = call.getData();
		synchronized (data) {
			Row terms = terms(call, "promised_terms");
			if (account == null || promisedRes(terms, lastPromised(call, account.getInt("id"))) == -1
					|| value <= 0 || value > terms.getDouble("amount")
					|| !balanceFits(terms, account.getDouble("balance"))) {
				call.putInt(1);
				return;
			}
			account.set("balance", account.getDouble("balance") + value - terms.getDouble("cost"));
			data.insert("promised_payment", new Row().set("account_id", account.get("id")).set("amount", value)
					.set("date", now()).set("expire_date", now() + terms.getInt("duration") * DAY));
		}
		call.putInt(0);
	}

	/**
	 * @return the account's voluntary blocking that holds it (a row of "block" with active=1); one
	 *         whose end has passed is closed and the account unblocked, giving null
	 */
	private static Row blocking(Call call, Row account) {
		for (Row block : call.getData().select("block", "account_id", account.get("id"))) {
			if (block.getInt("active") == 1) {
				if (block.getLong("expire_date") > now()) {
					return block;
				}
				block.set("active", 0);
				account.set("block", 0);
			}
		}
		return null;
	}

	/**
	 * @return whether a blocking may be set on the account now
	 */
	private static boolean canBlock(Row terms, Row account) {
		int last = account.getInt("last_block_start");
		return account.getInt("block") == 0 && balanceFits(terms, account.getDouble("balance"))
				&& account.getDouble("balance") >= terms.getDouble("cost")
				&& (last == 0 || now() - last >= terms.getInt("interval_duration") * DAY);
	}

	/**
	 * Argument: account id. Results: Res 1 and the blocking when the account is blocked, else Res
	 * 0 and the terms for setting one.
	 */
	private void getVoluntaryBlocking(Call call) throws IOException {
		Row account = account(call, call.getInt());
		if (account == null) {
			call.putInt(-1);
			return;
		}
		Row terms = terms(call, "block_terms");
		synchronized (call.getData()) {
			Row block = blocking(call, account);
			if (block != null) {
				call.putInt(1);
				call.putInt(block.getInt("start_date"));
				call.putInt(block.getInt("expire_date"));
				call.putInt(terms.getInt("self_unlock"));
				return;
			}
			call.putInt(0);
			call.putInt(canBlock(terms, account) ? 1 : 0);
			call.putInt(account.getInt("last_block_start"));
		}
		call.putInt(terms.getInt("min_duration"));
		call.putInt(terms.getInt("max_duration"));
		call.putInt(terms.getInt("interval_duration"));
		call.putInt(terms.getInt("block_type"));
		call.putDouble(terms.getDouble("min_balance"));
		call.putInt(terms.getInt("use_min_balance"));
		call.putDouble(terms.getDouble("free_balance"));
		call.putInt(terms.getInt("use_free_balance"));
		call.putInt(terms.getInt("self_unlock"));
		call.putDouble(terms.getDouble("cost"));
		call.putDouble(account.getDouble("balance"));
	}

	/**
	 * Arguments: account id, start, end. Blocks the account with the terms' block type and takes
	 * the cost. Result 0, or 1 when not allowed or the length lies outside the terms' limits.
	 */
	private void setVoluntaryBlocking(Call call) throws IOException {
		Row account = account(call, call.getInt());
		int start = call.getInt();
		int end = call.getInt();
		Data data = call.getData();
		synchronized (data) {
			Row terms = terms(call, "block_terms");
			int days = (end - start) / DAY;
			if (account == null || blocking(call, account) != null || !canBlock(terms, account) || end <= start
					|| end <= now() || days < terms.getInt("min_duration")
					|| (terms.getInt("max_duration") > 0 && days > terms.getInt("max_duration"))) {
				call.putInt(1);
				return;
			}
			data.insert("block", new Row().set("account_id", account.get("id")).set("start_date", start).set("expire_date", end)
					.set("block_type", 0).set("what_blocked", 2).set("comment", "Voluntary blocking").set("active", 1));
			account.set("block", terms.getInt("block_type"));
			account.set("last_block_start", start);
			account.set("balance", account.getDouble("balance") - terms.getDouble("cost"));
		}
		call.putInt(0);
	}

	/**
	 * Argument: account id. Ends the blocking now and unblocks the account. Result 0, or 1 when
	 * there is none or the terms do not let the user unblock.
	 */
	private void deleteVoluntaryBlocking(Call call) throws IOException {
		Row account = account(call, call.getInt());
		Data data = call.getData();
		synchronized (data) {
			Row block = account == null ? null : blocking(call, account);
			if (block == null || terms(call, "block_terms").getInt("self_unlock") != 1) {
				call.putInt(1);
				return;
			}
			block.set("expire_date", now()).set("active", 0);
			account.set("block", 0);
		}
		call.putInt(0);
	}

	/**
	 * Arguments: source account, target account, amount. Moves the amount between two accounts
	 * of the caller. Result 0, or 1 when an account is not the caller's, they are the same, or
	 * the amount is not above 0 and within the source's balance.
	 */
	private void setFundsFlow(Call call) throws IOException {
		Row from = account(call, call.getInt());
		Row to = account(call, call.getInt());
		double amount = call.getDouble();
		Data data = call.getData();
		synchronized (data) {
			if (from == null || to == null || from == to || amount <= 0 || amount > from.getDouble("balance")) {
				call.putInt(1);
				return;
			}
			from.set("balance", from.getDouble("balance") - amount);
			to.set("balance", to.getDouble("balance") + amount);
			data.insert("funds_flow", new Row().set("account_id_from", from.get("id")).set("account_id_to", to.get("id"))
					.set("amount", amount).set("date", now()));
		}
		call.putInt(0);
	}

	private static Row tariff(Call call, String id) {
		Row tariff = call.getData().find("tariff", "id", id);
		return tariff != null ? tariff : new Row();
	}

	/**
	 * Argument: account id. Results: count, then each tariff link of the account.
	 */
	private void getTlink(Call call) throws IOException {
		Row account = account(call, call.getInt());
		List<Row> links = account == null ? new ArrayList<Row>() : call.getData().select("tariff_link", "account_id", account.get("id"));
		call.putInt(links.size());
		for (Row link : links) {
			Row current = tariff(call, link.get("tariff_id"));
			Row next = tariff(call, link.get("next_tariff_id"));
			call.putInt(link.getInt("id"));
			call.putInt(current.getInt("id"));
			call.putString(current.get("name"));
			call.putString(current.get("comment"));
			call.putInt(next.getInt("id"));
			call.putString(next.get("name"));
			call.putString(next.get("comment"));
			call.putInt(link.getInt("discount_period_id"));
			call.putInt(link.getInt("period_start"));
			call.putInt(link.getInt("period_end"));
		}
	}

	/**
	 * @return whether the account may take this tariff as the next one of the link
	 */
	private static boolean canSet(Row tariff, Row account) {
		return balanceFits(tariff, account.getDouble("balance")) && account.getDouble("balance") >= tariff.getDouble("cost");
	}

	/**
	 * Arguments: account id, tariff link id. Results: count, then every tariff with whether it
	 * can be set (the balance meets its terms and its cost), then the balance.
	 */
	private void getNextTp(Call call) throws IOException {
		Row account = account(call, call.getInt());
		call.getInt();
		List<Row> tariffs = account == null ? new ArrayList<Row>() : call.getData().rows("tariff");
		call.putInt(tariffs.size());
		for (Row tariff : tariffs) {
			call.putInt(tariff.getInt("id"));
			call.putString(tariff.get("name"));
			call.putString(tariff.get("comment"));
			call.putDouble(tariff.getDouble("min_balance"));
			call.putInt(tariff.getInt("use_min_balance"));
			call.putDouble(tariff.getDouble("free_balance"));
			call.putInt(tariff.getInt("use_free_balance"));
			call.putDouble(tariff.getDouble("cost"));
			call.putInt(canSet(tariff, account) ? 1 : 0);
		}
		call.putDouble(account == null ? 0.0 : account.getDouble("balance"));
	}

	/**
	 * Arguments: account id, tariff link id, next tariff id. Sets the link's next tariff and
	 * takes the tariff's cost. Result 0, or 1 when the link is not the account's or the tariff
	 * cannot be set.
	 */
	private void setNextTp(Call call) throws IOException {
		Row account = account(call, call.getInt());
		int linkId = call.getInt();
		int next = call.getInt();
		Data data = call.getData();
		synchronized (data) {
			Row link = data.find("tariff_link", "id", linkId);
			Row tariff = data.find("tariff", "id", next);
			if (account == null || link == null || !link.get("account_id").equals(account.get("id"))
					|| tariff == null || !canSet(tariff, account)) {
				call.putInt(1);
				return;
			}
			link.set("next_tariff_id", next);
			account.set("balance", account.getDouble("balance") - tariff.getDouble("cost"));
		}
		call.putInt(0);
	}

	/**
	 * Argument: account id. Results: count, then each past tariff of the account (id, linked,
	 * unlinked, name).
	 */
	private void getTariffHistory(Call call) throws IOException {
		Row account = account(call, call.getInt());
		List<Row> history = account == null ? new ArrayList<Row>() : call.getData().select("tariff_history", "account_id", account.get("id"));
		call.putInt(history.size());
		for (Row h : history) {
			call.putInt(h.getInt("tariff_id"));
			call.putInt(h.getInt("link_date"));
			call.putInt(h.getInt("unlink_date"));
			call.putString(tariff(call, h.get("tariff_id")).get("name"));
		}
	}
}
