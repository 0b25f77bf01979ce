/*
 * Holds one configuration page: id, cell, sector, band and channel types, name, priority, weight,
 * integer values, a plan node, and the ids of its nodes and cells, and writes them to XML in
 * createRootNode. Behaviour splits on isEnabled(). With it false, node and cell ids are resolved
 * against ConfigurationItem.getSite(), and startAdd or startRemove launch AddNodeTask or
 * RemoveNodeTask. An enabled instance, as built by copy() or the id constructor, keeps its own
 * node and cell lists and site, and accepts local edits that notify listeners. The id lists are
 * guarded by synchronizing on the lists themselves.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

public class CoreAssetConfiguration2 extends AbstractConfiguration implements Page {

	protected static final String TEXT_ALPHA;
	protected static final String TEXT_BRAVO;
	protected static final String TEXT_CHARLIE;
	protected static final String TEXT_DELTA;
	protected static final String TEXT_ECHO;
	protected static final String TEXT_FOXTROT;
	protected static final String TEXT_GOLF;
	protected static final String TEXT_HOTEL;
	protected static final String TEXT_INDIA;
	protected static final String TEXT_JULIETT;
	protected static final String TEXT_KILO;
	protected static final String TEXT_LIMA;
	protected static final String TEXT_MIKE;
	protected static final String TEXT_NOVEMBER;
	protected static final String TEXT_OSCAR;
	protected static final String TEXT_PAPA;
	protected static final String TEXT_QUEBEC;
	protected static final String TEXT_ROMEO;
	protected static final String TEXT_SIERRA;
	protected static final String TEXT_TANGO;
	protected static final String TEXT_UNIFORM;

    /**
     * Holds ids only; node objects are looked up in a site on each access, and scans and removals
     * lock on this list.
     */
    private List<Integer> nodeIds;
    
    private List<Integer> cellIds;
    
    private int bandType;
    
    private int cellType;
    private int sectorType;

    private int channelType;
    
    private String name;
    
    private int weight;

    private int priority;

    /**
     * Starts as an empty array, so a fresh page writes an empty values element. setValues,
     * copyFrom and the copy constructor share the array reference instead of cloning it.
     */
    private int[] values;    
    
    private ConfigurationNode plan;

	/**
	 * Package-visible so the add and remove tasks can log through their owner.
	 */
	Logger logger;

	/**
	 * Created only by the copy and id constructors; the ConfigSource constructors leave nodes and
	 * cells null, which clearAll checks for.
	 */
	private List<ChildConfiguration> nodes;

	private List<ConfigView> cells;

	/**
	 * getSite reads this only when the page is enabled; clearAll resets it to null.
	 */
	private Site site;
    private int configId;

	
	public CoreAssetConfiguration2(ConfigSource source) {
		// Every numeric setting defaults to -1.
		this(source,-1, -1,-1,-1, messages3[43],-1, -1);
	}
	
	public CoreAssetConfiguration2(ConfigSource source,int id,int cellType,int bandType,int channel,String name,int priority,int weight) {
		super(source, id, 5);
		
		setSectorType(-1);
		this.configId=id;
		this.logger=Logger.getLogger(getClass());
		this.cellType=cellType;
		this.bandType=bandType;
		this.channelType=channel;
		this.nodeIds=new Vector<Integer>();
		this.cellIds=new Vector<Integer>();
		this.name=name;
		this.priority=priority;
		this.weight=weight;
		this.values=new int[0];
		
	}
	
	/**
	 * Builds an enabled snapshot of another page. It copies scalar fields, values, plan, params
	 * and sector type, and starts with empty node and cell lists; node and cell ids are not
	 * copied.
	 */
	private CoreAssetConfiguration2(Page page) {
		this(null,page.getConfigId(),page.getCellType(),page.getBandType(),page.getChannelType(),page.getName(),page.getPriority(),page.getWeight());
		setValues(page.getValues());
		
		setPlan(page.getPlan());
		
		replaceParams(page.copyParams());
		
		setSectorType(page.getSectorType());

		this.cells=new ArrayList<ConfigView>();
		this.nodes=new ArrayList<ChildConfiguration>();
		setEnabled(true);
	}
	
	public CoreAssetConfiguration2(int id){
		// The chained constructor passes -1 to the superclass as the id; only the configId field
		// takes the given id.
		this((ConfigSource) null);
		this.configId=id;
		cells = new ArrayList<ConfigView>();
		nodes = new ArrayList<ChildConfiguration>();
		setEnabled(true);
	}
	
	@Override
	protected final Node createRootNode (Document document) {
      
        Element root =  document.createElement(messages3[22]);
        Node child = createElement(document, messages3[26], getConfigId());
        root.appendChild(child);
        
        child = createElement(document, messages3[18], describeType(cellType));
        root.appendChild(child);
        child = createElement(document, messages3[25], describeType(sectorType));
        root.appendChild(child);
        child = createElement(document, messages3[19], describeType(bandType));
        root.appendChild(child);
        child = createElement(document, messages3[17], describeType(channelType));
        root.appendChild(child);
        
        child = createElement(document, messages3[23], getName());
        root.appendChild(child);       
         
        child = createElement(document, messages3[27], getPriority());
        root.appendChild(child);        

        child = createElement(document, messages3[21], getWeight());
        root.appendChild(child); 
       
       Element values = document.createElement(messages3[20]);
       root.appendChild(values);
       
       // Writes one child per value as decimal text, so values {3, 7} produce two children holding
       // 3 and 7.
       for (int i = 0; i < this.values.length; i++) {
			Element elem = document.createElement(messages3[24]);
            values.appendChild(elem);
            Text text = document.createTextNode(Integer.toString(getValues()[i]));
            elem.appendChild(text);
		}
        
       return root;
	}
	
	protected final void setPlan(ConfigurationNode plan)
	{
		this.plan=plan;
	}
	

    protected final static String describeType(int type) {
        try
        {
            // Maps twelve known codes to labels in messages3 and anything else to the label at
            // index 38. For example, 27 gives index 31, while the constructor default -1 falls to
            // the default label.
            switch(type)
            {
            case 27:
            	return messages3[31];
            case 53:
            	return messages3[34];
            case 54:
            	return messages3[36];
            case 48:
            	return messages3[30];
            case 58:
            	return messages3[37];
            case 28:
            	return messages3[39];
            case 57:
            	return messages3[42];
            case 52:
            	return messages3[40];
            case 46:
            	return messages3[35];
            case 47:
            	return messages3[41];
            case 62:
            	return messages3[32];
            case 55:
            	return messages3[33];            
            default:
            	return messages3[38];
            }
        }
        catch(UnsupportedOperationException e) 
        {
            throw e;
        }
    }
    

    
	protected final void setBandType(int bandType) {
		this.bandType = bandType;
	}
	
	protected final void setCellType(int cellType) {
		this.cellType = cellType;
	}
	
	protected final void setSectorType(int sectorType) {
		this.sectorType = sectorType;
	}
	
	protected final void setChannelType(int channelType) {
		this.channelType = channelType;
	}
	
	protected final void setNodeIds(List<Integer> nodeIds) {
		this.nodeIds= nodeIds;
	}
	
	protected final void setName(final String name) {
		this.name = name;
	}
	
	protected final void setPriority(int priority) {
		this.priority = priority;
	}
	
	protected final void setConfigId(int id) {
		this.configId = id;
	}
	
	protected final void setWeight(int weight) {
		this.weight = weight;
	}
	
	protected final void setValues(int[] values) {
		this.values = values;
	}    
       
    //Waits until the hw model is ready, checking every 100ms; an interrupt ends the wait
    final void waitForHardware() {
        
        logger.debug(messages3[11]);
        
        boolean retry = true;
        
        // retry is cleared at the start of each pass and set again only after a full 100 ms sleep,
        // so the loop ends once the model reports ready or a sleep is interrupted.
        while(retry) {
            retry = false;
            if(!ConfigurationItem.isHWModelReady()) {
                try {
                    Thread.sleep(100); // check 10 times in a second if hw model is ready
                    retry = true;
                } catch (InterruptedException e) {
                    logger.debug(messages3[13], e);
                    // Restoring the interrupt flag means that a later waitForHardware call on this
                    // thread, such as the one in a task's cleanup, has its sleep interrupted at
                    // once and returns without waiting if the model is still not ready.
                    Thread.currentThread().interrupt();
                }
            }
        }
        logger.debug(messages3[12]);
    
    }
    
    /* (non-Javadoc)
     * @see com.nokia.em.bts.coreasset.configuration.Page#getPlan()
     */
    @Override
    public final ConfigurationNode getPlan() {
        return this.plan;
    }
    
    /* (non-Javadoc)
     * @see com.nokia.em.bts.coreasset.configuration.Page#getCellType()
     */
    @Override
    public final int getCellType() {
        return this.cellType;
    }
    
    /* (non-Javadoc)
     * @see com.nokia.em.bts.coreasset.configuration.Page#getBandType()
     */
    @Override
    public final int getBandType() {
        return this.bandType;
    }
    
    /* (non-Javadoc)
     * @see com.nokia.em.bts.coreasset.configuration.Page#getSectorType()
     */
    @Override
    public final int getSectorType() {
        return this.sectorType;
    }
    
    /* (non-Javadoc)
     * @see com.nokia.em.bts.coreasset.configuration.Page#getChannelType()
     */
    @Override
    public final int getChannelType() {
        return this.channelType;
    }
    
    protected final void addNodeId(int id)
    {
    	// Duplicates are ignored, so adding 5 twice leaves a single 5.
    	if (!nodeIds.contains(id))
    		this.nodeIds.add(id);

    }
    
    protected final void addCellId(int id)
    {
    	if (!cellIds.contains(id))
    		this.cellIds.add(id);

    }
    
    protected final void removeCellId(int id) {
    	// A null list is ignored; otherwise the list stays locked for the whole scan, and each
    	// element is compared through its parsed string form.
    	if (cellIds != null) {
	    	synchronized (cellIds) {
			
				for (int i = 0; i < cellIds.size(); i++) {
					if(Integer.parseInt(cellIds.get(i).toString()) == id)
						cellIds.remove(i);				
				}
	    	}
		}
    }
    
    protected final void removeNodeId(int id) {
    	if (nodeIds != null) {
	    	synchronized (nodeIds) {
			
				for (int i = 0; i < nodeIds.size(); i++) {
					if(Integer.parseInt(nodeIds.get(i).toString()) == id)
						nodeIds.remove(i);				
				}
	    	}
		}
    }
    
    @Override
    public void startAdd(OperationListener listener, int priority) {
		// Only a non-enabled page may start an add; the outcome reaches the caller only through
		// listener.
		if (isEnabled()) {
			throw new UnsupportedOperationException(messages3[10]);
		}
		new AddNodeTask(this, listener, priority).start(); 
	}
	
	@Override
	public void startRemove(OperationListener listener, int priority) {
		 if (isEnabled()) {
				throw new UnsupportedOperationException(messages3[45]);
		 }
		     new RemoveNodeTask(this, listener, priority).start();
	}
	
	@Override
	protected final void copyFrom(Configurable configurable) {
		try {
			// Copies the type fields, name, priority, weight, the values array reference and the
			// params. Config id, plan, node and cell lists stay as they are. A null or differently
			// typed argument skips this block and is logged as an error below.
			if (configurable instanceof CoreAssetConfiguration2
					&& configurable != null) {
				CoreAssetConfiguration2 ccp = (CoreAssetConfiguration2) configurable;
				
				setBandType(ccp.getBandType());
				setSectorType(ccp.getSectorType());
				setChannelType(ccp.getChannelType());
				setCellType(ccp.getCellType());
				setName(ccp.getName());
				setPriority(ccp.getPriority());
				setWeight(ccp.getWeight());
				setValues(ccp.getValues());
				replaceParams(ccp.copyParams());
				return;
			}
		} catch (Exception e) {
			logger.error(e);
			return;
		}
		logger.error(new StringBuilder().append(messages3[46]).append(configurable).toString());

	}
    
    @Override
    public final List<Integer> getCellIds()
    {	
    	// Returns a copy taken under the lock, so callers can iterate it while ids are added or
    	// removed.
    	synchronized (cellIds) {
			return new ArrayList<Integer>(cellIds);
		}
    }

	@Override
	public final List<Integer> getNodeIds()
    {	
    	synchronized (nodeIds) {
			return new ArrayList<Integer>(nodeIds);
		}
	} 
    
	@Override
	public final int  getPriority() {
		return this.priority;
	}
	
	@Override
	public final int getWeight() {
		return this.weight;
	}
	
	@Override
	public final String getName() {
		return this.name;
	}
	
	@Override
	public final int[] getValues() {
		return this.values;
	}
	
	@Override
	public final Site getSite(){
		// An enabled page answers with its own site field, which stays null until setSite is
		// called; otherwise the global site is used.
		if (isEnabled())
			return site;
		else
			return ConfigurationItem.getSite();
	}	
	
	@Override
	public final void setSite(Site site) {
		this.site = site;
	}
	
	@Override
	public final List<ChildConfiguration> getNodes()
    {	
		// Ids with no node in the registry are skipped without logging; the result is a new list
		// sorted by NodeComparator.
		List<ChildConfiguration> nodes = new ArrayList<ChildConfiguration>(20);
		NodeRegistry registry = getSite().getNodeRegistry();
		synchronized (nodeIds) {
			for (int i = 0; i < nodeIds.size(); i++) {
				ChildConfiguration node = registry.findNode(nodeIds
						.get(i));
				if (node != null)
					nodes.add(node);

			}
		}
		
        Collections.sort(nodes, NodeComparator.getInstance());
    
        return nodes;
		
    } 

	@Override
	public Page copy() {
 
			// Only a non-enabled page can be copied, and createValue goes through here too, so it
			// also throws for enabled pages.
			if (isEnabled()) {
				throw new UnsupportedOperationException(messages3[44]);
			}

			return new CoreAssetConfiguration2(this);
 	}
	
	@Override
	public void addNode(final ChildConfiguration node)
    {		
    		// Local list edits are allowed only on enabled pages; adding reports the node's status
    		// with 10 to range-added listeners.
    		if (!isEnabled()) {
    			throw new UnsupportedOperationException(messages3[28]);
    		}
    		nodes.add(node);
    		notifyListenersRangeAdded(node.getStatus(), 10);
	}
    
    @Override
    public void removeNode(final ChildConfiguration node)
    {	 
            if (!isEnabled()) {
            	throw new UnsupportedOperationException(messages3[9]);
            }
            // A null node is ignored and fires no notification.
            if (node != null) {
            	nodes.remove(node);
            	notifyListenersChanged();
            } 
	}
	
	@Override
	public void removeNodeAt(final int i)
    {
		if (!isEnabled()) {
			throw new UnsupportedOperationException(messages3[0]);
		}
		// The index refers to the local nodes list; an index outside it makes ArrayList.get throw
		// IndexOutOfBoundsException.
		removeNode(nodes.get(i));
		
    }
	
	@Override
	public ChildConfiguration getNode(final int id)
	{
		// Membership is checked against nodeIds, but the node itself always comes from the global
		// site, even for an enabled page; an id not in the list gives null.
		synchronized (nodeIds) {
			for (int i = 0; i < nodeIds.size(); i++) {
				if(nodeIds.get(i) == id) {
					return ConfigurationItem.getSite().getNode(id);
				}
			}
		}
		return null;
	}
	
	@Override
	public ChildConfiguration findNode(final String name)
	{
		Site liveSite = ConfigurationItem.getSite();
		synchronized (nodeIds) {
			for (int i = 0; i < nodeIds.size(); i++) {
				// The first id in list order whose node exists and has an equal name wins; with no
				// match the result is null.
				if(liveSite.getNode(nodeIds.get(i)) != null && liveSite.getNode(nodeIds.get(i)).getNodeName().equals(name)) {
					return ConfigurationItem.getSite().getNode(nodeIds.get(i));
				}
			}
		}
		return null;
	}
	
	@Override
	public List<ChildConfiguration> getNodeObjects() {
		// Enabled pages return the nodes field itself, not a copy. Otherwise ids are resolved
		// against the global site, and missing ones are logged at debug level and left out.
		if (isEnabled())
			return nodes;
		else {
			List<ChildConfiguration> result = new ArrayList<ChildConfiguration>();

			Site liveSite = ConfigurationItem.getSite();
			synchronized (nodeIds) {
				for (int i = 0; i < nodeIds.size(); i++) {
					int nodeId = nodeIds.get(i);
					ChildConfiguration node = liveSite.getNode(nodeId);
					if (node != null)
						result.add(node);
					else
						logger.debug(new StringBuilder().append(messages3[14]).append(nodeId)
								.append(messages3[16]).append(getConfigId())
								.append(messages3[15]).toString());
				}

			}

			return result;
		}
	}
    
    @Override
    public void addCell(final ConfigView config)
    {	
		if (!isEnabled()) {
			throw new UnsupportedOperationException(messages3[1]);
		}
		cells.add(config);
		notifyListenersRangeAdded(config.getStatus(), 14);
	}
	
	@Override
	public void removeCell(final ConfigView config)
	{
		if (!isEnabled()) {
			throw new UnsupportedOperationException(messages3[2]);
		}
		if (config != null) {
			cells.remove(config);
			notifyListenersChanged();
		}
	}
	
	@Override
	public void removeCellAt(final int i)
    {
		if (!isEnabled()) {
			throw new UnsupportedOperationException(messages3[8]);
		}
		removeCell(cells.get(i));
    }
	
	@Override
	public ConfigView getCell(final int id)
    {
		synchronized (cellIds) {
			for (int i = 0; i < cellIds.size(); i++) {
				if(cellIds.get(i) == id) {
					return ConfigurationItem.getSite().getCell(id);
				}
			}
		}
		return null;		
	}
	
	@Override
	public List<ConfigView> getCells()
    {
		// Works like getNodeObjects: enabled pages return the cells field itself, and others
		// resolve cellIds against the global site, logging and skipping missing cells.
		if (isEnabled())
			return cells;
		final List<ConfigView> result = new ArrayList<ConfigView>();
		Site liveSite = ConfigurationItem.getSite();
		synchronized (cellIds) {
			for (int i = 0; i < cellIds.size(); i++) {
				int cellId = cellIds.get(i);
				ConfigView cell = liveSite.getCell(cellId);
				if (cell != null)
					result.add(cell);
				else
					logger.debug(new StringBuilder().append(messages3[7]).append(cellId)
							.append(messages3[6]).append(getConfigId())
							.append(messages3[5]).toString());
			}

		}

		return result;
	}
    
    @Override
    public void updatePriority(int newVal)
    {
    	// Allowed only on enabled pages, and it always fires a change notification, even when the
    	// value does not change.
    	if (!isEnabled()) {
    		throw new UnsupportedOperationException(messages3[47]);
    	}
    	setPriority(newVal);
    	notifyListenersChanged();
	}
    
    
	@Override
	public void clearAll() {
		// Detaches every node and removes this page from every cell before clearing both lists and
		// the site. When nodes is null the method does nothing, so the site is not reset either.
		if (nodes != null) {
			for (int i = 0; i < nodes.size(); i++)
			{
				nodes.get(i).detach(this);
			}
			nodes.clear();
			for (int i = 0; i < cells.size(); i++) {
				cells.get(i).removeEntry(this);
			}
			cells.clear();
			site = null;
		}
	}
	
    @Override
    public void updateConfigId(int newVal)
    {
    	if (!isEnabled()) {
			throw new UnsupportedOperationException(messages3[29]);
		}
		// As with priority, the change is allowed only on enabled pages and always notifies
		// listeners.
		setConfigId(newVal);
		notifyListenersChanged();
	}
	
	@Override
	public int getConfigId() {
		return this.configId;
	}
	
    @Override
    public String toString() {
		// Text is a prefix, the config id, a separator, then the priority.
		return new StringBuilder().append(messages3[3]).append(configId).append(messages3[4]).append(priority).append("").toString();
	}
	
	@Override
	public Object createValue() {
		return copy();
	}
	
	// XOR-decodes an obfuscated string constant
	private static String decode(String encoded) {
		// Each character is XORed with one of five keys chosen by its index modulo 5, and the
		// result is interned.
		char[] chars = encoded.toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			int key;
			switch (i % 5) {
			case 0:
				key = 82;
				break;
			case 1:
				key = 97;
				break;
			case 2:
				key = 83;
				break;
			case 3:
				key = 5;
				break;
			default:
				key = 3;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
	
	private static final String[] messages3;
	static {
		TEXT_BRAVO = decode("");
		TEXT_PAPA = decode("");
		TEXT_GOLF = decode("");
		TEXT_DELTA = decode("");
		TEXT_TANGO = decode("");
		TEXT_SIERRA = decode("");
		TEXT_MIKE = decode("");
		TEXT_ECHO = decode("");
		TEXT_CHARLIE = decode("");
		TEXT_OSCAR = decode("");
		TEXT_HOTEL = decode("");
		TEXT_LIMA = decode("");
		TEXT_NOVEMBER = decode("");
		TEXT_UNIFORM = decode("");
		TEXT_FOXTROT = decode("");
		TEXT_ROMEO = decode("");
		TEXT_JULIETT = decode("");
		TEXT_INDIA = decode("");
		TEXT_KILO = decode("");
		TEXT_QUEBEC = decode("");
		TEXT_ALPHA = decode("");
		// Every exception message, log text, XML element name and type label in this class is
		// taken from this array by index, so reordering it changes all of them.
		messages3 = new String[] {
				decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };
	}

}
