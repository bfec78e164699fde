/*
 * Provides a resizable text note for the canvas: a panel holding an MTextArea, with a context menu
 * for font, text colour, text size, background colour and a shadow border. Every constructor calls
 * setupAnnotation, which builds the text area, handles, menu and listeners; the overridden
 * scaleElement reaches into that text area, so nothing may scale before it exists. Presses,
 * releases, clicks, drags and moves on the panel are translated into canvas coordinates and
 * re-dispatched to the parent MCanvas, except popup triggers, which open the menu. attachToDom
 * writes text, bounds, colours and font as attributes of an "annotation" element, and the Node
 * constructor reads them back through MXMLUtils.
 */
package mpipeline;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.IOException;
import java.io.Serializable;

import javax.swing.BorderFactory;
import javax.swing.JColorChooser;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.border.Border;

import org.jfree.ui.FontChooserDialog;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * A note on the canvas whose text, font and text colour are held by its text area, while the
 * background colours and shadow flag are held here.
 */
public class MAnnotation extends MElementSelectableResizable {

	// MENUS		
	private JPopupMenu myContextMenu = new JPopupMenu(); 
	/**
	 * Created in setupAnnotation and null until then; scaleElement, the colour setters and the
	 * menu actions all dereference it.
	 */
	private MTextArea txtArea = null;
		
	/**
	 * Applied as the panel's foreground in setupAnnotation; the text colour shown and saved to XML
	 * is the text area's own foreground.
	 */
	private Color foregroundColor = Color.black;
    private int txtFontSize = 11; 
	/**
	 * Field initializers run in order, so this uses the 11-point size above; changing txtFontSize
	 * later does not rebuild this font.
	 */
	private Font txtFont = new Font(Font.SANS_SERIF, Font.PLAIN, txtFontSize);
	private Cursor myCursor = new Cursor(Cursor.HAND_CURSOR);

	private Color notEditingColor = new Color(235,235,235);
    /**
     * Starts as brighter() of the grey above: 235 / 0.7 is capped at 255 on each channel, so the
     * editing colour begins as white.
     */
    private Color editingColor = notEditingColor.brighter();
    private Border shadowBorder = BorderFactory.createRaisedBevelBorder();
    /**
     * Whether the raised bevel is the border shown when not selected; toggleShadowState and the
     * copy constructor keep the border in step with it.
     */
    private boolean shadowState = false;
    private JMenuItem setFontMenuItem = new JMenuItem("Set Font");

    private JMenuItem setFontColorMenuItem = new JMenuItem("Set Foreground Color");
    private JMenuItem biggerTextMenuItem = new JMenuItem("Bigger text");

    private JMenuItem smallerTextMenuItem = new JMenuItem("Smaller text");
    private JMenuItem setBackgroundColorMenuItem = new JMenuItem("Set Background Color");

    private JMenuItem toggleShadowMenuItem = new JMenuItem("Toggle Shadow");

	private ActionListener toggleShadowActionListener    = new ToggleShadowActionListener();
	private ActionListener setBackgroundColorActionListener = new SetBackgroundColorActionListener();
	private ActionListener smallerTextActionListener     = new SmallerTextActionListener();
	private ActionListener biggerTextActionListener      = new BiggerTextActionListener();
	private ActionListener setFontColorActionListener    = new SetFontColorActionListener();
	private ActionListener setFontActionListener    	 = new SetFontActionListener();
	
	public MAnnotation() {
		
		setupAnnotation();				
	}

	/**
	 * Copy constructor. The colours, font and shadow flag are assigned before setupAnnotation()
	 * because it applies notEditingColor, the text colour and txtFont to the panel and its text
	 * area. The text colour and font are those the original's text area shows; the font is
	 * rebuilt from name, style and the unscaled size rather than shared. The shadow border is
	 * shown when the shadow flag is set.
	 */
	public MAnnotation(MAnnotation n) {
		// The position is copied here, so a copied note stands where the original does.
		super(n);
		this.foregroundColor = n.txtArea.getForeground();

	    this.notEditingColor = n.notEditingColor;
	    this.editingColor = n.editingColor;
	    Font f = n.txtArea.getFont();
		this.txtFont = new Font(f.getName(), f.getStyle(), n.txtArea.getDefaultFontSize());
	    this.shadowState = n.shadowState;

	    setupAnnotation();
	    if(shadowState)
	    	setNotSelectedBorder(shadowBorder);
	    // Text and size are set after setupAnnotation, which creates a fresh text area and resets
	    // mySize to 100 by 60.
	    txtArea.setText(n.txtArea.getText());
	    mySize.height = n.mySize.height;
	    mySize.width = n.mySize.width;
		scaleElement();
	}

	/**
	 * Rebuilds a saved annotation element. setupAnnotation runs first so the text area exists
	 * before text, colours and font are applied; each attribute is read by MXMLUtils with both the
	 * current and the file version.
	 */
	public MAnnotation(Node cn, float curVer, float fileVer) throws NumberFormatException, DOMException {
		
		setupAnnotation();
		NamedNodeMap nm = cn.getAttributes(); 
		Rectangle bounds  = MXMLUtils.getBoundsFromNode(nm, curVer, fileVer);
		Color bgc  = MXMLUtils.getBackgroundColorFromNode(nm, curVer, fileVer);
		Color fgc  = MXMLUtils.getForegroundColorFromNode(nm, curVer, fileVer);		
		Font  fnt  = MXMLUtils.getFontFromNode(nm, curVer, fileVer);
		Utils.dmsg("Got font: " + fnt.toString());
		Utils.dmsg("Got bounds: " + bounds.toString());
		Utils.dmsg("Got bg color: " + bgc.toString());
		
		String noteTxt = MXMLUtils.getStringFromNode("text", nm, curVer, fileVer);
		// Size and position both come from the single "x y w h" bounds attribute that attachToDom
		// writes.
		setMySize(bounds.width, bounds.height);
		setPosition(new Point(bounds.x,bounds.y));
		txtArea.setText(noteTxt);
		// Goes through setNotEditingColor, so the editing colour is recomputed as the brighter
		// shade rather than read from the file.
		setNotEditingColor(bgc);
		setTextColor(fgc);
		// setTextFont treats the saved size as the unscaled size and then applies the current
		// scaleFactor.
		setTextFont(fnt);
		
		scaleElement();
		revalidate();
		repaint();
	}
	
	/**
	 * The position field shares the caller's Point object; it is not copied.
	 */
	public MAnnotation(Point p) {		
		setupAnnotation();		
		this.position = p;
		this.setLocation(p);
		scaleElement();
		setupHandles();
		
	}	
	
	/**
	 * Same as the Point constructor, with the initial text set before scaling.
	 */
	MAnnotation(String string, Point p) {
		setupAnnotation();		
		this.position = p;
		this.txtArea.setText(string);
		this.setLocation(p);
		scaleElement();
		setupHandles();
	}

	@Override
	public String paste(MCanvas c) {
		// The name goes through the canvas's check against its existing notes; the returned name
		// is the one that results.
		setName(c.checkElementName(c.getNotes(), myName));
		c.addAnnotation(this);
		setSelected(true);
		c.addToSelected(this);
		
		return myName;
	}

	/**
	 * Keeps the 100 by 60 size and the position that setupAnnotation leaves.
	 */
	public MAnnotation(String txt) {
		setupAnnotation();
		txtArea.setText(txt);
	}

	/**
	 * Writes the rectangle into position and mySize directly rather than through setPosition and
	 * setMySize; scaleElement then runs with those values.
	 */
	public MAnnotation(String txt, Rectangle r) {
		setupAnnotation();
		this.position.x = r.x;
		this.position.y = r.y;
		this.mySize.height = r.height;
		this.mySize.width = r.width;
		txtArea.setText(txt);
		scaleElement();
		revalidate();
		repaint();
	}


	public MAnnotation(String txt, int x, int y, int w, int h) {
		setupAnnotation();
		this.position.x = x;
		this.position.y = y;
		this.setLocation(x,y);
		this.setMySize(w, h);
		txtArea.setText(txt);
		scaleElement();
	}

	/**
	 * Only casts the result of MElement.copy; its checked exceptions pass through to the caller.
	 */
	public static MAnnotation copy(MAnnotation b) throws IOException, ClassNotFoundException {
		return (MAnnotation) MElement.copy(b);
	}

	/**
	 * Flips shadowState and sets the not-selected border to match: the raised bevel when on, no
	 * border when off.
	 */
	public void toggleShadowState() {
		if(shadowState) {
			shadowState = false;
		    setNotSelectedBorder(null);
		}
		else {
			shadowState = true;
		    setNotSelectedBorder(shadowBorder);
		}
	}

	/**
	 * Restores the not-editing background on the panel and takes the text area out of editing.
	 */
	public void stopEditing() { 
		setEditing(false);
		txtArea.setEditing(false);
	}
	
	
	/**
	 * Changes only the panel's background; the text area's background is set by the two colour
	 * setters.
	 */
	public void setEditing(boolean state) {
	    if(state)   
	        setBackground(editingColor);

	    else 
	    	setBackground(notEditingColor);
	}

	public Color getEditingColor() {
		return editingColor;
	}

	public Color getNotEditingColor() {
		return notEditingColor;
	}

	/**
	 * Derives the not-editing colour with darker(), e.g. white becomes 178 per channel (255 ×
	 * 0.7). The two derivations do not undo each other: setNotEditingColor on that 178 grey gives
	 * 254, not 255.
	 */
	public void setEditingColor(Color editingColor) {
		this.editingColor = editingColor;
		notEditingColor = editingColor.darker();
	    // Which of the pair is shown depends on whether the text area is editable at this moment.
	    if(txtArea.isEditable()) {
	        setBackground(editingColor);
	        txtArea.setBackground(editingColor);
	    }
	    else {
	        setBackground(notEditingColor);
	        txtArea.setBackground(notEditingColor);
	    }
	    repaint();
	}

	/**
	 * Stores the not-editing colour and derives the editing one with brighter(); used by the XML
	 * constructor and the background-colour menu action.
	 */
	public void setNotEditingColor(Color c) {
		notEditingColor = c;
		editingColor = notEditingColor.brighter();
	    if(txtArea.isEditable()) {
	        setBackground(editingColor);
	        txtArea.setBackground(editingColor);
	    }
	    else {
	        setBackground(notEditingColor);
	        txtArea.setBackground(notEditingColor);
	    }

	}

	
	@Override
	public void resizeMe(int dx, int dy, int minWidth, int minHeight) {	
		// The caller's minimum is replaced by 60 by 30 on every resize.
		super.resizeMe(dx, dy, 60, 30);		
		
		int hs = getHandleSize();
		// The text area is inset by the handle size on every side: handles of 5 on a 100 by 60
		// note give a text area at (5,5) of 90 by 50.
		txtArea.setBounds(hs,hs,getWidth()-2*hs,getHeight()-2*hs);
		
		// Rescale and rebuild the handles once the new bounds are set.
		scaleElement();
		setupHandles();
	}

	
	/**
	 * Adds one "annotation" child to docnode. Colours are written as "r g b" with no alpha, bounds
	 * as "x y w h" from position and mySize, and the font as family, style number and the size of
	 * the font the text area holds at this moment.
	 */
	@Override
	public void attachToDom(Document doc, Element docnode) {		
		Element notenode = doc.createElement("annotation");		
		notenode.setAttribute("text", txtArea.getText());
		notenode.setAttribute("bounds", ""+position.x + " "+position.y + " "+mySize.width + " "+mySize.height+"");
		notenode.setAttribute("backgroundColor", ""+ notEditingColor.getRed() + " "+ notEditingColor.getGreen() + " "+ notEditingColor.getBlue());
		Color txtCol = txtArea.getForeground();
		notenode.setAttribute("foregroundColor", ""+ txtCol.getRed() + " "+ txtCol.getGreen() + " "+ txtCol.getBlue());

        Font fnt = txtArea.getFont();
		notenode.setAttribute("fontName", fnt.getFamily());
		notenode.setAttribute("fontStyle", ""+ fnt.getStyle());
		notenode.setAttribute("fontSize", ""+ fnt.getSize());

		docnode.appendChild(notenode);		
	}


	/**
	 * This is the colour attachToDom saves, not the foregroundColor field.
	 */
	public void setTextColor(Color c) {
		txtArea.setForeground(c);
	}

	/**
	 * Stores the font's size as the text area's unscaled size, then applies scaleFactor so the
	 * font shows at the current scale.
	 */
	public void setTextFont(Font fnt) {
			
		txtArea.setFont(fnt);
		txtArea.setDefaultFontSize(fnt.getSize());
	    txtArea.scaleFontSize(scaleFactor);
		
	}
	
	
	/**
	 * Shared set-up for every constructor; it resets name and size to the defaults, so
	 * constructors set their own values after calling it.
	 */
	private void setupAnnotation() {
		myName = "note";
		mySize = new Dimension(100,60);
		defaultSize = new Dimension(100,60);
		setLocation(0,0);
		setVisible(true);		
		
		setBackground(notEditingColor);
		setForeground(foregroundColor);
		setFont(txtFont);
		
		setLayout(null);
		setName(myName);
		
		// Must exist before scaleElement below, since the overridden scaleElement calls into the
		// text area.
		txtArea = new MTextArea(this, 100,40);		
		this.add(txtArea);				
		
		scaleElement();
		setupHandles();
		setupContextMenu();
		
		// Separate listener instances serve mouse and mouse-motion events; they hold no state, so
		// they behave alike.
		addKeyListener(new MAnnotationKeyEvents());
		addMouseListener(new MAnnotationMouseEvents());
		addMouseMotionListener(new MAnnotationMouseEvents());
		revalidate();
		repaint();		
	}

	
	// Annotation context menu entries
	public void setupContextMenu() {
		// Add change to font menu and action
		setFontMenuItem.addActionListener(setFontActionListener);
		// Pairs items and listeners once per instance, from setupAnnotation; a second call would
		// attach each listener again, so each choice would run more than once.
		myContextMenu.add(setFontMenuItem);
		
		// Add change to font color menu and action
		setFontColorMenuItem.addActionListener(setFontColorActionListener);
		myContextMenu.add(setFontColorMenuItem);
		
		myContextMenu.add(new JSeparator());
		
		// Add Bigger Text menu and action
		biggerTextMenuItem.addActionListener(biggerTextActionListener);
		myContextMenu.add(biggerTextMenuItem);
		
	    // Add Smaller Text menu and action	    
	    smallerTextMenuItem.addActionListener(smallerTextActionListener);
		myContextMenu.add(smallerTextMenuItem);	    
			
	    myContextMenu.add(new JSeparator());
	    
	    // Add Set Background Color menu and action
	    setBackgroundColorMenuItem.addActionListener(setBackgroundColorActionListener);
	    myContextMenu.add(setBackgroundColorMenuItem);
	    
	    // Add Toggle Shadow menu and action
	    toggleShadowMenuItem.addActionListener(toggleShadowActionListener);
	    myContextMenu.add(toggleShadowMenuItem);
	}

	/**
	 * Opens a font chooser starting from the text area's font and applies the choice in the same
	 * three steps as setTextFont.
	 */
	private class SetFontActionListener implements ActionListener,  Serializable {		
		public void actionPerformed(ActionEvent e) {
		    // The dialog is modal, so execution waits here until it closes. A cancelled choice
		    // leaves the font unchanged. It has Swing's shared owner frame and is disposed once read.
		    FontChooserDialog fcd = new FontChooserDialog((Frame) null, "Choose font", true, txtArea.getFont());
		    fcd.setSize(400,400);
		    fcd.setVisible(true);
		    Font nf = fcd.getSelectedFont();		    
		    fcd.dispose();
		    if(!fcd.isCancelled()) {
			    Utils.dmsg("Got font: " + nf.toString());
			    txtArea.setFont(nf);
			    txtArea.setDefaultFontSize(nf.getSize());
			    txtArea.scaleFontSize(scaleFactor);
		    }
		}
	}

	/**
	 * Cancelling returns null and leaves the text colour unchanged; the dialog opens with no
	 * initial colour.
	 */
	private class SetFontColorActionListener implements ActionListener,  Serializable {		
		public void actionPerformed(ActionEvent e) {
	        Color newColor = JColorChooser.showDialog(null, "Choose Font Color", null);		        
	        if (newColor != null) 
	        	txtArea.setForeground(newColor);                
		}
	}

	/**
	 * Raises the unscaled font size by one point with no upper limit, then rescales the text area.
	 */
	private class BiggerTextActionListener implements ActionListener,  Serializable {		
		public void actionPerformed(ActionEvent e) {
			txtArea.setDefaultFontSize(txtArea.getDefaultFontSize()+1);
			txtArea.scaleTxtArea(scaleFactor);
		}
	}

	private class SmallerTextActionListener implements ActionListener,  Serializable {		
		public void actionPerformed(ActionEvent e) {
			// The base size stops at one point, so the text stays visible.
			txtArea.setDefaultFontSize(Math.max(1, txtArea.getDefaultFontSize()-1));
	        txtArea.scaleTxtArea(scaleFactor);
		}
	}
	
	/**
	 * A chosen colour goes through setNotEditingColor, so the editing colour is derived again from
	 * it.
	 */
	private class SetBackgroundColorActionListener implements ActionListener,  Serializable {		
		public void actionPerformed(ActionEvent e) {
			
	        Color newColor = JColorChooser.showDialog(null, "Choose Background Color", null);		        
	        if (newColor != null) 
	        	setNotEditingColor(newColor);                
		}
	}
	
	private class ToggleShadowActionListener implements ActionListener,  Serializable {	
		public void actionPerformed(ActionEvent e) {
			toggleShadowState();		
		}
	}
	
	
 	/**
 	 * All three handlers are empty, so key events on the panel have no effect here.
 	 */
 	private class MAnnotationKeyEvents implements Serializable, KeyListener {
		@Override	public void keyTyped(KeyEvent e) {}
		@Override	public void keyPressed(KeyEvent e) {}
		@Override	public void keyReleased(KeyEvent e) {}		
	}

 	
 	/**
 	 * Translates each event from panel to canvas coordinates by adding the panel's location and
 	 * re-dispatches it on the parent, which must be an MCanvas or the cast fails. For a note at
 	 * (200,150), a point at (10,5) reaches the canvas as (210,155).
 	 */
 	private class MAnnotationMouseEvents implements Serializable, MouseListener, MouseMotionListener {

		@Override
		public void mouseClicked(MouseEvent me) {
			
            // Nothing is forwarded while the menu is open or on a double click; single and triple
            // clicks go through.
            if(!myContextMenu.isVisible() && me.getClickCount() != 2) {            			
				Point pt = me.getPoint();
				MCanvas c = (MCanvas) getParent();				
				int newX = getX() + pt.x;
				int newY = getY() + pt.y;				
				MouseEvent transformed = new MouseEvent(
						c, MouseEvent.MOUSE_CLICKED, me.getWhen(),
						me.getModifiers(), newX, newY, me.getClickCount(),
						me.isPopupTrigger(), me.getButton() );				
				c.dispatchEvent(transformed);
            }			
		}

		@Override
		public void mousePressed(MouseEvent me) {
			
        	// The popup trigger is checked on both press and release because platforms differ in
        	// which event carries it; while the menu is already visible the event is forwarded
        	// instead.
        	if(me.isPopupTrigger() && !myContextMenu.isVisible()) { 
        		myContextMenu.show(me.getComponent(), me.getX(), me.getY());
        	}
        	else {
        		
				Point pt = me.getPoint();
				MCanvas c = (MCanvas) getParent();				
				int newX = getX() + pt.x;
				int newY = getY() + pt.y;				
				MouseEvent transformed = new MouseEvent(
						c, MouseEvent.MOUSE_PRESSED, me.getWhen(),
						me.getModifiers(), newX, newY, me.getClickCount(),
						me.isPopupTrigger(), me.getButton() );                   	

				c.dispatchEvent(transformed);
        	}
		}

		@Override
		public void mouseReleased(MouseEvent me) {
		
        	// Same test as mousePressed, covering platforms that report the trigger on release.
        	if(me.isPopupTrigger() && !myContextMenu.isVisible()) { 
        		myContextMenu.show(me.getComponent(), me.getX(), me.getY());}
        	else {
        		
				Point pt = me.getPoint();
				MCanvas c = (MCanvas) getParent();				
				int newX = getX() + pt.x;
				int newY = getY() + pt.y;				
				MouseEvent transformed = new MouseEvent(
						c, MouseEvent.MOUSE_RELEASED, me.getWhen(),
						me.getModifiers(), newX, newY, me.getClickCount(),
						me.isPopupTrigger(), me.getButton() );                   	

				c.dispatchEvent(transformed);
        	}
		}

		@Override
		public void mouseEntered(MouseEvent e) {			
			// Applies myCursor on each entry, so setMyCursor takes effect the next time the
			// pointer enters.
			setCursor(myCursor);			
		}

		@Override
		public void mouseExited(MouseEvent e) {
		}

		@Override
		public void mouseDragged(java.awt.event.MouseEvent me) {          	
			// Drags and moves are always forwarded, with no menu or click-count check.
			Point pt = me.getPoint();
			MCanvas c = (MCanvas) getParent();				

			int newX = getX() + pt.x;
			int newY = getY() + pt.y;				
			MouseEvent transformed = new MouseEvent(
		    		c, MouseEvent.MOUSE_DRAGGED, me.getWhen(),
		    		me.getModifiers(), newX, newY, me.getClickCount(),
		    		me.isPopupTrigger(), me.getButton() );				
			c.dispatchEvent(transformed);
		}

		@Override
		public void mouseMoved(java.awt.event.MouseEvent me) {
			
			Point pt = me.getPoint();
			MCanvas c = (MCanvas) getParent();				

			int newX = getX() + pt.x;
			int newY = getY() + pt.y;				
			MouseEvent transformed = new MouseEvent(
		    				                    c, MouseEvent.MOUSE_MOVED, me.getWhen(),
		    				                    me.getModifiers(), newX, newY, me.getClickCount(),
		    				                    me.isPopupTrigger(), me.getButton() );				
			c.dispatchEvent(transformed);
		}
	}

	@Override
	public void scaleElement() {
		// Scales the base element first, then the text area by the same scaleFactor; txtArea must
		// already exist.
		super.scaleElement();
	    txtArea.scaleTxtArea(scaleFactor);
		revalidate();
		repaint();
	}

	public Color getForegroundColor() {
		return foregroundColor;
	}

	public void setForegroundColor(Color foregroundColor) {
		// Only stores the field; the text colour on screen is changed by setTextColor.
		this.foregroundColor = foregroundColor;
	}

	public JPopupMenu getMyContextMenu() {
		return myContextMenu;
	}

	public void setMyContextMenu(JPopupMenu myContextMenu) {
		// The mouse handlers read this field at each event, so the new menu is the one shown; the
		// items from setupContextMenu stay on the old menu.
		this.myContextMenu = myContextMenu;
	}

	public Cursor getMyCursor() {
		return myCursor;
	}

	public void setMyCursor(Cursor myCursor) {
		this.myCursor = myCursor;
	}

	public Border getShadowBorder() {
		return shadowBorder;
	}

	public void setShadowBorder(Border shadowBorder) {
		// Takes effect at the next toggleShadowState; the border shown now is not replaced.
		this.shadowBorder = shadowBorder;
	}

	public boolean isShadowState() {
		return shadowState;
	}

	public void setShadowState(boolean shadowState) {
		// Changes only the flag, not the border; the next toggle flips from the stored value.
		this.shadowState = shadowState;
	}

	public MTextArea getTxtArea() {
		return txtArea;
	}

	public void setTxtArea(MTextArea txtArea) {
		// Only the reference changes: the new area is not added to the panel, while scaling,
		// saving and menu actions use whichever area this field holds.
		this.txtArea = txtArea;
	}

	public Font getTxtFont() {
		return txtFont;
	}

	public void setTxtFont(Font txtFont) {
		// After construction this does not change the display; setTextFont changes the font shown.
		this.txtFont = txtFont;
	}

	public int getTxtFontSize() {
		return txtFontSize;
	}

	public void setTxtFontSize(int txtFontSize) {
		// Does not rebuild txtFont, which was built from the initial size.
		this.txtFontSize = txtFontSize;
	}

	public ActionListener getBiggerTextActionListener() {
		return biggerTextActionListener;
	}

	public void setBiggerTextActionListener(ActionListener biggerTextActionListener) {
		// A listener set after construction does not reach its menu item, which keeps the listener
		// attached in setupContextMenu; the same holds for every listener setter below.
		this.biggerTextActionListener = biggerTextActionListener;
	}

	public JMenuItem getBiggerTextMenuItem() {
		return biggerTextMenuItem;
	}

	public void setBiggerTextMenuItem(JMenuItem biggerTextMenuItem) {
		// A replacement item is not put into the context menu, which keeps the item added in
		// setupContextMenu; the same holds for every item setter below.
		this.biggerTextMenuItem = biggerTextMenuItem;
	}

	public ActionListener getSetBackgroundColorActionListener() {
		return setBackgroundColorActionListener;
	}

	public void setSetBackgroundColorActionListener(ActionListener setBackgroundColorActionListener) {
		this.setBackgroundColorActionListener = setBackgroundColorActionListener;
	}

	public JMenuItem getSetBackgroundColorMenuItem() {
		return setBackgroundColorMenuItem;
	}

	public void setSetBackgroundColorMenuItem(JMenuItem setBackgroundColorMenuItem) {
		this.setBackgroundColorMenuItem = setBackgroundColorMenuItem;
	}

	public ActionListener getSetFontActionListener() {
		return setFontActionListener;
	}

	public void setSetFontActionListener(ActionListener setFontActionListener) {
		this.setFontActionListener = setFontActionListener;
	}

	public ActionListener getSetFontColorActionListener() {
		return setFontColorActionListener;
	}

	public void setSetFontColorActionListener(ActionListener setFontColorActionListener) {
		this.setFontColorActionListener = setFontColorActionListener;
	}

	public JMenuItem getSetFontColorMenuItem() {
		return setFontColorMenuItem;
	}

	public void setSetFontColorMenuItem(JMenuItem setFontColorMenuItem) {
		this.setFontColorMenuItem = setFontColorMenuItem;
	}

	public JMenuItem getSetFontMenuItem() {
		return setFontMenuItem;
	}

	public void setSetFontMenuItem(JMenuItem setFontMenuItem) {
		this.setFontMenuItem = setFontMenuItem;
	}

	public ActionListener getSmallerTextActionListener() {
		return smallerTextActionListener;
	}

	public void setSmallerTextActionListener(ActionListener smallerTextActionListener) {
		this.smallerTextActionListener = smallerTextActionListener;
	}

	public JMenuItem getSmallerTextMenuItem() {
		return smallerTextMenuItem;
	}

	public void setSmallerTextMenuItem(JMenuItem smallerTextMenuItem) {
		this.smallerTextMenuItem = smallerTextMenuItem;
	}

	public ActionListener getToggleShadowActionListener() {
		return toggleShadowActionListener;
	}

	public void setToggleShadowActionListener(ActionListener toggleShadowActionListener) {
		this.toggleShadowActionListener = toggleShadowActionListener;
	}

	public JMenuItem getToggleShadowMenuItem() {
		return toggleShadowMenuItem;
	}

	public void setToggleShadowMenuItem(JMenuItem toggleShadowMenuItem) {
		this.toggleShadowMenuItem = toggleShadowMenuItem;
	}
	
	
	
}
