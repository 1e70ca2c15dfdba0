package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaManager;

/**
 * The dealer's UrfaGetIsgAuthAttrsList: the same reply under the dealer's function id.
 */
public class UrfaDealerGetIsgAuthAttrsList extends UrfaGetIsgAuthAttrsList {

	public UrfaDealerGetIsgAuthAttrsList(UrfaManager manager) {
		super(manager);
	}

	@Override
	protected int getFunctionId() {
		return 0x7E45;
	}
}
