/*
 * Checks that a JTextGroup built from a mask, a separator and field validators keeps only the text
 * each validator accepts, both for a three-field date and for one signed number field.
 */
package biz.evtaro.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class JTextGroupTest {

    @Test
    void groupedMaskedFieldsTakeOnlyWhatTheirValidatorsAllow() {
        FieldValidator[] v = {new LongValidator(1900L, 2010L), new LongValidator(1L, 12L, 2),
                new LongValidator(1L, 31L, 2)};
        JTextGroup date = new JTextGroup("YYYY/MM/DD", "/", v);
        // Month 13 lies outside 1 to 12, so the middle field is left empty while the year and day
        // are kept.
        date.setText("1999/13/05");
        assertEquals("1999//05", date.getText());
        date.setText(1, "07");
        assertEquals("19990705", date.getData());

        LongValidator signedNumber = new LongValidator(-100L, 100L);
        signedNumber.setSignRequired(2);
        JTextGroup number = new JTextGroup("+   ", "", signedNumber);
        // The validator must have a sign, so an unsigned "42" is refused and the field stays
        // empty, while "-42" is taken.
        number.setText("42");
        assertEquals("", number.getText());
        number.setText("-42");
        assertEquals("-42", number.getText());
    }
}
