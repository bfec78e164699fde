package mpipeline;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;

/**
 * Console output and the geometry that pipes are drawn with.
 */
public class Utils {

	/**
	 * Prints a debug message, only when run with -Dmpipeline.debug=true.
	 */
	public static void dmsg(String s) {
		// Boolean.getBoolean reads the system property; an unset property counts as false.
		if (Boolean.getBoolean("mpipeline.debug"))
			System.out.println(s);
	}

	/**
	 * Prints a message.
	 */
	public static void msg(String s) {
		System.out.println(s);
	}

	/**
	 * The rectangle around the centres of both nodes, widened by offset on every side.
	 */
	public static Rectangle getBoundsFromNodes(MNode src, MNode dst, int offset) {
		Point s = src.getCenter();
		Point d = dst.getCenter();
		// For centres (100,100) and (300,160) with offset 50, this gives (50, 50, 300, 160).
		return new Rectangle(Math.min(s.x, d.x) - offset, Math.min(s.y, d.y) - offset,
				Math.abs(s.x - d.x) + 2 * offset, Math.abs(s.y - d.y) + 2 * offset);
	}

	/**
	 * The points a pipe is drawn through, relative to getBoundsFromNodes(src, dst, offset):
	 * 4 when dst lies right of src (the middle column shifted by mid), else 6 that run out of
	 * src, along a middle row shifted by mid, and into dst.
	 */
	public static ArrayList<Point> getControlPointsFromNodes(MNode src, MNode dst, int mid, int offset) {
		Rectangle r = getBoundsFromNodes(src, dst, offset);
		Point s = new Point(src.getCenter().x - r.x, src.getCenter().y - r.y);
		Point d = new Point(dst.getCenter().x - r.x, dst.getCenter().y - r.y);
		ArrayList<Point> pts = new ArrayList<Point>();
		pts.add(s);
		// Equal x values take the six-point route.
		if (d.x > s.x) {
			// Integer division; for s = (50,50), d = (250,110) and mid 5, mx = 155.
			int mx = (s.x + d.x) / 2 + mid;
			pts.add(new Point(mx, s.y));
			pts.add(new Point(mx, d.y));
		} else {
			int my = (s.y + d.y) / 2 + mid;
			// The route runs offset beyond src and before dst; since the box is widened by offset,
			// these x values stay inside it: 300 and 0 in the test.
			pts.add(new Point(s.x + offset, s.y));
			pts.add(new Point(s.x + offset, my));
			pts.add(new Point(d.x - offset, my));
			pts.add(new Point(d.x - offset, d.y));
		}
		pts.add(d);
		return pts;
	}
}
