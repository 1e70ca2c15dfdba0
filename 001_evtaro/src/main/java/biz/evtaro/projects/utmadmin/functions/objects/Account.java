package biz.evtaro.projects.utmadmin.functions.objects;

/**
 * An account as the account dialog edits it. Rates are fractions (0.18 = 18 %); the block dates are
 * Unix seconds and 0 while no block period is set.
 */
public class Account {
    private int accountId;
    private int blocked;
    private int startDate;
    private int endDate;
    private double balance;
    private double credit;
    private double vatRate;
    private double saleTaxRate;
    private int intStatus;
    private int unlimited;
    private int autoEnableInet;
    private String externalId = "";

    public int getAccountId() {
        return accountId;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    /**
     * @return the block bits: 0x100 administrative, 0x001 user; 0x2000 on save keeps the block
     */
    public int getBlocked() {
        return blocked;
    }

    public void setBlocked(int blocked) {
        this.blocked = blocked;
    }

    /**
     * @return start of the block period, 0 when none is set
     */
    public int getStartDate() {
        return startDate;
    }

    public void setStartDate(int startDate) {
        this.startDate = startDate;
    }

    /**
     * @return end of the block period, 0 when none is set
     */
    public int getEndDate() {
        return endDate;
    }

    public void setEndDate(int endDate) {
        this.endDate = endDate;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public double getCredit() {
        return credit;
    }

    public void setCredit(double credit) {
        this.credit = credit;
    }

    public double getVatRate() {
        return vatRate;
    }

    public void setVatRate(double vatRate) {
        this.vatRate = vatRate;
    }

    public double getSaleTaxRate() {
        return saleTaxRate;
    }

    public void setSaleTaxRate(double saleTaxRate) {
        this.saleTaxRate = saleTaxRate;
    }

    /**
     * @return 1 when the internet is on, 0 when off
     */
    public int getIntStatus() {
        return intStatus;
    }

    public void setIntStatus(int intStatus) {
        this.intStatus = intStatus;
    }

    public int getUnlimited() {
        return unlimited;
    }

    public void setUnlimited(int unlimited) {
        this.unlimited = unlimited;
    }

    public int getAutoEnableInet() {
        return autoEnableInet;
    }

    public void setAutoEnableInet(int autoEnableInet) {
        this.autoEnableInet = autoEnableInet;
    }

    public String getExternalId() {
        return externalId;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }
}
