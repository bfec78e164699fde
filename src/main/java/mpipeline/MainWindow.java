/*
 * Hosts diagram frames on a desktop pane and saves and loads them as XML. main builds the window
 * on the Swing event thread with one canvas named "main". open parses a file, checks its root and
 * hands the first "document" element to a new BlockDiagram. save builds a DOM under an "mpipeline"
 * root and lets the diagram fill it. The menu listeners act on the selected frame; Save first
 * climbs from a subsystem's frame to the top diagram so the whole hierarchy is written.
 */
package mpipeline;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.IOException;
import java.io.Serializable;

import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The main window: a desktop of diagram frames, with File and View menus.
 */
public class MainWindow extends JFrame {
	/** The version of the file format, written to and read from the root's "version". */
	public static final float VERSION = 1.0f;
	/** The program's main window, kept when it is created. */
	static MainWindow myMainWindow = null;
	private JDesktopPane desktop = new JDesktopPane();
	private JFileChooser fileChooser = new JFileChooser();

	public MainWindow() {
		super("mpipeline");
		// The static field holds the most recently constructed window; a second window would
		// replace it.
		myMainWindow = this;
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setContentPane(desktop);
		setupMenus();
		setSize(900, 700);
	}

	public static void main(String[] args) {
		// Swing components are built and shown on the event dispatch thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				MainWindow mw = new MainWindow();
				MCanvas c = new MCanvas();
				c.setName("main");
				mw.showDocument(new BlockDiagram(c));
				mw.setVisible(true);
			}
		});
	}

	private void setupMenus() {
		JMenuBar mb = new JMenuBar();
		JMenu file = new JMenu("File");
		addMenuItem(file, "Open...", new OpenActionListener());
		addMenuItem(file, "Save...", new SaveActionListener());
		mb.add(file);
		JMenu view = new JMenu("View");
		addMenuItem(view, "Zoom in", new ZoomActionListener(true));
		addMenuItem(view, "Zoom out", new ZoomActionListener(false));
		mb.add(view);
		setJMenuBar(mb);
	}

	private void addMenuItem(JMenu menu, String text, ActionListener l) {
		JMenuItem item = new JMenuItem(text);
		item.addActionListener(l);
		menu.add(item);
	}

	/** Puts the frame on the desktop; the caller shows it. */
	public void addDocument(BlockDiagram d) {
		desktop.add(d);
	}

	private void showDocument(BlockDiagram d) {
		addDocument(d);
		d.setVisible(true);
		// A listener can veto setSelected; the frame then stays on the desktop unselected, and
		// only a console message records it.
		try {
			d.setSelected(true);
		} catch (PropertyVetoException ex) {
			Utils.msg("Couldn't select diagram: " + d.getTitle());
		}
	}

	/** The selected diagram, or null. */
	private BlockDiagram getSelectedDiagram() {
		// Null when no frame is selected; the cast holds because addDocument is the only way
		// frames reach the private desktop.
		return (BlockDiagram) desktop.getSelectedFrame();
	}

	/**
	 * Writes the diagram to f; its title loses the unsaved mark.
	 */
	public void save(BlockDiagram d, File f) throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element root = doc.createElement("mpipeline");
		root.setAttribute("version", "" + VERSION);
		doc.appendChild(root);
		// The diagram writes itself as children of root, so root must already be in the document
		// before attachToDom runs.
		d.attachToDom(doc, root);
		Transformer t = TransformerFactory.newInstance().newTransformer();
		t.setOutputProperty(OutputKeys.INDENT, "yes");
		t.transform(new DOMSource(doc), new StreamResult(f));
		// Resetting the title to the canvas name drops a trailing unsaved mark such as " *"; it
		// runs only after transform succeeds, so a failed write keeps the mark.
		d.setTitle(d.getCanvas().getName());
	}

	/**
	 * Reads a diagram from f into a new frame.
	 *
	 * @throws Exception when f is not a saved diagram
	 */
	public BlockDiagram open(File f) throws Exception {
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f).getDocumentElement();
		// getElementsByTagName searches all descendants, so the first "document" anywhere under
		// the root is used; item(0) is null when there is none.
		Node dn = root.getElementsByTagName("document").item(0);
		if (!root.getNodeName().equals("mpipeline") || dn == null)
			throw new IOException(f + " holds no mpipeline diagram");
		// A root without "version" gives an empty string, which Float.parseFloat rejects with a
		// NumberFormatException; the Open listener reports it.
		BlockDiagram d = new BlockDiagram(this, dn, VERSION, Float.parseFloat(root.getAttribute("version")));
		showDocument(d);
		return d;
	}

	private class OpenActionListener implements ActionListener, Serializable {
		public void actionPerformed(ActionEvent evt) {
			if (fileChooser.showOpenDialog(MainWindow.this) == JFileChooser.APPROVE_OPTION) {
				try {
					open(fileChooser.getSelectedFile());
				} catch (Exception ex) {
					JOptionPane.showMessageDialog(MainWindow.this, "Could not open "
							+ fileChooser.getSelectedFile() + ":\n" + ex, "Open", JOptionPane.ERROR_MESSAGE);
				}
			}
		}
	}

	/** Saves the top diagram of the selected one. */
	private class SaveActionListener implements ActionListener, Serializable {
		public void actionPerformed(ActionEvent evt) {
			BlockDiagram d = getSelectedDiagram();
			if (d == null)
				return;
			// Each subsystem's canvas knows its subsystem view; stepping to that view's parent
			// canvas and its diagram repeats until a canvas with no subsystem, the top diagram, is
			// reached.
			while (d.getCanvas().getMySubsystemView() != null)
				d = d.getCanvas().getMySubsystemView().getParentCanvas().getBlockDiagram();
			if (fileChooser.showSaveDialog(MainWindow.this) == JFileChooser.APPROVE_OPTION) {
				try {
					save(d, fileChooser.getSelectedFile());
				} catch (Exception ex) {
					JOptionPane.showMessageDialog(MainWindow.this, "Could not save "
							+ fileChooser.getSelectedFile() + ":\n" + ex, "Save", JOptionPane.ERROR_MESSAGE);
				}
			}
		}
	}

	private class ZoomActionListener implements ActionListener, Serializable {
		private boolean in;

		ZoomActionListener(boolean in) {
			this.in = in;
		}

		public void actionPerformed(ActionEvent evt) {
			BlockDiagram d = getSelectedDiagram();
			if (d == null)
				return;
			// Zoom acts only on the selected frame's canvas; other frames keep their scale.
			if (in)
				d.getCanvas().zoomIn();
			else
				d.getCanvas().zoomOut();
		}
	}
}
