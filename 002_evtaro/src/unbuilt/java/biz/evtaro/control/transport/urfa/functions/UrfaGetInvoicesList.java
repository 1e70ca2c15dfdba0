/*
 * Fetches invoices for an account over a date range and group id through one UrfaManager
 * invocation and rebuilds them as nested objects. The reply is a sequence of counted blocks: an
 * outer count, then per block an invoice count, a currency, and that many invoices. Each invoice
 * carries an optional AccountInvoice and a counted list of InvoiceEntry rows plus totals.
 * outCurrencies and outInvoices are parallel arrays indexed by the same block. Setters are
 * accepted only before call(), while the two result getters do not check the invoked flag.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

import java.util.Date;

import org.apache.log4j.Logger;

public class UrfaGetInvoicesList {
	/**
	 * The block count is logged at info level, and per-block and per-invoice tracing at debug
	 * level. The isXEnabled guards avoid building the strings when that level is off.
	 */
	private static final Logger LOGGER = Logger
			.getLogger(UrfaGetInvoicesList.class);

	private UrfaManager manager;
	private boolean invoked = false;

	private int inAccountId;
	private Date inBeginDate;
	private Date inEndDate;
	private int inGroupId;

	private Currency[] outCurrencies;
	/**
	 * Indexed [block][invoice]. Each row is a separate array, and a block that reported no
	 * invoices gets an empty one.
	 */
	private Invoice[][] outInvoices;

	public UrfaGetInvoicesList(UrfaManager manager) {
		this.manager = manager;
	}

	public void call() throws UrfaException {
		invoked = true;
		UrfaInvocation invocation = manager
				.startInvocation(32769);
		try {
			invocation.putInt(inAccountId);
			invocation.putDate(inBeginDate);
			invocation.putDate(inEndDate);
			invocation.putInt(inGroupId);
			invocation.invoke();
			// This count sizes both outCurrencies and outInvoices. Zero leaves both as empty
			// arrays, and a negative count makes the allocation throw NegativeArraySizeException.
			int accountsCount = invocation.getInt();
			if (LOGGER.isInfoEnabled()) {
				LOGGER.info("AccountsCount = " + accountsCount);
			}
			outCurrencies = new Currency[accountsCount];
			outInvoices = new Invoice[accountsCount][];
			// Running count across all blocks, used only in the debug message. For 2 blocks with 3
			// and 2 invoices it reaches 5 on the last invoice.
			int totalInvoices = 0;
			for (int i = 0; i < accountsCount; i++) {
				if (LOGGER.isDebugEnabled()) {
					LOGGER.debug("[account " + i + "]");
				}
				int invoicesCount = invocation.getInt();
				// A zero or negative invoice count means the reply carries no currency or invoices
				// for this block, so nothing more is read. outCurrencies[i] stays null and
				// outInvoices[i] becomes an empty array, so callers must null-check currencies.
				if (invoicesCount <= 0) {
					outInvoices[i] = new Invoice[0];
					continue;
				}

				if (LOGGER.isDebugEnabled()) {
					LOGGER.debug("InvoicesCount = " + invoicesCount);
				}
				// The currency is read only for blocks that have invoices, right after the count
				// and before the first invoice.
				outCurrencies[i] = new Currency();
				outCurrencies[i].id = invocation.getInt();
				outCurrencies[i].briefName = invocation.getString();
				outCurrencies[i].fullName = invocation.getString();
				outInvoices[i] = new Invoice[invoicesCount];
				for (int j = 0; j < invoicesCount; j++) {
					totalInvoices++;
					if (LOGGER.isDebugEnabled()) {
						LOGGER.debug("[invoice " + j + "], total = "
								+ totalInvoices + ", (" + i + ", " + j + ")");
					}
					outInvoices[i][j] = new Invoice();
					outInvoices[i][j].id = invocation.getInt();
					outInvoices[i][j].externalNumber = invocation.getString();
					outInvoices[i][j].date = invocation.getDate();
					outInvoices[i][j].uid = invocation.getInt();
					outInvoices[i][j].paymentTransactionId = invocation
							.getInt();
					outInvoices[i][j].expireDate = invocation.getInt();
					outInvoices[i][j].isPayed = invocation.getInt();
					outInvoices[i][j].isPrinted = invocation.getInt();
					outInvoices[i][j].accountId = invocation.getInt();
					outInvoices[i][j].fullName = invocation.getString();
					// The AccountInvoice fields are read only when isPayed equals exactly 1. Any
					// other value skips these five reads and leaves accountInvoice null, so this
					// test must match the reply or every later read misaligns.
					if (outInvoices[i][j].isPayed == 1) {
						outInvoices[i][j].accountInvoice = new AccountInvoice();
						outInvoices[i][j].accountInvoice.id = invocation
								.getInt();
						outInvoices[i][j].accountInvoice.date = invocation
								.getDate();
						outInvoices[i][j].accountInvoice.paymentDocumentDate =
								invocation.getDate();
						outInvoices[i][j].accountInvoice.externalNumber =
								invocation.getString();
						outInvoices[i][j].accountInvoice.isPrinted =
								invocation.getInt();
					}
					// The entry count follows the optional AccountInvoice. A count of 0 gives an
					// empty array rather than null.
					int entriesCount = invocation.getInt();
					outInvoices[i][j].entries = new InvoiceEntry[entriesCount];
					for (int k = 0; k < entriesCount; k++) {
						outInvoices[i][j].entries[k] = new InvoiceEntry();
						outInvoices[i][j].entries[k].name = invocation
								.getString();
						outInvoices[i][j].entries[k].invoiceId = invocation
								.getInt();
						outInvoices[i][j].entries[k].slinkId = invocation
								.getInt();
						outInvoices[i][j].entries[k].serviceType = invocation
								.getInt();
						outInvoices[i][j].entries[k].discountPeriodId =
								invocation.getInt();
						outInvoices[i][j].entries[k].date = invocation.getInt();
						outInvoices[i][j].entries[k].quantity = invocation
								.getDouble();
						outInvoices[i][j].entries[k].baseCost = invocation
								.getDouble();
						outInvoices[i][j].entries[k].sumCost = invocation
								.getDouble();
						outInvoices[i][j].entries[k].taxAmount = invocation
								.getDouble();
					}
					// Totals are read only when at least one entry exists. Otherwise totalCost,
					// totalTax and totalSum stay 0.0.
					if (entriesCount > 0) {
						outInvoices[i][j].totalCost = invocation.getDouble();
						outInvoices[i][j].totalTax = invocation.getDouble();
						outInvoices[i][j].totalSum = invocation.getDouble();
					}
					if (LOGGER.isDebugEnabled()) {
						LOGGER.debug("uid = " + outInvoices[i][j].uid
								+ ", id = " + outInvoices[i][j].id);
					}
				}
			}
		} finally {
			// finally closes the invocation even when a read fails midway, which leaves the arrays
			// partly filled.
			invocation.close();
		}
	}

	public void setAccountId(int val) {
		if (!invoked) {
			inAccountId = val;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}

	public void setBeginDate(Date val) {
		if (!invoked) {
			inBeginDate = val;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}

	public void setEndDate(Date val) {
		if (!invoked) {
			inEndDate = val;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}

	public void setGroupId(int val) {
		if (!invoked) {
			inGroupId = val;
		} else {
			throw new IllegalStateException("Already invoked");
		}
	}

	/**
	 * Unlike the setters, this getter does not check invoked, so before call() it returns null.
	 * Entries are null for blocks that had no invoices.
	 */
	public Currency[] getCurrencies() {
		return outCurrencies;
	}

	/**
	 * Returns the [block][invoice] array built by call(), or null before call(). Row i pairs with
	 * getCurrencies()[i].
	 */
	public Invoice[][] getInvioces() {
		return outInvoices;
	}

	/**
	 * Instances come only from call() through the private constructor. toString ends with a
	 * newline, so several currencies print one per line.
	 */
	public static class Currency {
		public int id;
		public String briefName;
		public String fullName;

		private Currency() {
		}

		@Override
		public String toString() {
			return "Currency: id=" + id
					   + ", briefName=" + briefName
					   +  ", fullName=" + fullName + "\n";
		}
	}

	/**
	 * Holds one invoice record. call() fills the fields in reply order, and expireDate is read as
	 * an int, not a Date.
	 */
	public static class Invoice {
		public int id;
		public String externalNumber;
		public Date date;
		public int uid;
		public int paymentTransactionId;
		public int expireDate;
		public int isPayed;
		public int isPrinted;
		public int accountId;
		public AccountInvoice accountInvoice;
		public InvoiceEntry[] entries;
		public double totalCost;
		public double totalTax;
		public double totalSum;
		public int discountPeriodId = -1;
		public String fullName;

		@Override
		public String toString() {
			StringBuffer sb = new StringBuffer("Invoice: id=" + id
														   + ", externalNumber="
														   + externalNumber
														   + ", date=" + date
														   + ", uid=" + uid
														   + ", paymentTransactionId="
														   + paymentTransactionId
														   + ", expireDate="
														   + expireDate
														   + ", isPayed="
														   + isPayed
														   + ", isPrinted="
														   + isPrinted
														   + ", accountId="
														   + accountId
														   + ", totalCost="
														   + totalCost
														   + ", totalTax="
														   + totalTax
														   + ", totalSum="
														   + totalSum + "\n");
			sb.append("AccountInvoice=" + accountInvoice + "\n");
			sb.append("Entries:\n");
			// Relies on entries being non-null, which holds for every Invoice built by call()
			// because call() always allocates the array.
			for (int i = 0; i < entries.length; i++) {
				sb.append(i + ": " + entries[i] + "\n");
			}
			return new String(sb);
		}
	}

	public static class AccountInvoice {
		public int id;
		public Date date;
		public Date paymentDocumentDate;
		public String externalNumber;
		public int isPrinted;

		@Override
		public String toString() {
			return "[id=" + id
					   + ", date=" + date
					   + ", paymentDocumentDate=" + paymentDocumentDate
					   + ", externalNumber=" + externalNumber
					   + ", isPrinted=" + isPrinted + "]";
		}
	}

	public static class InvoiceEntry {
		public String name;
		public int invoiceId;
		public int slinkId;
		public int discountPeriodId;
		public int date;
		public double quantity;
		public double baseCost;
		public double sumCost;
		public double taxAmount;
		public int serviceType;

		@Override
		public String toString() {
			return "Entry: name=" + name
					   + ", invoiceId=" + invoiceId
					   + ", slinkId=" + slinkId
					   + ", discountPeriodId=" + discountPeriodId
					   + ", date=" + date
					   + ", quantity=" + quantity
					   + ", baseCost=" + baseCost
					   + ", sumCost=" + sumCost
					   + ", taxAmount=" + taxAmount;
		}
	}
}
