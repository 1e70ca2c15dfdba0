package biz.evtaro.swing.datetime;

import java.util.Date;
import java.util.ResourceBundle;

/**
 * Span that the user enters by hand: both fields are editable and are returned as they are.
 */
public class Manual extends AbstractTimeSpan {

	static final private ResourceBundle resource_ = ResourceBundle.getBundle(Manual.class.getName());
	@Override
	public String name() {
		return resource_.getString("Name");
	}

	@Override
	public Date from(Date curFrom, Date curTo) {
		return curFrom;
	}

	@Override
	public boolean fromEnabled() {
		return true;
	}

	@Override
	public Date to(Date curFrom, Date curTo) {
		return curTo;
	}

	@Override
	public boolean toEnabled() {
		return true;
	}
}
