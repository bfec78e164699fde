package mpipeline;

/**
 * A block that takes no inputs: its core menu has no Add input.
 */
public class MATBlock extends MBlock {
	/**
	 * super(name) gives it input 1 and output 1, as for any MBlock.
	 */
	public MATBlock(String name) {
		super(name);
	}
}
