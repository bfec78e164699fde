package mpipeline;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.Serializable;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * An element with a core, a name below it, input ports down its left edge and output ports
 * down its right edge.
 */
public abstract class MElementWithPorts extends MElementSelectableResizable {
	protected ArrayList<MPort> inputs = new ArrayList<MPort>();
	protected ArrayList<MPort> outputs = new ArrayList<MPort>();
	protected MBlockCore blockCore;
	/**
	 * Results are kept by default; setKeepResult keeps the core's menu check box in step with this
	 * flag.
	 */
	protected boolean keepResult = true;
	protected JLabel nameView = null;

	public MElementWithPorts() {
		blockCore = new MBlockCore();
	}

	/**
	 * Copies e's geometry, name, keep-result state and core, with one port for each of e's
	 * ports, numbered the same. The subclass adds core and name view.
	 */
	public MElementWithPorts(MElementWithPorts e) {
		super(e);
		// The core is copied before setKeepResult, which reaches into blockCore's menu item and
		// would fail on a null core.
		blockCore = new MBlockCore(e.blockCore);
		setKeepResult(e.keepResult);
		// Only the port numbers are copied: the new ports have no nodes, so the copy carries no
		// pipes.
		for (MPort p : e.inputs)
			createInput(p.getNumber());
		for (MPort p : e.outputs)
			createOutput(p.getNumber());
	}

	/** The colour the core shows progress in. */
	public static Color getExecutedColor() {
		return new Color(110, 210, 110);
	}

	public void setIdleColor(Color c) {
		blockCore.setDefaultBackgroundColor(c);
	}

	@Override
	public void setName(String name) {
		super.setName(name);
		// Until setupBlockNameView has run there is no label, and only the stored name changes.
		if (nameView != null)
			nameView.setText(name);
	}

	public void setupBlockNameView() {
		nameView = new JLabel(myName, SwingConstants.CENTER);
		setBlockCoreBounds();
	}

	private int getPortSize() {
		// 8 pixels at scale 1; at 1.2 it is round(9.6) = 10.
		return Math.round(8 * scaleFactor);
	}

	private int getNameHeight() {
		return Math.round(16 * scaleFactor);
	}

	/**
	 * The core fills the element between the port columns, above the name view.
	 */
	public void setBlockCoreBounds() {
		int ps = getPortSize();
		int nh = getNameHeight();
		// At scale 1 and the 100x60 default size, ps = 8 and nh = 16, so the core sits at (8, 4)
		// and is 84x40.
		blockCore.setBounds(ps, ps / 2, getWidth() - 2 * ps, getHeight() - nh - ps / 2);
		if (nameView != null) {
			nameView.setBounds(0, getHeight() - nh, getWidth(), nh);
			nameView.setFont(nameView.getFont().deriveFont(12 * scaleFactor));
		}
	}

	@Override
	public void scaleElement() {
		super.scaleElement();
		setBlockCoreBounds();
		setupPorts(inputs);
		setupPorts(outputs);
	}

	/**
	 * Lays the ports out evenly beside the core, inputs left and outputs right, and moves the
	 * node of each port to its centre, which redraws the node's pipes.
	 */
	public void setupPorts(ArrayList<MPort> ports) {
		int ps = getPortSize();
		int top = ps / 2;
		int coreHeight = getHeight() - getNameHeight() - top;
		// This is an identity test, so only the element's own outputs list goes on the right edge;
		// any other list goes on the left.
		int x = (ports == outputs) ? getWidth() - ps : 0;
		for (int i = 0; i < ports.size(); i++) {
			MPort p = ports.get(i);
			// The ports split the core height into size+1 equal gaps. For one port and a core
			// height of 40: y = 4 + 40/2 - 4 = 20, which centres the port at 24, the middle of the
			// core.
			int y = top + (i + 1) * coreHeight / (ports.size() + 1) - ps / 2;
			p.setBounds(x, y, ps, ps);
			MNode n = p.getMynode();
			if (n != null)
				n.moveTo(getX() + x + ps / 2 - n.getRadius(), getY() + y + ps / 2 - n.getRadius());
		}
	}

	public void createInput(int n) {
		createPort(0, n, inputs);
	}

	public void createOutput(int n) {
		createPort(1, n, outputs);
	}

	private void createPort(int type, int n, ArrayList<MPort> ports) {
		MPort p = new MPort(type);
		p.setNumber(n);
		p.setMyElement(this);
		ports.add(p);
		// Index 0 puts the port in front of the core, so a press where they overlap reaches the
		// port.
		add(p, 0);
		// Every port of the list is laid out again, because adding one changes the gaps.
		setupPorts(ports);
	}

	/** The smallest port number from 1 up that no port of the list has. */
	public int getFirstFreePortNumber(ArrayList<MPort> ports) {
		// For example, ports numbered 1 and 3 give 2.
		int n = 1;
		while (getPort(ports, n) != null)
			n++;
		return n;
	}

	/** The port of the list numbered n, or null. */
	static MPort getPort(ArrayList<MPort> ports, int n) {
		for (MPort p : ports) {
			if (p.getNumber() == n)
				return p;
		}
		return null;
	}

	/** The port numbers joined by single spaces. */
	public String getPortNumberString(ArrayList<MPort> ports) {
		StringBuilder sb = new StringBuilder();
		for (MPort p : ports) {
			if (sb.length() > 0)
				sb.append(' ');
			sb.append(p.getNumber());
		}
		return sb.toString();
	}

	public void addInput() {
		createInput(getFirstFreePortNumber(inputs));
		// The canvas is marked only when the element sits directly on an MCanvas.
		setNotSaved("Added input");
	}

	public void addOutput() {
		createOutput(getFirstFreePortNumber(outputs));
		setNotSaved("Added output");
	}

	private void setNotSaved(String reason) {
		if (getParent() instanceof MCanvas)
			((MCanvas) getParent()).setNotSaved(reason);
	}

	public void removeAllInputs() {
		// Only the components are removed; the ports' nodes and pipes are left as they are.
		for (MPort p : inputs)
			remove(p);
		inputs.clear();
	}

	public void removeAllOutputs() {
		for (MPort p : outputs)
			remove(p);
		outputs.clear();
	}

	public ArrayList<MPort> getInputs() {
		return inputs;
	}

	public ArrayList<MPort> getOutputs() {
		return outputs;
	}

	public int getNumInputs() {
		return inputs.size();
	}

	/** The list position of the first input with no pipe, or -1. */
	public int getNextFreeInput() {
		// Returns a list position, not a port number.
		for (int i = 0; i < inputs.size(); i++) {
			if (inputs.get(i).getMynode() == null)
				return i;
		}
		return -1;
	}

	/** The output port that feeds input i (list position), or null. */
	private MPort getSourcePort(int i) {
		MNode n = inputs.get(i).getMynode();
		// Only the node's first pipe is read.
		if (n == null || n.getPipes().isEmpty())
			return null;
		return n.getPipes(0).getSrcNode().getPort();
	}

	/** The element whose output feeds input i (list position), or null. */
	public MElementWithPorts getSourceBlock(int i) {
		MPort p = getSourcePort(i);
		// A port's parent is the element that createPort added it to.
		return p == null ? null : (MElementWithPorts) p.getParent();
	}

	/** The number of the output that feeds input i (list position), or -1. */
	public int getSourceBlockPortNumber(int i) {
		MPort p = getSourcePort(i);
		return p == null ? -1 : p.getNumber();
	}

	/** The variable name of output i: the name, "_", i+1. */
	public String getVarName(int i) {
		// i is a list position, not a port number: "a" with i = 0 gives "a_1".
		return getName() + "_" + (i + 1);
	}

	public void setKeepResult(boolean state) {
		keepResult = state;
		blockCore.toggleKeepResultMenuItem.setState(state);
		blockCore.repaint();
	}

	public void setToDefaultSize() {
		mySize = new Dimension(defaultSize);
		scaleElement();
	}

	/** One step up in the canvas's z-order. */
	public void bringForward() {
		Container c = getParent();
		int z = c.getComponentZOrder(this);
		// Index 0 is the front of a Swing container, so moving forward lowers the index; at 0
		// nothing moves.
		if (z > 0)
			c.setComponentZOrder(this, z - 1);
		c.repaint();
	}

	/** One step down in the canvas's z-order. */
	public void sendBackward() {
		Container c = getParent();
		int z = c.getComponentZOrder(this);
		// The last index is the back, so there it stays put.
		if (z < c.getComponentCount() - 1)
			c.setComponentZOrder(this, z + 1);
		c.repaint();
	}

	/**
	 * Communal setup of blocks and terminals, the way MSubsystem sets itself up: the size, the
	 * core, the name view and the listener that hands mouse events to the canvas.
	 */
	protected void setupElement(int width, int height) {
		myMinWidth = 30;
		myMinHeight = 25;
		mySize = new Dimension(width, height);
		defaultSize = new Dimension(width, height);
		setLayout(null);
		setOpaque(false);
		setBorder(notSelectedBorder);
		// This runs before the core and label exist; setBlockCoreBounds allows for the missing
		// label, and setupBlockNameView lays everything out again.
		scaleElement();
		add(blockCore);
		setupBlockNameView();
		add(nameView);
		// Presses and drags on the element go to the canvas, which handles selection and moving.
		ElementMouseEvents me = new ElementMouseEvents();
		addMouseListener(me);
		addMouseMotionListener(me);
	}

	/** Writes each port inside node. */
	protected void attachPortsToDom(Document doc, Element node) {
		for (MPort p : inputs)
			p.attachToDom(doc, node);
		for (MPort p : outputs)
			p.attachToDom(doc, node);
	}

	/**
	 * Hands every mouse event to the canvas in canvas coordinates.
	 */
	private class ElementMouseEvents extends MouseAdapter implements Serializable {
		private void forward(MouseEvent me) {
			Container c = getParent();
			// The event is converted to canvas coordinates so the canvas sees the point in its own
			// space.
			c.dispatchEvent(SwingUtilities.convertMouseEvent(MElementWithPorts.this, me, c));
		}

		public void mouseClicked(MouseEvent me) {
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
