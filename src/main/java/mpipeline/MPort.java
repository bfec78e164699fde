package mpipeline;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.Serializable;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * An input (type 0) or output (type 1) port of an element. A port keeps one node, which holds
 * the port's pipes. Dragging from an output port onto another element connects the two.
 */
public class MPort extends JPanel {
	private int type;
	/**
	 * A port's number names it and is kept in saved files; it is not its position in the list.
	 */
	private int number = 1;
	private MElementWithPorts myElement = null;
	private MTerminal myTerm = null;
	private MNode mynode = null;

	public MPort(int type) {
		this.type = type;
		setOpaque(true);
		setBackground(type == 0 ? new Color(40, 90, 200) : new Color(200, 50, 50));
		setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
		addMouseListener(new MPortMouseEvents());
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public void setMyElement(MElementWithPorts myElement) {
		this.myElement = myElement;
	}

	public MTerminal getMyTerm() {
		return myTerm;
	}

	public void setMyTerm(MTerminal myTerm) {
		this.myTerm = myTerm;
	}

	public MNode getMynode() {
		return mynode;
	}

	public void setMynode(MNode mynode) {
		this.mynode = mynode;
	}

	/**
	 * Recolours every pipe on this port's node; null (a cancelled chooser) changes nothing.
	 */
	public void setMyPipesColor(Color c) {
		if (c == null || mynode == null)
			return;
		for (MPipe p : mynode.getPipes())
			p.setColor(c);
	}

	/**
	 * Writes the port; an output port writes its node and so its pipes inside, so that each
	 * pipe is saved once, under its source port.
	 */
	public void attachToDom(Document doc, Element node) {
		Element portnode = doc.createElement("port");
		portnode.setAttribute("type", "" + type);
		portnode.setAttribute("number", "" + number);
		// Input ports write no node, so each pipe appears only once, under its output port.
		if (type == 1 && mynode != null)
			mynode.attachToDom(doc, portnode);
		node.appendChild(portnode);
	}

	/**
	 * A release after a drag from an output port connects it to the input port under the
	 * pointer, or to the first free input of the element under it.
	 */
	private class MPortMouseEvents extends MouseAdapter implements Serializable {
		public void mouseReleased(MouseEvent me) {
			MCanvas c = (MCanvas) myElement.getParent();
			// Only output ports connect, and only while their element is on a canvas.
			if (type != 1 || c == null)
				return;
			Point pt = SwingUtilities.convertPoint(MPort.this, me.getPoint(), c);
			// Ports are in front of the core, so a drop on a port finds the port itself.
			Component target = SwingUtilities.getDeepestComponentAt(c, pt.x, pt.y);
			MPort in = null;
			if (target instanceof MPort && ((MPort) target).type == 0) {
				in = (MPort) target;
			} else {
				Component e = target;
				while (e != null && !(e instanceof MElementWithPorts))
					e = e.getParent();
				// A drop on empty canvas or on the port's own element does nothing.
				if (e == null || e == myElement)
					return;
				int i = ((MElementWithPorts) e).getNextFreeInput();
				// If the target has no free input, nothing connects.
				if (i < 0)
					return;
				in = ((MElementWithPorts) e).getInputs().get(i);
			}
			// Even an explicit input port of the same element is refused.
			if (in.myElement != myElement)
				c.connect(MPort.this, in, true);
		}
	}
}
