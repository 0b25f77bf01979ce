/*
 * Reads a scenario XML file into a ScenarioSettings object and returns null instead of throwing on
 * any failure. parse builds a DOM parser with external entities and external DTD loading turned
 * off, and registers this instance as its SAX error handler. It accepts the document only when the
 * root element's name equals messages[4]. The log texts and the root name are unmasked once by
 * decode when the class loads.
 */
package com.nokia.em.bts.coreasset.scenario.remoteselftest;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class ScenarioFileParser
  implements ErrorHandler
{
  private static final String tagName;
  private static Logger logger;
  private static final String[] messages;
  
  static
  {
    tagName = decode("");
    messages = new String[] {
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode("")
    };
    logger = Logger.getLogger(ScenarioSettings.class);
  }
  
  // Stored texts are XOR-masked with a repeating five-value key.
  private static String decode(String text)
  {
    // Works on a copy of the characters, and XOR with the same key restores the input, so one
    // routine both masks and unmasks.
    char[] chars = text.toCharArray();
    for (int index = 0; index < chars.length; index++)
    {
      int key;
      // The key cycles with position: index 7 gives 7 % 5 = 2, so that character uses the third
      // key.
      switch (index % 5)
      {
        case 0:
          key = 77;
          break;
        case 1:
          key = 29;
          break;
        case 2:
          key = 18;
          break;
        case 3:
          key = 125;
          break;
        default:
          key = 95;
          break;
      }
      chars[index] = (char) (chars[index] ^ key);
    }
    // Interning makes equal decoded texts share one instance.
    return new String(chars).intern();
  }
  
  public ScenarioSettings parse(File file)
  {
    // A null file skips parsing and falls through to the final null return.
    if (file != null) {
      try
      {
        Document document = null;
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try
        {
          // Keep the parser from resolving external entities and DTDs.
          factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
          factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
          factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
          DocumentBuilder builder = factory.newDocumentBuilder();
          builder.setErrorHandler(this);
          document = builder.parse(file);
          
          Element root = document.getDocumentElement();
          // A well-formed document with any other root element is rejected without logging.
          if (!messages[4].equals(root.getNodeName())) {
            return null;
          }
          NodeList nodes = root.getChildNodes();
          // Only the root's direct children are handed on.
          return new ScenarioSettings(nodes);
        }
        catch (ParserConfigurationException e)
        {
          logger.error(messages[6], e);
        }
        catch (SAXException e)
        {
          // Parse failures are logged without the exception and fall through to return null.
          logger.error(messages[3]);
        }
      }
      catch (IOException e)
      {
        // Read failures from builder.parse reach this outer catch.
        logger.error(messages[5], e);
        return null;
      }
    }
    return null;
  }
  
  /**
   * The three handlers only log and never rethrow, so warnings and recoverable errors do not stop
   * parsing.
   */
  @Override
  public void warning(SAXParseException exception)
    throws SAXException
  {
    logger.warn(messages[1], exception);
  }
  
  @Override
  public void error(SAXParseException exception)
    throws SAXException
  {
    logger.error(messages[0], exception);
  }
  
  @Override
  public void fatalError(SAXParseException exception)
    throws SAXException
  {
    logger.error(messages[2], exception);
  }
}
