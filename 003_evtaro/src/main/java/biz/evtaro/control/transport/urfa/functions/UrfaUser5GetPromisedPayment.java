package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

/**
 * // Получить данные об условиях доверительного платежа
	
	<br/>
	<TABLE width="100%">
		<TR valign="top">
		  <TH width="100%" align="left" colspan="2">Parameters</TH>
		</TR>
		<TR valign="top">
		  <TD width="15%" nowrap><B>in</B>&nbsp;</TD>
		  <TD width="85%">AccountId&nbsp;: IntOrEmpty/0<br/>
</TD>
		</TR>
		<TR valign="top">
		  <TD width="15%" nowrap><B>out</B>&nbsp;</TD>
		  <TD width="85%">Res&nbsp;: IntOrEmpty<br/>
0 - No promised pay are available<br/>1 - Promised payment restrictions<br/>-1 - No more promised payments available
</TD>
		</TR>
		<TR valign="top">
		  <TD width="15%" nowrap><B>out</B>&nbsp;</TD>
		  <TD width="85%">LastPaymentDate&nbsp;: DateOrEmpty<br/>
</TD>
		</TR>
		<TR valign="top">
		  <TD width="15%" nowrap><B>out</B>&nbsp;</TD>
		  <TD width="85%">Amount&nbsp;: MoneyOrEmpty<br/>
</TD>
		</TR>
		<TR valign="top">
		  <TD width="15%" nowrap><B>out</B>&nbsp;</TD>
		  <TD width="85%">Duration&nbsp;: IntOrEmpty<br/>
</TD>
		</TR>
		<TR valign="top">
		  <TD width="15%" nowrap><B>out</B>&nbsp;</TD>
		  <TD width="85%">IntervalDuration&nbsp;: IntOrEmpty<br/>
</TD>
		</TR>
		<TR valign="top">
		  <TD width="15%" nowrap><B>out</B>&nbsp;</TD>
		  <TD width="85%">Cost&nbsp;: MoneyOrEmpty<br/>
</TD>
		</TR>
		<TR valign="top">
		  <TD width="15%" nowrap><B>out</B>&nbsp;</TD>
		  <TD width="85%">MinBalance&nbsp;: MoneyOrEmpty<br/>
</TD>
		</TR>
		<TR valign="top">
		  <TD width="15%" nowrap><B>out</B>&nbsp;</TD>
		  <TD width="85%">UseMinBalance&nbsp;: IntOrEmpty<br/>
</TD>
		</TR>
		<TR valign="top">
		  <TD width="15%" nowrap><B>out</B>&nbsp;</TD>
		  <TD width="85%">FreeBalance&nbsp;: MoneyOrEmpty<br/>
</TD>
		</TR>
		<TR valign="top">
		  <TD width="15%" nowrap><B>out</B>&nbsp;</TD>
		  <TD width="85%">UseFreeBalance&nbsp;: IntOrEmpty<br/>
</TD>
		</TR>
		<TR valign="top">
		  <TD width="15%" nowrap><B>out</B>&nbsp;</TD>
		  <TD width="85%">Balance&nbsp;: MoneyOrEmpty<br/>
</TD>
		</TR>
		<TR valign="top">
		  <TD width="15%" nowrap><B>out</B>&nbsp;</TD>
		  <TD width="85%">Flags&nbsp;: IntOrEmpty<br/>
All options can be overwritten for this promised payment by this values<br/> <blockquote><hr><b>Value</b>: <b>Mask</b>: <b>Meaning</b><br/>&nbsp;&nbsp;&nbsp;&nbsp;0x1: DisableTViewer - Disable subscriiber account in Subscribers Viewer<br/>&nbsp;&nbsp;&nbsp;&nbsp;0x2: DisableWia - Disable user account in WIA<br/><hr></blockquote>
</TD>
		</TR>
	 </TABLE>
	
 */
 
 
public class UrfaUser5GetPromisedPayment {
	/**
	 * Reads the promised-payment conditions for one account. It is one-shot: setAccountId goes
	 * before call(), and the getters work only after it.
	 */
	private UrfaManager manager;
	private boolean invoked = false;
	
	/**
	 * Defaults to 0 and is sent even when never set, as the IntOrEmpty/0 parameter note allows.
	 */
	private int inAccountId = 0;
	private int outRes;
	private int outLastPaymentDate;
	private double outAmount;
	private int outDuration;
	private int outIntervalDuration;
	private double outCost;
	private double outMinBalance;
	private int outUseMinBalance;
	private double outFreeBalance;
	private int outUseFreeBalance;
	private double outBalance;
	private int outFlags;


	public UrfaUser5GetPromisedPayment(UrfaManager manager) {
		this.manager = manager;
	}


	public void call() throws UrfaException {
		// The flag is set before sending, so a failed call leaves the getters returning defaults.
		invoked = true;
		int urfaFuncCode = -86065;
		
		UrfaInvocation urfaInv = manager.startInvocation(urfaFuncCode);
		
		try {
			urfaInv.putInt(inAccountId);
			

			urfaInv.invoke();
			
			// Res decides the shape of the reply.
			outRes = urfaInv.getInt();
			// With Res -1 nothing more is read, and every other getter returns its field default,
			// 0 or 0.0. For any other Res, 12 values are read in all, for example with Res 0 or 1.
			if(outRes != -1) {
				
			// The remaining eleven values follow in this fixed order. Moving one read shifts all
			// later fields.
			outLastPaymentDate = urfaInv.getInt();
			outAmount = urfaInv.getDouble();
			outDuration = urfaInv.getInt();
			outIntervalDuration = urfaInv.getInt();
			outCost = urfaInv.getDouble();
			outMinBalance = urfaInv.getDouble();
			outUseMinBalance = urfaInv.getInt();
			outFreeBalance = urfaInv.getDouble();
			outUseFreeBalance = urfaInv.getInt();
			outBalance = urfaInv.getDouble();
			// Flags is a bit mask, so test single bits with &. A value of 3 means both 0x1 and 0x2
			// are set.
			outFlags = urfaInv.getInt();
			}
			
			
		} finally {
			urfaInv.close();
		}
		
	}

	public void setAccountId(int AccountId) {
		if(!invoked) {
			inAccountId = AccountId;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}
	/**
	 * <STRONG>0 - No promised pay are available<br/>1 - Promised payment restrictions<br/>-1 - No more promised payments available</STRONG>
	 */
	public int getRes() {
		// Check this first. With -1, the other getters hold defaults rather than values from the
		// reply.
		if(invoked) {
			return outRes;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}
	public int getLastPaymentDate() {
		if(invoked) {
			return outLastPaymentDate;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}
	public double getAmount() {
		if(invoked) {
			return outAmount;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}
	public int getDuration() {
		if(invoked) {
			return outDuration;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}
	public int getIntervalDuration() {
		if(invoked) {
			return outIntervalDuration;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}
	public double getCost() {
		if(invoked) {
			return outCost;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}
	public double getMinBalance() {
		if(invoked) {
			return outMinBalance;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}
	public int getUseMinBalance() {
		if(invoked) {
			return outUseMinBalance;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}
	public double getFreeBalance() {
		if(invoked) {
			return outFreeBalance;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}
	public int getUseFreeBalance() {
		if(invoked) {
			return outUseFreeBalance;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}
	public double getBalance() {
		if(invoked) {
			return outBalance;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}
	/**
	 * <STRONG>All options can be overwritten for this promised payment by this values<br/> <blockquote><hr><b>Value</b>: <b>Mask</b>: <b>Meaning</b><br/>&nbsp;&nbsp;&nbsp;&nbsp;0x1: DisableTViewer - Disable subscriiber account in Subscribers Viewer<br/>&nbsp;&nbsp;&nbsp;&nbsp;0x2: DisableWia - Disable user account in WIA<br/><hr></blockquote></STRONG>
	 */
	public int getFlags() {
		if(invoked) {
			return outFlags;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}
	

}
