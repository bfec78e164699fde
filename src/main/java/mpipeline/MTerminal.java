package mpipeline;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * The inside end of a subsystem's port: an input terminal (type 0) has one output port inside
 * the subsystem, an output terminal (type 1) one input port.
 */
public class MTerminal extends MElementWithPorts {
	protected int type;
	protected int number = 1;

	public MTerminal(int type) {
		this.type = type;
		setupTerminal();
		// Inside the subsystem an input terminal is a source, so it gets an output port.
		if (type == 0)
			createOutput(1);
		else
			createInput(1);
		// Set after the port exists, so the name becomes "in 1" or "out 1".
		setNumber(1);
	}

	/**
	 * Copy for the clipboard: geometry, name, type, number and port; no nodes or pipes.
	 */
	public MTerminal(MTerminal t) {
		super(t);
		type = t.type;
		number = t.number;
		setupTerminal();
		// setupTerminal resets the size to 60x30, so the copied size has to be applied after it.
		setMySize(t.mySize.width, t.mySize.height);
	}

	/**
	 * A terminal read from a saved diagram.
	 */
	public MTerminal(Node cn, float curVer, float fileVer) {
		NamedNodeMap nm = cn.getAttributes();
		// A missing "type" reads as "", and parseInt then throws NumberFormatException.
		type = Integer.parseInt(MXMLUtils.getStringFromNode("type", nm, curVer, fileVer));
		// Must come before setMySize, because setupElement resets the size.
		setupTerminal();
		Rectangle bounds = MXMLUtils.getBoundsFromNode(nm, curVer, fileVer);
		setMySize(bounds.width, bounds.height);
		setPosition(new Point(bounds.x, bounds.y));
		if (type == 0)
			createOutput(1);
		else
			createInput(1);
		setNumber(Integer.parseInt(MXMLUtils.getStringFromNode("number", nm, curVer, fileVer)));
	}

	private void setupTerminal() {
		setupElement(60, 30);
		setIdleColor(type == 0 ? new Color(200, 230, 200) : new Color(230, 200, 200));
	}

	private void setNumber(int n) {
		number = n;
		// The name follows the number, for example "in 2".
		setName((type == 0 ? "in " : "out ") + n);
	}

	/** Links this terminal to the subsystem port it stands for: it takes the port's number. */
	public void setRefPort(MPort p) {
		setNumber(p.getNumber());
	}

	/**
	 * Adds the terminal to c; on a subsystem's canvas the subsystem gets its port back.
	 */
	@Override
	public String paste(MCanvas c) {
		// The name is made unique first; the tests expect "in 1" to become "in 11" when it is
		// taken.
		setName(c.checkBlockName(myName));
		c.addTerminal(this);
		setSelected(true);
		c.addToSelected(this);
		MSubsystem ss = c.getMySubsystemView();
		// A top-level canvas has no subsystem, so no port is added.
		if (ss != null) {
			if (type == 0)
				ss.addInput(this, number);
			else
				ss.addOutput(this, number);
		}
		return myName;
	}

	@Override
	public void attachToDom(Document doc, Element docnode) {
		Element tnode = doc.createElement("terminal");
		tnode.setAttribute("type", "" + type);
		tnode.setAttribute("number", "" + number);
		// The position and the unscaled size are written as "x y w h", the form getBoundsFromNode
		// reads back.
		tnode.setAttribute("bounds", "" + position.x + " " + position.y + " " + mySize.width + " "
				+ mySize.height);
		attachPortsToDom(doc, tnode);
		docnode.appendChild(tnode);
	}
}
