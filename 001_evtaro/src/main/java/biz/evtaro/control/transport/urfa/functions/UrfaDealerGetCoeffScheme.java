package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaManager;

/**
 * The dealer's UrfaGetCoeffScheme: the same call under the dealer's function id.
 */
public class UrfaDealerGetCoeffScheme extends UrfaGetCoeffScheme {

	public UrfaDealerGetCoeffScheme(UrfaManager manager) {
		super(manager);
	}

	@Override
	protected int getFunctionId() {
		return 0x7E67;
	}
}
