/*
 * Sends two arrays, strings first and then ints, through a UrfaManager as one invocation and reads
 * no reply. Each array is written as its length followed by its elements in index order.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

public class UrfaSpeedTest
{
	private String[] inTestsStr;
	private int[] inTestsInt;
	private UrfaManager manager = null;
	private boolean invoked = false;
	public UrfaSpeedTest(UrfaManager manager)
	{
		this.manager = manager;
	}

	public void call() throws UrfaException
	{
		invoked = true;
		UrfaInvocation in = manager.startInvocation(20760);
		try
		{
			// Both arrays must be set before call(), because their lengths are read here. An empty
			// array sends only a zero count; {"a","b"} sends 2 and then the two strings.
			in.putInt(inTestsStr.length);
			for (int __i = 0; __i < inTestsStr.length; __i++)
			{
				in.putString(inTestsStr[__i]);
			}
			in.putInt(inTestsInt.length);
			for (int __i = 0; __i < inTestsInt.length; __i++)
			{
				in.putInt(inTestsInt[__i]);
			}
			in.invoke();
		} finally
		{
			in.close();
		}
	}

	public void setTestsStr(String[] inTestsStr)
	{
		if (!invoked) this.inTestsStr = inTestsStr;
		else throw new IllegalStateException("Already invoked");
	}

	public void setTestsInt(int[] inTestsInt)
	{
		if (!invoked) this.inTestsInt = inTestsInt;
		else throw new IllegalStateException("Already invoked");
	}
}
