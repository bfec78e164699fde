package mpipeline;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

/** Test helper: shown canvases, and mouse events handed to components as the toolkit does. */
class Gui {
	/**
	 * Starts the program once. MouseEvent is loaded first: loaded by a test thread while the
	 * toolkit thread makes its first mouse event, the two would wait on each other.
	 */
	static void start() throws Exception {
		Class.forName(MouseEvent.class.getName());
		if (MainWindow.myMainWindow == null)
			MainWindow.main(new String[0]);
		waitForEvents();
	}

	static void waitForEvents() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
	}

	/** A new canvas in a shown diagram frame of the main window. */
	static MCanvas newCanvas(String name) {
		MCanvas c = new MCanvas();
		c.setName(name);
		BlockDiagram d = new BlockDiagram(c);
		MainWindow.myMainWindow.addDocument(d);
		d.setVisible(true);
		return c;
	}

	static void mouse(Component c, int id, int x, int y, int modifiers, int clicks, boolean popup) {
		c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), modifiers, x, y, clicks, popup,
				popup ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1));
	}

	/** A left-button press, drag by dx,dy and release on c. */
	static void drag(Component c, int x, int y, int dx, int dy, int modifiers) {
		mouse(c, MouseEvent.MOUSE_PRESSED, x, y, modifiers | InputEvent.BUTTON1_DOWN_MASK, 1, false);
		mouse(c, MouseEvent.MOUSE_DRAGGED, x + dx, y + dy, modifiers | InputEvent.BUTTON1_DOWN_MASK, 1, false);
		mouse(c, MouseEvent.MOUSE_RELEASED, x + dx, y + dy, modifiers, 1, false);
	}

	/** The menu a right-click at x,y on c shows, read on the event thread as it opens. */
	static JPopupMenu popupAt(final Component c, final int x, final int y) throws Exception {
		final JPopupMenu[] menu = new JPopupMenu[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				mouse(c, MouseEvent.MOUSE_PRESSED, x, y, InputEvent.BUTTON3_DOWN_MASK, 1, true);
				MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
				menu[0] = path.length == 0 ? null : (JPopupMenu) path[0];
			}
		});
		return menu[0];
	}

	static JMenuItem item(JPopupMenu m, String text) {
		for (Component c : m.getComponents()) {
			if (c instanceof JMenuItem && ((JMenuItem) c).getText().equals(text))
				return (JMenuItem) c;
		}
		return null;
	}

	/** A block named name placed at x,y on c. */
	static MBlock block(MCanvas c, String name, int x, int y) {
		MBlock b = new MBlock(name);
		c.addBlock(b);
		b.moveTo(x, y);
		return b;
	}

	/** Clicks the item of e's core menu. */
	static void click(MElementWithPorts e, String text) {
		item(e.blockCore.getBlockCoreContextMenu(), text).doClick();
	}

	/** A new subsystem on c, as the canvas menu's Add subsystem makes it. */
	static MSubsystem subsystem(MCanvas c) {
		MSubsystem s = new MSubsystem();
		s.getCanvas().setMySubsystemView(s);
		s.restore(c);
		return s;
	}
}
