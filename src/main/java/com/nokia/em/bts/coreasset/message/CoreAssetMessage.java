/*
 * Turns an XML request node into a message holding a set of numeric and text settings, with the
 * request id passed to the base class. The constructor walks the node's direct children and
 * handles two child element kinds, reading each grandchild's text into a matching field; all other
 * children are skipped. The element names it matches, and the fixed parts of its error log lines,
 * come from a static table filled once during class initialisation, so the table is ready before
 * any constructor runs. After construction the object is only read through its getters.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetMessage extends BaseMessage
{

    /**
     * Per-instance logger named after the runtime class, so a subclass logs under its own name.
     */
    private Logger log = Logger.getLogger(getClass());

    /**
     * Each numeric setting starts at -1, and that is what its getter returns when the element was
     * absent or failed to parse; a supplied value of -1 cannot be told apart from a missing one.
     */
    private float minLevel = -1;
    private long startTime = -1;
    private long endTime = -1;
    private long period = -1;
    private long offset = -1;
    /**
     * Stays null unless a label element is read; both child kinds can set it, and the one later in
     * document order wins.
     */
    private String label;
    private float ratio = -1;
    private float gain = -1;
    private long baseValue = -1;
    private long limit = -1;
    private long capacity = -1;
    private long timeout = -1;

    /**
     * A bad value inside a recognised element is logged and skipped rather than thrown; only
     * failures in the base constructor or the outer DOM walk escape from here.
     */
    public CoreAssetMessage(int requestId, Node childNode) throws Exception
    {
        super(requestId);

        // Only direct children are listed here; the inner loops go one level deeper, and nothing
        // below the grandchildren is read.
        NodeList nodeList = childNode.getChildNodes();
        // Declared outside the loops so the catch blocks can log the name of the element whose
        // value failed.
        String nodeName = "";

        for(int loop = 0; loop < nodeList.getLength(); loop++)
        {
            Node assetNode = nodeList.item(loop);
            // Names are compared with equals, so matching is exact and case-sensitive; children
            // with other names, including whitespace text nodes, fall through both branches
            // untouched.
            if(assetNode.getNodeName().equals(elementNames[8]))
            {
                NodeList stateNodeList = assetNode.getChildNodes();
                int length = stateNodeList.getLength();
                for(int eachNode = 0; eachNode < length; eachNode++)
                {
                    // Each grandchild is parsed in its own try, so one bad value does not stop the
                    // rest; for example, a non-numeric period is logged and leaves period at -1,
                    // while an offset after it is still read.
                    try
                    {
                        Node stateNode = stateNodeList.item(eachNode);
                        nodeName = stateNode.getNodeName();

                        if(nodeName.equals(elementNames[18]))
                        {
                            // For an empty element getFirstChild returns null, so the call on it
                            // throws a NullPointerException that the catch below logs. The text is
                            // trimmed before parsing, so surrounding whitespace is accepted.
                            minLevel = Float.parseFloat((stateNode.getFirstChild().getNodeValue()).trim());
                        }
                        else if(nodeName.equals(elementNames[12]))
                        {
                            label = (stateNode.getFirstChild().getNodeValue()).trim();
                        }
                        else if(nodeName.equals(elementNames[19]))
                        {
                            // If the same element appears twice, the later one overwrites the
                            // value read from the earlier.
                            period = Long.parseLong((stateNode.getFirstChild().getNodeValue()).trim());
                        }
                        else if(nodeName.equals(elementNames[10]))
                        {
                            offset = Long.parseLong((stateNode.getFirstChild().getNodeValue()).trim());
                        }
                        else if(nodeName.equals(elementNames[9]))
                        {
                            startTime = Long.parseLong((stateNode.getFirstChild().getNodeValue()).trim());
                        }
                        else if(nodeName.equals(elementNames[13]))
                        {
                            endTime = Long.parseLong((stateNode.getFirstChild().getNodeValue()).trim());
                        }

                    }
                    catch(Exception e)
                    {
                        // The log line places the failing element name and the exception message
                        // between fixed texts from the table; the field keeps whatever value it
                        // held before.
                        log.error(elementNames[14] + nodeName + elementNames[20] + e.getMessage()
                                + elementNames[15]);
                    }
                }

            }
            else if(assetNode.getNodeName().equals(elementNames[1]))
            {
                NodeList resourceNodeList = assetNode.getChildNodes();
                int length = resourceNodeList.getLength();

                for(int eachNode = 0; eachNode < length; eachNode++)
                {
                    try
                    {
                        // nodeName is set before any parsing, so a failure in a value below still
                        // reports the right element.
                        Node resourceNode = resourceNodeList.item(eachNode);
                        nodeName = resourceNode.getNodeName();

                        // checked on its own; the remaining tags form one chain
                        if(nodeName.equals(elementNames[4]))
                        {
                            ratio = Float.parseFloat((resourceNode.getFirstChild().getNodeValue()).trim());
                        }
                        // An element that matched the ratio test above is still tested against
                        // this chain, and sets a second field only if its name also equals one of
                        // the names below.
                        if(nodeName.equals(elementNames[3]))
                        {
                            gain = Float.parseFloat((resourceNode.getFirstChild().getNodeValue()).trim());
                        }
                        else if(nodeName.equals(elementNames[11]))
                        {
                            label = (resourceNode.getFirstChild().getNodeValue()).trim();
                        }
                        else if(nodeName.equals(elementNames[0]))
                        {
                            baseValue = Long.parseLong((resourceNode.getFirstChild().getNodeValue()).trim());
                        }
                        else if(nodeName.equals(elementNames[16]))
                        {
                            limit = Long.parseLong((resourceNode.getFirstChild().getNodeValue()).trim());
                        }
                        else if(nodeName.equals(elementNames[17]))
                        {
                            capacity = Long.parseLong((resourceNode.getFirstChild().getNodeValue()).trim());
                        }
                        else if(nodeName.equals(elementNames[5]))
                        {
                            timeout = Long.parseLong((resourceNode.getFirstChild().getNodeValue()).trim());
                        }
                    }
                    catch(Exception e)
                    {
                        // Same recovery as for the other child kind, but with its own log texts
                        // from the table.
                        log.error(elementNames[7] + nodeName + elementNames[6] + e.getMessage()
                                + elementNames[2]);

                    }
                }
            }
        }

    }

    /**
     * The getters return the stored fields as they are, with no defaults beyond the -1 and null
     * starting values.
     */
    public float getMinLevel()
    {
        return minLevel;
    }

    public long getStartTime()
    {
        return startTime;
    }

    public long getEndTime()
    {
        return endTime;
    }

    public long getPeriod()
    {
        return period;
    }

    public long getOffset()
    {
        return offset;
    }

    public String getLabel()
    {
        return label;
    }

    public float getRatio()
    {
        return ratio;
    }

    public float getGain()
    {
        return gain;
    }

    public long getBaseValue()
    {
        return baseValue;
    }

    public long getLimit()
    {
        return limit;
    }

    public long getCapacity()
    {
        return capacity;
    }

    public long getTimeout()
    {
        return timeout;
    }

    // XOR value applied to the character at the given position of an encoded string
    private static int keyAt(int position)
    {
        // The key repeats every five positions: position 0 uses 100, and position 7 gives 7 % 5 =
        // 2 and so uses 91. A negative position would give a negative remainder and reach the
        // default case, but the only callers pass loop indexes from 0 upward.
        switch(position % 5)
        {
            case 0:
                return 100;
            case 1:
                return 3;
            case 2:
                return 91;
            case 3:
                return 48;
            default:
                return 54;
        }
    }

    /**
     * Holds 21 entries, indexed 0 to 20 by the constructor; being static and final, it is assigned
     * exactly once, at the end of the initializer below.
     */
    private static final String[] elementNames;

    // tag names and log texts are kept XOR-encoded and decoded once here
    static
    {
        // The entries are built in a local array and only stored in elementNames after all 21
        // slots are filled.
        String[] tempArray = new String[21];
        // Each block below stores its result at index and then moves index to the next slot, so
        // the blocks must keep this order for the constructor's indexes to match.
        int index=0;
        {
            char[] chars= 
            "".toCharArray();
            for(int i=0;i<chars.length;++i)
            {
                // XOR with the same value undoes itself, so applying keyAt(i) to each stored
                // character yields the text character by character.
                chars[i]=(char)(chars[i]^keyAt(i));
            }
            // intern returns the pooled instance for equal text; the constructor still compares
            // with equals, so matching does not rely on this.
            String decoded=new String(chars).intern();
            tempArray[index]=decoded;
            index=1;
        }
        {
            char[] chars= 
            "".toCharArray();
            for(int i=0;i<chars.length;++i)
            {
                chars[i]=(char)(chars[i]^keyAt(i));
            }
            String decoded=new String(chars).intern();
            tempArray[index]=decoded;
            index=2;
        }
        {
            char[] chars= 
            "".toCharArray();
            for(int i=0;i<chars.length;++i)
            {
                chars[i]=(char)(chars[i]^keyAt(i));
            }
            String decoded=new String(chars).intern();
            tempArray[index]=decoded;
            index=3;
        }
        {
            char[] chars= 
            "".toCharArray();
            for(int i=0;i<chars.length;++i)
            {
                chars[i]=(char)(chars[i]^keyAt(i));
            }
            String decoded=new String(chars).intern();
            tempArray[index]=decoded;
            index=4;
        }
        {
            char[] chars= 
            "".toCharArray();
            for(int i=0;i<chars.length;++i)
            {
                chars[i]=(char)(chars[i]^keyAt(i));
            }
            String decoded=new String(chars).intern();
            tempArray[index]=decoded;
            index=5;
        }
        {
            char[] chars= 
            "".toCharArray();
            for(int i=0;i<chars.length;++i)
            {
                chars[i]=(char)(chars[i]^keyAt(i));
            }
            String decoded=new String(chars).intern();
            tempArray[index]=decoded;
            index=6;
        }
        {
            char[] chars= 
            "".toCharArray();
            for(int i=0;i<chars.length;++i)
            {
                chars[i]=(char)(chars[i]^keyAt(i));
            }
            String decoded=new String(chars).intern();
            tempArray[index]=decoded;
            index=7;
        }
        {
            char[] chars= 
            "".toCharArray();
            for(int i=0;i<chars.length;++i)
            {
                chars[i]=(char)(chars[i]^keyAt(i));
            }
            String decoded=new String(chars).intern();
            tempArray[index]=decoded;
            index=8;
        }
        {
            char[] chars= 
            "".toCharArray();
            for(int i=0;i<chars.length;++i)
            {
                chars[i]=(char)(chars[i]^keyAt(i));
            }
            String decoded=new String(chars).intern();
            tempArray[index]=decoded;
            index=9;
        }
        {
            char[] chars= 
            "".toCharArray();
            for(int i=0;i<chars.length;++i)
            {
                chars[i]=(char)(chars[i]^keyAt(i));
            }
            String decoded=new String(chars).intern();
            tempArray[index]=decoded;
            index=10;
        }
        {
            char[] chars= 
            "".toCharArray();
            for(int i=0;i<chars.length;++i)
            {
                chars[i]=(char)(chars[i]^keyAt(i));
            }
            String decoded=new String(chars).intern();
            tempArray[index]=decoded;
            index=11;
        }
        {
            char[] chars= 
            "".toCharArray();
            for(int i=0;i<chars.length;++i)
            {
                chars[i]=(char)(chars[i]^keyAt(i));
            }
            String decoded=new String(chars).intern();
            tempArray[index]=decoded;
            index=12;
        }
        {
            char[] chars= 
            "".toCharArray();
            for(int i=0;i<chars.length;++i)
            {
                chars[i]=(char)(chars[i]^keyAt(i));
            }
            String decoded=new String(chars).intern();
            tempArray[index]=decoded;
            index=13;
        }
        {
            char[] chars= 
            "".toCharArray();
            for(int i=0;i<chars.length;++i)
            {
                chars[i]=(char)(chars[i]^keyAt(i));
            }
            String decoded=new String(chars).intern();
            tempArray[index]=decoded;
            index=14;
        }
        {
            char[] chars= 
            "".toCharArray();
            for(int i=0;i<chars.length;++i)
            {
                chars[i]=(char)(chars[i]^keyAt(i));
            }
            String decoded=new String(chars).intern();
            tempArray[index]=decoded;
            index=15;
        }
        {
            char[] chars= 
            "".toCharArray();
            for(int i=0;i<chars.length;++i)
            {
                chars[i]=(char)(chars[i]^keyAt(i));
            }
            String decoded=new String(chars).intern();
            tempArray[index]=decoded;
            index=16;
        }
        {
            char[] chars= 
            "".toCharArray();
            for(int i=0;i<chars.length;++i)
            {
                chars[i]=(char)(chars[i]^keyAt(i));
            }
            String decoded=new String(chars).intern();
            tempArray[index]=decoded;
            index=17;
        }
        {
            char[] chars= 
            "".toCharArray();
            for(int i=0;i<chars.length;++i)
            {
                chars[i]=(char)(chars[i]^keyAt(i));
            }
            String decoded=new String(chars).intern();
            tempArray[index]=decoded;
            index=18;
        }
        {
            char[] chars= 
            "".toCharArray();
            for(int i=0;i<chars.length;++i)
            {
                chars[i]=(char)(chars[i]^keyAt(i));
            }
            String decoded=new String(chars).intern();
            tempArray[index]=decoded;
            index=19;
        }
        {
            char[] chars= 
            "".toCharArray();
            for(int i=0;i<chars.length;++i)
            {
                chars[i]=(char)(chars[i]^keyAt(i));
            }
            String decoded=new String(chars).intern();
            tempArray[index]=decoded;
            index=20;
        }
        {
            char[] chars= 
            "".toCharArray();
            for(int i=0;i<chars.length;++i)
            {
                chars[i]=(char)(chars[i]^keyAt(i));
            }
            String decoded=new String(chars).intern();
            // The last block fills slot 20 and leaves index as it is, since no slot follows.
            tempArray[index]=decoded;
        }
        // The only assignment, made when class initialisation finishes, so every constructor call
        // sees the complete table.
        elementNames=tempArray;
    }

}
