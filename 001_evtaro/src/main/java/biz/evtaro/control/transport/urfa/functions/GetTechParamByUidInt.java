/*
 * Takes a user and an account id, and exposes a count, a one-dimensional count array and eight
 * two-dimensional arrays of ids, names, parameters, dates and passwords.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;

public interface GetTechParamByUidInt {

	void call() throws UrfaException;

	void setUserId(int inUserId);

	void setAccountId(int inAccountId);

	int getSlinksCount();

	int[] getParamsCount1();

	int[][] getId2();

	int[][] getTypeId2();

	String[][] getTypeName2();

	String[][] getParam2();

	int[][] getRegDate2();

	int[][] getSlinkId2();

	String[][] getServiceName2();

	String[][] getPassword2();

}
