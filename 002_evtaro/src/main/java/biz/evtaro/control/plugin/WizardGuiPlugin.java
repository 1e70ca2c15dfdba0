package biz.evtaro.control.plugin;

/**
 * The base class for all GUI plugins that rely on the wizard pattern.<br>
 * It provides only one additional feature - title.
 * Actual plugins use {@link WizardStep} in order 
 * to declare the behaviour of wizard step.
 * @see WizardStep
 */
public abstract class WizardGuiPlugin extends GuiPlugin {
    private String title;

    /**
     * The title is kept as given, null included, and cannot be changed later.
     */
    public WizardGuiPlugin (String title) {
        this.title = title;
    }

    public String getTitle () {
        return title;
    }
}
