package mpipeline;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.util.ArrayList;

import org.w3c.dom.Node;
import org.w3c.dom.NamedNodeMap;

/**
 * Readers of the attributes of one element of a saved diagram. The versions are handed on for
 * file-version handling; the format has one version, so they are not read.
 */
public class MXMLUtils {

	/**
	 * The attribute's value, or an empty string when the element has no such attribute.
	 */
	public static String getStringFromNode(String name, NamedNodeMap nm, float curVer, float fileVer) {
		Node a = nm.getNamedItem(name);
		// Because a missing attribute reads as "", the numeric readers throw NumberFormatException
		// for it.
		return a == null ? "" : a.getNodeValue();
	}

	/** "bounds" as "x y w h". */
	public static Rectangle getBoundsFromNode(NamedNodeMap nm, float curVer, float fileVer) {
		ArrayList<Integer> v = getIntList("bounds", nm, curVer, fileVer);
		// Fewer than four numbers throw IndexOutOfBoundsException, and any beyond four are
		// ignored.
		return new Rectangle(v.get(0), v.get(1), v.get(2), v.get(3));
	}

	/** "backgroundColor" as "r g b". */
	public static Color getBackgroundColorFromNode(NamedNodeMap nm, float curVer, float fileVer) {
		ArrayList<Integer> v = getIntList("backgroundColor", nm, curVer, fileVer);
		// Each part must be 0..255, or Color throws IllegalArgumentException.
		return new Color(v.get(0), v.get(1), v.get(2));
	}

	/** "foregroundColor" as "r g b". */
	public static Color getForegroundColorFromNode(NamedNodeMap nm, float curVer, float fileVer) {
		ArrayList<Integer> v = getIntList("foregroundColor", nm, curVer, fileVer);
		return new Color(v.get(0), v.get(1), v.get(2));
	}

	/** "fontName", "fontStyle" and "fontSize". */
	public static Font getFontFromNode(NamedNodeMap nm, float curVer, float fileVer) {
		// fontStyle is a java.awt.Font style constant: PLAIN 0, BOLD 1, ITALIC 2.
		return new Font(getStringFromNode("fontName", nm, curVer, fileVer),
				Integer.parseInt(getStringFromNode("fontStyle", nm, curVer, fileVer)),
				Integer.parseInt(getStringFromNode("fontSize", nm, curVer, fileVer)));
	}

	public static boolean getKeepResultsFromNode(NamedNodeMap nm, float curVer, float fileVer) {
		// Anything other than "true" in any letter case gives false, so a missing attribute clears
		// keep-result even though new elements keep results by default.
		return Boolean.parseBoolean(getStringFromNode("keepresult", nm, curVer, fileVer));
	}

	/** The input port numbers; an empty attribute gives an empty list. */
	public static ArrayList<Integer> getInputsFromNode(NamedNodeMap nm, float curVer, float fileVer) {
		return getIntList("inputs", nm, curVer, fileVer);
	}

	/** The output port numbers; an empty attribute gives an empty list. */
	public static ArrayList<Integer> getOutputsFromNode(NamedNodeMap nm, float curVer, float fileVer) {
		return getIntList("outputs", nm, curVer, fileVer);
	}

	public static String getNameFromNode(NamedNodeMap nm, float curVer, float fileVer) {
		return getStringFromNode("name", nm, curVer, fileVer);
	}

	private static ArrayList<Integer> getIntList(String name, NamedNodeMap nm, float curVer, float fileVer) {
		ArrayList<Integer> l = new ArrayList<Integer>();
		// The value is trimmed so that leading whitespace does not produce an empty first token; "
		// 1  3 " gives [1, 3].
		String s = getStringFromNode(name, nm, curVer, fileVer).trim();
		// Splitting "" would give one empty token, which parseInt rejects.
		if (!s.isEmpty()) {
			for (String n : s.split("\\s+"))
				l.add(Integer.parseInt(n));
		}
		return l;
	}
}
