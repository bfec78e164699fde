package mpipeline;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Copies of elements of a canvas and the pipes among them, as connections by name. The copies
 * are made with the copy constructors, so they carry no node or pipe.
 */
public class MCanvasTransferable implements Transferable, Serializable {
	/**
	 * getTransferData returns this object itself, and a local Clipboard passes it on unchanged.
	 * That is why pasteFromClipBoard copies again on every paste.
	 */
	public static final DataFlavor FLAVOR = new DataFlavor(MCanvasTransferable.class, "mpipeline elements");
	private ArrayList<MElementSelectable> elements = new ArrayList<MElementSelectable>();
	private ArrayList<MConnection> connections;

	/** Copies of all of c's elements. */
	public MCanvasTransferable(MCanvas c) {
		this(c.getElements(), c);
	}

	/** Copies of els, elements of c. */
	public MCanvasTransferable(ArrayList<MElementSelectable> els, MCanvas c) {
		for (MElementSelectable e : els) {
			// Anything that is not a subsystem, block or terminal is cast to MAnnotation, so any
			// other type throws ClassCastException.
			if (e instanceof MSubsystem)
				elements.add(new MSubsystem((MSubsystem) e));
			else if (e instanceof MBlock)
				elements.add(new MBlock((MBlock) e));
			else if (e instanceof MTerminal)
				elements.add(new MTerminal((MTerminal) e));
			else
				elements.add(new MAnnotation((MAnnotation) e));
		}
		// Connections use the originals' names at copy time. pasteElements maps them to the pasted
		// names.
		connections = c.getConnections(els);
	}

	public ArrayList<MElementSelectable> getElements() {
		return elements;
	}

	public ArrayList<MConnection> getConnections() {
		return connections;
	}

	public DataFlavor[] getTransferDataFlavors() {
		return new DataFlavor[] { FLAVOR };
	}

	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return FLAVOR.equals(flavor);
	}

	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
		if (!isDataFlavorSupported(flavor))
			throw new UnsupportedFlavorException(flavor);
		return this;
	}
}
