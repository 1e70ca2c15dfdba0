package biz.evtaro.projects.utmadmin.gui.mainframe.forms.options.registrysettings;

import java.awt.Component;

/**
 * The editor of one registry setting: holds the setting's value strings, builds the form that
 * edits them, checks the form's text and moves the value between the form and the strings.
 */
public abstract class ItemContainer {
    /** The setting's value strings; the first holds the value. */
    protected String[] value = new String[1];

    /**
     * Builds the form.
     */
    public abstract void init();
    /**
     * Shows the form's text as valid.
     */
    public abstract void set_correct();
    /**
     * Shows the form's text as invalid.
     */
    public abstract void set_incorrect();
    /**
     * @return the form that edits the value
     */
    public abstract Component getForm();
    /**
     * @param text the hint shown over the form
     */
    public abstract void setToolTip(String text);
    /**
     * Reads the form into the value strings.
     */
    protected abstract void getFormValue();
    /**
     * Shows the value strings in the form.
     */
    protected abstract void setFormValue();
    /**
     * @return whether the form holds a valid value
     */
    public abstract boolean check();
}
