package biz.evtaro.swing;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

import org.apache.log4j.Logger;

/**
 * Text field that shows its mask, such as "YYYY", in the mask colour where nothing is typed yet.
 * A non-empty mask also limits the text to the mask's length, and a validator refuses edits that
 * cannot lead to a valid value. Inside a {@link JTextGroup} the group's mask colour and partial
 * mask setting apply, and a full field passes the focus on to the next field of the group.
 */
public class MaskTextField extends JTextField {
	private static final Logger log = Logger.getLogger(MaskTextField.class);

	private String mask;
	private JTextGroup parent;
	private FieldValidator validator;
	private Color maskColor = JTextGroup.DEFAULT_MASK_COLOR;
	private boolean displayPartialMask = JTextGroup.DEFAULT_DISPLAY_PARTIAL_MASK;

	/**
	 * Creates a field of the given width in columns that shows the given mask.
	 */
	public MaskTextField(int columns, String mask) {
		super(columns);
		this.mask = mask;
		((AbstractDocument) getDocument()).setDocumentFilter(new MaskFilter());
	}

	/**
	 * Sets the group that this field belongs to.
	 */
	public void setParent(JTextGroup parent) {
		this.parent = parent;
	}

	/**
	 * Sets whether the field takes the focus in a focus traversal.
	 */
	public void setFocusTraversable(boolean focusTraversable) {
		setFocusable(focusTraversable);
	}

	/**
	 * Sets the validator that checks every edit; null accepts any text.
	 */
	public void setValidator(FieldValidator validator) {
		this.validator = validator;
	}

	/**
	 * Sets the colour of the mask of a field outside a group.
	 */
	public void setMaskColor(Color maskColor) {
		this.maskColor = maskColor;
		repaint();
	}

	/**
	 * Sets whether the rest of the mask shows after typed text (true), or the mask shows only
	 * while the field is empty (false), for a field outside a group.
	 */
	public void setDisplayPartialMask(boolean displayPartialMask) {
		this.displayPartialMask = displayPartialMask;
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		int length = getDocument().getLength();
		boolean partial = (parent != null) ? parent.isDisplayPartialMask() : displayPartialMask;
		if (length >= mask.length() || (length > 0 && !partial)) {
			return;
		}
		try {
			Rectangle2D r = modelToView2D(length);
			if (r == null) {
				return;
			}
			FontMetrics fm = g.getFontMetrics(getFont());
			Insets insets = getInsets();
			Rectangle bounds = new Rectangle(insets.left, insets.top,
					getWidth() - insets.left - insets.right, getHeight() - insets.top - insets.bottom);
			g.setColor((parent != null) ? parent.getMaskColor() : maskColor);
			g.setFont(getFont());
			g.drawString(mask.substring(length), (int) r.getX(),
					bounds.y + (bounds.height - fm.getHeight()) / 2 + fm.getAscent());
		} catch (BadLocationException ex) {
			log.error("cannot place the mask", ex);
		}
	}

	/**
	 * Applies an edit only when the resulting text fits the mask and passes the validator.
	 */
	private class MaskFilter extends DocumentFilter {
		@Override
		public void insertString(FilterBypass fb, int offset, String string, AttributeSet attr)
				throws BadLocationException {
			replace(fb, offset, 0, string, attr);
		}

		@Override
		public void remove(FilterBypass fb, int offset, int length) throws BadLocationException {
			replace(fb, offset, length, "", null);
		}

		@Override
		public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs)
				throws BadLocationException {
			String old = fb.getDocument().getText(0, fb.getDocument().getLength());
			String result = old.substring(0, offset) + (text == null ? "" : text)
					+ old.substring(offset + length);
			if (mask.length() > 0 && result.length() > mask.length()) {
				return;
			}
			if (validator != null && !validator.isValid(result)) {
				return;
			}
			fb.replace(offset, length, text, attrs);
			// Typing the last character of a full field moves on to the next field of the group.
			if (parent != null && text != null && text.length() > 0 && isFocusOwner()
					&& mask.length() > 0 && result.length() == mask.length()) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						parent.tab(MaskTextField.this, JTextGroup.TAB_NEXT);
					}
				});
			}
		}
	}
}
