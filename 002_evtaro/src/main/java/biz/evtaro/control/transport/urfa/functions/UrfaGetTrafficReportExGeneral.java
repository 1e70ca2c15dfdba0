/*
 * Sends the same 0x3009 report request as the date and IP variants, with the identical seven
 * filter values, but reads each per-account row without a date or IP field. Inputs are set before
 * call() and outputs read after it. The invoked flag, raised at the start of call(), switches the
 * object from the first phase to the second. The reply is a total followed by groups, each group
 * holding its own count of six-field rows.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

import java.util.Date;

public class UrfaGetTrafficReportExGeneral {
    private UrfaManager    manager;
    private boolean        invoked       = false;
    // in
    private int            inType        = 0;
    /**
     * Like inType, these int filters start at 0 and go out as 0 unless their setter runs first.
     */
    private int            inUserId      = 0;
    private int            inAccountId   = 0;
    private int            inGroupId     = 0;
    private int            inApid        = 0;
    /**
     * Left null unless set, and passed to putDate as they are.
     */
    private Date           inBegin;
    private Date           inEnd;
    // out
    private double         outBytesInKB;
    /**
     * The outer length is the group count from the reply. Inner arrays may differ in length, and
     * any may be empty.
     */
    private Group[][]      outAccounts;

    public UrfaGetTrafficReportExGeneral(UrfaManager manager) {
        this.manager = manager;
    }

    public void call() throws UrfaException {
        invoked = true;
        // The request code and input layout match the other report classes, so the row reads below
        // are the only thing that distinguishes this class.
        UrfaInvocation ui = manager.startInvocation(0x3009);
        try {
            ui.putInt(inType);
            ui.putInt(inUserId);
            ui.putInt(inAccountId);
            ui.putInt(inGroupId);
            ui.putInt(inApid);
            ui.putDate(inBegin);
            ui.putDate(inEnd);
            // Inputs go out only here, which is why the setters refuse once invoked is set: later
            // values could never reach the request.
            ui.invoke();
            // out
            outBytesInKB = ui.getDouble();
            int count = ui.getInt();
            outAccounts = new Group[count][];
            for(int i = 0; i < count; i++) {
                // Per-group row count. For example, outer count 1 with inner count 2 reads two
                // six-field rows and yields a single inner array of length 2.
                int count2 = ui.getInt();
                outAccounts[i] = new Group[count2];
                for(int j = 0; j < count2; j++) {
                    outAccounts[i][j] = new Group();
                    outAccounts[i][j].accountId = ui.getInt();
                    outAccounts[i][j].login = ui.getString();
                    // tclass follows login directly here, with no date in between. A row is six
                    // reads: int, string, int, double, long, double.
                    outAccounts[i][j].tclass = ui.getInt();
                    outAccounts[i][j].price = ui.getDouble();
                    outAccounts[i][j].mbytes = ui.getLong();
                    outAccounts[i][j].discount = ui.getDouble();
                }
            }
        } finally {
            // Runs on success and on any exception from the puts, invoke or reads, so the
            // invocation is always closed.
            ui.close();
        }
    }

    public void setType(int inType) {
        if (!invoked) {
            this.inType = inType;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }

    public void setUserId(int inUserId) {
        if (!invoked) {
            this.inUserId = inUserId;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }

    public void setAccountId(int inAccountId) {
        if (!invoked) {
            this.inAccountId = inAccountId;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }

    public void setGroupId(int inGroupId) {
        if (!invoked) {
            this.inGroupId = inGroupId;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }

    public void setApid(int inApid) {
        if (!invoked) {
            this.inApid = inApid;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }

    public void setBegin(Date inBegin) {
        if (!invoked) {
            this.inBegin = inBegin;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }

    public void setEnd(Date inEnd) {
        if (!invoked) {
            this.inEnd = inEnd;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }

    /**
     * Returns 0.0 if call() started but failed before the total was read, since invoked is already
     * true by then.
     */
    public double getBytesInKB() {
        if (invoked) {
            return outBytesInKB;
        } else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    public Group[][] getAccounts() {
        if (invoked) {
            return outAccounts;
        } else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    static public class Group {
        private int accountId;
        private String login;
        private int tclass;
        private double price;
        private long mbytes;
        private double discount;

        public int getAccountId() {
            return accountId;
        }

        public void setAccountId(int accountId) {
            this.accountId = accountId;
        }

        public String getLogin() {
            return login;
        }

        public void setLogin(String login) {
            this.login = login;
        }

        public int getTclass() {
            return tclass;
        }

        public void setTclass(int tclass) {
            this.tclass = tclass;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public long getMbytes() {
            return mbytes;
        }

        public void setMbytes(long mbytes) {
            this.mbytes = mbytes;
        }

        public double getDiscount() {
            return discount;
        }

        public void setDiscount(double discount) {
            this.discount = discount;
        }
    }
}
