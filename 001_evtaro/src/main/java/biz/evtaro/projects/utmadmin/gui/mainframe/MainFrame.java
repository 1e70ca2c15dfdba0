package biz.evtaro.projects.utmadmin.gui.mainframe;

import biz.evtaro.projects.utmadmin.gui.mainframe.forms.reports.DetailedTrafficReportAdmin;
import biz.evtaro.projects.utmadmin.gui.mainframe.forms.reports.DhcpLeasesReportAdmin;
import biz.evtaro.projects.utmadmin.gui.mainframe.forms.reports.DocumentReport;
import biz.evtaro.projects.utmadmin.gui.mainframe.forms.reports.FundsFlowReportAdmin;
import biz.evtaro.projects.utmadmin.gui.mainframe.forms.tariffication.services.MainServicesTab;
import biz.evtaro.projects.utmadmin.gui.mainframe.forms.users.UsersTab;
import biz.evtaro.swing.JAdvancedTabbedPane;
import biz.evtaro.swing.JSideMenu;
import biz.evtaro.swing.JSideMenuGroup;
import biz.evtaro.swing.JSideMenuItem;
import biz.evtaro.swing.event.TabEvent;
import biz.evtaro.swing.event.TabListener;
import biz.evtaro.utmutils.control.Utils;
import biz.evtaro.utmutils.swing.tab.ReportTab;
import biz.evtaro.utmutils.swing.tab.TabPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

/**
 * Main window of the administrator tools: a side menu whose groups hold the tabs, and a tabbed
 * pane in which the tabs open and close.
 */
public class MainFrame extends JFrame {
    private final JSideMenu sideMenu = new JSideMenu(0, 10);
    private final JAdvancedTabbedPane tabbedPane = new JAdvancedTabbedPane(JTabbedPane.TOP,
            JTabbedPane.SCROLL_TAB_LAYOUT);

    /**
     * Creates the window with the side menu entries of the tabs the login is permitted.
     */
    public MainFrame() {
        super(Utils.getResource().getString("Administrator"));
        setIconImage(new ImageIcon(getClass().getResource("/biz/evtaro/utmutils/swing/resourses/icons/logo32.png")).getImage());
        addTab(new UsersTab());
        addTab(new DhcpLeasesReportAdmin());
        addTab(new DetailedTrafficReportAdmin());
        addTab(new FundsFlowReportAdmin());
        addTab(new DocumentReport());
        addTab(new MainServicesTab());
        getContentPane().add(new JScrollPane(sideMenu, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER), BorderLayout.WEST);
        getContentPane().add(tabbedPane, BorderLayout.CENTER);
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        setSize(1100, 700);
        setLocationRelativeTo(null);
    }

    /**
     * Puts an entry for the tab into the side menu group of the tab's group; the group leaves out a
     * tab the login may not refresh.
     */
    private void addTab(final TabPanel tab) {
        JSideMenuItem item = new JSideMenuItem(tab.getTabName(), tab.getSmallIcon());
        tab.setSideMenuItem(item);
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                openTab(tab);
            }
        });
        getGroup(Utils.getResource().getString(tab.getGroupName())).add(item);
    }

    private JSideMenuGroup getGroup(String name) {
        for (Component c : sideMenu.getComponents()) {
            if (c instanceof JSideMenuGroup && ((JSideMenuGroup) c).getText().equals(name)) {
                return (JSideMenuGroup) c;
            }
        }
        JSideMenuGroup group = new JSideMenuGroup(name);
        sideMenu.add(group);
        return group;
    }

    /**
     * Selects the tab if it is open, else opens it as a closable tab. Closing a report stops it.
     */
    private void openTab(final TabPanel tab) {
        JComponent panel = tab.getPanel();
        int index = tabbedPane.indexOfComponent(panel);
        if (index < 0) {
            tabbedPane.addTab(Utils.getResource().getString(tab.getTabName()), tab.getSmallIcon(), panel);
            tabbedPane.addTabListener(panel, new TabListener() {
                public void tabOpened(TabEvent e) {
                }

                public void tabClosing(TabEvent e) {
                    if (tab instanceof ReportTab) {
                        ((ReportTab) tab).stopReport();
                    }
                    // The next opening adds a new listener.
                    tabbedPane.removeTabListener(e.getComponent(), this);
                    tabbedPane.removeTabAt(tabbedPane.indexOfComponent(e.getComponent()));
                }

                public void tabClosed(TabEvent e) {
                }

                public void tabActivated(TabEvent e) {
                }

                public void tabDeactivated(TabEvent e) {
                }
            });
            index = tabbedPane.indexOfComponent(panel);
        }
        tabbedPane.setSelectedIndex(index);
    }
}
