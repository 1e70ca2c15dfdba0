/*
 * Extends the telephony service setters with a service id that can also be read back, plus cost,
 * discount method, RADIUS session limit, minimum charge, contract type and scheme id.
 */
package biz.evtaro.control.transport.urfa.functions;

public interface PubTelServiceAddEditIter extends TelServiceAddEditIter{
	public void setServiceId(int inServiceId);

	public int getServiceId();

	public void setCost(double inCost);

	public void setDiscountMethod(int inDiscountMethod);

	public void setRadiusSessionsLimit(int inRadiusSessionsLimit);

	public void setMinimumCharge(double inMinimumCharge);

	public void setContractType(int inContractType);

	public void setSchemeId(int inSchemeId);
}
