/*
 * Declares the inputs of a system group request: setters for id, name, info, a count and two int
 * arrays, plus a call() that may throw UrfaException.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;

public interface UrfaSysgroupInt {
	public void call() throws UrfaException;
	public void setGroupId(int groupId);
	public void setGroupName(String groupName);
	public void setGroupInfo(String groupInfo);
	public void setNumOfFids(int numOfFids);
	public void setFid1(int[] fid1);
	public void setAllowed1(int[] allowed1);

}
