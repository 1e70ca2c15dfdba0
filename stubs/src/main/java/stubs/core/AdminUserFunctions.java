/*
 * Part of the stand-in for the billing core: the core cannot be had here.
 */
package stubs.core;

import java.io.IOException;
import java.util.Date;
import java.util.List;

/**
 * The administrator's functions on users and their accounts (the admin tools' users tab, user
 * window and account dialog): the users list, reading, creating and saving an account, its external
 * id, the registry's default VAT, the core's time, the payment an account requires and its IPTV
 * access card. The accounts of a user are listed by {@link CashierFunctions}. Accounts are rows of
 * table "account" (block bits in "block", rates in percent, sent as fractions as the client shows
 * them times 100); registry entries are rows of table "registry" (group_id, object_id,
 * description, value).
 */
public class AdminUserFunctions implements HandlerGroup {

	/** UrfaGetUsersList. */
	public static final int GET_USERS_LIST = 8193;
	/** UrfaGetAccount. */
	public static final int GET_ACCOUNT = 0x7E20;
	/** UrfaIsAccountExternalIdUsed. */
	public static final int IS_EXTERNAL_ID_USED = 0x7E21;
	/** UrfaGetRegistryForm. */
	public static final int GET_REGISTRY_FORM = 0x7E22;
	/** UrfaGetRequirementPayment. */
	public static final int GET_REQUIREMENT_PAYMENT = 0x7E23;
	/** UrfaCreateAccessCard. */
	public static final int CREATE_ACCESS_CARD = 0x7E25;
	/** UrfaGetAccessCardStatus. */
	public static final int GET_ACCESS_CARD_STATUS = 0x7E26;
	/** UrfaGetCoreTime (the account dialog's block period starts at the core's time). */
	public static final int GET_CORE_TIME = 69906;
	/** UrfaAddAccount (part 001). */
	public static final int ADD_ACCOUNT = 86282;
	/** UrfaSaveAccount (part 001). */
	public static final int SAVE_ACCOUNT = 86283;
	/**
	 * The ids the account dialog asks permission for before it lets the external id be set (8248,
	 * saved with the account), reads it (8249), looks it up (8250) and reads the access card
	 * (17674): the same functions under the ids it names.
	 */
	static final int SET_EXTERNAL_ID = 8248, READ_EXTERNAL_ID = 8249, FIND_EXTERNAL_ID = 8250,
			ACCESS_CARD_STATUS = 17674;

	/** Block bit: the block is kept as it is (Resolve.not_change). */
	static final int NOT_CHANGE = 0x2000;
	/** Milliseconds the core takes to make a requested access card. */
	static final long CARD_DELAY = 700;
	/** The first access card number. */
	static final int FIRST_CARD = 100001;

	@Override
	public void register(Registry registry) {
		registry.register(GET_USERS_LIST, "UrfaGetUsersList", this::getUsersList, Registry.ADMIN);
		registry.register(GET_ACCOUNT, "UrfaGetAccount", this::getAccount, Registry.ADMIN);
		registry.register(READ_EXTERNAL_ID, "UrfaGetAccount", this::getAccount, Registry.ADMIN);
		registry.register(IS_EXTERNAL_ID_USED, "UrfaIsAccountExternalIdUsed",
				this::isExternalIdUsed, Registry.ADMIN);
		registry.register(FIND_EXTERNAL_ID, "UrfaIsAccountExternalIdUsed", this::isExternalIdUsed,
				Registry.ADMIN);
		registry.register(GET_ACCESS_CARD_STATUS, "UrfaGetAccessCardStatus",
				this::getAccessCardStatus, Registry.ADMIN);
		registry.register(ACCESS_CARD_STATUS, "UrfaGetAccessCardStatus", this::getAccessCardStatus,
				Registry.ADMIN);
		registry.register(GET_REGISTRY_FORM, "UrfaGetRegistryForm", this::getRegistryForm,
				Registry.ADMIN);
		registry.register(GET_REQUIREMENT_PAYMENT, "UrfaGetRequirementPayment",
				this::getRequirementPayment, Registry.ADMIN);
		registry.register(CREATE_ACCESS_CARD, "UrfaCreateAccessCard", this::createAccessCard,
				Registry.ADMIN);
		registry.register(GET_CORE_TIME, "UrfaGetCoreTime", this::getCoreTime, Registry.ADMIN);
		registry.register(ADD_ACCOUNT, "UrfaAddAccount", this::addAccount, Registry.ADMIN);
		registry.register(SAVE_ACCOUNT, "UrfaSaveAccount", this::saveAccount, Registry.ADMIN);
		registry.register(SET_EXTERNAL_ID, "UrfaSaveAccount", this::saveAccount, Registry.ADMIN);
	}

	/**
	 * Arguments: the first and last user id, 1 for card users only (0 for the others). Results:
	 * count, then per user id, login, basic account, full name, block of the basic account, its
	 * balance, its IP groups (none) and its Internet state.
	 */
	private void getUsersList(Call call) throws IOException {
		int from = call.getInt();
		int to = call.getInt();
		int cardUser = call.getInt();
		Data data = call.getData();
		List<Row> users = data.rows("user");
		users.removeIf(u -> u.getInt("id") < from || u.getInt("id") > to
				|| u.getInt("card_user") != cardUser);
		call.putInt(users.size());
		for (Row user : users) {
			Row account = data.find("account", "id", user.getInt("basic_account"));
			if (account == null) {
				account = new Row();
			}
			call.putInt(user.getInt("id"));
			call.putString(user.get("login"));
			call.putInt(user.getInt("basic_account"));
			call.putString(user.get("full_name"));
			call.putInt(account.getInt("block"));
			call.putDouble(account.getDouble("balance"));
			call.putInt(0);
			call.putInt(account.getInt("int_status"));
		}
	}

	/**
	 * Argument: an account id. Results: its id (0 when there is none), block, balance, credit,
	 * VAT and sales tax rates, Internet state, unlimited mode, automatic Internet enable, external
	 * id.
	 */
	private void getAccount(Call call) throws IOException {
		Row account = call.getData().find("account", "id", call.getInt());
		if (account == null) {
			account = new Row();
		}
		call.putInt(account.getInt("id"));
		call.putInt(account.getInt("block"));
		call.putDouble(account.getDouble("balance"));
		call.putDouble(account.getDouble("credit"));
		call.putDouble(account.getDouble("vat_rate") / 100.0);
		call.putDouble(account.getDouble("sale_tax_rate") / 100.0);
		call.putInt(account.getInt("int_status"));
		call.putInt(account.getInt("unlimited"));
		call.putInt(account.getInt("auto_enable_inet"));
		call.putString(account.get("external_id"));
	}

	/**
	 * Result: the core's time.
	 */
	private void getCoreTime(Call call) {
		call.putDate(new Date());
	}

	/**
	 * Arguments: user id, basic flag, block, balance, credit, VAT and sales tax rates, Internet
	 * state, unlimited mode, automatic Internet enable, external id. Result: the new account's id,
	 * 0 when the user is unknown.
	 */
	private void addAccount(Call call) throws IOException {
		int uid = call.getInt();
		int basic = call.getInt();
		Row account = new Row().set("user_id", uid).set("block", call.getInt())
				.set("balance", call.getDouble()).set("credit", call.getDouble())
				.set("vat_rate", percent(call.getDouble()))
				.set("sale_tax_rate", percent(call.getDouble())).set("int_status", call.getInt())
				.set("unlimited", call.getInt()).set("auto_enable_inet", call.getInt())
				.set("external_id", call.getString());
		Data data = call.getData();
		synchronized (data) {
			Row user = data.find("user", "id", uid);
			if (user == null) {
				call.putInt(0);
				return;
			}
			data.insert("account", account);
			account.set("name", account.get("id"));
			if (basic != 0) {
				user.set("basic_account", account.get("id"));
			}
		}
		call.putInt(account.getInt("id"));
	}

	/**
	 * Arguments: account id, credit, block, the block's start and end (only for a block other
	 * than 0), VAT and sales tax rates, Internet state, unlimited mode, automatic Internet enable,
	 * external id. A block with the "not change" bit keeps the account's block and period.
	 */
	private void saveAccount(Call call) throws IOException {
		int aid = call.getInt();
		double credit = call.getDouble();
		int block = call.getInt();
		int start = block != 0 ? call.getInt() : 0;
		int end = block != 0 ? call.getInt() : 0;
		double vat = call.getDouble();
		double saleTax = call.getDouble();
		int intStatus = call.getInt();
		int unlimited = call.getInt();
		int autoEnable = call.getInt();
		String externalId = call.getString();
		Row account = call.getData().find("account", "id", aid);
		if (account == null) {
			return;
		}
		if ((block & NOT_CHANGE) == 0) {
			account.set("block", block).set("block_start", block != 0 ? start : null)
					.set("block_end", block != 0 ? end : null);
		}
		account.set("credit", credit).set("vat_rate", percent(vat))
				.set("sale_tax_rate", percent(saleTax)).set("int_status", intStatus)
				.set("unlimited", unlimited).set("auto_enable_inet", autoEnable)
				.set("external_id", externalId);
	}

	/**
	 * Argument: an external id. Result: the account holding it, 0 when none does (or it is empty).
	 */
	private void isExternalIdUsed(Call call) throws IOException {
		String externalId = call.getString();
		Row account = externalId.isEmpty() ? null
				: call.getData().find("account", "external_id", externalId);
		call.putInt(account == null ? 0 : account.getInt("id"));
	}

	/**
	 * Arguments: a registry group and object. Results: count, then per entry its description and
	 * its values (one).
	 */
	private void getRegistryForm(Call call) throws IOException {
		int group = call.getInt();
		int object = call.getInt();
		List<Row> entries = call.getData().select("registry", "group_id", group);
		entries.removeIf(r -> r.getInt("object_id") != object);
		call.putInt(entries.size());
		for (Row entry : entries) {
			call.putString(entry.get("description"));
			call.putInt(1);
			call.putString(entry.get("value"));
		}
	}

	/**
	 * Argument: an account id. Result: what must be paid to bring the balance back within the
	 * credit, 0 when it is.
	 */
	private void getRequirementPayment(Call call) throws IOException {
		Row account = call.getData().find("account", "id", call.getInt());
		double left = account == null ? 0 : account.getDouble("balance") + account.getDouble("credit");
		call.putDouble(left < 0 ? Math.round(-left * 100) / 100.0 : 0.0);
	}

	/**
	 * Argument: an account id. Result: 1 when a card is being made, 0 when the account is unknown
	 * or already has a card (or one on the way). The card is ready {@link #CARD_DELAY} ms later.
	 */
	private void createAccessCard(Call call) throws IOException {
		Data data = call.getData();
		synchronized (data) {
			Row account = data.find("account", "id", call.getInt());
			boolean made = account != null && account.get("access_card") == null;
			if (made) {
				account.set("access_card", -1).set("access_card_due",
						System.currentTimeMillis() + CARD_DELAY);
			}
			call.putInt(made ? 1 : 0);
		}
	}

	/**
	 * Argument: an account id. Result: its card number, 0 without a card, -1 while it is being
	 * made. A card that is due gets the next free number.
	 */
	private void getAccessCardStatus(Call call) throws IOException {
		Data data = call.getData();
		synchronized (data) {
			Row account = data.find("account", "id", call.getInt());
			if (account != null && account.getInt("access_card") < 0
					&& account.getLong("access_card_due") <= System.currentTimeMillis()) {
				int number = FIRST_CARD - 1;
				for (Row a : data.rows("account")) {
					number = Math.max(number, a.getInt("access_card"));
				}
				account.set("access_card", number + 1).set("access_card_due", null);
			}
			call.putInt(account == null ? 0 : account.getInt("access_card"));
		}
	}

	/**
	 * @param fraction a rate as the client sends it
	 * @return the rate in percent as the table holds it, without the fraction's rounding error
	 */
	private static double percent(double fraction) {
		return Math.round(fraction * 100.0 * 1e6) / 1e6;
	}
}
