/*
 * Builds a self test configuration from DOM child nodes and writes it back as text. The
 * constructor creates the step list and then parses the nodes. Children whose names match stored
 * tag strings set the name, description and result from their first child's value, and each
 * matching step node becomes a SelfTestStep. toXml joins stored strings with these fields and then
 * appends each step's own toXml. Both loops read RemoteSelfTestScenario.flag, which changes which
 * checks they make.
 */
package com.nokia.em.bts.coreasset.scenario.remoteselftest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SelfTestConfig
{

    public SelfTestConfig(NodeList children)
    {
        // The list must exist before parseChildren runs, because steps are added through getSteps.
        this.steps = new ArrayList<SelfTestStep>();
        parseChildren(children);
    }

    public List<SelfTestStep> getSteps()
    {
        return steps;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setResult(String result)
    {
        this.result = result;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String toXml()
    {
        // The flag is read once, so a change to the static field while the loop runs has no effect
        // on it.
        int flag = RemoteSelfTestScenario.flag;
        StringBuilder sb = new StringBuilder();
        // Output order: two stored strings, name, a stored string, description, a stored string,
        // result, then the steps. A field never set is appended as the text null.
        sb.append(strings[2]);
        sb.append(strings[3]);
        sb.append(name);
        sb.append(strings[1]);
        sb.append(description);
        sb.append(strings[0]);
        sb.append(result);
        Iterator iterator = steps.iterator();
        // a set flag skips the first hasNext() check
        for(boolean skipCheck = flag != 0; skipCheck || iterator.hasNext(); skipCheck = false)
            sb.append(((SelfTestStep)iterator.next()).toXml());
        return sb.toString();
    }

    private void parseChildren(NodeList children)
    {
        // With flag 0, each branch continues after a match, so a node is tested only up to its
        // first matching name; otherwise every later test also runs on that node.
        int flag = RemoteSelfTestScenario.flag;
        // a set flag skips the first bounds check
        for(int childIndex = 0; (flag != 0 && childIndex == 0) || childIndex < children.getLength(); childIndex++)
        {
            Node scenarioNode = children.item(childIndex);
            if(strings[7].equals(scenarioNode.getNodeName()))
            {
                // Precondition: a matching element has a first child with a non-null node value;
                // that value is trimmed before it is stored.
                setName(scenarioNode.getFirstChild().getNodeValue().trim());
                if(flag == 0)
                    continue;
            }
            if(strings[4].equals(scenarioNode.getNodeName()))
            {
                setDescription(scenarioNode.getFirstChild().getNodeValue().trim());
                if(flag == 0)
                    continue;
            }
            if(strings[6].equals(scenarioNode.getNodeName()))
            {
                setResult(scenarioNode.getFirstChild().getNodeValue().trim());
                if(flag == 0)
                    continue;
            }
            if(strings[5].equals(scenarioNode.getNodeName()))
            {
                NodeList stepChildren = scenarioNode.getChildNodes();
                SelfTestStep step = new SelfTestStep(stepChildren);
                getSteps().add(step);
            }
        }

    }

    private String name;
    private String description;
    private String result;
    private List<SelfTestStep> steps;
    private static final String xmlTagA;
    private static final String xmlTagB;
    private static final String xmlTagC;
    private static final String xmlTagD;
    /**
     * parseChildren compares node names with indexes 7, 4, 6 and 5; toXml writes indexes 2, 3, 1
     * and 0 around the fields.
     */
    private static final String[] strings;

    static
    {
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
            decode("")
        };
    }

    // restores a string constant stored in XOR-masked form
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for(int index = 0; index < chars.length; index++)
        {
            int key;
            // The key is chosen by index modulo 5, so index 5 reuses the key of index 0 and index
            // 7 the key of index 2.
            switch(index % 5)
            {
            case 0:
                key = 7;
                break;
            case 1:
                key = 104;
                break;
            case 2:
                key = 87;
                break;
            case 3:
                key = 94;
                break;
            default:
                key = 101;
                break;
            }
            // XOR with the same key sequence twice gives back the input, so running this routine
            // on its own output restores the argument.
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }


}
