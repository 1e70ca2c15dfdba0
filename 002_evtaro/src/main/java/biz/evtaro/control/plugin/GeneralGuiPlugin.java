package biz.evtaro.control.plugin;

/**
 * The base class of the GUI plugins that the shell lists in its side menu,
 * under their group.
 */
public abstract class GeneralGuiPlugin extends GuiPlugin {
    private String name;
    private String group;

    /**
     * @param name the name shown in the side menu and in the view title
     * @param group the side menu group the plugin is listed under
     */
    public GeneralGuiPlugin (String name, String group) {
        this.name = name;
        this.group = group;
    }

    /**
     * @return the name shown in the side menu and in the view title
     */
    public String getName () {
        return name;
    }

    /**
     * @return the side menu group the plugin is listed under
     */
    public String getGroup () {
        return group;
    }
}
