package biz.evtaro.projects.utmadmin.gui.userframe;

import biz.evtaro.projects.utmadmin.gui.userframe.forms.tarification.account.AccountsTab;
import biz.evtaro.projects.utmadmin.gui.userframe.forms.tarification.sl.ServiceLinksTab;
import biz.evtaro.utmutils.control.Utils;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;

/**
 * The window of one user: a tab per kind of the user's objects, the accounts first, then the
 * service links.
 */
public class UserFrame extends JFrame {
    private final JTabbedPane tabbedPane = new JTabbedPane();

    /**
     * @param uid the user's id
     * @param login the user's login, for the title
     */
    public UserFrame(int uid, String login) {
        super(Utils.getResource().getString("User") + ": " + login);
        setIconImage(new ImageIcon(getClass().getResource("/biz/evtaro/utmutils/swing/resourses/icons/logo32.png")).getImage());
        AccountsTab accountsTab = new AccountsTab(uid);
        tabbedPane.addTab(Utils.getResource().getString(accountsTab.getTabName()), accountsTab.getPanel());
        ServiceLinksTab linksTab = new ServiceLinksTab(uid);
        tabbedPane.addTab(Utils.getResource().getString(linksTab.getTabName()), linksTab.getPanel());
        getContentPane().add(tabbedPane);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setSize(800, 450);
        setLocationByPlatform(true);
    }
}
