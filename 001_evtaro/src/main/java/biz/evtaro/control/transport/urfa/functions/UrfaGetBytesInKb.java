package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaManager;

/**
 * The bytes in a kilobyte as the core counts them: UrfaGetKbyte under the name the link dialog
 * uses.
 */
public class UrfaGetBytesInKb extends UrfaGetKbyte {

	public UrfaGetBytesInKb(UrfaManager manager) {
		super(manager);
	}
}
