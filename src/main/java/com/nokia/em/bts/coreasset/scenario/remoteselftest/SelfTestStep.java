/*
 * Builds one self test step from DOM child nodes, taking its id, type and value from the text of
 * named child elements. Each entry element inside a nested list becomes a SelfTestItem. toXml
 * writes the step back as text, followed by each item's XML in list order. Both methods read
 * RemoteSelfTestScenario.flag first: when it is nonzero, their loops skip the first bounds check
 * and every name test runs for each node.
 */
package com.nokia.em.bts.coreasset.scenario.remoteselftest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class SelfTestStep
{

    public SelfTestStep(NodeList children)
    {
        this.entries = new ArrayList<SelfTestItem>();
        parseChildren(children);
    }

    public List<SelfTestItem> getEntries()
    {
        return entries;
    }

    public void setStepId(String stepId)
    {
        this.stepId = stepId;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    public String toXml()
    {
        int flag = RemoteSelfTestScenario.flag;
        StringBuilder sb = new StringBuilder();
        // A field whose setter was never called is appended as the text null.
        sb.append(strings[3]);
        sb.append(strings[1]);
        sb.append(stepId);
        sb.append(strings[2]);
        sb.append(type);
        sb.append(strings[0]);
        sb.append(value);
        Iterator iterator = entries.iterator();
        // a set flag skips the first hasNext() check
        for(boolean skipCheck = flag != 0; skipCheck || iterator.hasNext(); skipCheck = false)
            sb.append(((SelfTestItem)iterator.next()).toXml());
        // With the flag set and no entries, the first next() call throws NoSuchElementException.
        return sb.toString();
    }

    private void parseChildren(NodeList children)
    {
        int flag = RemoteSelfTestScenario.flag;
        // a set flag skips the first bounds check of each loop
        for(int childIndex = 0; (flag != 0 && childIndex == 0) || childIndex < children.getLength(); childIndex++)
        {
            // With the flag set and an empty node list, item(0) returns null and the name lookup
            // throws.
            Node stepNode = children.item(childIndex);
            if(strings[6].equals(stepNode.getNodeName()))
            {
                // The element needs a text first child; its value is trimmed, and a later element
                // with the same name overwrites it.
                setStepId(stepNode.getFirstChild().getNodeValue().trim());
                // In flag-zero mode a matched node is not tested against the other names.
                if(flag == 0)
                    continue;
            }
            if(strings[9].equals(stepNode.getNodeName()))
            {
                setType(stepNode.getFirstChild().getNodeValue().trim());
                if(flag == 0)
                    continue;
            }
            if(strings[8].equals(stepNode.getNodeName()))
            {
                setValue(stepNode.getFirstChild().getNodeValue().trim());
                if(flag == 0)
                    continue;
            }
            if(strings[7].equals(stepNode.getNodeName()))
            {
                NodeList entriesChildren = stepNode.getChildNodes();
                for(int entryIndex = 0; (flag != 0 && entryIndex == 0) || entryIndex < entriesChildren.getLength(); entryIndex++)
                {
                    Node entryNode = entriesChildren.item(entryIndex);
                    // Only children named strings[4] become items, so whitespace text and other
                    // nodes between them are skipped.
                    if(strings[4].equals(entryNode.getNodeName()))
                    {
                        NodeList entryChildren = entryNode.getChildNodes();
                        // Each entry element must carry the attribute named strings[5], whose
                        // value goes to SelfTestItem with the entry's child nodes.
                        SelfTestItem item = new SelfTestItem(entryNode.getAttributes().getNamedItem(strings[5]).getNodeValue(), entryChildren);
                        getEntries().add(item);
                    }
                }

            }
        }

    }

    private String stepId;
    private String type;
    private String value;
    private List<SelfTestItem> entries;

    private static final String xmlTagA;
    private static final String xmlTagB;
    private static final String xmlTagC;
    private static final String xmlTagD;
    private static final String xmlTagE;
    private static final String[] strings;

    /**
     * Runs once at class initialization, so the table is filled before any constructor uses it.
     */
    static
    {
        xmlTagE = decode("");
        xmlTagC = decode("");
        xmlTagD = decode("");
        xmlTagB = decode("");
        xmlTagA = decode("");
        strings = new String[] {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
        };
    }

    // restores a string constant stored in XOR-masked form
    private static String decode(String encoded)
    {
        // Each char is XORed with a key chosen by index mod 5: index 3 uses 120 and index 5 wraps
        // back to 44, and the result is interned.
        char[] chars = encoded.toCharArray();
        for(int index = 0; index < chars.length; index++)
        {
            int key;
            switch(index % 5)
            {
            case 0:
                key = 44;
                break;
            case 1:
                key = 25;
                break;
            case 2:
                key = 26;
                break;
            case 3:
                key = 120;
                break;
            default:
                key = 15;
                break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }


}
