/*
 * Reads a user's full profile from the remote side and holds it for later reads. It uses the same
 * numeric code, -16466, and the same sequence of reads as UrfaUser5GetUserInfo. Its passport value
 * is stored in outPasport and read through getPasport(), and it has no locked-funds getter. The
 * caller constructs it with a UrfaManager and runs call(), which sends no arguments, fills the
 * out* fields from the reply and always closes the invocation. Each getter checks the shared
 * invoked flag and throws IllegalStateException when call() has not run, so reads must come after
 * call().
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

/**
 * Has no setters, so nothing can be configured before call(). Each call() replaces the previously
 * stored values with those from a new reply.
 */
public class UrfaUser5GetUserInfoNew {

    /**
     * The only source of invocations; each call() asks it for a new one.
     */
    private UrfaManager manager;
    /**
     * Set once at the start of call() and never cleared. The getters use it to tell "not yet
     * called" apart from a reply whose values happen to be zero or null.
     */
    private boolean invoked = false;
    /**
     * Holds values in reply order. Field declarations may be rearranged freely, but the reads in
     * call() may not.
     */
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
    private String outPasport;

    public UrfaUser5GetUserInfoNew(UrfaManager manager) {
        this.manager = manager;
    }
   
    /*
     *  Возвращает полную информацию о пользователе.
     */

    public void call() throws UrfaException {
        // Set before any network work. If invoke or a read fails, the getters then return partial
        // data, with 0, 0.0 or null for every value not yet read, instead of throwing.
        invoked = true;
        UrfaInvocation invocation = manager.startInvocation(-16466);
        try {
            // Nothing is put before invoke, so the request carries only the function code.
            invocation.invoke();
            // Values come back unnamed and in sequence. Each get call consumes the next one, so
            // the read order and types (int, string, int, double, double, six ints, ten strings,
            // int, string, int, double, string) must match the reply exactly, or later fields
            // receive misaligned data.
            outUserId = invocation.getInt();
            outLogin = invocation.getString();
            outBasicAccount = invocation.getInt();
            outBalance = invocation.getDouble();
            outCredit = invocation.getDouble();
            outIsBlocked = invocation.getInt();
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
            outPasport = invocation.getString();
        } finally {
            // Runs on both normal completion and exception, so the invocation is closed even when
            // a read throws partway through.
            invocation.close();
        }
    }

    /*
     *  ID пользователя
     */

    public int getUserId() {
        // Before call() this throws IllegalStateException("Didn't invoke"); after call() it
        // returns the cached field. Every getter in the class uses this pattern.
        if (invoked) {
            return outUserId;
        } else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    /*
     *  Логин
     */

    public String getLogin() {
        if (invoked) {
            return outLogin;
        } else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    /*
     *  ID основного счета
     */

    public int getBasicAccount() {
        if (invoked) {
            return outBasicAccount;
        } else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    /*
     *  Баланс пользователя
     */

    public double getBalance() {
        if (invoked) {
            return outBalance;
        } else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    /*
     *  Текущий кредит
     */

    public double getCredit() {
        if (invoked) {
            return outCredit;
        } else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    /*
     *  Признак блокировки (1 - блокирован, 0 - не блокирован)
     */

    public int getIsBlocked() {
        if (invoked) {
            return outIsBlocked;
        } else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    /*
     *  Дата создания в формате UTIME (в секундах с 1970 года)
     */

    public int getCreateDate() {
        // Seconds since 1970 in a signed int. Multiply by 1000L, not by 1000, when building a
        // millisecond timestamp, because 1000000000 * 1000 overflows int.
        if (invoked) {
            return outCreateDate;
        } else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    /*
     *  Дата последнего изменения
     */

    public int getLastChangeDate() {
        if (invoked) {
            return outLastChangeDate;
        } else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    /*
     *  Оператор, который создал пользователя
     */

    public int getWhoCreate() {
        if (invoked) {
            return outWhoCreate;
        } else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    /*
     *  Оператор, который последним редактировал параметры пользователя
     */

    public int getWhoChange() {
        if (invoked) {
            return outWhoChange;
        } else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    /*
     *  Признак юрлица (1 - юрлицо, 0 - физлицо)
     */

    public int getIsJuridical() {
        // A raw int flag is returned, not a boolean, so callers compare it against 1 and 0
        // themselves.
        if (invoked) {
            return outIsJuridical;
        } else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    /*
     *  Фамилия Имя Отчество или название организации
     */

    public String getFullName() {
        if (invoked) {
            return outFullName;
        } else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    /*
     *  Юридический адрес
     */

    public String getJuridicalAddress() {
        if (invoked) {
            return outJuridicalAddress;
        } else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    /*
     *  Реальный адрес проживания абонента
     */

    public String getActualAddress() {
        if (invoked) {
            return outActualAddress;
        } else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    /*
     *  Телефон рабочий
     */

    public String getWorkTelephone() {
        if (invoked) {
            return outWorkTelephone;
        } else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    /*
     *  Телефон домашний
     */

    public String getHomeTelephone() {
        if (invoked) {
            return outHomeTelephone;
        } else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    /*
     *  Телефон мобильный
     */

    public String getMobileTelephone() {
        if (invoked) {
            return outMobileTelephone;
        } else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    /*
     *  Веб-страница
     */

    public String getWebPage() {
        if (invoked) {
            return outWebPage;
        } else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    /*
     *  ICQ номер
     */

    public String getIcqNumber() {
        if (invoked) {
            return outIcqNumber;
        } else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    /*
     *  ИНН
     */

    public String getTaxNumber() {
        if (invoked) {
            return outTaxNumber;
        } else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    /*
     *  КПП
     */

    public String getKppNumber() {
        if (invoked) {
            return outKppNumber;
        } else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    /*
     *  ID банка
     */

    public int getBankId() {
        if (invoked) {
            return outBankId;
        } else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    /*
     *  Расчетный счет
     */

    public String getBankAccount() {
        if (invoked) {
            return outBankAccount;
        } else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    /*
     *  Статус клиента:
     *  0 - черновик
     *  1 - подтвержденный
     *  2 - заблокированный
     *  3 - удаленный
     */

    public int getIntStatus() {
        // The status code is passed through unchanged; this class does not map it to names or
        // check that it lies between 0 and 3.
        if (invoked) {
            return outIntStatus;
        } else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    /*
     *  Ставка НДС в процентах (0% - не применять)
     */

    public double getVatRate() {
        // Returned as the reply's double, with no scaling between percent and fraction.
        if (invoked) {
            return outVatRate;
        } else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    /*
     *  Паспортные данные
     */

    public String getPasport() {
        // The getter name keeps the spelling of its field, outPasport; callers must use
        // getPasport.
        if (invoked) {
            return outPasport;
        } else {
            throw new IllegalStateException("Didn't invoke");
        }
    }
}
