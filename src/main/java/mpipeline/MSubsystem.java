package mpipeline;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyVetoException;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.border.BevelBorder;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class represents a BlockDiagram embedded in another BlockDiagram.
 */
public class MSubsystem extends MElementWithPorts {
	// the real meat
	private MCanvas canvas = null;
	private MCanvasTransferable canvasT = null;
	
	/**
	 * Sets up an instance as an exact copy of "s"
	 * 
	 * @param s the MSubsystem to clone
	 */
	public MSubsystem(MSubsystem s) {
		super(s);
		// The source canvas is kept only as a transferable here; this.canvas stays null until
		// paste() builds a new one, so getMyDiagram() and anything using it need paste() first.
		canvasT = new MCanvasTransferable(s.canvas);
		// clear old inputs and outputs
        super.removeAllInputs();
        super.removeAllOutputs();
		
        this.setName(s.myName);
        this.setupMSubsystem();
	}
	
	public MSubsystem() {
		// A fresh, empty canvas, so unlike the name-based constructors getMyDiagram() works
		// straight away.
		canvas = new MCanvas();
		setName("subsystem");
		setupMSubsystem();
	}
	
	/**
	 * Used to create a new MSubsystem from the highlighted elements described
	 * by "els" and "connections".
	 * 
	 * @param els the elements to copy into the subsystem
	 * @param connections the connections to copy into the subsystem
	 */
	public MSubsystem(ArrayList<MElementSelectable> els, 
			ArrayList<MConnection> connections) {
		canvas = new MCanvas();
		Utils.dmsg("Creating new subsystem with copied elements: " 
				+ els.size());
		setName("subsystem");
		setupMSubsystem();
		try {
			// The canvas takes the name set just above, so the inner diagram matches the block's
			// name.
			canvas.setName(myName);
			canvas.pasteElements(els,connections,false);
			revalidate();
			// The back-reference and terminals come after pasting, so terminals are added for the
			// pasted elements' ports.
			canvas.setMySubsystemView(this);
			canvas.addTerminalsForPorts();
			
			// nudge all elements so the ports are laid out again
			canvas.selectAll();
			// The shift is permanent: every pasted element ends up 10 px right of and 10 px below
			// where it was pasted.
			canvas.moveGroup(canvas.getSelectedElements(), 10, 10);
			canvas.clearSelection();
		} catch (IOException ex) {
			// On a copy failure the error is only logged, and the subsystem is still built with
			// whatever was pasted.
			Logger.getLogger(MSubsystem.class.getName()).log(Level.SEVERE, null, ex);
		} catch (ClassNotFoundException ex) {
			Logger.getLogger(MSubsystem.class.getName()).log(Level.SEVERE, null, ex);
		}
	}
	
	/**
	 * Convenience method for getting the canvas which this subsystem is on
	 * instead of having to cast to a JComponent and then getParent() and cast
	 * to an MCanvas
	 * 
	 * @return reference to MCanvas this subsystem is on
	 */
	public MCanvas getParentCanvas() {
		// Throws ClassCastException if the parent is not an MCanvas, and returns null when the
		// block has no parent.
		return (MCanvas) getParent();
	}
	
	@Override
	public String paste(MCanvas c) {
		// returns new name of this..may be different now
		String newname = c.addMSubsystem(this);
		Utils.dmsg("*** Pasting subsystem: " + newname + " on to " + 
				c.getCanvasTreeName());
		setSelected(true);	
		c.addToSelected(this); // add to selected groups		
		// recreate the blockdiagram 
		this.canvas = new MCanvas(this);
		// create document view to contain subsystem interface
		createDocumentViews(c.getMainWindow());
		
		return newname;
	}
	
	public String restore(MCanvas c) {
		// returns new name of this..may be different now
		String newname = c.addMSubsystem(this);
		Utils.dmsg("*** restoring subsystem: " + newname + " on to " + 
				c.getCanvasTreeName());
		setSelected(true);	
		c.addToSelected(this); // add to selected groups		
		// Unlike paste(), the existing canvas is kept and reused.
		createDocumentViews(c.getMainWindow());
		return newname;
	}
	
	/**
	 * Sets the keepresult state of this subsystem to state. 
	 * @param state new keepresult state of the subsystem
	 */
	@Override
	public void setKeepResult(boolean state) {
		super.setKeepResult(state);
		// Keeps the context-menu checkbox in step with the field.
		blockCore.toggleKeepResultMenuItem.setState(state);
	}
	/**
	 * Creates document views for the current subsystem and all its sub 
	 * subsystems
	 * 
	 * @param mw reference to MainWindow
	 */
	private void createDocumentViews(MainWindow mw) {
		// Depth first: one document for this level, then one for each nested subsystem.
		BlockDiagram newDiag = new BlockDiagram(canvas);
		mw.addDocument(newDiag); 
		for( Iterator it = canvas.getSubsystems().iterator(); it.hasNext(); ) {
			    MSubsystem sss = (MSubsystem) it.next();
				sss.createDocumentViews(mw);
		}		
	}
	
	/**
	 * Sets up MSubsystem with the default name
	 * 
	 * @param diag
	 */
	public MSubsystem(BlockDiagram diag) {
		setName("subsystem");
		setupMSubsystem();
	}
	
	/**
	 * Sets up MSubsystem using a given name and diagram
	 * 
	 * @param diag
	 * @param name
	 */
	public MSubsystem(BlockDiagram diag, String name) {
		setName(name);
		setupMSubsystem();
	}
	
	/**
	 * Sets up MSubsystem using a given name and position
	 * 
	 * @param sn the MSubsystem name
	 * @param x the x location of the MSubsystem
	 * @param y the y location of the MSubsystem
	 */
	public MSubsystem(String sn,int x,int y) {
		position.x = x;
		position.y = y;
		setName(sn);
		setupMSubsystem();
	}

	/**
	 * Sets up MSubsystem using a given name
	 * 
	 * @param sn the MSubsystem name
	 */
	public MSubsystem(String sn) {
		setName(sn);
		setupMSubsystem();
	}
		
	@Override
	public void attachToDom(Document doc, Element docnode) {
		// Bounds are written as "x y width height", e.g. a 100x60 block at (40,20) gives "40 20
		// 100 60".
		Element tnode = doc.createElement("subsystem");
		tnode.setAttribute("name",getName());
		tnode.setAttribute("bounds",""+position.x+" "+position.y+" "+mySize.width
			+" "+mySize.height+"");
		String ips = getPortNumberString(inputs);
		String ops = getPortNumberString(outputs);
		tnode.setAttribute("inputs",ips);
		tnode.setAttribute("outputs",ops);
		tnode.setAttribute("keepresult",""+keepResult);
		BlockDiagram diag = canvas.getBlockDiagram();
		// The inner diagram is written before the ports. The loader rebuilds ports from the
		// inputs/outputs attributes and reads only "document" children.
		diag.attachToDom(doc, tnode);
		for(Iterator it=inputs.iterator();it.hasNext();) {
			    MPort o = (MPort) it.next();
			    o.attachToDom(doc,tnode);
		}
		for(Iterator it=outputs.iterator();it.hasNext();) {
			    MPort o = (MPort) it.next();
			    o.attachToDom(doc,tnode);
		}
		docnode.appendChild(tnode);
	}
	
	/**
	 * 
	 * @param cn - the current node
	 */
	public MSubsystem(MainWindow mw, Node cn, float curVer, float fileVer) 
			throws DOMException, NumberFormatException {
		// This runs first so the stored size and position below replace the 100x60 default.
		setupMSubsystem();
		NamedNodeMap nm = cn.getAttributes();
		Rectangle blockBounds = 
				MXMLUtils.getBoundsFromNode(nm, curVer, fileVer);
		setKeepResult(MXMLUtils.getKeepResultsFromNode(nm, curVer, fileVer));
		ArrayList<Integer> inPorts = 
				MXMLUtils.getInputsFromNode(nm, curVer, fileVer);
		ArrayList<Integer> outPorts = 
				MXMLUtils.getOutputsFromNode(nm, curVer, fileVer);
		String sname = 
				MXMLUtils.getNameFromNode(nm, curVer, fileVer);
		
		setMySize(blockBounds.width,blockBounds.height);
		setPosition(new Point(blockBounds.x,blockBounds.y));
		setName(sname);
		for(Iterator pit=inPorts.iterator();pit.hasNext();) {
			    Integer pnum = (Integer) pit.next();
			    createInput(pnum); 
		}
		for(Iterator pit=outPorts.iterator();pit.hasNext();) {
			    Integer pnum = (Integer) pit.next();
			    createOutput(pnum);
		}
		NodeList nl = cn.getChildNodes();
		// now we should create a blockdiagram with all it's elements in it
		for (int ii=0; ii<nl.getLength(); ii++) {
			Node n = nl.item(ii);
			// Each "document" child replaces canvas, so the last one wins. With none, canvas stays
			// null.
			if (n.getNodeName().equals("document")) {
				BlockDiagram d = new BlockDiagram(mw,n,curVer,fileVer);
				canvas = d.getCanvas();
				canvas.setMySubsystemView(this);
				mw.addDocument(d);
			}
		}
		revalidate();
	}
	
	/**
	 * Gets the MElementWithPorts on which output port exists in the 
	 * SubsystemView
	 * 
	 * @param port number of output to get source block for
	 * @return MElementWithPorts of block attached to subsystem block output
	 */
	public MElementWithPorts getSourceBlockForOutputPort(int port) {
		// port is a position in the outputs list, not a port number. Only the terminal's first
		// source (index 0) is read.
		MPort op = outputs.get(port);
		MTerminal ot = op.getMyTerm();
		return ot.getSourceBlock(0);
	}
	
	/**
	 * Gets the port number for block which is under output port which belongs 
	 * to the SubsystemView
	 * 
	 * @param port number of port to get source block output port number for
	 * @return output port number on the source block
	 */
	public int getSourceBlockPortForOutputPort(int port) {
		MPort op = outputs.get(port);
		MTerminal ot = op.getMyTerm();
		return ot.getSourceBlockPortNumber(0);
	}
	
	/**
	 * Counts the blocks in this subsystem and all nested subsystems
	 * 
	 * @return number of blocks
	 */
	private int countBlocksToExecute() {
		// Counts only entries of getBlocklist(), so the subsystem blocks themselves are not
		// counted, only their contents.
		BlockDiagram diag = getMyDiagram();
		MCanvas c = diag.getCanvas();
		ArrayList<MBlock> blocks = c.getBlocklist();
		int count = blocks.size();
		ArrayList<MSubsystem> sss = c.getSubsystems();
		Iterator it = sss.iterator();
		while( it.hasNext() ) {
			MSubsystem ss = (MSubsystem) it.next();
			count += ss.countBlocksToExecute();
		}
		return count;
	}
	
	/**
	 * Counts the executed blocks in this subsystem and all nested subsystems
	 */
	private int countBlocksExecuted() {
		BlockDiagram diag = getMyDiagram();
		MCanvas c = diag.getCanvas();
		int count = 0;
		ArrayList<MBlock> blocks = c.getBlocklist();
		Iterator it = blocks.iterator();
		while( it.hasNext() ) {
			MBlock b = (MBlock) it.next();
			if( b.hasExecuted() )
				count++;
		}
		ArrayList<MSubsystem> sss = c.getSubsystems();
		it = sss.iterator();
		while( it.hasNext() ) {
			MSubsystem ss = (MSubsystem) it.next();
			count += ss.countBlocksExecuted();
		}
		return count;
	}
	
	/**
	 * Sets the progress shown on this block to the fraction of executed blocks
	 */
	public void updateProgress() {
		int bce = countBlocksToExecute();
		// With no blocks the progress is left unchanged, avoiding 0/0.
		if( bce> 0 ) {
			// Float division: 3 of 4 executed gives 0.75, where int division would give 0 until
			// every block is done.
			float prog = 1.0f*countBlocksExecuted()/(1.0f*bce);
			blockCore.setProgress(prog);
			repaint();
		}
	}
	
	private void setupMSubsystem() {
		// The block can shrink to 30x25; it starts at 100x60.
		myMinWidth = 30;
		myMinHeight = 25;
		mySize = new Dimension(100,60);
		defaultSize = new Dimension(100,60);
		
		setLocation(0,0);
		
		setVisible(true);		
		setLayout(null);
		setOpaque(false);			
		setBorder(notSelectedBorder);	
		scaleElement();

		setupHandles();		
		setBlockCoreBounds();			  
		blockCore.setDefaultBackgroundColor(Color.yellow);
		setIdleColor(Color.yellow);
		blockCore.setMyBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED,Color.LIGHT_GRAY,Color.darkGray));
		// blockCore is added before nameView, so it has the lower child index and sits above the
		// name in Swing's z-order.
		add(blockCore);
		blockCore.setupBlockContextMenu();	   
		setupBlockNameView();
		add(nameView);
		// The listeners hold no state, so separate instances for the two roles behave the same.
		addMouseListener(new MyMouseEvents());		
		addMouseMotionListener(new MyMouseEvents());
		
		revalidate();
		repaint();
	}
	
	@Override
	public int getNextFreeInput() {
        // Returns the list position of the first input with no node, or -1 when all are connected
        // or there are none.
        int n = 0;
        for (Iterator it = inputs.iterator(); it.hasNext(); ) {
			MPort p = (MPort) it.next();
            if (p.getMynode() == null) 
                return n;
            n++;
		}
        return -1;
    }
	
	@Override
	public void addInput() {
		if( getMyDiagram() != null ) {
			MCanvas ssc = getMyDiagram().getCanvas();
			// 0 asks for an input terminal, matching MPort(0) for inputs. addOutput uses 1.
			MTerminal term = ssc.createTerminal(0);
			ssc.autoPlace(term);
			MCanvas c = (MCanvas) this.getParent();
			// The parent is null until the block is placed on a canvas, and then nothing is marked
			// unsaved.
			if (c!=null) c.setNotSaved("Added subsystem input"); // unsaved
		}
	}
	/**
	 * If we are able to, add new output to subsystem's blockdiagram's canvas and
	 * auto place it.
	 */
	@Override
	public void addOutput() {
		if( getMyDiagram() != null ) {
			MCanvas ssc = getMyDiagram().getCanvas();
			MTerminal term = ssc.createTerminal(1);
			ssc.autoPlace(term);
			MCanvas c = (MCanvas) this.getParent();
			if (c!=null) c.setNotSaved("Added subsystem output"); // unsaved
		}
	}
	
	/**
	 * Adds an input port for the terminal using the first free port number
	 * 
	 * @param term
	 */
	public void addInput(MTerminal term) {
		MPort p = new MPort(0);
		p.setMyElement(this);
		// The number is the first free one among the existing inputs, so numbers stay unique.
		int pnum = getFirstFreePortNumber(inputs);
		p.setNumber(pnum);
		p.setMyTerm(term);
		term.setRefPort(p);
		inputs.add(p);
		setupPorts(inputs);
		// Index 0 puts the port on top of blockCore and the name, so it gets mouse events first.
		add(p,0);
		this.revalidate();
		MCanvas c = (MCanvas) this.getParent();
		if (c!=null) c.setNotSaved("Added subsystem input from terminal"); // unsaved
	}
	
	/**
	 * Adds an input port numbered num for the terminal
	 * 
	 * @param term
	 * @param num
	 */
	public void addInput(MTerminal term,int num) {
		//if there is not already a port numbered num
		boolean portExists = false;
		for(Iterator it=inputs.iterator();it.hasNext();) {
			MPort p = (MPort) it.next();
			if (p.getNumber()==num) {
				portExists=true;
				break;
			}
		}
		// If the number is already taken, nothing is added and term gets no reference port.
		if (!portExists) {
			MPort p = new MPort(0);
			p.setMyElement(this);
			p.setNumber(num);
			p.setMyTerm(term);
			term.setRefPort(p);
			inputs.add(p);
			setupPorts(inputs);
			add(p,0);
			this.revalidate();
			MCanvas c = (MCanvas) this.getParent();
			if (c!=null) c.setNotSaved("Added subsystem input from terminal and port number"); // unsaved
		}
	}
	
	public void addOutput(MTerminal term) {
		MPort p = new MPort(1);
		p.setMyElement(this);
		// Output numbers are picked independently of input numbers.
		int pnum = getFirstFreePortNumber(outputs);
		p.setNumber(pnum);
		p.setMyTerm(term);
		term.setRefPort(p);
		outputs.add(p);
		setupPorts(outputs);
		add(p,0);
		this.revalidate();
		MCanvas c = (MCanvas) this.getParent();
		if (c!=null) c.setNotSaved("Added subsystem output from terminal"); // unsaved
	}
	
	public void addOutput(MTerminal term,int num) {
		//if there is not already a port numbered num
		boolean portExists = false;
		for(Iterator it=outputs.iterator();it.hasNext();) {
			MPort p = (MPort) it.next();
			if (p.getNumber()==num) {
				portExists=true;
				break;
			}
		}
		// If the number is already taken, nothing is added and term gets no reference port.
		if (!portExists) {
			MPort p = new MPort(1);
			p.setMyElement(this);
			p.setNumber(num);
			p.setMyTerm(term);
			term.setRefPort(p);
			outputs.add(p);
			setupPorts(outputs);
			add(p,0);
			this.revalidate();
			MCanvas c = (MCanvas) this.getParent();
			if (c!=null) c.setNotSaved("Added subsystem output from terminal and port number"); // unsaved
		}
	}
		
	/**
	 * Creates a copy of the given subsystem
	 * @param b the subsystem to copy
	 * @return the copy
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	public static MSubsystem copy(MSubsystem b) throws IOException, 
			ClassNotFoundException {
		return (MSubsystem) MElement.copy(b);
	}

	/**
	 * 
	 * @return the BlockDiagram of this subsystem's canvas
	 */
	public BlockDiagram getMyDiagram() {
		return canvas.getBlockDiagram();
	}
	
	/**
	 * Prints a summary of this subsystem
	 */
	@Override
	public void display() {
		String header = "-------" + getName() +  "--------";
		String footer = "-";
		// Pads the footer to the header's length.
		while (footer.length() < header.length()) {
			footer += "-";
		}
		Utils.dmsg(header);
		Utils.dmsg(" num inputs: " + inputs.size());
		Utils.dmsg("num outputs: " + outputs.size());
		Utils.dmsg(" my diagram: " + getMyDiagTitle());
		Utils.dmsg(footer);
	}
	
	/**
	 * Serializable so AWT keeps these listeners when the component is serialized; it drops
	 * listeners that are not.
	 */
	private class MyMouseEvents implements MouseListener,
												MouseMotionListener, Serializable{
		
		MyMouseEvents() {	};
		
		/* Forward all of the events that this Block receives onto the
		 * parent (this should be MCanvas)
		 */
		public void mouseClicked(MouseEvent me) {
			// A double click opens the inner diagram and is not passed on to the canvas.
			if (me.getClickCount()==2) {
				BlockDiagram diag = MSubsystem.this.getMyDiagram();
				if (diag!=null) {
					Utils.dmsg("Bringing up diagram: " + diag.getTitle());
					diag.setVisible(true);
					diag.requestFocus();
					diag.moveToFront();
					try {
						diag.setSelected(true);
					} catch (PropertyVetoException ex) {
						System.err.println("Couldn't select diagram: " + 
								diag.getTitle());
					}
				}
			}
			else {
				Point pt = me.getPoint();
				// Throws if the parent is missing or is not an MCanvas.
				MCanvas c = (MCanvas) MSubsystem.this.getParent();
				// Converts to canvas coordinates: a click at (10,5) on a block at (200,50) becomes
				// (210,55).
				int newX = MSubsystem.this.getX()+ pt.x;
				int newY = MSubsystem.this.getY()+ pt.y;
				MouseEvent transformed = 
					new MouseEvent(
							c,
							MouseEvent.MOUSE_CLICKED,
							me.getWhen(),
							me.getModifiers(),
							newX, newY,
							me.getClickCount(),
							me.isPopupTrigger(),
							me.getButton());
				c.dispatchEvent(transformed);
			}
		}

		/**
		 * 
		 * @param me
		 */
		public void mousePressed(MouseEvent me) {
			// Same conversion and forwarding as single clicks, so the canvas handles selection and
			// dragging.
			Point pt = me.getPoint();
			MCanvas c = (MCanvas) MSubsystem.this.getParent();
			int newX = MSubsystem.this.getX()+ pt.x;
			int newY = MSubsystem.this.getY()+ pt.y;
			MouseEvent transformed = 
				new MouseEvent(
						c,
						MouseEvent.MOUSE_PRESSED,
						me.getWhen(),
						me.getModifiers(),
						newX, newY,
						me.getClickCount(),
						me.isPopupTrigger(),
						me.getButton());
			c.dispatchEvent(transformed);
		}

		/**
		 * 
		 * @param me
		 */
		public void mouseReleased(MouseEvent me) {
			Point pt = me.getPoint();
			MCanvas c = (MCanvas) MSubsystem.this.getParent();
			int newX = MSubsystem.this.getX()+ pt.x;
			int newY = MSubsystem.this.getY()+ pt.y;
			MouseEvent transformed = 
				new MouseEvent(
						c,
						MouseEvent.MOUSE_RELEASED,
						me.getWhen(),
						me.getModifiers(),
						newX, newY,
						me.getClickCount(),
						me.isPopupTrigger(),
						me.getButton());
			c.dispatchEvent(transformed);
		}

		/**
		 * 
		 * @param me
		 */
		public void mouseEntered(MouseEvent me) {
			Point pt = me.getPoint();
			MCanvas c = (MCanvas) MSubsystem.this.getParent();
			int newX = MSubsystem.this.getX()+ pt.x;
			int newY = MSubsystem.this.getY()+ pt.y;
			MouseEvent transformed = 
				new MouseEvent(
						c,
						MouseEvent.MOUSE_ENTERED,
						me.getWhen(),
						me.getModifiers(),
						newX, newY,
						me.getClickCount(),
						me.isPopupTrigger(),
						me.getButton());
			c.dispatchEvent(transformed);
		}

		/**
		 * 
		 * @param me
		 */
		public void mouseExited(MouseEvent me) {
			Point pt = me.getPoint();
			MCanvas c = (MCanvas) MSubsystem.this.getParent();
			int newX = MSubsystem.this.getX()+ pt.x;
			int newY = MSubsystem.this.getY()+ pt.y;
			MouseEvent transformed = 
				new MouseEvent(
						c,
						MouseEvent.MOUSE_EXITED,
						me.getWhen(),
						me.getModifiers(),
						newX, newY,
						me.getClickCount(),
						me.isPopupTrigger(),
						me.getButton());
			c.dispatchEvent(transformed);
		}

		/**
		 * 
		 * @param me
		 */
		public void mouseDragged(MouseEvent me) {
			Point pt = me.getPoint();
			MCanvas c = (MCanvas) MSubsystem.this.getParent();
			int newX = MSubsystem.this.getX()+ pt.x;
			int newY = MSubsystem.this.getY()+ pt.y;
			MouseEvent transformed = 
				new MouseEvent(
						c,
						MouseEvent.MOUSE_DRAGGED,
						me.getWhen(),
						me.getModifiers(),
						newX, newY,
						me.getClickCount(),
						me.isPopupTrigger(),
						me.getButton());
			c.dispatchEvent(transformed);
		}

		/**
		 * 
		 * @param me
		 */
		public void mouseMoved(MouseEvent me) {
			Point pt = me.getPoint();
			MCanvas c = (MCanvas) MSubsystem.this.getParent();
			int newX = MSubsystem.this.getX()+ pt.x;
			int newY = MSubsystem.this.getY()+ pt.y;
			MouseEvent transformed = 
				new MouseEvent(
						c,
						MouseEvent.MOUSE_MOVED,
						me.getWhen(),
						me.getModifiers(),
						newX, newY,
						me.getClickCount(),
						me.isPopupTrigger(),
						me.getButton());
			c.dispatchEvent(transformed);
		}
	}

	public String getMyDiagTitle() {
		// Needs a canvas. This throws while canvas is still null.
		return getMyDiagram().getTitle();
	}
	/**
	 * Get the MCanvas belonging to this (Sub)system's BlockDiagram
	 * 
	 * @return reference to MCanvas belonging to this Subsystem
	 */
	public MCanvas getCanvas() {
		return canvas;
	}

	/**
	 * @return the canvasT
	 */
	public MCanvasTransferable getCanvasT() {
		// Set only by the copy constructor; null for every other instance.
		return canvasT;
	}

}
