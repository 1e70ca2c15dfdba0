package biz.evtaro.projects.utmadmin.gui.mainframe.forms.reports;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.functions.UrfaGetDocsList;
import biz.evtaro.control.transport.urfa.functions.UrfaGetInvoicesList;
import biz.evtaro.control.transport.urfa.impl.UrfaManagerImpl;
import biz.evtaro.utmutils.swing.tab.ReportTab;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the documents of one type generated for the invoices of the chosen time range: one row
 * per document, with the invoice it was made from.
 */
public class InvoiceDocumentsTab extends ReportTab {
    private int docType;
    private final List<Map<String, Object>> invoices = new ArrayList<Map<String, Object>>();

    public InvoiceDocumentsTab() {
        super();
    }

    public InvoiceDocumentsTab(int count) {
        super(count);
    }

    public InvoiceDocumentsTab(int count, boolean b) {
        super(count, b);
    }

    /**
     * @param docType the document type listed (1 invoice, 2 account invoice, 4 certificate of
     *        completion, 7 detailed invoice)
     */
    public void setDocType(int docType) {
        this.docType = docType;
    }

    public int getMode() {
        return 1;
    }

    public Map<String, String> getColumnNames() {
        Map<String, String> columns = new LinkedHashMap<String, String>();
        columns.put("doc_id", "Document ID");
        columns.put("gen_date", "Generated");
        columns.put("is_signed", "Signed");
        columns.put("id", "Invoice ID");
        columns.put("external_number", "External number");
        columns.put("date", "Date");
        columns.put("account_id", "Account ID");
        columns.put("full_name", "Full name");
        columns.put("sum", "Sum");
        columns.put("is_payed", "Payed");
        return columns;
    }

    /**
     * Reads the invoices of the time range, then adds a row for each of their documents of this
     * tab's type.
     */
    @Override
    public void setTableData() throws UrfaException {
        invoices.clear();
        UrfaGetInvoicesList list = new UrfaGetInvoicesList(UrfaManagerImpl.getInstance(), this);
        list.setAid(aid);
        list.setTimeStart(getStartTime());
        list.setTimeEnd(getEndTime());
        list.setGid(0);
        list.call();
        for (Map<String, Object> invoice : invoices) {
            UrfaGetDocsList docs = new UrfaGetDocsList(UrfaManagerImpl.getInstance());
            docs.setDocTypeId(docType);
            docs.setBaseId((Integer) invoice.get("id"));
            docs.call();
            for (UrfaGetDocsList.Document doc : docs.getDocuments()) {
                Map<String, Object> row = new HashMap<String, Object>(invoice);
                row.put("doc_id", doc.getId());
                row.put("gen_date", doc.getGenDate());
                row.put("is_signed", doc.getIsSigned());
                if (!super.addReportRow(row)) {
                    return;
                }
            }
        }
    }

    /**
     * Takes an invoice row of {@link UrfaGetInvoicesList}; its documents are added once all
     * invoices are read.
     */
    @Override
    public boolean addReportRow(Map<String, Object> invoice) {
        invoices.add(invoice);
        return true;
    }

    public String getTabName() {
        return "Documents";
    }

    @Override
    protected void init() {
        super.init();
        // The period panel is hidden because the invoice functions take no discount period.
        getApPanel().setVisible(false);
    }
}
