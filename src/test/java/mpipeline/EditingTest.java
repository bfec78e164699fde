/*
 * Drives the editor through the same listeners a user would trigger, checking placement,
 * selection, dragging, resizing, note editing, connecting, pipe shapes, block menus, zoom, unsaved
 * marks, name uniqueness and menu contents. Gui.start runs once before all tests, and each test
 * builds its own canvas through Gui.newCanvas so no state carries over between tests. Mouse and
 * key events go straight to components or their listeners, and the effects are read back through
 * getters.
 */
package mpipeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.junit.BeforeClass;
import org.junit.Test;

public class EditingTest {
	private MCanvas c;

	@BeforeClass
	public static void start() throws Exception {
		Gui.start();
	}

	private static ArrayList<String> menuTexts(MElementWithPorts e) {
		ArrayList<String> l = new ArrayList<String>();
		// Only JMenuItem children are collected, so any other components in the core's menu are
		// skipped and the list keeps menu order.
		for (Component m : e.blockCore.getBlockCoreContextMenu().getComponents()) {
			if (m instanceof JMenuItem)
				l.add(((JMenuItem) m).getText());
		}
		return l;
	}

	/** Releases a drag that started on port p at the centre of component to. */
	private void dropPort(MPort p, Component to) {
		// The target's centre is converted into the port's coordinates because the port's release
		// listener converts the event point from the port to the canvas and looks up the component
		// there.
		Point at = javax.swing.SwingUtilities.convertPoint(to, to.getWidth() / 2, to.getHeight() / 2, p);
		Gui.mouse(p, MouseEvent.MOUSE_RELEASED, at.x, at.y, 0, 1, false);
	}

	@Test
	public void canvasMenuAddsNoteAndSubsystemAtTheClickPoint() throws Exception {
		c = Gui.newCanvas("place");
		JPopupMenu m = Gui.popupAt(c, 120, 80);
		Gui.item(m, "Add note").doClick();
		// A note and a subsystem land at the point where the popup was opened, here (120, 80) and
		// (300, 200).
		assertEquals(new Point(120, 80), c.getNotes().get(0).getLocation());
		m = Gui.popupAt(c, 300, 200);
		Gui.item(m, "Add subsystem").doClick();
		MSubsystem s = c.getSubsystems().get(0);
		assertEquals(new Point(300, 200), s.getLocation());
		assertEquals("subsystem", s.getMyDiagram().getTitle());
		assertSame(s, s.getCanvas().getMySubsystemView());
		MBlock b = Gui.block(c, "filter", 10, 10);
		assertEquals(1, b.getInputs().size());
		assertEquals(1, b.getOutputs().size());
	}

	@Test
	public void pressSelectsShiftAddsAndDragMovesTheSelectionWithItsPipes() {
		c = Gui.newCanvas("move");
		MBlock a = Gui.block(c, "a", 10, 10);
		MBlock b = Gui.block(c, "b", 200, 100);
		MPipe p = c.connect(a.getOutputs().get(0), b.getInputs().get(0), true);
		// The second press holds Shift, which adds b to the selection instead of replacing a.
		Gui.mouse(a.blockCore, MouseEvent.MOUSE_PRESSED, 5, 5, 0, 1, false);
		Gui.mouse(b.blockCore, MouseEvent.MOUSE_PRESSED, 5, 5, InputEvent.SHIFT_DOWN_MASK, 1, false);
		assertEquals(2, c.getSelectedElements().size());
		Point dst = new Point(p.getDstNode().getCenter());
		Gui.drag(a.blockCore, 5, 5, 30, 40, 0);
		// Dragging by (30, 40) moves both selected blocks: a goes from (10, 10) to (40, 50) and b
		// from (200, 100) to (230, 140), and the pipe's destination node moves with b.
		assertEquals(new Point(40, 50), a.getLocation());
		assertEquals(new Point(230, 140), b.getLocation());
		assertEquals(new Point(dst.x + 30, dst.y + 40), p.getDstNode().getCenter());
		Gui.mouse(c, MouseEvent.MOUSE_PRESSED, 600, 600, 0, 1, false);
		assertTrue(c.getSelectedElements().isEmpty());
		MNode n = p.getSrcNode();
		// Pressing a pipe's source node selects the element that owns the node's port, here a.
		n.new NodeMouseEvents().mousePressed(new MouseEvent(n, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false));
		assertEquals(1, c.getSelectedElements().size());
		assertTrue(c.getSelectedElements().contains(a));
	}

	@Test
	public void handleResizesDownToTheMinimumAndDefaultSizeRestores() {
		c = Gui.newCanvas("resize");
		MAnnotation n = new MAnnotation();
		c.addAnnotation(n);
		MBlock b = Gui.block(c, "b", 200, 10);
		for (MElementSelectableResizable e : new MElementSelectableResizable[] { n, b }) {
			Gui.mouse(c, MouseEvent.MOUSE_PRESSED, e.getX() + 20, e.getY() + 20, 0, 1, false);
			Component handle = e.getComponent(0);
			assertTrue(handle.isVisible());
			// Dragging each handle far up and left clamps it to the minimum size the assertions
			// expect: 30 by 25 for the block, the minimum set in setupElement, and 60 by 30 for
			// the note; positions stay put.
			Gui.drag(handle, 2, 2, -200, -200, 0);
		}
		assertEquals(new Rectangle(0, 0, 60, 30), n.getBounds());
		assertEquals(new Rectangle(200, 10, 30, 25), b.getBounds());
		Gui.click(b, "Default Size");
		// Default Size restores the 100 by 60 the block was created with and keeps its location.
		assertEquals(new Rectangle(200, 10, 100, 60), b.getBounds());
	}

	@Test
	public void noteEditsOnDoubleClickAndItsMenuChangesTextSizeAndShadow() {
		c = Gui.newCanvas("notes");
		MAnnotation n = new MAnnotation();
		c.addAnnotation(n);
		MTextArea t = n.getTxtArea();
		Gui.mouse(t, MouseEvent.MOUSE_CLICKED, 5, 5, 0, 2, false);
		assertTrue(t.isEditable());
		// A press on an empty point of the canvas ends editing, and the text area is read-only
		// again.
		Gui.mouse(c, MouseEvent.MOUSE_PRESSED, 600, 600, 0, 1, false);
		assertFalse(t.isEditable());
		int size = t.getFont().getSize();
		Gui.item(n.getMyContextMenu(), "Bigger text").doClick();
		assertEquals(size + 1, t.getFont().getSize());
		Gui.item(n.getMyContextMenu(), "Smaller text").doClick();
		assertEquals(size, t.getFont().getSize());
		Gui.item(n.getMyContextMenu(), "Toggle Shadow").doClick();
		assertSame(n.getShadowBorder(), n.getBorder());
		Gui.item(n.getMyContextMenu(), "Toggle Shadow").doClick();
		assertNull(n.getBorder());
	}

	@Test
	public void dragFromOutputConnectsToAPortOrTheFirstFreeInputAndRefusesASecondPipe() {
		c = Gui.newCanvas("connect");
		MBlock a = Gui.block(c, "a", 10, 10);
		MBlock b = Gui.block(c, "b", 200, 10);
		MBlock d = Gui.block(c, "d", 10, 200);
		b.addInput();
		// b now has inputs numbered 1 and 2; the drop on the port at list position 1 connects
		// there, and the next drop on b's core picks the first free input, position 0.
		dropPort(a.getOutputs().get(0), b.getInputs().get(1));
		assertSame(a, b.getSourceBlock(1));
		dropPort(d.getOutputs().get(0), b.blockCore);
		assertSame(d, b.getSourceBlock(0));
		assertEquals(1, b.getSourceBlockPortNumber(0));
		// Both drops hit an occupied input: directly on the port, and on the core, where
		// getNextFreeInput returns -1 and the listener gives up. connect itself returns null for
		// the occupied input, so d stays the source and a keeps one pipe.
		dropPort(a.getOutputs().get(0), b.getInputs().get(0));
		dropPort(a.getOutputs().get(0), b.blockCore);
		assertNull(c.connect(a.getOutputs().get(0), b.getInputs().get(0), true));
		assertSame(d, b.getSourceBlock(0));
		assertEquals(1, a.getOutputs().get(0).getMynode().getPipes().size());
	}

	@Test
	public void pipeCurveTypeAndMiddleSectionFollowTheMenuAndKeys() {
		c = Gui.newCanvas("pipes");
		MPipe p = c.connect(Gui.block(c, "a", 10, 10).getOutputs().get(0), Gui.block(c, "b", 300, 100).getInputs().get(0), true);
		// b lies right of a, so the pipe takes the four-point forward path.
		assertEquals(4, p.getCtrlPoints().size());
		JMenuItem bezier = Gui.item(p.getMyContextMenu(), "Bezier curve");
		assertTrue(((JCheckBoxMenuItem) bezier).getState());
		bezier.doClick();
		assertFalse(p.isDrawBezier());
		int x = p.getCtrlPoints().get(1).x;
		for (KeyListener k : p.getKeyListeners())
			k.keyPressed(new KeyEvent(p, KeyEvent.KEY_PRESSED, 0, InputEvent.SHIFT_DOWN_MASK, KeyEvent.VK_RIGHT, ' '));
		// Shift+Right moves the middle column 5 pixels and Shift+Left moves it back; point 1 is
		// the first point on that column.
		assertEquals(x + 5, p.getCtrlPoints().get(1).x);
		for (KeyListener k : p.getKeyListeners())
			k.keyPressed(new KeyEvent(p, KeyEvent.KEY_PRESSED, 0, InputEvent.SHIFT_DOWN_MASK, KeyEvent.VK_LEFT, ' '));
		assertEquals(x, p.getCtrlPoints().get(1).x);
		MPipe straight = c.connect(Gui.block(c, "c", 10, 200).getOutputs().get(0),
				Gui.block(c, "d", 300, 300).getInputs().get(0), false);
		// Passing false to connect creates a pipe whose Bezier item starts unchecked.
		assertFalse(((JCheckBoxMenuItem) Gui.item(straight.getMyContextMenu(), "Bezier curve")).getState());
	}

	@Test
	public void blockMenuItemsDoWhatTheySay() throws Exception {
		c = Gui.newCanvas("blockmenu");
		MBlock a = Gui.block(c, "a", 10, 10);
		MBlock b = Gui.block(c, "b", 200, 10);
		c.connect(a.getOutputs().get(0), b.getInputs().get(0), true);
		a.blockCore.setupBlockContextMenu();
		Gui.click(a, "Add input");
		Gui.click(a, "Add output");
		// Each add takes the first free number, 2, after the existing port 1.
		assertEquals("1 2", a.getPortNumberString(a.getInputs()));
		assertEquals("1 2", a.getPortNumberString(a.getOutputs()));
		Gui.click(a, "Toggle keep result");
		assertFalse(a.keepResult);
		int z = c.getComponentZOrder(b);
		Gui.click(b, "Send backward");
		// Send backward raises b's z-order index by one, and Bring forward lowers it again.
		assertEquals(z + 1, c.getComponentZOrder(b));
		Gui.click(b, "Bring forward");
		assertEquals(z, c.getComponentZOrder(b));
		Gui.click(a, "Copy");
		assertEquals(1, c.getSelectedElements().size());
		c.pasteFromClipBoard();
		// Pasting the copy of a makes its name unique by appending a number, giving a1.
		assertNotNull(c.getElementByName("a1"));
		Gui.click(a, "Delete my pipes");
		assertNull(b.getSourceBlock(0));
		c.connect(a.getOutputs().get(0), b.getInputs().get(0), true);
		Gui.click(a, "Delete me");
		assertNull(c.getElementByName("a"));
		// Deleting a block removes its pipe and both nodes, so b's input loses its node and no
		// MPipe or MNode remains on the canvas.
		assertNull(b.getInputs().get(0).getMynode());
		for (Component e : c.getComponents())
			assertFalse(e instanceof MPipe || e instanceof MNode);
	}

	@Test
	public void zoomScalesElementsPortsNoteFontsAndPipesAndBack() {
		c = Gui.newCanvas("zoom");
		MBlock a = Gui.block(c, "a", 100, 100);
		MPipe p = c.connect(a.getOutputs().get(0), Gui.block(c, "b", 300, 100).getInputs().get(0), true);
		MAnnotation n = new MAnnotation();
		c.addAnnotation(n);
		int font = n.getTxtArea().getFont().getSize();
		c.zoomIn();
		// Zooming in scales by 1.2: (100, 100, 100, 60) becomes (120, 120, 120, 72), and ports
		// grow from 8 to round(9.6) = 10.
		assertEquals(new Rectangle(120, 120, 120, 72), a.getBounds());
		assertEquals(10, a.getInputs().get(0).getWidth());
		assertEquals(Math.round(font * 1.2f), n.getTxtArea().getFont().getSize());
		assertEquals(4, p.getSrcNode().getRadius());
		// The output port sits at width - 10 and its node is centred on it, 5 pixels in from the
		// right edge.
		assertEquals(a.getX() + a.getWidth() - 5, p.getSrcNode().getCenter().x);
		c.zoomOut();
		assertEquals(new Rectangle(100, 100, 100, 60), a.getBounds());
		assertEquals(8, a.getInputs().get(0).getWidth());
		assertEquals(font, n.getTxtArea().getFont().getSize());
		assertEquals(3, p.getSrcNode().getRadius());
		for (int i = 0; i < 3; i++)
			p.getSrcNode().zoomOut(1.2f);
		p.getSrcNode().zoomIn(1.2f);
		// Three zoom-outs followed by one zoom-in leave radius 2, not the 3 it started at, so
		// repeated scaling does not return the radius to its starting value.
		assertEquals(2, p.getSrcNode().getRadius());
	}

	@Test
	public void changesMarkTheTopDiagramUnsaved() {
		c = Gui.newCanvas("marks");
		BlockDiagram d = c.getBlockDiagram();
		d.setTitle("marks");
		MSubsystem s = Gui.subsystem(c);
		// The title is set again after adding the subsystem, so the check below starts from an
		// unmarked title.
		d.setTitle("marks");
		s.getCanvas().setNotSaved("inner change");
		assertEquals("marks *", d.getTitle());
		assertEquals("subsystem", s.getMyDiagram().getTitle());
		c.setNotSaved("second change");
		// A second change leaves a single mark.
		assertEquals("marks *", d.getTitle());
	}

	@Test
	public void namesAreMadeUniqueAmongBlocksSubsystemsAndTerminals() {
		c = Gui.newCanvas("names");
		Gui.block(c, "b", 10, 10);
		c.addAnnotation(new MAnnotation());
		assertEquals("b1", c.checkBlockName("b"));
		assertEquals("note", c.checkBlockName("note"));
		// Note names are made unique only through checkElementName on the note list;
		// checkBlockName does not look at notes.
		assertEquals("note1", c.checkElementName(c.getNotes(), "note"));
		Gui.block(c, "b1", 10, 100);
		c.addMSubsystem(new MSubsystem("b2"));
		c.addTerminal(new MTerminal(0));
		assertEquals("b3", c.checkBlockName("b"));
		// With b, b1 and b2 taken by blocks and a subsystem, the next free name is b3. The
		// terminal takes "in 1", and the number is appended directly, giving "in 11".
		assertEquals("in 11", c.checkBlockName("in 1"));
		assertEquals("x", c.checkBlockName("x"));
	}

	@Test
	public void controlPointsRunForwardInFourPointsAndBackInSix() {
		MNode src = new MNode(100, 100);
		MNode dst = new MNode(300, 160);
		ArrayList<Point> fwd = Utils.getControlPointsFromNodes(src, dst, 5, 50);
		// Bounds: the smaller corner (100, 100) minus 50 gives (50, 50), and the size is (200 +
		// 100, 60 + 100) = (300, 160).
		assertEquals(new Rectangle(50, 50, 300, 160), Utils.getBoundsFromNodes(src, dst, 50));
		// Relative to (50, 50), src is (50, 50) and dst (250, 110); the middle column is (50 +
		// 250) / 2 + 5 = 155.
		assertEquals("[(50,50), (155,50), (155,110), (250,110)]", points(fwd));
		ArrayList<Point> back = Utils.getControlPointsFromNodes(dst, src, 5, 50);
		// Reversed, dst lies left of src: the path leaves (250, 110) 50 to the right at x = 300,
		// runs along y = (110 + 50) / 2 + 5 = 85, and enters (50, 50) from x = 0.
		assertEquals("[(250,110), (300,110), (300,85), (0,85), (0,50), (50,50)]", points(back));
		new MNode(src).translate(10, 10);
		// Translating a copied node leaves the original node's centre unchanged.
		assertEquals(new Point(100, 100), src.getCenter());
	}

	private static String points(ArrayList<Point> l) {
		ArrayList<String> s = new ArrayList<String>();
		for (Point p : l)
			s.add("(" + p.x + "," + p.y + ")");
		return s.toString();
	}

	@Test
	public void coreMenusShowTheItemsOfTheElementType() {
		c = Gui.newCanvas("menus");
		ArrayList<String> block = menuTexts(Gui.block(c, "b", 10, 10));
		assertEquals("[Add input, Add output, Copy, Help, Delete me, Delete my pipes, Set name, "
				+ "Set output pipe color, Default Size, Toggle keep result, Bring forward, Send backward, "
				+ "Create subsystem]", block.toString());
		ArrayList<String> ss = new ArrayList<String>(block);
		ss.remove("Help");
		// Subsystems lack Help, MATBlock lacks Add input, and MConstant also lacks Add output and
		// Set output pipe color; every other item matches the block menu in the same order.
		assertEquals(ss, menuTexts(new MSubsystem("s")));
		ArrayList<String> at = new ArrayList<String>(block);
		at.remove("Add input");
		assertEquals(at, menuTexts(new MATBlock("t")));
		at.remove("Add output");
		at.remove("Set output pipe color");
		assertEquals(at, menuTexts(new MConstant("k")));
	}
}
