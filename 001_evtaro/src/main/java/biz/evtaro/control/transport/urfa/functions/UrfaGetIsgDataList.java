package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

/**
 * Lists the ISG attribute values set on IP groups: attribute id, IP group id and value. The
 * values are saved with the link's IP groups (UrfaAddIpTrafficServiceLinkEx).
 */
public class UrfaGetIsgDataList {
	private UrfaManager manager;
	private boolean invoked = false;
	private int outSize;
	private int[] outAttrId1;
	private int[] outIpGroupId1;
	private String[] outAttrValue1;

	public UrfaGetIsgDataList(UrfaManager manager) {
		this.manager = manager;
	}

	/**
	 * @return the function id called
	 */
	protected int getFunctionId() {
		return 0x7E46;
	}

	public void call() throws UrfaException {
		invoked = true;
		UrfaInvocation invocation = manager.startInvocation(getFunctionId());
		try {
			invocation.invoke();
			outSize = invocation.getInt();
			outAttrId1 = new int[outSize];
			outIpGroupId1 = new int[outSize];
			outAttrValue1 = new String[outSize];
			for (int i = 0; i < outSize; i++) {
				outAttrId1[i] = invocation.getInt();
				outIpGroupId1[i] = invocation.getInt();
				outAttrValue1[i] = invocation.getString();
			}
		} finally {
			invocation.close();
		}
	}

	private void checkInvoked() {
		if (!invoked) {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public int getSize() { checkInvoked(); return outSize; }

	public int[] getAttrId1() { checkInvoked(); return outAttrId1; }

	public int[] getIpGroupId1() { checkInvoked(); return outIpGroupId1; }

	public String[] getAttrValue1() { checkInvoked(); return outAttrValue1; }
}
