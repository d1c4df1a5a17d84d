package com.mathworks.publishparser;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Node;

/**
 * Helpers for the rich-script conversion.
 */
public class RichScriptUtils {
    private RichScriptUtils() {
    }

    /**
     * Makes a section open with content: the paragraphs at the start of section whose text is
     * blank are removed.
     */
    public static void correctSectionStart(Document dom, DocumentFragment section, int cellNumber) {
        Node first = section.getFirstChild();
        while (first != null && first.getTextContent().trim().length() == 0) {
            section.removeChild(first);
            first = section.getFirstChild();
        }
    }
}
