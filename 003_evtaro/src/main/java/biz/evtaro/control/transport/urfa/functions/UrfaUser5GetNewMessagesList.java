package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

/**
 * // Получить список новых писем из списка входящих
	
	<br/>
	<TABLE width="100%">
		<TR valign="top">
		  <TH width="100%" align="left" colspan="2">Parameters</TH>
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
	 </TABLE>
	
 */
 
 
public class UrfaUser5GetNewMessagesList {
	/**
	 * Lists new inbox messages. It takes no inputs, so the only step before call() is
	 * construction.
	 */
	private UrfaManager manager;
	private boolean invoked = false;
	
	private int outMessagesSize;
	private int[] outId1;
	private int[] outSendDate1;
	private int[] outSenderId1;
	private String[] outSubject1;
	private String[] outMime1;


	public UrfaUser5GetNewMessagesList(UrfaManager manager) {
		this.manager = manager;
	}


	public void call() throws UrfaException {
		// The flag is set before sending, so the getters are unlocked even when the call fails.
		invoked = true;
		int urfaFuncCode = -16454;
		
		UrfaInvocation urfaInv = manager.startInvocation(urfaFuncCode);
		
		try {

			// No parameters are written before invoke.
			urfaInv.invoke();
			
			// The reply is a count followed by one record per message. A negative count throws
			// NegativeArraySizeException.
			outMessagesSize = urfaInv.getInt();
			
			outId1 = new int[outMessagesSize];
			outSendDate1 = new int[outMessagesSize];
			outSenderId1 = new int[outMessagesSize];
			outSubject1 = new String[outMessagesSize];
			outMime1 = new String[outMessagesSize];
			for(int ii=0; ii< outMessagesSize; ii++) {
				// Each record has five fields: id, send date, sender, subject, mime. Unlike the
				// full inbox list, there is no trailing flag to read.
				outId1[ii] = urfaInv.getInt();
				outSendDate1[ii] = urfaInv.getInt();
				outSenderId1[ii] = urfaInv.getInt();
				outSubject1[ii] = urfaInv.getString();
				outMime1[ii] = urfaInv.getString();
			}
			
			
		} finally {
			urfaInv.close();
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
	 * This returns the internal array. All five arrays share the index of one message.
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
	

}
