/*
 * Collects every input of a telephony service add/edit request and sends it with call. Besides
 * scalar fields, it takes tariff classes as a count plus one- and two-dimensional arrays, along
 * with time-period and discount settings.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;

public interface TelServiceAddEditIter {
	/**
	 * Идентификатор родительской записи
	 */
	public void setParentId(int inParentId);

	/**
	 * Идентификатор тарифа
	 */
	public void setTariffId(int inTariffId);

	/**
	 * Наименование услуги
	 */
	public void setServiceName(String inServiceName);

	/**
	 * Комментарий
	 */
	public void setComment(String inComment);

	public void setLinkByDefault(int inLinkByDefault);
	
	public void setIsDynamic(int inIsDynamic);

	/**
	 * Setters suffixed 1 take one-dimensional arrays and those suffixed 2 take two-dimensional
	 * arrays, matching the getters of TelServiceGetIter.
	 */
	public void setTariffClassCount(int inTariffClassCount);

	public void setTariffClass1(int[] inTariffClass1);

	public void setBorderCount1(int[] inBorderCount1);

	public void setBorder2(int[][] inBorder2);

	public void setCostMult2(double[][] inCostMult2);

	public void setTimerangeCount(int[] inTimerangeCount);

	public void setTimerangeId2(int[][] inTimerangeId2);

	public void setCost2(double[][] inCost2);
	
	public void setPrepaidArray1(int[] inPrepaidArray1);
	
	public void setFixedCostArray1(double[] inFixedCostArray1);
	
	public void setFreeTime(int inFreeTime);
	
	public void setFirstPeriodLength(int inFirstPeriodLength);
	
	public void setFirstPeriodStep(int inFirstPeriodStep);
	
	public void setSecondPeriodStep(int inSecondPeriodStep);

	public void setTimeUnitSize(int inTimeUnitSize);
	
	public void setDiscountFreeTime(int inDiscountFreeTime);

	/**
	 * Only call is declared to throw UrfaException; the setters declare nothing.
	 */
	public void call() throws UrfaException;
}
