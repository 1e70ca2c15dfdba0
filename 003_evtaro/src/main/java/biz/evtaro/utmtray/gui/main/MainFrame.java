package biz.evtaro.utmtray.gui.main;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.functions.UrfaUser5ChangeIntStatus;
import biz.evtaro.control.transport.urfa.functions.UrfaUser5GetTraySettings;
import biz.evtaro.control.transport.urfa.impl.UrfaManagerImpl;
import biz.evtaro.utmtray.gui.localization.ResourceBundleWrapper;
import biz.evtaro.utmtray.gui.main.accounts.AccountsTab;
import biz.evtaro.utmtray.gui.main.connect.ConnectionTab;
import biz.evtaro.utmtray.gui.main.info.InfoTab;
import biz.evtaro.utmtray.gui.main.messages.MessagesTab1;
import biz.evtaro.utmtray.gui.main.payments.PaymentsTab;
import biz.evtaro.utmtray.gui.main.report.MainReportTab;
import biz.evtaro.utmtray.gui.main.services.ServicesTab;
import biz.evtaro.utmtray.gui.main.tariffs.TariffsTab;
import biz.evtaro.utmtray.gui.model.tab.TabPanel;
import biz.evtaro.utmutils.control.Utils;
import biz.evtaro.utmutils.utils.StatusChecker;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class MainFrame extends JDialog {

    private JPanel contentPane;
    private JTabbedPane mainTabbedPane;
    private JPanel rightPanel;
    private JPanel leftPanel;
    TabPanel info = new InfoTab();
    TabPanel report = new MainReportTab();
    TabPanel payments = new PaymentsTab();
    TabPanel services = new ServicesTab();
    TabPanel connect = new ConnectionTab();
    TabPanel messages = new MessagesTab1();
    TabPanel accounts = new AccountsTab();
    TabPanel tariffs = new TariffsTab();
    ResourceBundleWrapper resource = Utils.getResourceWrapper();
    private static MainFrame instance;
    private Map<String, String> attributes;

    public static MainFrame getInstance() {
        if (instance == null) {
            instance = new MainFrame();
        }
        return instance;
    }

    public void destroy() {
        setVisible(false);
        dispose();
        instance = null;
    }

    private MainFrame() {
        $$$setupUI$$$(); //To force to initialize all GUI components used GUI Designer 



        URL url = getClass().getResource("/biz/evtaro/utmtray/gui/resources/logo.png");
        ImageIcon evtaRoIcon = new ImageIcon(url);


        setSize(711, 490);
        setResizable(false);


        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension thisSize = getSize();
        setLocation((screenSize.width - thisSize.width) / 2, (screenSize.height - thisSize.height) / 2);
        setTitle(Utils.getResource().getString("UTM5"));
        setIconImage(evtaRoIcon.getImage());
        add(contentPane);
    }

    public void openConnectTab() {
        mainTabbedPane.removeAll();
        mainTabbedPane.addTab(resource.getString(connect.getTabName()), connect.getSmallIcon(), connect.getPanel());
        mainTabbedPane.validate();
        setVisible(true);
    }

    public int connect() {
        return ConnectionTab.connect();
    }

    public void openMainTab() {
        getAttributes();
        setMainTab();
        setVisible(true);
    }

    private void getAttributes() {
        UrfaUser5GetTraySettings traySettings = new UrfaUser5GetTraySettings(UrfaManagerImpl.getInstance());
        try {
            attributes = new HashMap<String, String>();
            traySettings.call();
            for (int i = 0; i < traySettings.getCount(); i++) {
                attributes.put(traySettings.getAttribute1()[i],traySettings.getValue1()[i]);
            }
        } catch (UrfaException e) {
        }
    }

    public void setMainTab() {
        if (attributes == null) {
            getAttributes();
        }
        mainTabbedPane.removeAll();
        mainTabbedPane.addTab(resource.getString(info.getTabName()), info.getSmallIcon(), info.getPanel());
        if (attributes != null) {
            if (!attributes.containsKey("show_reports_tab") || "1".equals(attributes.get("show_reports_tab"))) {
                mainTabbedPane.addTab(resource.getString(report.getTabName()), report.getSmallIcon(), report.getPanel());
            }
            if (!attributes.containsKey("show_payments_tab") || "1".equals(attributes.get("show_payments_tab"))) {
                mainTabbedPane.addTab(resource.getString(payments.getTabName()), payments.getSmallIcon(), payments.getPanel());
            }
            if (!attributes.containsKey("show_services_tab") || "1".equals(attributes.get("show_services_tab"))) {
                mainTabbedPane.addTab(resource.getString(services.getTabName()), services.getSmallIcon(), services.getPanel());
            }
            if (!attributes.containsKey("show_messages_tab") || "1".equals(attributes.get("show_messages_tab"))) {
                mainTabbedPane.addTab(resource.getString(messages.getTabName()), messages.getSmallIcon(), messages.getPanel());
            }
            if (!attributes.containsKey("show_accounts_tab") || "1".equals(attributes.get("show_accounts_tab"))) {
                mainTabbedPane.addTab(resource.getString(accounts.getTabName()), accounts.getSmallIcon(), accounts.getPanel());
            }
            if (!attributes.containsKey("show_tariffs_tab") || "1".equals(attributes.get("show_tariffs_tab"))) {
                mainTabbedPane.addTab(resource.getString(tariffs.getTabName()), tariffs.getSmallIcon(), tariffs.getPanel());
            }
        } else {
            mainTabbedPane.addTab(resource.getString(report.getTabName()), report.getSmallIcon(), report.getPanel());
            mainTabbedPane.addTab(resource.getString(payments.getTabName()), payments.getSmallIcon(), payments.getPanel());
            mainTabbedPane.addTab(resource.getString(services.getTabName()), services.getSmallIcon(), services.getPanel());
            mainTabbedPane.addTab(resource.getString(messages.getTabName()), messages.getSmallIcon(), messages.getPanel());
            mainTabbedPane.addTab(resource.getString(accounts.getTabName()), accounts.getSmallIcon(), accounts.getPanel());
            mainTabbedPane.addTab(resource.getString(tariffs.getTabName()), tariffs.getSmallIcon(), tariffs.getPanel());
        }
        mainTabbedPane.addTab(resource.getString(connect.getTabName()), connect.getSmallIcon(), connect.getPanel());
        info.refresh();
    }

    public void changeInternet(int internetStatus) {
        UrfaUser5ChangeIntStatus changeIntStatus = new UrfaUser5ChangeIntStatus(UrfaManagerImpl.getInstance());
        changeIntStatus.setIntStatusRecv(internetStatus);
        try {
            changeIntStatus.call();
            info.refresh();
            StatusChecker.getInstance().refresh();
        } catch (UrfaException e1) {
            e1.printStackTrace();
        }
    }

    public void refreshTabs() {
        info.refresh();
        if (attributes != null) {
            if (!attributes.containsKey("show_services_tab") || "1".equals(attributes.get("show_services_tab"))) {
                services.refresh();
            }
            if (!attributes.containsKey("show_accounts_tab") || "1".equals(attributes.get("show_accounts_tab"))) {
                accounts.refresh();
            }
            if (!attributes.containsKey("show_tariffs_tab") || "1".equals(attributes.get("show_tariffs_tab"))) {
                tariffs.refresh();
            }
        } else {
            services.refresh();
            accounts.refresh();
            tariffs.refresh();
        }
    }

    public void openMessages() {
        if (attributes == null || !attributes.containsKey("show_messages_tab") || "1".equals(attributes.get("show_messages_tab"))) {
            mainTabbedPane.setSelectedComponent(messages.getPanel());
        }
    }

    /**
     * Method generated by IntelliJ IDEA GUI Designer >>> IMPORTANT!! <<< DO NOT edit this method OR call it in your code!
     *
     * @noinspection ALL
     */
    private void $$$setupUI$$$() {
        contentPane = new JPanel();
        contentPane.setLayout(new BorderLayout(0, 0));
        mainTabbedPane = new JTabbedPane();
        contentPane.add(mainTabbedPane, BorderLayout.CENTER);

    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        return contentPane;
    }
}
