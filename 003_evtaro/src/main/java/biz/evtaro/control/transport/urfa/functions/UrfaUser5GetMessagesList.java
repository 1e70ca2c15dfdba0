package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

/**
 * // Получить список писем из входящих
	
	<br/>
	<TABLE width="100%">
		<TR valign="top">
		  <TH width="100%" align="left" colspan="2">Parameters</TH>
		</TR>
		<TR valign="top">
		  <TD width="15%" nowrap><B>in</B>&nbsp;</TD>
		  <TD width="85%">TimeStart&nbsp;: DateOrEmpty<br/>
</TD>
		</TR>
		<TR valign="top">
		  <TD width="15%" nowrap><B>in</B>&nbsp;</TD>
		  <TD width="85%">TimeEnd&nbsp;: DateOrEmpty<br/>
</TD>
		</TR>
		<TR valign="top">
		  <TD width="15%" nowrap><B>out</B>&nbsp;</TD>
		  <TD width="85%">MessagesSize&nbsp;: IntOrEmpty<br/>
</TD>
		</TR>
		<TR valign="top">
		  <TD width="15%" nowrap><B>out</B>&nbsp;</TD>
		  <TD width="85%">Id&nbsp;: IntArrayOrEmpty<br/>
</TD>
		</TR>
		<TR valign="top">
		  <TD width="15%" nowrap><B>out</B>&nbsp;</TD>
		  <TD width="85%">SendDate&nbsp;: DateArrayOrEmpty<br/>
</TD>
		</TR>
		<TR valign="top">
		  <TD width="15%" nowrap><B>out</B>&nbsp;</TD>
		  <TD width="85%">SenderId&nbsp;: IntArrayOrEmpty<br/>
</TD>
		</TR>
		<TR valign="top">
		  <TD width="15%" nowrap><B>out</B>&nbsp;</TD>
		  <TD width="85%">Subject&nbsp;: StringArrayOrEmpty<br/>
</TD>
		</TR>
		<TR valign="top">
		  <TD width="15%" nowrap><B>out</B>&nbsp;</TD>
		  <TD width="85%">Mime&nbsp;: StringArrayOrEmpty<br/>
</TD>
		</TR>
		<TR valign="top">
		  <TD width="15%" nowrap><B>out</B>&nbsp;</TD>
		  <TD width="85%">Flag&nbsp;: IntArrayOrEmpty<br/>
</TD>
		</TR>
	 </TABLE>
	
 */
 
 
public class UrfaUser5GetMessagesList {
	/**
	 * One-shot inbox listing. Set the time bounds, call once, then read the parallel result
	 * arrays.
	 */
	private UrfaManager manager;
	private boolean invoked = false;
	
	private int inTimeStart;
	private int inTimeEnd;
	private int outMessagesSize;
	private int[] outId1;
	private int[] outSendDate1;
	private int[] outSenderId1;
	private String[] outSubject1;
	private String[] outMime1;
	private int[] outFlag1;


	public UrfaUser5GetMessagesList(UrfaManager manager) {
		this.manager = manager;
	}


	public void call() throws UrfaException {
		// The flag is set before sending, so a failed call still locks the setters and unlocks the
		// getters.
		invoked = true;
		int urfaFuncCode = -16451;
		
		UrfaInvocation urfaInv = manager.startInvocation(urfaFuncCode);
		
		try {
			// Start is written before end. Unset bounds go out as 0.
			urfaInv.putInt(inTimeStart);
			urfaInv.putInt(inTimeEnd);
			

			urfaInv.invoke();
			
			// The reply is a count followed by one six-field record per message.
			outMessagesSize = urfaInv.getInt();
			
			// These are parallel arrays: index ii refers to the same message in each. A negative
			// count throws NegativeArraySizeException before any record is read.
			outId1 = new int[outMessagesSize];
			outSendDate1 = new int[outMessagesSize];
			outSenderId1 = new int[outMessagesSize];
			outSubject1 = new String[outMessagesSize];
			outMime1 = new String[outMessagesSize];
			outFlag1 = new int[outMessagesSize];
			for(int ii=0; ii< outMessagesSize; ii++) {
				// The record order is id, send date, sender, subject, mime, flag. For example, 2
				// messages mean 1 + 2×6 = 13 values are read.
				outId1[ii] = urfaInv.getInt();
				outSendDate1[ii] = urfaInv.getInt();
				outSenderId1[ii] = urfaInv.getInt();
				outSubject1[ii] = urfaInv.getString();
				outMime1[ii] = urfaInv.getString();
				outFlag1[ii] = urfaInv.getInt();
			}
			
			
		} finally {
			urfaInv.close();
		}
		
	}

	public void setTimeStart(int TimeStart) {
		if(!invoked) {
			inTimeStart = TimeStart;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}
	public void setTimeEnd(int TimeEnd) {
		if(!invoked) {
			inTimeEnd = TimeEnd;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}
	public int getMessagesSize() {
		if(invoked) {
			return outMessagesSize;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}
	/**
	 * This returns the internal array, not a copy.
	 */
	public int[] getId1() {
		if(invoked) {
			return outId1;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}
	public int[] getSendDate1() {
		if(invoked) {
			return outSendDate1;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}
	public int[] getSenderId1() {
		if(invoked) {
			return outSenderId1;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}
	public String[] getSubject1() {
		if(invoked) {
			return outSubject1;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}
	public String[] getMime1() {
		if(invoked) {
			return outMime1;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}
	public int[] getFlag1() {
		if(invoked) {
			return outFlag1;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}
	

}
