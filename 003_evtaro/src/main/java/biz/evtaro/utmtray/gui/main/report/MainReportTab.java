/*
 * Builds a reports tab that fetches each kind of report from the server through a URFA function
 * and turns its result into table rows. init asks the server's tray settings which report types to
 * offer and registers them with addType. getColumnNames and setTableData both branch on the
 * selected type (getType()), so the keys each branch puts into its column map must match the
 * row-map keys the other writes. Each data branch sets the start and end time on its function,
 * calls it, and flattens the returned parallel arrays into one map per row. For invoices, a
 * double-click or the single-row Print menu item generates a document for the row's "id" and opens
 * it in a print dialog.
 */
package biz.evtaro.utmtray.gui.main.report;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.functions.UrfaUser5BlocksReport;
import biz.evtaro.control.transport.urfa.functions.UrfaUser5DhsReport;
import biz.evtaro.control.transport.urfa.functions.UrfaUser5GenerateDocNew;
import biz.evtaro.control.transport.urfa.functions.UrfaUser5GetFundsFlowReport;
import biz.evtaro.control.transport.urfa.functions.UrfaUser5GetInvoicesList;
import biz.evtaro.control.transport.urfa.functions.UrfaUser5GetTelReport;
import biz.evtaro.control.transport.urfa.functions.UrfaUser5GetTraySettings;
import biz.evtaro.control.transport.urfa.functions.UrfaUser5PaymentsReport;
import biz.evtaro.control.transport.urfa.functions.UrfaUser5ServiceReport;
import biz.evtaro.control.transport.urfa.functions.UrfaUser5Tpayment;
import biz.evtaro.control.transport.urfa.functions.UrfaUser5TrafficReport;
import biz.evtaro.control.transport.urfa.functions.UrfaUser5TrafficReportGroup;
import biz.evtaro.control.transport.urfa.functions.UrfaUser5TrafficReportGroupByIp;
import biz.evtaro.control.transport.urfa.impl.UrfaManagerImpl;
import biz.evtaro.utmtray.gui.model.dialog.PrintDialog;
import biz.evtaro.utmtray.gui.model.tab.ReportTab;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

/**
 * The selected report type is matched by string against the localized labels below, so each label
 * works as both the visible name and the type key.
 */
public class MainReportTab extends ReportTab {
	
	/**
	 * Labels are read from the resource bundle when the instance is built. getColumnNames and
	 * setTableData compare getType() with these exact strings, so a label that does not match any
	 * branch yields no columns and no rows.
	 */
	String TEL_REPORT = resource.getString("Telephone");
	String SERVICE_REPORT = resource.getString("Service");
	String PAYMENTS_REPORT = resource.getString("Payments");	
	String BURNT_PAYMENTS_REPORT = resource.getString("Burnt payments");
	String VPN_REPORT = resource.getString("VPN");	
	String TRAFFIC_REPORT = resource.getString("Traffic");
    String TRAFFIC_DATE_REPORT = resource.getString("Traffic date");
    String TRAFFIC_IP_REPORT = resource.getString("Traffic IP");
    String BLOCK_REPORT = resource.getString("Blockings");
    String INVOICES = resource.getString("Invoices");
    String FUNDS_FLOW = resource.getString("Funds flow");

    public MainReportTab() {
        // The small tab icon is loaded from a classpath resource path, so the image has to be
        // packaged at that location.
        setSmallIcon(new ImageIcon(getClass().getResource("/biz/evtaro/utmutils/swing/resourses/report/general_report_16.png")));
    }
    @Override
	public int getTabType() {
		return 0;
	}
	@Override
	public String getGroupName() {
		return "";
	}
	/**
	 * Column key to header text for the selected type. The if-blocks are independent, but each
	 * type's label matches at most one block. An unmatched type returns an empty map.
	 * LinkedHashMap keeps the put order for whoever iterates the result, so the order of the puts
	 * is the column order.
	 */
	@Override
	public Map<String, String> getColumnNames() {
		Map<String, String> cn = new LinkedHashMap<String, String>();
		if (getType().equals(PAYMENTS_REPORT)) {
			cn.put("account_id", "Account ID");
			cn.put("actual_payment_date", "Actual payment date");
			cn.put("date_of_payment", "Date of payment");
			cn.put("volume", "Volume");
			cn.put("amount_(in_currency)", "Amount (in currency)");
			cn.put("currency","Currency");
			cn.put("payment_method","Payment method");
			cn.put("comment", "Comment");
		}		
		if (getType().equals(SERVICE_REPORT)) {
			cn.put("charged_on", "Charged on");
			cn.put("amount", "Amount");
			cn.put("service_name", "Service name");
			cn.put("service_type", "Service type");
			cn.put("comment", "Comment");
		}		
		if (getType().equals(VPN_REPORT)) {
			cn.put("session_id", "Session ID");
			cn.put("account_id","Account ID");
			cn.put("start_time","Start date");
			cn.put("end_time","End date");
			cn.put("username", "Username");
			cn.put("input_bytes","Input bytes");
			cn.put("output_bytes","Output bytes");
			cn.put("session_time", "Session time");
			cn.put("total_cost","Total cost");
		}
		
		if (getType().equals(TEL_REPORT)) {
			cn.put("start_time","Start date");
			cn.put("end_time","End date");
			cn.put("called_station","Called station");
			cn.put("calling_station", "Calling station");
			cn.put("direction","Direction");
			cn.put("session_time","Session time");
			cn.put("total_cost","Total cost");
		}
		
		if (getType().equals(TRAFFIC_REPORT)) {
			cn.put("tclass","TClass");
			cn.put("mbytes","MBytes");
			cn.put("base_cost", "Base cost");
			cn.put("discount", "Discount");
		}

        if (getType().equals(TRAFFIC_DATE_REPORT)) {
            cn.put("date","Date");
            cn.put("tclass","TClass");
            cn.put("mbytes","MBytes");
            cn.put("base_cost", "Base cost");
            cn.put("discount", "Discount");
        }

        if (getType().equals(TRAFFIC_IP_REPORT)) {
            cn.put("ip", "IP");
            cn.put("tclass","TClass");
            cn.put("mbytes","MBytes");
        }

        if (getType().equals(BLOCK_REPORT)) {
            cn.put("account_id", "Account ID");
            cn.put("block_type", "Block type");
            cn.put("start_time", "Start time");
            cn.put("end_time", "End time");
            cn.put("what", "Block item");
            cn.put("comment", "Comment");
        }

        if (getType().equals(BURNT_PAYMENTS_REPORT)) {
            cn.put("first_payment_date", "First payment date");
            cn.put("last_payment_date", "Last payment date");
            cn.put("burn_date", "Burn date");
            cn.put("amount", "Amount");
            cn.put("already_discounted", "Already discounted");
        }

        if (getType().equals(INVOICES)) {
            cn.put("account_id", "Account ID");
            cn.put("date", "Date");
            cn.put("payed", "Payed");
            cn.put("external_document", "External document");
            cn.put("amount", "Amount");
        }

        if (getType().equals(FUNDS_FLOW)) {
            cn.put("account_id_from", "Account ID from");
            cn.put("account_id_to", "Account ID to");
            cn.put("amount","Amount");
            cn.put("date","Date");
        }

		return cn;
	}
	@Override
	public Vector<Map<String, Object>> setTableData() throws UrfaException {

		Vector<Map<String, Object>> data = new Vector<Map<String, Object>>();
		
		if (PAYMENTS_REPORT.compareTo(getType())==0) {
			UrfaUser5PaymentsReport report = new UrfaUser5PaymentsReport(UrfaManagerImpl.getInstance());
			report.setTimeStart(getStartTime());
			report.setTimeEnd(getEndTime());
			report.call();
			// Results are grouped per account: the outer loop runs over accounts and the inner
			// loop runs up to that account's payment count. For example, counts {3, 0, 2} give
			// five rows, and the second account contributes none.
			for (int a=0;a<report.getAccsSize();a++) {
				for (int p=0;p<report.getPaymentsSize()[a];p++) {
					Map<String,Object> row = new HashMap<String,Object>();
					
					row.put("account_id", report.getAccounts()[a][p]);
					row.put("comment", report.getComment1()[a][p]);
					// Server times are seconds since the epoch, and Date wants milliseconds. The
					// long literal 1000L keeps the multiplication in long arithmetic, so
					// 1,700,000,000 seconds becomes 1,700,000,000,000 ms without int overflow.
					row.put("actual_payment_date", new Date(report.getPaymentEnterDate1()[a][p]*1000L));
					row.put("date_of_payment", new Date(report.getActualDate1()[a][p]*1000L));
					row.put("volume", report.getPayment1()[a][p]);
					row.put("amount_(in_currency)", report.getPaymentIncurrency1()[a][p]);
					row.put("currency", report.getCurrencyId1()[a][p]);
					row.put("payment_method", report.getPaymentMethod1()[a][p]);
					row.put("comment", report.getComment1()[a][p]);

					data.add(row);

				}
			}
		} else if (SERVICE_REPORT.compareTo(getType())==0) {
			UrfaUser5ServiceReport report = new UrfaUser5ServiceReport(UrfaManagerImpl.getInstance());
			report.setTimeStart(getStartTime());
			report.setTimeEnd(getEndTime());
			report.call();
			// Same two-level shape as the payments report: outer index per account, inner bound
			// taken from getAsrSizeArray1()[i].
			for (int i=0;i<report.getAidsSize();i++) {
				for (int j=0;j<report.getAsrSizeArray1()[i];j++) {
					Map<String,Object> row = new HashMap<String,Object>();

					row.put("charged_on", new Date(report.getDiscountDate2()[i][j]*1000L));
					row.put("amount", report.getDiscount2()[i][j]);
					
					row.put("service_name", report.getServiceName2()[i][j]);
					row.put("service_type",report.getServiceType2()[i][j]);
					
					row.put("comment", report.getComment2()[i][j]);
					
					data.add(row);					
					
				}
			}
		} else if (TEL_REPORT.compareTo(getType())==0) {
			UrfaUser5GetTelReport report = new UrfaUser5GetTelReport(UrfaManagerImpl.getInstance());
			report.setTimeStart(getStartTime());
			report.setTimeEnd(getEndTime());
			report.call();
			// Telephony rows are also nested per account. The end time comes from a server value
			// that already combines the receive date and the session time, so no addition happens
			// here.
			for (int i=0;i<report.getAccountsSize();i++) {
				for (int j=0;j<report.getDhsLogSizeArray1()[i];j++) {
					Map<String,Object> row = new HashMap<String,Object>();
					row.put("start_time", new Date(report.getRecvDate2()[i][j]*1000L));
					row.put("end_time", new Date(report.getRecvDatePlusAcctSessTime2()[i][j]*1000L));
					row.put("called_station", report.getCalledStationId2()[i][j]);
					row.put("calling_station",report.getCallingStationId2()[i][j]);
					row.put("direction", report.getDname2()[i][j]);
					row.put("session_time", report.getAcctSessTime2()[i][j]);
					row.put("total_cost", report.getTotalCost2()[i][j]);
					data.add(row);
				}
			}
			
		} else if (VPN_REPORT.compareTo(getType())==0) {
			UrfaUser5DhsReport report = new UrfaUser5DhsReport(UrfaManagerImpl.getInstance());
			report.setTimeStart(getStartTime());
			report.setTimeEnd(getEndTime());
			report.call();
			// The session report is flat, with one row per log entry and index i shared by all the
			// parallel arrays.
			for (int i=0;i<report.getDhsLogSize();i++) {
				Map<String,Object> row = new HashMap<String,Object>();
				row.put("start_time", new Date(report.getRecvDate1()[i]*1000L));
				row.put("end_time",new Date(report.getLastUpdateDate1()[i]*1000L));
				row.put("session_id", report.getAcctSessionId1()[i]);
				row.put("account_id",report.getAccountId1()[i]);
				row.put("username",report.getUname1()[i]);
				row.put("input_bytes",report.getAcctInpOct1()[i]);
				row.put("output_bytes", report.getAcctOutOct1()[i]);
				row.put("session_time",report.getAcctSessTime1()[i]);
				// total_cost is the sum of every entry in this session's cost array. For example,
				// costs {1.5, 2.0} give 3.5, and an empty array gives 0.
				double tcost=0;
				for (double cost : report.getSumCost2()[i])
					tcost += cost;
				row.put("total_cost",tcost);
				data.add(row);
			}
		} else if (TRAFFIC_REPORT.compareTo(getType())==0) {
			UrfaUser5TrafficReport report = new UrfaUser5TrafficReport(UrfaManagerImpl.getInstance());
			report.setTimeStart(getStartTime());
			report.setTimeEnd(getEndTime());
			report.call();
			// The traffic report is flat, with one row per traffic class.
			for (int i=0;i<report.getRowsCount();i++) {
				Map<String,Object> row = new HashMap<String,Object>();
				row.put("tclass", report.getTclassName1()[i]);
				// Bytes are divided by the square of the server-reported kilobyte size. With a
				// size of 1024, 5,242,880 bytes gives 5 MBytes.
				row.put("mbytes", report.getBytes1()[i] / (report.getBytesInKbyte() * report.getBytesInKbyte()));
				row.put("base_cost",report.getBaseCost1()[i]);
				row.put("discount",report.getDiscountWithTax1()[i]);
				data.add(row);
			}
		} else if (TRAFFIC_IP_REPORT.compareTo(getType())==0) {
            UrfaUser5TrafficReportGroupByIp report = new UrfaUser5TrafficReportGroupByIp(UrfaManagerImpl.getInstance());
            report.setTimeStart(getStartTime());
            report.setTimeEnd(getEndTime());
            report.call();
            // Rows are grouped per IP: each IP index i contributes
            // getTrafficReportEntrySizeArray1()[i] class rows, and every one of them repeats that
            // IP.
            for(int i=0; i<report.getIpidCount(); i++) {
                for (int j=0;j<report.getTrafficReportEntrySizeArray1()[i]; j++) {
                    Map<String, Object> row = new HashMap<String, Object>();
                    // getHostAddress gives the textual form of the InetAddress for display.
                    row.put("ip", report.getIpid1()[i].getHostAddress());
                    row.put("tclass", report.getTclassName2()[i][j]);
                    row.put("mbytes", report.getBytes2()[i][j] / (report.getBytesInKbyte() * report.getBytesInKbyte()));
                    data.add(row);
                }
            }
		} else if (TRAFFIC_DATE_REPORT.compareTo(getType())==0) {
            UrfaUser5TrafficReportGroup report = new UrfaUser5TrafficReportGroup(UrfaManagerImpl.getInstance());
            report.setTimeStart(getStartTime());
            report.setTimeEnd(getEndTime());
            report.call();
            // Rows are grouped per date: every class row under date index i carries the same date,
            // converted from seconds like the other dates.
            for (int i=0;i<report.getDateCount();i++) {
                for (int j=0;j<report.getRowsCountArray1()[i];j++) {
                    Map<String,Object> row = new HashMap<String,Object>();
                    row.put("date", new Date(report.getDate1()[i]*1000L));
                    row.put("tclass",report.getClassName2()[i][j]);
                    // Uses the same megabyte conversion as the plain traffic report.
                    row.put("mbytes", report.getBytes2()[i][j] / (report.getBytesInKbyte() * report.getBytesInKbyte()));
                    row.put("base_cost",report.getBaseCost2()[i][j]);
                    row.put("discount",report.getDiscount2()[i][j]);
                    data.add(row);
                }
			}
		} else if (BLOCK_REPORT.compareTo(getType())==0) {
            UrfaUser5BlocksReport report = new UrfaUser5BlocksReport(UrfaManagerImpl.getInstance());
            report.setTimeStart(getStartTime());
            report.setTimeEnd(getEndTime());
            report.call();
            // The blockings report is flat, with one row per block entry. Its start and expire
            // times are converted from seconds.
            for (int i=0;i<report.getBlocksSize();i++) {
                Map<String,Object> row = new HashMap<String,Object>();
                row.put("start_time", new Date(report.getStartDate1()[i]*1000L));
                row.put("end_time",new Date(report.getExpireDate1()[i]*1000L));
                row.put("account_id", report.getAccountId1()[i]);
                row.put("block_type",report.getBlockType1()[i]);
                row.put("what",report.getWhatBlocked1()[i]);
                row.put("comment", report.getComment1()[i]);
                data.add(row);
            }
        } else if (BURNT_PAYMENTS_REPORT.compareTo(getType())==0) {
            // This call takes no time range, and its result describes a single payment rather than
            // a list.
            UrfaUser5Tpayment report = new UrfaUser5Tpayment(UrfaManagerImpl.getInstance());
            report.call();
            // A row is added only when the server reports that such a payment exists (a flag above
            // 0). Otherwise the table stays empty.
            if (report.getIsExist()>0) {
                Map<String,Object> row = new HashMap<String,Object>();
                row.put("first_payment_date", new Date(report.getFirstPaymentTime()*1000L));
                row.put("last_payment_date", new Date(report.getLastPaymentDate()*1000L));
                row.put("burn_date", new Date(report.getTime2burn()*1000L));
                row.put("amount",report.getPaymentValue());
                row.put("already_discounted",report.getAlreadyDiscounted());
                data.add(row);
            }

        } else if (INVOICES.compareTo(getType())==0) {
            UrfaUser5GetInvoicesList report = new UrfaUser5GetInvoicesList(UrfaManagerImpl.getInstance());
            report.setTimeStart(getStartTime());
            report.setTimeEnd(getEndTime());
            report.call();
            // Invoices are grouped per account, with the inner bound taken from
            // getCountOfInvoiceArray1()[i].
            for (int i=0;i<report.getAcctsSize();i++) {
                for (int j=0;j<report.getCountOfInvoiceArray1()[i];j++) {
                    Map<String,Object> row = new HashMap<String,Object>();

                    // "id" has no entry in getColumnNames, so it is not shown as a column.
                    // showInvoice reads it from the selected row to generate the document.
                    row.put("id", report.getId2()[i][j]);
                    row.put("account_id", report.getAccountId2()[i][j]);
                    row.put("date", new Date(report.getInvoiceDate2()[i][j]*1000L));
                    row.put("payed", report.getIsPayed2()[i][j]);
                    row.put("external_document", report.getExtNum2()[i][j]);
                    // The amount shown is the server value that already includes tax.
                    row.put("amount", report.getTotalSumPlusTotalTax2()[i][j]);

                    data.add(row);
                }
            }
		} else if (FUNDS_FLOW.compareTo(getType())==0) {
            UrfaUser5GetFundsFlowReport report = new UrfaUser5GetFundsFlowReport(UrfaManagerImpl.getInstance());
            report.setTimeStart(getStartTime());
            report.setTimeEnd(getEndTime());
            report.call();
            // The funds flow report is flat, with one row per transfer between accounts.
            for (int i=0;i<report.getCount();i++) {
                Map<String,Object> row = new HashMap<String,Object>();

                row.put("account_id_from", report.getAccountIdFrom1()[i]);
                row.put("account_id_to", report.getAccountIdTo1()[i]);
                row.put("amount", report.getAmount1()[i]);
                row.put("date", new Date(report.getDate1()[i]*1000L));

                data.add(row);
            }
        }

		// If the type matches none of the branches, the result is an empty vector.
		return data;
	}
	@Override
	public String getTabName() {
		return "Reports";
	}

    /**
     * Only the invoices type reacts to a double-click. It opens the first of the selected rows.
     */
    @Override
    protected void doubleClick() {
        if (INVOICES.compareTo(getType())==0) {
            showInvoice(getReportTablePanel().getSelectedTableRows()[0]);
        }
    }

    /**
     * Generates the document for the invoice in the row's "id" and shows it in a print dialog with
     * the edit button hidden. A UrfaException is reported in an error dialog instead.
     */
    private void showInvoice(Map<String, Object> item) {

        try {
            UrfaUser5GenerateDocNew doc = new UrfaUser5GenerateDocNew(UrfaManagerImpl.getInstance());
            doc.setDocTypeId(25);
            // The cast needs the "id" value that setTableData stored to be an Integer.
            doc.setBaseId((Integer)item.get("id"));
            doc.call();

            PrintDialog pd = new PrintDialog(false, null);
            // The edit button is hidden before the page is added and the dialog is shown, so the
            // generated text is only displayed.
            pd.getEditButton().setVisible(false);
            pd.addPage(doc.getText());
            pd.setVisible(true);

        } catch (UrfaException e) {
            log.error(resource.getString(getTabName()) + ": " + resource.getString("Cannot get data"), e);
        }

    }

    /**
     * Context menu for the selected rows. It offers a single Print item only for the invoices type
     * with exactly one row selected, and returns null in every other case.
     */
    @Override
    protected JMenuItem[] getMenuItems(Map<String, Object>[] selectedRows) {
        if (INVOICES.compareTo(getType())==0) {
            if (selectedRows.length == 1) {
                JMenuItem showInvoice = new JMenuItem("Print");
                showInvoice.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent actionEvent) {
                        // The listener reads the table selection again when it is clicked, instead
                        // of using the selectedRows argument.
                        showInvoice(getReportTablePanel().getSelectedTableRows()[0]);
                    }
                });
                return new JMenuItem[]{showInvoice};
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    @Override
    protected void init() {
    	// The parent's init runs before any report type is registered.
    	super.init();

        UrfaUser5GetTraySettings traySettings = new UrfaUser5GetTraySettings(UrfaManagerImpl.getInstance());
        Map<String, String> attributes = new HashMap<String, String>();
        try {
            traySettings.call();
            // Tray settings arrive as parallel attribute and value arrays, which are folded into a
            // map. If an attribute appears twice, the later value wins.
            for (int i=0;i<traySettings.getCount();i++) {
                attributes.put(traySettings.getAttribute1()[i], traySettings.getValue1()[i]);
            }
            // A report group is offered when its setting is missing or equals "1". Any other
            // value, such as "0", hides it. The three traffic variants share one switch. The order
            // of the addType calls is the order in which types are registered.
            if (!attributes.containsKey("show_traffic_report") || "1".equals(attributes.get("show_traffic_report"))) {
                addType(TRAFFIC_REPORT);
                addType(TRAFFIC_DATE_REPORT);
                addType(TRAFFIC_IP_REPORT);
            }
            if (!attributes.containsKey("show_service_report") || "1".equals(attributes.get("show_service_report")))
                addType(SERVICE_REPORT);
            if (!attributes.containsKey("show_payment_report") || "1".equals(attributes.get("show_payment_report")))
                addType(PAYMENTS_REPORT);
            if (!attributes.containsKey("show_burnt_report") || "1".equals(attributes.get("show_burnt_report")))
                addType(BURNT_PAYMENTS_REPORT);
            if (!attributes.containsKey("show_invoices_report") || "1".equals(attributes.get("show_invoices_report")))
                addType(INVOICES);
            if (!attributes.containsKey("show_telephony_report") || "1".equals(attributes.get("show_telephony_report")))
                addType(TEL_REPORT);
            if (!attributes.containsKey("show_session_report") || "1".equals(attributes.get("show_session_report")))
                addType(VPN_REPORT);
            if (!attributes.containsKey("show_blocking_report") || "1".equals(attributes.get("show_blocking_report")))
                addType(BLOCK_REPORT);
            if (!attributes.containsKey("show_funds_flow_report") || "1".equals(attributes.get("show_funds_flow_report")))
                addType(FUNDS_FLOW);

        } catch (UrfaException e) {
            addType(TRAFFIC_REPORT);
            addType(TRAFFIC_DATE_REPORT);
            addType(TRAFFIC_IP_REPORT);

            addType(SERVICE_REPORT);
            addType(PAYMENTS_REPORT);
            addType(BURNT_PAYMENTS_REPORT);
            addType(INVOICES);

            addType(TEL_REPORT);
            addType(VPN_REPORT);
            addType(BLOCK_REPORT);

            addType(FUNDS_FLOW);
        }
    }
}
