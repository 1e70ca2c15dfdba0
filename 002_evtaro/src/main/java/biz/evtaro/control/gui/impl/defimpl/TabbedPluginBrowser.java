package biz.evtaro.control.gui.impl.defimpl;

import biz.evtaro.control.event.Event;
import biz.evtaro.control.gui.PluginBrowser;
import biz.evtaro.control.plugin.GeneralGuiPlugin;
import biz.evtaro.control.plugin.GuiPlugin;
import biz.evtaro.control.plugin.PopupGuiPlugin;
import biz.evtaro.control.plugin.WizardGuiPlugin;
import biz.evtaro.swing.JAdvancedTabbedPane;
import biz.evtaro.swing.event.TabEvent;
import biz.evtaro.swing.event.TabListener;

import java.awt.BorderLayout;
import java.awt.Image;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;

import org.apache.log4j.Logger;

/**
 * Browser panel which switches between a single panel view and a
 * multi panel tabbed view. Each added view is wrapped into a
 * <code>TitledPanel</code> with a BorderLayout; the passed
 * component is added to <code>BorderLayout.CENTER</code>. The panels have a title.
 *
 * When a tab is closing, the browser fires a change of the
 * <code>shellState</code> property of the browsed component. When a browsed
 * component sets its <code>shellState</code> property to
 * <code>PluginConstants.SHELL_CLOSED</code> it will be automatically removed
 * from this browser.
 */
public class TabbedPluginBrowser
    implements PluginBrowser {
    private static final Logger LOG =
        Logger.getLogger(TabbedPluginBrowser.class);
    private DefaultAppWindow wnd;
    /**
     * The viewport handed out; it holds exactly one of singleViewport or multiViewport at a time.
     */
    private JPanel adapterViewport = new JPanel(new BorderLayout());
    /**
     * Holds at most one TitledPanel while the browser shows a single view.
     */
    private JPanel singleViewport = new JPanel(new BorderLayout());
    /**
     * Used once two or more views are open.
     */
    private JAdvancedTabbedPane multiViewport =
        new JAdvancedTabbedPane(JTabbedPane.TOP, JTabbedPane.SCROLL_TAB_LAYOUT);
    private BrowserTabListener tabListener = new BrowserTabListener();
    private TabbedShellStatusListener statusListener =
        new TabbedShellStatusListener(this);

    /** Creates new instance of <code>TabbedPluginBrowser</code>.
     *
     * @param wnd window owning this browser
     */
    public TabbedPluginBrowser(final DefaultAppWindow wnd) {
        LOG.debug("creating browser instance");
        this.wnd = wnd;
        singleViewport.setBorder(UIManager.getBorder("ScrollPane.border"));
        adapterViewport.add(singleViewport, BorderLayout.CENTER);
    }

    /** Returns main viewport of browser.
     *
     * @return main viewport of browser
     */
    public JComponent getViewport() {
        return adapterViewport;
    }

    /** Adds a view to browser.
     *
     * @param title title for the new view; when multiple callers add a view with the same title 
     *        the title of the browser view will be ambiguous.
     * @param icon icon of the view; scaled down to 16 pixels if larger
     * @param component top component to add to browser; if component already has a parent,
     *        this method has no effect.
     */
    public void addView(
        final String title,
        final Icon icon,
        final JComponent component) {
        LOG.debug("adding component '" + title + "': " + component);
        // A component already placed anywhere, including in this browser, is only logged, so
        // adding the same component twice has no effect.
        if (component.getParent() != null) {
            LOG
                .warn("component '" + title
                    + "' has a parent and therefore cannot be added");
            return;
        }
        component.addPropertyChangeListener(
            "shellStatus",
            statusListener);
        Icon icoAvailable = icon;
        // Scales by the larger side: 32x24 gives ratio 2 and becomes 16x12; 40x25 gives ratio 2.5
        // and becomes 16x10. Larger icons that are not ImageIcons keep their size.
        if ((icon.getIconWidth() > 16) || (icon.getIconHeight() > 16)) {
            double icoWidth = icon.getIconWidth();
            double icoHeight = icon.getIconHeight();
            double ratio = Math.max(icoWidth / 16, icoHeight / 16);
            int scaledWidth = Double.valueOf(icoWidth / ratio).intValue();
            int scaledHeight = Double.valueOf(icoHeight / ratio).intValue();
            if (icon instanceof ImageIcon) {
                ImageIcon ico = (ImageIcon)icon;
                icoAvailable =
                    new ImageIcon(ico.getImage().getScaledInstance(
                        scaledWidth,
                        scaledHeight,
                        Image.SCALE_SMOOTH));
            }
        }
        TitledPanel titled = new TitledPanel(title, icoAvailable);
        titled.add(component, BorderLayout.CENTER);
        component.addPropertyChangeListener(
            PluginConstants.SHELL_STATE_PROPERTY,
            statusListener);
        // Single mode is detected by singleViewport being in the adapter. The first view goes
        // there; the second moves it into a tab ahead of the new one.
        if (singleViewport.getParent() == adapterViewport) {
            if (singleViewport.getComponentCount() == 0) {
                addViewToSingle(titled);
            } else {
                TitledPanel oldSingle =
                    (TitledPanel)singleViewport.getComponent(0);
                // The existing panel must leave singleViewport before it can be added as a tab,
                // since a component has only one parent; this also clears the window title prefix.
                removeViewFromSingle(oldSingle);
                addViewToMulti(oldSingle);
                addViewToMulti(titled);
                switchAdapterToMulti();
            }
        } else {
            addViewToMulti(titled);
        }
    }


    /** Removes a view from browser. If the view does not belong to this browser, this method has no
     *  effect.
     *
     * @param component component to remove
     */
    public void removeView(final JComponent component) {
        LOG.debug("removing component: " + component);
        // Accepts only components wrapped in a TitledPanel somewhere inside this browser.
        if ((component.getParent() == null)
            || !(component.getParent() instanceof TitledPanel)
            || !adapterViewport.isAncestorOf(component)) {
            LOG.warn("component does not belong to this browser: " + component);
            return;
        }
        component.removePropertyChangeListener(
            "shellStatus",
            statusListener);
        component.removePropertyChangeListener(
            PluginConstants.SHELL_STATE_PROPERTY,
            statusListener);
        TitledPanel titled = (TitledPanel)component.getParent();
        if (titled.getParent() == singleViewport) {
            removeViewFromSingle(titled);
        } else if (titled.getParent() == multiViewport) {
            removeViewFromMulti(titled);
            // When only one tab remains, its view moves back to single mode, so tabs appear only
            // with two or more views.
            if (multiViewport.getTabCount() == 1) {
                TitledPanel current =
                    (TitledPanel)multiViewport.getComponentAt(0);
                removeViewFromMulti(current);
                addViewToSingle(current);
                switchAdapterToSingle();
            }
        }
        // Detaches the component from its wrapper so a later addView, which rejects parented
        // components, can add it again.
        titled.removeAll();
    }

    /** Opens a new view and switches to it.
     *
     * @param plugin plugin whose icon is used for the view
     * @param title title for the new view; when multiple callers add a view with the same title 
     *        the title of the browser view will be ambiguous.
     * @param rootComponent top component view; if component already has a parent,
     *        it is not added.
     */
    public void openChild(
            final GuiPlugin plugin,
            final String title,
            final JComponent rootComponent) {
        // If the component is already shown, addView does nothing and switchTo still selects it.
        addView(title, plugin.getIcon(), rootComponent);
        switchTo(rootComponent);
    }


    private void onViewChange(final TitledPanel current) {
        // A null panel clears the window title prefix.
        wnd.setWindowTitlePrefix(current == null ? null : current.getTitle());
    }

    private void addViewToSingle(final TitledPanel titled) {
        singleViewport.add(titled, BorderLayout.CENTER);
        singleViewport.revalidate();
        singleViewport.repaint();
        onViewChange(titled);
    }

    private void removeViewFromSingle(final TitledPanel titled) {
        singleViewport.remove(titled);
        singleViewport.revalidate();
        singleViewport.repaint();
        onViewChange(null);
    }

    private void addViewToMulti(final TitledPanel titled) {
        multiViewport.addTab(titled.getTitle(), titled.getIcon(), titled);
        multiViewport.addTabListener(titled, tabListener);
    }

    private void removeViewFromMulti(final TitledPanel titled) {
        multiViewport.removeTabListener(titled, tabListener);
        multiViewport.remove(titled);
    }

    private void switchAdapterToSingle() {
        adapterViewport.removeAll();
        adapterViewport.add(singleViewport, BorderLayout.CENTER);
        adapterViewport.revalidate();
        adapterViewport.repaint();
    }

    private void switchAdapterToMulti() {
        adapterViewport.removeAll();
        adapterViewport.add(multiViewport, BorderLayout.CENTER);
        adapterViewport.revalidate();
        adapterViewport.repaint();
    }

    public void switchTo(final GuiPlugin plugin) {
        switchTo(plugin, null);
    }

    /** Switches browser display to the view of a plugin, adding it if needed.
     *
     * @param plugin plugin to switch to
     * @param event event passed along with the switch
     */
    public void switchTo(final GuiPlugin plugin, final Event event) {
        // The checks are independent, so a plugin that implements several of these types runs each
        // matching branch.
        if (plugin instanceof GeneralGuiPlugin) {
            switchToRegularGuiPlugin((GeneralGuiPlugin) plugin, event);
        }
        if (plugin instanceof WizardGuiPlugin) {
            switchToWizardGuiPlugin((WizardGuiPlugin) plugin, event);
        }
        if (plugin instanceof PopupGuiPlugin) {
            switchTo(plugin.getRootComponent());
        }
    }

    /** Switches browser display to a registered <code>rootComponent</code>.
     *
     * @param rootComponent root component to switch to
     */
    public void switchTo(final JComponent rootComponent) {
        // In single mode the only view is already visible; in tabbed mode the tab is selected
        // through the component's TitledPanel wrapper.
        if (!adapterViewport.isAncestorOf(rootComponent)) {
            LOG.error("cannot switch to component " + rootComponent);
        } else if (multiViewport.isAncestorOf(rootComponent)) {
            multiViewport.setSelectedComponent(rootComponent.getParent());
        }
    }

    /**
     * Reports a started activity to the owning window.
     */
    public void addActivity() {
        wnd.changeActivity(1);
    }



    /**
     * Reports a finished activity to the owning window.
     */
    public void removeActivity() {
        wnd.changeActivity(-1);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Plugins
    ///////////////////////////////////////////////////////////////////////////

    private void switchToRegularGuiPlugin(
            final GeneralGuiPlugin guiPlugin,
            final Event event) {
        JComponent rootComponent = guiPlugin.getRootComponent();
        // Adds the view only the first time, so later switches reuse the same tab.
        if (!adapterViewport.isAncestorOf(rootComponent)) {
            addView(guiPlugin.getName(), guiPlugin.getIcon(), rootComponent);
        }
        switchTo(rootComponent);
    }

    private void switchToWizardGuiPlugin(
            final WizardGuiPlugin wizardGuiPlugin,
            final Event event) {
        JComponent rootComponent = wizardGuiPlugin.getRootComponent();
        if (!adapterViewport.isAncestorOf(rootComponent)) {
            addView(wizardGuiPlugin.getTitle(), wizardGuiPlugin.getIcon(), rootComponent);
        }
        switchTo(rootComponent);
    }

    ///////////////////////////////////////////////////////////////////////////
    // TabListener
    ///////////////////////////////////////////////////////////////////////////

    private class BrowserTabListener
        implements TabListener {
        public void tabOpened(final TabEvent e) {
        }

        public void tabClosed(final TabEvent e) {
        }

        /**
         * Closing a tab does not remove it here: the wrapped component, child 0 of its
         * TitledPanel, is told SHELL_CLOSING and must set SHELL_CLOSED itself before the status
         * listener removes it.
         */
        public void tabClosing(final TabEvent e) {
            ((JComponent)((TitledPanel)e.getComponent()).getComponent(0))
                .firePropertyChange(
                    PluginConstants.SHELL_STATE_PROPERTY,
                    PluginConstants.SHELL_OPENED,
                    PluginConstants.SHELL_CLOSING);
        }

        /**
         * The window title follows the active tab.
         */
        public void tabActivated(final TabEvent e) {
            onViewChange((TitledPanel)e.getComponent());
        }

        public void tabDeactivated(final TabEvent e) {
        }
    }


    ///////////////////////////////////////////////////////////////////////////
    // TitledPanel
    ///////////////////////////////////////////////////////////////////////////

    private class TitledPanel
        extends JPanel {
        private String title;
        private Icon icon;

        public TitledPanel(final String title, final Icon icon) {
            super(new BorderLayout());
            this.title = title;
            this.icon = icon;
        }

        public String getTitle() {
            return title;
        }
        public Icon getIcon() {
            return icon;
        }
    }
}
