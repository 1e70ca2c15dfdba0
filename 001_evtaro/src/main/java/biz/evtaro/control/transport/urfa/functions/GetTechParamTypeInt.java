/*
 * Parameterless call that returns a count plus arrays of type ids and names.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;

public interface GetTechParamTypeInt {

	void call() throws UrfaException;

	int getCount();

	int[] getId1();

	String[] getName1();

}
