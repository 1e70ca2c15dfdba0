/*
 * Fetches one user's profile from the remote side and caches it in fields. The caller builds the
 * object around a UrfaManager, runs call(), then reads the result through the getters. call()
 * opens an invocation under the numeric code -16466, sends no arguments, reads the reply value by
 * value into the out* fields, and closes the invocation. All getters share the invoked flag and
 * throw IllegalStateException until call() has run, so the required order is construct, call, then
 * get.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

/**
 * Takes no input parameters. Calling call() a second time reads a fresh reply and overwrites every
 * field that call() assigns.
 */
public class UrfaUser5GetUserInfo { 

	/**
	 * Supplies a new invocation for each call(); the object never opens a connection of its own.
	 */
	private UrfaManager manager;
	/**
	 * Becomes true at the start of call() and is never reset; every getter checks it before
	 * returning a value.
	 */
	private boolean invoked = false;
	private int outUserId;
	private String outLogin;
	private int outBasicAccount;
	private double outBalance;
	private double outCredit;
	private int outIsBlocked;
	private int outCreateDate;
	private int outLastChangeDate;
	private int outWhoCreate;
	private int outWhoChange;
	private int outIsJuridical;
	private String outFullName;
	private String outJuridicalAddress;
	private String outActualAddress;
	private String outWorkTelephone;
	private String outHomeTelephone;
	private String outMobileTelephone;
	private String outWebPage;
	private String outIcqNumber;
	private String outTaxNumber;
	private String outKppNumber;
	private int outBankId;
	private String outBankAccount;
	private int outIntStatus;
	private double outVatRate;
	private String outPassport;
	private double outLockedInFunds;

	public UrfaUser5GetUserInfo(UrfaManager manager) {
		this.manager = manager;
	}

	public void call() throws UrfaException {
		// The flag is set before the request is sent. If invoke or a read then throws, the getters
		// stop throwing and return whatever was read before the failure, with Java defaults (0,
		// 0.0, null) for the rest.
		invoked = true;
		UrfaInvocation invocation = manager.startInvocation(
				-16466);
		try {
			// Sends the request with nothing put before it and waits for the reply that the reads
			// below consume.
			invocation.invoke();
			// The reply carries no field names, so these reads must follow its order exactly: int,
			// string, int, two doubles, six ints, ten strings, int, string, int, double, string.
			// Moving, adding or dropping one read shifts every later value into the wrong field or
			// the wrong type.
			outUserId = invocation.getInt();
			outLogin = invocation.getString();
			outBasicAccount = invocation.getInt();
			outBalance = invocation.getDouble();
			outCredit = invocation.getDouble();
			outIsBlocked = invocation.getInt();
			// Both dates arrive as signed ints, so the largest second count they can carry is
			// 2147483647.
			outCreateDate = invocation.getInt();
			outLastChangeDate = invocation.getInt();
			outWhoCreate = invocation.getInt();
			outWhoChange = invocation.getInt();
			outIsJuridical = invocation.getInt();
			outFullName = invocation.getString();
			outJuridicalAddress = invocation.getString();
			outActualAddress = invocation.getString();
			outWorkTelephone = invocation.getString();
			outHomeTelephone = invocation.getString();
			outMobileTelephone = invocation.getString();
			outWebPage = invocation.getString();
			outIcqNumber = invocation.getString();
			outTaxNumber = invocation.getString();
			outKppNumber = invocation.getString();
			outBankId = invocation.getInt();
			outBankAccount = invocation.getString();
			outIntStatus = invocation.getInt();
			outVatRate = invocation.getDouble();
			outPassport = invocation.getString();
		} finally {
			// Runs whether the reads finish or throw, so a failed read does not leave the
			// invocation open.
			invocation.close();
		}
	}
	/**
	 * @Output(UrfaType.INTEGER)
	 */

	public int getUserId() {
		// Returns the cached value only after call(); before that it throws
		// IllegalStateException("Didn't invoke"). Every getter below follows the same rule.
		if (invoked)
			return outUserId;
		throw new IllegalStateException("Didn't invoke");
	}
	/**
	 * @Output(UrfaType.STRING)
	 * Возвращает логин пользователя
	 */

	public String getLogin() {
		if (invoked)
			return outLogin;
		throw new IllegalStateException("Didn't invoke");
	}
	/**
	 * @Output(UrfaType.INTEGER)
	 */

	public int getBasicAccount() {
		if (invoked)
			return outBasicAccount;
		throw new IllegalStateException("Didn't invoke");
	}
	/**
	 * @Output(UrfaType.DOUBLE)
	 */

	public double getBalance() {
		if (invoked)
			return outBalance;
		throw new IllegalStateException("Didn't invoke");
	}
	/**
	 * @Output(UrfaType.DOUBLE) 
	 */

	public double getCredit() {
		if (invoked)
			return outCredit;
		throw new IllegalStateException("Didn't invoke");
	}
	/**
	 * @Output(UrfaType.INTEGER) 
	 * 1 - блокирован
	 * 0 - не блокирован
	 */

	public int getIsBlocked() {
		if (invoked)
			return outIsBlocked;
		throw new IllegalStateException("Didn't invoke");
	}
	/**
	 * @Output(UrfaType.INTEGER) 
	 * в формате UTIME (в секундах с 1970 года)
	 */

	public int getCreateDate() {
		// The value is seconds, not milliseconds. Converting it for java.util.Date needs a long
		// multiply, as in 1000L * value; in int arithmetic, 1000000000 * 1000 overflows.
		if (invoked)
			return outCreateDate;
		throw new IllegalStateException("Didn't invoke");
	}
	/**
	 * @Output(UrfaType.INTEGER) 
	 * в формате UTIME (в секундах с 1970 года)
	 */

	public int getLastChangeDate() {
		if (invoked)
			return outLastChangeDate;
		throw new IllegalStateException("Didn't invoke");
	}
	/**
	 * @Output(UrfaType.INTEGER) 
	 * возвращает номер оператора, создавшего пользователя
	 */

	public int getWhoCreate() {
		if (invoked)
			return outWhoCreate;
		throw new IllegalStateException("Didn't invoke");
	}
	/**
	 * @Output(UrfaType.INTEGER) 
	 * возвращает номер оператора, который производил последние изменения по пользователю
	 */

	public int getWhoChange() {
		if (invoked)
			return outWhoChange;
		throw new IllegalStateException("Didn't invoke");
	}
	/**
	 * @Output(UrfaType.INTEGER) 
	 * 1 - юрлицо
	 * 0 - физлицо
	 */

	public int getIsJuridical() {
		if (invoked)
			return outIsJuridical;
		throw new IllegalStateException("Didn't invoke");
	}
	/**
	 * @Output(UrfaType.STRING) 
	 * Фамилия Имя Отчество или название организации
	 */

	public String getFullName() {
		if (invoked)
			return outFullName;
		throw new IllegalStateException("Didn't invoke");
	}
	/**
	 * @Output(UrfaType.STRING)
	 */

	public String getJuridicalAddress() {
		if (invoked)
			return outJuridicalAddress;
		throw new IllegalStateException("Didn't invoke");
	}
	/**
	 * @Output(UrfaType.STRING)
	 * Реальный адрес проживания абонента
	 */

	public String getActualAddress() {
		if (invoked)
			return outActualAddress;
		throw new IllegalStateException("Didn't invoke");
	}
	/**
	 * @Output(UrfaType.STRING) 
	 * рабочий телефон
	 */

	public String getWorkTelephone() {
		if (invoked)
			return outWorkTelephone;
		throw new IllegalStateException("Didn't invoke");
	}
	/**
	 * @Output(UrfaType.STRING) 
	 * домашний телефон
	 */

	public String getHomeTelephone() {
		if (invoked)
			return outHomeTelephone;
		throw new IllegalStateException("Didn't invoke");
	}
	/**
	 * @Output(UrfaType.STRING) 
	 * мобильный телефон
	 */

	public String getMobileTelephone() {
		if (invoked)
			return outMobileTelephone;
		throw new IllegalStateException("Didn't invoke");
	}
	/**
	 * @Output(UrfaType.STRING) 
	 * адрес веб-сайта
	 */

	public String getWebPage() {
		if (invoked)
			return outWebPage;
		throw new IllegalStateException("Didn't invoke");
	}
	/**
	 * @Output(UrfaType.STRING)
	 */

	public String getIcqNumber() {
		if (invoked)
			return outIcqNumber;
		throw new IllegalStateException("Didn't invoke");
	}
	/**
	 * @Output(UrfaType.STRING) 
	 * ИНН
	 */

	public String getTaxNumber() {
		if (invoked)
			return outTaxNumber;
		throw new IllegalStateException("Didn't invoke");
	}
	/**
	 * @Output(UrfaType.STRING) 
	 * КПП
	 */

	public String getKppNumber() {
		if (invoked)
			return outKppNumber;
		throw new IllegalStateException("Didn't invoke");
	}
	/**
	 * @Output(UrfaType.INTEGER) 
	 * ID банка
	 */

	public int getBankId() {
		if (invoked)
			return outBankId;
		throw new IllegalStateException("Didn't invoke");
	}
	/**
	 * @Output(UrfaType.STRING) 
	 * расчетный счет
	 */

	public String getBankAccount() {
		if (invoked)
			return outBankAccount;
		throw new IllegalStateException("Didn't invoke");
	}
	/**
	 * @Output(UrfaType.INTEGER) 
	 * 0 - Черновой
	 * 1 - Подтвержденный
	 * 2 - Заблокированный
	 * 3 - Удаленный
	 */

	public int getIntStatus() {
		// Returned as read; values outside the documented 0 to 3 are not rejected here.
		if (invoked)
			return outIntStatus;
		throw new IllegalStateException("Didn't invoke");
	}
	/**
	 * @Output(UrfaType.DOUBLE) 
	 * ставка НДС в %% (0%% - не применять)
	 */

	public double getVatRate() {
		// Returned exactly as read, with no conversion from a percentage to a fraction.
		if (invoked)
			return outVatRate;
		throw new IllegalStateException("Didn't invoke");
	}
	/**
	 * @Output(UrfaType.STRING) 
	 * паспортные данные
	 */

	public String getPassport() {
		if (invoked)
			return outPassport;
		throw new IllegalStateException("Didn't invoke");
	}
    /**
	 * @Output(UrfaType.DOUBLE) 
	 * Сумма лицевого счета, занятая платежами
	 * Для счетов основного баланса эта сумма = «платежи позже и включая дату выплаты»
	 * Для счетов дополнительного баланса эта сумма = 0
	 */

	public double getLockedInFunds() {
		if (invoked)
			return outLockedInFunds;
		throw new IllegalStateException("Didn't invoke");
	}

    
    
}
