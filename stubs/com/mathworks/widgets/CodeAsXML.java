/*
 * Stand-in for the host editor's code highlighter. It does no highlighting: the code comes back
 * as one text node of the document, so that code blocks in publish XML hold the plain code.
 */
package com.mathworks.widgets;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class CodeAsXML {
    private CodeAsXML() {
    }

    public static Node xmlize(Document dom, char[] code) {
        return dom.createTextNode(new String(code));
    }
}
