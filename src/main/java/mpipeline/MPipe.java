package mpipeline;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.CubicCurve2D;
import java.awt.geom.Point2D;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

@SuppressWarnings("serial")

/** Graphical element connecting blocks */
public class MPipe extends MElement {

	private boolean drawBezier = true;

	private boolean highlight = false;

	private JPopupMenu myContextMenu = new JPopupMenu();

	private boolean selected = false;

	private MNode dstNode = null;

	/**
	 * Control points of the pipe: 4 for a single bezier curve, 6 for a pipe
	 * drawn as two curves through a middle point
	 */
	private ArrayList<Point> ctrlpoints = new ArrayList<Point>();

	private Color selectedColor = Color.ORANGE;

	private Color highlightColor = Color.yellow;

	// Standard x offset for shadow
	private static int shadowOffX = 2;
	// Standard y offset for shadow
	private static int shadowOffY = 3;
	// Shadow color
	private static Color shadowColor = Color.lightGray;

	/** A shared graphics context. */
	private static Graphics2D g2d = null;

	public static Color defaultColor = new Color(200, 50, 50); // Default color
																// of pipe

	/** Default s-curve offset */
	public static int offset = 50;

	/** Number of pixels to separate each pipe on a node */
	public static int portStep = 10;

	/** Pipe type: bezier curve */
	public static int BEZIER_TYPE = 0;

	/** Pipe type: straight segments */
	public static int RECT_TYPE = 1;

	private Color notSelectedColor = defaultColor;

	private Color color = defaultColor;

	// offset for adjusting the middle section
	private int midoffset = 0;

	private float defaultLineThickness = 2;

	private MNode srcNode = null;

	private MouseListener myMouseEvents = new MPipeMouseEvents();

	private Point dragStart = null;

	private JCheckBoxMenuItem curveTypeMenu = new JCheckBoxMenuItem("Bezier curve");

	public MPipe(MPipe mPipe) {
		super(mPipe);
		Utils.dmsg("Copying MPipe");
		// The end nodes are copied with the MNode copy constructor, so the copy does not share
		// nodes with the original.
		dstNode = new MNode(mPipe.dstNode);
		srcNode = new MNode(mPipe.srcNode);
		// copy visual representation
		color = mPipe.color;
		notSelectedColor = mPipe.notSelectedColor;
		defaultLineThickness = mPipe.defaultLineThickness;
		drawBezier = mPipe.drawBezier;
		midoffset = mPipe.midoffset;
		setupMPipe();
	}

	/**
	 * Deep copy through Java serialization; every field reached from the pipe must be
	 * serializable, which is why the listener classes implement Serializable.
	 */
	public static MPipe copy(MPipe b) throws IOException, ClassNotFoundException {
		final ByteArrayOutputStream bos = new ByteArrayOutputStream();

		final java.io.ObjectOutputStream out = new java.io.ObjectOutputStream(bos);

		out.writeObject(b);
		out.flush();
		out.close();

		final java.io.ObjectInputStream in = new java.io.ObjectInputStream(
				new java.io.ByteArrayInputStream(bos.toByteArray()));

		final MPipe obj = (MPipe) in.readObject();
		return obj;
	}

	public ArrayList<Point> getCtrlpoints() {
		return ctrlpoints;
	}

	public void setCtrlpoints(ArrayList<Point> ctrlpoints) {
		this.ctrlpoints = ctrlpoints;
	}

	public int getMidoffset() {
		return midoffset;
	}

	public void setMidoffset(int midoffset) {
		this.midoffset = midoffset;
	}

	public Color getNotSelectedColor() {
		return notSelectedColor;
	}

	public void setNotSelectedColor(Color notSelectedColor) {
		this.notSelectedColor = notSelectedColor;
	}

	public static int getOffset() {
		return offset;
	}

	public static void setOffset(int offset) {
		MPipe.offset = offset;
	}

	public static int getPortStep() {
		return portStep;
	}

	public static void setPortStep(int portStep) {
		MPipe.portStep = portStep;
	}

	public Color getSelectedColor() {
		return selectedColor;
	}

	public void setSelectedColor(Color selectedColor) {
		this.selectedColor = selectedColor;
	}

	public MPipe(MNode sn, MNode dn) {
		// The pipe registers with both nodes before the node fields are set; setupMPipe comes last
		// because setupBounds reads both nodes.
		sn.addPipe(this);
		dn.addPipe(this);
		srcNode = sn;
		dstNode = dn;
		setupMPipe();
	}

	public MPipe(MNode sn, MNode dn, boolean bezier) {
		sn.addPipe(this);
		dn.addPipe(this);
		srcNode = sn;
		dstNode = dn;
		// This is set before setupMPipe, so the context menu checkbox shows this argument.
		drawBezier = bezier;
		setupMPipe();
	}

	public MPipe() {
	}

	public void setColor(Color newColor) {
		notSelectedColor = newColor;
		color = newColor;
		repaint();
		MCanvas c = (MCanvas) getParent();
		// A pipe not yet added to a canvas changes colour without being marked as unsaved.
		if (c != null)
			c.setNotSaved("Set pipe color");
	}

	public void attachToDom(Document doc, Element node) {
		Element pipenode = doc.createElement("pipe");
		// Pipes are saved by the names of the blocks that own their ports, plus the destination
		// port number.
		pipenode.setAttribute("srcblock", srcNode.getPort().getParent().getName());
		pipenode.setAttribute("dstblock", dstNode.getPort().getParent().getName());
		pipenode.setAttribute("color", "" + color.getRGB());
		pipenode.setAttribute("thickness", "" + defaultLineThickness);
		pipenode.setAttribute("bezier", "" + drawBezier);
		pipenode.setAttribute("dstport", "" + dstNode.getPort().getNumber());
		node.appendChild(pipenode);
	}

	public void setLineWidth(float lineThickness) {
		defaultLineThickness = lineThickness;
		repaint();
	}

	/**
	 * The highlight colour is not repainted here; it shows on the next repaint.
	 */
	public void setHighlight(boolean b) {
		if (b) {
			highlight = true;
			color = highlightColor;
		} else {
			highlight = false;
			// notSelectedColor is current
			color = notSelectedColor;
		}
	}

	private float getLineThickness() {
		return defaultLineThickness;
	}

	/** Setup listeners etc. */
	private void setupMPipe() {
		setVisible(true);
		addMouseListener(myMouseEvents);
		addMouseMotionListener((MouseMotionListener) myMouseEvents);
		addKeyListener(new MPipeKeyEvents());
		setOpaque(false);
		
		JMenuItem setColorMenuItem = new JMenuItem("Set Color");
		setColorMenuItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
					Color newColor =
									javax.swing.JColorChooser.showDialog(null, "Choose Font Color", null);
					if (newColor != null) {
						notSelectedColor = newColor;
						color = newColor;
						// This also changes the static default colour, so pipes created afterwards
						// start with the chosen colour; setColor does not change it.
						defaultColor = newColor;
						updatePipe();
					}
                }
            });
		myContextMenu.add(setColorMenuItem);

		JMenuItem setThicknessMenuItem = new JMenuItem("Set Linewidth");
		setThicknessMenuItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
					String response =
									JOptionPane.showInputDialog(null, "Set line thickness",
																"Enter new line thickness",
																JOptionPane.QUESTION_MESSAGE);
					Utils.dmsg("got response: " + response);
					if (response != null) {
						// Cancelling the dialog gives null, and a reply that is not a number is
						// ignored; both leave the width unchanged.
						try {
							setLineWidth(Float.parseFloat(response));
						} catch (NumberFormatException ex) {
							Utils.dmsg("Not a line thickness: " + response);
						}
					}
                }
            });
		myContextMenu.add(setThicknessMenuItem);

		curveTypeMenu.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
					drawBezier = curveTypeMenu.getState();
					Utils.dmsg("Set bezier to " + drawBezier);
					repaint();
                }
            });
		curveTypeMenu.setState(drawBezier);
		myContextMenu.add(curveTypeMenu);

		setupBounds();
		scaleElement();
		repaint();
	}

	public void setMidOffset(int m) {
		midoffset = m;
		setupBounds();
		repaint();
	}

	public ArrayList<Point> getCtrlPoints() {
		return ctrlpoints;
	}

	public MNode getSrcNode() {
		return srcNode;
	}

	public MNode getDstNode() {
		return dstNode;
	}

	/**
	 * Leaving selection restores notSelectedColor, so a colour set with setColor survives
	 * selection.
	 */
	public void setSelected(boolean state) {
		if (state) {
			selected = true;
			color = selectedColor;
		} else {
			selected = false;
			color = notSelectedColor;
		}
		repaint();
	}

	private void setupBounds() {
		Rectangle r = Utils.getBoundsFromNodes(srcNode, dstNode, offset);
		// temp array of points between blocks
		ctrlpoints = Utils.getControlPointsFromNodes(srcNode, dstNode,
										-srcNode.getPort().getNumber() * portStep + midoffset, offset);
		// The control points are built before the bounds are set, and both come from the two
		// nodes, so srcNode and dstNode must be set before this runs.
		setBounds(r);
		mySize = new Dimension(r.width, r.height);
		position = new Point(r.x, r.y);
	}

	@Override
	/** Scale this element */
	public void scaleElement() {
		// The bounds are rebuilt before the nodes are rescaled.
		setupBounds();
		// rescale corresponding nodes
		srcNode.setScaleFactor(scaleFactor);
		dstNode.setScaleFactor(scaleFactor);
	}

	public void updatePipe() {
		setupBounds();
		repaint();
	}

	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		// The last Graphics2D painted is kept in a static field shared by all pipes.
		g2d = (Graphics2D) g;

		// init the stroke
		g2d.setStroke(new BasicStroke(scaleFactor * defaultLineThickness, BasicStroke.CAP_SQUARE,
									BasicStroke.JOIN_MITER));

		if (drawBezier) {
			// bezier curves: set control points and draw between end points
			if (ctrlpoints.size() == 4) {
				g2d.setColor(shadowColor);
				// shadow curve
				Point2D.Double P1 =
								new Point2D.Double(ctrlpoints.get(0).x + shadowOffX, ctrlpoints.get(0).y
												+ shadowOffY);
				Point2D.Double P2 =
								new Point2D.Double(ctrlpoints.get(3).x + shadowOffX, ctrlpoints.get(3).y
												+ shadowOffY);
				Point2D.Double ctrl1 =
								new Point2D.Double(2 * ctrlpoints.get(1).x + shadowOffX, ctrlpoints.get(0).y
												+ shadowOffY);
				Point2D.Double ctrl2 =
								new Point2D.Double(ctrlpoints.get(0).x + shadowOffX, ctrlpoints.get(3).y
												+ shadowOffY);

				CubicCurve2D.Double cubicCurve =
								new CubicCurve2D.Double(P1.x, P1.y, ctrl1.x, ctrl1.y, ctrl2.x, ctrl2.y,
												P2.x, P2.y);
				g2d.draw(cubicCurve);

				// real line
				g2d.setColor(color);
				P1 = new Point2D.Double(ctrlpoints.get(0).x, ctrlpoints.get(0).y);
				P2 = new Point2D.Double(ctrlpoints.get(3).x, ctrlpoints.get(3).y);
				// The first control point takes twice the x of control point 1 and the y of point
				// 0, and the second takes the x of point 0 and the y of point 3, which gives the S
				// shape.
				ctrl1 = new Point2D.Double(2 * ctrlpoints.get(1).x, ctrlpoints.get(0).y);
				ctrl2 = new Point2D.Double(ctrlpoints.get(0).x, ctrlpoints.get(3).y);
				cubicCurve = new CubicCurve2D.Double(P1.x, P1.y, ctrl1.x, ctrl1.y, ctrl2.x, ctrl2.y,
												P2.x, P2.y);
				g2d.draw(cubicCurve);
			} else {
				// two curves meeting at a middle point
				int mx =
								(int) Math.round(Math.abs(ctrlpoints.get(2).getX() + ctrlpoints.get(3).getX())
												/ 2.0);
				Point mp = new Point(mx, ctrlpoints.get(3).y);

				// draw S from src to mid point
				g2d.setColor(shadowColor);
				// shadow curve
				Point2D.Double P1 =
								new Point2D.Double(ctrlpoints.get(0).x + shadowOffX, ctrlpoints.get(0).y
												+ shadowOffY);
				Point2D.Double P2 = new Point2D.Double(mp.x + shadowOffX, mp.y + shadowOffY);
				Point2D.Double ctrl1 =
								new Point2D.Double(ctrlpoints.get(1).x + shadowOffX, ctrlpoints.get(1).y
												+ shadowOffY);
				Point2D.Double ctrl2 =
								new Point2D.Double(ctrlpoints.get(2).x + shadowOffX, ctrlpoints.get(2).y
												+ shadowOffY);

				CubicCurve2D.Double cubicCurve =
								new CubicCurve2D.Double(P1.x, P1.y, ctrl1.x, ctrl1.y, ctrl2.x, ctrl2.y,
												P2.x, P2.y);
				g2d.draw(cubicCurve);
				// draw the actual s-curve from src to mid point
				g2d.setColor(color);
				P1 = new Point2D.Double(ctrlpoints.get(0).x, ctrlpoints.get(0).y);
				P2 = new Point2D.Double(mp.x, mp.y);
				ctrl1 = new Point2D.Double(ctrlpoints.get(1).x, ctrlpoints.get(1).y);
				ctrl2 = new Point2D.Double(ctrlpoints.get(2).x, ctrlpoints.get(2).y);
				cubicCurve = new CubicCurve2D.Double(P1.x, P1.y, ctrl1.x, ctrl1.y, ctrl2.x, ctrl2.y,
												P2.x, P2.y);
				g2d.draw(cubicCurve);

				// draw S from mid point to end
				g2d.setColor(shadowColor);
				// shadow curve
				P1 = new Point2D.Double(mp.x + shadowOffX, mp.y + shadowOffY);
				P2 =
								new Point2D.Double(ctrlpoints.get(5).x + shadowOffX, ctrlpoints.get(5).y
												+ shadowOffY);
				ctrl1 =
								new Point2D.Double(ctrlpoints.get(3).x + shadowOffX, ctrlpoints.get(3).y
												+ shadowOffY);
				ctrl2 =
								new Point2D.Double(ctrlpoints.get(4).x + shadowOffX, ctrlpoints.get(4).y
												+ shadowOffY);

				cubicCurve = new CubicCurve2D.Double(P1.x, P1.y, ctrl1.x, ctrl1.y, ctrl2.x, ctrl2.y,
												P2.x, P2.y);
				g2d.draw(cubicCurve);
				// draw the actual s-curve from mid point to end
				g2d.setColor(color);
				P1 = new Point2D.Double(mp.x, mp.y);
				P2 = new Point2D.Double(ctrlpoints.get(5).x, ctrlpoints.get(5).y);
				ctrl1 = new Point2D.Double(ctrlpoints.get(3).x, ctrlpoints.get(3).y);
				ctrl2 = new Point2D.Double(ctrlpoints.get(4).x, ctrlpoints.get(4).y);
				cubicCurve = new CubicCurve2D.Double(P1.x, P1.y, ctrl1.x, ctrl1.y, ctrl2.x, ctrl2.y,
												P2.x, P2.y);
				g2d.draw(cubicCurve);


			}
		} else {
			// pipe with straight edges
			// repeat draw line to all points in ctrlpoints
			Iterator it = ctrlpoints.iterator();
			Point p1 = (Point) it.next();
			Point p2 = null;
			while (it.hasNext()) {
				p2 = (Point) it.next();
				g2d.setColor(shadowColor);
				// TODO: draw shadow
				g2d.setColor(color);
				g2d.drawLine(p1.x, p1.y, p2.x, p2.y);
				p1 = p2;
			}

		}

	}

	/**
	 * Returns the end points of the pipe segment whose bounding box contains
	 * the given point, or an empty list. @param pt: point to test
	 */
	private ArrayList<Point> isOnPipe(Point pt) {
		int ptest = 5; // pixels outside of click region we can offset line
		// and be true
		ArrayList<Point> linePts = new ArrayList<Point>();

		Point pp1 = new Point(0, 0); // transformed point 1
		Point pp2 = new Point(0, 0); // transformed point 2
		Iterator it = ctrlpoints.iterator();
		// Assume the first 2 points are connected
		if (!ctrlpoints.isEmpty()) {
			Point lp1 = (Point) it.next();
			// The control points are stored relative to this component, so the component location
			// is added to compare them with a point in canvas coordinates.
			pp1.x = lp1.x + getX();
			pp1.y = lp1.y + getY();

			while (it.hasNext()) {
				Point lp2 = (Point) it.next();
				pp2.x = lp2.x + getX();
				pp2.y = lp2.y + getY();
				// get bounding rectangle
				// The test box runs from point 1 to point 2, widened by 5 pixels on each side;
				// when point 2 lies left of or above point 1 the width or height is negative and
				// the box contains no point.
				Rectangle tr =
								new Rectangle(pp1.x - ptest, pp1.y - ptest, pp2.x - pp1.x + 2 * ptest, pp2.y
												- pp1.y + 2 * ptest);
				if (tr.contains(pt)) {
					linePts.add(lp1);
					linePts.add(lp2);
					// Only the first matching segment is returned, as its two end points in
					// component coordinates.
					return linePts;
				} else {
					// p2 now becomes p1 for next comparison
					pp1.x = pp2.x;
					pp1.y = pp2.y;
				}
			}
		}
		return linePts;
	}

	private class MPipeKeyEvents implements Serializable, KeyListener {

		/** Method called for each keystroke while component has focus */
		public void keyTyped(KeyEvent e) {
		}

		/** Method called for each key pressed while component has focus */
		public void keyPressed(KeyEvent e) {
			// Shift with the left or right arrow moves the middle section and rebuilds the control
			// points; left subtracts 5 and right adds 5.
			if (e.isShiftDown()) {
				if (e.getKeyCode() == KeyEvent.VK_LEFT) {
					midoffset -= 5;
					updatePipe();
				}
				if (e.getKeyCode() == KeyEvent.VK_RIGHT) {
					midoffset += 5;
					updatePipe();
				}
				if (e.getKeyCode() == KeyEvent.VK_UP) {
				}
				if (e.getKeyCode() == KeyEvent.VK_DOWN) {
				}
			}
		}

		/** Method called for each key released while component has focus */
		public void keyReleased(KeyEvent e) {
		}
	}

	/**
	 * Listen for mouse actions on a pipe.
	 */
	private class MPipeMouseEvents implements Serializable, MouseListener, MouseMotionListener {

		public MPipeMouseEvents() {
		}

		public void mouseClicked(MouseEvent me) {
			// dispatch click events as mouse click events to parent
			Point pt = me.getPoint();
			MCanvas c = (MCanvas) getParent();

			// Events are moved from pipe coordinates to canvas coordinates by adding the pipe's
			// location: a pipe at (100,40) clicked at (5,7) sends (105,47) to the canvas.
			int newX = getX() + pt.x;
			int newY = getY() + pt.y;
			MouseEvent transformed =
							new MouseEvent(c, MouseEvent.MOUSE_CLICKED, me.getWhen(), me.getModifiers(),
											newX, newY, me.getClickCount(), me.isPopupTrigger(), me.getButton());
			c.dispatchEvent(transformed);

		}

		public void mouseEntered(MouseEvent me) {
			setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
		}

		public void mouseExited(MouseEvent me) {
		}

		public void mousePressed(MouseEvent me) {
			if (me.isPopupTrigger()) {
				// A popup trigger shows the context menu instead of forwarding the event, so the
				// canvas never sees a press that opens the menu.
				myContextMenu.show(me.getComponent(), me.getX(), me.getY());
			} else {
				Point pt = me.getPoint();
				MCanvas c = (MCanvas) getParent();

				int newX = getX() + pt.x;
				int newY = getY() + pt.y;
				MouseEvent transformed =
								new MouseEvent(c, MouseEvent.MOUSE_PRESSED, me.getWhen(), me.getModifiers(),
												newX, newY, me.getClickCount(), me.isPopupTrigger(), me.getButton());
				c.dispatchEvent(transformed);
			}
		}

		public void mouseReleased(MouseEvent me) {
			// Some platforms report the popup trigger on release rather than on press, so release
			// checks it too.
			if (me.isPopupTrigger()) {
				myContextMenu.show(me.getComponent(), me.getX(), me.getY());
			} else {

				// Any release that does not open the menu ends a drag.
				dragStart = null;
				// dispatch release events to parent
				Point pt = me.getPoint();
				MCanvas c = (MCanvas) getParent();

				int newX = getX() + pt.x;
				int newY = getY() + pt.y;
				MouseEvent transformed =
								new MouseEvent(c, MouseEvent.MOUSE_RELEASED, me.getWhen(),
												me.getModifiers(), newX, newY, me.getClickCount(), me.isPopupTrigger(), me
												.getButton());
				c.dispatchEvent(transformed);
			}
		}

		public void mouseDragged(MouseEvent me) {
			// dispatch drag events to parent
			Point pt = me.getPoint();
			MCanvas c = (MCanvas) getParent();

			int newX = getX() + pt.x;
			int newY = getY() + pt.y;
			MouseEvent transformed =
							new MouseEvent(c, MouseEvent.MOUSE_DRAGGED, me.getWhen(), me.getModifiers(),
											newX, newY, me.getClickCount(), me.isPopupTrigger(), me.getButton());
			c.dispatchEvent(transformed);
		}

		public void mouseMoved(MouseEvent me) {
			// dispatch move events to parent
			Point pt = me.getPoint();
			MCanvas c = (MCanvas) getParent();

			int newX = getX() + pt.x;
			int newY = getY() + pt.y;
			MouseEvent transformed =
							new MouseEvent(c, MouseEvent.MOUSE_MOVED, me.getWhen(), me.getModifiers(), newX,
											newY, me.getClickCount(), me.isPopupTrigger(), me.getButton());
			c.dispatchEvent(transformed);
		}
	}

	public static Color getDefaultColor() {
		return defaultColor;
	}

	public static void setDefaultColor(Color defaultColor) {
		MPipe.defaultColor = defaultColor;
	}

	public Point getDragStart() {
		return dragStart;
	}

	public void setDragStart(Point dragStart) {
		this.dragStart = dragStart;
	}

	public JPopupMenu getMyContextMenu() {
		return myContextMenu;
	}

	public void setMyContextMenu(JPopupMenu myContextMenu) {
		this.myContextMenu = myContextMenu;
	}

	public MouseListener getMyMouseEvents() {
		return myMouseEvents;
	}

	public void setMyMouseEvents(MouseListener myMouseEvents) {
		this.myMouseEvents = myMouseEvents;
	}

	public float getDefaultLineThickness() {
		return defaultLineThickness;
	}

	public void setDefaultLineThickness(float defaultLineThickness) {
		this.defaultLineThickness = defaultLineThickness;
	}

	public boolean isDrawBezier() {
		return drawBezier;
	}

	public void setDrawBezier(boolean drawBezier) {
		this.drawBezier = drawBezier;
	}

	public static Graphics2D getG2d() {
		return g2d;
	}

	public static void setG2d(Graphics2D g2d) {
		MPipe.g2d = g2d;
	}

	public Color getHighlightColor() {
		return highlightColor;
	}

	public void setHighlightColor(Color highlightColor) {
		this.highlightColor = highlightColor;
	}

	public static Color getShadowColor() {
		return shadowColor;
	}

	public static void setShadowColor(Color shadowColor) {
		MPipe.shadowColor = shadowColor;
	}

	public static int getShadowOffX() {
		return shadowOffX;
	}

	public static void setShadowOffX(int shadowOffX) {
		MPipe.shadowOffX = shadowOffX;
	}

	public static int getShadowOffY() {
		return shadowOffY;
	}

	public static void setShadowOffY(int shadowOffY) {
		MPipe.shadowOffY = shadowOffY;
	}
}
