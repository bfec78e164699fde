package mpipeline;

import java.awt.Color;

import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The frame of one diagram: its canvas in a scroll pane.
 */
public class BlockDiagram extends JInternalFrame {
	private MCanvas canvas;

	public BlockDiagram(MCanvas c) {
		// The flags make the frame resizable, closable, maximizable and iconifiable. The title
		// starts as the canvas name.
		super(c.getName(), true, true, true, true);
		// closing only hides the diagram
		setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
		canvas = c;
		getContentPane().add(new JScrollPane(c));
		setSize(640, 480);
		// From here on, the canvas's setName and setNotSaved retitle this frame.
		c.setBlockDiagram(this);
	}

	/**
	 * A diagram read from a saved "document" node: its elements, then every pipe saved under
	 * an output port of one of them.
	 */
	public BlockDiagram(MainWindow mw, Node n, float curVer, float fileVer) {
		this(new MCanvas());
		// The canvas already knows this frame, so naming it also sets the title.
		canvas.setName(MXMLUtils.getNameFromNode(n.getAttributes(), curVer, fileVer));
		NodeList nl = n.getChildNodes();
		// Only direct children are read as elements. Node names other than these four are skipped.
		for (int i = 0; i < nl.getLength(); i++) {
			Node cn = nl.item(i);
			if (cn.getNodeName().equals("block"))
				canvas.addBlock(new MBlock(cn, curVer, fileVer));
			else if (cn.getNodeName().equals("subsystem"))
				canvas.addMSubsystem(new MSubsystem(mw, cn, curVer, fileVer));
			else if (cn.getNodeName().equals("annotation"))
				canvas.addAnnotation(new MAnnotation(cn, curVer, fileVer));
			else if (cn.getNodeName().equals("terminal"))
				canvas.addTerminal(new MTerminal(cn, curVer, fileVer));
		}
		// pipe < node < port < element < this document
		NodeList pl = ((Element) n).getElementsByTagName("pipe");
		// Pipes are read only once every element exists, because connect finds both ends by name.
		// getElementsByTagName searches all depths, which includes the documents of nested
		// subsystems.
		for (int i = 0; i < pl.getLength(); i++) {
			// The output port's number is on the port node two levels above the pipe, not on the
			// pipe itself.
			Node port = pl.item(i).getParentNode().getParentNode();
			// This keeps only pipes whose element is a direct child of this document.
			if (port.getParentNode().getParentNode() != n)
				continue;
			NamedNodeMap pm = pl.item(i).getAttributes();
			MPipe p = canvas.connect(new MConnection(
					MXMLUtils.getStringFromNode("srcblock", pm, curVer, fileVer),
					Integer.parseInt(MXMLUtils.getStringFromNode("number", port.getAttributes(), curVer, fileVer)),
					MXMLUtils.getStringFromNode("dstblock", pm, curVer, fileVer),
					Integer.parseInt(MXMLUtils.getStringFromNode("dstport", pm, curVer, fileVer))),
					Boolean.parseBoolean(MXMLUtils.getStringFromNode("bezier", pm, curVer, fileVer)));
			// The colour is a packed RGB int, so a non-numeric value throws NumberFormatException.
			p.setColor(new Color(Integer.parseInt(MXMLUtils.getStringFromNode("color", pm, curVer, fileVer))));
			p.setLineWidth(Float.parseFloat(MXMLUtils.getStringFromNode("thickness", pm, curVer, fileVer)));
		}
		// what was just read is saved
		setTitle(canvas.getName());
	}

	public MCanvas getCanvas() {
		return canvas;
	}

	/** Writes the diagram as a "document" node with each element inside. */
	public void attachToDom(Document doc, Element node) {
		Element docnode = doc.createElement("document");
		docnode.setAttribute("name", canvas.getName());
		for (MElementSelectable e : canvas.getElements())
			e.attachToDom(doc, docnode);
		node.appendChild(docnode);
	}
}
