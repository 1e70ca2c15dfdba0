package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaManager;

/**
 * The dealer's UrfaGetPeriodicLinkStats: the same call under the dealer's function id.
 */
public class UrfaDealerGetPeriodicLinkStats extends UrfaGetPeriodicLinkStats {

	public UrfaDealerGetPeriodicLinkStats(UrfaManager manager) {
		super(manager);
	}

	@Override
	protected int getFunctionId() {
		return 0x7E70;
	}
}
