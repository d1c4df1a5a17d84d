/*
 * Stand-in for the host's XML utilities: only the document factory that this library calls,
 * built on the JDK's own DOM.
 */
package com.mathworks.xml;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;

public class XMLUtils {
    private XMLUtils() {
    }

    /**
     * A new namespace-aware document whose root element is qualifiedName in namespaceURI.
     */
    public static Document createDocument(String namespaceURI, String qualifiedName) throws ParserConfigurationException {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        return factory.newDocumentBuilder().getDOMImplementation().createDocument(namespaceURI, qualifiedName, null);
    }
}
