package mpipeline;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

/**
 * An element the user can select: selected, it shows an orange border.
 */
public abstract class MElementSelectable extends MElement {
	/**
	 * One border object is shared by all selectable elements.
	 */
	private static Border selectedBorder = BorderFactory.createLineBorder(Color.orange, 2);
	protected Border notSelectedBorder = null;
	private boolean selected = false;

	public MElementSelectable() {
	}

	public MElementSelectable(MElement e) {
		super(e);
	}

	/** The border shown while not selected; applied at once when not selected. */
	public void setNotSelectedBorder(Border b) {
		notSelectedBorder = b;
		// While the element is selected, the orange border stays. b shows on the next deselect.
		if (!selected)
			setBorder(b);
	}

	public void setSelected(boolean state) {
		selected = state;
		// Deselecting restores notSelectedBorder, which is null, and so no border, until one is
		// set.
		setBorder(state ? selectedBorder : notSelectedBorder);
	}

	/**
	 * Adds this element to c under a unique name and selects it.
	 *
	 * @return the name it was added under
	 */
	public abstract String paste(MCanvas c);
}
