/*
 * An empty package-private class that declares no fields or methods.
 */
package biz.evtaro.control.gui.impl.defimpl;

class TabbedPluginBrowser$1 {
}
