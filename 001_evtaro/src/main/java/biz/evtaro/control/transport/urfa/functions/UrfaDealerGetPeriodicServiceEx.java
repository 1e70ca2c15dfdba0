package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaManager;

/**
 * The dealer's UrfaGetPeriodicServiceEx: the same call under the dealer's function id.
 */
public class UrfaDealerGetPeriodicServiceEx extends UrfaGetPeriodicServiceEx {

	public UrfaDealerGetPeriodicServiceEx(UrfaManager manager) {
		super(manager);
	}

	@Override
	protected int getFunctionId() {
		return 0x7E6C;
	}
}
