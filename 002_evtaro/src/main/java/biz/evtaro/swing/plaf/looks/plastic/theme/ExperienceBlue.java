package biz.evtaro.swing.plaf.looks.plastic.theme;

/**
 * The project's blue theme for {@link biz.evtaro.swing.plaf.utm.UtmLookAndFeel}: the colours and
 * fonts of the JGoodies Plastic theme of the same name.
 */
public class ExperienceBlue extends com.jgoodies.looks.plastic.theme.ExperienceBlue {
}
