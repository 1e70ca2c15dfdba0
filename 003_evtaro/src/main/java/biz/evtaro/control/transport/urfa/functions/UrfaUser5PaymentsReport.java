/*
 * Requests a payment report for a time window and unpacks the reply into jagged arrays indexed by
 * [group][payment]. The caller sets the start and end times, then call() sends both as ints under
 * code -16409. It reads a group count, then, for each group, a payment count followed by that many
 * nine-value records. Setters work only before call() and getters only after, and the shared
 * invoked flag enforces that order.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

/*
 *  Возвращает список всех платежей по всем лицевым счетам абонента 
 */
public class UrfaUser5PaymentsReport {

    private UrfaManager manager;
    private boolean invoked = false;
    /**
     * Both default to 0 when their setter is not called. They are sent as plain ints, start first.
     */
    private int inTimeStart;
    private int inTimeEnd;

    /**
     * After call(), every out* array has this length in its outer dimension.
     */
    private int outAccsSize;
    /**
     * Entry i equals the row length of group i in each of the nine 2-D arrays.
     */
    private int[] outPaymentsSize;

    /**
     * The nine 2-D arrays are parallel: index [i][j] in each describes the same payment j of group
     * i.
     */
    private int[][] outAccounts;
    private int[][] outActualDate1;
    private int[][] outPaymentEnterDate1;
    private double[][] outPayment1;
    private double[][] outPaymentIncurrency1;
    private int[][] outCurrencyId1;
    private int[][] outPaymentMethodId1;
    private String[][] outPaymentMethod1;
    private String[][] outComment1;

    public UrfaUser5PaymentsReport(UrfaManager manager) {
        this.manager = manager;
    }

    public void call() throws UrfaException {
        // Holds the current group's payment count while its nine rows are allocated.
        int z = 0;
        // Set before sending, so the setters refuse changes even if call() then fails. In that
        // case the getters return whatever arrays were built before the failure, or null for those
        // not yet allocated.
        invoked = true;
        int timeStart = inTimeStart;
        int timeEnd = inTimeEnd;
        UrfaInvocation invocation = manager.startInvocation(-16409);
        try {
            // Start goes first and end second. The values are unlabelled ints, so swapping these
            // two lines swaps the window.
            invocation.putInt(timeStart);
            invocation.putInt(timeEnd);
            invocation.invoke();
            outAccsSize = invocation.getInt();
            // Sized from the reply. A count of 0 leaves all arrays empty and stops reading there;
            // a negative count makes Java throw NegativeArraySizeException, and the finally block
            // still closes the invocation.
            outPaymentsSize = new int[outAccsSize];
            outAccounts = new int[outAccsSize][];
            outActualDate1 = new int[outAccsSize][];
            outPaymentEnterDate1 = new int[outAccsSize][];
            outPayment1 = new double[outAccsSize][];
            outPaymentIncurrency1 = new double[outAccsSize][];
            outCurrencyId1 = new int[outAccsSize][];
            outPaymentMethodId1 = new int[outAccsSize][];
            outPaymentMethod1 = new String[outAccsSize][];
            outComment1 = new String[outAccsSize][];
            // Example trace: a reply of 2, then 1 followed by one record, then 0 gives outAccsSize
            // 2 and outPaymentsSize {1, 0}. Row 0 holds one payment, and row 1 holds empty arrays
            // of length 0.
            for (int i = 0; i < outAccsSize; i++) {
                outPaymentsSize[i] = invocation.getInt();
                z = outPaymentsSize[i];
                outAccounts[i] = new int[z];
                outActualDate1[i] = new int[z];
                outPaymentEnterDate1[i] = new int[z];
                outPayment1[i] = new double[z];
                outPaymentIncurrency1[i] = new double[z];
                outCurrencyId1[i] = new int[z];
                outPaymentMethodId1[i] = new int[z];
                outPaymentMethod1[i] = new String[z];
                outComment1[i] = new String[z];
                for (int j = 0; j < outPaymentsSize[i]; j++) {

                    // Each record is read in a fixed order of int, int, int, double, double, int,
                    // int, string, string. Changing the order misaligns this record and every one
                    // after it.
                    outAccounts[i][j] = invocation.getInt();
                    outActualDate1[i][j] = invocation.getInt();
                    outPaymentEnterDate1[i][j] = invocation.getInt();
                    outPayment1[i][j] = invocation.getDouble();
                    outPaymentIncurrency1[i][j] = invocation.getDouble();
                    outCurrencyId1[i][j] = invocation.getInt();
                    outPaymentMethodId1[i][j] = invocation.getInt();
                    outPaymentMethod1[i][j] = invocation.getString();
                    outComment1[i][j] = invocation.getString();
                }
            }
        } finally {
            // Closes the invocation after success or any exception thrown inside the try block.
            invocation.close();
        }
    }

    /*
     *  Начало периода отчета
     */

    public void setTimeStart(int TimeStart) {
        // Allowed only before call(); afterwards it throws IllegalStateException("Already
        // invoked"), because the value has already been sent.
        if (!invoked) {
            inTimeStart = TimeStart;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }

    /*
     *  Конец периода отчета
     */

    public void setTimeEnd(int TimeEnd) {
        if (!invoked) {
            inTimeEnd = TimeEnd;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }

    /*
     *   Номер дополнительного счета
     */

    public int[][] getAccounts() {
        // Returns the internal array itself, so changes made by a caller are seen by every later
        // call to this getter.
        if (invoked) {
            return outAccounts;
        } else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    /*
     *  Количество дополнительных счетов
     */

    public int getAccsSize() {
        if (invoked) {
            return outAccsSize;
        } else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    /*
     *  Количество платежей
     */

    public int[] getPaymentsSize() {
        // Before call() this throws IllegalStateException("Didn't invoke"), like every getter
        // here. Its entries give the row lengths to use when looping over the 2-D results.
        if (invoked) {
            return outPaymentsSize;
        } else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    /*
     *   Дата платежа (формат UTIME)
     */

    public int[][] getActualDate1() {
        if (invoked) {
            return outActualDate1;
        } else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    /*
     *  Дата поступления (формат UTIME)
     */

    public int[][] getPaymentEnterDate1() {
        if (invoked) {
            return outPaymentEnterDate1;
        } else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    /*
     *  Сумма платежа (в валюте лицевого счета)
     */

    public double[][] getPayment1() {
        if (invoked) {
            return outPayment1;
        } else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    /*
     *  Сумма платежа (в валюте платежа)
     */

    public double[][] getPaymentIncurrency1() {
        if (invoked) {
            return outPaymentIncurrency1;
        } else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    /*
     *  ID валюты платежа
     */

    public int[][] getCurrencyId1() {
        if (invoked) {
            return outCurrencyId1;
        } else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    /*
     *  ID способа оплаты
     */

    public int[][] getPaymentMethodId1() {
        if (invoked) {
            return outPaymentMethodId1;
        } else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    /*
     *  Способ оплаты
     */

    public String[][] getPaymentMethod1() {
        if (invoked) {
            return outPaymentMethod1;
        } else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    /*
     *  Комментарии
     */

    public String[][] getComment1() {
        if (invoked) {
            return outComment1;
        } else {
            throw new IllegalStateException("Didn't invoke");
        }
    }
}
