/*
 * Part of the stand-in for the billing core: the core cannot be had here.
 */
package stubs.core;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The functions the tray client (part 003) calls for a user's own data: the tray settings
 * (table "tray_setting", name/value, one set for every user), the user's data (table "user", the
 * login's row; balance, credit and Internet state from the basic account in table "account"),
 * the Internet switch of all the user's accounts, the user's interface permission bits (table
 * "ui_setting", field "permissions" of the row with the user's id in "user_id"; none = 0) and
 * the user's accounts. Rates of VAT are held in percent and sent as fractions, as the client
 * shows them multiplied by 100.
 */
public class TrayFunctions implements HandlerGroup {

	/** UrfaUser5GetTraySettings. */
	public static final int GET_TRAY_SETTINGS = 0x7F10;
	/** UrfaUser5ChangeIntStatus. */
	public static final int CHANGE_INT_STATUS = 0x7F11;
	/** UrfaUser5GetUserInfo and UrfaUser5GetUserInfoNew. */
	public static final int GET_USER_INFO = -16466;
	/** UrfaUser5EditUser. */
	public static final int EDIT_USER = -16448;
	/** UrfaUser5GetUiSettings. */
	public static final int GET_UI_SETTINGS = -16443;
	/** UrfaUser5GetAccountsNew. */
	public static final int GET_ACCOUNTS = -86056;

	@Override
	public void register(Registry registry) {
		registry.register(GET_TRAY_SETTINGS, "UrfaUser5GetTraySettings", this::getTraySettings, Registry.USER);
		registry.register(CHANGE_INT_STATUS, "UrfaUser5ChangeIntStatus", this::changeIntStatus, Registry.USER);
		registry.register(GET_USER_INFO, "UrfaUser5GetUserInfo", this::getUserInfo, Registry.USER);
		registry.register(EDIT_USER, "UrfaUser5EditUser", this::editUser, Registry.USER);
		registry.register(GET_UI_SETTINGS, "UrfaUser5GetUiSettings", this::getUiSettings, Registry.USER);
		registry.register(GET_ACCOUNTS, "UrfaUser5GetAccountsNew", this::getAccounts, Registry.USER);
	}

	/**
	 * Results: count, then name and value of each setting: those without a user_id, then those
	 * whose user_id is the user's (a later one of the same name overrides in the tray).
	 */
	private void getTraySettings(Call call) {
		List<Row> settings = new ArrayList<Row>();
		for (Row setting : call.getData().rows("tray_setting")) {
			if (setting.get("user_id") == null) {
				settings.add(setting);
			}
		}
		settings.addAll(call.getData().select("tray_setting", "user_id", call.getUserId()));
		call.putInt(settings.size());
		for (Row setting : settings) {
			call.putString(setting.get("name"));
			call.putString(setting.get("value"));
		}
	}

	/**
	 * Argument: 1 on, 0 off; sets the Internet state of every account of the user.
	 */
	private void changeIntStatus(Call call) throws IOException {
		int status = call.getInt() == 0 ? 0 : 1;
		for (Row account : call.getData().select("account", "user_id", call.getUserId())) {
			account.set("int_status", status);
		}
	}

	/**
	 * Results in the order of UrfaUser5GetUserInfo.
	 */
	private void getUserInfo(Call call) {
		Row user = call.getLoginRow();
		Row account = call.getData().find("account", "id", user.get("basic_account"));
		if (account == null) {
			account = new Row();
		}
		call.putInt(user.getInt("id"));
		call.putString(user.get("login"));
		call.putInt(user.getInt("basic_account"));
		call.putDouble(account.getDouble("balance"));
		call.putDouble(account.getDouble("credit"));
		call.putInt(account.getInt("block") == 0 ? 0 : 1);
		call.putInt(user.getInt("create_date"));
		call.putInt(user.getInt("change_date"));
		call.putInt(user.getInt("who_create"));
		call.putInt(user.getInt("who_change"));
		call.putInt(user.getInt("is_juridical"));
		call.putString(user.get("full_name"));
		call.putString(user.get("jur_address"));
		call.putString(user.get("act_address"));
		call.putString(user.get("work_phone"));
		call.putString(user.get("phone"));
		call.putString(user.get("mobile_phone"));
		call.putString(user.get("web_page"));
		call.putString(user.get("icq"));
		call.putString(user.get("inn"));
		call.putString(user.get("kpp"));
		call.putInt(user.getInt("bank_id"));
		call.putString(user.get("bank_account"));
		call.putInt(account.getInt("int_status"));
		call.putDouble(account.getDouble("vat_rate") / 100.0);
		call.putString(user.get("passport"));
	}

	/**
	 * Arguments in the order of UrfaUser5EditUser; stores them in the user's row.
	 */
	private void editUser(Call call) throws IOException {
		Row user = call.getLoginRow();
		String[] fields = { "full_name", "act_address", "jur_address", "work_phone", "phone",
				"mobile_phone", "web_page", "icq", "passport" };
		String[] values = new String[fields.length];
		for (int i = 0; i < fields.length; i++) {
			values[i] = call.getString();
		}
		int bankId = call.getInt();
		String bankAccount = call.getString();
		synchronized (call.getData()) {
			for (int i = 0; i < fields.length; i++) {
				user.set(fields[i], values[i]);
			}
			user.set("bank_id", bankId);
			user.set("bank_account", bankAccount);
			user.set("change_date", System.currentTimeMillis() / 1000L);
		}
	}

	/**
	 * Result: the permission bits (0x1 promised payment, 0x2 voluntary blocking, 0x4 funds
	 * flow, 0x8 tariff change).
	 */
	private void getUiSettings(Call call) {
		Row setting = call.getData().find("ui_setting", "user_id", call.getUserId());
		call.putInt(setting == null ? 0 : setting.getInt("permissions"));
	}

	/**
	 * Results: count, then each account of the user, the basic account first.
	 */
	private void getAccounts(Call call) {
		List<Row> accounts = call.getData().select("account", "user_id", call.getUserId());
		String basic = call.getLoginRow().get("basic_account");
		call.putInt(accounts.size());
		for (int pass = 0; pass < 2; pass++) {
			for (Row account : accounts) {
				if ((pass == 0) == account.get("id").equals(basic)) {
					call.putInt(account.getInt("id"));
					call.putDouble(account.getDouble("balance"));
					call.putDouble(account.getDouble("credit"));
					call.putInt(account.getInt("int_status"));
					call.putInt(account.getInt("block"));
					call.putDouble(account.getDouble("vat_rate") / 100.0);
					call.putDouble(account.getDouble("locked_in_funds"));
				}
			}
		}
	}
}
