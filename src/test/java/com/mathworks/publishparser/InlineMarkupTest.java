/*
 * Checks the inline markup of one paragraph line. publish runs findUrl over the line, lets
 * ParagraphWalker.getBlockFragment build its nodes inside a p wrapper, serializes the wrapper and
 * strips its tags; one test parses with BlockParser and walks with RichScriptBlockWalker to check
 * run properties. A new document is made before each test.
 */
package com.mathworks.publishparser;

import static org.junit.Assert.assertEquals;

import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.antlr.runtime.ANTLRStringStream;
import org.antlr.runtime.CommonTokenStream;
import org.antlr.runtime.tree.CommonTree;
import org.antlr.runtime.tree.CommonTreeNodeStream;
import org.junit.Before;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/**
 * The inline markup of a paragraph line (Block.g), as the walkers turn it into XML.
 */
public class InlineMarkupTest {
    private Document dom;

    @Before
    public void setUp() throws Exception {
        dom = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
    }

    /** The publish XML of one line, made the way ParagraphWalker makes a paragraph's. */
    private String publish(String line) throws Exception {
        Element wrapper = dom.createElement("p");
        // findUrl runs first, so plain URLs and addresses reach the walker already in angle
        // brackets and (TM) already as a symbol; the leading space matches the line given to the
        // parser at 660.
        wrapper.appendChild(ParagraphWalker.getBlockFragment(dom, " " + PublishParserUtils.findUrl(line)));
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        StringWriter out = new StringWriter();
        transformer.transform(new DOMSource(wrapper), new StreamResult(out));
        // Only the wrapper's own tags at the two ends of the output are removed.
        return out.toString().replaceAll("^<p>|</p>$", "");
    }

    @Test
    public void turnsMarkupIntoPublishXml() throws Exception {
        assertEquals("Some <b>bold</b> and <i>italic</i> and <tt>mono</tt> text",
                publish("Some *bold* and _italic_ and |mono| text"));
    }

    @Test
    public void nestedMarkupKeepsBothStyles() throws Exception {
        assertEquals("<b>bold <i>both</i></b>", publish("*bold _both_*"));

        // The last run is "both", which must carry one bold and one italic property.
        CommonTree tree = (CommonTree) new BlockParser(new CommonTokenStream(new BlockLexer(
                new ANTLRStringStream(" *bold _both_*")))).paragraph_contents().getTree();
        DocumentFragment runs = new RichScriptBlockWalker(new CommonTreeNodeStream(tree)).start(dom);
        Element both = (Element) runs.getLastChild();
        assertEquals("both", both.getTextContent());
        assertEquals(1, both.getElementsByTagName("w:b").getLength());
        assertEquals(1, both.getElementsByTagName("w:i").getLength());
    }

    @Test
    public void markersWithoutPartnerStayText() throws Exception {
        // Unpaired markers stay literal, and the serializer escapes "<" as &lt;.
        assertEquals("2*3*4", publish("2*3*4"));
        assertEquals("file_name_x", publish("file_name_x"));
        assertEquals("a | b", publish("a | b"));
        assertEquals("a &lt; b", publish("a < b"));
        assertEquals("costs $5 or $6", publish("costs $5 or $6"));
    }

    @Test
    public void mathIsRawText() throws Exception {
        assertEquals("<equation>$x^2$</equation>", publish("$x^2$"));
        // Inside $...$ the _ and * are not markup.
        assertEquals("<equation>$a_i*b_j$</equation>", publish("$a_i*b_j$"));
    }

    @Test
    public void linksAreSimpleOrNamed() throws Exception {
        assertEquals("<a href=\"http://a.org\">http://a.org</a>", publish("<http://a.org>"));
        assertEquals("<a href=\"http://a.org\">The site</a>", publish("<http://a.org The site>"));
        assertEquals("<a href=\"http://a.org\"><b>The</b> site</a>", publish("<http://a.org *The* site>"));
    }

    @Test
    public void plainUrlsMailsAndSymbolsAreFound() throws Exception {
        // findUrl leaves the trailing "." outside the link; a bare address gets a mailto href with
        // the address as its text.
        assertEquals("see <a href=\"http://a.org\">http://a.org</a>.", publish("see http://a.org."));
        assertEquals("<a href=\"mailto:me@x.org\">me@x.org</a>", publish("me@x.org"));
        assertEquals("Brand\u2122", publish("Brand(TM)"));
    }
}
