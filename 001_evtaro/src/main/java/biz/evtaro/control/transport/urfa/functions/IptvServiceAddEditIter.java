/*
 * Setter contract for an IPTV service request covering parent and tariff ids, name, comment,
 * linking flags, cost, charge method, media settings, TV type, custom data and contract type, all
 * sent by call. No getters are declared, so nothing is read back through this interface.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;

public interface IptvServiceAddEditIter {

	void call() throws UrfaException;

	void setParentId(int inParentId);

	void setTariffId(int inTariffId);

	void setServiceName(String inServiceName);

	void setComment(String inComment);

	void setLinkByDefault(int inLinkByDefault);

	void setIsDynamic(int inIsDynamic);

	void setCost(double inCost);

	void setChargeMethod(int inChargeMethod);
	
	void setMediaContent(int inMediaContent);
	
	void setMediaGroup(long inMediaGroup);
	
	void setTvType(int inTvType);
	
	void setCustomData(String inCustomData);
	
	void setContractType(int inContractType);
	
}
