package com.mathworks.publishparser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ConvertTest {
    private static final String COPYRIGHT = "Copyright 2020 The MathWorks, Inc.";
    private static final byte[] IMAGE = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Converts script as a file in the temporary folder and returns the saved package. */
    private ZipFile convert(String script) throws Exception {
        File mFile = folder.newFile("script.m");
        Files.write(mFile.toPath(), script.getBytes(StandardCharsets.UTF_8));
        File saved = new File(folder.getRoot(), "script.pkg");
        PublishParser.convertMToRichScript(mFile).save(saved);
        return new ZipFile(saved);
    }

    private static Element documentOf(ZipFile zip) throws Exception {
        byte[] xml = zip.getInputStream(zip.getEntry("word/document.xml")).readAllBytes();
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        return factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml)).getDocumentElement();
    }

    /** Each paragraph of the body as its style, "|" for a section break, then its text. */
    private static List<String> paragraphs(Element document) {
        List<String> paragraphs = new ArrayList<String>();
        for (Node p = document.getFirstChild().getFirstChild(); p != null; p = p.getNextSibling()) {
            Element properties = (Element) p.getFirstChild();
            Element style = (Element) properties.getFirstChild();
            String name = style.getNodeName().equals("w:sectPr") ? "|" : style.getAttribute("w:val");
            Node numId = style.getNextSibling();
            paragraphs.add(name + (numId != null ? ((Element) numId).getAttribute("w:val") : "") + " " + p.getTextContent());
        }
        return paragraphs;
    }

    @Test
    public void convertsAScriptWithItsImage() throws Exception {
        Files.write(new File(folder.getRoot(), "fig.png").toPath(), IMAGE);
        ZipFile zip = convert("%% Title\n% Intro.\n%\n% * one\n%\n% <<fig.png>>\n%\nx = 1;\n"
                + "%% Part two\ny = 2;\n% " + COPYRIGHT + "\n");

        Element document = documentOf(zip);
        assertEquals("http://schemas.openxmlformats.org/wordprocessingml/2006/main", document.getNamespaceURI());
        assertEquals("w:document", document.getNodeName());
        assertEquals(Arrays.asList("title Title", "text Intro.", "ListParagraph1 one", "text <<fig.png>>",
                "code x = 1;", "| ", "heading Part two", "code y = 2;", "| ", "text " + COPYRIGHT), paragraphs(document));
        Node copyrightRun = document.getFirstChild().getLastChild().getLastChild();
        assertEquals("w:i", copyrightRun.getFirstChild().getFirstChild().getNodeName());
        assertArrayEquals(IMAGE, zip.getInputStream(zip.getEntry("media/fig.png")).readAllBytes());
    }

    @Test
    public void emptyScriptGivesOneEmptyCodeParagraph() throws Exception {
        assertEquals(Arrays.asList("code "), paragraphs(documentOf(convert(""))));
    }

    @Test(expected = IOException.class)
    public void missingImageRaisesItsError() throws Exception {
        convert("%% T\n% <<missing.png>>\n");
    }

    @Test
    public void sectionsAndImages() throws Exception {
        Document dom = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element body = dom.createElement("w:body");
        Set<String> images = new LinkedHashSet<String>();
        // The first titled section is the title and later ones headings; an empty section adds
        // no break; each image is recorded once, in first-seen order.
        body.appendChild(PublishParser.getRichScriptFragment(dom,
                "%% A\n% <<b.png>>\n%% \n%% B\n%   \n%\n% <<a.png>>\n% <<b.png>>\n", "dir", images));
        Element document = dom.createElement("w:document");
        document.appendChild(body);
        assertEquals(Arrays.asList("title A", "text <<b.png>>", "| ", "heading B", "text <<a.png>>", "text <<b.png>>"),
                paragraphs(document));
        assertEquals(Arrays.asList(new File("dir", "b.png").getPath(), new File("dir", "a.png").getPath()),
                new ArrayList<String>(images));
    }

    @Test
    public void preProcessesTheScript() throws Exception {
        // Line ends become \n, the end-of-demo call goes, the copyright moves to a last section,
        // and control characters are masked.
        String script = "%% T\r\nx = 1;\rdisplayEndOfDemoMessage(mfilename)\r\n% " + COPYRIGHT + "\ny = '\u0001';";
        assertEquals(Arrays.asList("title T", "code x = 1;\n\ny = '?';", "| ", "text " + COPYRIGHT),
                paragraphs(documentOf(convert(script))));
    }
}
