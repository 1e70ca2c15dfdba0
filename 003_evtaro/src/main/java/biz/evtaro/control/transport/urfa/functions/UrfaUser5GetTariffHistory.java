/*
 * Fetches the tariff history of one account through a URFA invocation. The reply is a count
 * followed by that many records, each holding a tariff id, link date, unlink date and name. These
 * are stored in four parallel arrays that share each index.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

public class UrfaUser5GetTariffHistory {
	private UrfaManager manager;
	private boolean invoked = false;

	private int inAccountId;

	private int outSize;
	private int[] outTariffId1;
	private int[] outLinkDate1;
	private int[] outUnlinkDate1;
	private String[] outTariffName1;

	public UrfaUser5GetTariffHistory(UrfaManager manager) {
		this.manager = manager;
	}

	public void call() throws UrfaException {
		invoked = true;
		UrfaInvocation urfaInvocation = manager.startInvocation(-86054);
		try {
			urfaInvocation.putInt(inAccountId);
			urfaInvocation.invoke();
			// The count sizes all four arrays. For example, a count of 2 means eight reads in the
			// loop, four per record, and indexes 0 and 1 in each array.
			outSize = urfaInvocation.getInt();
			outTariffId1 = new int[outSize];
			outLinkDate1 = new int[outSize];
			outUnlinkDate1 = new int[outSize];
			outTariffName1 = new String[outSize];
			// The read order within a record must match the stream; a count of 0 leaves empty
			// arrays.
			for (int i = 0; i < outSize; i++) {
				outTariffId1[i] = urfaInvocation.getInt();
				outLinkDate1[i] = urfaInvocation.getInt();
				outUnlinkDate1[i] = urfaInvocation.getInt();
				outTariffName1[i] = urfaInvocation.getString();
			}
		} finally {
			urfaInvocation.close();
		}
	}

	/**
	 * Throws IllegalStateException once call has started, so the account id must be set first.
	 */
	public void setAccountId(int accountId) {
		if (!invoked) {
			this.inAccountId = accountId;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}

	public int getSize() {
		if (invoked) {
			return outSize;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	/**
	 * Each array getter returns the stored array itself, indexed the same way as the other three.
	 */
	public int[] getTariffId1() {
		if (invoked) {
			return outTariffId1;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public int[] getLinkDate1() {
		if (invoked) {
			return outLinkDate1;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public int[] getUnlinkDate1() {
		if (invoked) {
			return outUnlinkDate1;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public String[] getTariffName1() {
		if (invoked) {
			return outTariffName1;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}
}
