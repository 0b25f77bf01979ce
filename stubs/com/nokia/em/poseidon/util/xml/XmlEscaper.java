// Small replacement of the maker's library for this build.
package com.nokia.em.poseidon.util.xml;

/**
 * Escapes text for XML.
 */
public final class XmlEscaper {

    private XmlEscaper() {
    }

    public static String escape(String text) {
        if (text == null) {
            return null;
        }
        StringBuffer out = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&apos;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }
}
