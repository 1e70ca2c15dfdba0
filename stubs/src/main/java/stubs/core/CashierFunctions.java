/*
 * Part of the stand-in for the billing core: the core cannot be had here.
 */
package stubs.core;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The functions the cashier's control centre (plugins 015-021) calls: the customer search
 * (table "user"), a user's accounts and an account's data (table "account"), the currencies
 * (table "currency": symbol, name, rate to the system currency, commission), the payment
 * methods (table "payment_method") and the payments (table "payment"). A payment stored here
 * holds account_id, user_id, amount (in its currency), amount_sys (amount times the currency's
 * rate, added to the account's balance), currency_id, method_id, operator_id (the system user
 * who took it), payment_date, enter_date and expire_date (Unix seconds), admin_comment,
 * comment, ext_number, to_invoice.
 */
public class CashierFunctions implements HandlerGroup {

	/** UrfaSearchUsersConstrained. */
	public static final int SEARCH_USERS = 0x1202;
	/** UrfaGetUserAccounts. */
	public static final int GET_USER_ACCOUNTS = 0x2033;
	/** UrfaGetAccountInfo. */
	public static final int GET_ACCOUNT_INFO = 0x2030;
	/** UrfaGetCurrencyList. */
	public static final int GET_CURRENCY_LIST = 0x2910;
	/** UrfaGetPaymentMethods. */
	public static final int GET_PAYMENT_METHODS = 0x3100;
	/** UrfaAddPaymentForAccount. */
	public static final int ADD_PAYMENT = 0x3110;
	/** UrfaGetMyPaymentReport. */
	public static final int MY_PAYMENT_REPORT = 0x3008;

	@Override
	public void register(Registry registry) {
		registry.register(SEARCH_USERS, "UrfaSearchUsersConstrained", this::searchUsers, Registry.CASHIER);
		registry.register(GET_USER_ACCOUNTS, "UrfaGetUserAccounts", this::getUserAccounts, Registry.CASHIER,
				Registry.ADMIN);
		registry.register(GET_ACCOUNT_INFO, "UrfaGetAccountInfo", this::getAccountInfo, Registry.CASHIER);
		registry.register(GET_CURRENCY_LIST, "UrfaGetCurrencyList", this::getCurrencyList, Registry.CASHIER);
		registry.register(GET_PAYMENT_METHODS, "UrfaGetPaymentMethods", this::getPaymentMethods, Registry.CASHIER);
		registry.register(ADD_PAYMENT, "UrfaAddPaymentForAccount", this::addPayment, Registry.CASHIER);
		registry.register(MY_PAYMENT_REPORT, "UrfaGetMyPaymentReport", this::myPaymentReport, Registry.CASHIER);
	}

	/**
	 * Arguments: login, e-mail, full name; each one not empty must be contained in the user's
	 * field, ignoring case. Results: error code 0, the number found, then the count and id,
	 * login, e-mail and full name of each user.
	 */
	private void searchUsers(Call call) throws IOException {
		String login = call.getString();
		String email = call.getString();
		String fullName = call.getString();
		List<Row> found = new ArrayList<Row>();
		for (Row user : call.getData().rows("user")) {
			if (contains(user.get("login"), login) && contains(user.get("email"), email)
					&& contains(user.get("full_name"), fullName)) {
				found.add(user);
			}
		}
		call.putInt(0);
		call.putInt(found.size());
		call.putInt(found.size());
		for (Row user : found) {
			call.putInt(user.getInt("id"));
			call.putString(user.get("login"));
			call.putString(user.get("email"));
			call.putString(user.get("full_name"));
		}
	}

	private static boolean contains(String value, String part) {
		return part == null || part.isEmpty()
				|| (value != null && value.toLowerCase(Locale.ROOT).contains(part.toLowerCase(Locale.ROOT)));
	}

	/**
	 * Argument: a user id. Results: the count, then id and name of each of the user's accounts.
	 */
	private void getUserAccounts(Call call) throws IOException {
		List<Row> accounts = call.getData().select("account", "user_id", call.getInt());
		call.putInt(accounts.size());
		for (Row account : accounts) {
			call.putInt(account.getInt("id"));
			call.putString(account.get("name"));
		}
	}

	/**
	 * Argument: an account id. Results in the order of UrfaGetAccountInfo, zeros for an unknown
	 * account; the VAT rate is held in percent and sent as a fraction.
	 */
	private void getAccountInfo(Call call) throws IOException {
		Row account = call.getData().find("account", "id", call.getInt());
		if (account == null) {
			account = new Row();
		}
		synchronized (call.getData()) {
			call.putInt(account.getInt("discount_period_id"));
			call.putInt(account.getInt("block"));
			call.putInt(account.getInt("dealer_id"));
			call.putInt(account.getInt("is_dealer"));
			call.putDouble(account.getDouble("vat_rate") / 100.0);
			call.putDouble(account.getDouble("sale_tax_rate") / 100.0);
			call.putDouble(account.getDouble("commission_coef"));
			call.putDouble(account.getDouble("default_commission"));
			call.putDouble(account.getDouble("credit"));
			call.putDouble(account.getDouble("balance"));
			call.putInt(account.getInt("int_status"));
			call.putInt(account.getInt("is_recalculate"));
			call.putInt(account.getInt("is_prepay"));
			call.putInt(account.getInt("unlimited"));
		}
	}

	/**
	 * Results: the count, then id, symbol, name, commission and rate of each currency.
	 */
	private void getCurrencyList(Call call) {
		List<Row> currencies = call.getData().rows("currency");
		call.putInt(currencies.size());
		for (Row currency : currencies) {
			call.putInt(currency.getInt("id"));
			call.putString(currency.get("symbol"));
			call.putString(currency.get("name"));
			call.putDouble(currency.getDouble("commission"));
			call.putDouble(currency.getDouble("rate"));
		}
	}

	/**
	 * Results: the count, then id and name of each payment method.
	 */
	private void getPaymentMethods(Call call) {
		List<Row> methods = call.getData().rows("payment_method");
		call.putInt(methods.size());
		for (Row method : methods) {
			call.putInt(method.getInt("id"));
			call.putString(method.get("name"));
		}
	}

	/**
	 * Arguments in the order of UrfaAddPaymentForAccount. Stores the payment, raises the
	 * account's balance by the amount times the currency's rate and, when asked, turns the
	 * account's Internet on. Result: the new payment's id, or 0 when the account or the currency
	 * is unknown (nothing is stored then).
	 */
	private void addPayment(Call call) throws IOException {
		int accountId = call.getInt();
		call.getInt(); // the user id: the account's owner is taken from the account
		double amount = call.getDouble();
		int currencyId = call.getInt();
		Date paymentDate = call.getDate();
		Date expireDate = call.getDate();
		int methodId = call.getInt();
		String adminComment = call.getString();
		String comment = call.getString();
		String extNumber = call.getString();
		int toInvoice = call.getInt();
		int intStatus = call.getInt();
		Data data = call.getData();
		synchronized (data) {
			Row account = data.find("account", "id", accountId);
			Row currency = data.find("currency", "id", currencyId);
			if (account == null || currency == null) {
				call.putInt(0);
				return;
			}
			double amountSys = amount * currency.getDouble("rate");
			Row payment = new Row().set("account_id", accountId).set("user_id", account.get("user_id"))
					.set("amount", amount).set("amount_sys", amountSys).set("currency_id", currencyId)
					.set("method_id", methodId).set("operator_id", call.getUserId())
					.set("payment_date", paymentDate.getTime() / 1000L)
					.set("enter_date", System.currentTimeMillis() / 1000L)
					.set("expire_date", expireDate.getTime() / 1000L).set("admin_comment", adminComment)
					.set("comment", comment).set("ext_number", extNumber).set("to_invoice", toInvoice);
			data.insert("payment", payment);
			account.set("balance", account.getDouble("balance") + amountSys);
			if (intStatus == 1) {
				account.set("int_status", 1);
			}
			call.putInt(payment.getInt("id"));
		}
	}

	/**
	 * Arguments: user, account, group and billing cycle (0 = any; group and cycle are not kept
	 * here), then the period's begin and end (0 = open). Results: the payments the calling
	 * system user took in the period, grouped by account: the count of accounts, then for each
	 * the count of its payments and their id, account, login, payment date, enter date, amount
	 * in the system currency, amount, currency, method, operator, comment for administrators
	 * and external number.
	 */
	private void myPaymentReport(Call call) throws IOException {
		int userId = call.getInt();
		int accountId = call.getInt();
		call.getInt();
		call.getInt();
		long begin = call.getDate().getTime() / 1000L;
		long end = call.getDate().getTime() / 1000L;
		Data data = call.getData();
		Map<String, List<Row>> byAccount = new LinkedHashMap<String, List<Row>>();
		for (Row payment : TrayReportFunctions.inPeriod(data.select("payment", "operator_id", call.getUserId()),
				"payment_date", begin, end)) {
			if ((userId == 0 || payment.getInt("user_id") == userId)
					&& (accountId == 0 || payment.getInt("account_id") == accountId)) {
				List<Row> list = byAccount.get(payment.get("account_id"));
				if (list == null) {
					list = new ArrayList<Row>();
					byAccount.put(payment.get("account_id"), list);
				}
				list.add(payment);
			}
		}
		call.putInt(byAccount.size());
		for (List<Row> payments : byAccount.values()) {
			call.putInt(payments.size());
			for (Row payment : payments) {
				Row user = data.find("user", "id", payment.get("user_id"));
				call.putInt(payment.getInt("id"));
				call.putInt(payment.getInt("account_id"));
				call.putString(user == null ? "" : user.get("login"));
				call.putDate(new Date(payment.getLong("payment_date") * 1000L));
				call.putDate(new Date(payment.getLong("enter_date") * 1000L));
				call.putDouble(payment.getDouble("amount_sys"));
				call.putDouble(payment.getDouble("amount"));
				call.putInt(payment.getInt("currency_id"));
				call.putInt(payment.getInt("method_id"));
				call.putInt(payment.getInt("operator_id"));
				call.putString(payment.get("admin_comment"));
				call.putString(payment.get("ext_number"));
			}
		}
	}
}
