package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaManager;

/**
 * The dealer's UrfaGetIsgDataList: the same reply under the dealer's function id.
 */
public class UrfaDealerGetIsgDataList extends UrfaGetIsgDataList {

	public UrfaDealerGetIsgDataList(UrfaManager manager) {
		super(manager);
	}

	@Override
	protected int getFunctionId() {
		return 0x7E47;
	}
}
