/*
 * Runs one report request through a UrfaManager and keeps the rows it returns. The caller sets the
 * five inputs, calls call() once, then reads getAccounts(), and the invoked flag enforces that
 * order: setters throw once call() has started, and the getter throws before it. call() writes the
 * inputs, runs the invocation, then reads a row count followed by that many fixed-layout records,
 * each turned into an Account.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

import java.util.Date;

public class UrfaServiceReport
{
	private int inUserId;
	private int inAccountId;
	private int inAccountingPeriodId;
	private Date inStartDate;
	private Date inEndDate;
	/**
	 * Filled only by call(). It stays null if call() fails before the row count is read, and it is
	 * an empty array when the count is zero.
	 */
	private Account[] outAccounts;
	private UrfaManager manager = null;
	/**
	 * Raised at the very start of call(), before any I/O, so setters refuse changes and
	 * getAccounts() stops throwing even when the call itself then fails.
	 */
	private boolean invoked = false;
	public UrfaServiceReport(UrfaManager manager)
	{
		this.manager = manager;
	}

	public void call() throws UrfaException
	{
		invoked = true;
		UrfaInvocation in = manager.startInvocation(20500);
		try
		{
			// Inputs are written by position with no labels, so moving one put changes which value
			// lands at each position of the request.
			in.putInt(inUserId);
			in.putInt(inAccountId);
			in.putInt(inAccountingPeriodId);
			in.putDate(inStartDate);
			in.putDate(inEndDate);
			in.invoke();
			// The reply starts with the row count. A count of 3 builds a three-element array, and
			// the loop reads three records of one date followed by eleven ints each.
			int count = in.getInt();
			outAccounts = new Account[count];
			for (int __i = 0; __i < count; __i++)
			{
				outAccounts[__i] = new Account();
				// Each get consumes the next value of the reply, so this exact sequence matters;
				// swapping two lines would put every later value into the wrong field.
				outAccounts[__i].date = in.getDate();
				outAccounts[__i].slink = in.getInt();
				outAccounts[__i].accountId = in.getInt();
				outAccounts[__i].trafficClass = in.getInt();
				outAccounts[__i].destinationAddress = in.getInt();
				outAccounts[__i].packets = in.getInt();
				outAccounts[__i].octets = in.getInt();
				outAccounts[__i].sourcePort = in.getInt();
				outAccounts[__i].destinationPort = in.getInt();
				outAccounts[__i].tcpflags = in.getInt();
				outAccounts[__i].protocol = in.getInt();
				outAccounts[__i].tos = in.getInt();
			}
		} finally
		{
			// The finally block closes the invocation whether a put, invoke() or a read throws.
			in.close();
		}
	}

	public void setUserId(int inUserId)
	{
		if (!invoked) this.inUserId = inUserId;
		else throw new IllegalStateException("Already invoked");
	}

	public void setAccountId(int inAccountId)
	{
		if (!invoked) this.inAccountId = inAccountId;
		else throw new IllegalStateException("Already invoked");
	}

	public void setAccountingPeriodId(int inAccountingPeriodId)
	{
		if (!invoked) this.inAccountingPeriodId = inAccountingPeriodId;
		else throw new IllegalStateException("Already invoked");
	}

	public void setStartDate(Date inStartDate)
	{
		if (!invoked) this.inStartDate = inStartDate;
		else throw new IllegalStateException("Already invoked");
	}

	public void setEndDate(Date inEndDate)
	{
		if (!invoked) this.inEndDate = inEndDate;
		else throw new IllegalStateException("Already invoked");
	}

	public Account[] getAccounts()
	{
		// Returns the array itself rather than a copy, so changes a caller makes to it are seen by
		// later callers.
		if (invoked) return outAccounts;
		else throw new IllegalStateException("Didn't invoke");
	}

	/**
	 * Holder for one reply row. call() assigns its private fields directly, which the enclosing
	 * class may do, while the setters let other code build or alter rows.
	 */
	public static class Account
	{
		private Date date;
		private int slink;
		private int accountId;
		private int trafficClass;
		private int destinationAddress;
		private int packets;
		private int octets;
		private int sourcePort;
		private int destinationPort;
		private int tcpflags;
		private int protocol;
		private int tos;

		public Date getDate()
		{
			return date;
		}

		public void setDate(Date date)
		{
			this.date = date;
		}

		public int getSlink()
		{
			return slink;
		}

		public void setSlink(int slink)
		{
			this.slink = slink;
		}

		public int getAccountId()
		{
			return accountId;
		}

		public void setAccountId(int accountId)
		{
			this.accountId = accountId;
		}

		public int getTrafficClass()
		{
			return trafficClass;
		}

		public void setTrafficClass(int trafficClass)
		{
			this.trafficClass = trafficClass;
		}

		public int getDestinationAddress()
		{
			return destinationAddress;
		}

		public void setDestinationAddress(int destinationAddress)
		{
			this.destinationAddress = destinationAddress;
		}

		public int getPackets()
		{
			return packets;
		}

		public void setPackets(int packets)
		{
			this.packets = packets;
		}

		public int getOctets()
		{
			return octets;
		}

		public void setOctets(int octets)
		{
			this.octets = octets;
		}

		public int getSourcePort()
		{
			return sourcePort;
		}

		public void setSourcePort(int sourcePort)
		{
			this.sourcePort = sourcePort;
		}

		public int getDestinationPort()
		{
			return destinationPort;
		}

		public void setDestinationPort(int destinationPort)
		{
			this.destinationPort = destinationPort;
		}

		public int getTcpflags()
		{
			return tcpflags;
		}

		public void setTcpflags(int tcpflags)
		{
			this.tcpflags = tcpflags;
		}

		public int getProtocol()
		{
			return protocol;
		}

		public void setProtocol(int protocol)
		{
			this.protocol = protocol;
		}

		public int getTos()
		{
			return tos;
		}

		public void setTos(int tos)
		{
			this.tos = tos;
		}
	}
}
