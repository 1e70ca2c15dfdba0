package biz.evtaro.control.gui;

import biz.evtaro.control.event.Event;
import biz.evtaro.control.plugin.GuiPlugin;

import javax.swing.JComponent;

/**
 * Interface to browse plugins.
 */
public interface PluginBrowser {

    /**
     * Shows specified plugin.
     * @param plugin plugin to be shown.
     */
    public void switchTo(GuiPlugin plugin);

    /**
     * Shows specified plugin and posts given event to plugin after it will be activated.
     * @param plugin plugin to be shown.
     * @param event event to be posted to plugin after it will be activated
     */
    public void switchTo(GuiPlugin plugin, Event event);

    /**
     * Opens child page. Child page means page that work on top or in addition to specified parent plugin.
     * Child pages has access to navigation bar of their parent plugin.
     * @param parent parent plugin
     * @param name name of child page
     * @param activity child activity
     */
    public void openChild(GuiPlugin parent, String name, JComponent activity);

    /**
     * Starts activity
     */
    public void addActivity();

    /**
     * Stops activity
     */
    public void removeActivity();
}
