package com.nokia.em.bts.coreasset.ascu;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Represents a batch of TiltCell imported tilt plans. It also encapsulates
 * information about the import.
 * 
 */
public class TiltBatch 
{
	/**
	 * Constructs a new TiltBatch instance
	 * 
	 * @param hdrTable
	 *            Table containing header information
	 * @param cells
	 *            Vector of hashtables containing cell information
	 */
	public TiltBatch(Hashtable hdrTable, Vector cells) 
	{

		this.title = (String) hdrTable.get(lookupStrings[0]);
		this.version = (String) hdrTable.get(lookupStrings[1]);
		this.owner = (String) hdrTable.get(lookupStrings[3]);
		this.region = (String) hdrTable.get(lookupStrings[2]);
		for (int i = 0; i < cells.size(); i++) {
			this.cells.add(new TiltCell((Hashtable) cells
					.elementAt(i)));
		}
	}

	/**
	 * Retrieves a vector of cells imported with this import
	 * 
	 * @return Vector of cells
	 */
	public Vector getCells() {
		return cells;
	}

	/**
	 * Retrieves a cell with a given index from this import batch. If the index
	 * is not below the number of cells the method returns null.
	 * 
	 * @param idx
	 *            Index to the vector of cells imported with this tilt batch
	 * @return The cell at the given index, null if the index is too large
	 */
	public TiltCell getCell(int idx) {
		if (idx < cells.size())
			return (TiltCell) cells.elementAt(idx);
		return null;
	}

	/**
	 * Retrieves the number of cells within this tilt batch
	 * 
	 * @return Number of cells imported within this batch
	 */
	public int getCellCount() {
		return cells.size();
	}

	/**
	 * Append a new cell to this batch
	 * 
	 * @param cell
	 *            Newly imported tilt cell
	 */
	public void addCell(TiltCell cell) {
		cells.addElement(cell);
	}

	/**
	 * Retrieve the title of this batch
	 * 
	 * @return The title of this batch
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * Retrieves the version of the import template used
	 * 
	 * @return The version of the import file template
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * Retrieves the owner of the import file
	 * 
	 * @return The owner
	 */
	public String getOwner() {
		return owner;
	}

	/**
	 * Retrieves the region where cells in this file are located
	 * 
	 * @return The region of the batch
	 */
	public String getRegion() {
		return region;
	}
	
    /**
     * Check if another object equals with this instance
     * 
     * @param o The object to compare
     * @return true if objects are equal
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TiltBatch)) return false;

        final TiltBatch tiltBatch = (TiltBatch) o;

        if (cells != null ? !cells.equals(tiltBatch.cells) : tiltBatch.cells != null) return false;
        if (title != null ? !title.equals(tiltBatch.title) : tiltBatch.title != null) return false;
        if (owner != null ? !owner.equals(tiltBatch.owner) : tiltBatch.owner != null) return false;
        if (version != null ? !version.equals(tiltBatch.version) : tiltBatch.version != null) return false;
        if (region != null ? !region.equals(tiltBatch.region) : tiltBatch.region != null) return false;

        return true;
    }

    /**
     * Calculate hash code for this batch
     * @return The hash code
     */
    @Override
	public int hashCode() {
        int result;
        result = (cells != null ? cells.hashCode() : 0);
        result = 29 * result + (title != null ? title.hashCode() : 0);
        result = 29 * result + (version != null ? version.hashCode() : 0);
        result = 29 * result + (owner != null ? owner.hashCode() : 0);
        result = 29 * result + (region != null ? region.hashCode() : 0);
        return result;
    }

    /**
     * Restores an obfuscated string by XOR-ing each character with a
     * rotating key.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 88;
                    break;
                case 1:
                    key = 87;
                    break;
                case 2:
                    key = 4;
                    break;
                case 3:
                    key = 92;
                    break;
                default:
                    key = 62;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    /**
     * Vector of cells imported with this tilt batch
     */
    private Vector cells = new Vector();

    /**
     * Title representing the tilt batch
     */
    private String title = "";
    
    /**
     * The version of the template
     */
    private String version = "";

    /**
     * Name of the owner
     */
    private String owner = "";
    
    /**
     * Region which includes all cells in this batch
     */
    private String region = "";

    private static final String lookupStrings[] = {
            decode(""), decode(""), decode(""), decode("")
    };
}
