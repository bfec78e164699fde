package mpipeline;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MNode extends MElement {
	private ArrayList<MPipe> pipes = new ArrayList<MPipe>();
	private Point center = new Point();
	private int defaultRadius = 3;
	private int radius = defaultRadius;
	private Color color = Color.darkGray;
	private MPort myport = null;
	//
	// Copy constructor.  Copies the geometry and creates
	// a copy of each attached pipe.
	//
	public MNode(MNode mn)
	{
		super(mn);
		Utils.dmsg("Copying MNode");
		
		// The center is a new Point, so moving either node leaves the other's center alone.
		center = new Point(mn.center);
		radius = mn.radius;
		defaultRadius = mn.defaultRadius;
				
		Iterator it = mn.pipes.iterator();
		while(it.hasNext())
		{
			// Each pipe is rebuilt with the MPipe copy constructor, so the copy never holds the
			// original pipe objects.
			pipes.add(new MPipe((MPipe) it.next()));
		}
	}
	public Point getCenter() {
		return center;
	}
	public void setCenter(Point center) {
		this.center = center;
	}
	public Color getColor() {
		return color;
	}
	public void setColor(Color color) {
		this.color = color;
	}
	public MPort getMyport() {
		return myport;
	}
	public void setMyport(MPort myport) {
		this.myport = myport;
	}
	//
	// Deep copy utility via serialization
	//
	public static MNode copy(MNode node)  throws IOException, ClassNotFoundException 
    {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bos) ;

		// Serialization requires this node and everything it reaches to be Serializable, or
		// writeObject throws.
		out.writeObject(node);
		out.flush();
		out.close();
    		      
		// Make an input stream from the byte array and read
		// a copy of the object back in.
		ObjectInputStream in = new ObjectInputStream(
		        new ByteArrayInputStream(bos.toByteArray()));

		MNode obj = (MNode) in.readObject();
		return obj;
    } 
	public MNode(MPort p) {
		myport = p;
		// Center of the port in the coordinates of the port's parent's container: parent origin
		// plus port offset plus half the port size.
		center.x = p.getParent().getX() + p.getX() + p.getWidth()/2;
		center.y = p.getParent().getY() + p.getY() + p.getHeight()/2;
		setupNode();
	}
	
	public MNode(Point p) {
		center = p;
		setupNode();
	}
	public MNode(int x, int y) {
		center.x = x;
		center.y = y;
		setupNode();
	}
	/**
	 * Unlike the other constructors, this one does not call setupNode, so bounds, opacity and
	 * visibility stay unset.
	 */
	public MNode()
	{
		center.x = 0;
		center.y = 0;
	}
	public ArrayList<MPipe> getPipes() {
		return pipes;
	}
	public void clearPort() {
		myport = null;
	}
	public MPort getPort() {
		return myport;
	}
	public int getRadius() {
		return radius;
	}
	@Override
	public void translate(int dx, int dy)
	{
		center.x += dx;
		center.y += dy;
		setupBounds();
		// Pipes are updated after setupBounds so that they read the new center.
		Iterator it = pipes.iterator();
		while(it.hasNext())
		{
			MPipe p = (MPipe) it.next();
			p.updatePipe();
		}
		repaint();
	}
	@Override
	public void moveTo(int x, int y)
	{
		// moveTo takes the top-left corner of the bounds, not the center. With radius 3,
		// moveTo(10,10) puts the center at (13,13) and the bounds at (10,10,6,6).
		center.x = x + radius;
		center.y = y + radius;
		setupBounds();
		Iterator it = pipes.iterator();
		while(it.hasNext())
		{
			MPipe p = (MPipe) it.next();
			p.updatePipe();
		}
		repaint();
	}
	public void addPipe(MPipe pipe) 
	{
		pipes.add(pipe);
	}
	public void delete()
	{
		MCanvas c = (MCanvas) this.getParent();
		// Requires the parent to be an MCanvas, or the cast throws.
		c.deletePipes(pipes);
	}
	public void attachToDom(Document doc, Element node)
	  {
	      Element nodenode = doc.createElement("node");

	      Iterator pit = pipes.iterator();
	      while (pit.hasNext()) 
	      {
	      	MPipe mp = (MPipe) pit.next();
	      	mp.attachToDom(doc,nodenode);
	      }

	      node.appendChild(nodenode);
	  }
	public MPipe getPipes(int i) {
		return pipes.get(i);
	}
	void zoomIn(float zoomStep)
	{
		// Ceiling makes any step above 1 grow the radius by at least one pixel. Radius 3 with step
		// 1.2 gives 3.6, which becomes 4.
		radius = (int) Math.ceil(radius * zoomStep);
		setupBounds();
	}
	void zoomOut(float zoomStep)
	{
		// Floor can undo a zoomIn only roughly: 4 / 1.2 = 3.33 becomes 3. The radius stops at 1,
		// since a radius of 0 would stay 0 on later zoomIn.
		radius = Math.max(1, (int) Math.floor(radius / zoomStep));
		setupBounds();
	}
	private void setupNode() {
		// Set the bounds of this (circular) node around its
		// center and make it a transparent, visible component.
		setupBounds();
		setOpaque(false);
		setVisible(true);
	}

	@Override
	public void scaleElement() {
		// Recomputed from defaultRadius and not from the current radius, so repeated scaling does
		// not compound rounding.
		radius = Math.round(scaleFactor*defaultRadius);
		setupBounds();
	}

	private void setupBounds() {
		// Bounds are a square of side 2*radius around the center, so the center must already be in
		// parent coordinates.
		setBounds(center.x - radius, center.y - radius, 2*radius, 2*radius);
	}

	public class NodeMouseEvents implements java.io.Serializable, MouseListener, MouseMotionListener {
		//
		// This is the default event listener that should be
		// invoked when the user clicks on a node.
		// 
		public void mouseClicked(MouseEvent me) {
			Utils.dmsg("Click on node: "+this.toString());
		       Point pt = me.getPoint();
		       // The node occludes a portion of the canvas, so
		       // the event is sent here.  Here we
		       // transform that into an equivalent point
		       // on the canvas and dispatch
		       // that event instead.
		       MCanvas c = (MCanvas) MNode.this.getParent();
		       // Node origin plus the local point gives the position in the canvas's coordinates.
		       // Modifiers are sent as 0 and popup as false.
		       int newX = MNode.this.getX() + pt.x;
		       int newY = MNode.this.getY() + pt.y;
		       MouseEvent transformed = new MouseEvent(c,
		       		MouseEvent.MOUSE_CLICKED,me.getWhen(),
		       		0,newX,newY,me.getClickCount(),
		       		false,me.getButton());
		       c.dispatchEvent(transformed);
			}

		public void mouseEntered(MouseEvent me) {
			// Hover feedback: gray while the pointer is inside, red after it leaves.
			color = Color.GRAY;
			repaint();
			}

		public void mouseExited(MouseEvent me) {
			color = Color.red;
			repaint();
			}

		public void mousePressed(MouseEvent me) {
			// Here we transform the pressed event to a canvas-referenced
			// event so that the canvas can handle things appropriately.
			   Point pt = me.getPoint();
		       MCanvas c = (MCanvas) MNode.this.getParent();
		       int newX = MNode.this.getX() + pt.x;
		       int newY = MNode.this.getY() + pt.y;
		       MouseEvent transformed = new MouseEvent(c,
		       		MouseEvent.MOUSE_PRESSED,me.getWhen(),
		       		0,newX,newY,me.getClickCount(),
		       		false,me.getButton());
		       c.dispatchEvent(transformed);
			}

		public void mouseReleased(MouseEvent me) {
			// Here we transform the released event to a canvas-referenced
			// event so that the canvas can handle things appropriately.
			Point pt = me.getPoint();
		       MCanvas c = (MCanvas) MNode.this.getParent();
		       int newX = MNode.this.getX() + pt.x;
		       int newY = MNode.this.getY() + pt.y;
		       MouseEvent transformed = new MouseEvent(c,
		       		MouseEvent.MOUSE_RELEASED,me.getWhen(),
		       		0,newX,newY,me.getClickCount(),
		       		false,me.getButton());
		       c.dispatchEvent(transformed);
			}

		public void mouseDragged(MouseEvent me) {
			// Here we transform the dragged event to a canvas-referenced
			// event so that the canvas can handle things appropriately.
			Point pt = me.getPoint();
		       MCanvas c = (MCanvas) MNode.this.getParent();
		       int newX = MNode.this.getX() + pt.x;
		       int newY = MNode.this.getY() + pt.y;
		       MouseEvent transformed = new MouseEvent(c,
		       		MouseEvent.MOUSE_DRAGGED,me.getWhen(),
		       		0,newX,newY,me.getClickCount(),
		       		false,me.getButton());
		       c.dispatchEvent(transformed);
			}

		public void mouseMoved(MouseEvent me) {
			// Here we transform the moved event to a canvas-referenced
			// event so that the canvas can handle things appropriately.
			Point pt = me.getPoint();
		       MCanvas c = (MCanvas) MNode.this.getParent();
		       int newX = MNode.this.getX() + pt.x;
		       int newY = MNode.this.getY() + pt.y;
		       MouseEvent transformed = new MouseEvent(c,
		       		MouseEvent.MOUSE_MOVED,me.getWhen(),
		       		0,newX,newY,me.getClickCount(),
		       		false,me.getButton());
		       c.dispatchEvent(transformed);
			}

		}

	//
	// Paint this node as a filled circle in its
	// current color.
	//
	@Override
	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		g.setColor(color);
		// Drawn from (0,0) because Graphics here is local to the component, whose size matches the
		// 2*radius bounds.
		g.fillOval(0, 0, 2*radius, 2*radius);
	}
	//
	// Output some nice debug data to the console
	//
	public void display()
	{
		String header = "------- NODE --------";
		String footer = "-";
		while(footer.length() < header.length())
		{
			footer = footer + "-";
		}
		Utils.msg(header);
		// A node built without a port shows none.
		Utils.msg(" parent block: "+(myport == null ? "none" : myport.getParent().toString()));
		Utils.msg("    num pipes: "+pipes.size());
		Utils.msg(footer);
	}
}
