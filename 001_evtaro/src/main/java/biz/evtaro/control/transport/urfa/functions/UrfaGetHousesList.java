/*
 * Fetches all houses in one call. Ids go in one array and the seven string fields go in outFields,
 * a table indexed first by field and then by house. The private field(f) both checks that call()
 * has run and returns column f, so each string getter is just a column lookup.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

/**
 * Lists the houses (those UrfaAddHouse saves) as parallel arrays: id, post code, country, region,
 * city, street, number and building, as UrfaGetHouse reads one.
 */
public class UrfaGetHousesList {
	private UrfaManager manager;
	private boolean invoked = false;
	private int outCount;
	private int[] outHouseId1;
	private String[][] outFields;

	public UrfaGetHousesList(UrfaManager manager) {
		this.manager = manager;
	}

	public void call() throws UrfaException {
		invoked = true;
		UrfaInvocation invocation = manager.startInvocation(0x7E4A);
		try {
			invocation.invoke();
			outCount = invocation.getInt();
			outHouseId1 = new int[outCount];
			// Sized [7][count] so that outFields[f] is one whole column, ready for field(f) to
			// hand out. A count of 0 leaves each column empty.
			outFields = new String[7][outCount];
			for (int i = 0; i < outCount; i++) {
				outHouseId1[i] = invocation.getInt();
				// A house's seven strings arrive in column order 0 to 6, straight after its id.
				for (int f = 0; f < 7; f++) {
					outFields[f][i] = invocation.getString();
				}
			}
		} finally {
			invocation.close();
		}
	}

	private String[] field(int f) {
		if (!invoked) {
			throw new IllegalStateException("Didn't invoke");
		}
		return outFields[f];
	}

	/**
	 * field(0) is called only for its invoked check, and its result is dropped.
	 */
	public int getCount() { field(0); return outCount; }

	public int[] getHouseId1() { field(0); return outHouseId1; }

	public String[] getPostCode1() { return field(0); }

	public String[] getRegion1() { return field(2); }

	public String[] getCity1() { return field(3); }

	public String[] getStreet1() { return field(4); }

	public String[] getNumber1() { return field(5); }

	public String[] getBuilding1() { return field(6); }
}
