package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaManager;

/**
 * The dealer's UrfaAddCoeffScheduleLink: the same call under the dealer's function id.
 */
public class UrfaDealerAddCoeffScheduleLink extends UrfaAddCoeffScheduleLink {

	public UrfaDealerAddCoeffScheduleLink(UrfaManager manager) {
		super(manager);
	}

	@Override
	protected int getFunctionId() {
		return 0x7E69;
	}
}
