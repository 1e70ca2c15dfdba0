package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

/**
 * // Выдать содержимое письма из списка входящих
	
	<br/>
	<TABLE width="100%">
		<TR valign="top">
		  <TH width="100%" align="left" colspan="2">Parameters</TH>
		</TR>
		<TR valign="top">
		  <TD width="15%" nowrap><B>in</B>&nbsp;</TD>
		  <TD width="85%">Id&nbsp;: Int<br/>
</TD>
		</TR>
		<TR valign="top">
		  <TD width="15%" nowrap><B>out</B>&nbsp;</TD>
		  <TD width="85%">Subject&nbsp;: String<br/>
</TD>
		</TR>
		<TR valign="top">
		  <TD width="15%" nowrap><B>out</B>&nbsp;</TD>
		  <TD width="85%">Message&nbsp;: String<br/>
</TD>
		</TR>
		<TR valign="top">
		  <TD width="15%" nowrap><B>out</B>&nbsp;</TD>
		  <TD width="85%">Mime&nbsp;: String<br/>
</TD>
		</TR>
		<TR valign="top">
		  <TD width="15%" nowrap><B>out</B>&nbsp;</TD>
		  <TD width="85%">SendDate&nbsp;: Date<br/>
</TD>
		</TR>
		<TR valign="top">
		  <TD width="15%" nowrap><B>out</B>&nbsp;</TD>
		  <TD width="85%">SenderId&nbsp;: Int<br/>
</TD>
		</TR>
	 </TABLE>
	
 */
 
 
public class UrfaUser5GetMessage {
	/**
	 * Fetches one inbox message by id. It is one-shot: setId goes before call(), and the getters
	 * work only after it.
	 */
	private UrfaManager manager;
	private boolean invoked = false;
	
	private int inId;
	private String outSubject;
	private String outMessage;
	private String outMime;
	private int outSendDate;
	private int outSenderId;


	public UrfaUser5GetMessage(UrfaManager manager) {
		this.manager = manager;
	}


	public void call() throws UrfaException {
		// The flag is set before sending, so a failed call still blocks setId and unlocks the
		// getters.
		invoked = true;
		int urfaFuncCode = -16450;
		
		UrfaInvocation urfaInv = manager.startInvocation(urfaFuncCode);
		
		try {
			// The id is the only input. It is sent as 0 if setId was never called.
			urfaInv.putInt(inId);
			

			urfaInv.invoke();
			
			// The reply has five fields in fixed order: three strings, then two ints.
			outSubject = urfaInv.getString();
			outMessage = urfaInv.getString();
			outMime = urfaInv.getString();
			// The send date stays the raw int read from the reply and is not converted here.
			outSendDate = urfaInv.getInt();
			outSenderId = urfaInv.getInt();
			
			
		} finally {
			urfaInv.close();
		}
		
	}

	public void setId(int Id) {
		if(!invoked) {
			inId = Id;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}
	public String getSubject() {
		if(invoked) {
			return outSubject;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}
	public String getMessage() {
		if(invoked) {
			return outMessage;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}
	public String getMime() {
		if(invoked) {
			return outMime;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}
	public int getSendDate() {
		if(invoked) {
			return outSendDate;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}
	public int getSenderId() {
		if(invoked) {
			return outSenderId;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}
	

}
