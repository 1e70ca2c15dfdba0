package biz.evtaro.swing.plaf.utm;

import com.jgoodies.looks.plastic.PlasticLookAndFeel;
import com.jgoodies.looks.plastic.PlasticTheme;
import com.jgoodies.looks.plastic.PlasticXPLookAndFeel;

import java.awt.Font;
import java.util.Map;

import javax.swing.UIDefaults;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;

/**
 * The project's look and feel: JGoodies Plastic XP plus the delegates and defaults of the side
 * menu and the tabbed pane with close buttons. The side menu colours follow the current theme.
 */
public class UtmLookAndFeel extends PlasticXPLookAndFeel {

    /**
     * Sets the theme that the look and feel uses from its next installation on.
     */
    public static void setMyCurrentTheme(PlasticTheme theme) {
        PlasticLookAndFeel.setPlasticTheme(theme);
    }

    @Override
    public String getID() {
        return "UtmLookAndFeel";
    }

    @Override
    public String getName() {
        return "UTM";
    }

    /**
     * Maps the project's uiClassIDs to their delegates, by class name.
     */
    @Override
    protected void initClassDefaults(UIDefaults table) {
        super.initClassDefaults(table);
        table.putDefaults(new Object[] {
            "SideMenuUI", "biz.evtaro.swing.plaf.utm.UtmSideMenuUI",
            "SideMenuGroupUI", "biz.evtaro.swing.plaf.utm.UtmSideMenuGroupUI",
            "SideMenuItemUI", "biz.evtaro.swing.plaf.utm.UtmSideMenuItemUI",
            "AdvancedTabbedPaneUI", "biz.evtaro.swing.plaf.AdvancedTabbedPaneUI"
        });
    }

    /**
     * Adds the colours, fonts and borders that the side menu delegates read.
     */
    @Override
    protected void initComponentDefaults(UIDefaults table) {
        super.initComponentDefaults(table);
        // JGoodies finds its icons (option pane, tree, file chooser...) relative to getClass(),
        // which is this class: take them as Plastic XP itself makes them.
        for (Map.Entry<Object, Object> e : new PlasticXPLookAndFeel().getDefaults().entrySet()) {
            if (e.getKey() instanceof String && ((String) e.getKey()).endsWith("Icon")) {
                table.put(e.getKey(), e.getValue());
            }
        }
        Object white = new ColorUIResource(255, 255, 255);
        Object font = table.get("Label.font");
        Object boldFont = new FontUIResource(table.getFont("Label.font").deriveFont(Font.BOLD));
        table.putDefaults(new Object[] {
            "SideMenu.background", table.get("control"),
            "SideMenu.foreground", table.get("controlText"),
            "SideMenu.font", font,
            "SideMenu.border", new BorderUIResource.EmptyBorderUIResource(6, 6, 6, 6),

            "SideMenuGroup.background", white,
            "SideMenuGroup.foreground", white,
            "SideMenuGroup.font", boldFont,
            "SideMenuGroup.borderColor", getPrimaryControlDarkShadow(),
            "SideMenuGroup.focus", getFocusColor(),
            "SideMenuGroup.border",
                new UIDefaults.ProxyLazyValue(
                        "biz.evtaro.swing.plaf.utm.UtmSideMenuGroupUI$SideMenuGroupBorder"),

            "SideMenuItem.background", white,
            "SideMenuItem.foreground", getPrimaryControlInfo(),
            "SideMenuItem.font", font,
            "SideMenuItem.focus", getFocusColor(),
            "SideMenuItem.border", new BorderUIResource.EmptyBorderUIResource(1, 4, 1, 4)
        });
    }
}
