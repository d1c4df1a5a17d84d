/*
 * Checks how a cell's description is split into blocks and what each walker makes of them. parse
 * runs the paragraph lexer and parser over a description and fails on any lexer or syntax error,
 * and assertBlocks compares the tree's string form. Two tests instead feed the tree of EVERY_KIND
 * to the publish walker and to the rich-script walker, and compare element names, texts and
 * attributes or paragraph styles.
 */
package com.mathworks.publishparser;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.antlr.runtime.ANTLRStringStream;
import org.antlr.runtime.CommonTokenStream;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.tree.CommonTree;
import org.antlr.runtime.tree.CommonTreeNodeStream;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class BlockMarkupTest {
    /**
     * One block of each kind, each line indented by one space and blocks split by blank lines; the
     * publish walker turns it into nine elements.
     */
    private static final String EVERY_KIND = " Text one\n text two\n\n * a\n * b\n\n # one\n # two\n\n"
            + "  pre line\n\n   x = 1;\n\n <<fig.png>>\n\n <html>\n <b>hi</b>\n </html>\n\n"
            + " <latex>\n \\alpha\n </latex>\n\n $$e^x$$\n";

    /** The tree for a description, as the cell walkers parse it; no lexer or parser error. */
    private static CommonTree parse(String description) throws RecognitionException {
        // The appended blank line ends the last block as a blank line ends any other, and the
        // override turns a lexer error into a failure instead of letting lexing go on.
        ParagraphLexer lexer = new ParagraphLexer(new ANTLRStringStream(description + "\n\n")) {
            @Override
            public void reportError(RecognitionException e) {
                throw new AssertionError("lexer error", e);
            }
        };
        ParagraphParser parser = new ParagraphParser(new CommonTokenStream(lexer));
        CommonTree tree = (CommonTree) parser.start().getTree();
        // Parser errors are counted rather than thrown, so only this check catches them.
        assertEquals(0, parser.getNumberOfSyntaxErrors());
        return tree;
    }

    private static void assertBlocks(String expected, String description) throws RecognitionException {
        assertEquals(expected, parse(description).toStringTree());
    }

    private static Document newDocument() throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
    }

    /** The texts in the node, separated by blanks. */
    private static String textOf(Node node) {
        // Child texts are joined after a blank, so <li>a</li> gives " a"; describe collapses and
        // trims these blanks.
        String text = node.getNodeType() == Node.TEXT_NODE ? node.getNodeValue() : "";
        for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling()) {
            text += " " + textOf(n);
        }
        return text;
    }

    /** Name and text (blanks collapsed) of each element child, with the given attribute if set. */
    private static List<String> describe(Node parent, String attribute) {
        List<String> result = new ArrayList<>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            // Every child is taken to be an element; a text child would throw ClassCastException.
            Element e = (Element) n;
            String text = textOf(e).replaceAll("\\s+", " ").trim();
            String value = e.getAttribute(attribute);
            result.add(e.getTagName() + (value.isEmpty() ? "" : "@" + value) + ":" + text);
        }
        return result;
    }

    @Test
    public void publishXmlHasOneElementPerBlock() throws Exception {
        Document dom = newDocument();
        DocumentFragment xml = new ParagraphWalker(new CommonTreeNodeStream(parse(EVERY_KIND))).start(dom);
        // The image block is "p:" because its img child has no text; its src is read from
        // blocks.item(5).
        assertEquals(List.of("p:Text one text two", "ul:a b", "ol:one two", "pre:pre line",
                "mcode-xmlized:x = 1;", "p:", "p:<b>hi</b>", "p:\\alpha", "p:$$e^x$$"), describe(xml, "x"));
        NodeList blocks = xml.getChildNodes();
        assertEquals(List.of("li:a", "li:b"), describe(blocks.item(1), "x"));
        assertEquals(List.of("li:one", "li:two"), describe(blocks.item(2), "x"));
        assertEquals(List.of("img@fig.png:"), describe(blocks.item(5), "src"));
        // The text attribute keeps the line ends round the body, while the element text is
        // collapsed.
        assertEquals(List.of("html@\n<b>hi</b>\n:<b>hi</b>"), describe(blocks.item(6), "text"));
        assertEquals(List.of("latex@\n\\alpha\n:\\alpha"), describe(blocks.item(7), "text"));
        assertEquals(List.of("equation@$$e^x$$:$$e^x$$"), describe(blocks.item(8), "text"));
    }

    @Test
    public void richScriptStylesParagraphsAndNumbersLists() throws Exception {
        Document dom = newDocument();
        DocumentFragment xml = new RichScriptParagraphWalker(new CommonTreeNodeStream(parse(EVERY_KIND))).start(dom);
        List<String> styles = new ArrayList<>();
        for (Node p = xml.getFirstChild(); p != null; p = p.getNextSibling()) {
            // The first child of each paragraph is taken as its properties.
            Element properties = (Element) p.getFirstChild();
            Element style = (Element) properties.getElementsByTagName("w:pStyle").item(0);
            Element list = (Element) properties.getElementsByTagName("w:numId").item(0);
            styles.add(style.getAttribute("w:val") + (list == null ? "" : list.getAttribute("w:val")));
        }
        // Eleven paragraphs from nine blocks: each of the four list items is its own paragraph,
        // and style plus list number tell bulleted items from numbered ones.
        assertEquals(List.of("text", "ListParagraph1", "ListParagraph1", "ListParagraph2", "ListParagraph2",
                "text", "text", "text", "text", "text", "text"), styles);
    }

    @Test
    public void kindsAreToldApartByHowALineStarts() throws Exception {
        // A marker needs one leading space and a following blank; "*a", "#1", "*\t", tab-indented
        // and unindented lines stay plain text. Two spaces start a formatted paragraph keeping
        // one, so "  two" gives " two"; three start code, so "    four" keeps one space.
        assertBlocks("(PARAGRAPHS (NON_FORMATTED_PARAGRAPH *a\n#1\n*\t\nx\ny) (BULLETED_LIST (LIST_ITEM a))"
                + " (NUMBERED_LIST (LIST_ITEM 1)) (FORMATTED_PARAGRAPH  two) (CODE_BLOCK three\n four))",
                " *a\n #1\n *\t\n\tx\ny\n * a\n # 1\n  two\n   three\n    four\n");
    }

    @Test
    public void blankLinesAndKindChangesEndBlocks() throws Exception {
        assertBlocks("PARAGRAPHS", "\n \t\n");
        // A whitespace-only CR LF line is blank; CR and CR LF end lines; a blank line splits two
        // bulleted lists; a kind change ends a block without one.
        assertBlocks("(PARAGRAPHS (NON_FORMATTED_PARAGRAPH a) (NON_FORMATTED_PARAGRAPH b\nc)"
                + " (BULLETED_LIST (LIST_ITEM d)) (BULLETED_LIST (LIST_ITEM e)) (NON_FORMATTED_PARAGRAPH f))",
                " a\n  \t \r\n b\r c\r\n * d\n\n * e\n f");
    }

    @Test
    public void rawBlocksRunToTheirClosingMarker() throws Exception {
        // One leading space is stripped from each raw line and inner blank lines stay; "$$a\r\n
        // b$$ " gives "a\nb" despite the trailing blank.
        assertBlocks("(PARAGRAPHS (HTML_BLOCK \n<p>\n\n  x</p>\n) (MATH_BLOCK a\nb) (LATEX_BLOCK \\beta)"
                + " (IMAGE_BLOCK a b.png) (NON_FORMATTED_PARAGRAPH after))",
                " <html>\n <p>\n\n   x</p>\n </html>\n $$a\r\n b$$ \n <latex>\\beta</latex>\n <<a b.png>>\n after\n");
    }

    @Test
    public void markersThatDoNotCompleteAreText() throws Exception {
        // Markers that are unclosed, empty or followed by more text join one plain paragraph, and
        // non-ASCII text passes through unchanged.
        assertBlocks("(PARAGRAPHS (NON_FORMATTED_PARAGRAPH <<x\n<<>>\n<<a>> b\n$$x$$ y\n<html>\n<latex> € ü))",
                " <<x\n <<>>\n <<a>> b\n $$x$$ y\n <html>\n <latex> € ü\n");
    }
}
