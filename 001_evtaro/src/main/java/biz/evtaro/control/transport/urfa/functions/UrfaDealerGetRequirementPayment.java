package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaManager;

/**
 * The dealer's UrfaGetRequirementPayment: the same reply under the dealer's function id.
 */
public class UrfaDealerGetRequirementPayment extends UrfaGetRequirementPayment {

    public UrfaDealerGetRequirementPayment(UrfaManager manager) {
        super(manager);
    }

    @Override
    protected int getFunctionId() {
        return 0x7E24;
    }
}
