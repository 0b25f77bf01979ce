// Small replacement of the maker's library for this build.
package com.nokia.em.bts.rp.master.tool;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * XML and archive helpers.
 */
public final class XmlTool {

    private static final Logger logger = Logger.getLogger(XmlTool.class);

    private XmlTool() {
    }

    /** Reads an XML file; returns its root element, or null when it cannot be read. */
    public static Node parse(String path) {
        return readRootElement(path);
    }

    /** Reads an XML file; returns its root element, or null when it cannot be read. */
    public static Element parseFile(String path) {
        return readRootElement(path);
    }

    /** Reads an XML file; returns its root element, or null when it cannot be read. */
    public static Element readRootElement(String path) {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(path)).getDocumentElement();
        } catch (Exception e) {
            logger.error("cannot read XML file " + path, e);
            return null;
        }
    }

    /** Writes the node and its children as XML text, without an XML declaration. */
    public static String nodeToString(Node node) throws TransformerException {
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        StringWriter out = new StringWriter();
        transformer.transform(new DOMSource(node), new StreamResult(out));
        return out.toString();
    }

    /** The trimmed text of the node, or null when it has none. */
    public static String readValue(Node node) {
        String text = node.getTextContent();
        return text == null ? null : text.trim();
    }

    /** The text of the node and its children. */
    public static String readText(Node node) {
        return node.getTextContent();
    }

    /** The header of a message node: its element name. */
    public static String readHeader(Node node) {
        return node.getNodeName();
    }

    /** The filter attribute of a message node, or an empty string when it has none. */
    public static String getFilter(Node node) {
        return node instanceof Element ? ((Element) node).getAttribute("filter") : "";
    }

    public static NodeList children(Node node) {
        return node.getChildNodes();
    }

    /** True when the file starts with the gzip magic bytes. */
    public static boolean isGzipFile(File file) {
        return startsWith(file, 0x1f, 0x8b);
    }

    /** True when the file starts with the zip magic bytes ("PK", 3, 4). */
    public static boolean isZipFile(File file) {
        return startsWith(file, 'P', 'K', 3, 4);
    }

    private static boolean startsWith(File file, int... magic) {
        try (InputStream in = new FileInputStream(file)) {
            for (int b : magic) {
                if (in.read() != b) {
                    return false;
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
