/*
 * A JTable that keeps its column widths instead of fitting the viewport width.
 */
package mpipeline;

import java.io.Serializable;

import javax.swing.JTable;

public class MTable extends JTable implements Serializable {

	public MTable() {
		super();		
	};

	@Override
	public boolean getScrollableTracksViewportWidth() {
		 // False lets an enclosing scroll pane scroll wide tables horizontally.
		 return false;
	}
	
}
