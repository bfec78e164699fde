package mpipeline;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.Serializable;

import javax.swing.JPanel;

/**
 * A selectable element that shows a handle at its bottom-right corner while selected;
 * dragging the handle resizes the element.
 */
public abstract class MElementSelectableResizable extends MElementSelectable {
	/**
	 * Both minimums start at 0 unless a subclass sets them.
	 */
	protected int myMinWidth;
	protected int myMinHeight;
	private JPanel handle = null;

	public MElementSelectableResizable() {
	}

	public MElementSelectableResizable(MElement e) {
		super(e);
	}

	public int getHandleSize() {
		return 5;
	}

	/**
	 * Creates the handle once, then places it at the bottom-right corner, on top.
	 */
	public void setupHandles() {
		int hs = getHandleSize();
		if (handle == null) {
			handle = new JPanel();
			handle.setBackground(Color.orange);
			handle.setCursor(Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR));
			handle.setVisible(false);
			HandleMouseEvents hme = new HandleMouseEvents();
			handle.addMouseListener(hme);
			handle.addMouseMotionListener(hme);
			add(handle, 0);
		}
		// The handle is placed in scaled pixels. scaleElement calls this on every change, so the
		// handle follows size and zoom.
		handle.setBounds(getWidth() - hs, getHeight() - hs, hs, hs);
		// The handle is moved back to the front in case children were added after it.
		setComponentZOrder(handle, 0);
	}

	/**
	 * Grows the element by dx,dy, never below minWidth x minHeight.
	 */
	public void resizeMe(int dx, int dy, int minWidth, int minHeight) {
		// Width 100 with dx -80 and minWidth 40 gives 40.
		mySize.width = Math.max(minWidth, mySize.width + dx);
		mySize.height = Math.max(minHeight, mySize.height + dy);
		scaleElement();
		if (getParent() instanceof MCanvas)
			((MCanvas) getParent()).setNotSaved("Resized " + getName());
	}

	@Override
	public void scaleElement() {
		super.scaleElement();
		setupHandles();
	}

	@Override
	public void setSelected(boolean state) {
		super.setSelected(state);
		// handle stays null until the first scaleElement, so selecting before that only changes
		// the border.
		if (handle != null)
			handle.setVisible(state);
	}

	/**
	 * Resizes the element by the drag's delta in screen coordinates.
	 */
	private class HandleMouseEvents extends MouseAdapter implements Serializable {
		private int lastX, lastY;

		public void mousePressed(MouseEvent me) {
			// Screen coordinates are used because the handle moves as the element resizes. Its own
			// coordinates would shift under the pointer.
			lastX = me.getXOnScreen();
			lastY = me.getYOnScreen();
		}

		public void mouseDragged(MouseEvent me) {
			resizeMe(me.getXOnScreen() - lastX, me.getYOnScreen() - lastY, myMinWidth, myMinHeight);
			lastX = me.getXOnScreen();
			lastY = me.getYOnScreen();
		}
	}
}
