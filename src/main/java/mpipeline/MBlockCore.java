/*
 * Draws and drives the inner panel of a block on a pipeline canvas. The core expects its parent to
 * be an MElementWithPorts whose own parent is an MCanvas, and nearly every menu action and mouse
 * handler casts up this chain to act on the block or the canvas. Painting reads the core's
 * progress together with the parent's keep-result and modifier flags. The popup menu is filled on
 * demand by setupBlockContextMenu from item and listener fields created with the core. Mouse
 * events other than popup triggers and enter/exit are rebuilt in the canvas's coordinates, or the
 * block's for double clicks, and dispatched there, so those components receive them as if the
 * pointer were over them directly.
 */
package mpipeline;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JColorChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.border.Border;

/**
 * The core panel of a block element: it draws the execution progress,
 * provides the block's context menu and forwards mouse events to the
 * enclosing block or canvas.
 *
 */
public class MBlockCore extends JPanel implements Serializable
{
    /**
     * Empty until setupBlockContextMenu fills it; each later call to that method rebuilds it from
     * scratch.
     */
    protected JPopupMenu blockCoreContextMenu = new JPopupMenu();
    /**
     * Fraction of the width painted in the executed colour from the left edge: 0 paints nothing, 1
     * fills the whole core.
     */
    protected float progress = 0.0f;
    /**
     * Default background colour. The constructors apply it through setupCore, and mouseExited
     * restores it after mouseEntered has darkened the background.
     */
    protected Color color = new Color(170,200,255);
    /**
     * Raised bevel border applied in setupCore; setMyBorder replaces it and applies the new one at
     * once.
     */
    protected Border myBorder = javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED,Color.LIGHT_GRAY,Color.darkGray);
    /**
     * One listener object per menu action, made with the core and re-added to its item on each
     * menu rebuild. Being inner classes, they act on this core's parent at the moment they fire.
     */
    protected ActionListener bcDeleteListener = new blockcoreDeleteActionListener();
    protected ActionListener bcDeleteMyPipesListener = new blockcoreDeleteMyPipesActionListener();
    protected ActionListener bcAddInputListener = new blockcoreAddInputActionListener();
    protected ActionListener bcAddOutputListener = new blockcoreAddOutputActionListener();
    protected ActionListener bcBringForwardListener = new blockcoreBringForwardActionListener();
    protected ActionListener bcSendBackwardListener = new blockcoreSendBackwardActionListener();
    protected ActionListener bcToggleKeepResultListener = new blockcoreToggleKeepResultListener();
    protected ActionListener bcCopyListener = new blockcoreCopyActionListener();
    protected ActionListener bcHelpListener = new blockcoreHelpActionListener();
    protected ActionListener bcColorListener = new blockcoreColorActionListener();
    protected ActionListener bcCreateSubsystemListener = new blockcoreCreateSubsystemListener();
    protected ActionListener bcDefaultSizeListener = new blockcoreDefaultSizeActionListener();
    protected ActionListener bcSetNameListener = new blockcoreSetNameListener();
    /**
     * Items are shared across rebuilds; setupBlockContextMenu decides which of them appear for the
     * current parent type.
     */
    protected JMenuItem addInputMenuItem = new JMenuItem("Add input");
    protected JMenuItem addOutputMenuItem = new JMenuItem("Add output");
    protected JMenuItem bringForwardMenuItem = new JMenuItem("Bring forward");
    protected JMenuItem sendBackwardMenuItem = new JMenuItem("Send backward");
    protected JMenuItem copyMenuItem = new JMenuItem("Copy");
    protected JMenuItem helpMenuItem = new JMenuItem("Help");
    protected JMenuItem deleteMenuItem = new JMenuItem("Delete me");
    protected JMenuItem deleteMyPipesMenuItem = new JMenuItem("Delete my pipes");
    protected JMenuItem setMyNameMenuItem = new JMenuItem("Set name");
    protected JMenuItem colorMenuItem = new JMenuItem("Set output pipe color");
    protected JMenuItem createSubsystemMenuItem = new JMenuItem("Create subsystem");
    /**
     * Hand cursor while the pointer is over the core, default cursor after it leaves.
     */
    protected Cursor myCursor = new Cursor(Cursor.HAND_CURSOR);
    protected Cursor defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);
    protected JMenuItem defaultSizeMenuItem = new JMenuItem("Default Size");
    /**
     * Its ticked state is the keep-result value the toggle listener applies; Swing flips the state
     * before the action fires.
     */
    protected JCheckBoxMenuItem toggleKeepResultMenuItem = new JCheckBoxMenuItem("Toggle keep result");
    
    /**
     * Constructs a core taking the color and progress of bc
     */
    public MBlockCore(MBlockCore bc)
    {
        super();
        // The colour is taken before setupCore, which paints the background from it.
        color = bc.color;
        // Progress is copied as well, so the new core draws the same executed bar as bc until its
        // progress is set.
        progress = bc.progress;
        setupCore();
    }
    public MBlockCore()
    {
        super();
        // Uses the initial field values: the preset colour and zero progress.
        setupCore();
    }
    
    /**
     * Constructs a blank core with color c
     */
    public MBlockCore(Color c)
    {
        super();
        // Assigned before setupCore, so the background is painted in c rather than in the preset
        // colour.
        color = c;
        setupCore();
    }
    
    /**
     * Communal setup for all ctors.
     */
    private void setupCore()
    {
        setBackground(color);
        setVisible(true);
        setBorder(myBorder);
        // Two separate handler objects serve button and motion events; the handler keeps no state
        // of its own, so splitting them changes nothing.
        addMouseListener(new MBlockCoreMouseEvents());
        addMouseMotionListener(new MBlockCoreMouseEvents());
        // Constructors call this before the core is added to a block, so getParent() is null,
        // keepResult() yields true, and the checkbox starts ticked.
        toggleKeepResultMenuItem.setState(keepResult());
    }
    
    /**
     * Overridden paintComponent draws progress, a cross when the result
     * is not kept and a dot when the block modifies its input.
     */
    public void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        Graphics2D g2d=(Graphics2D)g;
        g2d.setColor(MElementWithPorts.getExecutedColor());
        // Example: progress 0.25 on an 80-pixel-wide core fills a 20-pixel strip at the left; 0.33
        // on 80 pixels gives 26.4, which rounds to 26.
        g2d.fillRect(0,0,Math.round(progress*getWidth()),getHeight());

        // A red cross from corner to corner marks a parent that does not keep its result. A core
        // with no parent counts as keeping, so it draws no cross.
        if (!keepResult())
        {
            g2d.setColor(Color.red);
            g2d.drawLine(0,0,getWidth(),getHeight());
            g2d.drawLine(0,getHeight(),getWidth(),0);
        }
        
        // A filled red dot 10 pixels across, centred on the core, marks a block that modifies its
        // input.
        if (willModify())
        {
            g2d.setColor(Color.red);
            g2d.fillOval(getWidth()/2-5,getHeight()/2-5,10,10);
        }
    }

    //////////////////////////////////////////////////
    //Keep Result Stuff
    //////////////////////////////////////////////////
    private boolean willModify()
    {
        // A null parent passes the cast and fails the instanceof test, so an unattached core
        // reports false; any non-null parent must be an MElementWithPorts.
        MElementWithPorts e = (MElementWithPorts)getParent();
        if (e instanceof MBlock)
        {
            MBlock b = (MBlock)e;
            return b.isModifier();
        }
        else return false;
    }
    private boolean keepResult()
    {
        // Returns true when there is no parent; otherwise it mirrors the parent's keepResult
        // field.
        MElementWithPorts e = (MElementWithPorts)getParent();
        if (e!=null)
        {
            if (e.keepResult) return true;
            else return false;
        }
        else return true;
    }
    
    //////////////////////////////////////////////////
    //Context Menu Setup Stuff
    //////////////////////////////////////////////////
    /**
     * Creates the context menu for the block core.
     */
    public void setupBlockContextMenu()
    {
        // The menu is cleared first, and its items' listeners taken off, so that rebuilding it
        // neither shows an item twice nor runs its action twice.
        for (Component m : blockCoreContextMenu.getComponents())
            if (m instanceof JMenuItem)
                for (ActionListener l : ((JMenuItem) m).getActionListeners())
                    ((JMenuItem) m).removeActionListener(l);
        blockCoreContextMenu.removeAll();

	// Items depend on the parent type: MATBlock and MConstant get no Add input, MConstant also
	// gets no Add output and no pipe colour item, and only MBlock gets Help.
	MElementWithPorts el = (MElementWithPorts)getParent();
        if (!(el instanceof MATBlock)&&!(el instanceof MConstant))
        {
	    addInputMenuItem.addActionListener(bcAddInputListener);
	    blockCoreContextMenu.add(addInputMenuItem);
        }
        if (!(el instanceof MConstant))
        {
	    addOutputMenuItem.addActionListener(bcAddOutputListener);
	    blockCoreContextMenu.add(addOutputMenuItem);
        }
	// Separators are created anew on each rebuild because removeAll dropped the previous ones.
	blockCoreContextMenu.add(new JSeparator());
        copyMenuItem.addActionListener(bcCopyListener);
        blockCoreContextMenu.add(copyMenuItem);
        if (getParent() instanceof MBlock)
        {
            helpMenuItem.addActionListener(bcHelpListener);
            blockCoreContextMenu.add(helpMenuItem);
        }
	deleteMenuItem.addActionListener(bcDeleteListener);
	blockCoreContextMenu.add(deleteMenuItem);
	deleteMyPipesMenuItem.addActionListener(bcDeleteMyPipesListener);
	blockCoreContextMenu.add(deleteMyPipesMenuItem);
	blockCoreContextMenu.add(new JSeparator());
	setMyNameMenuItem.addActionListener(bcSetNameListener);
	blockCoreContextMenu.add(setMyNameMenuItem);
        if (!(el instanceof MConstant))
        {
            colorMenuItem.addActionListener(bcColorListener);
            blockCoreContextMenu.add(colorMenuItem);
        }
        blockCoreContextMenu.add(new JSeparator());
	defaultSizeMenuItem.addActionListener(bcDefaultSizeListener);
	blockCoreContextMenu.add(defaultSizeMenuItem);
        // The checkbox state is not re-read from the parent here; it keeps whatever the
        // constructor or the user last set.
        toggleKeepResultMenuItem.addActionListener(bcToggleKeepResultListener);
        blockCoreContextMenu.add(toggleKeepResultMenuItem);
        blockCoreContextMenu.add(new JSeparator());
        bringForwardMenuItem.addActionListener(bcBringForwardListener);
        blockCoreContextMenu.add(bringForwardMenuItem);
        sendBackwardMenuItem.addActionListener(bcSendBackwardListener);
        blockCoreContextMenu.add(sendBackwardMenuItem);
        createSubsystemMenuItem.addActionListener(bcCreateSubsystemListener);
        blockCoreContextMenu.add(createSubsystemMenuItem);
    }

    /**
     * Sets the default background color of the core.
     */
    public void setDefaultBackgroundColor(Color c)
    {
        // Unlike setColor, this also applies the colour at once, and mouseExited later restores
        // this same value.
        color = c;
        setBackground(color);
        repaint();
    }
    
    /**
     * Returns the default background color of the core.
     */
    public Color getDefaultBackgroundColor()
    {
        return color;
    }
    
    //////////////////////////////////////////////////
    //BEGIN ACTION LISTENER CLASSES
    //////////////////////////////////////////////////
    private class blockcoreSetNameListener implements ActionListener, Serializable
    {
        public blockcoreSetNameListener() {}
        public void actionPerformed(ActionEvent evt)
        {
	    // Does nothing unless the core sits in a block that itself sits in a canvas.
	    MElementWithPorts b = (MElementWithPorts)getParent();
	    if (b != null)
	    {
		MCanvas c = (MCanvas)b.getParent();
		if (c != null)
		{
		    String response = JOptionPane.showInputDialog(null,"Edit name",b.getName());
		    // Cancelling gives null, and an unchanged name is ignored, so checkBlockName runs only
		    // for a real edit.
		    if (response!=null&&!response.equals(b.getName()))
		    {
                        // The value the canvas returns, not the typed text, is the name that gets
                        // applied.
                        response = c.checkBlockName(response);
                        if (b instanceof MSubsystem)
                        {
                            // A subsystem's inner canvas is renamed too, so the block and its
                            // canvas carry the same name.
                            MSubsystem ss = (MSubsystem)b;
                            ss.setName(response);
                            MCanvas ssc = ss.getCanvas();
                            ssc.setName(response);
                        }
                        else
                        {
                            b.setName(response);
                        }
		    }
		}
	    }
        }
    }

    private class blockcoreCreateSubsystemListener implements ActionListener, Serializable
    {
        public blockcoreCreateSubsystemListener() {}
        public void actionPerformed(ActionEvent evt)
        {
	    MElementWithPorts b = (MElementWithPorts)getParent();
	    if (b != null)
	    {
		MCanvas c = (MCanvas)b.getParent();
		if (c != null)
		{
                    // Delegates entirely to the canvas; no element is passed, so the canvas works
                    // from its own state.
                    c.createSubsystemEvent();
		}
	    }
        }
    }
    
    private class blockcoreToggleKeepResultListener implements ActionListener, Serializable
    {
        public blockcoreToggleKeepResultListener() {}
        public void actionPerformed(ActionEvent evt)
        {
            MElementWithPorts b = (MElementWithPorts)getParent();
            // The checkbox has already flipped when the action fires, so getState() is the new
            // value. The parent must be non-null here.
            b.setKeepResult(toggleKeepResultMenuItem.getState());
            if (b instanceof MSubsystem)
            {
                MSubsystem ss = (MSubsystem)b;
                MCanvas c = ss.getCanvas();
                // For a subsystem, the same value is also passed to its inner canvas through
                // setKeepForAllBlocks.
                c.setKeepForAllBlocks(toggleKeepResultMenuItem.getState());
            }
        }
    }
    
    private class blockcoreDefaultSizeActionListener implements ActionListener, Serializable
    {
        public blockcoreDefaultSizeActionListener() {}
        public void actionPerformed(ActionEvent evt)
        {
	    MElementWithPorts b = (MElementWithPorts)getParent();
	    // The parent element resets its own size; the core only forwards the request.
	    b.setToDefaultSize();
        }
    }
    
    private class blockcoreBringForwardActionListener implements ActionListener, Serializable
    {
        public blockcoreBringForwardActionListener() {}
        public void actionPerformed(ActionEvent evt)
        {
            MElementWithPorts b = (MElementWithPorts)getParent();
            // The z-order change is carried out by the parent element, not by the core.
            b.bringForward();
        }
    }

    private class blockcoreSendBackwardActionListener implements ActionListener, Serializable
    {
        public blockcoreSendBackwardActionListener() {}
        public void actionPerformed(ActionEvent evt)
        {
            MElementWithPorts b = (MElementWithPorts)getParent();
            b.sendBackward();
        }
    }

    private class blockcoreCopyActionListener implements ActionListener, Serializable
    {
        public blockcoreCopyActionListener() {}
        public void actionPerformed(ActionEvent evt)
        {
	    // The parent is cast to MElementSelectable here, since selection calls are needed, rather
	    // than to MElementWithPorts.
	    MElementSelectable b = (MElementSelectable)getParent();
            MCanvas c = (MCanvas)b.getParent();
            // Clearing the selection and then selecting only this block means the canvas selection
            // holds just this block when copyElementsToClipBoard runs, whatever was selected
            // before.
            c.clearSelection();
            b.setSelected(true);
            c.addToSelected(b);
	    Utils.msg("Copying block: " + b.toString());
	    c.copyElementsToClipBoard();
        }
    }

    private class blockcoreColorActionListener implements ActionListener, Serializable
    {
        public blockcoreColorActionListener() {}
        public void actionPerformed(ActionEvent evt)
        {
	    ColorActionPerformed(evt);
	}
	private void ColorActionPerformed(ActionEvent evt)
	{
	    // Cancelling the dialog returns null, which is passed unchanged to each output port.
	    Color newColor = JColorChooser.showDialog(null,"Choose Output Pipe Color", null);
	    MElementWithPorts b = (MElementWithPorts)getParent();
	    // Only output ports are recoloured; pipes on the inputs keep their colour.
	    Iterator it = b.getOutputs().iterator();
	    while (it.hasNext())
	    {
		MPort p = (MPort)it.next();
		p.setMyPipesColor(newColor);
	    }
	}
    }

    private class blockcoreDeleteMyPipesActionListener implements ActionListener, Serializable
    {
        public blockcoreDeleteMyPipesActionListener() {}
        public void actionPerformed(ActionEvent evt)
        {
	    DeleteActionPerformed(evt);
	}
	private void DeleteActionPerformed(ActionEvent evt)
	{
	    // Clears every pipe on the block's input and output nodes, leaving the block itself on the
	    // canvas. Ports without a node are skipped.
	    MElementWithPorts b = (MElementWithPorts)getParent();
	    MCanvas c = (MCanvas)b.getParent();
	    Iterator it = b.getInputs().iterator();
	    while (it.hasNext())
	    {
		MPort p = (MPort)it.next();
		MNode n = p.getMynode();
		if (n!=null)
		{
		    ArrayList<MPipe> pipes = n.getPipes();
		    // Takes get(0) repeatedly; the loop ends only because c.deletePipe removes the pipe
		    // from this same list that getPipes returned, shrinking it each pass.
		    while (!pipes.isEmpty())
		    {
			MPipe pipe = pipes.get(0);
			c.deletePipe(pipe);
		    }
		}
	    }
	    // Output nodes get the same treatment as inputs, using the same canvas deletion.
	    it = b.getOutputs().iterator();
	    while (it.hasNext())
	    {
		MPort p = (MPort)it.next();
		MNode n = p.getMynode();
		if (n!=null)
		{
		    ArrayList<MPipe> pipes = n.getPipes();
		    while (!pipes.isEmpty())
		    {
			MPipe pipe = pipes.get(0);
			c.deletePipe(pipe);
		    }
		}
	    }
	}
    }

    private class blockcoreDeleteActionListener implements ActionListener, Serializable
    {
        public blockcoreDeleteActionListener() {}
        public void actionPerformed(ActionEvent evt)
        {
	    DeleteActionPerformed(evt);
	}
	private void DeleteActionPerformed(ActionEvent evt)
	{
	    MElementWithPorts b = (MElementWithPorts)getParent();
	    MCanvas c = (MCanvas)b.getParent();
	    // Removes the whole parent element from its canvas, not just the core.
	    c.removeElement(b);
	}
    }

    private class blockcoreHelpActionListener implements ActionListener, Serializable
    {
        public blockcoreHelpActionListener() {}
        public void actionPerformed(ActionEvent evt)
        {
	    HelpActionPerformed(evt);
	}
	private void HelpActionPerformed(ActionEvent evt)
	{
	    // Help is offered only for MBlock parents, so this cast holds when fired from the menu; a
	    // null parent does nothing.
	    MBlock b = (MBlock)getParent();
	    if (b!=null) b.help();
	}
    }

    private class blockcoreAddInputActionListener implements ActionListener, Serializable
    {
        public blockcoreAddInputActionListener() {}
        public void actionPerformed(ActionEvent evt)
        {
	    AddInputActionPerformed(evt);
	}
	private void AddInputActionPerformed(ActionEvent evt)
	{
	    MElementWithPorts b = (MElementWithPorts)getParent();
	    // Revalidating and then repainting lays out the new port and shows it at once.
	    b.addInput();
	    b.revalidate();
	    b.repaint();
	}
    }

    private class blockcoreAddOutputActionListener implements ActionListener, Serializable
    {
        public blockcoreAddOutputActionListener() {}
        public void actionPerformed(ActionEvent evt)
        {
	    AddOutputActionPerformed(evt);
	}
	private void AddOutputActionPerformed(ActionEvent evt)
	{
	    MElementWithPorts b = (MElementWithPorts)getParent();
	    // Same order as for inputs: add the port, lay it out, then repaint.
	    b.addOutput();
	    b.revalidate();
	    b.repaint();
	}
    }

    ////////////////////////////////////////////
    //MOUSE EVENT HANDLER
    ////////////////////////////////////////////
    public class MBlockCoreMouseEvents implements Serializable,MouseListener, MouseMotionListener
    {
	public void mouseClicked(MouseEvent me)
        {
	    // Only a double click goes to the block; any other click count goes to the canvas.
	    if (me.getClickCount()== 2) //forwards double clicks to the parent block
	    {
		Point pt = me.getPoint();
		MElementWithPorts b = (MElementWithPorts)getParent();
                // Coordinates are shifted into the block's space. Example: core at (4,18) in its
                // block and a click at (10,3) gives (14,21).
                int newX = MBlockCore.this.getX()+pt.x;
                int newY = MBlockCore.this.getY()+pt.y;
		MouseEvent transformed = new MouseEvent(b,
				MouseEvent.MOUSE_CLICKED,
				me.getWhen(),
				me.getModifiers(),
				newX,
				newY,
				me.getClickCount(),
				me.isPopupTrigger(),
				me.getButton());
		// The copied event keeps the original time, modifiers, click count, popup flag and button,
		// with only the source and position changed.
		b.dispatchEvent(transformed);
	    }
	    else //send the click stuff through to the canvas for debugging
	    {
		Point pt = me.getPoint();
		MElementWithPorts b = (MElementWithPorts)getParent();
                // Logs the block's variable name for index 0, then the source block and source
                // port of each connected input; inputs with no source block are skipped.
                Utils.msg("var name: " + b.getVarName(0));
                for (int kk = 0; kk < b.getNumInputs(); kk++)
                {
                    MElementWithPorts sb = b.getSourceBlock(kk);
                    int sbn = b.getSourceBlockPortNumber(kk);
                    if (sb != null)
                    {
                        Utils.dmsg("source block for input " + kk + ": " + sb.getName());
                        Utils.dmsg("source port for input " + kk + ": " + sbn);
                    }
                }
		MCanvas c = (MCanvas)b.getParent();
                // The block's own offset is added as well, putting the point in canvas space. With
                // the block at (100,50), the click above becomes (114,71).
                int newX = MBlockCore.this.getX()+b.getX()+pt.x;
                int newY = MBlockCore.this.getY()+b.getY()+pt.y;
		MouseEvent transformed = new MouseEvent(c,
				MouseEvent.MOUSE_CLICKED,
				me.getWhen(),
				me.getModifiers(),
				newX,
				newY,
				me.getClickCount(),
				me.isPopupTrigger(),
				me.getButton());
		c.dispatchEvent(transformed);
	    }
	}
	public void mouseEntered(MouseEvent me) {
	    MBlockCore.this.setCursor(myCursor);
	    // darker() applies to the current background, and exit restores the stored default rather
	    // than reversing this step, so the colour returns exactly.
	    MBlockCore.this.setBackground(MBlockCore.this.getBackground().darker());
            MBlockCore.this.repaint();
        }
        public void mouseExited(MouseEvent me) {
            MBlockCore.this.setCursor(defaultCursor);
            // Restores the stored colour, so a value given through setColor appears here even
            // though setColor itself does not repaint.
            MBlockCore.this.setBackground(getDefaultBackgroundColor());
	    MBlockCore.this.repaint();
        }
        public void mousePressed(MouseEvent me) {
            // Checked on both press and release because platforms differ in which of the two
            // events is the popup trigger.
            if (me.isPopupTrigger())
            {
                // Shows whatever the last setupBlockContextMenu call put in the menu; nothing is
                // rebuilt at this point.
                MBlockCore.this.blockCoreContextMenu.show(me.getComponent(), me.getX(), me.getY());
            }
            else
            {
                Point pt = me.getPoint();
		MElementWithPorts b = (MElementWithPorts)getParent();
		MCanvas c = (MCanvas)b.getParent();
                // Same canvas-space shift as for single clicks, so presses on the core reach the
                // canvas at the matching point.
                int newX = MBlockCore.this.getX()+b.getX()+pt.x;
                int newY = MBlockCore.this.getY()+b.getY()+pt.y;
                MouseEvent transformed = new MouseEvent( c,
					MouseEvent.MOUSE_PRESSED,
					me.getWhen(),
					me.getModifiers(),
					newX,
					newY,
					me.getClickCount(),
					me.isPopupTrigger(),
					me.getButton());
				c.dispatchEvent(transformed);
		 }
        }
	public void mouseReleased(MouseEvent me) {
	    if (me.isPopupTrigger())
	    {
		MBlockCore.this.blockCoreContextMenu.show(me.getComponent(), me.getX(), me.getY());
	    }
	    else
	    {
		Point pt = me.getPoint();
		MElementWithPorts b = (MElementWithPorts)getParent();
		MCanvas c = (MCanvas)b.getParent();
		// A release that is not a popup trigger reaches the canvas in canvas coordinates, pairing
		// with the forwarded press.
		int newX = MBlockCore.this.getX()+b.getX()+pt.x;
		int newY = MBlockCore.this.getY()+b.getY()+pt.y;
		MouseEvent transformed = new MouseEvent( c,
					MouseEvent.MOUSE_RELEASED,
					me.getWhen(),
					me.getModifiers(),
					newX,
					newY,
					me.getClickCount(),
					me.isPopupTrigger(),
					me.getButton());
		c.dispatchEvent(transformed);
	    }
	}
	/**
	 * Drags are forwarded unconditionally, with no popup check, in canvas coordinates.
	 */
	public void mouseDragged(MouseEvent me) {
	    Point pt = me.getPoint();
	    MElementWithPorts b = (MElementWithPorts)getParent();
	    MCanvas c = (MCanvas)b.getParent();
	    int newX = b.getX()+MBlockCore.this.getX()+pt.x;
	    int newY = b.getY()+MBlockCore.this.getY()+pt.y;
	    MouseEvent transformed = new MouseEvent( c,
					MouseEvent.MOUSE_DRAGGED,
					me.getWhen(),
					me.getModifiers(),
					newX,
					newY,
					me.getClickCount(),
					me.isPopupTrigger(),
					me.getButton());
	     c.dispatchEvent(transformed);
	}
	/**
	 * Plain moves are likewise always forwarded to the canvas in canvas coordinates.
	 */
	public void mouseMoved(MouseEvent me) {
	    Point pt = me.getPoint();
	    MElementWithPorts b = (MElementWithPorts)getParent();
	    MCanvas c = (MCanvas)b.getParent();
	    int newX = b.getX()+MBlockCore.this.getX()+pt.x;
	    int newY = b.getY()+MBlockCore.this.getY()+pt.y;
	    MouseEvent transformed = new MouseEvent(c,
					MouseEvent.MOUSE_MOVED,
					me.getWhen(),
					me.getModifiers(),
					newX,
					newY,
					me.getClickCount(),
					me.isPopupTrigger(),
					me.getButton());
            c.dispatchEvent(transformed);
	}
    }
    ////////////////////////////////////////////
    //END MOUSE EVENT HANDLER
    ////////////////////////////////////////////
    
    ////////////////////////////////////////////
    //GETS
    ////////////////////////////////////////////
    public JMenuItem getAddInputMenuItem()
    {
        return addInputMenuItem;
    }

    public JMenuItem getAddOutputMenuItem()
    {
        return addOutputMenuItem;
    }

    public ActionListener getBcAddInputListener()
    {
        return bcAddInputListener;
    }

    public ActionListener getBcAddOutputListener()
    {
        return bcAddOutputListener;
    }

    public ActionListener getBcColorListener()
    {
        return bcColorListener;
    }

    public ActionListener getBcCopyListener()
    {
        return bcCopyListener;
    }

    public ActionListener getBcDeleteListener()
    {
        return bcDeleteListener;
    }

    public ActionListener getBcHelpListener()
    {
        return bcHelpListener;
    }

    public JPopupMenu getBlockCoreContextMenu()
    {
        return blockCoreContextMenu;
    }

    public Color getColor()
    {
        return color;
    }

    public JMenuItem getColorMenuItem()
    {
        return colorMenuItem;
    }

    public JMenuItem getCopyMenuItem()
    {
        return copyMenuItem;
    }

    public Cursor getDefaultCursor()
    {
        return defaultCursor;
    }

    public JMenuItem getDeleteMenuItem()
    {
        return deleteMenuItem;
    }

    public JMenuItem getHelpMenuItem()
    {
        return helpMenuItem;
    }

    public Border getMyBorder()
    {
        return myBorder;
    }

    public Cursor getMyCursor()
    {
        return myCursor;
    }
    
    public ActionListener getBcBringForwardListener() {
        return bcBringForwardListener;
    }
    
    public ActionListener getBcSendBackwardListener() {
        return bcSendBackwardListener;
    }
    public JMenuItem getBringForwardMenuItem() {
        return bringForwardMenuItem;
    }
    
    public float getProgress() {
        return progress;
    }
    
    
    public JMenuItem getSendBackwardMenuItem() {
        return sendBackwardMenuItem;
    }
    ////////////////////////////////////////////
    //END GETS
    ////////////////////////////////////////////
    
    ////////////////////////////////////////////
    //SETS
    ////////////////////////////////////////////
    public void setAddInputMenuItem(JMenuItem addInputMenuItem)
    {
        // A replaced item takes effect at the next setupBlockContextMenu call; the menu keeps
        // showing the old item until then.
        this.addInputMenuItem = addInputMenuItem;
    }

    public void setAddOutputMenuItem(JMenuItem addOutputMenuItem)
    {
        this.addOutputMenuItem = addOutputMenuItem;
    }

    public void setBcAddInputListener(ActionListener bcAddInputListener)
    {
        // A replaced listener is attached only at the next menu rebuild, and that rebuild strips
        // every listener from the items first.
        this.bcAddInputListener = bcAddInputListener;
    }

    public void setBcAddOutputListener(ActionListener bcAddOutputListener)
    {
        this.bcAddOutputListener = bcAddOutputListener;
    }

    public void setBcColorListener(ActionListener bcColorListener)
    {
        this.bcColorListener = bcColorListener;
    }

    public void setBcCopyListener(ActionListener bcCopyListener)
    {
        this.bcCopyListener = bcCopyListener;
    }

    public void setBcDeleteListener(ActionListener bcDeleteListener)
    {
        this.bcDeleteListener = bcDeleteListener;
    }

    public void setBcHelpListener(ActionListener bcHelpListener)
    {
        this.bcHelpListener = bcHelpListener;
    }

    public void setBlockCoreContextMenu(JPopupMenu blockCoreContextMenu)
    {
        // The mouse handlers show whichever menu this field holds when the trigger arrives;
        // setupBlockContextMenu fills that same menu.
        this.blockCoreContextMenu = blockCoreContextMenu;
    }

    public void setColor(Color color)
    {
        // Stores the colour only. The background shows it after the next mouseExited, and the copy
        // constructor passes it on.
        this.color = color;
    }

    public void setColorMenuItem(JMenuItem colorMenuItem)
    {
        this.colorMenuItem = colorMenuItem;
    }

    public void setCopyMenuItem(JMenuItem copyMenuItem)
    {
        this.copyMenuItem = copyMenuItem;
    }

    public void setDefaultCursor(Cursor defaultCursor)
    {
        this.defaultCursor = defaultCursor;
    }

    public void setDeleteMenuItem(JMenuItem deleteMenuItem)
    {
        this.deleteMenuItem = deleteMenuItem;
    }

    public void setHelpMenuItem(JMenuItem helpMenuItem)
    {
        this.helpMenuItem = helpMenuItem;
    }

    public void setMyBorder(Border myBorder)
    {
        this.myBorder = myBorder;
        // Unlike most setters here, this applies the border to the panel and repaints at once.
        this.setBorder(myBorder);
        repaint();
    }

    public void setMyCursor(Cursor myCursor)
    {
        this.myCursor = myCursor;
    }
    public void setBcBringForwardListener(ActionListener bcBringForwardListener) {
        this.bcBringForwardListener = bcBringForwardListener;
    }
    public void setBcSendBackwardListener(ActionListener bcSendBackwardListener) {
        this.bcSendBackwardListener = bcSendBackwardListener;
    }
    public void setBringForwardMenuItem(JMenuItem bringForwardMenuItem) {
        this.bringForwardMenuItem = bringForwardMenuItem;
    }
    public void setProgress(float progress) {
        // Stores the value only; the bar reflects it at the next repaint.
        this.progress = progress;
    }
    public void setSendBackwardMenuItem(JMenuItem sendBackwardMenuItem) {
        this.sendBackwardMenuItem = sendBackwardMenuItem;
    }
    ////////////////////////////////////////////
    //END SETS
    ////////////////////////////////////////////
}
