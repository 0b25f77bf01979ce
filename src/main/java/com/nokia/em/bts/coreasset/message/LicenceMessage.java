/*
 * Builds a licence message from an XML node. The node's serialized form becomes the message
 * content, its operation element is mapped to a numeric type code, and each licence element
 * becomes a LicenceEntry holding parsed details and limits. The constructor walks the node's
 * direct children once and hands nested elements to parseDetails and parseLimits, which log and
 * skip a child that fails to parse rather than aborting. Tag names, value texts and the date
 * pattern all come from a string table filled in the static initializer, which also builds the
 * shared date format; class loading runs it before any instance exists.
 */
package com.nokia.em.bts.coreasset.message;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceDetails;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceEntry;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceLimits;
import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.tool.XmlTool;

/** Licence message
 *
 * <p>Parses the message type and the licence entries from an XML node.</p>
 *
 */
public class LicenceMessage extends BaseMessage {

   /* Operation for this message. */
   private int type;

   /* Licence entries parsed from the message. */
   private List licences;

   /* Date format used in parsing. */
   private static final SimpleDateFormat dateFormat;

   /** Logger instance. */
   private Logger logger = Logger.getLogger(this.getClass());

   /**
    * Constructor.
    *
    * @param messageId  Message ID.
    * @param node Reference to XML node.
    */
   public LicenceMessage(int messageId, final Node node) throws Exception {
       super(messageId);
       setContent(XmlTool.nodeToString(node));

       // This reads the node's own children and runs after field initializers, so logger is
       // already set; limits is reassigned whenever a limits element inside a licence is parsed
       // below.
       LicenceLimits limits = parseLimits(XmlTool.children(node));

       licences = new ArrayList();
       // -1 means no recognised operation text was found; if several operation elements appear,
       // the last recognised one wins, e.g. a later match setting 78 replaces an earlier 36.
       type = -1;
       NodeList list = node.getChildNodes();
       for (int i = 0; i < list.getLength(); i++) {
           // An operation element without any child fails this test and drops through to the
           // checks below, so unless it also matches the licence tag it ends in the exception.
           if (list.item(i).getNodeName().compareTo(lookupStrings[30]) == 0
                   && list.item(i).getFirstChild() != null) {
               String value = list.item(i).getFirstChild().getNodeValue().trim();
               if (value.compareTo(lookupStrings[37]) == 0) {
                   type = 36;
               } else if (value.compareTo(lookupStrings[31]) == 0) {
                   type = 77;
               } else if (value.compareTo(lookupStrings[36]) == 0) {
                   type = 78;
               } else if (value.compareTo(lookupStrings[32]) == 0) {
                   type = 83;
               }
           } else if (list.item(i).getNodeName().compareTo(lookupStrings[34]) == 0) {
               // One entry is added per licence element, even when no child matches and neither
               // setter is called.
               LicenceEntry licEntry  = new LicenceEntry();
               NodeList list2 = list.item(i).getChildNodes();
               for (int j = 0; j < list2.getLength(); j++) {
                   Node node2 = list2.item(j);
                   if (node2.getNodeName().compareTo(lookupStrings[35]) == 0) {
                       LicenceDetails details = parseDetails(node2.getChildNodes());
                       licEntry.setDetails(details);
                   } else if (node2.getNodeName().compareTo(lookupStrings[33]) == 0) {
                       limits = parseLimits(node2.getChildNodes());
                       licEntry.setLimits(limits);
                   }

               }
               licences.add(licEntry);

           } else {
               // Whitespace text between elements is tolerated; any other node, such as an unknown
               // element or a comment, aborts construction.
               if (list.item(i).getNodeType() != Node.TEXT_NODE) {
                   throw new InstantiationException(lookupStrings[29]);
               }
           }
       }
   }

   public final int getType() {
       return this.type;
   }

   /**
    * Returns a new array in document order; with no licence elements it is zero-length.
    */
   public final LicenceEntry[] getLicences() {
       return (LicenceEntry[]) licences.toArray(new LicenceEntry[0]);
   }

   private LicenceDetails parseDetails(final NodeList l) {
       LicenceDetails details = new LicenceDetails();

       // Each child is parsed inside its own try, so a bad value only skips that field and the
       // remaining children are still read.
       for (int i = 0; i < l.getLength(); i++) {
           try {
               Node node = l.item(i);
               if (node.getFirstChild() != null) {
                   if (node.getNodeName().compareTo(lookupStrings[7]) == 0) {
                       details.setNumber(node.getFirstChild().getNodeValue().trim());
                   } else if (node.getNodeName().compareTo(lookupStrings[8]) == 0) {
                       String str = node.getFirstChild().getNodeValue().trim();
                       // Only the first 14 characters are parsed; a shorter value throws
                       // StringIndexOutOfBoundsException, which the generic handler logs.
                       details.setStartDate(dateFormat.parse(str.substring(0, 14)));
                   } else if (node.getNodeName().compareTo(lookupStrings[6]) == 0) {
                       String str = node.getFirstChild().getNodeValue().trim();
                       details.setEndDate(dateFormat.parse(str.substring(0, 14)));
                   } else if (node.getNodeName().compareTo(lookupStrings[11]) == 0) {
                       String sdate = node.getFirstChild().getNodeValue();
                       if (sdate != null) {
                           sdate = sdate.trim();
                           details.setDate(dateFormat.parse(sdate.substring(0, 14)));
                       }
                   } else if (node.getNodeName().compareTo(lookupStrings[12]) == 0) {
                       // The text is parsed as an int and widened, so a capacity above
                       // Integer.MAX_VALUE throws NumberFormatException and is logged instead of
                       // stored.
                       details.setCapacity((long) Integer.parseInt(node.getFirstChild().getNodeValue().trim()));
                   } else if (node.getNodeName().compareTo(lookupStrings[10]) == 0) {
                       details.setLimit(Integer.parseInt(node.getFirstChild().getNodeValue().trim()));
                   }
               }
           } catch (ParseException e) {
               // Date parse failures get their own log message; every other failure falls to the
               // next handler.
               logger.error(lookupStrings[9], e);
           } catch (Exception e) {
               logger.error(lookupStrings[13], e);
           }

       }
       return details;
   }

   private LicenceLimits parseLimits(final NodeList l) {
       LicenceLimits log = new LicenceLimits();

       for (int i = 0; i < l.getLength(); i++) {
           try {
               Node node = l.item(i);
               // Childless elements are only logged at debug level; a first child whose value is
               // null, such as a nested element, makes trim throw and is caught below.
               if (node.hasChildNodes()) {
                   String tag = node.getNodeName();
                   String value = node.getFirstChild().getNodeValue().trim();
                   if (tag.compareTo(lookupStrings[28]) == 0) {
                       log.setMaxValue(Long.parseLong(value));
                   } else if (tag.compareTo(lookupStrings[23]) == 0) {
                       log.setName(value);
                   } else if (tag.compareTo(lookupStrings[22]) == 0) {
                       log.setKind(parseKind(value));
                   } else if (tag.compareTo(lookupStrings[24]) == 0) {
                       log.setMinValue(Long.parseLong(value));
                   } else if (tag.compareTo(lookupStrings[18]) == 0) {
                       log.setCurrentValue(Long.parseLong(value));
                   } else if (tag.compareTo(lookupStrings[19]) == 0) {
                       log.setLimitValue(Long.parseLong(value));
                   } else if (tag.equals(lookupStrings[27])) {
                       log.setStatus(parseStatus(value));
                   } else {
                       // An unknown tag is logged and skipped, and the loop carries on with the
                       // next child.
                       logger.error(lookupStrings[25] + tag + lookupStrings[21]);
                   }
               } else {
                   logger.debug(lookupStrings[26] + node.getNodeName() + lookupStrings[17]);
               }
           } catch (Exception e) {
               logger.error(lookupStrings[20], e);
           }
       }
       return log;
   }

   /**
    * Matches case-insensitively to codes 1 to 3; unrecognised text yields -1 without logging.
    */
   private int parseKind(String value) {
       int k = -1;
       if (value.equalsIgnoreCase(lookupStrings[16])) {
           k = 1;
       } else if (value.equalsIgnoreCase(lookupStrings[14])) {
           k = 2;
       } else if (value.equalsIgnoreCase(lookupStrings[15])) {
           k = 3;
       }
       return k;
   }

   /**
    * Unlike parseKind, matching is case-sensitive and an unknown value is logged; the result is 1
    * to 4, or -1.
    */
   private int parseStatus(String value) {
       int status = -1;
       if (value.equals(lookupStrings[1])) {
           status = 1;
       } else if (value.equals(lookupStrings[5])) {
           status = 2;
       } else if (value.equals(lookupStrings[3])) {
           status = 3;
       } else if (value.equals(lookupStrings[0])) {
           status = 4;
       } else {
           logger.error(lookupStrings[2] + value + lookupStrings[4]);
       }
       return status;
   }

   private static final String[] lookupStrings;
   static {
       // texts are stored XOR-encoded and decoded once when the class is loaded
       String[] encoded = {
           "", "", "", "", "", "", "", "", "", "",
           "", "", "", "", "", "", "", "", "", "",
           "", "", "", "", "", "", "", "", "", "",
           "", "", "", "", "", "", "", "", ""
       };
       // Sized to 39 to match the encoded entries; the code above reads indexes 0 to 38.
       String[] strings = new String[39];
       for (int index = 0; index < encoded.length; index++) {
           char[] array = encoded[index].toCharArray();
           for (int i = 0; i < array.length; i++) {
               int key;
               // The key depends on the character position modulo 5, so keys repeat every five
               // characters; e.g. position 7 uses the case 2 key.
               switch (i % 5) {
                   case 0:
                       key = 105;
                       break;
                   case 1:
                       key = 17;
                       break;
                   case 2:
                       key = 113;
                       break;
                   case 3:
                       key = 99;
                       break;
                   default:
                       key = 122;
                       break;
               }
               array[i] = (char) (array[i] ^ key);
           }
           // intern makes equal decoded texts share the pooled String instance.
           strings[index] = new String(array).intern();
       }
       lookupStrings = strings;
       // Must follow the assignment above, since the pattern is read from the table; the format is
       // static and shared by every instance.
       dateFormat = new SimpleDateFormat(lookupStrings[38]);
   }
}
