package mpipeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;

public class SubsystemTest {
	private MCanvas c;

	@BeforeClass
	public static void start() throws Exception {
		Gui.start();
	}

	/** Blocks x and y joined, and a note, made into a subsystem from x's menu. */
	private MSubsystem createSubsystem() {
		MBlock x = Gui.block(c, "x", 100, 100);
		MBlock y = Gui.block(c, "y", 300, 100);
		c.connect(x.getOutputs().get(0), y.getInputs().get(0), true);
		MAnnotation n = new MAnnotation();
		c.addAnnotation(n);
		n.moveTo(150, 250);
		n.setTextFont(new Font(Font.SERIF, Font.BOLD, 14));
		n.setTextColor(Color.blue);
		n.getBiggerTextMenuItem().doClick();
		n.getToggleShadowMenuItem().doClick();
		c.addToSelected(x);
		c.addToSelected(y);
		c.addToSelected(n);
		Gui.click(x, "Create subsystem");
		return c.getSubsystems().get(0);
	}

	@Test
	public void pasteGivesACopyUniqueNamedSelectedAndMovedAndPastesAgain() {
		c = Gui.newCanvas("paste");
		Gui.block(c, "a", 40, 60);
		Gui.click((MBlock) c.getElementByName("a"), "Copy");
		c.pasteFromClipBoard();
		MElementWithPorts a1 = c.getElementByName("a1");
		assertEquals(new Point(60, 80), a1.getLocation());
		assertEquals(1, c.getSelectedElements().size());
		assertSame(a1, c.getSelectedElements().get(0));
		c.pasteFromClipBoard();
		assertEquals(new Point(60, 80), c.getElementByName("a2").getLocation());
	}

	@Test
	public void createSubsystemMovesTheSelectionInsideWithTerminalsForFreePorts() {
		c = Gui.newCanvas("create");
		MSubsystem ss = createSubsystem();
		assertEquals(1, c.getElements().size());
		assertEquals(new Point(100, 100), ss.getLocation());
		MCanvas in = ss.getCanvas();
		assertEquals("subsystem", ss.getMyDiagram().getTitle());
		MElementWithPorts y = in.getElementByName("y");
		assertSame(in.getElementByName("x"), y.getSourceBlock(0));
		assertEquals(1, in.getNotes().size());
		assertSame(in.getElementByName("in 1"), in.getElementByName("x").getSourceBlock(0));
		assertSame(y, in.getElementByName("out 1").getSourceBlock(0));
		assertEquals("1", ss.getPortNumberString(ss.getInputs()));
		assertEquals("1", ss.getPortNumberString(ss.getOutputs()));
		assertSame(y, ss.getSourceBlockForOutputPort(0));
		assertEquals(1, ss.getSourceBlockPortForOutputPort(0));

		Gui.click(ss, "Add input");
		assertEquals("in 2", in.getElementByName("in 2").getName());
		assertEquals("1 2", ss.getPortNumberString(ss.getInputs()));
		MBlock outside = Gui.block(c, "o", 400, 300);
		assertTrue(c.connect(outside.getOutputs().get(0), ss.getInputs().get(1), true) != null);

		Gui.click(ss, "Toggle keep result");
		assertFalse(((MBlock) y).keepResult);
		assertFalse(((MBlock) in.getElementByName("x")).keepResult);
	}

	@Test
	public void copiedSubsystemBringsItsOwnInnerDiagram() {
		c = Gui.newCanvas("copyss");
		MSubsystem ss = createSubsystem();
		Gui.click(ss, "Copy");
		c.pasteFromClipBoard();
		MSubsystem copy = (MSubsystem) c.getElementByName("subsystem1");
		MCanvas in = copy.getCanvas();
		assertNotSame(ss.getCanvas(), in);
		assertEquals("subsystem1", copy.getMyDiagram().getTitle());
		assertSame(in.getElementByName("x"), in.getElementByName("y").getSourceBlock(0));
		assertSame(in.getElementByName("in 1"), in.getElementByName("x").getSourceBlock(0));
		assertSame(in.getElementByName("y"), in.getElementByName("out 1").getSourceBlock(0));
		MAnnotation note = in.getNotes().get(0);
		assertEquals(new Point(160, 260), note.getLocation());
		assertEquals(new Font(Font.SERIF, Font.BOLD, 15), note.getTxtArea().getFont());
		assertEquals(Color.blue, note.getTxtArea().getForeground());
		assertSame(note.getShadowBorder(), note.getBorder());
		assertEquals("1", copy.getPortNumberString(copy.getInputs()));
		assertEquals("1", copy.getPortNumberString(copy.getOutputs()));
		assertSame(in.getElementByName("y"), copy.getSourceBlockForOutputPort(0));
		in.removeElement(in.getElementByName("y"));
		assertEquals(1, in.getBlocklist().size());
		assertEquals(2, ss.getCanvas().getBlocklist().size());
	}

	@Test
	public void progressIsTheFractionOfExecutedBlocksInsideNestedToo() {
		c = Gui.newCanvas("progress");
		MSubsystem outer = Gui.subsystem(c);
		MSubsystem inner = Gui.subsystem(outer.getCanvas());
		MBlock[] bs = { Gui.block(outer.getCanvas(), "p", 0, 0), Gui.block(outer.getCanvas(), "q", 0, 100),
				Gui.block(outer.getCanvas(), "r", 0, 200), Gui.block(inner.getCanvas(), "s", 0, 0) };
		bs[0].setExecuted(true);
		bs[1].setExecuted(true);
		bs[3].setExecuted(true);
		outer.updateProgress();
		assertEquals(0.75f, outer.blockCore.getProgress(), 0);
		MSubsystem empty = Gui.subsystem(c);
		empty.blockCore.setProgress(0.5f);
		empty.updateProgress();
		assertEquals(0.5f, empty.blockCore.getProgress(), 0);
	}

	@Test
	public void pastedElementsAreRenamedAndTheirConnectionsJoinTheRenamedOnes() throws Exception {
		c = Gui.newCanvas("rename");
		MBlock a = Gui.block(c, "a", 0, 0);
		MBlock b = Gui.block(c, "b", 200, 0);
		c.connect(a.getOutputs().get(0), b.getInputs().get(0), true);
		ArrayList<MElementSelectable> els = new ArrayList<MElementSelectable>();
		els.add(a);
		els.add(b);
		MCanvasTransferable t = new MCanvasTransferable(els, c);
		c.pasteElements(t.getElements(), t.getConnections(), true);
		assertSame(c.getElementByName("a1"), c.getElementByName("b1").getSourceBlock(0));
		assertSame(a, b.getSourceBlock(0));
		assertEquals(1, a.getOutputs().get(0).getMynode().getPipes().size());
	}

	@Test
	public void transferableCopiesCarryNoNodeOrPipe() {
		c = Gui.newCanvas("transfer");
		MBlock a = Gui.block(c, "a", 0, 0);
		c.connect(a.getOutputs().get(0), Gui.block(c, "b", 200, 0).getInputs().get(0), true);
		MCanvasTransferable t = new MCanvasTransferable(c);
		assertEquals(1, t.getConnections().size());
		for (MElementSelectable e : t.getElements()) {
			MElementWithPorts w = (MElementWithPorts) e;
			assertNull(w.getOutputs().get(0).getMynode());
			assertNull(w.getInputs().get(0).getMynode());
			assertNull(e.getParent());
		}
	}

	@Test
	public void terminalsTakeTheFirstFreePortNumber() {
		c = Gui.newCanvas("numbers");
		MSubsystem ss = Gui.subsystem(c);
		MCanvas in = ss.getCanvas();
		for (int n : new int[] { 1, 3 }) {
			MTerminal t = new MTerminal(0);
			in.addTerminal(t);
			ss.addInput(t, n);
		}
		MTerminal t = in.createTerminal(0);
		assertEquals("in 2", t.getName());
		assertEquals("1 3 2", ss.getPortNumberString(ss.getInputs()));
	}
}
