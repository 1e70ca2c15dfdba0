package biz.evtaro.control.gui.impl.defimpl;

import biz.evtaro.control.plugin.impl.DefaultGeneralGuiPlugin;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * Stacks captioned sections vertically; each section uses two grid rows, a heading row followed by
 * a content row, with column 0 holding the toggle button and a vertical rule.
 */
public class JRollPanel extends JPanel {
    /**
     * Next free grid row: each add call advances it by 2 and complete() by 1.
     */
    private int index = 0;
    /**
     * Shared with the caller and updated on every toggle; section n reads entry n, so the array
     * needs an entry for every section up to the last non-plain one.
     */
    private boolean[] visible;
    /**
     * Resolved relative to DefaultGeneralGuiPlugin's package, not this class; sub.png marks an
     * expanded section and add.png a collapsed one.
     */
    private static final Icon subIcon =
        new ImageIcon(DefaultGeneralGuiPlugin.class
            .getResource("sub.png"));
    private static final Icon addIcon =
        new ImageIcon(DefaultGeneralGuiPlugin.class
            .getResource("add.png"));

    public JRollPanel(final boolean[] visible) {
        this.visible = visible;
        setBorder(new EmptyBorder(new Insets(2, 2, 2, 2)));
        setLayout(new GridBagLayout());
    }

    /**
     * Add Component to JRollPanel which can be hidden or visible.
     * 
     * @param caption the caption of the component.
     * @param content the component.
     */
    public void addHideable(final String caption, final Component content) {
        addInternal(caption, content, false, true, null);
    }

    /**
     * Add Component to JRollPanel whose visibility cannot be toggled.
     * 
     * @param caption the caption of the component if plain flag is not set.
     * @param content the component.
     * @param plain if set the component will be added without caption and
     *        separators.
     */
    public void addMain(
        final String caption,
        final Component content,
        final boolean plain) {
        addInternal(caption, content, plain, false, null);
    }

    /**
     * Add Component to JRollPanel.
     * 
     * @param caption the caption of the component if plain flag is not set.
     * @param content the component.
     * @param plain if set the component will be added without caption and
     *        separators.
     * @param hideable if set the component can be hidden.
     * @param optionalComponent optional component shown in the heading
     */
    private void addInternal(
        final String caption,
        final Component content,
        final boolean plain,
        final boolean hideable,
        final Component optionalComponent) {
        JPanel headingContainer = new JPanel(new GridBagLayout());
        if (!plain) {
            // Plain sections also take a slot: the third section added starts at row 4 and uses
            // visible[2].
            final int elementIndex = index / 2;
            final JButton buttonClose =
                new JButton(visible[elementIndex] ? subIcon : addIcon);
            buttonClose.setMargin(new Insets(1, 1, 1, 1));
            buttonClose.setFocusable(false);
            // Writes the new state back into the shared array so the caller can restore it later.
            buttonClose.addActionListener(new ActionListener() {
                public void actionPerformed(final ActionEvent e) {
                    content.setVisible(!content.isVisible());
                    visible[elementIndex] = content.isVisible();
                    buttonClose.setIcon(visible[elementIndex] ? subIcon
                        : addIcon);
                    if (null != optionalComponent) {
                        optionalComponent.setVisible(visible[elementIndex]);
                    }
                    // Hiding or showing content changes the preferred size, so layout must be
                    // redone.
                    revalidate();
                    repaint();
                }
            });
            // Non-hideable sections still show the state icon, but it cannot be clicked.
            if (!hideable) {
                buttonClose.setEnabled(false);
            }
            add(buttonClose, new GridBagConstraints(
                0,
                index,
                1,
                1,
                0.0,
                0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0),
                0,
                0));
            headingContainer.add(new JLabel(caption), new GridBagConstraints(
                0,
                0,
                1,
                1,
                0.0,
                0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(0, 4, 0, 4),
                0,
                0));
            // Only non-plain content gets its initial visibility from the array; plain content is
            // left as it is.
            content.setVisible(visible[elementIndex]);
        }
        JSeparator leftH = new JSeparator(SwingConstants.HORIZONTAL);
        if (!plain) {
            headingContainer.add(leftH, new GridBagConstraints(
                1,
                0,
                1,
                1,
                10.0,
                0.0,
                GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0),
                0,
                0));
        }
        if (null != optionalComponent) {
            headingContainer.add(optionalComponent, new GridBagConstraints(
                2,
                0,
                1,
                1,
                0.0,
                0.0,
                GridBagConstraints.LINE_END,
                GridBagConstraints.NONE,
                new Insets(0, 4, 0, 0),
                0,
                0));
        }
        // Plain sections still get an empty heading container in column 1 of their heading row.
        add(headingContainer, new GridBagConstraints(
            1,
            index,
            1,
            1,
            1.0,
            0.0,
            GridBagConstraints.NORTHWEST,
            GridBagConstraints.HORIZONTAL,
            new Insets(0, 2, 0, 4),
            0,
            0));
        // Move to the content row of this section.
        index++;
        if (!plain) {
            // Fills column 0 beside the content as the section's left rule.
            add(new JSeparator(SwingConstants.VERTICAL), new GridBagConstraints(
                0,
                index,
                1,
                1,
                0.0,
                0.0,
                GridBagConstraints.CENTER,
                GridBagConstraints.VERTICAL,
                new Insets(0, 2, 2, 0),
                0,
                0));
        }
        // Two columns, or three when a heading component takes the extra cell.
        int gridWidth = (plain ? 2 : 2) + ((null == optionalComponent) ? 0 : 1);
        // Only plain content takes vertical weight, so it alone absorbs extra height.
        add(content, new GridBagConstraints(
            plain ? 0 : 1,
            index,
            gridWidth,
            1,
            1.0,
            plain ? 1.0 : 0.0,
            GridBagConstraints.NORTHWEST,
            GridBagConstraints.BOTH,
            new Insets(2, 4, 2, 4),
            0,
            0));
        index++;
    }

    /**
     * Call after all components are added to the panel.
     */
    public void complete() {
        // The filler row gets weighty 1.0 across three columns, so spare height goes below the
        // last section and the sections stay at the top; it must come after the last add call.
        add(new JSeparator(SwingConstants.HORIZONTAL), new GridBagConstraints(
            0,
            index,
            3,
            1,
            1.0,
            1.0,
            GridBagConstraints.CENTER,
            GridBagConstraints.NONE,
            new Insets(0, 0, 0, 0),
            0,
            0));
        index++;
    }

    // Adding by position is ignored; components are placed only by the methods above.
    @Override
    public Component add(final Component content, final int insets) {
        return content;
    }

}
