package com.mathworks.publishparser;

import com.mathworks.xml.XMLUtils;

import java.io.File;

import org.antlr.runtime.ANTLRStringStream;
import org.antlr.runtime.CommonTokenStream;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.tree.CommonTree;
import org.antlr.runtime.tree.CommonTreeNodeStream;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

public class PublishParser {
    /**
     * Parses cell-structured content and walks it into a fragment. startIndex and endIndex are
     * only passed on to the walker. Any failure returns the empty fragment created first.
     */
    public static DocumentFragment getDomFragment(Document dom, String content, int startIndex, int endIndex) {
        DocumentFragment fragment = dom.createDocumentFragment();
        try {
            // get the parse tree
            CellLexer lexer = new CellLexer(new ANTLRStringStream(content));             
            CellParser parser = new CellParser(new CommonTokenStream(lexer));
            CellParser.cell_document_return result = parser.cell_document();
            CommonTree document = (CommonTree)result.getTree();

            // walk the tree to create Dom               
            CommonTreeNodeStream nodes = new CommonTreeNodeStream(document);
            CellWalker walker = new CellWalker(nodes);
            fragment = walker.start(dom, startIndex, endIndex);
        } 
        catch (Exception e) {
        
        } catch (Throwable e) { }
        return fragment;
    }
    
    public static String convertMToRichScript(File mScriptFile) throws Exception{
        Document dom =  XMLUtils.createDocument(
                "http://schemas.mathworks.com/matlab/code/2013/document",
                "w:document");
        Element root = dom.getDocumentElement();
        Element body = dom.createElement("w:body");
        root.appendChild(body);
        String text = PublishParserUtils.readFile(mScriptFile);
        // The trailing newline ensures the text always ends in one, even when the file's last line
        // does not.
        text = PublishParserUtils.preProcessForRichScriptConversion(text) + "\n";
        DocumentFragment fragment = getRichScriptFragment(dom, text);
        body.appendChild(fragment);
        
        return PublishParserUtils.getDocumentAsString(dom);
    }
    
    /**
     * Unlike getDomFragment, parse errors are not caught here and propagate as
     * RecognitionException.
     */
    public static DocumentFragment getRichScriptFragment(Document dom, String text) throws RecognitionException {
         RichScriptCellLexer lexer = new RichScriptCellLexer(new ANTLRStringStream(text));             
         RichScriptCellParser parser = new RichScriptCellParser(new CommonTokenStream(lexer));
         RichScriptCellParser.cell_document_return result = parser.cell_document();
         CommonTree document = (CommonTree)result.getTree();

         // walk the tree to create Dom               
         CommonTreeNodeStream nodes = new CommonTreeNodeStream(document);
         RichScriptCellWalker walker = new RichScriptCellWalker(nodes);
         return walker.start(dom);
    }
}
