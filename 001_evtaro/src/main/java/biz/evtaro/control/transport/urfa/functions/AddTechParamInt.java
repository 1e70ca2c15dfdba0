/*
 * Contract for a call that sends type, slink, parameter text, registration date and password and
 * returns one int result.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;

public interface AddTechParamInt {

	void call() throws UrfaException;

	void setTypeId(int inTypeId);

	void setSlinkId(int inSlinkId);

	void setParam(String inParam);

	void setRegDate(int inRegDate);

	void setPassword(String inPassword);

	int getResult();

}
