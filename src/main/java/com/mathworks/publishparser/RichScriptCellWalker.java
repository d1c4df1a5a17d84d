/*
 * Converts the cell tree into WordprocessingML paragraphs by recursion in statement. CELLDOCUMENT,
 * CELL and SUBCELL nodes collect their children's fragments into one fragment. TITLE, DESCRIPTION
 * and CODEINPUT nodes take the text gathered from their single child and emit, in turn, a title or
 * heading paragraph through BlockParser and RichScriptBlockWalker, rich paragraphs through
 * ParagraphParser and RichScriptParagraphWalker, or a code paragraph. The fields are shared across
 * the recursion: cellNumber chooses title or heading, addSectionBreak tells CELL to insert a break
 * after new content, and lastSectionBreakParagraph lets start drop the final break.
 */
package com.mathworks.publishparser;

import java.util.Set;

import org.antlr.runtime.ANTLRStringStream;
import org.antlr.runtime.BitSet;
import org.antlr.runtime.CommonTokenStream;
import org.antlr.runtime.NoViableAltException;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.RecognizerSharedState;
import org.antlr.runtime.Token;
import org.antlr.runtime.tree.CommonTree;
import org.antlr.runtime.tree.CommonTreeNodeStream;
import org.antlr.runtime.tree.TreeNodeStream;
import org.antlr.runtime.tree.TreeParser;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/**
 * Walks the tree built by CellParser and emits WordprocessingML paragraphs into dom. The
 * fields below hold per-walk state; start resets them, so each walk begins at cell 0 with no
 * pending break.
 */
public class RichScriptCellWalker extends TreeParser {
    /**
     * Index i holds the name of token type i, so PERCENT (4) is named at index 4; getTokenNames
     * returns this array for error messages.
     */
    public static final String[] tokenNames = new String[]{"<invalid>", "<EOR>", "<DOWN>", "<UP>", "PERCENT", "TRIPLEPERCENT", "WS", "CR", "LF", "NEW_LINE", "DOUBLEPERCENT", "ANYTHING", "CELLDOCUMENT", "CELL", "SUBCELL", "TITLE", "DESCRIPTION", "CODEINPUT", "TEXTNODE"};
    /**
     * These values must match the token types in the tree being walked. The loops in statement
     * test CELLDOCUMENT (12) through TEXTNODE (18) as one range, so those seven node types must
     * stay contiguous.
     */
    public static final int EOF = -1;
    public static final int PERCENT = 4;
    public static final int TRIPLEPERCENT = 5;
    public static final int WS = 6;
    public static final int CR = 7;
    public static final int LF = 8;
    public static final int NEW_LINE = 9;
    public static final int DOUBLEPERCENT = 10;
    public static final int ANYTHING = 11;
    public static final int CELLDOCUMENT = 12;
    public static final int CELL = 13;
    public static final int SUBCELL = 14;
    public static final int TITLE = 15;
    public static final int DESCRIPTION = 16;
    public static final int CODEINPUT = 17;
    public static final int TEXTNODE = 18;

    public String[] getTokenNames() {
        return tokenNames;
    }

    public String getGrammarFileName() {
        return "RichScriptCellWalker.g";
    }

    /**
     * Owner of every node made during the walk; it is only set by start, so statement called first
     * would fail on dom.createDocumentFragment.
     */
    Document dom;
    /**
     * Number of SUBCELL nodes finished so far; it is still 0 while the first SUBCELL's children
     * are walked, which is why that cell's title gets the title style.
     */
    int cellNumber;
    /**
     * Most recent break paragraph appended by a CELL loop; start removes it from the result.
     */
    Element lastSectionBreakParagraph;
    /**
     * Passed unchanged, together with fParentDir, to each paragraph walker for description text.
     */
    Set<String> fImageSet;
    String fParentDir;
    /**
     * Set whenever a title, description or code paragraph is emitted, and cleared once a CELL loop
     * appends a break after it.
     */
    boolean addSectionBreak;

    public RichScriptCellWalker(TreeNodeStream input) {
        this(input, new RecognizerSharedState());
    }

    public RichScriptCellWalker(TreeNodeStream input, RecognizerSharedState state) {
        super(input, state);
    }

    /**
     * Parses description text as rich paragraphs; any exception or error leaves the empty fragment
     * created first as the result.
     */
    private static DocumentFragment getParagraphFragment(Document document, String paraStr, Set<String> imageSet, String parentDir) {
        DocumentFragment rtn = document.createDocumentFragment();
        try {
            // Add two newlines so that all lexer tokens within the paragraph are generated
            ANTLRStringStream input = new ANTLRStringStream(paraStr + "\n\n");
            ParagraphLexer lexer = new ParagraphLexer(input);
            CommonTokenStream tokens = new CommonTokenStream(lexer);
            ParagraphParser parser = new ParagraphParser(tokens);
            // start is the paragraph parser's top rule; its tree feeds RichScriptParagraphWalker.
            ParagraphParser.start_return r = parser.start();

            CommonTree t = (CommonTree) r.getTree();
            CommonTreeNodeStream nodes = new CommonTreeNodeStream(t);
            RichScriptParagraphWalker walker = new RichScriptParagraphWalker(nodes);
            rtn = walker.start(document, imageSet, parentDir);
        } catch (Exception e) {
        } catch (Throwable e) {
        } finally {
            return rtn;
        }
    }

    /**
     * Parses title text into inline runs; like getParagraphFragment, any failure yields the empty
     * fragment created first.
     */
    private static DocumentFragment getBlockFragment(Document document, String blockStr) {
        DocumentFragment rtn = document.createDocumentFragment();
        try {
            ANTLRStringStream input = new ANTLRStringStream(blockStr);
            BlockLexer lexer = new BlockLexer(input);
            CommonTokenStream tokens = new CommonTokenStream(lexer);
            BlockParser parser = new BlockParser(tokens);
            BlockParser.paragraph_contents_return r = parser.paragraph_contents();
            CommonTree t = (CommonTree) r.getTree();
            CommonTreeNodeStream nodes = new CommonTreeNodeStream(t);
            RichScriptBlockWalker walker = new RichScriptBlockWalker(nodes);
            rtn = walker.start(document);
        } catch (Exception e) {
        } catch (Throwable e) {
        } finally {
            return rtn;
        }
    }

    /**
     * Builds one w:p styled code with a single run. The CDATA section keeps characters such as <
     * and & literal, and the whole multi-line code string stays in one w:t. start calls this with
     * "" to make an empty placeholder paragraph.
     */
    private static DocumentFragment buildCodeFragment(Document document, String code) {
        DocumentFragment rtn = document.createDocumentFragment();
        Element paragraph = document.createElement("w:p");
        Element pProperties = document.createElement("w:pPr");
        Element pStyle = document.createElement("w:pStyle");
        pStyle.setAttribute("w:val", "code");
        pProperties.appendChild(pStyle);
        paragraph.appendChild(pProperties);
        Element run = document.createElement("w:r");
        Element text = document.createElement("w:t");
        text.appendChild(document.createCDATASection(code));
        run.appendChild(text);
        paragraph.appendChild(run);
        rtn.appendChild(paragraph);

        return rtn;
    }

    /**
     * Worked example: "  \n\nx = 1;  \n" becomes "\nx = 1;  \n" in the first pass, the second pass
     * finds no match, the third gives "x = 1;  \n" and the last gives "x = 1;". Indentation of the
     * first code line is kept: "  \n  x" ends as "  x".
     */
    public static String trimCode(String code) {
        // If the start of the code is purely whitespace up to the first new line,
        // collapse it into a single new line.
        return code.replaceAll("^\\s*\\n", "\n")
                .replaceAll("^\\n\\s*\\n", "\n")
                // Remove the leading new lines left over from the passes above.
                .replaceAll("^\\n*", "")
                // Remove all trailing whitespace.
                .replaceAll("\\s*$", "");
    }

    // start[Document inDom, Set<String> imageSet, String parentDir] returns [DocumentFragment rtn] : statement EOF ;
    public final DocumentFragment start(Document inDom, Set<String> imageSet, String parentDir) throws RecognitionException {
        // Stays null if a RecognitionException is thrown before statement returns, so callers can
        // receive null.
        DocumentFragment rtn = null;

        DocumentFragment statement1 = null;

        dom = inDom; // Save input
        cellNumber = 0; // Keep track of number of cells
        lastSectionBreakParagraph = null;
        fImageSet = imageSet;
        fParentDir = parentDir;
        addSectionBreak = false; // Don't add section breaks at the start

        try {
            {
                // pushFollow and the _fsp decrement after the call must stay paired; they keep the
                // follow-set stack balanced for error recovery.
                pushFollow(FOLLOW_statement_in_start80);
                statement1 = statement();
                state._fsp--;


                // Matching EOF makes sure the whole node stream was consumed by the single
                // top-level statement.
                match(input, EOF, FOLLOW_EOF_in_start83);
                rtn = statement1;
                // removeChild needs the break paragraph to be a direct child of rtn. That holds
                // because appending a DocumentFragment moves its children into the parent, so
                // break paragraphs from nested fragments end up at the top level.
                if (lastSectionBreakParagraph != null) {
                    // Remove the trailing section break; no content follows it.
                    rtn.removeChild(lastSectionBreakParagraph);
                }

                // For example, input with no titles, text or code yields no paragraphs, and this
                // one empty code paragraph is returned so the result is never empty.
                if (rtn.getChildNodes().getLength() == 0) {
                    rtn.appendChild(buildCodeFragment(dom, ""));
                }
            }

        } catch (RecognitionException re) {
            // After reporting, recover skips ahead in the node stream, and rtn keeps whatever was
            // assigned before the error.
            reportError(re);
            recover(input, re);
        }

        return rtn;
    }


    // statement returns [DocumentFragment rtn] : ( ^( CELLDOCUMENT ( statement )* ) | ^( CELL ( statement )* ) | ^( SUBCELL ( statement )* ) | ^( TITLE statement ) | ^( DESCRIPTION statement ) | ^( CODEINPUT statement ) | TEXTNODE );
    public final DocumentFragment statement() throws RecognitionException {
        DocumentFragment rtn = null;

        CommonTree textnode15 = null;
        DocumentFragment statement4 = null;
        DocumentFragment statement6 = null;
        DocumentFragment statement8 = null;
        DocumentFragment statement10 = null;
        DocumentFragment statement12 = null;
        DocumentFragment statement14 = null;


        // A fresh fragment per call; TITLE, DESCRIPTION, CODEINPUT and TEXTNODE append into it,
        // while container nodes replace it with docFragmentToAddTo.
        rtn = dom.createDocumentFragment();
        // Collects child results for CELLDOCUMENT, CELL and SUBCELL nodes.
        DocumentFragment docFragmentToAddTo = dom.createDocumentFragment();

        try {
            // Chooses the branch from the type of the next node; an unexpected type throws
            // NoViableAltException, which the catch below reports, and the empty rtn is returned.
            int alt4 = 7;
            switch (input.LA(1)) {
                case CELLDOCUMENT: {
                    alt4 = 1;
                }
                break;
                case CELL: {
                    alt4 = 2;
                }
                break;
                case SUBCELL: {
                    alt4 = 3;
                }
                break;
                case TITLE: {
                    alt4 = 4;
                }
                break;
                case DESCRIPTION: {
                    alt4 = 5;
                }
                break;
                case CODEINPUT: {
                    alt4 = 6;
                }
                break;
                case TEXTNODE: {
                    alt4 = 7;
                }
                break;
                default:
                    NoViableAltException nvae =
                            new NoViableAltException("", 4, 0, input);

                    throw nvae;

            }

            switch (alt4) {
                case 1:
                // ^( CELLDOCUMENT ( statement )* )
                {
                    match(input, CELLDOCUMENT, FOLLOW_CELLDOCUMENT_in_statement114);


                    // A container node with no children has no DOWN marker, so rtn stays the empty
                    // fragment.
                    if (input.LA(1) == Token.DOWN) {
                        match(input, Token.DOWN, null);
                        // ( statement )*
                        loop1:
                        do {
                            int alt1 = 2;
                            int LA1_0 = input.LA(1);

                            // Any of the seven statement node types continues the loop; UP, or
                            // anything else, ends it.
                            if (((LA1_0 >= CELLDOCUMENT && LA1_0 <= TEXTNODE))) {
                                alt1 = 1;
                            }


                            switch (alt1) {
                                case 1:
                                {
                                    pushFollow(FOLLOW_statement_in_statement119);
                                    statement4 = statement();
                                    state._fsp--;


                                    // Appending a fragment moves its children here and leaves
                                    // statement4 empty.
                                    docFragmentToAddTo.appendChild(statement4);
                                }
                                break;

                                default:
                                    break loop1;
                            }
                        }
                        while (true);


                        rtn = docFragmentToAddTo;

                        // Consumes the UP marker that closes this node's children.
                        match(input, Token.UP, null);
                    }
                }
                break;
                case 2:
                // ^( CELL ( statement )* )
                {
                    match(input, CELL, FOLLOW_CELL_in_statement141);


                    if (input.LA(1) == Token.DOWN) {
                        match(input, Token.DOWN, null);
                        // ( statement )*
                        loop2:
                        do {
                            int alt2 = 2;
                            int LA2_0 = input.LA(1);

                            if (((LA2_0 >= CELLDOCUMENT && LA2_0 <= TEXTNODE))) {
                                alt2 = 1;
                            }


                            switch (alt2) {
                                case 1:
                                {
                                    pushFollow(FOLLOW_statement_in_statement146);
                                    statement6 = statement();
                                    state._fsp--;


                                    docFragmentToAddTo.appendChild(statement6);

                                    // Example: CELL children [SUBCELL with code, SUBCELL with only
                                    // blank text] get one break, after the first SUBCELL, because
                                    // the second emits nothing and so never sets the flag. start
                                    // clears the flag first, so no break comes before the first
                                    // content.
                                    if (addSectionBreak) {
                                        // Content was added since the last section break, so append a new one.
                                        Element sectionBreakParagraph = dom.createElement("w:p");
                                        Element sectionBreakPProperties = dom.createElement("w:pPr");
                                        Element sectionBreak = dom.createElement("w:sectPr");
                                        sectionBreakParagraph.appendChild(sectionBreakPProperties);
                                        sectionBreakPProperties.appendChild(sectionBreak);
                                        docFragmentToAddTo.appendChild(sectionBreakParagraph);

                                        // Only the latest break is kept; if more content follows,
                                        // a new break replaces it here, so start removes only the
                                        // last break.
                                        lastSectionBreakParagraph = sectionBreakParagraph;
                                        addSectionBreak = false;
                                    }
                                }
                                break;

                                default:
                                    break loop2;
                            }
                        }
                        while (true);


                        rtn = docFragmentToAddTo;

                        match(input, Token.UP, null);
                    }
                }
                break;
                case 3:
                // ^( SUBCELL ( statement )* )
                {
                    match(input, SUBCELL, FOLLOW_SUBCELL_in_statement166);


                    if (input.LA(1) == Token.DOWN) {
                        match(input, Token.DOWN, null);
                        // ( statement )*
                        loop3:
                        do {
                            int alt3 = 2;
                            int LA3_0 = input.LA(1);

                            if (((LA3_0 >= CELLDOCUMENT && LA3_0 <= TEXTNODE))) {
                                alt3 = 1;
                            }


                            switch (alt3) {
                                case 1:
                                {
                                    pushFollow(FOLLOW_statement_in_statement171);
                                    statement8 = statement();
                                    state._fsp--;


                                    docFragmentToAddTo.appendChild(statement8);
                                }
                                break;

                                default:
                                    break loop3;
                            }
                        }
                        while (true);


                        // Receives this SUBCELL's zero-based index before the increment: the first
                        // SUBCELL passes 0, and cellNumber then becomes 1.
                        RichScriptUtils.correctSectionStart(dom, docFragmentToAddTo, cellNumber);
                        cellNumber++; // Keep count of how many cells we have


                        rtn = docFragmentToAddTo;

                        match(input, Token.UP, null);
                    }
                }
                break;
                case 4:
                // ^( TITLE statement )
                {
                    match(input, TITLE, FOLLOW_TITLE_in_statement192);


                    // TITLE always has exactly one child, so DOWN is matched without a lookahead
                    // check; a missing child raises RecognitionException.
                    match(input, Token.DOWN, null);

                    pushFollow(FOLLOW_statement_in_statement196);
                    statement10 = statement();
                    state._fsp--;


                    match(input, Token.UP, null);


                    // getTextContent joins the text nodes produced by the child statement. A title
                    // of only whitespace ends up empty, so no paragraph is emitted and
                    // addSectionBreak is left unchanged.
                    String titleText = statement10.getTextContent().replaceAll("\\s*$", ""); // Remove trailing whitespace
                    if (titleText.length() != 0) {
                        addSectionBreak = true; // A section break follows this content

                        Element titlePara = dom.createElement("w:p");
                        Element titlePPr = dom.createElement("w:pPr");
                        Element titlePStyle = dom.createElement("w:pStyle");
                        // cellNumber is only incremented after a SUBCELL's children are walked, so
                        // any title inside the first SUBCELL gets the title style and later ones
                        // get heading.
                        if (cellNumber > 0) {
                            // Heading after first cell
                            titlePStyle.setAttribute("w:val", "heading");
                        } else {
                            // Title for the first cell.
                            titlePStyle.setAttribute("w:val", "title");
                        }
                        titlePPr.appendChild(titlePStyle);
                        titlePara.appendChild(titlePPr);
                        // A title may contain a url. Convert if necessary
                        titlePara.appendChild(getBlockFragment(dom, " " + PublishParserUtils.findUrl(titleText)));
                        rtn.appendChild(titlePara);
                    }
                }
                break;
                case 5:
                // ^( DESCRIPTION statement )
                {
                    match(input, DESCRIPTION, FOLLOW_DESCRIPTION_in_statement211);


                    match(input, Token.DOWN, null);

                    pushFollow(FOLLOW_statement_in_statement215);
                    statement12 = statement();
                    state._fsp--;


                    match(input, Token.UP, null);

                    // Not trimmed, unlike titles, so whitespace-only text still reaches the
                    // paragraph parser and sets addSectionBreak.
                    String descText = statement12.getTextContent();
                    if (descText.length() != 0) {
                        addSectionBreak = true;
                        // The flag is set before parsing, so a break can follow even when the
                        // paragraph parse fails and adds nothing.
                        rtn.appendChild(getParagraphFragment(dom, descText, fImageSet, fParentDir));
                    }
                }
                break;
                case 6:
                // ^( CODEINPUT statement )
                {
                    match(input, CODEINPUT, FOLLOW_CODEINPUT_in_statement232);


                    match(input, Token.DOWN, null);

                    pushFollow(FOLLOW_statement_in_statement236);
                    statement14 = statement();
                    state._fsp--;


                    match(input, Token.UP, null);


                    // Code that trims to nothing emits no paragraph and leaves addSectionBreak
                    // unchanged.
                    String codeText = trimCode(statement14.getTextContent());
                    if (codeText.length() != 0) {
                        addSectionBreak = true;
                        rtn.appendChild(buildCodeFragment(dom, codeText));
                    }
                }
                break;
                case 7:
                // TEXTNODE
                {
                    textnode15 = (CommonTree) match(input, TEXTNODE, FOLLOW_TEXTNODE_in_statement251);


                    // Control characters other than \n, \r and \t become '?', so a form feed in
                    // the source appears as '?' in the output text.
                    rtn.appendChild(dom.createTextNode(PublishParserUtils.encodeControlCharacters((textnode15 != null ? textnode15.getText() : null))));
                }
                break;

            }
        } catch (RecognitionException re) {
            // An error inside a nested statement is reported and recovered here, and the partly
            // filled rtn is still returned to the parent.
            reportError(re);
            recover(input, re);
        }

        return rtn;
    }

    /**
     * Each set lists the token types allowed to follow the named element in its rule, and match
     * and recover consult them when input does not fit.
     */
    public static final BitSet FOLLOW_statement_in_start80 = new BitSet(new long[]{0x0000000000000000L});
    public static final BitSet FOLLOW_EOF_in_start83 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_CELLDOCUMENT_in_statement114 = new BitSet(new long[]{0x0000000000000004L});
    public static final BitSet FOLLOW_statement_in_statement119 = new BitSet(new long[]{0x000000000007F008L});
    public static final BitSet FOLLOW_CELL_in_statement141 = new BitSet(new long[]{0x0000000000000004L});
    public static final BitSet FOLLOW_statement_in_statement146 = new BitSet(new long[]{0x000000000007F008L});
    public static final BitSet FOLLOW_SUBCELL_in_statement166 = new BitSet(new long[]{0x0000000000000004L});
    public static final BitSet FOLLOW_statement_in_statement171 = new BitSet(new long[]{0x000000000007F008L});
    public static final BitSet FOLLOW_TITLE_in_statement192 = new BitSet(new long[]{0x0000000000000004L});
    public static final BitSet FOLLOW_statement_in_statement196 = new BitSet(new long[]{0x0000000000000008L});
    public static final BitSet FOLLOW_DESCRIPTION_in_statement211 = new BitSet(new long[]{0x0000000000000004L});
    public static final BitSet FOLLOW_statement_in_statement215 = new BitSet(new long[]{0x0000000000000008L});
    public static final BitSet FOLLOW_CODEINPUT_in_statement232 = new BitSet(new long[]{0x0000000000000004L});
    public static final BitSet FOLLOW_statement_in_statement236 = new BitSet(new long[]{0x0000000000000008L});
    public static final BitSet FOLLOW_TEXTNODE_in_statement251 = new BitSet(new long[]{0x0000000000000002L});

}
