package biz.evtaro.swing;

/**
 * Checks the text of a {@link MaskTextField} while it is typed: an edit whose result this
 * validator refuses is not applied.
 */
public interface FieldValidator {
	/**
	 * Returns whether the text, as typed so far, is or can still become a valid value.
	 */
	boolean isValid(String text);
}
