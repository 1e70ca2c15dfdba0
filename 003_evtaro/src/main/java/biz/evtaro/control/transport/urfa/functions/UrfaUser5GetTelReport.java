/*
 * Fetches a call report for a time window through a URFA invocation and decodes it into jagged
 * two-level arrays. The request carries the start and end values, in that order. The reply gives
 * an account count, and then, for each account, its own record count followed by those records.
 * The first index selects the account and the second selects the record. Getters throw until call
 * has run.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

public class UrfaUser5GetTelReport {
	private UrfaManager manager;
	private boolean invoked = false;

	private int inTimeStart;
	private int inTimeEnd;

	private int outAccountsSize;
	private int outDhsLogSize;
	private int[] outDhsLogSizeArray1;
	/**
	 * Each outer slot gets its own inner array sized by that account's record count, so the rows
	 * may differ in length.
	 */
	private int[][] outRecvDate2;
	private int[][] outRecvDatePlusAcctSessTime2;
	private int[][] outAcctSessTime2;
	private String[][] outCallingStationId2;
	private String[][] outCalledStationId2;
	private String[][] outDname2;
	private double[][] outTotalCost2;

	public UrfaUser5GetTelReport(UrfaManager manager) {
		this.manager = manager;
	}

	public void call() throws UrfaException {
		invoked = true;
		UrfaInvocation urfaInvocation = manager.startInvocation(-16537);
		try {
			urfaInvocation.putInt(inTimeStart);
			urfaInvocation.putInt(inTimeEnd);
			urfaInvocation.invoke();
			// Sizes the outer arrays. The inner rows are created inside the loop, because each
			// row's length is only known when its account is reached.
			outAccountsSize = urfaInvocation.getInt();
			outDhsLogSizeArray1 = new int[outAccountsSize];
			outRecvDate2 = new int[outAccountsSize][];
			outRecvDatePlusAcctSessTime2 = new int[outAccountsSize][];
			outAcctSessTime2 = new int[outAccountsSize][];
			outCallingStationId2 = new String[outAccountsSize][];
			outCalledStationId2 = new String[outAccountsSize][];
			outDname2 = new String[outAccountsSize][];
			outTotalCost2 = new double[outAccountsSize][];
			for (int i = 0; i < outAccountsSize; i++) {
				// Overwritten for every account, so after the loop it holds only the last
				// account's count, or 0 when there are no accounts. The per-account counts are
				// kept in outDhsLogSizeArray1.
				outDhsLogSize = urfaInvocation.getInt();
				outDhsLogSizeArray1[i] = outDhsLogSize;
				outRecvDate2[i] = new int[outDhsLogSize];
				outRecvDatePlusAcctSessTime2[i] = new int[outDhsLogSize];
				outAcctSessTime2[i] = new int[outDhsLogSize];
				outCallingStationId2[i] = new String[outDhsLogSize];
				outCalledStationId2[i] = new String[outDhsLogSize];
				outDname2[i] = new String[outDhsLogSize];
				outTotalCost2[i] = new double[outDhsLogSize];
				// Example: with 2 accounts reporting 3 and 0 records, row 0 is filled with three
				// records, row 1 stays empty, and outDhsLogSizeArray1 becomes {3, 0}.
				for (int j = 0; j < outDhsLogSize; j++) {
					outRecvDate2[i][j] = urfaInvocation.getInt();
					outRecvDatePlusAcctSessTime2[i][j] = urfaInvocation.getInt();
					outAcctSessTime2[i][j] = urfaInvocation.getInt();
					// One int per record is read and dropped. Without this read, the three strings
					// and the double after it would be decoded from the wrong place in the stream.
					urfaInvocation.getInt();
					outCallingStationId2[i][j] = urfaInvocation.getString();
					outCalledStationId2[i][j] = urfaInvocation.getString();
					outDname2[i][j] = urfaInvocation.getString();
					outTotalCost2[i][j] = urfaInvocation.getDouble();
				}
			}
		} finally {
			urfaInvocation.close();
		}
	}

	public void setTimeStart(int timeStart) {
		if (!invoked) {
			this.inTimeStart = timeStart;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}

	public void setTimeEnd(int timeEnd) {
		if (!invoked) {
			this.inTimeEnd = timeEnd;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}

	public int getAccountsSize() {
		if (invoked) {
			return outAccountsSize;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	/**
	 * Returns the last account's record count only; use getDhsLogSizeArray1 to get the count for
	 * each account.
	 */
	public int getDhsLogSize() {
		if (invoked) {
			return outDhsLogSize;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public int[] getDhsLogSizeArray1() {
		if (invoked) {
			return outDhsLogSizeArray1;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public int[][] getRecvDate2() {
		if (invoked) {
			return outRecvDate2;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public int[][] getRecvDatePlusAcctSessTime2() {
		if (invoked) {
			return outRecvDatePlusAcctSessTime2;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public int[][] getAcctSessTime2() {
		if (invoked) {
			return outAcctSessTime2;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public String[][] getCallingStationId2() {
		if (invoked) {
			return outCallingStationId2;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public String[][] getCalledStationId2() {
		if (invoked) {
			return outCalledStationId2;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public String[][] getDname2() {
		if (invoked) {
			return outDname2;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public double[][] getTotalCost2() {
		if (invoked) {
			return outTotalCost2;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}
}
