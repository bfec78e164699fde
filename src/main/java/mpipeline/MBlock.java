package mpipeline;

import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JOptionPane;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * A processing block: a core with a context menu, input and output ports and a name.
 */
public class MBlock extends MElementWithPorts {
	private boolean modifier = false;

	/**
	 * A 100x60 block with input 1 and output 1.
	 */
	public MBlock(String name) {
		setName(name);
		setupBlock();
		createInput(1);
		createOutput(1);
	}

	/**
	 * Copy for the clipboard: geometry, name, ports and keep-result state; no nodes or pipes.
	 */
	public MBlock(MBlock b) {
		super(b);
		modifier = b.modifier;
		setupBlock();
		// This is set after setupBlock, so b's size is the one that stays.
		setMySize(b.mySize.width, b.mySize.height);
	}

	/**
	 * A block read from a saved diagram.
	 */
	public MBlock(Node cn, float curVer, float fileVer) {
		// setupBlock runs first. The name, size, position and ports read below then replace its
		// setup.
		setupBlock();
		NamedNodeMap nm = cn.getAttributes();
		Rectangle bounds = MXMLUtils.getBoundsFromNode(nm, curVer, fileVer);
		setKeepResult(MXMLUtils.getKeepResultsFromNode(nm, curVer, fileVer));
		// parseBoolean gives false for anything but "true" in any case, including null.
		modifier = Boolean.parseBoolean(MXMLUtils.getStringFromNode("modifier", nm, curVer, fileVer));
		setName(MXMLUtils.getNameFromNode(nm, curVer, fileVer));
		setMySize(bounds.width, bounds.height);
		setPosition(new Point(bounds.x, bounds.y));
		// Ports are created with the numbers saved by attachToDom through getPortNumberString.
		for (Integer n : MXMLUtils.getInputsFromNode(nm, curVer, fileVer))
			createInput(n);
		for (Integer n : MXMLUtils.getOutputsFromNode(nm, curVer, fileVer))
			createOutput(n);
	}

	private void setupBlock() {
		setupElement(100, 60);
		blockCore.setupBlockContextMenu();
	}

	/** Whether the block modifies its input; the core shows a red dot. */
	public boolean isModifier() {
		return modifier;
	}

	public boolean hasExecuted() {
		// Any progress of 1 or more counts as executed. setExecuted only writes 1 or 0.
		return blockCore.getProgress() >= 1;
	}

	/** Marks the block as executed or not: its core fills with the executed colour. */
	public void setExecuted(boolean state) {
		blockCore.setProgress(state ? 1 : 0);
		blockCore.repaint();
	}

	/** Shows the block's input and output numbers. */
	public void help() {
		JOptionPane.showMessageDialog(null, "Inputs: " + getPortNumberString(inputs) + "\nOutputs: "
				+ getPortNumberString(outputs), getName(), JOptionPane.INFORMATION_MESSAGE);
	}

	@Override
	public String paste(MCanvas c) {
		// The name is made unique among blocks, subsystems and terminals, e.g. "gain" becomes
		// "gain1" when "gain" is taken. The returned name lets pasteElements remap connections.
		setName(c.checkBlockName(myName));
		c.addBlock(this);
		setSelected(true);
		c.addToSelected(this);
		return myName;
	}

	@Override
	public void attachToDom(Document doc, Element docnode) {
		Element bnode = doc.createElement("block");
		bnode.setAttribute("name", getName());
		// Bounds are "x y width height" in unscaled units, e.g. "40 80 100 60".
		bnode.setAttribute("bounds", "" + position.x + " " + position.y + " " + mySize.width + " "
				+ mySize.height);
		bnode.setAttribute("inputs", getPortNumberString(inputs));
		bnode.setAttribute("outputs", getPortNumberString(outputs));
		bnode.setAttribute("keepresult", "" + keepResult);
		bnode.setAttribute("modifier", "" + modifier);
		// The port nodes carry the pipes that BlockDiagram reads back under each output port.
		attachPortsToDom(doc, bnode);
		docnode.appendChild(bnode);
	}
}
