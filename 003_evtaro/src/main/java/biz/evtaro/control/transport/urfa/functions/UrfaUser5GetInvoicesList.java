package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

/**
 * // Получить список EBill-ов аккаунтов пользователя
	
	<br/>
	<TABLE width="100%">
		<TR valign="top">
		  <TH width="100%" align="left" colspan="2">Parameters</TH>
		</TR>
		<TR valign="top">
		  <TD width="15%" nowrap><B>in</B>&nbsp;</TD>
		  <TD width="85%">TimeStart&nbsp;: DateOrEmpty<br/>
Time EBills created &#62;
</TD>
		</TR>
		<TR valign="top">
		  <TD width="15%" nowrap><B>in</B>&nbsp;</TD>
		  <TD width="85%">TimeEnd&nbsp;: DateOrEmpty<br/>
Time EBills created &#60;
</TD>
		</TR>
		<TR valign="top">
		  <TD width="15%" nowrap><B>out</B>&nbsp;</TD>
		  <TD width="85%">CurrencyId&nbsp;: IntOrEmpty<br/>
</TD>
		</TR>
		<TR valign="top">
		  <TD width="15%" nowrap><B>out</B>&nbsp;</TD>
		  <TD width="85%">CurrencyName&nbsp;: StringOrEmpty<br/>
</TD>
		</TR>
		<TR valign="top">
		  <TD width="15%" nowrap><B>out</B>&nbsp;</TD>
		  <TD width="85%">AcctsSize&nbsp;: IntOrEmpty<br/>
</TD>
		</TR>
		<TR valign="top">
		  <TD width="15%" nowrap><B>out</B>&nbsp;</TD>
		  <TD width="85%">CountOfInvoice&nbsp;: IntOrEmpty<br/>
</TD>
		</TR>
		<TR valign="top">
		  <TD width="15%" nowrap><B>out</B>&nbsp;</TD>
		  <TD width="85%">Id&nbsp;: IntOrEmpty<br/>
EBill ID
</TD>
		</TR>
		<TR valign="top">
		  <TD width="15%" nowrap><B>out</B>&nbsp;</TD>
		  <TD width="85%">ExtNum&nbsp;: StringOrEmpty<br/>
EBill external number
</TD>
		</TR>
		<TR valign="top">
		  <TD width="15%" nowrap><B>out</B>&nbsp;</TD>
		  <TD width="85%">InvoiceDate&nbsp;: IntOrEmpty<br/>
EBill creation time
</TD>
		</TR>
		<TR valign="top">
		  <TD width="15%" nowrap><B>out</B>&nbsp;</TD>
		  <TD width="85%">IsPayed&nbsp;: IntOrEmpty<br/>
1 - payed
</TD>
		</TR>
		<TR valign="top">
		  <TD width="15%" nowrap><B>out</B>&nbsp;</TD>
		  <TD width="85%">AccountId&nbsp;: IntOrEmpty<br/>
Account ID
</TD>
		</TR>
		<TR valign="top">
		  <TD width="15%" nowrap><B>out</B>&nbsp;</TD>
		  <TD width="85%">TotalSum&nbsp;: MoneyOrEmpty<br/>
Total EBill sum (with discount)
</TD>
		</TR>
		<TR valign="top">
		  <TD width="15%" nowrap><B>out</B>&nbsp;</TD>
		  <TD width="85%">TotalTax&nbsp;: MoneyOrEmpty<br/>
Total EBill tax
</TD>
		</TR>
		<TR valign="top">
		  <TD width="15%" nowrap><B>out</B>&nbsp;</TD>
		  <TD width="85%">TotalSumPlusTotalTax&nbsp;: MoneyOrEmpty<br/>
Total EBill sum
</TD>
		</TR>
	 </TABLE>
	
 */
 
 
public class UrfaUser5GetInvoicesList {
	/**
	 * One-shot request object. Set the inputs, run call() once, then read the outputs. The invoked
	 * flag enforces this order in both directions.
	 */
	private UrfaManager manager;
	private boolean invoked = false;
	
	private int inTimeStart;
	private int inTimeEnd;
	private int outCurrencyId;
	private String outCurrencyName;
	private int outAcctsSize;
	private int outCountOfInvoice;
	private int[] outCountOfInvoiceArray1;
	private int[][] outId2;
	private String[][] outExtNum2;
	private int[][] outInvoiceDate2;
	private int[][] outIsPayed2;
	private int[][] outAccountId2;
	private double[][] outTotalSum2;
	private double[][] outTotalTax2;
	private double[][] outTotalSumPlusTotalTax2;


	public UrfaUser5GetInvoicesList(UrfaManager manager) {
		this.manager = manager;
	}


	public void call() throws UrfaException {
		// The flag is set before anything is sent. After a failed call the setters still throw,
		// and the getters return whatever was read before the failure, with unread fields left at
		// their defaults.
		invoked = true;
		int urfaFuncCode = -16455;
		
		UrfaInvocation urfaInv = manager.startInvocation(urfaFuncCode);
		
		// The finally block closes the invocation even when invoke() or one of the reads throws.
		try {
			// Start is written before end. Both are sent as 0 when they were never set.
			urfaInv.putInt(inTimeStart);
			urfaInv.putInt(inTimeEnd);
			

			urfaInv.invoke();
			
			// Each get consumes the next value of the reply, so these reads must follow the reply
			// layout exactly. Reordering one read shifts every field after it.
			outCurrencyId = urfaInv.getInt();
			outCurrencyName = urfaInv.getString();
			outAcctsSize = urfaInv.getInt();
			
			// The outer arrays are sized by the account count. A negative count throws
			// NegativeArraySizeException, and zero leaves every array empty.
			outCountOfInvoiceArray1 = new int[outAcctsSize];
			outId2 = new int[outAcctsSize][];
			outExtNum2 = new String[outAcctsSize][];
			outInvoiceDate2 = new int[outAcctsSize][];
			outIsPayed2 = new int[outAcctsSize][];
			outAccountId2 = new int[outAcctsSize][];
			outTotalSum2 = new double[outAcctsSize][];
			outTotalTax2 = new double[outAcctsSize][];
			outTotalSumPlusTotalTax2 = new double[outAcctsSize][];
			for(int ii=0; ii< outAcctsSize; ii++) {
				// Each account block starts with its own invoice count. This field is overwritten
				// once per account, so after the loop it holds only the last account's count, or 0
				// when there are no accounts.
				outCountOfInvoice = urfaInv.getInt();
				// For example, two accounts with 3 and 0 invoices give {3, 0} here, and outId2[1]
				// is an empty array.
				outCountOfInvoiceArray1[ii] = outCountOfInvoice;
				outId2[ii] = new int[outCountOfInvoice];
				outExtNum2[ii] = new String[outCountOfInvoice];
				outInvoiceDate2[ii] = new int[outCountOfInvoice];
				outIsPayed2[ii] = new int[outCountOfInvoice];
				outAccountId2[ii] = new int[outCountOfInvoice];
				outTotalSum2[ii] = new double[outCountOfInvoice];
				outTotalTax2[ii] = new double[outCountOfInvoice];
				outTotalSumPlusTotalTax2[ii] = new double[outCountOfInvoice];
				for(int i2=0; i2< outCountOfInvoice; i2++) {
					// Each invoice has eight values in this fixed order: id, external number,
					// date, paid flag, account, sum, tax, sum plus tax.
					outId2[ii][i2] = urfaInv.getInt();
					outExtNum2[ii][i2] = urfaInv.getString();
					outInvoiceDate2[ii][i2] = urfaInv.getInt();
					outIsPayed2[ii][i2] = urfaInv.getInt();
					outAccountId2[ii][i2] = urfaInv.getInt();
					outTotalSum2[ii][i2] = urfaInv.getDouble();
					outTotalTax2[ii][i2] = urfaInv.getDouble();
					outTotalSumPlusTotalTax2[ii][i2] = urfaInv.getDouble();
				}
			}
			
			
		} finally {
			urfaInv.close();
		}
		
	}

	/**
	 * <STRONG>Time EBills created &#62;</STRONG>
	 */
	public void setTimeStart(int TimeStart) {
		// The inputs are frozen once call() has started.
		if(!invoked) {
			inTimeStart = TimeStart;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}
	/**
	 * <STRONG>Time EBills created &#60;</STRONG>
	 */
	public void setTimeEnd(int TimeEnd) {
		if(!invoked) {
			inTimeEnd = TimeEnd;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}
	public int getCurrencyId() {
		if(invoked) {
			return outCurrencyId;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}
	public String getCurrencyName() {
		if(invoked) {
			return outCurrencyName;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}
	public int getAcctsSize() {
		if(invoked) {
			return outAcctsSize;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}
	/**
	 * This is only the last account's count. Use getCountOfInvoiceArray1 for the count of each
	 * account.
	 */
	public int getCountOfInvoice() {
		if(invoked) {
			return outCountOfInvoice;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}
	public int[] getCountOfInvoiceArray1() {
		if(invoked) {
			return outCountOfInvoiceArray1;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}
	/**
	 * <STRONG>EBill ID</STRONG>
	 */
	public int[][] getId2() {
		if(invoked) {
			// This returns the internal array itself, indexed [account][invoice]. Changes made by
			// the caller show up in later getter calls.
			return outId2;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}
	/**
	 * <STRONG>EBill external number</STRONG>
	 */
	public String[][] getExtNum2() {
		if(invoked) {
			return outExtNum2;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}
	/**
	 * <STRONG>EBill creation time</STRONG>
	 */
	public int[][] getInvoiceDate2() {
		if(invoked) {
			return outInvoiceDate2;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}
	/**
	 * <STRONG>1 - payed</STRONG>
	 */
	public int[][] getIsPayed2() {
		if(invoked) {
			return outIsPayed2;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}
	/**
	 * <STRONG>Account ID</STRONG>
	 */
	public int[][] getAccountId2() {
		if(invoked) {
			return outAccountId2;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}
	/**
	 * <STRONG>Total EBill sum (with discount)</STRONG>
	 */
	public double[][] getTotalSum2() {
		if(invoked) {
			return outTotalSum2;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}
	/**
	 * <STRONG>Total EBill tax</STRONG>
	 */
	public double[][] getTotalTax2() {
		if(invoked) {
			return outTotalTax2;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}
	/**
	 * <STRONG>Total EBill sum</STRONG>
	 */
	public double[][] getTotalSumPlusTotalTax2() {
		if(invoked) {
			return outTotalSumPlusTotalTax2;
		} else {
			throw new IllegalStateException("Didn't invoke");
		}
	}
	

}
