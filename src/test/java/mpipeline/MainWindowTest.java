package mpipeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.junit.Test;

public class MainWindowTest {

	@Test
	public void startOpensOneEmptyDiagramNamedMainWithTheCanvasMenu() throws Exception {
		Gui.start();
		MainWindow.main(new String[0]);
		Gui.waitForEvents();
		MainWindow mw = MainWindow.myMainWindow;
		assertTrue(mw.isShowing());
		JInternalFrame[] frames = ((JDesktopPane) mw.getContentPane()).getAllFrames();
		assertEquals(1, frames.length);
		BlockDiagram d = (BlockDiagram) frames[0];
		assertEquals("main", d.getTitle());
		assertTrue(d.isShowing());
		assertTrue(d.getCanvas().getElements().isEmpty());

		JPopupMenu menu = Gui.popupAt(d.getCanvas(), 50, 50);
		ArrayList<String> items = new ArrayList<String>();
		for (Component c : menu.getComponents())
			items.add(((JMenuItem) c).getText());
		assertEquals("[Add block..., Add note, Add subsystem, Paste]", items.toString());
		menu.setVisible(false);
	}
}
