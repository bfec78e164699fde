package mpipeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.swing.JCheckBoxMenuItem;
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

	private static String describe(MCanvas c) {
		StringBuilder sb = new StringBuilder(c.getName() + ":");
		for (MElementSelectable e : c.getElements()) {
			sb.append(" " + e.getName() + e.getBounds());
			if (e instanceof MElementWithPorts) {
				MElementWithPorts w = (MElementWithPorts) e;
				sb.append(" in=" + w.getPortNumberString(w.getInputs()) + " out="
						+ w.getPortNumberString(w.getOutputs()) + " keep=" + w.keepResult);
				for (int i = 0; i < w.getNumInputs(); i++) {
					if (w.getSourceBlock(i) != null)
						sb.append(" <-" + w.getSourceBlock(i).getName() + "." + w.getSourceBlockPortNumber(i));
				}
			}
			if (e instanceof MSubsystem)
				sb.append(" [" + describe(((MSubsystem) e).getCanvas()) + "]");
		}
		return sb.toString();
	}

	@Test
	public void saveThenOpenRestoresElementsPipesNotesAndInnerDiagrams() throws Exception {
		Gui.start();
		MainWindow mw = MainWindow.myMainWindow;
		MCanvas c = Gui.newCanvas("saved");
		MBlock a = Gui.block(c, "a", 10, 10);
		MBlock b = Gui.block(c, "b", 250, 60);
		MPipe p = c.connect(a.getOutputs().get(0), b.getInputs().get(0), false);
		p.setColor(Color.blue);
		p.setLineWidth(3);
		b.setKeepResult(false);
		MAnnotation n = new MAnnotation("hello", 40, 300, 120, 70);
		c.addAnnotation(n);
		n.setTextFont(new Font(Font.SERIF, Font.BOLD, 15));
		n.setNotEditingColor(new Color(200, 230, 180));
		n.setTextColor(Color.magenta);
		MBlock x = Gui.block(c, "x", 400, 200);
		MBlock y = Gui.block(c, "y", 550, 200);
		c.connect(x.getOutputs().get(0), y.getInputs().get(0), true);
		c.clearSelection();
		c.addToSelected(x);
		c.addToSelected(y);
		c.createSubsystemEvent();
		MSubsystem ss = c.getSubsystems().get(0);
		MSubsystem nested = Gui.subsystem(ss.getCanvas());
		File f = File.createTempFile("mpipeline", ".xml");
		f.deleteOnExit();
		mw.save(c.getBlockDiagram(), f);
		assertEquals("saved", c.getBlockDiagram().getTitle());

		BlockDiagram d = mw.open(f);
		MCanvas o = d.getCanvas();
		assertEquals("saved", d.getTitle());
		assertTrue(d.isShowing());
		assertEquals(describe(c), describe(o));
		MPipe q = o.getElementByName("a").getOutputs().get(0).getMynode().getPipes(0);
		assertEquals(Color.blue.getRGB(), q.getNotSelectedColor().getRGB());
		assertEquals(3, q.getDefaultLineThickness(), 0);
		assertFalse(q.isDrawBezier());
		assertFalse(((JCheckBoxMenuItem) Gui.item(q.getMyContextMenu(), "Bezier curve")).getState());
		MTextArea t = o.getNotes().get(0).getTxtArea();
		assertEquals("hello", t.getText());
		assertEquals(n.getTxtArea().getFont(), t.getFont());
		assertEquals(Color.magenta, t.getForeground());
		assertEquals(new Color(200, 230, 180), o.getNotes().get(0).getNotEditingColor());
		MSubsystem oss = o.getSubsystems().get(0);
		assertSame(oss.getCanvas().getElementByName("y"), oss.getSourceBlockForOutputPort(0));
		assertSame(oss.getCanvas().getElementByName("in 1"), oss.getInputs().get(0).getMyTerm());
		assertEquals("subsystem", oss.getCanvas().getSubsystems().get(0).getMyDiagram().getTitle());
	}

	@Test
	public void openShowsTheModifierDotAndRefusesAFileThatIsNotADiagram() throws Exception {
		Gui.start();
		MainWindow mw = MainWindow.myMainWindow;
		File f = File.createTempFile("mpipeline", ".xml");
		f.deleteOnExit();
		Files.writeString(f.toPath(), "<mpipeline version=\"1.0\"><document name=\"m\"><block name=\"k\" "
				+ "bounds=\"5 5 100 60\" inputs=\"1\" outputs=\"\" keepresult=\"true\" modifier=\"true\"/>"
				+ "</document></mpipeline>");
		MBlock k = mw.open(f).getCanvas().getBlocklist().get(0);
		assertTrue(k.isModifier());
		assertTrue(k.getOutputs().isEmpty());
		int frames = ((JDesktopPane) mw.getContentPane()).getAllFrames().length;
		for (String bad : new String[] { "just some text", "<other version=\"1.0\"/>" }) {
			Files.writeString(f.toPath(), bad);
			try {
				mw.open(f);
				fail("opened " + bad);
			} catch (Exception expected) {
			}
		}
		assertEquals(frames, ((JDesktopPane) mw.getContentPane()).getAllFrames().length);
	}
}
