package biz.evtaro.swing.connect.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JButton;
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
            String ok = ResourceBundle.getBundle(ConnectPanelWoHostImpl.class.getName()).getString("OK");
            button(panel, ok).doClick();
        });
        assertEquals(List.of(), actions);
    }

    private static JButton button(Container c, String text) {
        for (Component child : c.getComponents()) {
            if (child instanceof JButton && text.equals(((JButton) child).getText())) {
                return (JButton) child;
            }
            JButton found = child instanceof Container ? button((Container) child, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
