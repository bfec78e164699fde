package mpipeline;

/**
 * A constant: its core menu has no Add input, Add output or pipe colour.
 */
public class MConstant extends MBlock {
	public MConstant(String name) {
		super(name);
	}
}
