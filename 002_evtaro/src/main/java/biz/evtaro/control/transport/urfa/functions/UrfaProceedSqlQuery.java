/*
 * Runs a query string on the server with function code 0x100 and reads back a table of strings.
 * The reply starts with a column count. A count of 0 ends the call with no table. Otherwise a row
 * count follows, then the cells row by row. Set the query, call(), then read the counts and the
 * table; each getter throws until call() has started.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

import org.apache.log4j.Logger;

public class UrfaProceedSqlQuery {
    private UrfaManager manager;
    private boolean invoked = false;
    private String inQuery;
    private int outColCount;
    private int outRowCount;
    private String[][] outTable;

    private static final Logger LOGGER = Logger.getLogger(UrfaProceedSqlQuery.class);

    public UrfaProceedSqlQuery(UrfaManager manager) {
        this.manager = manager;
    }

    public void call() throws UrfaException {
        invoked = true;
        UrfaInvocation invocation = manager.startInvocation(0x100);
        try {
            // An integer 1 is written before the query text. Both are part of the request layout
            // and must stay in this order.
            invocation.putInt(1);
            invocation.putString(inQuery);
            invocation.invoke();

            LOGGER.info("Invoked");

            outColCount = invocation.getInt();

            LOGGER.info("outColCount = " + outColCount);

            // When the column count is 0, no row count is read. The method returns early, but the
            // finally block still closes the invocation. outRowCount stays 0 and outTable stays
            // null.
            if (outColCount == 0) {
                LOGGER.info("No data recieved");
                return;
            }

            outRowCount = invocation.getInt();

            LOGGER.info("outRowCount = " + outRowCount);

            // Rows are allocated one by one inside the loop, each sized to the column count. For
            // example, 2 rows by 3 columns means 6 string reads, taken row by row.
            outTable = new String[outRowCount][];

            for (int tmpIndex_1 = 0; tmpIndex_1 < outRowCount; tmpIndex_1++) {
                outTable[tmpIndex_1] = new String[outColCount];
                for (int tmpIndex_2 = 0; tmpIndex_2 < outColCount; tmpIndex_2++) {
                    outTable[tmpIndex_1][tmpIndex_2] = invocation.getString();
                }
            }
        } finally {
            invocation.close();
        }
    }

    public void setQuery(String inQuery) {
        if (!invoked)
            this.inQuery = inQuery;
        else
            throw new IllegalStateException("Already invoked");
    }

    public int getColCount() {
        if (invoked)
            return outColCount;
        else throw new IllegalStateException("Didn't invoke");
    }

    public int getRowCount() {
        if (invoked)
            return outRowCount;
        else throw new IllegalStateException("Didn't invoke");
    }

    /**
     * Returns null when the reply had zero columns, so callers should check getColCount() or check
     * for null first.
     */
    public String[][] getTable() {
        if (invoked)
            return outTable;
        else throw new IllegalStateException("Didn't invoke");
    }

}
