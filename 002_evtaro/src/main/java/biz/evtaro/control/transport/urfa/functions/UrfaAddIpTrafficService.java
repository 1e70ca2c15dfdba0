/*
 * Builds one remote invocation from twelve scalar values followed by three counted lists of
 * Border, Prepaid and Group entries. Callers fill the fields through setters, including the three
 * arrays, and then call call(). call() writes the scalars, then each list as its length followed
 * by its elements, invokes, and closes the invocation. The nested classes are plain holders whose
 * private fields call() reads directly. Once call() has started, every outer setter throws
 * IllegalStateException.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

import java.util.Date;

public class UrfaAddIpTrafficService {

	private UrfaManager manager;
	private boolean invoked = false;
	private int inFictive;
	private int inTariffId;
	private int inSid;
	private String inServiceName;
	private String inComment;
	private int inDefaultLink;
	private double inCost;
	private int inPereodicType;
	private int inDeductionMethod;
	private Date inStartDate;
	private Date inExpireDate;
	private int inNullPrepaid;
	/**
	 * Must be set before call(), possibly to an empty array. A null array makes the length read
	 * throw NullPointerException inside the try, and the finally block still closes the
	 * invocation.
	 */
	private Border[] inBorders;
	private Prepaid[] inPrepaidItems;
	private Group[] inGroups;

	/**
	 * One entry of the borders list. call() writes its fields as an int, a long and a double, in
	 * that order.
	 */
	public static class Border {
		private int tClass;
		private long long_;
		private double cost;

		public int getTClass() {
			return tClass;
		}

		public void setTClass(int tClass) {
			this.tClass = tClass;
		}

		public long getLong_() {
			return long_;
		}

		public void setLong_(long long_) {
			this.long_ = long_;
		}

		public double getCost() {
			return cost;
		}

		public void setCost(double cost) {
			this.cost = cost;
		}

	}

	/**
	 * One entry of the prepaid list, written as an int followed by a long.
	 */
	public static class Prepaid {
		private int tClass;
		private long size;

		public int getTClass() {
			return tClass;
		}

		public void setTClass(int tClass) {
			this.tClass = tClass;
		}

		public long getSize() {
			return size;
		}

		public void setSize(long size) {
			this.size = size;
		}

	}

	/**
	 * One entry of the groups list, written as two ints. It is a different class from the Group
	 * nested in UrfaAddIpTrafficServiceToUser, although both have the same simple name.
	 */
	public static class Group {
		private int tClass;
		private int groupId;

		public int getTClass() {
			return tClass;
		}

		public void setTClass(int tClass) {
			this.tClass = tClass;
		}

		public int getGroupId() {
			return groupId;
		}

		public void setGroupId(int groupId) {
			this.groupId = groupId;
		}

	}

	public UrfaAddIpTrafficService(UrfaManager manager) {
		this.manager = manager;
	}

	public void call() throws UrfaException {
		// Set first, so the setters stay locked even when startInvocation or a later step throws.
		invoked = true;
		UrfaInvocation invocation = manager.startInvocation(8455);
		try {
			invocation.putInt(inFictive);
			invocation.putInt(inTariffId);
			invocation.putInt(inSid);
			invocation.putString(inServiceName);
			invocation.putString(inComment);
			invocation.putInt(inDefaultLink);
			invocation.putDouble(inCost);
			invocation.putInt(inPereodicType);
			invocation.putInt(inDeductionMethod);
			invocation.putDate(inStartDate);
			invocation.putDate(inExpireDate);
			invocation.putInt(inNullPrepaid);
			// Each list is prefixed by its element count. With two borders, this writes 2, then an
			// int, a long and a double for the first border and the same for the second, before
			// the prepaid count.
			invocation.putInt(inBorders.length);
			for (int i = 0; i < inBorders.length; i++) {
				// The enclosing class may read the private fields of its nested classes directly,
				// so no getters are needed here.
				invocation.putInt(inBorders[i].tClass);
				invocation.putLong(inBorders[i].long_);
				invocation.putDouble(inBorders[i].cost);
			}
			invocation.putInt(inPrepaidItems.length);
			for (int i = 0; i < inPrepaidItems.length; i++) {
				invocation.putInt(inPrepaidItems[i].tClass);
				invocation.putLong(inPrepaidItems[i].size);
			}
			// An empty array writes a count of 0 and no elements.
			invocation.putInt(inGroups.length);
			for (int i = 0; i < inGroups.length; i++) {
				invocation.putInt(inGroups[i].tClass);
				invocation.putInt(inGroups[i].groupId);
			}
			invocation.invoke();
		} finally {
			invocation.close();
		}
	}

	public void setFictive(int inFictive) {
		if (!invoked) {
			this.inFictive = inFictive;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}

	public void setTariffId(int inTariffId) {
		if (!invoked) {
			this.inTariffId = inTariffId;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}

	public void setSid(int inSid) {
		if (!invoked) {
			this.inSid = inSid;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}

	public void setServiceName(String inServiceName) {
		if (!invoked) {
			this.inServiceName = inServiceName;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}

	public void setComment(String inComment) {
		if (!invoked) {
			this.inComment = inComment;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}

	public void setDefaultLink(int inDefaultLink) {
		if (!invoked) {
			this.inDefaultLink = inDefaultLink;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}

	public void setCost(double inCost) {
		if (!invoked) {
			this.inCost = inCost;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}

	public void setPereodicType(int inPereodicType) {
		if (!invoked) {
			this.inPereodicType = inPereodicType;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}

	public void setDeductionMethod(int inDeductionMethod) {
		if (!invoked) {
			this.inDeductionMethod = inDeductionMethod;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}

	public void setStartDate(Date inStartDate) {
		if (!invoked) {
			this.inStartDate = inStartDate;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}

	public void setExpireDate(Date inExpireDate) {
		if (!invoked) {
			this.inExpireDate = inExpireDate;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}

	public void setNullPrepaid(int inNullPrepaid) {
		if (!invoked) {
			this.inNullPrepaid = inNullPrepaid;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}

	/**
	 * Stores the caller's array reference, not a copy. Any change to the array or its elements
	 * before call() is what gets sent.
	 */
	public void setBorders(Border[] inBorders) {
		if (!invoked) {
			this.inBorders = inBorders;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}

	public void setPrepaidItems(Prepaid[] inPrepaidItems) {
		if (!invoked) {
			this.inPrepaidItems = inPrepaidItems;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}

	public void setGroups(Group[] inGroups) {
		if (!invoked) {
			this.inGroups = inGroups;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}

}
