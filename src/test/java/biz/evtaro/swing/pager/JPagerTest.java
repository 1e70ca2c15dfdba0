/*
 * Checks JPager's paging buttons, its records-per-page field with Apply, and how setPages changes
 * the shown page, counting every action event the pager fires.
 */
package biz.evtaro.swing.pager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Component;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JButton;
import javax.swing.JFormattedTextField;

import org.junit.jupiter.api.Test;

class JPagerTest {

    @Test
    void pagingAndChangingRecordsPerPageFireThePageChangeListener() {
        JPager pager = new JPager();
        pager.setPages(3);
        AtomicInteger fired = new AtomicInteger();
        pager.addActionListener(e -> fired.incrementAndGet());

        // Pages count from 0, so with 3 pages two presses of > reach page 2, the last one, where >
        // is disabled.
        button(pager, ">").doClick(0);
        button(pager, ">").doClick(0);
        assertEquals(2, pager.getPage());
        assertFalse(button(pager, ">").isEnabled());
        button(pager, "<").doClick(0);
        assertEquals(1, pager.getPage());

        // Every JFormattedTextField child gets "50"; Apply then sets records per page and returns
        // to page 0.
        for (Component c : pager.getComponents()) {
            if (c instanceof JFormattedTextField) {
                ((JFormattedTextField) c).setText("50");
            }
        }
        button(pager, "Apply").doClick(0);
        assertEquals(50, pager.getRecordsPerPage());
        assertEquals(0, pager.getPage());
        // Four events: two presses of >, one of <, and Apply.
        assertEquals(4, fired.get());

        // Fewer pages than the page shown: the last page is shown, and paging still reports.
        pager.setPages(3);
        button(pager, ">").doClick(0);
        button(pager, ">").doClick(0);
        // On page 2, dropping to 2 pages moves the pager to page 1, which is now the last.
        pager.setPages(2);
        assertEquals(1, pager.getPage());
        button(pager, "<").doClick(0);
        // 4 earlier events, plus two of > and one of <, make 7, so neither setPages call fired an
        // event.
        assertEquals(7, fired.get());
    }

    /**
     * Finds a direct child button by exact text and fails the test when none matches.
     */
    private static JButton button(JPager pager, String text) {
        for (Component c : pager.getComponents()) {
            if (c instanceof JButton && text.equals(((JButton) c).getText())) {
                return (JButton) c;
            }
        }
        throw new AssertionError("no button " + text);
    }
}
