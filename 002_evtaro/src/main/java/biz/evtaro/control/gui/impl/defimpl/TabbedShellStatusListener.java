package biz.evtaro.control.gui.impl.defimpl;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

/**
 * Listener which waits for the browsed components to have a closed state and
 * removes them from the view in this state.
 *
 */
public class TabbedShellStatusListener
    implements PropertyChangeListener, PluginConstants {
    private TabbedPluginBrowser browser;

    /** Creates new instance of <code>TabbedShellStatusListener</code>.
     *
     * @param browser PluginBrowser to remove component from when closed
     */
    public TabbedShellStatusListener(final TabbedPluginBrowser browser) {
        this.browser = browser;
    }

    /** Removes components from TabbedPluginBrowser if they set their
     * state property to <code>PluginConstants.SHELL_CLOSED</code>.
     */
    public void propertyChange(final PropertyChangeEvent e) {
        if (SHELL_STATE_PROPERTY.equals(e.getPropertyName())) {
            // The new value must be a Number; comparing as a long lets both Integer and Long
            // values match SHELL_CLOSED.
            if (((Number)e.getNewValue()).longValue() == SHELL_CLOSED) {
                // The source is the browsed component that fired the change on itself.
                browser.removeView((JComponent)e.getSource());
            }
        }
    }
}
