package biz.evtaro.swing;

/**
 * Accepts whole numbers from a minimum to a maximum with at most a given number of digits. While
 * a value is typed, digits are accepted as long as more digits can still bring it into range, so
 * "1" is accepted on the way to "1990" in 1900..2010, but "3" is not.
 */
public class LongValidator implements FieldValidator {
	private long min;
	private long max;
	private int width;
	/**
	 * 0: a sign is not typed, except a minus for a range that has negative values; 1: a leading
	 * "+" or "-" may be typed; 2: the value must start with "+" or "-".
	 */
	private int signRequired = 0;

	/**
	 * Accepts any number of digits that forms a long value.
	 */
	public LongValidator() {
		this(Long.MIN_VALUE + 1, Long.MAX_VALUE);
	}

	/**
	 * Accepts values from min to max, with as many digits as the larger bound has.
	 */
	public LongValidator(long min, long max) {
		this(min, max, Math.max(Long.toString(Math.abs(min)).length(),
				Long.toString(Math.abs(max)).length()));
	}

	/**
	 * Accepts values from min to max with at most width digits, so (1, 12, 2) takes "07".
	 */
	public LongValidator(long min, long max, int width) {
		this.min = min;
		this.max = max;
		this.width = width;
	}

	/**
	 * Sets whether a leading sign is typed: 0 only a minus for negative ranges, 1 optional, 2
	 * required.
	 */
	public void setSignRequired(int signRequired) {
		this.signRequired = signRequired;
	}

	public boolean isValid(String text) {
		if (text.length() == 0) {
			return true;
		}
		char first = text.charAt(0);
		boolean signed = first == '+' || first == '-';
		if (!signed && signRequired == 2) {
			return false;
		}
		if (signed && signRequired == 0 && (first == '+' || min >= 0)) {
			return false;
		}
		String digits = signed ? text.substring(1) : text;
		if (digits.length() > width) {
			return false;
		}
		for (int i = 0; i < digits.length(); i++) {
			if (!Character.isDigit(digits.charAt(i))) {
				return false;
			}
		}
		boolean negative = first == '-';
		if (digits.length() == 0) {
			return negative ? min < 0 : max >= 0;
		}
		// Appending j more digits gives values from typed*10^j to typed*10^j + 10^j - 1 (negated
		// for a minus sign); the text is kept if any of these ranges meets [min, max].
		long typed;
		try {
			typed = Long.parseLong(digits);
		} catch (NumberFormatException ex) {
			return false;
		}
		long scale = 1;
		for (int j = digits.length(); j <= width; j++) {
			long low = typed * scale;
			long high = low + scale - 1;
			if (negative) {
				long t = -high;
				high = -low;
				low = t;
			}
			if (low <= max && high >= min) {
				return true;
			}
			if (scale > Long.MAX_VALUE / 10 || typed > Long.MAX_VALUE / (scale * 10)) {
				break;
			}
			scale *= 10;
		}
		return false;
	}
}
