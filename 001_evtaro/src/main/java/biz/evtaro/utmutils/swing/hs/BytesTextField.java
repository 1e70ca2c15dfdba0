package biz.evtaro.utmutils.swing.hs;

/**
 * Text field for an amount of bytes (with K, M, G suffixes): the tray's field.
 */
public class BytesTextField extends biz.evtaro.utmtray.gui.model.BytesTextField {
}
