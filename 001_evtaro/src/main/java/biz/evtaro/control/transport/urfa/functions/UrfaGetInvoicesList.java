package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;
import biz.evtaro.utmutils.swing.tab.ReportTab;

import java.util.Date;
import java.util.HashMap;

/**
 * Get Invoices List class.
 * 
 */
public class UrfaGetInvoicesList extends UrfaPushToReport {
    /**
     * Set once by call() and never cleared, so each instance serves one request: setters work only
     * before it, getters only after it.
     */
    private boolean invoked = false;
    private int inAid;
    private int inTimeStart;
    private int inTimeEnd;
    private int inGid;
    private int outAcctsSize;
    private int outCountOfInvoice;
    private int[] outCountOfInvoiceArray1;
    private int[] outCurrencyId1;
    private String[] outCurrencyName1;
    private String[] outPaymentRule1;
    private int[][] outId2;
    private String[][] outExtNum2;
    private int[][] outInvoiceDate2;
    private int[][] outUid2;
    private int[][] outPaymentTransactionId2;
    private int[][] outExpireDate2;
    private int[][] outIsPayed2;
    private int[][] outIsPrinted2;
    private int[][] outAccountId2;
    private String[][] outFullName2;
    private int[][] outAccInvcInfoId2;
    private int[][] outAccInvcInfoDate2;
    private int[][] outAccInvcInfoPayedDate2;
    private String[][] outPaymentExtNumber2;
    private int outEntrySize;
    private int[][] outEntrySizeArray2;
    private String[][][] outName3;
    private int[][][] outInvoiceId3;
    private int[][][] outSlinkId3;
    private int[][][] outServiceType3;
    private int[][][] outDiscountPeriodId3;
    private int[][][] outDate3;
    private double[][][] outQnt3;
    private double[][][] outBase3;
    private double[][][] outSum3;
    private double[][][] outTax3;
    private double[][] outTotalSum2;
    private double[][] outTotalTax2;
    private double[][] outTotalSumPlusTotalTax2;

    /**
     * Constructor without report tab.
     */
    public UrfaGetInvoicesList(UrfaManager manager) {
        // Only the manager is stored; no report tab is given to the superclass.
        this.manager = manager;
    }

    /**
     * Constructor.
     */
    public UrfaGetInvoicesList(UrfaManager manager, ReportTab reportTab) {
        super(manager, reportTab);
    }

    /**
     * Invoke function via UrfaManager.
     */
    public void call() throws UrfaException {
        // Set before the request is sent, so after a failed call the setters still reject changes
        // and the getters return whatever was read before the failure.
        invoked = true;
        UrfaInvocation invocation = manager.startInvocation(0x8001);
        try {
            // Parameters are written in this fixed order (aid, time start, time end, gid);
            // reordering these puts changes which value lands in which request slot.
            invocation.putInt(inAid);
            invocation.putInt(inTimeStart);
            invocation.putInt(inTimeEnd);
            invocation.putInt(inGid);
            // Everything below reads the reply strictly in sequence, so each value must be
            // consumed in the order it arrives.
            invocation.invoke();
            outAcctsSize = invocation.getInt();
            // The per-account arrays are sized from the reply count; a count of zero leaves them
            // empty and no invoice rows are produced.
            outCountOfInvoiceArray1 = new int[outAcctsSize];
            outCurrencyId1 = new int[outAcctsSize];
            outCurrencyName1 = new String[outAcctsSize];
            outPaymentRule1 = new String[outAcctsSize];
            for (int i1 = 0; i1 < outAcctsSize; i1++) {
                // Also kept in the field, so after the loop it holds the count of the last account
                // read, not a total.
                outCountOfInvoice = invocation.getInt();
                outCountOfInvoiceArray1[i1] = outCountOfInvoice;
                // The currency and payment rule header follows only for accounts with invoices;
                // for an empty account these entries stay 0 and null.
                if (outCountOfInvoice != 0) {
                    outCurrencyId1[i1] = invocation.getInt();
                    outCurrencyName1[i1] = invocation.getString();
                    outPaymentRule1[i1] = invocation.getString();
                }
                for (int i2 = 0; i2 < outCountOfInvoice; i2++) {
                    // Every field is read even when it is not put in the row, because skipping a
                    // read would shift all later values in the reply.
                    int TmpId = invocation.getInt();
                    String TmpExtNum = invocation.getString();
                    int TmpInvoiceDate = invocation.getInt();
                    int TmpUid = invocation.getInt();
                    int TmpPaymentTransactionId = invocation.getInt();
                    int TmpExpireDate = invocation.getInt();
                    int TmpIsPayed = invocation.getInt();
                    int TmpIsPrinted = invocation.getInt();
                    int TmpAccountId = invocation.getInt();
                    String TmpFullName = invocation.getString();
                    // The payment block of five values is present only when the paid flag is
                    // nonzero; it is read and dropped to keep the reply aligned.
                    if (TmpIsPayed != 0) {
                        int TmpAccInvcInfoId = invocation.getInt();
                        int TmpAccInvcInfoDate = invocation.getInt();
                        int TmpAccInvcInfoPayedDate = invocation.getInt();
                        String TmpPaymentExtNumber = invocation.getString();
                        int TmpDocumentId = invocation.getInt();
                    }
                    // Number of line entries for this invoice; each entry is read in full and
                    // dropped, only the totals after them reach the row.
                    int i3s = invocation.getInt();
                    for (int i3 = 0; i3 < i3s; i3++) {
                        String TmpName = invocation.getString();
                        int TmpInvoiceId = invocation.getInt();
                        int TmpSlinkId = invocation.getInt();
                        int TmpServiceType = invocation.getInt();
                        int TmpDiscountPeriodId = invocation.getInt();
                        int TmpDate = invocation.getInt();
                        double TmpQnt = invocation.getDouble();
                        double TmpBase = invocation.getDouble();
                        double TmpSum = invocation.getDouble();
                        double TmpTax = invocation.getDouble();
                    }
                    double tmpTotalSum = 0.0;
                    double tmpTotalTax = 0.0;
                    double tmpTotalSumPlusTotalTax = 0.0;
                    // Totals follow only when the invoice has entries; otherwise the row gets a
                    // sum of 0.0.
                    if (i3s != 0) {
                        tmpTotalSum = invocation.getDouble();
                        tmpTotalTax = invocation.getDouble();
                        tmpTotalSumPlusTotalTax = invocation.getDouble();
                    }
                    // A new map is built per invoice; internal_number is filled with the same
                    // value as id.
                    row = new HashMap<String, Object>();
                    row.put("id", Integer.valueOf(TmpId));
                    row.put("account_id", Integer.valueOf(TmpAccountId));
                    row.put("uid", Integer.valueOf(TmpUid));
                    row.put("internal_number", Integer.valueOf(TmpId));
                    row.put("external_number", TmpExtNum);
                    // The reply gives seconds and Date takes milliseconds; the long 1000L keeps
                    // the product from overflowing int, e.g. 1,000,000,000 s becomes
                    // 1,000,000,000,000 ms.
                    row.put("date", new Date(TmpInvoiceDate * 1000L));
                    row.put("full_name", TmpFullName);
                    row.put("is_payed", Integer.valueOf(TmpIsPayed));
                    // Only the combined sum-plus-tax total is reported, not the separate sum or
                    // tax.
                    row.put("sum", Double.valueOf(tmpTotalSumPlusTotalTax));
                    // A false result stops reading at once; the rest of the reply is left unread
                    // and the finally block still runs.
                    if (!addToReport(row)) {
                        return;
                    }
                }
            }
        } finally {
            // The invocation is closed here only when the inherited exit flag is not set, on both
            // normal return and exception.
            if (!exit) {
                invocation.close();
            }
        }
    }

    /**
     * Input parameter setter. Set aid value to connect to trasfer.
     */
    public void setAid(int inAid) {
        // Input may change only before call(); after that the request has already been sent with
        // the earlier value.
        if (!invoked) {
            this.inAid = inAid;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }

    /**
     * Input parameter setter. Set time_start value to connect to trasfer.
     */
    public void setTimeStart(int inTimeStart) {
        if (!invoked) {
            this.inTimeStart = inTimeStart;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }

    /**
     * Input parameter setter. Set time_end value to connect to trasfer.
     */
    public void setTimeEnd(int inTimeEnd) {
        if (!invoked) {
            this.inTimeEnd = inTimeEnd;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }

    /**
     * Input parameter setter. Set gid value to connect to trasfer.
     */
    public void setGid(int inGid) {
        if (!invoked) {
            this.inGid = inGid;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }

    /**
     * Output parameter getter. Get accts_size value from trasnfer.
     */
    public int getAcctsSize() {
        // Getters throw until call() has run, so a zero here always comes from the reply, not from
        // an unset field.
        if (invoked) {
            return outAcctsSize;
        }
        throw new IllegalStateException("Didn't invoke");
    }

    /**
     * Output parameter getter. Get count_of_invoice value from trasnfer.
     */
    public int getCountOfInvoice() {
        if (invoked) {
            return outCountOfInvoice;
        }
        throw new IllegalStateException("Didn't invoke");
    }

    /**
     * Output parameter getter. Get count_of_invoice[] array value from
     * trasnfer.
     */
    public int[] getCountOfInvoiceArray1() {
        if (invoked) {
            return outCountOfInvoiceArray1;
        }
        throw new IllegalStateException("Didn't invoke");
    }

    /**
     * Output parameter getter. Get currency_id[] array value from trasnfer.
     */
    public int[] getCurrencyId1() {
        if (invoked) {
            return outCurrencyId1;
        }
        throw new IllegalStateException("Didn't invoke");
    }

    /**
     * Output parameter getter. Get currency_name[] array value from trasnfer.
     */
    public String[] getCurrencyName1() {
        if (invoked) {
            return outCurrencyName1;
        }
        throw new IllegalStateException("Didn't invoke");
    }

    /**
     * Output parameter getter. Get payment_rule[] array value from trasnfer.
     */
    public String[] getPaymentRule1() {
        if (invoked) {
            return outPaymentRule1;
        }
        throw new IllegalStateException("Didn't invoke");
    }

    /**
     * Output parameter getter. Get id[][] array value from trasnfer.
     */
    public int[][] getId2() {
        if (invoked) {
            return outId2;
        }
        throw new IllegalStateException("Didn't invoke");
    }

    /**
     * Output parameter getter. Get ext_num[][] array value from trasnfer.
     */
    public String[][] getExtNum2() {
        if (invoked) {
            return outExtNum2;
        }
        throw new IllegalStateException("Didn't invoke");
    }

    /**
     * Output parameter getter. Get invoice_date[][] array value from trasnfer.
     */
    public int[][] getInvoiceDate2() {
        if (invoked) {
            return outInvoiceDate2;
        }
        throw new IllegalStateException("Didn't invoke");
    }

    /**
     * Output parameter getter. Get uid[][] array value from trasnfer.
     */
    public int[][] getUid2() {
        if (invoked) {
            return outUid2;
        }
        throw new IllegalStateException("Didn't invoke");
    }

    /**
     * Output parameter getter. Get payment_transaction_id[][] array value from
     * trasnfer.
     */
    public int[][] getPaymentTransactionId2() {
        if (invoked) {
            return outPaymentTransactionId2;
        }
        throw new IllegalStateException("Didn't invoke");
    }

    /**
     * Output parameter getter. Get expire_date[][] array value from trasnfer.
     */
    public int[][] getExpireDate2() {
        if (invoked) {
            return outExpireDate2;
        }
        throw new IllegalStateException("Didn't invoke");
    }

    /**
     * Output parameter getter. Get is_payed[][] array value from trasnfer.
     */
    public int[][] getIsPayed2() {
        if (invoked) {
            return outIsPayed2;
        }
        throw new IllegalStateException("Didn't invoke");
    }

    /**
     * Output parameter getter. Get is_printed[][] array value from trasnfer.
     */
    public int[][] getIsPrinted2() {
        if (invoked) {
            return outIsPrinted2;
        }
        throw new IllegalStateException("Didn't invoke");
    }

    /**
     * Output parameter getter. Get account_id[][] array value from trasnfer.
     */
    public int[][] getAccountId2() {
        if (invoked) {
            return outAccountId2;
        }
        throw new IllegalStateException("Didn't invoke");
    }

    /**
     * Output parameter getter. Get full_name[][] array value from trasnfer.
     */
    public String[][] getFullName2() {
        if (invoked) {
            return outFullName2;
        }
        throw new IllegalStateException("Didn't invoke");
    }

    /**
     * Output parameter getter. Get acc_invc_info_id[][] array value from
     * trasnfer.
     */
    public int[][] getAccInvcInfoId2() {
        if (invoked) {
            return outAccInvcInfoId2;
        }
        throw new IllegalStateException("Didn't invoke");
    }

    /**
     * Output parameter getter. Get acc_invc_info_date[][] array value from
     * trasnfer.
     */
    public int[][] getAccInvcInfoDate2() {
        if (invoked) {
            return outAccInvcInfoDate2;
        }
        throw new IllegalStateException("Didn't invoke");
    }

    /**
     * Output parameter getter. Get acc_invc_info_payed_date[][] array value from
     * trasnfer.
     */
    public int[][] getAccInvcInfoPayedDate2() {
        if (invoked) {
            return outAccInvcInfoPayedDate2;
        }
        throw new IllegalStateException("Didn't invoke");
    }

    /**
     * Output parameter getter. Get payment_ext_number[][] array value from
     * trasnfer.
     */
    public String[][] getPaymentExtNumber2() {
        if (invoked) {
            return outPaymentExtNumber2;
        }
        throw new IllegalStateException("Didn't invoke");
    }

    /**
     * Output parameter getter. Get entry_size value from trasnfer.
     */
    public int getEntrySize() {
        if (invoked) {
            return outEntrySize;
        }
        throw new IllegalStateException("Didn't invoke");
    }

    /**
     * Output parameter getter. Get entry_size[][] array value from trasnfer.
     */
    public int[][] getEntrySizeArray2() {
        if (invoked) {
            return outEntrySizeArray2;
        }
        throw new IllegalStateException("Didn't invoke");
    }

    /**
     * Output parameter getter. Get name[][][] array value from trasnfer.
     */
    public String[][][] getName3() {
        if (invoked) {
            return outName3;
        }
        throw new IllegalStateException("Didn't invoke");
    }

    /**
     * Output parameter getter. Get invoice_id[][][] array value from trasnfer.
     */
    public int[][][] getInvoiceId3() {
        if (invoked) {
            return outInvoiceId3;
        }
        throw new IllegalStateException("Didn't invoke");
    }

    /**
     * Output parameter getter. Get slink_id[][][] array value from trasnfer.
     */
    public int[][][] getSlinkId3() {
        if (invoked) {
            return outSlinkId3;
        }
        throw new IllegalStateException("Didn't invoke");
    }

    /**
     * Output parameter getter. Get service_type[][][] array value from trasnfer.
     */
    public int[][][] getServiceType3() {
        if (invoked) {
            return outServiceType3;
        }
        throw new IllegalStateException("Didn't invoke");
    }

    /**
     * Output parameter getter. Get Discount_period_id[][][] array value from
     * trasnfer.
     */
    public int[][][] getDiscountPeriodId3() {
        if (invoked) {
            return outDiscountPeriodId3;
        }
        throw new IllegalStateException("Didn't invoke");
    }

    /**
     * Output parameter getter. Get Date[][][] array value from trasnfer.
     */
    public int[][][] getDate3() {
        if (invoked) {
            return outDate3;
        }
        throw new IllegalStateException("Didn't invoke");
    }

    /**
     * Output parameter getter. Get qnt[][][] array value from trasnfer.
     */
    public double[][][] getQnt3() {
        if (invoked) {
            return outQnt3;
        }
        throw new IllegalStateException("Didn't invoke");
    }

    /**
     * Output parameter getter. Get base[][][] array value from trasnfer.
     */
    public double[][][] getBase3() {
        if (invoked) {
            return outBase3;
        }
        throw new IllegalStateException("Didn't invoke");
    }

    /**
     * Output parameter getter. Get sum[][][] array value from trasnfer.
     */
    public double[][][] getSum3() {
        if (invoked) {
            return outSum3;
        }
        throw new IllegalStateException("Didn't invoke");
    }

    /**
     * Output parameter getter. Get tax[][][] array value from trasnfer.
     */
    public double[][][] getTax3() {
        if (invoked) {
            return outTax3;
        }
        throw new IllegalStateException("Didn't invoke");
    }

    /**
     * Output parameter getter. Get total_sum[][] array value from trasnfer.
     */
    public double[][] getTotalSum2() {
        if (invoked) {
            return outTotalSum2;
        }
        throw new IllegalStateException("Didn't invoke");
    }

    /**
     * Output parameter getter. Get total_tax[][] array value from trasnfer.
     */
    public double[][] getTotalTax2() {
        if (invoked) {
            return outTotalTax2;
        }
        throw new IllegalStateException("Didn't invoke");
    }

    /**
     * Output parameter getter. Get total_sum_plus_total_tax[][] array value from
     * trasnfer.
     */
    public double[][] getTotalSumPlusTotalTax2() {
        if (invoked) {
            return outTotalSumPlusTotalTax2;
        }
        throw new IllegalStateException("Didn't invoke");
    }
}
