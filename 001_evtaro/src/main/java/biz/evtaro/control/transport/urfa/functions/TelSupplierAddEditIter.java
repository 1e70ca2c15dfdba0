/*
 * Setter contract for a telephony supplier: name fields, two addresses, Inn and Kpp, bank id and
 * account, headman and bookeeper in full and short form, tax rate, type, contract data, client
 * prefix, service place and number format. call sends them and getId returns an int id.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;

public interface TelSupplierAddEditIter {

	void call() throws UrfaException;

	void setName(String inName);

	void setShortName(String inShortName);

	void setJurAdress(String inJurAdress);

	void setActAdress(String inActAdress);
	
	void setInn(String inInn);

	void setKpp(String inKpp);
	
	void setBankId(int inBankId);
	
	void setAccount(String inAccount);

	void setHeadman(String inHeadman);

	void setBookeeper(String inBookeeper);

	void setShortHeadman(String inShortHeadman);

	void setShortBookeeper(String inShortBookeeper);
	
	void setTaxRate(double inTaxRate);
	
	void setType(int inType);
	
	void setContractNumber(String inContractNumber);
	
	void setContractPlace(String inContractPlace);

	void setClientPrefix(String inClientPrefix);
	
	void setServicePlace(String inServicePlace);

	void setNumberFormat(String inNumberFormat);

	/**
	 * Read the id only after call has run.
	 */
	int getId();

}
