package mpipeline;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.Serializable;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * The text of a note. A double-click starts editing; while not editing, mouse events go to
 * the note, so that its menu, selection and dragging work.
 */
public class MTextArea extends JTextArea {
	private MAnnotation owner;
	private int defaultFontSize;

	public MTextArea(MAnnotation owner, int width, int height) {
		this.owner = owner;
		setLineWrap(true);
		setWrapStyleWord(true);
		setFont(owner.getFont());
		setForeground(owner.getForeground());
		setEditable(false);
		setBackground(owner.getNotEditingColor());
		setSize(width, height);
		// The size at construction becomes the base for every later scaling.
		defaultFontSize = getFont().getSize();
		MTextAreaMouseEvents me = new MTextAreaMouseEvents();
		addMouseListener(me);
		addMouseMotionListener(me);
	}

	/** Editable or not, in the note's editing or idle colour. */
	public void setEditing(boolean state) {
		setEditable(state);
		setBackground(state ? owner.getEditingColor() : owner.getNotEditingColor());
	}

	public int getDefaultFontSize() {
		return defaultFontSize;
	}

	public void setDefaultFontSize(int size) {
		defaultFontSize = size;
	}

	/** The font size becomes the default size times s. */
	public void scaleFontSize(float s) {
		// Scaling starts from the default size, not the current one, so repeated zooms do not
		// compound; 12 * 1.2 gives 14.4.
		setFont(getFont().deriveFont(defaultFontSize * s));
	}

	/** Scales the font and fills the note inside its handle size. */
	public void scaleTxtArea(float s) {
		scaleFontSize(s);
		int hs = owner.getHandleSize();
		// The text is inset by the handle size on every side.
		setBounds(hs, hs, owner.getWidth() - 2 * hs, owner.getHeight() - 2 * hs);
	}

	private class MTextAreaMouseEvents extends MouseAdapter implements Serializable {
		private void forward(MouseEvent me) {
			// While editing, events stay with the text area for the caret and selection.
			if (!isEditable())
				owner.dispatchEvent(SwingUtilities.convertMouseEvent(MTextArea.this, me, owner));
		}

		public void mouseClicked(MouseEvent me) {
			// While editing, a double-click is neither handled here nor forwarded.
			if (me.getClickCount() == 2 && !isEditable()) {
				// The note is switched before the text area.
				owner.setEditing(true);
				setEditing(true);
				requestFocusInWindow();
			} else
				forward(me);
		}

		public void mousePressed(MouseEvent me) {
			forward(me);
		}

		public void mouseReleased(MouseEvent me) {
			forward(me);
		}

		public void mouseDragged(MouseEvent me) {
			forward(me);
		}
	}
}
