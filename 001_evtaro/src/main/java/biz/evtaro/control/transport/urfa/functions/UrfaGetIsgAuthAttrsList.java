/*
 * Fetches all ISG authorization attributes in one call and stores the entry count plus four arrays
 * that share an index. getFunctionId gives the function that call() starts, so a subclass may swap
 * it and reuse the parsing. Every getter, AttrName1 included, throws until call() has run.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

/**
 * Lists the ISG authorization attributes an IP group may carry: id, RADIUS attribute id, vendor
 * id and name. The name getter is spelled AttrName1, as IpGroupISGAttrs calls it.
 */
public class UrfaGetIsgAuthAttrsList {
	private UrfaManager manager;
	private boolean invoked = false;
	private int outSize;
	private int[] outId1;
	private int[] outAttrId1;
	private int[] outVendorId1;
	private String[] outAttrName1;

	public UrfaGetIsgAuthAttrsList(UrfaManager manager) {
		this.manager = manager;
	}

	/**
	 * @return the function id called
	 */
	protected int getFunctionId() {
		return 0x7E44;
	}

	public void call() throws UrfaException {
		invoked = true;
		UrfaInvocation invocation = manager.startInvocation(getFunctionId());
		try {
			invocation.invoke();
			// The count sizes all four arrays. Each entry then gives three ints (id, attribute id,
			// vendor id) and a string name, in that order.
			outSize = invocation.getInt();
			outId1 = new int[outSize];
			outAttrId1 = new int[outSize];
			outVendorId1 = new int[outSize];
			outAttrName1 = new String[outSize];
			for (int i = 0; i < outSize; i++) {
				outId1[i] = invocation.getInt();
				outAttrId1[i] = invocation.getInt();
				outVendorId1[i] = invocation.getInt();
				outAttrName1[i] = invocation.getString();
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

	public int[] getId1() { checkInvoked(); return outId1; }

	public int[] getAttrId1() { checkInvoked(); return outAttrId1; }

	public int[] getVendorId1() { checkInvoked(); return outVendorId1; }

	/**
	 * Returns the stored name array, index-matched with getId1, getAttrId1 and getVendorId1.
	 */
	public String[] AttrName1() { checkInvoked(); return outAttrName1; }
}
