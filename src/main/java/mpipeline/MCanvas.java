package mpipeline;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.datatransfer.Clipboard;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * The drawing surface of a diagram: it holds the blocks, subsystems, notes, terminals and
 * pipes, the selection, and the canvas context menu.
 */
public class MCanvas extends JPanel {
	/** One clipboard shared by all canvases. */
	private static Clipboard clipboard = new Clipboard("mpipeline");
	private ArrayList<MBlock> blocklist = new ArrayList<MBlock>();
	private ArrayList<MSubsystem> subsystems = new ArrayList<MSubsystem>();
	private ArrayList<MAnnotation> notes = new ArrayList<MAnnotation>();
	private ArrayList<MTerminal> terminals = new ArrayList<MTerminal>();
	private ArrayList<MPipe> pipes = new ArrayList<MPipe>();
	private ArrayList<MElementSelectable> selected = new ArrayList<MElementSelectable>();
	private MPipe selectedPipe = null;
	private BlockDiagram blockDiagram = null;
	private MSubsystem mySubsystemView = null;
	private float zoomFactor = 1;
	private Point dragStart = null;
	private Point popupPoint = new Point();
	private JPopupMenu canvasContextMenu = new JPopupMenu();

	public MCanvas() {
		setupCanvas();
	}

	/**
	 * The inner canvas of a pasted subsystem: the subsystem's own copies of its elements and
	 * connections; its terminals give s its ports back.
	 */
	public MCanvas(MSubsystem s) {
		setupCanvas();
		setName(s.getName());
		// This is set before pasting, so each paste's setNotSaved is passed to the parent canvas
		// instead of retitling a frame.
		setMySubsystemView(s);
		try {
			// copy is false: the subsystem's own element objects move onto this canvas. On an
			// exception the canvas keeps whatever was pasted before it.
			pasteElements(s.getCanvasT().getElements(), s.getCanvasT().getConnections(), false);
		} catch (IOException ex) {
			Logger.getLogger(MCanvas.class.getName()).log(Level.SEVERE, null, ex);
		} catch (ClassNotFoundException ex) {
			Logger.getLogger(MCanvas.class.getName()).log(Level.SEVERE, null, ex);
		}
		// Each paste selects its element, so the selection is cleared afterwards.
		clearSelection();
	}

	private void setupCanvas() {
		// With no layout manager, each child's bounds come only from its own setBounds calls.
		setLayout(null);
		setBackground(Color.white);
		// A fixed preferred size gives the scroll pane a 2000x2000 area to scroll.
		setPreferredSize(new Dimension(2000, 2000));
		CanvasMouseEvents me = new CanvasMouseEvents();
		addMouseListener(me);
		addMouseMotionListener(me);
		addMenuItem("Add block...", new AddBlockActionListener());
		addMenuItem("Add note", new AddNoteActionListener());
		addMenuItem("Add subsystem", new AddSubsystemActionListener());
		addMenuItem("Paste", new PasteActionListener());
	}

	private void addMenuItem(String text, ActionListener l) {
		JMenuItem item = new JMenuItem(text);
		item.addActionListener(l);
		canvasContextMenu.add(item);
	}

	public ArrayList<MAnnotation> getNotes() {
		return notes;
	}

	public ArrayList<MSubsystem> getSubsystems() {
		return subsystems;
	}

	public ArrayList<MBlock> getBlocklist() {
		return blocklist;
	}

	public ArrayList<MElementSelectable> getSelectedElements() {
		return selected;
	}

	public BlockDiagram getBlockDiagram() {
		return blockDiagram;
	}

	public void setBlockDiagram(BlockDiagram d) {
		blockDiagram = d;
	}

	public MSubsystem getMySubsystemView() {
		return mySubsystemView;
	}

	/** The program's main window. */
	public MainWindow getMainWindow() {
		return MainWindow.myMainWindow;
	}

	/** Also retitles the diagram frame. */
	@Override
	public void setName(String name) {
		super.setName(name);
		if (blockDiagram != null)
			blockDiagram.setTitle(name);
	}

	/** The names from the top diagram down, joined by "/". */
	public String getCanvasTreeName() {
		// The call recurses up through the parent canvases, e.g. "main/filter/inner".
		if (mySubsystemView != null && mySubsystemView.getParentCanvas() != null)
			return mySubsystemView.getParentCanvas().getCanvasTreeName() + "/" + getName();
		return getName();
	}

	/** All blocks, subsystems, notes and terminals. */
	public ArrayList<MElementSelectable> getElements() {
		// This is a new list, so callers may change it without touching the canvas lists.
		// attachToDom writes in this order.
		ArrayList<MElementSelectable> els = new ArrayList<MElementSelectable>(blocklist);
		els.addAll(subsystems);
		els.addAll(notes);
		els.addAll(terminals);
		return els;
	}

	/** All blocks, subsystems and terminals. */
	private ArrayList<MElementWithPorts> getElementsWithPorts() {
		ArrayList<MElementWithPorts> els = new ArrayList<MElementWithPorts>(blocklist);
		els.addAll(subsystems);
		els.addAll(terminals);
		return els;
	}

	/** The block, subsystem or terminal of that name, or null. */
	public MElementWithPorts getElementByName(String name) {
		for (MElementWithPorts e : getElementsWithPorts()) {
			// Notes are not searched, so a note may share a block's name.
			if (e.getName().equals(name))
				return e;
		}
		return null;
	}

	/**
	 * name, or name followed by the smallest number from 1 up that no element of list has.
	 */
	public String checkElementName(ArrayList<? extends MElement> list, String name) {
		String n = name;
		// The number is appended to the original name and never accumulates: with "gain" and
		// "gain1" taken, the result is "gain2".
		for (int i = 1; hasName(list, n); i++)
			n = name + i;
		return n;
	}

	private static boolean hasName(ArrayList<? extends MElement> list, String name) {
		for (MElement e : list) {
			// name must not be null. An element with a null name never matches.
			if (name.equals(e.getName()))
				return true;
		}
		return false;
	}

	/** A name unique among blocks, subsystems and terminals. */
	public String checkBlockName(String name) {
		return checkElementName(getElementsWithPorts(), name);
	}

	public void addBlock(MBlock b) {
		blocklist.add(b);
		addElement(b);
	}

	public void addAnnotation(MAnnotation a) {
		notes.add(a);
		addElement(a);
	}

	public void addTerminal(MTerminal t) {
		terminals.add(t);
		addElement(t);
	}

	/**
	 * Adds s under a unique name, which its inner canvas takes too.
	 *
	 * @return the name
	 */
	public String addMSubsystem(MSubsystem s) {
		// The inner canvas takes the same name, so its frame title and tree name agree.
		String name = checkBlockName(s.getName());
		s.setName(name);
		if (s.getCanvas() != null)
			s.getCanvas().setName(name);
		subsystems.add(s);
		addElement(s);
		return name;
	}

	/** Elements go on top, at this canvas's zoom. */
	private void addElement(MElement e) {
		// Index 0 is the front of the z-order. The element is painted over the pipes and is found
		// first by getComponentAtPoint.
		add(e, 0);
		e.setScaleFactor(zoomFactor);
		repaint();
		// Every add marks the diagram unsaved, including adds made while loading.
		setNotSaved("Added " + e.getName());
	}

	public void addToSelected(MElementSelectable e) {
		if (!selected.contains(e))
			selected.add(e);
		e.setSelected(true);
	}

	/** Deselects all elements and the selected pipe, and ends note editing. */
	public void clearSelection() {
		for (MElementSelectable e : selected)
			e.setSelected(false);
		selected.clear();
		if (selectedPipe != null)
			selectedPipe.setSelected(false);
		selectedPipe = null;
		// Editing stops on every note, selected or not.
		for (MAnnotation a : notes)
			a.stopEditing();
	}

	public void selectAll() {
		for (MElementSelectable e : getElements())
			addToSelected(e);
	}

	/** Moves each element by dx,dy screen pixels; their pipes follow. */
	public void moveGroup(ArrayList<MElementSelectable> els, int dx, int dy) {
		for (MElementSelectable e : els)
			e.translate(dx, dy);
		setNotSaved("Moved elements");
	}

	/**
	 * Joins output port out to input port in with a new pipe.
	 *
	 * @return the pipe, or null when the input already has a pipe
	 */
	public MPipe connect(MPort out, MPort in, boolean bezier) {
		// An input takes at most one pipe. An output's node is reused, so one output can feed many
		// inputs.
		if (in.getMynode() != null)
			return null;
		MPipe p = new MPipe(getNode(out), getNode(in), bezier);
		pipes.add(p);
		// Pipes are always appended, so they stay the last pipes.size() components, behind nodes
		// and elements.
		add(p);
		p.setScaleFactor(zoomFactor);
		repaint();
		setNotSaved("Connected " + out.getParent().getName() + " to " + in.getParent().getName());
		return p;
	}

	/** Joins the ports a connection names. */
	MPipe connect(MConnection con, boolean bezier) {
		// Both names must be on this canvas. An unknown name makes getElementByName return null,
		// and the next line throws NullPointerException.
		MElementWithPorts src = getElementByName(con.getSrcName());
		MElementWithPorts dst = getElementByName(con.getDstName());
		return connect(MElementWithPorts.getPort(src.getOutputs(), con.getSrcPort()),
				MElementWithPorts.getPort(dst.getInputs(), con.getDstPort()), bezier);
	}

	/** The port's node, made and put above the pipes when it has none. */
	private MNode getNode(MPort port) {
		if (port.getMynode() == null) {
			MNode n = new MNode(port);
			// The node goes just in front of the pipes. With 5 elements, 2 nodes and 3 pipes the
			// count is 10, so the index is 7. This new pipe is not yet in pipes or among the
			// components.
			add(n, getComponentCount() - pipes.size());
			port.setMynode(n);
		}
		return port.getMynode();
	}

	/**
	 * Takes the pipe off the canvas and out of its nodes; a node left with no pipe leaves the
	 * canvas and its port.
	 */
	public void deletePipe(MPipe p) {
		pipes.remove(p);
		remove(p);
		if (p == selectedPipe)
			selectedPipe = null;
		// The port's node is cleared, so the next connect on that port makes a fresh node.
		for (MNode n : new MNode[] { p.getSrcNode(), p.getDstNode() }) {
			n.getPipes().remove(p);
			if (n.getPipes().isEmpty()) {
				remove(n);
				n.getPort().setMynode(null);
				n.clearPort();
			}
		}
		repaint();
		setNotSaved("Deleted pipe");
	}

	public void deletePipes(ArrayList<MPipe> ps) {
		// The list is copied first because ps may be a node's pipe list, which deletePipe edits.
		for (MPipe p : new ArrayList<MPipe>(ps))
			deletePipe(p);
	}

	/**
	 * Deletes the element's pipes and takes it off the canvas; a subsystem's inner diagram is
	 * disposed.
	 */
	public void removeElement(MElementWithPorts e) {
		ArrayList<MPort> ports = new ArrayList<MPort>(e.getInputs());
		ports.addAll(e.getOutputs());
		for (MPort p : ports) {
			if (p.getMynode() != null)
				p.getMynode().delete();
		}
		// e is removed from all three lists. Removing from a list that does not hold it does
		// nothing.
		blocklist.remove(e);
		subsystems.remove(e);
		terminals.remove(e);
		selected.remove(e);
		remove(e);
		if (e instanceof MSubsystem)
			((MSubsystem) e).getMyDiagram().dispose();
		repaint();
		setNotSaved("Removed " + e.getName());
	}

	/**
	 * Marks the top diagram unsaved: a subsystem's canvas hands it on to its parent canvas.
	 */
	public void setNotSaved(String reason) {
		Utils.dmsg(reason);
		// A subsystem canvas never titles its own frame. Until the subsystem is on a parent
		// canvas, the mark is dropped.
		if (mySubsystemView != null) {
			if (mySubsystemView.getParentCanvas() != null)
				mySubsystemView.getParentCanvas().setNotSaved(reason);
		} else if (blockDiagram != null && !blockDiagram.getTitle().endsWith(" *")) {
			blockDiagram.setTitle(blockDiagram.getTitle() + " *");
		}
	}

	public void copyElementsToClipBoard() {
		// The clipboard holds copies made now, so later edits to the selection do not change what
		// is pasted.
		clipboard.setContents(new MCanvasTransferable(selected, this), null);
	}

	/** Pastes the clipboard's elements, selected and moved 20,20 from the originals. */
	public void pasteFromClipBoard() {
		try {
			// Any failure, including an empty clipboard or one holding another type, is reported.
			// A failure partway through leaves the elements pasted so far.
			MCanvasTransferable t = (MCanvasTransferable) clipboard.getData(MCanvasTransferable.FLAVOR);
			clearSelection();
			pasteElements(t.getElements(), t.getConnections(), true);
			// Only the new elements are selected, so only they move. The offset is 20,20 screen
			// pixels.
			moveGroup(selected, 20, 20);
		} catch (Exception ex) {
			Utils.msg("Nothing to paste: " + ex);
		}
	}

	/**
	 * Pastes each element (a deep copy of it when copy is true) under a unique name, then
	 * joins the connections between the renamed elements.
	 */
	public void pasteElements(ArrayList<MElementSelectable> els, ArrayList<MConnection> cons, boolean copy)
			throws IOException, ClassNotFoundException {
		HashMap<String, String> names = new HashMap<String, String>();
		for (MElementSelectable e : els) {
			// The clipboard hands back the same objects every time, so each paste needs its own
			// deep copy.
			MElementSelectable pe = copy ? (MElementSelectable) MElement.copy(e) : e;
			String oldName = e.getName();
			// The names map takes each old name to its pasted name, so connections join the
			// renamed copies.
			names.put(oldName, pe.paste(this));
		}
		for (MConnection con : cons) {
			connect(new MConnection(names.get(con.getSrcName()), con.getSrcPort(),
					names.get(con.getDstName()), con.getDstPort()), true);
		}
	}

	/** The connections of the pipes whose both ends are in els. */
	public ArrayList<MConnection> getConnections(ArrayList<MElementSelectable> els) {
		ArrayList<MConnection> cons = new ArrayList<MConnection>();
		for (MPipe p : pipes) {
			MPort src = p.getSrcNode().getPort();
			MPort dst = p.getDstNode().getPort();
			// A pipe with only one end in els is left out.
			if (els.contains(src.getParent()) && els.contains(dst.getParent()))
				cons.add(new MConnection(src.getParent().getName(), src.getNumber(),
						dst.getParent().getName(), dst.getNumber()));
		}
		return cons;
	}

	/**
	 * Puts copies of the selection in a new subsystem at the selection's top-left, with
	 * terminals for their free ports, and removes the originals.
	 */
	public void createSubsystemEvent() {
		if (selected.isEmpty())
			return;
		// Copies and connections are taken before removeElement deletes the originals' pipes.
		MCanvasTransferable t = new MCanvasTransferable(selected, this);
		MSubsystem ss = new MSubsystem(t.getElements(), t.getConnections());
		// This is the top-left over the selection: elements at 40,100 and 200,30 give 40,30.
		Point p = new Point(Integer.MAX_VALUE, Integer.MAX_VALUE);
		for (MElementSelectable e : selected) {
			p.x = Math.min(p.x, e.position.x);
			p.y = Math.min(p.y, e.position.y);
		}
		ss.setPosition(p);
		for (MElementSelectable e : new ArrayList<MElementSelectable>(selected)) {
			// Notes have no ports, so they are taken off by hand.
			if (e instanceof MElementWithPorts) {
				removeElement((MElementWithPorts) e);
			} else {
				notes.remove(e);
				remove(e);
			}
		}
		clearSelection();
		ss.restore(this);
	}

	/**
	 * Makes this the inner canvas of s, and links each terminal on it to s's port of its type
	 * and number.
	 */
	public void setMySubsystemView(MSubsystem s) {
		mySubsystemView = s;
		for (MTerminal t : terminals) {
			// Type 0 terminals map to the subsystem's inputs and all other types to its outputs. A
			// terminal with no matching port stays unlinked.
			MPort p = MElementWithPorts.getPort(t.type == 0 ? s.getInputs() : s.getOutputs(), t.number);
			if (p != null) {
				p.setMyTerm(t);
				t.setRefPort(p);
			}
		}
	}

	/** A new terminal; the subsystem view gets its port. */
	public MTerminal createTerminal(int type) {
		MTerminal t = new MTerminal(type);
		addTerminal(t);
		if (mySubsystemView != null) {
			if (type == 0)
				mySubsystemView.addInput(t);
			else
				mySubsystemView.addOutput(t);
		}
		return t;
	}

	/**
	 * Places input terminals down the left margin and output terminals right of all other
	 * elements, each below the last of its kind.
	 */
	public void autoPlace(MElement e) {
		// e must be an MTerminal, or a ClassCastException is thrown. Input terminals keep x at the
		// margin. Output terminals go 20 right of every element that is not an output terminal.
		// Two input terminals at y 20 with height 30 put the next at y 70.
		int type = ((MTerminal) e).type;
		int margin = 20;
		Point p = new Point(margin, margin);
		for (MElementSelectable o : getElements()) {
			if (o == e)
				continue;
			if (o instanceof MTerminal && ((MTerminal) o).type == type)
				p.y = Math.max(p.y, o.position.y + o.mySize.height + margin);
			else if (type == 1)
				p.x = Math.max(p.x, o.position.x + o.mySize.width + margin);
		}
		e.setPosition(p);
	}

	/**
	 * An input terminal joined to each free input of the blocks and subsystems, an output
	 * terminal to each free output.
	 */
	public void addTerminalsForPorts() {
		// Terminals are left out, so terminals never get terminals of their own.
		ArrayList<MElementWithPorts> els = new ArrayList<MElementWithPorts>(blocklist);
		els.addAll(subsystems);
		for (MElementWithPorts e : els) {
			for (MPort p : e.getInputs()) {
				if (p.getMynode() == null) {
					MTerminal t = createTerminal(0);
					autoPlace(t);
					// The new input terminal feeds the free input from its first output.
					connect(t.getOutputs().get(0), p, true);
				}
			}
			for (MPort p : e.getOutputs()) {
				if (p.getMynode() == null) {
					MTerminal t = createTerminal(1);
					autoPlace(t);
					connect(p, t.getInputs().get(0), true);
				}
			}
		}
	}

	/** Sets keep result on every block and subsystem, and inside every subsystem. */
	public void setKeepForAllBlocks(boolean state) {
		for (MBlock b : blocklist)
			b.setKeepResult(state);
		for (MSubsystem s : subsystems) {
			s.setKeepResult(state);
			// This recurses into nested subsystems, so each must have a canvas.
			s.getCanvas().setKeepForAllBlocks(state);
		}
	}

	public void zoomIn() {
		// The zoom compounds: two zoom-ins give 1.44. A zoom-out divides, so one of each returns
		// to about 1.
		zoomFactor *= 1.2f;
		scaleAll();
	}

	public void zoomOut() {
		zoomFactor /= 1.2f;
		scaleAll();
	}

	private void scaleAll() {
		for (MElementSelectable e : getElements())
			e.setScaleFactor(zoomFactor);
		for (MPipe p : pipes)
			p.setScaleFactor(zoomFactor);
		repaint();
	}

	/** The topmost element or pipe at p, or null. */
	private Component getComponentAtPoint(Point p) {
		// getComponents lists the front first, so the topmost match wins. Nodes are skipped.
		for (Component c : getComponents()) {
			if ((c instanceof MElementSelectable || c instanceof MPipe) && c.getBounds().contains(p))
				return c;
		}
		return null;
	}

	/**
	 * Presses select (Shift adds) and start a drag of the selection, or select a pipe, or on
	 * empty canvas clear the selection or show the canvas menu.
	 */
	private class CanvasMouseEvents extends MouseAdapter implements Serializable {
		public void mousePressed(MouseEvent me) {
			Component c = getComponentAtPoint(me.getPoint());
			if (me.isPopupTrigger()) {
				if (c == null) {
					popupPoint = me.getPoint();
					// The Add actions place new elements at this point.
					canvasContextMenu.show(MCanvas.this, me.getX(), me.getY());
				}
			} else if (c instanceof MElementSelectable) {
				MElementSelectable e = (MElementSelectable) c;
				// Pressing an element that is already selected keeps the group, so the drag moves
				// all of it.
				if (!me.isShiftDown() && !selected.contains(e))
					clearSelection();
				addToSelected(e);
				// A drag moves anything only if it starts on an element.
				dragStart = me.getPoint();
			} else if (c instanceof MPipe) {
				clearSelection();
				selectedPipe = (MPipe) c;
				selectedPipe.setSelected(true);
				selectedPipe.requestFocusInWindow();
			} else {
				clearSelection();
			}
		}

		public void mouseDragged(MouseEvent me) {
			if (dragStart != null) {
				// Each delta is measured from the previous event, so the group follows the
				// pointer.
				moveGroup(selected, me.getX() - dragStart.x, me.getY() - dragStart.y);
				dragStart = me.getPoint();
			}
		}

		public void mouseReleased(MouseEvent me) {
			dragStart = null;
		}
	}

	private class AddBlockActionListener implements ActionListener, Serializable {
		public void actionPerformed(ActionEvent evt) {
			String name = JOptionPane.showInputDialog(null, "Block name", "Add block", JOptionPane.QUESTION_MESSAGE);
			// Cancel gives null. Blank names are ignored. The trimmed name is made unique.
			if (name != null && !name.trim().isEmpty()) {
				MBlock b = new MBlock(checkBlockName(name.trim()));
				addBlock(b);
				// moveTo divides by the zoom, so the block lands where the menu was opened.
				b.moveTo(popupPoint.x, popupPoint.y);
			}
		}
	}

	private class AddNoteActionListener implements ActionListener, Serializable {
		public void actionPerformed(ActionEvent evt) {
			MAnnotation a = new MAnnotation();
			addAnnotation(a);
			a.moveTo(popupPoint.x, popupPoint.y);
		}
	}

	private class AddSubsystemActionListener implements ActionListener, Serializable {
		public void actionPerformed(ActionEvent evt) {
			MSubsystem s = new MSubsystem();
			// The inner canvas is linked before restore places the subsystem.
			s.getCanvas().setMySubsystemView(s);
			clearSelection();
			s.restore(MCanvas.this);
			s.moveTo(popupPoint.x, popupPoint.y);
		}
	}

	private class PasteActionListener implements ActionListener, Serializable {
		public void actionPerformed(ActionEvent evt) {
			pasteFromClipBoard();
		}
	}
}
