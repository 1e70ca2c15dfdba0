/*
 * Checks, on the Swing event thread, that pressing OK on a new ConnectPanelWoHostImpl with no
 * connection made never calls its connection listener; the test is skipped without a display.
 */
package biz.evtaro.swing.connect.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import biz.evtaro.TestGui;

import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ConnectPanelWoHostImplTest {

    @Test
    void okWithoutAConnectionConnectsNothing() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        List<Integer> actions = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            ConnectPanelWoHostImpl panel = new ConnectPanelWoHostImpl();
            panel.setConnectionListener((connection, action) -> actions.add(action));
            // The OK label is read from the panel's own resource bundle, so the button is found by
            // its localized text.
            String ok = ResourceBundle.getBundle(ConnectPanelWoHostImpl.class.getName()).getString("OK");
            TestGui.button(panel, ok, 0).doClick();
        });
        // invokeAndWait returns only after the click has been handled, so an empty list means the
        // listener was never called.
        assertEquals(List.of(), actions);
    }
}
