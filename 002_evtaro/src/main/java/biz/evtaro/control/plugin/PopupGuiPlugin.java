package biz.evtaro.control.plugin;

/**
 * The base class of the GUI plugins that have no menu entry: they are shown
 * when an event asks for them.
 */
public abstract class PopupGuiPlugin extends GuiPlugin {
}
