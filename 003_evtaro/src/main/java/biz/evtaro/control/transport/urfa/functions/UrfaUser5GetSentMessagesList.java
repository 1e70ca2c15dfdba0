package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

/**
 * // Получить список отправленных писем
	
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
		  <TD width="85%">MessageSize&nbsp;: IntOrEmpty<br/>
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
		  <TD width="85%">Subject&nbsp;: StringArrayOrEmpty<br/>
</TD>
		</TR>
	 </TABLE>
	
 */
 
 
public class UrfaUser5GetSentMessagesList {
	/**
	 * Lists sent messages within the time bounds. It is one-shot: set the bounds, call once, then
	 * read.
	 */
	private UrfaManager manager;
	private boolean invoked = false;
	
	private int inTimeStart;
	private int inTimeEnd;
	private int outMessageSize;
	private int[] outId1;
	private int[] outSendDate1;
	private String[] outSubject1;


	public UrfaUser5GetSentMessagesList(UrfaManager manager) {
		this.manager = manager;
	}


	public void call() throws UrfaException {
		// The flag is set before sending, so the getters are unlocked even when the call fails.
		invoked = true;
		int urfaFuncCode = -16452;
		
		UrfaInvocation urfaInv = manager.startInvocation(urfaFuncCode);
		
		try {
			// Start is written before end. Unset bounds go out as 0.
			urfaInv.putInt(inTimeStart);
			urfaInv.putInt(inTimeEnd);
			

			urfaInv.invoke();
			
			// The reply is a count followed by three values per message. A negative count throws
			// NegativeArraySizeException.
			outMessageSize = urfaInv.getInt();
			
			outId1 = new int[outMessageSize];
			outSendDate1 = new int[outMessageSize];
			outSubject1 = new String[outMessageSize];
			for(int ii=0; ii< outMessageSize; ii++) {
				// The record order is id, send date, subject. There is no sender field, unlike the
				// inbox lists.
				outId1[ii] = urfaInv.getInt();
				outSendDate1[ii] = urfaInv.getInt();
				outSubject1[ii] = urfaInv.getString();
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
	public int getMessageSize() {
		if(invoked) {
			return outMessageSize;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}
	/**
	 * This returns the internal array, which shares its index with the other two.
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
	public String[] getSubject1() {
		if(invoked) {
			return outSubject1;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}
	

}
