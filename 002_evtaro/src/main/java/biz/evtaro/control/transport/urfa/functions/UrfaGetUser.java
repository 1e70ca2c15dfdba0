/*
 * Fetches one user's record from a remote service through a UrfaManager and keeps the reply in
 * fields for later reading. A caller sets the id with setId, runs call once, then reads the
 * results through the getters. The invoked flag enforces that order: setId throws once call has
 * begun, and every getter throws before it. call opens an invocation with a fixed function code,
 * writes the id, reads the reply field by field in a fixed sequence, and closes the invocation
 * even when a read fails.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

import java.util.Date;

import org.apache.log4j.Logger;

public class UrfaGetUser {
	/**
	 * Used only to report a reply whose id differs from the one requested.
	 */
	private final static Logger LOGGER = Logger.getLogger(UrfaGetUser.class);

	private UrfaManager manager;
	/**
	 * Flips to true at the start of call and never back, so each instance serves a single request;
	 * a new request needs a new instance.
	 */
	private boolean invoked = false;

	public UrfaGetUser(UrfaManager manager) {
		this.manager = manager;
	}

	/**
	 * Keeps Java's default of 0 if setId is never called, and that 0 is what call writes.
	 */
	private int inId;
	/**
	 * Holds the id echoed back by the reply; call compares it with inId before reading anything
	 * else.
	 */
	private int outId;
	/**
	 * outAccounts and outAccountNames are parallel arrays of equal length, and entry i of one
	 * pairs with entry i of the other.
	 */
	private int[] outAccounts;
	private String[] outAccountNames;
	private String outLogin;
	private String outPassword;
	private int outAccount;
	private String outFullname;
	private Date outCreationDate;
	private Date outLastChangeDate;
	private int outCreateUserId;
	private int outChangeUserId;
	private int outIsLegal;
	private String outLegalAddress;
	private String outActualAddress;
	private String outWorkPhone;
	private String outHomePhone;
	private String outMobilePhone;
	private String outWebAddress;
	private String outIcqUin;
	private String outTaxNumber;
	private String outKppNumber;
	private int outBankId;
	private String outBankAccount;
	private String outComments;
	private String outManager;
	private Date outConnectDate;
	private String outEmail;
	private int outIsSendInvoice;
	private int outIsAdvancePayment;
	private int outHouseId;
	private String outFlatNumber;
	private String outEntrance;
	private String outFloor;
	private String outDistrict;
	private String outBuilding;
	private String outPassport;

	/**
	 * The flag is set before the request goes out. If startInvocation, invoke or a read throws,
	 * setId still refuses new input, and the getters return whatever had been read by then, with
	 * unread fields left null or 0.
	 */
	public void call() throws UrfaException {
		invoked = true;
		UrfaInvocation invocation = manager.startInvocation(8198);

		try {
			invocation.putInt(inId);

			invocation.invoke();

			outId = invocation.getInt();
			// On a mismatched id the method returns without reading the rest, so outAccounts and
			// every later field stay null or 0 while getId reports the echoed id; the finally
			// block still closes the invocation. Example: asking for 5 and getting 7 back logs
			// both numbers and leaves getLogin returning null.
			if (outId != inId) {
				LOGGER.error("inId = " + inId + ", outId = " + outId);
				return;
			}
			// The reply gives a count before the pairs. For a count of 2 the loop reads int,
			// string, int, string, filling index 0 and then index 1. A count of 0 yields two empty
			// arrays, not null.
			int __outAccounts_length = invocation.getInt();
			outAccounts = new int[__outAccounts_length];
			outAccountNames = new String[__outAccounts_length];
			for (int i0 = 0; i0 < __outAccounts_length; i0++) {
				outAccounts[i0] = invocation.getInt();
				outAccountNames[i0] = invocation.getString();
			}
			// The remaining values carry no names, so the order of these reads has to match the
			// reply's layout exactly; moving or dropping one line shifts every later field onto
			// the wrong value.
			outLogin = invocation.getString();
			outPassword = invocation.getString();
			outAccount = invocation.getInt();
			outFullname = invocation.getString();
			outCreationDate = invocation.getDate();
			outLastChangeDate = invocation.getDate();
			outCreateUserId = invocation.getInt();
			outChangeUserId = invocation.getInt();
			outIsLegal = invocation.getInt();
			outLegalAddress = invocation.getString();
			outActualAddress = invocation.getString();
			outWorkPhone = invocation.getString();
			outHomePhone = invocation.getString();
			outMobilePhone = invocation.getString();
			outWebAddress = invocation.getString();
			outIcqUin = invocation.getString();
			outTaxNumber = invocation.getString();
			outKppNumber = invocation.getString();
			outBankId = invocation.getInt();
			outBankAccount = invocation.getString();
			outComments = invocation.getString();
			outManager = invocation.getString();
			outConnectDate = invocation.getDate();
			outEmail = invocation.getString();
			outIsSendInvoice = invocation.getInt();
			outIsAdvancePayment = invocation.getInt();
			outHouseId = invocation.getInt();
			outFlatNumber = invocation.getString();
			outEntrance = invocation.getString();
			outFloor = invocation.getString();
			outDistrict = invocation.getString();
			outBuilding = invocation.getString();
			outPassport = invocation.getString();

		} finally {
			// Runs on success, on the early return and on an exception, so the invocation is
			// released on every path out of the try.
			invocation.close();
		}

	}

	/**
	 * Only allowed before call; after call, even a failed one, it throws IllegalStateException.
	 */
	public void setId(int s) {
		if (!invoked) {
			inId = s;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}

	/**
	 * Like every getter here, it throws IllegalStateException until call has run, then returns the
	 * stored value without checking whether the reply was read in full.
	 */
	public int getId() {
		if (invoked) {
			return outId;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	/**
	 * Returns the array held by this object itself, so changes the caller makes to it show up in
	 * later calls to getAccounts.
	 */
	public int[] getAccounts() {
		if (invoked) {
			return outAccounts;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public String[] getAccountNames() {
		if (invoked) {
			return outAccountNames;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public String getLogin() {
		if (invoked) {
			return outLogin;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public String getPassword() {
		if (invoked) {
			return outPassword;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public int getAccount() {
		if (invoked) {
			return outAccount;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public String getFullname() {
		if (invoked) {
			return outFullname;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public Date getCreationDate() {
		if (invoked) {
			return outCreationDate;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public Date getLastChangeDate() {
		if (invoked) {
			return outLastChangeDate;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public int getCreateUserId() {
		if (invoked) {
			return outCreateUserId;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public int getChangeUserId() {
		if (invoked) {
			return outChangeUserId;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public int getIsLegal() {
		if (invoked) {
			return outIsLegal;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public String getLegalAddress() {
		if (invoked) {
			return outLegalAddress;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public String getActualAddress() {
		if (invoked) {
			return outActualAddress;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public String getWorkPhone() {
		if (invoked) {
			return outWorkPhone;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public String getHomePhone() {
		if (invoked) {
			return outHomePhone;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public String getMobilePhone() {
		if (invoked) {
			return outMobilePhone;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public String getWebAddress() {
		if (invoked) {
			return outWebAddress;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public String getIcqUin() {
		if (invoked) {
			return outIcqUin;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public String getTaxNumber() {
		if (invoked) {
			return outTaxNumber;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public String getKppNumber() {
		if (invoked) {
			return outKppNumber;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public int getBankId() {
		if (invoked) {
			return outBankId;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public String getBankAccount() {
		if (invoked) {
			return outBankAccount;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public String getComments() {
		if (invoked) {
			return outComments;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public String getManager() {
		if (invoked) {
			return outManager;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public Date getConnectDate() {
		if (invoked) {
			return outConnectDate;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public String getEmail() {
		if (invoked) {
			return outEmail;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public int getIsSendInvoice() {
		if (invoked) {
			return outIsSendInvoice;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public int getIsAdvancePayment() {
		if (invoked) {
			return outIsAdvancePayment;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public int getHouseId() {
		if (invoked) {
			return outHouseId;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public String getFlatNumber() {
		if (invoked) {
			return outFlatNumber;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public String getEntrance() {
		if (invoked) {
			return outEntrance;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public String getFloor() {
		if (invoked) {
			return outFloor;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public String getDistrict() {
		if (invoked) {
			return outDistrict;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public String getBuilding() {
		if (invoked) {
			return outBuilding;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public String getPassport() {
		if (invoked) {
			return outPassport;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

}
