/*
 * Fetches the tariff links of one account through a URFA invocation. The account id is sent, and
 * the reply is a count followed by that many entries of ten values each. Each entry is spread
 * across ten parallel arrays at the same index: link id, current tariff id, name and comment, next
 * tariff id, name and comment, and a discount period id with its start and end. The setter and
 * getters use the invoked flag to enforce set-before-call and read-after-call.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

public class UrfaUser5GetTlink {
	private UrfaManager manager;
	private boolean invoked = false;

	/**
	 * Sent as is if setAccountId is never called.
	 */
	private int inAccountId = 0;

	private int outUserTariffsSize;
	private int[] outTariffLinkIdArray1;
	private int[] outTariffCurrentArray1;
	private String[] outTariffCurrentNameArray1;
	private String[] outTariffCurrentCommentArray1;
	private int[] outTariffNextArray1;
	private String[] outTariffNextNameArray1;
	private String[] outTariffNextCommentArray1;
	private int[] outDiscountPeriodIdArray1;
	private int[] outDiscountPeriodStartArray1;
	private int[] outDiscountPeriodEndArray1;

	public UrfaUser5GetTlink(UrfaManager manager) {
		this.manager = manager;
	}

	public void call() throws UrfaException {
		invoked = true;
		UrfaInvocation urfaInvocation = manager.startInvocation(-86020);
		try {
			urfaInvocation.putInt(inAccountId);
			urfaInvocation.invoke();
			// All ten arrays are sized from this count before any entry is read. A count of 0
			// leaves them empty, and a negative count makes the allocation throw before close runs
			// in finally.
			outUserTariffsSize = urfaInvocation.getInt();
			outTariffLinkIdArray1 = new int[outUserTariffsSize];
			outTariffCurrentArray1 = new int[outUserTariffsSize];
			outTariffCurrentNameArray1 = new String[outUserTariffsSize];
			outTariffCurrentCommentArray1 = new String[outUserTariffsSize];
			outTariffNextArray1 = new int[outUserTariffsSize];
			outTariffNextNameArray1 = new String[outUserTariffsSize];
			outTariffNextCommentArray1 = new String[outUserTariffsSize];
			outDiscountPeriodIdArray1 = new int[outUserTariffsSize];
			outDiscountPeriodStartArray1 = new int[outUserTariffsSize];
			outDiscountPeriodEndArray1 = new int[outUserTariffsSize];
			// Each pass consumes exactly ten values in the order written here. For example, a
			// count of 3 means 30 reads, and a change in order corrupts every later field.
			for (int i = 0; i < outUserTariffsSize; i++) {
				outTariffLinkIdArray1[i] = urfaInvocation.getInt();
				outTariffCurrentArray1[i] = urfaInvocation.getInt();
				outTariffCurrentNameArray1[i] = urfaInvocation.getString();
				outTariffCurrentCommentArray1[i] = urfaInvocation.getString();
				outTariffNextArray1[i] = urfaInvocation.getInt();
				outTariffNextNameArray1[i] = urfaInvocation.getString();
				outTariffNextCommentArray1[i] = urfaInvocation.getString();
				outDiscountPeriodIdArray1[i] = urfaInvocation.getInt();
				outDiscountPeriodStartArray1[i] = urfaInvocation.getInt();
				outDiscountPeriodEndArray1[i] = urfaInvocation.getInt();
			}
		} finally {
			urfaInvocation.close();
		}
	}

	/**
	 * Accepted only before call; afterwards it throws IllegalStateException.
	 */
	public void setAccountId(int accountId) {
		if (!invoked) {
			this.inAccountId = accountId;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}

	/**
	 * Number of entries; each array getter below returns an array of this length after a
	 * successful call.
	 */
	public int getUserTariffsSize() {
		if (invoked) {
			return outUserTariffsSize;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	/**
	 * Returns the stored array itself; changes made by the caller are visible to later getter
	 * calls.
	 */
	public int[] getTariffLinkIdArray1() {
		if (invoked) {
			return outTariffLinkIdArray1;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public int[] getTariffCurrentArray1() {
		if (invoked) {
			return outTariffCurrentArray1;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public String[] getTariffCurrentNameArray1() {
		if (invoked) {
			return outTariffCurrentNameArray1;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public String[] getTariffCurrentCommentArray1() {
		if (invoked) {
			return outTariffCurrentCommentArray1;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public int[] getTariffNextArray1() {
		if (invoked) {
			return outTariffNextArray1;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public String[] getTariffNextNameArray1() {
		if (invoked) {
			return outTariffNextNameArray1;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public String[] getTariffNextCommentArray1() {
		if (invoked) {
			return outTariffNextCommentArray1;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public int[] getDiscountPeriodIdArray1() {
		if (invoked) {
			return outDiscountPeriodIdArray1;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public int[] getDiscountPeriodStartArray1() {
		if (invoked) {
			return outDiscountPeriodStartArray1;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public int[] getDiscountPeriodEndArray1() {
		if (invoked) {
			return outDiscountPeriodEndArray1;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}
}
