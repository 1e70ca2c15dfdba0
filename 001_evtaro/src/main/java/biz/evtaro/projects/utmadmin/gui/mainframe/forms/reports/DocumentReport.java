/*
 * Groups four InvoiceDocumentsTab sub-tabs, one per document type, inside a tabbed pane. Each
 * constructor sets the icons and creates all four sub-tabs with the same arguments. It then calls
 * setTabsType, which gives bill, invoice, certificate and detailed bill the types 1, 2, 4 and 7.
 * getMainPanel adds the four sub-tab panels under localized titles. refreshTab is empty, so
 * refreshing this tab fetches nothing itself.
 */
package biz.evtaro.projects.utmadmin.gui.mainframe.forms.reports;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.utmutils.swing.tab.TabWithTabPanel;

import java.awt.Component;

import javax.swing.ImageIcon;

public class DocumentReport extends TabWithTabPanel {

    private InvoiceDocumentsTab billTab;
    private InvoiceDocumentsTab invoiceTab;
    private InvoiceDocumentsTab certificateTab;
    private InvoiceDocumentsTab detailedBillTab;

    public DocumentReport() {
        super();
        this.setSmallIcon(new ImageIcon(getClass().getResource(
                "/biz/evtaro/utmutils/swing/resourses/report/invoices_24.png")));
        this.setBigIcon(new ImageIcon(getClass().getResource(
                "/biz/evtaro/utmutils/swing/resourses/report/invoices.png")));
        billTab = new InvoiceDocumentsTab();
        invoiceTab = new InvoiceDocumentsTab();
        certificateTab = new InvoiceDocumentsTab();
        detailedBillTab = new InvoiceDocumentsTab();
        setTabsType();
    }

    public DocumentReport(int index, boolean bool) {
        super();
        this.setSmallIcon(new ImageIcon(getClass().getResource(
                "/biz/evtaro/utmutils/swing/resourses/report/invoices_24.png")));
        this.setBigIcon(new ImageIcon(getClass().getResource(
                "/biz/evtaro/utmutils/swing/resourses/report/invoices.png")));
        billTab = new InvoiceDocumentsTab(index, bool);
        invoiceTab = new InvoiceDocumentsTab(index, bool);
        certificateTab = new InvoiceDocumentsTab(index, bool);
        detailedBillTab = new InvoiceDocumentsTab(index, bool);
        setTabsType();
    }

    public DocumentReport(int index) {
        super();
        this.setSmallIcon(new ImageIcon(getClass().getResource(
                "/biz/evtaro/utmutils/swing/resourses/report/invoices_24.png")));
        this.setBigIcon(new ImageIcon(getClass().getResource(
                "/biz/evtaro/utmutils/swing/resourses/report/invoices.png")));
        billTab = new InvoiceDocumentsTab(index);
        invoiceTab = new InvoiceDocumentsTab(index);
        certificateTab = new InvoiceDocumentsTab(index);
        detailedBillTab = new InvoiceDocumentsTab(index);
        setTabsType();
    }

    /**
     * Must run after all four fields are assigned, which is why every constructor calls it last.
     */
    private void setTabsType() {
        billTab.setDocType(1);
        invoiceTab.setDocType(2);
        certificateTab.setDocType(4);
        detailedBillTab.setDocType(7);
    }

    public String getGroupName() {
        return "Reports";
    }

    @Override
    protected void init() {
        super.init();
    }

    @Override
    protected void refreshTab() throws UrfaException {
    }

    public String getTabName() {
        return "Documents";
    }

    @Override
    public int getTabType() {
        return 5;
    }

    @Override
    protected Component getMainPanel() {
        // The inherited method's return value is discarded, and the code relies on the tabbedPane
        // and mainPanel fields afterwards. Tabs are added in the order Invoice, Account invoice,
        // Report of completion, Detail invoice, and each title is looked up in the resource
        // bundle.
        super.getMainPanel();
        tabbedPane.addTab(resource.getString("Invoice"), billTab.getPanel());
        tabbedPane.addTab(resource.getString("Account invoice"), invoiceTab
                .getPanel());
        tabbedPane.addTab(resource.getString("Report of completion"),
                certificateTab.getPanel());
        tabbedPane.addTab(resource.getString("Detail invoice"), detailedBillTab
                .getPanel());
        return mainPanel;
    }
}
