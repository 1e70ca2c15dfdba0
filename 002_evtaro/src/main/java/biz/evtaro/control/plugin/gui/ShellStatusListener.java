/*
 * Listens for "shellState" changes and turns a new value of 201 into a second change from 201 to
 * 202, fired on the component that sent the event.
 */
package biz.evtaro.control.plugin.gui;

import biz.evtaro.control.gui.impl.defimpl.PluginConstants;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class ShellStatusListener implements PropertyChangeListener, PluginConstants  {

    public void propertyChange(final PropertyChangeEvent evt) {
        if (!"shellState".equals(evt.getPropertyName ())) {
            return;
        }

        // Number covers both the int and long overloads of firePropertyChange, which box as
        // Integer and Long.
        final long state = ((Number)evt.getNewValue ()).longValue ();
        // The 201→202 event re-enters this listener with 202, which fails this test, so the chain
        // stops after one step.
        if (state == 201L) {
            ((Component)evt.getSource ()).firePropertyChange (
                "shellState", 201L, 202L);
        }

    }

}
