/*
 * Walks the tree that Cell.g builds and turns it into publish XML: one <cell> per section, holding
 * <steptitle>, <text> and <mcode> when they are not empty.
 */
tree grammar CellWalker;

options {
    tokenVocab = RichScriptCellWalker;
    ASTLabelType = CommonTree;
}

@header {
package com.mathworks.publishparser;

import org.antlr.runtime.ANTLRStringStream;
import org.antlr.runtime.CommonTokenStream;
import org.antlr.runtime.tree.CommonTreeNodeStream;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
}

@members {
    Document dom;

    /**
     * The description's blocks through ParagraphWalker. Any failure gives an empty fragment.
     */
    private DocumentFragment getParagraphFragment(String description) {
        DocumentFragment rtn = dom.createDocumentFragment();
        try {
            // Two newlines close the last block.
            ParagraphLexer lexer = new ParagraphLexer(new ANTLRStringStream(description + "\n\n"));
            ParagraphParser parser = new ParagraphParser(new CommonTokenStream(lexer));
            CommonTreeNodeStream nodes = new CommonTreeNodeStream(parser.start().getTree());
            DocumentFragment walked = new ParagraphWalker(nodes).start(dom);
            if (walked != null) {
                rtn = walked;
            }
        } catch (Exception e) {
        }
        return rtn;
    }

    /**
     * Appends an element named name holding content to cell, unless content is empty.
     */
    private void appendUnlessEmpty(Element cell, String name, Node content) {
        if (content.hasChildNodes() || content.getTextContent().length() != 0) {
            Element element = dom.createElement(name);
            element.appendChild(content);
            cell.appendChild(element);
        }
    }
}

// Cells are numbered from 0; those with rootNodeToEnable <= index < rootNodeToDisable are emitted.
start[Document inDom, int rootNodeToEnable, int rootNodeToDisable] returns [DocumentFragment rtn]
@init {
    dom = inDom;
    $rtn = dom.createDocumentFragment();
    int index = 0;
}
    : ^(CELLDOCUMENT (cell {
            if (rootNodeToEnable <= index && index < rootNodeToDisable) {
                $rtn.appendChild($cell.element);
            }
            index++;
        })*)
    ;

cell returns [Element element]
@init { $element = dom.createElement("cell"); }
    : ^(CELL ^(SUBCELL title[$element]? description[$element]? code[$element]?))
    ;

title[Element cell]
    : ^(TITLE TEXTNODE) {
            appendUnlessEmpty(cell, "steptitle", ParagraphWalker.getBlockFragment(dom, " " + PublishParserUtils.findUrl($TEXTNODE.text)));
        }
    ;

description[Element cell]
    : ^(DESCRIPTION TEXTNODE) { appendUnlessEmpty(cell, "text", getParagraphFragment($TEXTNODE.text)); }
    ;

code[Element cell]
    : ^(CODEINPUT TEXTNODE) { appendUnlessEmpty(cell, "mcode", dom.createTextNode(RichScriptCellWalker.trimCode($TEXTNODE.text))); }
    ;
