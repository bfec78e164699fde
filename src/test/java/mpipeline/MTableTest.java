package mpipeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.JScrollPane;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

public class MTableTest {

	@Test
	public void tableInANarrowScrollPaneKeepsItsColumnWidths() {
		MTable t = new MTable();
		t.setModel(new DefaultTableModel(3, 4));
		for (int i = 0; i < 4; i++)
			t.getColumnModel().getColumn(i).setPreferredWidth(150);
		JScrollPane sp = new JScrollPane(t);
		sp.setSize(200, 120);
		sp.doLayout();
		sp.getViewport().doLayout();
		t.doLayout();
		assertEquals(150, t.getColumnModel().getColumn(0).getWidth());
		assertTrue(t.getWidth() > sp.getViewport().getWidth());
	}
}
