/*
 * Builds one compound input field from a mask string. The mask is split on the delimiter
 * characters: each run of other characters becomes a text field (kept in maskTextFields), and each
 * delimiter becomes a label, all packed edge to edge in one panel. Text goes in through setText,
 * which splits on the same delimiters and fills the fields in order. Text comes out through
 * getText, which joins fields and labels in screen order, or through getData, which joins the
 * fields only. Key presses in a field move focus between fields, and the group reports its own
 * focus loss only when focus leaves every field.
 */
package biz.evtaro.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.basic.BasicBorders;

public class JTextGroup extends JPanel implements KeyListener {
	/**
	 * Loaded when the class initializes, so a missing bundle makes class initialization fail with
	 * a MissingResourceException.
	 */
	protected static final ResourceBundle RESOURCE = ResourceBundle
			.getBundle("biz.evtaro.swing.JTextGroup");

	public static final int TAB_NEXT = 1;
	public static final int TAB_PREVIOUS = -1;
	/**
	 * Not final because the static block below may replace it with the outer half of the
	 * look-and-feel's compound border.
	 */
	public static Border DEFAULT_BORDER = UIManager.getBorder("TextField.border");
	/**
	 * One border instance is shared by every field, so the fields show no frame of their own and
	 * only the group's border is drawn.
	 */
	public static final Border TEXT_BORDER = new BasicBorders.MarginBorder();

	public static final Color DEFAULT_BACKGROUND = UIManager
			.getColor("TextField.background");
	public static final Font DEFAULT_FONT = UIManager
			.getFont("TextField.font");
	public static final Color DEFAULT_MASK_COLOR = Color.gray;
	public static final boolean DEFAULT_DISPLAY_PARTIAL_MASK = true;
	/**
	 * Pads each delimiter label by 5 pixels on the left and right.
	 */
	private static Border labelBorder = new EmptyBorder(0, 5, 0, 5);

	private String delimiters;
	private Color maskColor = DEFAULT_MASK_COLOR;
	private boolean displayPartialMask = DEFAULT_DISPLAY_PARTIAL_MASK;
	protected List<JTextField> maskTextFields;
	/**
	 * Reused by every getComponentText call, which empties it first; callers get a fresh String,
	 * never the buffer.
	 */
	private StringBuffer text = new StringBuffer(16); // for getComponentText 

	static {
		// use only the outer part of a compound text field border
		if (DEFAULT_BORDER instanceof BorderUIResource.CompoundBorderUIResource) {
			// Static initializers run in text order, so DEFAULT_BORDER already holds the UIManager
			// value here; any other border type, or null, is kept as it is.
			DEFAULT_BORDER = ((BorderUIResource.CompoundBorderUIResource) DEFAULT_BORDER)
					.getOutsideBorder();
		}		
	}

	public JTextGroup(String mask, String delimiters) {
		this(FlowLayout.CENTER, mask, delimiters, null, null);
	}

	public JTextGroup(String mask, String delimiters, FieldValidator validator) {
		this(FlowLayout.CENTER, mask, delimiters, validator, null);
	}

	public JTextGroup(String mask, String delimiters,
			FieldValidator[] validators) {
		this(FlowLayout.CENTER, mask, delimiters, null, validators);
	}

	/**
	 * A non-null singleValidator wins over the array for every field (see getNextValidator), and
	 * alignment is passed straight to FlowLayout.
	 */
	public JTextGroup(int alignment, String mask, String delimiters,
			FieldValidator singleValidator, FieldValidator[] a_iValidator) {
		super();
		this.delimiters = delimiters;

		setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR)); // allow I-beam to reflect the entire date field
		
		// Zero horizontal and vertical gaps make the fields and labels abut, so the group reads as
		// a single text field.
		setLayout(new FlowLayout(alignment, 0, 0));
		setBorder(DEFAULT_BORDER);
		setBackground(DEFAULT_BACKGROUND);
		setFont(DEFAULT_FONT);
		maskTextFields = new ArrayList<JTextField>();
		// A click that reaches the panel itself, rather than a child field, focuses the first text
		// field.
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				tab(null, TAB_NEXT);
				super.mousePressed(e);
			}
		});
		// determine the mask component tokens
		StringTokenizer st = new StringTokenizer(mask, delimiters, true);
		// Counts text fields only, so validators are indexed by field position: with "YYYY/MM/DD"
		// the field "MM" is field 1 even though it is token 2.
		int i = 0;
		String nextToken;
		while (st.hasMoreTokens()) {
			nextToken = st.nextToken();
			// A delimiter token is a single character, so it is found in delimiters, while any
			// other token has no delimiter character in it. Worked example: "YYYY/MM/DD" with "/"
			// yields field, label, field, label, field. With empty delimiters the whole mask, for
			// example "+   ", becomes one field.
			if (delimiters.indexOf(nextToken) == -1) {
				addTextField(nextToken, getNextValidator(i,
						singleValidator, a_iValidator));
				i++;
			} else {
				addLabel(nextToken);
			}
		}
	}

	/**
	 * Children are switched first so the fields and labels follow the group's state, then the
	 * panel itself.
	 */
	public void setEnabled(boolean flag) {
		Component[] components = getComponents();
		for (Component component : components) {
			component.setEnabled(flag);
		}
		super.setEnabled(flag);
	}

	/**
	 * Order of choice is the single validator, then the array entry, then null. An array with 2
	 * entries leaves field 2 and every later field without a validator.
	 */
	private FieldValidator getNextValidator(int i,
			FieldValidator singleValidator, FieldValidator[] a_iValidator) {
		if (singleValidator != null)
			return singleValidator;
		if (a_iValidator != null) {
			if (i < a_iValidator.length) {
				return a_iValidator[i];
			}
		}
		return null; // no validator to return
	}

	/**
	 * Appends at the end, so calling it after construction adds a field after the existing ones. A
	 * null font and foreground make the field inherit them from the group, which is how
	 * setForeground(Color.red) on the group reaches the fields. Non-opaque fields let the group's
	 * background show through.
	 */
	public MaskTextField addTextField(String token, FieldValidator validator) {
		MaskTextField nextTextField = new MaskTextField(token.length(),token);
		nextTextField.setFont(null); // clear Font so that this font can change
		nextTextField.setBorder(TEXT_BORDER);
		nextTextField.setOpaque(false);
		nextTextField.setForeground(null);
		nextTextField.setParent(this);
		nextTextField.setValidator(validator);
		nextTextField.addKeyListener(this);
		nextTextField.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				checkFocus(e.getOppositeComponent());
			}
		});
		
		// Only the first field added gets this call.
		if (maskTextFields.size() == 0)
			nextTextField.setFocusTraversable(true);
		
		maskTextFields.add(nextTextField);
		super.add(nextTextField);
		return nextTextField;
	}

	/**
	 * Runs on each field's focus loss and stays silent while focus moves from one field to
	 * another, either because a field still owns focus or because the opposite component is a
	 * field. Otherwise, including when the opposite component is null, it sends one synthesized
	 * FOCUS_LOST through the group's own processFocusEvent.
	 */
	protected void checkFocus(Component otherComponent) {
		for (int i = 0; i < maskTextFields.size(); i++) {
			if (maskTextFields.get(i).isFocusOwner())
				return;
			if (otherComponent == maskTextFields.get(i))
				return;
		}
		processFocusEvent(new FocusEvent(this,FocusEvent.FOCUS_LOST));
	}

	/**
	 * A null font makes the label inherit the group's font.
	 */
	public JLabel addLabel(String text) {
		JLabel l = new JLabel(text);
		super.add(l);
		l.setBorder(labelBorder);
		l.setFont(null);
		return l;
	}

	/**
	 * Consecutive delimiters give no empty token, so on the IP group "1..3" sets field 0 to "1"
	 * and field 1 to "3". Extra tokens are dropped. Fields beyond the last token keep their text,
	 * so "1.2.3" leaves field 3 as it was.
	 */
	public void setText(String newText) {
		StringTokenizer st = new StringTokenizer(newText, delimiters, true);
		int i = 0;
		String nextToken;
		while (st.hasMoreTokens()) {
			nextToken = st.nextToken();
			if (delimiters.indexOf(nextToken) == -1) {
				if (i < maskTextFields.size()) {
					setText(i, nextToken);
				}
				i++;
			}
		}
	}

	/**
	 * An index at or past the field count is ignored.
	 */
	public void setText(int index, String s) {
		if (index < maskTextFields.size()) {
			((MaskTextField) maskTextFields.get(index)).setText(s);
		}
	}

	// returns text with delimiters
	public String getText() {
		return getComponentText(true);
	}

	/**
	 * Returns an empty string for an index at or past the field count.
	 */
	public String getText(int i) {
		if (i < maskTextFields.size()) {
			return ((MaskTextField) maskTextFields.get(i)).getText();
		}
		return "";
	}

	// returns text only without delimiters
	public String getData() {
		return getComponentText(false);
	}
	
	public void setMaskColor(Color newMaskColor) {
		maskColor = newMaskColor;
	}

	public Color getMaskColor() {
		return maskColor;
	}

	public void setDisplayPartialMask(boolean newDisplayPartialMask) {
		displayPartialMask = newDisplayPartialMask;
	}

	public boolean isDisplayPartialMask() {
		return displayPartialMask;
	}

	//-------------------------------------------------------------
	// Private methods
	//-------------------------------------------------------------
	
	private String getComponentText(boolean bIncludeLabels) {
		text.setLength(0);
		JTextField tf;
		JLabel lbl;
		Component components[] = getComponents();
		for (int i = 0; i < components.length; i++) {
			if (components[i] instanceof JTextField) {
				tf = (JTextField) components[i];
				text.append(tf.getText());
			}
			if (bIncludeLabels && (components[i] instanceof JLabel)) {
				lbl = (JLabel) components[i];
				text.append(lbl.getText());
			}
		}
		return text.toString();
	}
	
	/**
	 * A null tf focuses the first text-field child. Otherwise the search steps from tf's slot in
	 * the given direction and skips labels. Worked example with children [tf0, lbl, tf1, lbl, tf2]
	 * and length 5: next from tf2 hits 4+1 == 5 and hands off to JFC traversal, so focus leaves
	 * the group. Previous from tf0 gives (0-1+5)%5 = 4, so it wraps to tf2. Next from tf1 skips
	 * the label at 3 and lands on 4.
	 */
	public void tab(JTextField tf, int direction) {
		int componentCount = 0;
		Component components[] = getComponents();
		if (null == tf) {
			// set focus to first component and leave
			for (componentCount = 0; componentCount < components.length; componentCount++) {
				if (components[componentCount] instanceof JTextField)
					break;
			}
			if (componentCount < components.length)
				components[componentCount].requestFocus();
			return;
		}

		while (components[componentCount] != tf) {
			componentCount++;
		}
		do {
			// look NEXT component
			if (componentCount + direction == components.length) {
				tf.transferFocus(); // not found, use JFC traversal
				return;
			}
			componentCount = (componentCount + direction + components.length)
					% components.length;
		} while (!(components[componentCount] instanceof JTextField));
		// found another text field
		components[componentCount].requestFocus();
	}

	/**
	 * Typing a delimiter character, such as "/" in the year field, jumps to the next field.
	 */
	public void keyPressed(KeyEvent e) {
		JTextField tf = (JTextField) e.getSource();
		if (-1 != delimiters.indexOf(e.getKeyChar())) {
			// on delimiter go to next MaskTextField
			tab(tf, TAB_NEXT);
			return;
		}
		switch (e.getKeyCode()) {
		case KeyEvent.VK_LEFT:
			// allow tab MaskTextField on left
			if (tf.getCaretPosition() == 0) {
				tab(tf, TAB_PREVIOUS);
				e.consume();
			}
			break;
		case KeyEvent.VK_RIGHT:
			// allow tab MaskTextField on right
			if (tf.getCaretPosition() == tf.getDocument().getLength()) {
				tab(tf, TAB_NEXT);
				e.consume();
			}
			break;
		case KeyEvent.VK_UP:
			// allow up to act as Right
			tab(tf, TAB_NEXT);
			break;
		case KeyEvent.VK_DOWN:
			// allow down to act as left
			tab(tf, TAB_PREVIOUS);
			break;
		default:
			break;
		} // end switch
	}

	/**
	 * Empty because only keyPressed is needed, but the KeyListener interface requires these
	 * methods.
	 */
	public void keyTyped(KeyEvent e) {
	}

	public void keyReleased(KeyEvent e) {
	}

	//---------------------------------------------------------------
	// Test code
	//---------------------------------------------------------------
	public static void main(String[] args) {
		// Demo frame with a grid of caption and field pairs exercising each constructor form.
		final JTextGroup date1;
		JFrame f = new JFrame();
		f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		JPanel panel = new JPanel(new GridLayout(0,2));
		f.setContentPane(panel);

		date1 = new JTextGroup("YYYY/MM/DD", "/");
		date1.setBackground(Color.yellow);
		date1.setForeground(Color.red);
		
		panel.add(new JLabel("Date - not validated:"));
		panel.add(date1);
		
		JButton b = new JButton("Validate Date");
		b.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				System.out.println(date1.getText(0));
				System.out.println(date1.getData());
				String sDate = date1.getText();
				System.out.print(sDate);
				try {
					// Non-lenient parsing rejects out-of-range parts such as month 13 instead of
					// rolling them over.
					SimpleDateFormat fmt = new SimpleDateFormat("yyyy/MM/dd");
					fmt.setLenient(false);
					fmt.parse(sDate);
					System.out.println(" is valid");
				} catch (Exception ex) {
					System.out.println(" is invalid");
				}
			}
		});
		panel.add(new JLabel(""));
		panel.add(b);

		//--
		FieldValidator[] v = new FieldValidator[3];
		v[0] = new LongValidator(1900L, 2010L);
		v[1] = new LongValidator(1L, 12L, 2);
		v[2] = new LongValidator(1L, 31L, 2);
		final JTextGroup date2 = new JTextGroup("YYYY/MM/DD", "/", v);
		date2.setDisplayPartialMask(false);
		date2.setMaskColor(Color.red);
		panel.add(new JLabel("Date - validated:"));
		panel.add(date2);

		//--

		LongValidator phoneNumber = new LongValidator();
		// Produces labels "(", ")" and "-" around three fields of widths 3, 3 and 4, and all three
		// share one validator.
		JTextGroup f3 = new JTextGroup("(###)___-____", "()-", phoneNumber);
		panel.add(new JLabel("Phone Number:"));
		panel.add(f3);

		LongValidator ipAddress = new LongValidator(1L, 255L);

		// Four 3-character fields separated by "." labels.
		JTextGroup f4 = new JTextGroup("   .   .   .   ", ".", ipAddress);
		f4.setText("1.2.3"); // partial IP address
		f4.setText(3, "4");

		panel.add(new JLabel("IP Address:"));
		panel.add(f4);

		LongValidator signednumber = new LongValidator(-100L, 100L);
		signednumber.setSignRequired(2);
		JTextGroup txtFld = new JTextGroup("+   ", "", signednumber);
		panel.add(new JLabel("Signed Integer:"));
		panel.add(txtFld);

		//--

		MaskTextField mtf = new MaskTextField(6, "");
		mtf.setValidator(phoneNumber);
		panel.add(new JLabel("Postal Code:"));
		panel.add(mtf);

		mtf = new MaskTextField(20, "First Name");
		mtf.setMaskColor(Color.blue);
		mtf.setDisplayPartialMask(false);
		panel.add(new JLabel("Masked First Name:"));
		panel.add(mtf);

		f.pack();
		f.setVisible(true);
	}
}
