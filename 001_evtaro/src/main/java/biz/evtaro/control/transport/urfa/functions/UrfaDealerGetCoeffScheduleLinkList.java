package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaManager;

/**
 * The dealer's UrfaGetCoeffScheduleLinkList: the same reply under the dealer's function id.
 */
public class UrfaDealerGetCoeffScheduleLinkList extends UrfaGetCoeffScheduleLinkList {

	public UrfaDealerGetCoeffScheduleLinkList(UrfaManager manager) {
		super(manager);
	}

	@Override
	protected int getFunctionId() {
		return 0x7E64;
	}
}
