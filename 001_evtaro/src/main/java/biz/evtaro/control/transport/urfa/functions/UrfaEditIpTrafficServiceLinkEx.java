package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

/**
 * Saves an IP-traffic service link: the slink id, then the values UrfaAddIpTrafficServiceLinkEx
 * sends after its head. Entries with a group id keep their group; groups of the link that are not
 * sent are removed. The result is 1, anything else is turned into a UrfaException.
 */
public class UrfaEditIpTrafficServiceLinkEx extends UrfaAddIpTrafficServiceLinkEx {
	private int inSlinkId;

	public UrfaEditIpTrafficServiceLinkEx(UrfaManager manager) {
		super(manager);
	}

	@Override
	protected int getFunctionId() {
		return 0x7E42;
	}

	@Override
	protected void putHead(UrfaInvocation invocation) throws UrfaException {
		invocation.putInt(inSlinkId);
	}

	public void setSlinkId(int v) {
		checkNotInvoked();
		inSlinkId = v;
	}
}
