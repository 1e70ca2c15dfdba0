/*
 * Fetches the tariff list through a UrfaManager invocation and keeps the decoded records for later
 * reading. A caller builds the object with a manager, runs call(), then reads getTariffs(). call()
 * starts invocation 0x3010 with no input values, sends it, reads a record count and then that many
 * eleven-field Tariff records, and closes the invocation. The invoked flag is the only state
 * shared between call() and the getter, and it enforces that order.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

import java.util.Date;

public class UrfaGetTariffs {
    private UrfaManager       manager;
    /**
     * Set to true at the very start of call(), before the request is sent. After a failed call,
     * getTariffs() therefore returns whatever outTariffs holds (null if nothing was read) instead
     * of throwing.
     */
    private boolean           invoked     = false;
    // out
    private Tariff[]          outTariffs;

    public UrfaGetTariffs(UrfaManager manager) {
        this.manager = manager;
    }

    public void call() throws UrfaException {
        invoked = true;
        // Obtained outside the try block, so if starting the invocation throws there is nothing to
        // close and the finally block is not entered.
        UrfaInvocation ui = manager.startInvocation(0x3010);
        try {
            ui.invoke();
            // out
            int count = ui.getInt();
            // The count comes from the reply itself. A count of 0 yields an empty array and no
            // further reads, while a negative value makes Java throw NegativeArraySizeException
            // before any record is read.
            outTariffs = new Tariff[count];
            for(int i = 0; i < count; i++) {
                outTariffs[i] = new Tariff();
                // The get calls take no position argument, so this field order is the order values
                // are taken from the reply. Moving or dropping a line shifts every later field.
                outTariffs[i].tariffId = ui.getInt();
                outTariffs[i].tariffName = ui.getString();
                outTariffs[i].creationDate = ui.getDate();
                outTariffs[i].creationUserId = ui.getInt();
                outTariffs[i].creationUserName = ui.getString();
                outTariffs[i].timeStamp = ui.getDate();
                outTariffs[i].changeUserId = ui.getInt();
                outTariffs[i].changeUserName = ui.getString();
                outTariffs[i].expireDate = ui.getDate();
                outTariffs[i].blockType = ui.getInt();
                outTariffs[i].balanceRollover = ui.getInt();
            }
        } finally {
            // Runs whether the reads finish or throw, so the invocation is closed on every path
            // out of the try.
            ui.close();
        }
    }

    public Tariff[] getTariffs() {
        if (invoked) {
            return outTariffs;
        } else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    /**
     * Plain holder for one tariff row. call() fills its private fields directly, which Java
     * permits because it is nested in the same class, so the setters are not used for decoding.
     */
    static public class Tariff {
        private int tariffId;
        private String tariffName;
        private Date creationDate;
        private int creationUserId;
        private String creationUserName;
        private Date timeStamp;
        private int changeUserId;
        private String changeUserName;
        private Date expireDate;
        private int blockType;
        private int balanceRollover;

        public int getTariffId() {
            return tariffId;
        }

        public void setTariffId(int tariffId) {
            this.tariffId = tariffId;
        }

        public String getTariffName() {
            return tariffName;
        }

        public void setTariffName(String tariffName) {
            this.tariffName = tariffName;
        }

        public Date getCreationDate() {
            return creationDate;
        }

        public void setCreationDate(Date creationDate) {
            this.creationDate = creationDate;
        }

        public int getCreationUserId() {
            return creationUserId;
        }

        public void setCreationUserId(int creationUserId) {
            this.creationUserId = creationUserId;
        }

        public String getCreationUserName() {
            return creationUserName;
        }

        public void setCreationUserName(String creationUserName) {
            this.creationUserName = creationUserName;
        }

        public Date getTimeStamp() {
            return timeStamp;
        }

        public void setTimeStamp(Date timeStamp) {
            this.timeStamp = timeStamp;
        }

        public int getChangeUserId() {
            return changeUserId;
        }

        public void setChangeUserId(int changeUserId) {
            this.changeUserId = changeUserId;
        }

        public String getChangeUserName() {
            return changeUserName;
        }

        public void setChangeUserName(String changeUserName) {
            this.changeUserName = changeUserName;
        }

        public Date getExpireDate() {
            return expireDate;
        }

        public void setExpireDate(Date expireDate) {
            this.expireDate = expireDate;
        }

        public int getBlockType() {
            return blockType;
        }

        public void setBlockType(int blockType) {
            this.blockType = blockType;
        }

        public int getBalanceRollover() {
            return balanceRollover;
        }

        public void setBalanceRollover(int balanceRollover) {
            this.balanceRollover = balanceRollover;
        }
    }
}
