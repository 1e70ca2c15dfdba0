/*
 * Read side of the telephony service data. Each getter returns a field with the same name and type
 * as the matching setter in TelServiceAddEditIter, so a fetched service can be copied into an
 * add/edit request field by field.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;

public interface TelServiceGetIter {

	int getParentId();

	int getTariffId();

	String getServiceName();

	String getComment();

	int getLinkByDefault();

	int getIsDynamic();

	int getTariffClassCount();

	int[] getTariffClass1();

	int[] getBorderCount1();

	int[][] getBorder2();

	double[][] getCostMult2();

	int[] getTimerangeCount();

	int[][] getTimerangeId2();

	double[][] getCost2();

	int[] getPrepaidArray1();

	double[] getFixedCostArray1();

	int getFreeTime();

	int getFirstPeriodLength();

	int getFirstPeriodStep();

	int getSecondPeriodStep();

	int getTimeUnitSize();
	
	int getDiscountFreeTime();
	
	void call() throws UrfaException;

}
