// Small replacement of the maker's library for this build.
package com.nokia.em.bts.rp.master.message;

/**
 * A message between the client and the BTS, kept for the scenario it belongs to.
 */
public abstract class BtsMessage {

	/** Unit of the BTS that a message is for. */
	public enum Destination { BTS, TRS }

	/** Compression of a message's data. */
	public enum CompressionType { NONE, GZIP, BZIP }

	/** Encoding of a message's data. */
	public enum EncodingType { NONE, BASE64 }

	private final int id;

	private final Destination destination;

	protected BtsMessage(int id) {
		this(id, Destination.BTS);
	}

	protected BtsMessage(int id, Destination destination) {
		this.id = id;
		this.destination = destination;
	}

	/**
	 * @return the id of the scenario this message belongs to
	 */
	public int getId() {
		return id;
	}

	public Destination getDestination() {
		return destination;
	}

	/**
	 * @return the body of the message
	 */
	protected String describe() {
		return "";
	}

	public String getTypeName() {
		return getClass().getSimpleName();
	}

	public String toString() {
		return getTypeName() + "[" + id + ", " + destination + "]";
	}
}
