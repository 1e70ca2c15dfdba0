package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

/**
 * // Получить список следующих тарифных планов
	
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
		  <TD width="15%" nowrap><B>in</B>&nbsp;</TD>
		  <TD width="85%">TpLink&nbsp;: IntOrEmpty/0<br/>
Get tariffs after this.<br/>if set to 0 start from the current tariff.<br/><br/> <blockquote><hr>&nbsp;&nbsp;TP: Tariff-plan<br/>&nbsp;&nbsp;after tpLink find tariff link<br/><hr></blockquote>
</TD>
		</TR>
		<TR valign="top">
		  <TD width="15%" nowrap><B>out</B>&nbsp;</TD>
		  <TD width="85%">UserTariffsSize&nbsp;: IntOrEmpty<br/>
</TD>
		</TR>
		<TR valign="top">
		  <TD width="15%" nowrap><B>out</B>&nbsp;</TD>
		  <TD width="85%">TariffIdArray&nbsp;: IntArrayOrEmpty<br/>
</TD>
		</TR>
		<TR valign="top">
		  <TD width="15%" nowrap><B>out</B>&nbsp;</TD>
		  <TD width="85%">TariffNameArray&nbsp;: StringArrayOrEmpty<br/>
</TD>
		</TR>
		<TR valign="top">
		  <TD width="15%" nowrap><B>out</B>&nbsp;</TD>
		  <TD width="85%">TariffCommentsArray&nbsp;: StringArrayOrEmpty<br/>
</TD>
		</TR>
		<TR valign="top">
		  <TD width="15%" nowrap><B>out</B>&nbsp;</TD>
		  <TD width="85%">MinBalance&nbsp;: MoneyArrayOrEmpty<br/>
</TD>
		</TR>
		<TR valign="top">
		  <TD width="15%" nowrap><B>out</B>&nbsp;</TD>
		  <TD width="85%">UseMinBalance&nbsp;: IntArrayOrEmpty<br/>
</TD>
		</TR>
		<TR valign="top">
		  <TD width="15%" nowrap><B>out</B>&nbsp;</TD>
		  <TD width="85%">FreeBalance&nbsp;: MoneyArrayOrEmpty<br/>
</TD>
		</TR>
		<TR valign="top">
		  <TD width="15%" nowrap><B>out</B>&nbsp;</TD>
		  <TD width="85%">UseFreeBalance&nbsp;: IntArrayOrEmpty<br/>
</TD>
		</TR>
		<TR valign="top">
		  <TD width="15%" nowrap><B>out</B>&nbsp;</TD>
		  <TD width="85%">Cost&nbsp;: MoneyArrayOrEmpty<br/>
</TD>
		</TR>
		<TR valign="top">
		  <TD width="15%" nowrap><B>out</B>&nbsp;</TD>
		  <TD width="85%">CanChange&nbsp;: IntArrayOrEmpty<br/>
</TD>
		</TR>
		<TR valign="top">
		  <TD width="15%" nowrap><B>out</B>&nbsp;</TD>
		  <TD width="85%">Balance&nbsp;: MoneyOrEmpty<br/>
</TD>
		</TR>
	 </TABLE>
	
 */
 
 
public class UrfaUser5GetNextTp {
	/**
	 * Lists the tariff plans that can follow the current one, plus one balance value. It is
	 * one-shot: set the inputs, call once, then read.
	 */
	private UrfaManager manager;
	private boolean invoked = false;
	
	/**
	 * Both inputs default to 0 and are always sent. Per the notes, a TpLink of 0 starts from the
	 * current tariff.
	 */
	private int inAccountId = 0;
	private int inTpLink = 0;
	private int outUserTariffsSize;
	private int[] outTariffIdArray1;
	private String[] outTariffNameArray1;
	private String[] outTariffCommentsArray1;
	private double[] outMinBalance1;
	private int[] outUseMinBalance1;
	private double[] outFreeBalance1;
	private int[] outUseFreeBalance1;
	private double[] outCost1;
	private int[] outCanChange1;
	private double outBalance;


	public UrfaUser5GetNextTp(UrfaManager manager) {
		this.manager = manager;
	}


	public void call() throws UrfaException {
		// The flag is set before sending, so after a failure the setters still throw and the
		// getters return defaults.
		invoked = true;
		int urfaFuncCode = -86021;
		
		UrfaInvocation urfaInv = manager.startInvocation(urfaFuncCode);
		
		try {
			// The account id is written before the tariff link.
			urfaInv.putInt(inAccountId);
			urfaInv.putInt(inTpLink);
			

			urfaInv.invoke();
			
			// Each tariff record that follows carries nine values.
			outUserTariffsSize = urfaInv.getInt();
			
			// These are parallel arrays: index ii describes the same tariff in all nine. A count
			// of zero leaves them all empty.
			outTariffIdArray1 = new int[outUserTariffsSize];
			outTariffNameArray1 = new String[outUserTariffsSize];
			outTariffCommentsArray1 = new String[outUserTariffsSize];
			outMinBalance1 = new double[outUserTariffsSize];
			outUseMinBalance1 = new int[outUserTariffsSize];
			outFreeBalance1 = new double[outUserTariffsSize];
			outUseFreeBalance1 = new int[outUserTariffsSize];
			outCost1 = new double[outUserTariffsSize];
			outCanChange1 = new int[outUserTariffsSize];
			for(int ii=0; ii< outUserTariffsSize; ii++) {
				// The record order is id, name, comments, min balance, its use flag, free balance,
				// its use flag, cost, can-change. The money fields are read as doubles.
				outTariffIdArray1[ii] = urfaInv.getInt();
				outTariffNameArray1[ii] = urfaInv.getString();
				outTariffCommentsArray1[ii] = urfaInv.getString();
				outMinBalance1[ii] = urfaInv.getDouble();
				outUseMinBalance1[ii] = urfaInv.getInt();
				outFreeBalance1[ii] = urfaInv.getDouble();
				outUseFreeBalance1[ii] = urfaInv.getInt();
				outCost1[ii] = urfaInv.getDouble();
				outCanChange1[ii] = urfaInv.getInt();
			}
			
			// Balance comes once after the whole list, not once per tariff, so this read must stay
			// after the loop. For example, 2 tariffs give 1 + 2×9 + 1 = 20 values.
			outBalance = urfaInv.getDouble();
			
			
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
	 * <STRONG>Get tariffs after this.<br/>if set to 0 start from the current tariff.<br/><br/> <blockquote><hr>&nbsp;&nbsp;TP: Tariff-plan<br/>&nbsp;&nbsp;after tpLink find tariff link<br/><hr></blockquote></STRONG>
	 */
	public void setTpLink(int TpLink) {
		if(!invoked) {
			inTpLink = TpLink;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}
	public int getUserTariffsSize() {
		if(invoked) {
			return outUserTariffsSize;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}
	/**
	 * This returns the internal array, not a copy.
	 */
	public int[] getTariffIdArray1() {
		if(invoked) {
			return outTariffIdArray1;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}
	public String[] getTariffNameArray1() {
		if(invoked) {
			return outTariffNameArray1;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}
	public String[] getTariffCommentsArray1() {
		if(invoked) {
			return outTariffCommentsArray1;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}
	public double[] getMinBalance1() {
		if(invoked) {
			return outMinBalance1;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}
	public int[] getUseMinBalance1() {
		if(invoked) {
			return outUseMinBalance1;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}
	public double[] getFreeBalance1() {
		if(invoked) {
			return outFreeBalance1;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}
	public int[] getUseFreeBalance1() {
		if(invoked) {
			return outUseFreeBalance1;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}
	public double[] getCost1() {
		if(invoked) {
			return outCost1;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}
	public int[] getCanChange1() {
		if(invoked) {
			return outCanChange1;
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
	

}
