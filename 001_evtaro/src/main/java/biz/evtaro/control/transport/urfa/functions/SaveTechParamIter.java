/*
 * Same inputs as AddTechParamInt plus setId, returning one int through getResult.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;

public interface SaveTechParamIter {

	void call() throws UrfaException;

	void setTypeId(int inTypeId);

	void setSlinkId(int inSlinkId);

	void setId(int inId);

	void setParam(String inParam);

	void setRegDate(int inRegDate);

	void setPassword(String inPassword);

	int getResult();

}
