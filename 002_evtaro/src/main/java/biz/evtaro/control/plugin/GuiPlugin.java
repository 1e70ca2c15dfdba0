package biz.evtaro.control.plugin;

import biz.evtaro.control.event.Event;
import biz.evtaro.control.gui.PluginBrowser;
import biz.evtaro.control.storage.Storage;

import java.awt.EventQueue;

import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * The base class of all plugins with a user interface. The plugin builds its root
 * component once, on first use, and is shown by a {@link PluginBrowser}.<br>
 * The manager class for GuiPlugins is {@link GuiPluginManager}
 */
public abstract class GuiPlugin extends AbstractPlugin {

    private Storage storage;
    private PluginBrowser browser;
    private JComponent rootComponent;

    /**
     * Creates the root component of the plugin. Called once, by {@link #getRootComponent()}.
     * @return the root component
     */
    protected abstract JComponent createRootComponent ();

    /**
     * @return the icon of the plugin for menus and view titles
     */
    public abstract Icon getIcon ();

    /**
     * Returns the root component, creating it on the first call.
     * @return the root component of the plugin
     */
    public JComponent getRootComponent () {
        if (rootComponent == null) {
            rootComponent = createRootComponent ();
        }
        return rootComponent;
    }

    /**
     * @return the storage the plugin reads its data from
     */
    public Storage getStorage () {
        return storage;
    }

    /**
     * @param storage the storage the plugin reads its data from
     */
    public void setStorage (Storage storage) {
        this.storage = storage;
    }

    /**
     * @return the browser that shows the plugin
     */
    public PluginBrowser getBrowser () {
        return browser;
    }

    /**
     * @param browser the browser that shows the plugin
     */
    public void setBrowser (PluginBrowser browser) {
        this.browser = browser;
    }

    /**
     * Shows the plugin in its browser with the event, on the Swing thread.
     * @param event the event sent to the plugin
     */
    public void handleEvent (final Event event) {
        EventQueue.invokeLater (new Runnable () {
            public void run () {
                if (browser != null) {
                    browser.switchTo (GuiPlugin.this, event);
                }
            }
        });
    }
}
