/*
 * Tests GUIUtils on real Swing components, so it needs a display. The whenShowing helper is shared
 * with FileUtilsTest. It closes modal windows that a test thread is blocked on. The tests cover
 * modal dialogs, logo images loaded by relative path, styled text runs and scrolling a text pane
 * to a character position.
 */
package com.symerel.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Rectangle;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultCaret;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import org.junit.Test;

public class GUIUtilsTest {

    /**
     * Runs the action on the event thread once the component is showing, so a test can close a
     * modal window it is blocked on.
     */
    static void whenShowing(final Component component, final Runnable action) {
        // A Swing Timer repeats by default and fires on the event thread, so this polls every 50
        // ms until the component is showing.
        final Timer timer = new Timer(50, null);
        timer.addActionListener(e -> {
            if (component.isShowing()) {
                // Stopping before running keeps the action to a single run, even when the action
                // itself blocks on a modal window.
                timer.stop();
                action.run();
            }
        });
        timer.start();
    }

    @Test
    public void showModalDialogShowsAFixedSizeDialogWithIcon() {
        JFrame frame = new JFrame();
        // The dialog is modal, so showModalDialog does not return until the queued action hides
        // it.
        JDialog dialog = new JDialog(frame, true);
        dialog.add(new JLabel("hello"));
        AtomicBoolean shown = new AtomicBoolean();
        whenShowing(dialog, () -> {
            shown.set(true);
            dialog.setVisible(false);
        });
        try {
            // With true and the 16×16 logo path, the dialog comes back non-resizable and carrying
            // one icon image.
            GUIUtils.showModalDialog(frame, dialog, true, GUIUtils.SYMEREL_LOGO_16X16_RELATIVE_PATH);
            assertTrue(shown.get());
            assertFalse(dialog.isResizable());
            assertEquals(1, dialog.getIconImages().size());
        } finally {
            // Disposing in finally closes the frame even when an assertion fails.
            frame.dispose();
        }
    }

    @Test
    public void createImageLoadsTheLogosAndGivesNullForMissingPath() {
        // Image.getWidth(null) gives -1 while an image is still loading, so these checks also
        // require createImage to return a fully loaded image.
        assertSize(16, GUIUtils.createImage(GUIUtils.SYMEREL_LOGO_16X16_RELATIVE_PATH));
        assertSize(48, GUIUtils.createImage(GUIUtils.SYMEREL_LOGO_48X48_RELATIVE_PATH));
        assertSize(128, GUIUtils.createImage(GUIUtils.SYMEREL_LOGO_128X128_RELATIVE_PATH));
        // A path with no matching image gives null rather than an exception.
        assertNull(GUIUtils.createImage("images/missing.png"));
    }

    private static void assertSize(int size, Image image) {
        assertEquals(size, image.getWidth(null));
        assertEquals(size, image.getHeight(null));
    }

    @Test
    public void styledTextRunsKeepTheirAttributes() throws Exception {
        JTextPane pane = new JTextPane();
        SimpleAttributeSet bold = new SimpleAttributeSet();
        // Bold takes a Boolean and ForeGround a Color; a value of the wrong type throws
        // IllegalArgumentException, as checked at the end.
        GUIUtils.modifyAttributeSet(bold, GUIUtils.TextAttributes.Bold, true);
        SimpleAttributeSet red = new SimpleAttributeSet();
        GUIUtils.modifyAttributeSet(red, GUIUtils.TextAttributes.ForeGround, Color.RED);
        // Each call adds its run at the end of the document with its own attributes, so the text
        // reads "boldred".
        GUIUtils.putStyledText(pane, "bold", bold);
        GUIUtils.putStyledText(pane, "red", red);

        StyledDocument doc = pane.getStyledDocument();
        assertEquals("boldred", doc.getText(0, doc.getLength()));
        AttributeSet first = doc.getCharacterElement(0).getAttributes();
        // Offset 4 is the first character of "red", so it shows that the second run does not
        // inherit bold from the first.
        AttributeSet second = doc.getCharacterElement(4).getAttributes();
        assertTrue(StyleConstants.isBold(first));
        assertFalse(StyleConstants.isBold(second));
        assertEquals(Color.RED, StyleConstants.getForeground(second));
        try {
            GUIUtils.modifyAttributeSet(bold, GUIUtils.TextAttributes.Bold, "yes");
            fail("a String was accepted for Bold");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void scrollTextPaneToViewCharacterPosMovesTheViewport() throws Exception {
        JFrame frame = new JFrame();
        JTextPane pane = new JTextPane();
        JScrollPane scroll = new JScrollPane(pane);
        AtomicInteger afterEnd = new AtomicInteger();
        AtomicBoolean endInView = new AtomicBoolean();
        AtomicBoolean startInView = new AtomicBoolean();
        try {
            // All Swing work runs on the event thread, and results leave through the atomics to be
            // asserted afterwards. The caret is set to NEVER_UPDATE so that setText does not move
            // the view, leaving scrollTextPaneToViewCharacterPos as the only thing that scrolls.
            SwingUtilities.invokeAndWait(() -> {
                ((DefaultCaret) pane.getCaret()).setUpdatePolicy(DefaultCaret.NEVER_UPDATE);
                StringBuilder text = new StringBuilder();
                // 300 lines far exceed the 100-pixel-high viewport, so both ends cannot be in view
                // at once.
                for (int i = 0; i < 300; i++)
                    text.append("line ").append(i).append('\n');
                pane.setText(text.toString());
                scroll.setPreferredSize(new Dimension(200, 100));
                frame.add(scroll);
                // Packing and showing the frame lays the pane out, which modelToView needs in
                // order to return real rectangles.
                frame.pack();
                frame.setVisible(true);
                // The document length is the position just after the final newline, the last valid
                // position.
                int end = pane.getDocument().getLength();
                GUIUtils.scrollTextPaneToViewCharacterPos(pane, end);
                afterEnd.set(scroll.getViewport().getViewPosition().y);
                endInView.set(inView(pane, end));
                GUIUtils.scrollTextPaneToViewCharacterPos(pane, 0);
                // Scrolling back to 0 must bring the start into view and move the view above where
                // it stood after scrolling to the end.
                startInView.set(inView(pane, 0) && scroll.getViewport().getViewPosition().y < afterEnd.get());
            });
            // More than 1000 pixels down shows the first call scrolled far beyond one 100-pixel
            // screen from the top.
            assertTrue(afterEnd.get() > 1000);
            assertTrue(endInView.get());
            assertTrue(startInView.get());
        } finally {
            frame.dispose();
        }
    }

    private static boolean inView(JTextPane pane, int pos) {
        try {
            // The caret rectangle has no width, so only its lines are compared.
            Rectangle visible = pane.getVisibleRect();
            Rectangle character = pane.modelToView(pos);
            return visible.y <= character.y && character.getMaxY() <= visible.getMaxY();
        } catch (BadLocationException ex) {
            // Wrapped unchecked because the Runnable given to invokeAndWait cannot throw a checked
            // exception.
            throw new IllegalStateException(ex);
        }
    }
}
