package biz.evtaro.utmutils.swing.tab;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Tab whose content is a tabbed pane of sub-tabs: subclasses call {@link #getMainPanel()} first,
 * then add their sub-tabs to {@link #tabbedPane}.
 */
public abstract class TabWithTabPanel extends TabPanel {
    /** the panel holding the tabbed pane */
    protected JPanel mainPanel;
    /** the sub-tabs */
    protected JTabbedPane tabbedPane;

    /**
     * Creates the panel with an empty tabbed pane.
     * @return the panel
     */
    protected Component getMainPanel() {
        mainPanel = new JPanel(new BorderLayout());
        tabbedPane = new JTabbedPane();
        mainPanel.add(tabbedPane, BorderLayout.CENTER);
        return mainPanel;
    }
}
