/*
 * Turns cell-markup text into DOM nodes in two ways, both built on the same CellLexer, CellParser
 * and tree-stream pipeline. getDomFragment walks the tree with CellWalker and the two root node
 * indices. The rich-script path reads and preprocesses a file, builds a w:document whose w:body
 * holds the fragment produced by RichScriptCellWalker, and serialises that document to a string.
 * The string and the image-name set handed to the walker are then packaged by OpcUtils. Errors in
 * the rich-script path propagate to the caller.
 */
package com.mathworks.publishparser;

import com.mathworks.services.mlx.OpcPackage;
import com.mathworks.services.mlx.OpcUtils;
import com.mathworks.xml.XMLUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

import org.antlr.runtime.ANTLRStringStream;
import org.antlr.runtime.CommonTokenStream;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.tree.CommonTree;
import org.antlr.runtime.tree.CommonTreeNodeStream;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/**
 * Parser for publish-style markup blocks of the form 
 * <code>%% blah blah.</code>
 */
public class PublishParser {
    /**
     * Create DOM fragment for the parser markup.
     * 
     * @param document The document to which the nodes are added.
     * @param text The input text to parse.
     * @param rootNodeToEnable Root node index passed on to the cell walker.
     * @param rootNodeToDisable Root node index passed on to the cell walker.
     * @return The resulting DocumentFragment, empty if parsing fails.
     */
    public static DocumentFragment getDomFragment(Document document, String text, int rootNodeToEnable, int rootNodeToDisable) {
        // Created before the try so the finally block always has a fragment to return; any
        // exception or error in lexing, parsing or walking leaves this empty fragment as the
        // result.
        DocumentFragment rtn = document.createDocumentFragment();

        try {
            ANTLRStringStream input = new ANTLRStringStream(text);
            CellLexer lexer = new CellLexer(input);
            CommonTokenStream tokens = new CommonTokenStream(lexer);
            CellParser parser = new CellParser(tokens);

            // cell_document is the parser's top rule; its return value carries the tree that the
            // walker consumes.
            CellParser.cell_document_return r = parser.cell_document();

            CommonTree t = (CommonTree) r.getTree();

            // The walker reads the finished tree as a flat node stream, with DOWN and UP markers
            // around each node's children.
            CommonTreeNodeStream nodes = new CommonTreeNodeStream(t);
            CellWalker walker = new CellWalker(nodes);
            rtn = walker.start(document, rootNodeToEnable, rootNodeToDisable);

        } catch (Exception e) {
        } catch (Throwable e) {
        } finally {
            return rtn;
        }
    }

    public static OpcPackage convertMToRichScript(File mFile) throws Exception {
        String mContent = PublishParserUtils.readFile(mFile);
        // The preprocessing rewrites every line ending to \n, then CRLF is appended so the content
        // always ends with a line break before it is lexed.
        mContent = (PublishParserUtils.preProcessForRichScriptConversion(mContent)) + "\r\n";
        // getParent is null for a bare file name with no directory part, and that null is passed
        // on as parentDir.
        return convertMToRichScript(mFile.getParent(), mContent);
    }

    public static OpcPackage convertMToRichScript(String parentDir, String mContent) throws Exception {
        // LinkedHashSet drops duplicate names and keeps first-insertion order, and the ArrayList
        // below keeps that same order.
        Set<String> imageSet = new LinkedHashSet<String>();
        Document documentDOM = createDocumentWithMContent(parentDir, mContent, imageSet);
        String documentAsString = PublishParserUtils.getDocumentAsString(documentDOM);
        return OpcUtils.createOpcPackageForImport(documentAsString, new ArrayList<String>(imageSet));
    }

    private static Document createDocumentWithMContent(String parentDir, String mContent, Set<String> imageSet) throws Exception {
        // Only the root is created with a namespace; body and every element below it are made with
        // createElement and carry the w: prefix only in their names.
        Document document = XMLUtils.createDocument("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "w:document");
        Element documentRootElement = document.getDocumentElement();
        Element body = document.createElement("w:body");
        documentRootElement.appendChild(body);
        // The fragment is built against this same document, so its nodes can be appended to body
        // directly.
        DocumentFragment fragment = PublishParser.getRichScriptFragment(document, mContent, parentDir, imageSet);
        body.appendChild(fragment);
        return document;
    }

    /**
     * Parses the cells of MATLAB code into a rich script document fragment.
     */
    public static DocumentFragment getRichScriptFragment(Document document, String mContent, String parentDir, Set<String> imageSet) throws RecognitionException {
        // No catch here, unlike getDomFragment, so an exception from lexing, parsing or walking
        // reaches the caller.
        ANTLRStringStream input = new ANTLRStringStream(mContent);
        CellLexer lexer = new CellLexer(input);
        CommonTokenStream commonTokenStream = new CommonTokenStream(lexer);
        CellParser parser = new CellParser(commonTokenStream);
        CellParser.cell_document_return r = parser.cell_document();
        CommonTree commonTree = (CommonTree) r.getTree();
        CommonTreeNodeStream commonTreeNodeStream = new CommonTreeNodeStream(commonTree);
        RichScriptCellWalker walker = new RichScriptCellWalker(commonTreeNodeStream);
        return walker.start(document, imageSet, parentDir);
    }
}
