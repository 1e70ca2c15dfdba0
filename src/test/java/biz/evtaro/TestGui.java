package biz.evtaro;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;

/**
 * Finds components and waits for windows, for the tests that drive the programs' Swing views.
 */
public final class TestGui {

	private TestGui() {
	}

	/** The components of the type in c and below it (c included), in depth-first order. */
	public static <T> List<T> find(Component c, Class<T> type) {
		List<T> list = new ArrayList<T>();
		if (type.isInstance(c)) {
			list.add(type.cast(c));
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				list.addAll(find(child, type));
			}
		}
		return list;
	}

	/** The index-th button (0 first) below c that shows the text. */
	public static AbstractButton button(Container c, String text, int index) {
		List<AbstractButton> buttons = new ArrayList<AbstractButton>();
		for (AbstractButton b : find(c, AbstractButton.class)) {
			if (text.equals(b.getText())) {
				buttons.add(b);
			}
		}
		if (buttons.size() <= index) {
			throw new AssertionError("No button " + text);
		}
		return buttons.get(index);
	}

	/** Waits up to ten seconds for the condition and returns its last value. */
	public static boolean await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
		}
		return condition.getAsBoolean();
	}

	/** Waits up to ten seconds for a showing window that passes the test. */
	public static Window waitFor(Predicate<Window> test) throws InterruptedException {
		Window[] found = new Window[1];
		await(() -> {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && test.test(w)) {
					found[0] = w;
				}
			}
			return found[0] != null;
		});
		if (found[0] == null) {
			throw new AssertionError("No window");
		}
		return found[0];
	}
}
