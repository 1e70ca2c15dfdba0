package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

/**
 * Wraps server function -86036 for one account. The shape of the reply depends on the first int
 * read, so which getters are meaningful depends on getRes().
 */
public class UrfaUser5GetVoluntaryBlocking {

	private UrfaManager manager;
	private boolean invoked = false;
	/**
	 * This value is sent as-is when setAccountId() is not called before call().
	 */
	private int inAccountId = 0;
	private int outRes;
	private int outBlockStart;
	private int outBlockEnd;
	private int outBlockSelfUnlock;
	private int outCanSet;
	private int outLastBlockStart;
	private int outMinDuration;
	private int outMaxDuration;
	private int outIntervalDuration;
	private int outBlockType;
	private double outMinBalance;
	private int outUseMinBalance;
	private double outFreeBalance;
	private int outUseFreeBalance;
	private int outSelfUnlock;
	private double outCost;
	private double outBalance;

	public UrfaUser5GetVoluntaryBlocking(UrfaManager manager) {
		this.manager = manager;
	}

	public void call() throws UrfaException {
		// Set before the request, so setAccountId() throws from here on even if the call fails.
		invoked = true;
		UrfaInvocation invocation = manager.startInvocation(
				-86036);
		try {
			// The account ID has to be put before invoke(); it is the only request parameter.
			invocation.putInt(inAccountId);
			invocation.invoke();
			 outRes = invocation.getInt();
			// When the result is 1, exactly three ints follow. When it is 0, thirteen values
			// follow. For any other value nothing more is read.
			if(outRes == 1) {
				outBlockStart = invocation.getInt();
				outBlockEnd = invocation.getInt();
				outBlockSelfUnlock = invocation.getInt();
			}
			// Fields belonging to the branch not taken stay at zero, or keep the values from an
			// earlier call() on this object.
			if(outRes == 0) {
				outCanSet = invocation.getInt();
				outLastBlockStart = invocation.getInt();
				outMinDuration = invocation.getInt();
				outMaxDuration = invocation.getInt();
				outIntervalDuration = invocation.getInt();
				outBlockType = invocation.getInt();
				outMinBalance = invocation.getDouble();
				outUseMinBalance = invocation.getInt();
				outFreeBalance = invocation.getDouble();
				outUseFreeBalance = invocation.getInt();
				outSelfUnlock = invocation.getInt();
				outCost = invocation.getDouble();
				outBalance = invocation.getDouble();
			}
		} finally {
			invocation.close();
		}
	}
	/** 
	 * @Input(UrfaType.INTEGER)
	 */
	public void setAccountId(int AccountId) {
		// Inputs can only be changed before call().
		if (!invoked)
			inAccountId = AccountId;
		else throw new IllegalStateException("Already invoked");
	}
	/** 
	 * @Output(UrfaType.INTEGER)
	 * Результат функции:
	 * 1:  На счет наложена блокировка
	 * 0: На счет EvtaRo Billing'а блокировка не установлена
	 */
	public int getRes() {
		if (invoked)
			return outRes;
		throw new IllegalStateException("Didn't invoke");
	}
	/** 
	 * @Output(UrfaType.INTEGER)
	 */
	public int getBlockStart() {
		// Meaningful only when getRes() returned 1; otherwise this is zero or a value from an
		// earlier call.
		if (invoked)
			return outBlockStart;
		throw new IllegalStateException("Didn't invoke");
	}
	/** 
	 * @Output(UrfaType.INTEGER)
	 */
	public int getBlockEnd() {
		if (invoked)
			return outBlockEnd;
		throw new IllegalStateException("Didn't invoke");
	}
	/**
	 * @Output(UrfaType.INTEGER)
	 * Может ли абонент разблокировать счет самостоятельно:
	 * 1: Может
	 * 0: Не может
	 */
	public int getBlockSelfUnlock() {
		if (invoked)
			return outBlockSelfUnlock;
		throw new IllegalStateException("Didn't invoke");
	}	
	/**
	 * @Output(UrfaType.INTEGER)
	 * Признак доступности блокировки счета:
	 * 1 - можно
	 * 0 - нельзя
	 */

	public int getCanSet() {
		// Meaningful only when getRes() returned 0, like the other outputs after it.
		if (invoked)
			return outCanSet;
		throw new IllegalStateException("Didn't invoke");
	}
	/**
	 * @Output(UrfaType.INTEGER)
	 * Время начала последней блокировки
	 */

	public int getLastBlockStart() {
		if (invoked)
			return outLastBlockStart;
		throw new IllegalStateException("Didn't invoke");
	}
	/**
	 * @Output(UrfaType.INTEGER)
	 * Минимальная продолжительность блокировки 
	 */

	public int getMinDuration() {
		if (invoked)
			return outMinDuration;
		throw new IllegalStateException("Didn't invoke");
	}
	/**
	 * @Output(UrfaType.INTEGER)
	 * Максимальная продолжительность блокировки
	 */

	public int getMaxDuration() {
		if (invoked)
			return outMaxDuration;
		throw new IllegalStateException("Didn't invoke");
	}
	/**
	 * @Output(UrfaType.INTEGER)
	 *  Интервал между блокировками
	 */	

	public int getIntervalDuration() {
		if (invoked)
			return outIntervalDuration;
		throw new IllegalStateException("Didn't invoke");
	}
	/**
	 * @Output(UrfaType.INTEGER)
	 * Выбранный тип блокировки: 
	 * 1: сразу
	 * 0: с конца периода
	 */

	public int getBlockType() {
		if (invoked)
			return outBlockType;
		throw new IllegalStateException("Didn't invoke");
	}
	/** 
	 * @Output(UrfaType.DOUBLE)
	 * Указанный в настроечном профиле минимальный баланс
	 *
	 */

	public double getMinBalance() {
		if (invoked)
			return outMinBalance;
		throw new IllegalStateException("Didn't invoke");
	}
	/**
	 * @Output(UrfaType.INTEGER)
	 * Учитывать ли минимальный баланс:
	 * 1: ДА (Использовать)
	 * 0: НЕТ (Не использовать)
	 *
	 */

	public int getUseMinBalance() {
		if (invoked)
			return outUseMinBalance;
		throw new IllegalStateException("Didn't invoke");
	}
	/**
	 * @Output(UrfaType.DOUBLE)
	 * Минимальная сумма средств на счете, за которую разрешается установить блокировку
	 * 
	 */

	public double getFreeBalance() {
		if (invoked)
			return outFreeBalance;
		throw new IllegalStateException("Didn't invoke");
	}
	/**
	 * @Output(UrfaType.INTEGER)
	 * Учитывать ли минимальную сумму средств на счете
	 * 1: ДА (Использовать)
	 * 0: НЕТ (Не использовать)
	 */

	public int getUseFreeBalance() {
		if (invoked)
			return outUseFreeBalance;
		throw new IllegalStateException("Didn't invoke");
	}
	/**
	 * @Output(UrfaType.INTEGER)
	 * Абоненту разрешено / запрещено разблокировать счет самостоятельно
	 * 1: да
	 * 0: нет
	 */

	public int getSelfUnlock() {
		if (invoked)
			return outSelfUnlock;
		throw new IllegalStateException("Didn't invoke");
	}

	/**
	 * @Output(UrfaType.DOUBLE)
	 * Стоимость услуги
	 */

	public double getCost() {
		if (invoked)
			return outCost;
		throw new IllegalStateException("Didn't invoke");
	}
	/**
	 * @Output(UrfaType.DOUBLE)
	 * Остаток на лицевом счете, по которому устанавливается блокировка
	 */

	public double getBalance() {
		if (invoked)
			return outBalance;
		throw new IllegalStateException("Didn't invoke");
	}
}
