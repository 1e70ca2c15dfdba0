package biz.evtaro.projects.utmadmin.functions.dealer.user.tarification.accounts;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.functions.UrfaAddAccount;
import biz.evtaro.control.transport.urfa.functions.UrfaGetAccount;
import biz.evtaro.control.transport.urfa.functions.UrfaSaveAccount;
import biz.evtaro.control.transport.urfa.impl.UrfaManagerImpl;
import biz.evtaro.projects.utmadmin.functions.objects.Account;

/**
 * Reads, creates and saves a user's accounts through the core.
 */
public class AccountFunctions {

    /**
     * @param aid an account id
     * @return the account as the core holds it
     * @throws UrfaException when the core cannot be asked
     */
    public static Account getAccount(int aid) throws UrfaException {
        UrfaGetAccount func = new UrfaGetAccount(UrfaManagerImpl.getInstance());
        func.setAccountId(aid);
        func.call();
        Account account = new Account();
        account.setAccountId(func.getAccountId());
        account.setBlocked(func.getIsBlocked());
        account.setBalance(func.getBalance());
        account.setCredit(func.getCredit());
        account.setVatRate(func.getVatRate());
        account.setSaleTaxRate(func.getSaleTaxRate());
        account.setIntStatus(func.getIntStatus());
        account.setUnlimited(func.getUnlimited());
        account.setAutoEnableInet(func.getAutoEnableInet());
        account.setExternalId(func.getExternalId());
        return account;
    }

    /**
     * Creates an account of the user with the core's defaults; the caller fills it in with
     * {@link #editAccount(Account)}.
     *
     * @param uid a user id
     * @return the new account's id, 0 when none was created
     * @throws UrfaException when the core cannot be asked
     */
    public static int addAccount(int uid) throws UrfaException {
        UrfaAddAccount func = new UrfaAddAccount(UrfaManagerImpl.getInstance());
        func.setUserId(uid);
        func.setIsBasic(0);
        func.call();
        return func.getAccountId();
    }

    /**
     * Saves the account's fields. The block dates are sent only when set; else the core's call
     * sends now and its far end.
     *
     * @param account the account
     * @throws UrfaException when the core cannot be asked
     */
    public static void editAccount(Account account) throws UrfaException {
        UrfaSaveAccount func = new UrfaSaveAccount(UrfaManagerImpl.getInstance());
        func.setAccountId(account.getAccountId());
        func.setCredit(account.getCredit());
        func.setIsBlocked(account.getBlocked());
        if (account.getStartDate() != 0) {
            func.setBlockStartDate(account.getStartDate());
        }
        if (account.getEndDate() != 0) {
            func.setBlockEndDate(account.getEndDate());
        }
        func.setVatRate(account.getVatRate());
        func.setSaleTaxRate(account.getSaleTaxRate());
        func.setIntStatus(account.getIntStatus());
        func.setUnlimited(account.getUnlimited());
        func.setAutoEnableInet(account.getAutoEnableInet());
        func.setExternalId(account.getExternalId());
        func.call();
    }
}
