package mpipeline;

import java.awt.Dimension;
import java.awt.Point;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import javax.swing.JPanel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Base of everything drawn on a canvas. Position and size are kept unscaled; the bounds are
 * both times the scale factor.
 */
public abstract class MElement extends JPanel implements Serializable {
	protected Point position = new Point(0, 0);
	protected Dimension mySize = new Dimension(100, 60);
	protected Dimension defaultSize = new Dimension(100, 60);
	protected float scaleFactor = 1;
	protected String myName;

	public MElement() {
	}

	/**
	 * Copies position, sizes, scale and name of e as new objects.
	 */
	public MElement(MElement e) {
		// New objects are made because translate changes position in place. Sharing it would move
		// the original too.
		position = new Point(e.position);
		mySize = new Dimension(e.mySize);
		defaultSize = new Dimension(e.defaultSize);
		scaleFactor = e.scaleFactor;
		// setName also sets the Swing component name.
		setName(e.myName);
	}

	//
	// Deep copy utility via serialization
	//
	public static MElement copy(MElement e) throws IOException, ClassNotFoundException {
		// Everything reachable from e must be Serializable, or writeObject throws
		// NotSerializableException. The copy has e's runtime class.
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bos);
		out.writeObject(e);
		out.close();
		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bos.toByteArray()));
		return (MElement) in.readObject();
	}

	@Override
	public void setName(String name) {
		myName = name;
		super.setName(name);
	}

	/** Sets the bounds to position and size times the scale factor. */
	public void scaleElement() {
		// Position 50,30 and size 100x60 at scale 1.2 give bounds 60,36,120,72.
		setBounds(Math.round(position.x * scaleFactor), Math.round(position.y * scaleFactor),
				Math.round(mySize.width * scaleFactor), Math.round(mySize.height * scaleFactor));
	}

	public void setScaleFactor(float scaleFactor) {
		this.scaleFactor = scaleFactor;
		scaleElement();
	}

	public void setMySize(int width, int height) {
		mySize = new Dimension(width, height);
		scaleElement();
	}

	public void setPosition(Point p) {
		// p is kept, not copied, so a later translate changes the caller's Point.
		position = p;
		scaleElement();
	}

	/** Moves by dx,dy screen pixels. */
	public void translate(int dx, int dy) {
		// Screen pixels are divided by the scale: 12 px at 1.2 moves 10 units. Each call rounds
		// separately.
		position.x += Math.round(dx / scaleFactor);
		position.y += Math.round(dy / scaleFactor);
		scaleElement();
	}

	/** Moves the top-left corner to x,y screen pixels. */
	public void moveTo(int x, int y) {
		setPosition(new Point(Math.round(x / scaleFactor), Math.round(y / scaleFactor)));
	}

	public abstract void attachToDom(Document doc, Element node);

	public void display() {
		Utils.dmsg(getName());
	}
}
