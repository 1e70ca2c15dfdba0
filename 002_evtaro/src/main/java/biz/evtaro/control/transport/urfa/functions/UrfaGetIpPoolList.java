/*
 * Fetches every IP pool in one UrfaManager invocation that takes no input. The reply starts with a
 * count, followed by that many records of id, name, address and mask, and each record is copied
 * into a new IpPool. getPools() throws until call() has started.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

public class UrfaGetIpPoolList {

	private UrfaManager manager;
	private boolean invoked = false;

	private IpPool[] outPools;

	public UrfaGetIpPoolList(UrfaManager manager) {
		this.manager = manager;
	}

	public void call() throws UrfaException {
		invoked = true;
		UrfaInvocation invocation = manager
				.startInvocation(4193);
		try {
			invocation.invoke();
			// A count of 0 yields an empty array. A negative count makes the allocation throw
			// NegativeArraySizeException, and finally still closes the invocation.
			int poolCount = invocation.getInt();
			outPools = new IpPool[poolCount];
			for (int i = 0; i < poolCount; i++) {
				outPools[i] = new IpPool();
				outPools[i].poolId = invocation.getInt();
				outPools[i].name = invocation.getString();
				outPools[i].address = invocation.getInt();
				outPools[i].mask = invocation.getInt();
			}
		} finally {
			invocation.close();
		}
	}

	public IpPool[] getPools() {
		if (invoked) {
			return outPools;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	/**
	 * Field layout matches the per-record reads in call(), which writes the private fields
	 * directly; the public setters are not used there.
	 */
	public static class IpPool {
		private int poolId;
		private String name;
		private int address;
		private int mask;

		public int getPoolId() {
			return poolId;
		}

		public void setPoolId(int poolId) {
			this.poolId = poolId;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public int getAddress() {
			return address;
		}

		public void setAddress(int address) {
			this.address = address;
		}

		public int getMask() {
			return mask;
		}

		public void setMask(int mask) {
			this.mask = mask;
		}
	}
}
