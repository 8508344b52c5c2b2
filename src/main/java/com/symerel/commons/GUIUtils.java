package com.symerel.commons;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Image;
import java.awt.Rectangle;
import java.io.IOException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

public class GUIUtils {
    
    public static final String SYMEREL_LOGO_16X16_RELATIVE_PATH = "images/symerel_logo-16x16.png";
    public static final String SYMEREL_LOGO_48X48_RELATIVE_PATH = "images/symerel_logo-48x48.png";
    public static final String SYMEREL_LOGO_128X128_RELATIVE_PATH = "images/symerel_logo-128x128.png";
    
    public GUIUtils() {
    }
    
    /**
     * Displays a modal dialog that cannot be resized.
     *
     * @param parentFrame The parent JFrame of the dlg
     * @param d The dlg to show
     * @param show A boolean determining whether or not to show the dlg
     * @param pathTo_16x16_Icon A path to an image if 16x16 dimensions on which to show the dlg's title.
     */
    public static void showModalDialog(JFrame parentFrame, JDialog d, boolean show, String pathTo_16x16_Icon) {
        if (show) {
            // A null result from createImage is passed on as the icon when the path cannot be
            // loaded.
            d.setIconImage(createImage(pathTo_16x16_Icon));
            d.pack();
            // NO_EXCLUDE keeps this window subject to other modal dialogs.
            d.setModalExclusionType(Dialog.ModalExclusionType.NO_EXCLUDE);
            d.setResizable(false);
            d.setLocationRelativeTo(parentFrame);
            // For a modal dialog this call blocks until the dialog is hidden.
            d.setVisible(true);
        } else {
            d.setVisible(false);
        }
    }

    /**
     * returns an Image, or null if the path was invalid.
     *
     * @param path The relative path to the file
     */
    public static Image createImage(String path) {
        // The path is resolved relative to this class's package unless it starts with "/", so the
        // logo constants point inside com/symerel/commons.
        URL imgURL = GUIUtils.class.getResource(path);
        if (imgURL != null) {
            try {
                // ImageIO.read can itself return null when no reader handles the format.
                return ImageIO.read(imgURL);
            } catch (IOException e) {
                System.err.println("A java.io.IOException occured trying to access the resource");
                return null;
            }
        } else {
            System.err.println("Couldn't find file: " + path);
            return null;
        }
    }
    
    /**
     * Appends a text to the text pane with a given attribute set (color, underline, etc)
     * @param text The text to append to the text pane
     * @param attributeSet A set of attributes to be applied to the text block
     */
    public static void putStyledText(
            JTextPane textPane,
            String text,
            SimpleAttributeSet attributeSet) {
        StyledDocument doc = textPane.getStyledDocument();
        // Inserting at the current length always appends the text to the end.
        int length = doc.getLength();
        try {
            doc.insertString(length, text, attributeSet);
        } catch (BadLocationException ex) {
            Logger.getLogger(GUIUtils.class.getName()).log(Level.SEVERE, null, ex);
            // An insert failure terminates the whole application rather than being reported to the
            // caller.
            System.exit(-1);
        }
    }
    
    /**
     * Scrolls the text pane to view the given character pos
     * @param textPane The text pane
     * @param pos The character position
     */
    public static void scrollTextPaneToViewCharacterPos(JTextPane textPane, int pos) {
        try {
            // modelToView gives null while the pane has not been laid out yet.
            Rectangle view = textPane.modelToView(pos);
            if (view != null)
                textPane.scrollRectToVisible(view);
        } catch (BadLocationException ex) {
            Logger.getLogger(GUIUtils.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    /**
     * Modifies the given attributeSet by adding the given attribute. The attribute may be one of:
     * "BackGround":     requires a java.awt.Color
     * "ForeGround":     requires a java.awt.Color
     * "Underline":      requires a Boolean
     * "Strikethrough":  requires a Boolean
     * "Bold":           requires a Boolean
     * "FontFamily":     requires a String
     * "FontSize":       requires an Integer
     * 
     * @param att The attribute to be added to the attribute set
     * @param value The corresponding value of the attribute (as in the list above)
     */
    public static void modifyAttributeSet(
            SimpleAttributeSet attributeSet,
            TextAttributes att, Object value) {

        // Each case checks the runtime type of value first, so a mismatched value causes
        // IllegalArgumentException instead of a ClassCastException; a null value fails every
        // check.
        switch (att) {
            case BackGround:
                if (!(value instanceof Color))
                    throw new IllegalArgumentException("The value of background color is expected to be a color");
                StyleConstants.setBackground(attributeSet, (Color) value);
                break;
            case ForeGround:
                if (!(value instanceof Color))
                    throw new IllegalArgumentException("The value of foreground color is expected to be a color");
                StyleConstants.setForeground(attributeSet, (Color) value);
                break;
            case Underline:
                if (!(value instanceof Boolean))
                    throw new IllegalArgumentException("The value of underline is expected to be a Boolean object");
                // The Boolean is auto-unboxed into the primitive parameter.
                StyleConstants.setUnderline(attributeSet, (Boolean) value);
                break;
            case Strikethrough:
                if (!(value instanceof Boolean))
                    throw new IllegalArgumentException("The value of strikethrough is expected to be a Boolean object");
                StyleConstants.setStrikeThrough(attributeSet, (Boolean) value);
                break;
            case Bold:
                if (!(value instanceof Boolean))
                    throw new IllegalArgumentException("The value of bold is expected to be a Boolean object");
                StyleConstants.setBold(attributeSet, (Boolean) value);
                break;
            case FontFamily:
                if (!(value instanceof String))
                    throw new IllegalArgumentException("The value of font family is expected to be a String");
                StyleConstants.setFontFamily(attributeSet, (String) value);
                break;
            case FontSize:
                if (!(value instanceof Integer))
                    throw new IllegalArgumentException("The value of font size is expected to be an Integer object");
                StyleConstants.setFontSize(attributeSet, (Integer) value);
                break;
        }
    }

    /**
     * Keys accepted by modifyAttributeSet.
     */
    public static enum TextAttributes {Bold, FontFamily, ForeGround, BackGround, Underline, Strikethrough, FontSize}
    
}
