/*
 * Builds a message whose constructor copies the text under each child of a DOM node into a new
 * HwParams object that starts as ACTIVE. A static table of names, decoded once when the class
 * loads, picks which HwParams setter gets each child's trimmed value. getScenario then returns
 * that object.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwParams;
import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetConfigMessage extends BaseMessage {

 /**
  * Holds eleven names; the constructor uses each index 0 to 10 exactly once.
  */
 private static final String[] nodeNames;

 static {
  String[] alias = { "", "", "", "", "", "", "", "", "", "", "" };
  // Each character is XORed with the key value for its position modulo 5, so the key repeats every
  // five characters.
  for (int k = 0; k < alias.length; k++) {
   char[] c = alias[k].toCharArray();
   int j = 0;
   // XOR with a rotating five-value key
   while (j < c.length) {
    switch (j % 5) { case 0: {c[j] ^= 95;break;} case 1: {c[j] ^= 36;break;} case 2: {c[j] ^= 101;break;} case 3: {c[j] ^= 53;break;} default: {c[j] ^= 123;break;}}
    j++;
   }
   // Interning gives each decoded name its pooled String instance.
   alias[k] = new String(c).intern();
  }
  nodeNames = alias;
 }

 private HwParams scenario;

 public HwParams getScenario() {
     return scenario;
 }

 public CoreAssetConfigMessage( int messageId, final Node node) throws Exception {
  super(messageId);

  // A fresh HwParams is made for each message, so no values carry over between messages.
  scenario = new HwParams();
  scenario.setState (HwParams.State.ACTIVE);

  final NodeList items = node.getChildNodes();

  for ( int i = 0; i < items.getLength(); ++i ) {
   // Only the child's first child is read, so a value split across several child nodes is cut
   // short.
   final Node item = items.item ( i ).getFirstChild();

   if ( item != null ) {
    // The first name that matches wins, and a name with no match is skipped. Table index and
    // setter don't line up: index 6 goes to setFourth, for example.
    if ( items.item( i ).getNodeName().equals( nodeNames[1] ))
     scenario.setSecond (item.getNodeValue().trim() );
    else
     if ( items.item( i ).getNodeName().equals( nodeNames[0]))
      scenario.setFirst (item.getNodeValue().trim() );
     else
      if ( items.item( i ).getNodeName().equals( nodeNames[6]) )
       scenario.setFourth (item.getNodeValue().trim() );
      else
       if ( items.item( i ).getNodeName().equals( nodeNames[8]) )
        scenario.setSixth (item.getNodeValue().trim() );
       else
        if ( items.item( i ).getNodeName().equals( nodeNames[7]))
         scenario.setFifth (item.getNodeValue().trim() );
        else
         if ( items.item( i ).getNodeName().equals( nodeNames[10]) )
          scenario.setEighth (item.getNodeValue().trim() );
         else
          if ( items.item( i ).getNodeName().equals( nodeNames[3]) )
           scenario.setThird (item.getNodeValue().trim() );
          else
           if ( items.item( i ).getNodeName().equals( nodeNames[5] ))
            scenario.setNinth (item.getNodeValue().trim() );
           else
            if ( items.item( i ).getNodeName().equals( nodeNames[9] ))
             scenario.setTenth ( item.getNodeValue().trim() );
            else
             if(items.item(i).getNodeName().equals(nodeNames[4]))
              scenario.setEleventh(item.getNodeValue().trim());
             else
              if ( items.item( i ).getNodeName().equals( nodeNames[2] ))
               scenario.setSeventh ( item.getNodeValue().trim() );
   }
  }
 }
}
