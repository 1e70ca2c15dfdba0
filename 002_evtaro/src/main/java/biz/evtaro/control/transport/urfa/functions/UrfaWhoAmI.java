/*
 * Runs one invocation with no inputs through a UrfaManager and reads back an id, a login, an IPv4
 * address and mask, and three lists: groups, available functions and restricted functions. call()
 * runs invoke() at once and then parses the reply in a single forward pass. The getters throw
 * IllegalStateException until call() has started. Because invoked is raised before any I/O, after
 * a failed call the getters return whatever was read so far, with the remaining values left null
 * or zero.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

import java.net.Inet4Address;

public class UrfaWhoAmI
{
	private int outId;
	private String outLogin;
	private Inet4Address outAllowedIp;
	private Inet4Address outAllowedMask;
	private Group[] outGroups;
	private Function[] outAvailable;
	/**
	 * Function1 has the same fields as Function and is read the same way, but it is a separate
	 * type, so the two arrays are not interchangeable.
	 */
	private Function1[] outRestricted;
	private UrfaManager manager = null;
	private boolean invoked = false;
	public UrfaWhoAmI(UrfaManager manager)
	{
		this.manager = manager;
	}

	public void call() throws UrfaException
	{
		invoked = true;
		UrfaInvocation in = manager.startInvocation(17418);
		try
		{
			// Nothing is written first, so invoke() comes straight away, and the reply is then
			// consumed strictly in the order below.
			in.invoke();
			outId = in.getInt();
			outLogin = in.getString();
			outAllowedIp = in.getIp4();
			outAllowedMask = in.getIp4();
			// Each list is a count followed by that many records of one int and two strings. A
			// group count of 2 reads six values before the next count, and a count of zero gives
			// an empty array and moves straight on.
			int count = in.getInt();
			outGroups = new Group[count];
			for (int __i = 0; __i < count; __i++)
			{
				outGroups[__i] = new Group();
				outGroups[__i].id = in.getInt();
				outGroups[__i].name = in.getString();
				outGroups[__i].comment = in.getString();
			}
			int count1 = in.getInt();
			outAvailable = new Function[count1];
			for (int __i = 0; __i < count1; __i++)
			{
				outAvailable[__i] = new Function();
				outAvailable[__i].id = in.getInt();
				outAvailable[__i].name = in.getString();
				outAvailable[__i].module = in.getString();
			}
			int count2 = in.getInt();
			outRestricted = new Function1[count2];
			for (int __i = 0; __i < count2; __i++)
			{
				outRestricted[__i] = new Function1();
				outRestricted[__i].id = in.getInt();
				outRestricted[__i].name = in.getString();
				outRestricted[__i].module = in.getString();
			}
		} finally
		{
			// Closes the invocation whether invoke() or any read throws.
			in.close();
		}
	}

	public int getId()
	{
		if (invoked) return outId;
		else throw new IllegalStateException("Didn't invoke");
	}

	public String getLogin()
	{
		if (invoked) return outLogin;
		else throw new IllegalStateException("Didn't invoke");
	}

	public Inet4Address getAllowedIp()
	{
		if (invoked) return outAllowedIp;
		else throw new IllegalStateException("Didn't invoke");
	}

	public Inet4Address getAllowedMask()
	{
		if (invoked) return outAllowedMask;
		else throw new IllegalStateException("Didn't invoke");
	}

	public Group[] getGroups()
	{
		// Returns the array itself, not a copy.
		if (invoked) return outGroups;
		else throw new IllegalStateException("Didn't invoke");
	}

	public Function[] getAvailable()
	{
		if (invoked) return outAvailable;
		else throw new IllegalStateException("Didn't invoke");
	}

	public Function1[] getRestricted()
	{
		if (invoked) return outRestricted;
		else throw new IllegalStateException("Didn't invoke");
	}

	/**
	 * Holder for one restricted-list entry; call() assigns its private fields directly.
	 */
	public static class Function1
	{
		private int id;
		private String name;
		private String module;

		public int getId()
		{
			return id;
		}

		public void setId(int id)
		{
			this.id = id;
		}

		public String getName()
		{
			return name;
		}

		public void setName(String name)
		{
			this.name = name;
		}

		public String getModule()
		{
			return module;
		}

		public void setModule(String module)
		{
			this.module = module;
		}
	}

	public static class Function
	{
		private int id;
		private String name;
		private String module;

		public int getId()
		{
			return id;
		}

		public void setId(int id)
		{
			this.id = id;
		}

		public String getName()
		{
			return name;
		}

		public void setName(String name)
		{
			this.name = name;
		}

		public String getModule()
		{
			return module;
		}

		public void setModule(String module)
		{
			this.module = module;
		}
	}

	public static class Group
	{
		private int id;
		private String name;
		private String comment;

		public int getId()
		{
			return id;
		}

		public void setId(int id)
		{
			this.id = id;
		}

		public String getName()
		{
			return name;
		}

		public void setName(String name)
		{
			this.name = name;
		}

		public String getComment()
		{
			return comment;
		}

		public void setComment(String comment)
		{
			this.comment = comment;
		}
	}
}
