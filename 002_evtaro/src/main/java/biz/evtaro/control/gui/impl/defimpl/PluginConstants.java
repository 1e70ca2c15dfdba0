/*
 * Names the shell state property and the integer codes browsed components report through it.
 */
package biz.evtaro.control.gui.impl.defimpl;

public interface PluginConstants {
    String SHELL_STATE_PROPERTY = "shellState";
    int SHELL_ACTIVATED = 205;
    int SHELL_CLOSING = 201;
    int SHELL_CLOSED = 202;
    int SHELL_OPENED = 200;
    int SHELL_DEACTIVATED = 206;
}
