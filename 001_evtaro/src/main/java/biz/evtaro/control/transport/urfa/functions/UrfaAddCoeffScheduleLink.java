package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

/**
 * Links a cost-coefficient schedule (made from a scheme by UrfaAddCoeffSchedule) to a service
 * link: id (0 = new), slink id, scheme id, schedule id and change policy.
 */
public class UrfaAddCoeffScheduleLink {
	private UrfaManager manager;
	private boolean invoked = false;
	private int inId;
	private int inSlinkId;
	private int inSchemeId;
	private int inScheduleId;
	private int inChangePolicy;

	public UrfaAddCoeffScheduleLink(UrfaManager manager) {
		this.manager = manager;
	}

	/**
	 * @return the function id called
	 */
	protected int getFunctionId() {
		return 0x7E68;
	}

	public void call() throws UrfaException {
		invoked = true;
		UrfaInvocation invocation = manager.startInvocation(getFunctionId());
		try {
			invocation.putInt(inId);
			invocation.putInt(inSlinkId);
			invocation.putInt(inSchemeId);
			invocation.putInt(inScheduleId);
			invocation.putInt(inChangePolicy);
			invocation.invoke();
		} finally {
			invocation.close();
		}
	}

	private void checkNotInvoked() {
		if (invoked) {
			throw new IllegalStateException("Already invoked");
		}
	}

	public void setId(int v) { checkNotInvoked(); inId = v; }

	public void setSlinkId(int v) { checkNotInvoked(); inSlinkId = v; }

	public void setSchemeId(int v) { checkNotInvoked(); inSchemeId = v; }

	public void setScheduleId(int v) { checkNotInvoked(); inScheduleId = v; }

	public void setChangePolicy(int v) { checkNotInvoked(); inChangePolicy = v; }
}
