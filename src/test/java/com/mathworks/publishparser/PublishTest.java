package com.mathworks.publishparser;

import static org.junit.Assert.assertEquals;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

public class PublishTest {
    private static final String SCRIPT = "%% First title\n% Intro *bold* text.\nx = 1;\n%% Second\ny = 2;\n";
    private static final String FIRST_CELL = "<cell><steptitle>First title</steptitle>"
            + "<text><p>Intro <b>bold</b> text.</p></text><mcode>x = 1;</mcode></cell>";
    private static final String SECOND_CELL = "<cell><steptitle>Second</steptitle><mcode>y = 2;</mcode></cell>";

    /** The cells of text between the given indexes, serialized. */
    private static String publish(String text, int rootNodeToEnable, int rootNodeToDisable) throws Exception {
        Document dom = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element root = dom.createElement("mscript");
        dom.appendChild(root);
        root.appendChild(PublishParser.getDomFragment(dom, text, rootNodeToEnable, rootNodeToDisable));
        String xml = PublishParserUtils.getDocumentAsString(dom);
        return xml.substring(xml.indexOf("<mscript"));
    }

    @Test
    public void publishesOneCellPerSection() throws Exception {
        assertEquals("<mscript>" + FIRST_CELL + SECOND_CELL + "</mscript>", publish(SCRIPT, 0, Integer.MAX_VALUE));
    }

    @Test
    public void emitsOnlyTheCellsInTheIndexRange() throws Exception {
        assertEquals("<mscript>" + SECOND_CELL + "</mscript>", publish(SCRIPT, 1, 2));
        assertEquals("<mscript/>", publish(SCRIPT, 2, 5));
    }

    @Test
    public void sectionRules() throws Exception {
        // Code before the first section line is a cell of its own; blank lines there are not.
        assertEquals("<mscript><cell><mcode>a = 1;</mcode></cell>" + SECOND_CELL + "</mscript>",
                publish("a = 1;\n%% Second\ny = 2;\n", 0, Integer.MAX_VALUE));
        assertEquals("<mscript>" + SECOND_CELL + "</mscript>", publish("\n  \n%% Second\ny = 2;\n", 0, 9));
        // %%% and %%x are comments; a script with no section line is one code cell.
        assertEquals("<mscript><cell><mcode>%%% no\n%%x no\nb = 2;</mcode></cell></mscript>",
                publish("%%% no\n%%x no\nb = 2;\n", 0, 9));
        // A blank line ends the description: later comment lines are code.
        assertEquals("<mscript><cell><steptitle>T</steptitle><text><p>d</p></text><mcode>% c</mcode></cell></mscript>",
                publish("%% T\n% d\n\n% c\n", 0, 9));
        // CR LF and CR line ends give the same cells.
        assertEquals(publish(SCRIPT, 0, 9), publish(SCRIPT.replace("\n", "\r\n"), 0, 9));
        assertEquals(publish(SCRIPT, 0, 9), publish(SCRIPT.replace("\n", "\r"), 0, 9));
    }

    @Test
    public void unreadableInputGivesAnEmptyFragment() throws Exception {
        Document dom = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        DocumentFragment fragment = PublishParser.getDomFragment(dom, null, 0, 9);
        assertEquals(0, fragment.getChildNodes().getLength());
    }
}
