/*
 * Builds an asset configuration message either from ten values passed to a constructor or by
 * reading an XML DOM content node, and keeps the results in fields read through getters. The XML
 * constructor walks the content node's direct children. One kind of child sets the active flag and
 * stops the walk when that flag is false. Two container kinds have their own children read into
 * condition or proximity fields, and parseChild handles three tags that either container may hold.
 * Tag names and log text come from the xmlTagNames table, which the static initializer fills
 * before any constructor runs.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AssetConfigMessage extends BaseMessage {

   /**
    * Proximity fields keep their -1 or false defaults. The delays map to startTime and endTime,
    * the power-save bounds to periodStart and periodEnd, and assetTimeoutLimit to timeout.
    */
   public AssetConfigMessage(int messageId, float gainLow, float gainHigh, boolean enabledFlag, boolean active,
         long activateDelay, long deActivateDelay, long powerSaveTimeStart, long powerSaveTimeEnd,
         long assetTimeoutLimit) {
      super(messageId);

      this.gainLow = gainLow;
      this.gainHigh = gainHigh;
      this.enabledFlag = enabledFlag;
      this.active = active;
      this.startTime = activateDelay;
      this.endTime = deActivateDelay;
      this.periodStart = powerSaveTimeStart;
      this.periodEnd = powerSaveTimeEnd;
      this.timeout = assetTimeoutLimit;
   }

   /**
    * Fields are set only for tags found. Each text value is the matching child's first child node,
    * trimmed before parsing. An exception while reading the active tag leaves the constructor, but
    * failures inside the two containers are logged for each child and parsing goes on.
    */
   public AssetConfigMessage(int contentNodeId, Node contentNode) throws Exception {
      super(contentNodeId);

      NodeList assetConfigNodes = contentNode.getChildNodes();
      // Declared outside the loops so that the catch blocks can name the child whose parse failed.
      String nodeName = "";

      for (int i = 0; i < assetConfigNodes.getLength(); i++) {
         Node child = assetConfigNodes.item(i);

         // Either of two tag names sets active. Boolean.valueOf gives true only for the text true
         // in any letter case, so any other text gives false.
         if (child.getNodeName().equals(xmlTagNames[2]) || child.getNodeName().equals(xmlTagNames[4])) {
            active = Boolean.valueOf(child.getFirstChild().getNodeValue().trim());
            if (!isActive()) {
               // Once active is false, later siblings are not read, so their fields keep their
               // defaults. Containers that came before this tag are already parsed.
               break;
            }
         }
         else if (child.getNodeName().equals(xmlTagNames[14])) {
            // Children of this container fill the condition fields. Names that match no tag are
            // skipped without error.
            NodeList conditionNodes = child.getChildNodes();
            for (int j = 0; j < conditionNodes.getLength(); j++) {
               try {
                  Node condition = conditionNodes.item(j);
                  nodeName = condition.getNodeName();

                  // parseChild runs before the checks below, so gainLow, startTime and endTime can
                  // come from either container. If a tag appears more than once, the last value
                  // read wins.
                  parseChild(condition, nodeName);

                  if (nodeName.equals(xmlTagNames[8])) {
                     enabledFlag = Boolean.valueOf(condition.getFirstChild().getNodeValue().trim());
                  }
                  else if (nodeName.equals(xmlTagNames[0])) {
                     gainHigh = Float.parseFloat(condition.getFirstChild().getNodeValue().trim());
                  }
                  else if (nodeName.equals(xmlTagNames[11])) {
                     periodStart = Long.parseLong(condition.getFirstChild().getNodeValue().trim());
                  }
                  else if (nodeName.equals(xmlTagNames[1])) {
                     periodEnd = Long.parseLong(condition.getFirstChild().getNodeValue().trim());
                  }
                  else if (nodeName.equals(xmlTagNames[18])) {
                     timeout = Long.parseLong(condition.getFirstChild().getNodeValue().trim());
                  }
               }
               catch (Exception e) {
                  // A bad number or a child with no text node is logged with the tag name and the
                  // exception message. Values already set stay, and the loop moves on to the next
                  // child.
                  logger.error(xmlTagNames[5] + nodeName + xmlTagNames[10] + e.getMessage()
                        + xmlTagNames[6]);
               }
            }
         }
         else if (child.getNodeName().equals(xmlTagNames[12])) {
            // Children of this container fill the proximity fields: flagSecondary, thresholdLow,
            // countA and countB.
            NodeList proximityNodes = child.getChildNodes();
            for (int j = 0; j < proximityNodes.getLength(); j++) {
               try {
                  Node proximityNode = proximityNodes.item(j);
                  nodeName = proximityNode.getNodeName();

                  parseChild(proximityNode, nodeName);

                  if (nodeName.equals(xmlTagNames[9])) {
                     flagSecondary = Boolean.valueOf(proximityNode.getFirstChild().getNodeValue().trim());
                  }
                  else if (nodeName.equals(xmlTagNames[3])) {
                     thresholdLow = Float.parseFloat(proximityNode.getFirstChild().getNodeValue().trim());
                  }
                  else if (nodeName.equals(xmlTagNames[17])) {
                     countA = Integer.parseInt(proximityNode.getFirstChild().getNodeValue().trim());
                  }
                  else if (nodeName.equals(xmlTagNames[16])) {
                     countB = Integer.parseInt(proximityNode.getFirstChild().getNodeValue().trim());
                  }
               }
               catch (Exception e) {
                  // Recovers per child as the condition block does, with its own parts of the log
                  // message taken from the table.
                  logger.error(xmlTagNames[15] + nodeName + xmlTagNames[7] + e.getMessage()
                        + xmlTagNames[13]);
               }
            }
         }
      }
   }

   /**
    * Sets the three fields that both containers can carry and ignores other names. A parse error
    * or a missing text node throws to the caller's catch block, which skips the caller's own tag
    * checks for that child.
    */
   private void parseChild(Node condition, String nodeName) {
      if (nodeName.equals(xmlTagNames[20])) {
         gainLow = Float.parseFloat(condition.getFirstChild().getNodeValue().trim());
      }
      else if (nodeName.equals(xmlTagNames[21])) {
         startTime = Long.parseLong(condition.getFirstChild().getNodeValue().trim());
      }
      else if (nodeName.equals(xmlTagNames[19])) {
         endTime = Long.parseLong(condition.getFirstChild().getNodeValue().trim());
      }
   }

   public float getGainLow() {
      return gainLow;
   }

   public float getGainHigh() {
      return gainHigh;
   }

   public boolean isEnabledFlag() {
      return enabledFlag;
   }

   public boolean isActive() {
      return active;
   }

   public long getStartTime() {
      return startTime;
   }

   public long getEndTime() {
      return endTime;
   }

   public long getPeriodStart() {
      return periodStart;
   }

   public long getPeriodEnd() {
      return periodEnd;
   }

   public long getTimeout() {
      return timeout;
   }

   public boolean isFlagSecondary() {
      return flagSecondary;
   }

   public float getThresholdLow() {
      return thresholdLow;
   }

   public int getCountA() {
      return countA;
   }

   public int getCountB() {
      return countB;
   }

   public float getRatioA() {
      return ratioA;
   }

   public boolean isFlagB() {
      return flagB;
   }

   public long getStampA() {
      return stampA;
   }

   public long getStampB() {
      return stampB;
   }

   public float getRatioB() {
      return ratioB;
   }

   public long getStampC() {
      return stampC;
   }

   public long getStampD() {
      return stampD;
   }

   /**
    * Numeric fields start at -1 and booleans at false, so a value missing from the XML reads as -1
    * or false. A caller cannot tell a missing value from a supplied -1.
    */
   private float gainLow = -1;
   private float gainHigh = -1;
   private boolean enabledFlag;
   private boolean active;
   private long startTime = -1;
   private long endTime = -1;
   private long periodStart = -1;
   private long periodEnd = -1;
   private long timeout = -1;
   private float thresholdLow = -1;
   private boolean flagSecondary;
   private int countA = -1;
   private int countB = -1;
   private float ratioA = -1;
   private boolean flagB;
   private long stampA = -1;
   private long stampB = -1;
   private float ratioB = -1;
   private long stampC = -1;
   private long stampD = -1;

   private Logger logger = Logger.getLogger(getClass());

   /**
    * Every use in the class reads this table by position, so its entries must keep their order. It
    * is filled once, when the class loads.
    */
   private static final String[] xmlTagNames;
   static {
      String[] encoded = {
            "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", ""
      };

      xmlTagNames = new String[encoded.length];
      for (int i = 0; i < encoded.length; i++) {
         xmlTagNames[i] = decode(encoded[i]);
      }
   }

   // Strings are stored XOR-encoded and decoded when the class is loaded.
   private static String decode(String encoded) {
      // The key repeats every five characters. Character i is XORed with key[i % 5], so the sixth
      // character uses the first key value again.
      int[] key = { 30, 89, 120, 35, 113 };
      char[] chars = encoded.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         chars[i] = (char) (chars[i] ^ key[i % 5]);
      }
      // intern returns the pooled instance, so equal decoded strings share one object.
      return new String(chars).intern();
   }
}
