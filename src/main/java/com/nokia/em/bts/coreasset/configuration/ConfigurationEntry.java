package com.nokia.em.bts.coreasset.configuration;

/**
 * Base class for configuration entries with a kind, a label, a second level
 * value and an index.
 */
public abstract class ConfigurationEntry extends AbstractConfiguration implements ConfigurationItem {
    private int kind;
    private String label;
    private int level2;
	private int index;
	public static int state = 0;
	
    private static final String unsupportedMessage;

    public ConfigurationEntry(final ConfigSource changeSource, final int id, final int status, final int kind, final String label, final int level2, final int index) {
    	super(changeSource, id, status);
    	this.kind = kind;
    	this.label = label;
    	this.level2 = level2;
		this.index = index;
    }
    
	protected final void setKind(int kind) {
		this.kind = kind;
	}

	protected final void setLabel(String label) {
		this.label = label;
	}

	protected final void setLevel2(int level2) {
		this.level2 = level2;
	}
	
	protected final void setIndex(int index) {
		this.index = index;
	}

	protected static final String keyOne;
    protected static final String keyTwo;
    protected static final String keyThree;
    protected static final String keyFour;
    protected static final String keyFive;
    
    // XOR-decodes an obfuscated string literal.
    private static String decode(String value) {
    	char[] chars = value.toCharArray();
    	for (int i = 0; i < chars.length; i++) {
    		chars[i] ^= (i % 5 == 0 ? 5 : (i % 5 == 1 ? 112 : (i % 5 == 2 ? 61 : (i % 5 == 3 ? 7 : 65))));
    	}
    	return new String(chars).intern();
    }
    
    static {
    	unsupportedMessage = decode("");
    	keyOne = decode("");
    	keyTwo = decode("");
    	keyFour = decode("");
    	keyThree = decode("");
    	keyFive = decode("");
    }
    
    /**
     * Not supported by this class.
     * 
     * @throws UnsupportedOperationException always.
     */
    @Override
    public Object createValue() {
        throw new UnsupportedOperationException(unsupportedMessage);
    }
    
    /**
     * Return the label of this value.
     * 
     * @return The label of this value.
     */
    @Override
    public final String getLabel() {
        return label;
    }

    /**
     * Returns the kind of this configuration.
     * 
     * @return The kind of this configuration.
     */
    @Override
    public final int getKind() {
        return kind;
    }
    
    /**
     * Returns the second level value of this configuration.
     * 
     * @return The second level value.
     */
    @Override
    public final int getLevel2() {
        return level2;
    }
    
    /**
     * Returns the index of this configuration.
     * 
     * @return An integer value describing the index.
     */
    @Override
    public final int getIndex() {
        return index;
    }
}
