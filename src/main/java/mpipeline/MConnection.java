package mpipeline;

import java.io.Serializable;

/**
 * A pipe between two copied elements, held by the elements' names and the port numbers.
 */
public class MConnection implements Serializable {
	private String srcName;
	private int srcPort;
	private String dstName;
	private int dstPort;

	/**
	 * Names are element names at copy time. Ports are the numbers from MPort.getNumber.
	 */
	public MConnection(String srcName, int srcPort, String dstName, int dstPort) {
		this.srcName = srcName;
		this.srcPort = srcPort;
		this.dstName = dstName;
		this.dstPort = dstPort;
	}

	public String getSrcName() {
		return srcName;
	}

	public int getSrcPort() {
		return srcPort;
	}

	public String getDstName() {
		return dstName;
	}

	public int getDstPort() {
		return dstPort;
	}
}
