/*
 * Requests service details for one link id over a URFA invocation and caches the decoded reply in
 * fields. The caller sets the link id, runs call once, and then reads results through the getters.
 * Each setter and getter checks the shared invoked flag. call writes the id, invokes, and reads a
 * fixed header: type, id, name, tariff id and two doubles. It then reads a tail whose layout
 * depends on the service type, so only the arrays for that type get filled.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

import java.net.InetAddress;

public class UrfaUser5GetServicesInfo {
	private UrfaManager manager;
	/**
	 * Makes the object single-use: inputs may only change while this is false, and outputs may
	 * only be read once it is true.
	 */
	private boolean invoked = false;

	/**
	 * Sent as the only request argument; it stays 0 unless setSlinkId is called before call.
	 */
	private int inSlinkId;

	private int outServiceType;
	private int outServiceId;
	private String outServiceName;
	private int outTariffId;
	private double outDiscountedInCurrPeriod;
	private double outCost;
	private int outBytesInMbyte;
	private int outIptslDownloadedSize;
	private String[] outTclassDown1;
	private long[] outDownloaded1;
	private int outIptslOldPrepaidSize;
	private String[] outTclassOldP1;
	private long[] outPrepaid1;
	private int outIpgroupSize;
	/**
	 * Shared by two reply layouts: for type 3 it holds one id per ip-group entry, and for type 6
	 * one id per number entry.
	 */
	private int[] outItemId1;
	private InetAddress[] outIp1;
	private int[] outMask1;
	/**
	 * Shared like outItemId1: for type 3 it holds the login of each ip-group entry, and for type 6
	 * the login of each number entry.
	 */
	private String[] outLogin1;
	private int outIptsdBordersSize;
	private String[] outTclassName1;
	private long[] outBytes1;
	private double[] outCost11;
	private int[] outGroupType1;
	private int outIptsdPrepaidSize;
	private String[] outTclassNameP1;
	private long[] outPrepaidP1;
	private int outTslNumbersSize;
	private String[] outNumber1;
	private String[] outAllowedCid1;
	/**
	 * Filled only when the service type is neither 3 nor 6; it stays 0 otherwise.
	 */
	private int outNullParam;

	public UrfaUser5GetServicesInfo(UrfaManager manager) {
		this.manager = manager;
	}

	/**
	 * Performs the whole exchange. Reads follow the exact order of the reply stream, so moving or
	 * removing a read shifts every later value. call does not check the flag, so a second call
	 * repeats the request with the same input and overwrites the outputs.
	 */
	public void call() throws UrfaException {
		// Set before the request goes out, so after a failed call the setter still throws, and the
		// getters return whatever fields were filled before the failure.
		invoked = true;
		UrfaInvocation urfaInvocation = manager.startInvocation(-16458);
		try {
			urfaInvocation.putInt(inSlinkId);
			urfaInvocation.invoke();
			outServiceType = urfaInvocation.getInt();
			outServiceId = urfaInvocation.getInt();
			outServiceName = urfaInvocation.getString();
			outTariffId = urfaInvocation.getInt();
			outDiscountedInCurrPeriod = urfaInvocation.getDouble();
			outCost = urfaInvocation.getDouble();
			// For type 3 the tail has five counted sections in a fixed order. Each count is read
			// just before its entries. For example, a count of 2 means two (string, long) pairs
			// follow.
			if (outServiceType == 3) {
				outBytesInMbyte = urfaInvocation.getInt();
				outIptslDownloadedSize = urfaInvocation.getInt();
				// The arrays are sized from the received count. A count of 0 gives empty arrays
				// and skips the loop. A negative count makes the allocation throw, and the finally
				// block still closes the invocation.
				outTclassDown1 = new String[outIptslDownloadedSize];
				outDownloaded1 = new long[outIptslDownloadedSize];
				for (int i = 0; i < outIptslDownloadedSize; i++) {
					outTclassDown1[i] = urfaInvocation.getString();
					outDownloaded1[i] = urfaInvocation.getLong();
				}
				outIptslOldPrepaidSize = urfaInvocation.getInt();
				outTclassOldP1 = new String[outIptslOldPrepaidSize];
				outPrepaid1 = new long[outIptslOldPrepaidSize];
				for (int i = 0; i < outIptslOldPrepaidSize; i++) {
					outTclassOldP1[i] = urfaInvocation.getString();
					outPrepaid1[i] = urfaInvocation.getLong();
				}
				outIpgroupSize = urfaInvocation.getInt();
				outItemId1 = new int[outIpgroupSize];
				outIp1 = new InetAddress[outIpgroupSize];
				outMask1 = new int[outIpgroupSize];
				outLogin1 = new String[outIpgroupSize];
				// Each ip-group entry is four values read in sequence: int id, address, int mask
				// and string login.
				for (int i = 0; i < outIpgroupSize; i++) {
					outItemId1[i] = urfaInvocation.getInt();
					outIp1[i] = urfaInvocation.getIpAddress();
					outMask1[i] = urfaInvocation.getInt();
					outLogin1[i] = urfaInvocation.getString();
				}
				outIptsdBordersSize = urfaInvocation.getInt();
				outTclassName1 = new String[outIptsdBordersSize];
				outBytes1 = new long[outIptsdBordersSize];
				outCost11 = new double[outIptsdBordersSize];
				outGroupType1 = new int[outIptsdBordersSize];
				// Each border entry is string, long, double and int, read into four parallel
				// arrays at the same index.
				for (int i = 0; i < outIptsdBordersSize; i++) {
					outTclassName1[i] = urfaInvocation.getString();
					outBytes1[i] = urfaInvocation.getLong();
					outCost11[i] = urfaInvocation.getDouble();
					outGroupType1[i] = urfaInvocation.getInt();
				}
				outIptsdPrepaidSize = urfaInvocation.getInt();
				outTclassNameP1 = new String[outIptsdPrepaidSize];
				outPrepaidP1 = new long[outIptsdPrepaidSize];
				for (int i = 0; i < outIptsdPrepaidSize; i++) {
					outTclassNameP1[i] = urfaInvocation.getString();
					outPrepaidP1[i] = urfaInvocation.getLong();
				}
			}
			// Replaces outLogin1 and outItemId1 with arrays sized by the number count. The two
			// branches exclude each other, so nothing from a type 3 reply is lost.
			if (outServiceType == 6) {
				outTslNumbersSize = urfaInvocation.getInt();
				outNumber1 = new String[outTslNumbersSize];
				outLogin1 = new String[outTslNumbersSize];
				outAllowedCid1 = new String[outTslNumbersSize];
				outItemId1 = new int[outTslNumbersSize];
				for (int i = 0; i < outTslNumbersSize; i++) {
					outNumber1[i] = urfaInvocation.getString();
					outLogin1[i] = urfaInvocation.getString();
					outAllowedCid1[i] = urfaInvocation.getString();
					outItemId1[i] = urfaInvocation.getInt();
				}
			}
			// Any other type ends with a single int and has no counted sections. The type 3 and
			// type 6 arrays then stay null.
			if ((outServiceType != 3) && (outServiceType != 6)) {
				outNullParam = urfaInvocation.getInt();
			}
		} finally {
			// Runs on success and on any exception from invoke or a read, so the invocation is
			// always released.
			urfaInvocation.close();
		}
	}

	/**
	 * Must be called before call; afterwards it throws IllegalStateException instead of changing
	 * the input.
	 */
	public void setSlinkId(int slinkId) {
		if (!invoked) {
			this.inSlinkId = slinkId;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}

	/**
	 * Every getter throws before call. After it, they return the stored field; arrays are returned
	 * as the object's own instances, not copies.
	 */
	public int getServiceType() {
		if (invoked) {
			return outServiceType;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public int getServiceId() {
		if (invoked) {
			return outServiceId;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public String getServiceName() {
		if (invoked) {
			return outServiceName;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public int getTariffId() {
		if (invoked) {
			return outTariffId;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public double getDiscountedInCurrPeriod() {
		if (invoked) {
			return outDiscountedInCurrPeriod;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public double getCost() {
		if (invoked) {
			return outCost;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public int getBytesInMbyte() {
		if (invoked) {
			return outBytesInMbyte;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public int getIptslDownloadedSize() {
		if (invoked) {
			return outIptslDownloadedSize;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public String[] getTclassDown1() {
		if (invoked) {
			return outTclassDown1;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public long[] getDownloaded1() {
		if (invoked) {
			return outDownloaded1;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public int getIptslOldPrepaidSize() {
		if (invoked) {
			return outIptslOldPrepaidSize;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public String[] getTclassOldP1() {
		if (invoked) {
			return outTclassOldP1;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public long[] getPrepaid1() {
		if (invoked) {
			return outPrepaid1;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public int getIpgroupSize() {
		if (invoked) {
			return outIpgroupSize;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	/**
	 * What the ids mean depends on getServiceType: ip-group entries for type 3, number entries for
	 * type 6.
	 */
	public int[] getItemId1() {
		if (invoked) {
			return outItemId1;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public InetAddress[] getIp1() {
		if (invoked) {
			return outIp1;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public int[] getMask1() {
		if (invoked) {
			return outMask1;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public String[] getLogin1() {
		if (invoked) {
			return outLogin1;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public int getIptsdBordersSize() {
		if (invoked) {
			return outIptsdBordersSize;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public String[] getTclassName1() {
		if (invoked) {
			return outTclassName1;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public long[] getBytes1() {
		if (invoked) {
			return outBytes1;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public double[] getCost11() {
		if (invoked) {
			return outCost11;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public int[] getGroupType1() {
		if (invoked) {
			return outGroupType1;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public int getIptsdPrepaidSize() {
		if (invoked) {
			return outIptsdPrepaidSize;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public String[] getTclassNameP1() {
		if (invoked) {
			return outTclassNameP1;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public long[] getPrepaidP1() {
		if (invoked) {
			return outPrepaidP1;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public int getTslNumbersSize() {
		if (invoked) {
			return outTslNumbersSize;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public String[] getNumber1() {
		if (invoked) {
			return outNumber1;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	public String[] getAllowedCid1() {
		if (invoked) {
			return outAllowedCid1;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}

	/**
	 * Meaningful only when getServiceType is neither 3 nor 6; otherwise it returns 0.
	 */
	public int getNullParam() {
		if (invoked) {
			return outNullParam;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}
}
