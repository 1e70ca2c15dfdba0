/*
 * Checks that JCrontabEditor's item takes the crontab mask produced by its interval popup, from
 * hour and minute values, or by its free-text popup, once that popup's OK is performed.
 */
package biz.evtaro.swing.crontab;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class JCrontabEditorTest {

    @Test
    void choosingAScheduleOrTypingAMaskGivesTheMaskBack() {
        JCrontabEditor editor = new JCrontabEditor();
        editor.everyPopup.sHours.setValue(2);
        editor.everyPopup.sMinutes.setValue(30);
        editor.everyPopup.performOK();
        assertEquals("every 2h 30m", editor.getItem().crontab);

        editor.otherPopup.tf.setText("0s 15m");
        editor.otherPopup.performOK();
        assertEquals("0s 15m", editor.getItem().crontab);
    }
}
