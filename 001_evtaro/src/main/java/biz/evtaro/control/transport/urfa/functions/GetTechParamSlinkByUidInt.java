/*
 * Takes user and account ids and returns a count with an int array of slink ids and a string array
 * of service names.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;

public interface GetTechParamSlinkByUidInt {

	void call() throws UrfaException;

	void setUserId(int inUserId);

	void setAccountId(int inAccountId);

	int getCount();

	int[] getSlinkId1();

	String[] getServiceName1();

}
