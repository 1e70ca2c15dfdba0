package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaManager;

/**
 * The dealer's UrfaAddCoeffSchedule: the same call under the dealer's function id.
 */
public class UrfaDealerAddCoeffSchedule extends UrfaAddCoeffSchedule {

	public UrfaDealerAddCoeffSchedule(UrfaManager manager) {
		super(manager);
	}

	@Override
	protected int getFunctionId() {
		return 0x7E6A;
	}
}
