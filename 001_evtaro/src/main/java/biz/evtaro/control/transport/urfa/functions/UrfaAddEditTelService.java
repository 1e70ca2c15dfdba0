/*
 * Single-use request object for the telephony service save: setters fill fields while call() has
 * not run, and call() writes the plain fields, then a price list per tariff class, then the timing
 * fields, reads back one int and closes the invocation in a finally block. The price list is held
 * as parallel arrays indexed by tariff class, with two-dimensional arrays indexed by class and
 * then by border or time range. Once call() starts, setters throw IllegalStateException and
 * getServiceId returns the id read.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

/**
 * Adds a telephony service (service id 0) or replaces an existing one with its whole price list.
 * The values go in the order UrfaGetTelService reads them back; the server answers the service id.
 */
public class UrfaAddEditTelService implements PubTelServiceAddEditIter {
	private UrfaManager manager;
	private boolean invoked = false;
	private int inServiceId;
	private int inParentId;
	private int inTariffId;
	private String inServiceName = "";
	private String inComment = "";
	private int inLinkByDefault;
	private int inIsDynamic;
	private int inContractType;
	private double inCost;
	private int inDiscountMethod;
	private int inRadiusSessionsLimit;
	private int inSchemeId;
	/**
	 * The number of tariff classes sent; this count, not the arrays' lengths, bounds the loop, so
	 * each per-class array needs at least this many entries or call() fails with
	 * ArrayIndexOutOfBoundsException after part of the request is written.
	 */
	private int inTariffClassCount;
	/**
	 * The arrays stay null until set; a count of 0 sends no classes and never touches them.
	 */
	private int[] inTariffClass1;
	private int[] inBorderCount1;
	/**
	 * Row i holds inBorderCount1[i] borders, paired index by index with inCostMult2[i].
	 */
	private int[][] inBorder2;
	private double[][] inCostMult2;
	private int[] inTimerangeCount;
	/**
	 * Row i holds inTimerangeCount[i] time range ids, paired index by index with inCost2[i].
	 */
	private int[][] inTimerangeId2;
	private double[][] inCost2;
	private int[] inPrepaidArray1;
	private double[] inFixedCostArray1;
	private int inFreeTime;
	private int inFirstPeriodLength;
	private int inFirstPeriodStep;
	private int inSecondPeriodStep;
	private int inTimeUnitSize;
	private int inDiscountFreeTime;
	private double inMinimumCharge;
	private int outServiceId;

	public UrfaAddEditTelService(UrfaManager manager) {
		this.manager = manager;
	}

	public void call() throws UrfaException {
		// Set before the server is reached, so a failed call still locks the setters and
		// getServiceId then returns 0.
		invoked = true;
		UrfaInvocation inv = manager.startInvocation(0x7EC7);
		try {
			inv.putInt(inServiceId);
			inv.putInt(inParentId);
			inv.putInt(inTariffId);
			inv.putString(inServiceName);
			inv.putString(inComment);
			inv.putInt(inLinkByDefault);
			inv.putInt(inIsDynamic);
			inv.putInt(inContractType);
			inv.putDouble(inCost);
			inv.putInt(inDiscountMethod);
			inv.putInt(inRadiusSessionsLimit);
			inv.putInt(inSchemeId);
			// The counts decide how many values go, as in the reply of UrfaGetTelService.
			inv.putInt(inTariffClassCount);
			// With a count of 2, border counts {1, 0} and time range counts {2, 1}, class 0 sends
			// its id, 1, one border and multiplier, 2, two range id and cost pairs, its prepaid
			// value and its fixed cost; class 1 sends its id, 0, 1, one pair, its prepaid value
			// and its fixed cost.
			for (int i = 0; i < inTariffClassCount; i++) {
				inv.putInt(inTariffClass1[i]);
				inv.putInt(inBorderCount1[i]);
				for (int j = 0; j < inBorderCount1[i]; j++) {
					inv.putInt(inBorder2[i][j]);
					inv.putDouble(inCostMult2[i][j]);
				}
				inv.putInt(inTimerangeCount[i]);
				for (int j = 0; j < inTimerangeCount[i]; j++) {
					inv.putInt(inTimerangeId2[i][j]);
					inv.putDouble(inCost2[i][j]);
				}
				inv.putInt(inPrepaidArray1[i]);
				inv.putDouble(inFixedCostArray1[i]);
			}
			// The timing fields follow the list in this order, whatever the order of their
			// setters; setMinimumCharge sits among the early setters, but its value goes last.
			inv.putInt(inFreeTime);
			inv.putInt(inFirstPeriodLength);
			inv.putInt(inFirstPeriodStep);
			inv.putInt(inSecondPeriodStep);
			inv.putInt(inTimeUnitSize);
			inv.putInt(inDiscountFreeTime);
			inv.putDouble(inMinimumCharge);
			inv.invoke();
			outServiceId = inv.getInt();
		} finally {
			inv.close();
		}
	}

	private void checkNotInvoked() {
		if (invoked) {
			throw new IllegalStateException("Already invoked");
		}
	}

	/**
	 * @param inServiceId the service to change, 0 for a new one
	 */
	public void setServiceId(int inServiceId) {
		checkNotInvoked();
		this.inServiceId = inServiceId;
	}

	/**
	 * @return the id of the service saved (the new id when one was added)
	 */
	public int getServiceId() {
		if (!invoked) {
			throw new IllegalStateException("Didn't invoke");
		}
		return outServiceId;
	}

	public void setParentId(int inParentId) {
		checkNotInvoked();
		this.inParentId = inParentId;
	}

	public void setTariffId(int inTariffId) {
		checkNotInvoked();
		this.inTariffId = inTariffId;
	}

	public void setServiceName(String inServiceName) {
		checkNotInvoked();
		this.inServiceName = inServiceName;
	}

	public void setComment(String inComment) {
		checkNotInvoked();
		this.inComment = inComment;
	}

	public void setLinkByDefault(int inLinkByDefault) {
		checkNotInvoked();
		this.inLinkByDefault = inLinkByDefault;
	}

	public void setIsDynamic(int inIsDynamic) {
		checkNotInvoked();
		this.inIsDynamic = inIsDynamic;
	}

	public void setContractType(int inContractType) {
		checkNotInvoked();
		this.inContractType = inContractType;
	}

	public void setCost(double inCost) {
		checkNotInvoked();
		this.inCost = inCost;
	}

	public void setDiscountMethod(int inDiscountMethod) {
		checkNotInvoked();
		this.inDiscountMethod = inDiscountMethod;
	}

	public void setRadiusSessionsLimit(int inRadiusSessionsLimit) {
		checkNotInvoked();
		this.inRadiusSessionsLimit = inRadiusSessionsLimit;
	}

	public void setMinimumCharge(double inMinimumCharge) {
		checkNotInvoked();
		this.inMinimumCharge = inMinimumCharge;
	}

	public void setSchemeId(int inSchemeId) {
		checkNotInvoked();
		this.inSchemeId = inSchemeId;
	}

	/**
	 * Must match the entries given to the per-class setters; nothing here checks it against their
	 * lengths.
	 */
	public void setTariffClassCount(int inTariffClassCount) {
		checkNotInvoked();
		this.inTariffClassCount = inTariffClassCount;
	}

	public void setTariffClass1(int[] inTariffClass1) {
		checkNotInvoked();
		// Stores the caller's array itself, so changes made to it before call() are what gets
		// sent.
		this.inTariffClass1 = inTariffClass1;
	}

	public void setBorderCount1(int[] inBorderCount1) {
		checkNotInvoked();
		this.inBorderCount1 = inBorderCount1;
	}

	public void setBorder2(int[][] inBorder2) {
		checkNotInvoked();
		this.inBorder2 = inBorder2;
	}

	public void setCostMult2(double[][] inCostMult2) {
		checkNotInvoked();
		this.inCostMult2 = inCostMult2;
	}

	public void setTimerangeCount(int[] inTimerangeCount) {
		checkNotInvoked();
		this.inTimerangeCount = inTimerangeCount;
	}

	public void setTimerangeId2(int[][] inTimerangeId2) {
		checkNotInvoked();
		this.inTimerangeId2 = inTimerangeId2;
	}

	public void setCost2(double[][] inCost2) {
		checkNotInvoked();
		this.inCost2 = inCost2;
	}

	public void setPrepaidArray1(int[] inPrepaidArray1) {
		checkNotInvoked();
		this.inPrepaidArray1 = inPrepaidArray1;
	}

	public void setFixedCostArray1(double[] inFixedCostArray1) {
		checkNotInvoked();
		this.inFixedCostArray1 = inFixedCostArray1;
	}

	public void setFreeTime(int inFreeTime) {
		checkNotInvoked();
		this.inFreeTime = inFreeTime;
	}

	public void setFirstPeriodLength(int inFirstPeriodLength) {
		checkNotInvoked();
		this.inFirstPeriodLength = inFirstPeriodLength;
	}

	public void setFirstPeriodStep(int inFirstPeriodStep) {
		checkNotInvoked();
		this.inFirstPeriodStep = inFirstPeriodStep;
	}

	public void setSecondPeriodStep(int inSecondPeriodStep) {
		checkNotInvoked();
		this.inSecondPeriodStep = inSecondPeriodStep;
	}

	public void setTimeUnitSize(int inTimeUnitSize) {
		checkNotInvoked();
		this.inTimeUnitSize = inTimeUnitSize;
	}

	public void setDiscountFreeTime(int inDiscountFreeTime) {
		checkNotInvoked();
		this.inDiscountFreeTime = inDiscountFreeTime;
	}
}
