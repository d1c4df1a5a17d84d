/*
 * Walks an ANTLR tree of paragraph nodes and builds a DOM DocumentFragment of HTML-like elements
 * from it. start stores the target Document, and statement then recurses over the tree. Group and
 * list nodes collect their children's fragments. Each block node walks its one child for text and
 * wraps that text in a p, li, pre, img, html, latex, equation or mcode-xmlized element. Plain
 * paragraphs and list items are parsed again through getBlockFragment, which runs a separate
 * lexer, parser and walker over their text. Errors are reported and recovered from by the ANTLR
 * runtime, so a malformed subtree yields whatever was built before the failure.
 */
package com.mathworks.publishparser;

import com.mathworks.widgets.CodeAsXML;

import org.antlr.runtime.ANTLRStringStream;
import org.antlr.runtime.BitSet;
import org.antlr.runtime.CommonTokenStream;
import org.antlr.runtime.NoViableAltException;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.RecognizerSharedState;
import org.antlr.runtime.tree.CommonTree;
import org.antlr.runtime.tree.CommonTreeNodeStream;
import org.antlr.runtime.tree.TreeNodeStream;
import org.antlr.runtime.tree.TreeParser;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Tree parser whose only field of its own is dom. start must run before statement, because
 * statement builds every node and fragment from dom.
 */
public class ParagraphWalker extends TreeParser {
    /**
     * Indexed by token type, so each constant below equals its name's position here. For example,
     * PARAGRAPHS is 4 and tokenNames[4] is "PARAGRAPHS". Entries 2 and 3 are the DOWN and UP
     * markers that the walker matches around each node's children.
     */
    public static final String[] tokenNames = new String[]{"<invalid>", "<EOR>", "<DOWN>", "<UP>", "PARAGRAPHS", "PARAGRAPH", "FORMATTED_PARAGRAPH", "NON_FORMATTED_PARAGRAPH", "TEXTNODE", "BULLETED_LIST", "NUMBERED_LIST", "LIST_ITEM", "WHITE_SPACE", "HTML_BLOCK_END", "HTML_BLOCK", "IMAGE_START", "IMAGE_BLOCK", "LATEX_BLOCK", "LATEX_BLOCK_START", "LATEX_BLOCK_END", "MATH_BLOCK", "MATH_BLOCK_START", "CODE_BLOCK", "CODE_START", "MATH_BLOCK_END", "PARAGRAPH_SEPARATOR", "LIST_ORD_SECOND", "LEADING_WHITE_SPACES", "NEW_LINE", "FORMATTED_PARAGRAPH_START", "LIST_ORD_START", "LIST_UNORD_START", "LIST_UNORD_SECOND", "HTML_BLOCK_START", "IMAGE_END", "CR", "LF", "ANYTHING"};
    /**
     * The end-of-input type, matched by start after the top statement.
     */
    public static final int EOF = -1;
    public static final int PARAGRAPHS = 4;
    public static final int PARAGRAPH = 5;
    public static final int FORMATTED_PARAGRAPH = 6;
    public static final int NON_FORMATTED_PARAGRAPH = 7;
    public static final int TEXTNODE = 8;
    public static final int BULLETED_LIST = 9;
    public static final int NUMBERED_LIST = 10;
    public static final int LIST_ITEM = 11;
    public static final int WHITE_SPACE = 12;
    public static final int HTML_BLOCK_END = 13;
    public static final int HTML_BLOCK = 14;
    public static final int IMAGE_START = 15;
    public static final int IMAGE_BLOCK = 16;
    public static final int LATEX_BLOCK = 17;
    public static final int LATEX_BLOCK_START = 18;
    public static final int LATEX_BLOCK_END = 19;
    public static final int MATH_BLOCK = 20;
    public static final int MATH_BLOCK_START = 21;
    public static final int CODE_BLOCK = 22;
    public static final int CODE_START = 23;
    public static final int MATH_BLOCK_END = 24;
    public static final int PARAGRAPH_SEPARATOR = 25;
    public static final int LIST_ORD_SECOND = 26;
    public static final int LEADING_WHITE_SPACES = 27;
    public static final int NEW_LINE = 28;
    public static final int FORMATTED_PARAGRAPH_START = 29;
    public static final int LIST_ORD_START = 30;
    public static final int LIST_UNORD_START = 31;
    public static final int LIST_UNORD_SECOND = 32;
    public static final int HTML_BLOCK_START = 33;
    public static final int IMAGE_END = 34;
    public static final int CR = 35;
    public static final int LF = 36;
    public static final int ANYTHING = 37;
    /**
     * Target document for every node created during a walk. It is set by start and read throughout
     * statement, so calling statement first would fail on a null dom.
     */
    Document dom;

    /**
     * Uses a fresh RecognizerSharedState, which holds the follow stack that pushFollow fills and
     * that the _fsp decrements pop.
     */
    public ParagraphWalker(TreeNodeStream input) {
        this(input, new RecognizerSharedState());
    }

    /**
     * Lets a caller pass in recognizer state, such as the follow stack and error-recovery flags,
     * instead of starting from fresh state.
     */
    public ParagraphWalker(TreeNodeStream input, RecognizerSharedState state) {
        super(input, state);
    }

    @Override
    public String[] getTokenNames() {
        // Lets the runtime's error messages show token names instead of numeric types.
        return tokenNames;
    }

    @Override // org.antlr.runtime.BaseRecognizer
    public String getGrammarFileName() {
        return "ParagraphWalker.g";
    }

    /**
     * Runs BlockLexer, BlockParser and BlockWalker over a text string and returns the fragment
     * BlockWalker builds in dom. The empty fragment made first is the fallback. fragment is only
     * replaced after walker.start returns, so if any Exception or Error is thrown while lexing,
     * parsing or walking, it is caught here and the caller gets that empty fragment instead.
     */
    public static DocumentFragment getBlockFragment(Document dom, String text) {
        DocumentFragment fragment = dom.createDocumentFragment();
        try {
            BlockLexer lexer = new BlockLexer(new ANTLRStringStream(text));
            BlockParser parser = new BlockParser(new CommonTokenStream(lexer));
            // paragraph_contents is the parser rule whose tree is handed to BlockWalker. The cast
            // assumes the parser builds CommonTree nodes.
            CommonTree root = (CommonTree) parser.paragraph_contents().getTree();
            CommonTreeNodeStream nodes = new CommonTreeNodeStream(root);
            BlockWalker walker = new BlockWalker(nodes);
            fragment = walker.start(dom);
        }
        catch (Exception e) {
        }
        catch (Throwable e2) {
        }
        return fragment;
    }

    /**
     * Entry point for one walk: it stores dom, walks exactly one statement, then requires end of
     * input. If the EOF match fails, it returns null, because value is assigned only after that
     * match. Failures inside statement are handled there and still yield a fragment.
     */
    public final DocumentFragment start(Document dom) throws RecognitionException {
        DocumentFragment value = null;
        this.dom = dom;
        try {
            // pushFollow records where recovery may resume. The _fsp decrement after the call pops
            // it again. Every recursive call below keeps this push and pop pairing, so the follow
            // stack stays balanced across nested calls.
            pushFollow(FOLLOW_statement_in_start78);
            DocumentFragment statementFragment = statement();
            this.state._fsp--;
            match(this.input, EOF, FOLLOW_EOF_in_start81);
            value = statementFragment;
        }
        catch (RecognitionException re) {
            // reportError logs the problem and recover skips input to a resync point, so start
            // returns instead of throwing.
            reportError(re);
            recover(this.input, re);
        }
        return value;
    }

    /**
     * Walks one tree node and returns a fragment of what it produced. The first switch picks an
     * alternative from the type of the single next node. The second switch handles that
     * alternative. Each block alternative matches its node, DOWN, one child statement and UP, then
     * reads the child's getTextContent. Nested elements in the child are therefore flattened to
     * plain text before being wrapped.
     */
    public final DocumentFragment statement() throws RecognitionException {
        CommonTree TEXTNODE182 = null;
        DocumentFragment codeContent = null;
        DocumentFragment childFragment = null;
        DocumentFragment imageContent = null;
        DocumentFragment numberedItem = null;
        DocumentFragment formattedContent = null;
        DocumentFragment listItemContent = null;
        DocumentFragment paragraphContent = null;
        DocumentFragment mathContent = null;
        DocumentFragment htmlContent = null;
        DocumentFragment latexContent = null;
        // value is returned even after an error, so callers always get a fragment, possibly empty.
        // children collects nested results for the group and list cases.
        DocumentFragment value = dom.createDocumentFragment();
        DocumentFragment children = dom.createDocumentFragment();
        try {
            // The starting value is overwritten by every matching case. Any other node type
            // reaches the default branch and throws. The catch at the bottom then turns that into
            // a reported error and an empty result.
            int alt4 = 12;
            switch (this.input.LA(1)) {
                case PARAGRAPHS: {
                    alt4 = 1;
                    break;
                }
                case NON_FORMATTED_PARAGRAPH: {
                    alt4 = 2;
                    break;
                }
                case HTML_BLOCK: {
                    alt4 = 3;
                    break;
                }
                case LATEX_BLOCK: {
                    alt4 = 4;
                    break;
                }
                case MATH_BLOCK: {
                    alt4 = 5;
                    break;
                }
                case IMAGE_BLOCK: {
                    alt4 = 6;
                    break;
                }
                case FORMATTED_PARAGRAPH: {
                    alt4 = 7;
                    break;
                }
                case BULLETED_LIST: {
                    alt4 = 8;
                    break;
                }
                case NUMBERED_LIST: {
                    alt4 = 9;
                    break;
                }
                case LIST_ITEM: {
                    alt4 = 10;
                    break;
                }
                case TEXTNODE: {
                    alt4 = 11;
                    break;
                }
                case CODE_BLOCK: {
                    alt4 = 12;
                    break;
                }
                default: {
                    throw new NoViableAltException("", 4, 0, this.input);
                }
            }
            switch (alt4) {
                case 1: {
                    // A PARAGRAPHS node may have no children. Without DOWN the case ends, and
                    // value stays the empty fragment.
                    match(this.input, PARAGRAPHS, FOLLOW_PARAGRAPHS_in_statement105);
                    if (this.input.LA(1) == DOWN) {
                        match(this.input, DOWN, null);
                        while (true) {
                            int alt3 = 2;
                            int LA3_0 = this.input.LA(1);
                            // The test accepts exactly the twelve node types the first switch
                            // handles, six listed one by one plus the range FORMATTED_PARAGRAPH to
                            // LIST_ITEM. The loop therefore walks each child statement in order
                            // and stops at the first node of any other type, expected to be UP.
                            if (LA3_0 == PARAGRAPHS || LA3_0 == HTML_BLOCK || LA3_0 == IMAGE_BLOCK || LA3_0 == LATEX_BLOCK || LA3_0 == MATH_BLOCK || LA3_0 == CODE_BLOCK || (LA3_0 >= FORMATTED_PARAGRAPH && LA3_0 <= LIST_ITEM)) {
                                alt3 = 1;
                            }
                            switch (alt3) {
                                case 1: {
                                    pushFollow(FOLLOW_statement_in_statement110);
                                    childFragment = statement();
                                    this.state._fsp--;
                                    // Appending a DocumentFragment moves its child nodes rather
                                    // than the fragment itself. Results are therefore flattened
                                    // into children in tree order, and childFragment is left
                                    // empty.
                                    children.appendChild(childFragment);
                                    continue;
                                }
                                default: {
                                    // A group adds no wrapper element, so its children's output is
                                    // returned as is.
                                    value = children;
                                    match(this.input, UP, null);
                                    break;
                                }
                            }
                            break;
                        }
                    }
                    break;
                }
                case 2: {
                    match(this.input, NON_FORMATTED_PARAGRAPH, FOLLOW_NON_FORMATTED_PARAGRAPH_in_statement126);
                    match(this.input, DOWN, null);
                    pushFollow(FOLLOW_statement_in_statement131);
                    paragraphContent = statement();
                    this.state._fsp--;
                    match(this.input, UP, null);
                    // Empty text produces nothing. For child text "Hello", a single space is
                    // prepended to the result of PublishParserUtils.findUrl on it, and that string
                    // is parsed again into the p.
                    String content = paragraphContent.getTextContent();
                    if (content.length() != 0) {
                        Element p = dom.createElement("p");
                        // If the re-parse fails, getBlockFragment returns an empty fragment, and
                        // the p is still added, with no children.
                        p.appendChild(getBlockFragment(dom, " " + PublishParserUtils.findUrl(content)));
                        value.appendChild(p);
                        break;
                    }
                    break;
                }
                case 3: {
                    match(this.input, HTML_BLOCK, FOLLOW_HTML_BLOCK_in_statement142);
                    match(this.input, DOWN, null);
                    pushFollow(FOLLOW_statement_in_statement148);
                    htmlContent = statement();
                    this.state._fsp--;
                    match(this.input, UP, null);
                    // The text is stored twice, as the text attribute and as a text node child,
                    // and the element is wrapped in its own p. The text is not parsed again.
                    Element newNode = dom.createElement("html");
                    String text = htmlContent.getTextContent();
                    newNode.setAttribute("text", text);
                    newNode.appendChild(dom.createTextNode(text));
                    Element newP = dom.createElement("p");
                    newP.appendChild(newNode);
                    value.appendChild(newP);
                    break;
                }
                case 4: {
                    match(this.input, LATEX_BLOCK, FOLLOW_LATEX_BLOCK_in_statement160);
                    match(this.input, DOWN, null);
                    pushFollow(FOLLOW_statement_in_statement166);
                    latexContent = statement();
                    this.state._fsp--;
                    match(this.input, UP, null);
                    // Same shape as the HTML case, with a latex element and the child text
                    // unchanged.
                    Element newNode = dom.createElement("latex");
                    String text = latexContent.getTextContent();
                    newNode.setAttribute("text", text);
                    newNode.appendChild(dom.createTextNode(text));
                    Element newP = dom.createElement("p");
                    newP.appendChild(newNode);
                    value.appendChild(newP);
                    break;
                }
                case 5: {
                    match(this.input, MATH_BLOCK, FOLLOW_MATH_BLOCK_in_statement178);
                    match(this.input, DOWN, null);
                    pushFollow(FOLLOW_statement_in_statement184);
                    mathContent = statement();
                    this.state._fsp--;
                    match(this.input, UP, null);
                    // Math text is wrapped in double dollar signs. Child text x^2 becomes $$x^2$$
                    // in both the attribute and the text node.
                    Element newNode = dom.createElement("equation");
                    String text = mathContent.getTextContent();
                    newNode.setAttribute("text", "$$" + text + "$$");
                    newNode.appendChild(dom.createTextNode("$$" + text + "$$"));
                    Element newP = dom.createElement("p");
                    newP.appendChild(newNode);
                    value.appendChild(newP);
                    break;
                }
                case 6: {
                    match(this.input, IMAGE_BLOCK, FOLLOW_IMAGE_BLOCK_in_statement195);
                    match(this.input, DOWN, null);
                    pushFollow(FOLLOW_statement_in_statement199);
                    imageContent = statement();
                    this.state._fsp--;
                    match(this.input, UP, null);
                    // The child's text becomes the src attribute. Unlike the other blocks, no text
                    // node is added to the element.
                    Element newNode = dom.createElement("img");
                    newNode.setAttribute("src", imageContent.getTextContent());
                    Element newP = dom.createElement("p");
                    newP.appendChild(newNode);
                    value.appendChild(newP);
                    break;
                }
                case 7: {
                    match(this.input, FORMATTED_PARAGRAPH, FOLLOW_FORMATTED_PARAGRAPH_in_statement210);
                    match(this.input, DOWN, null);
                    pushFollow(FOLLOW_statement_in_statement216);
                    formattedContent = statement();
                    this.state._fsp--;
                    match(this.input, UP, null);
                    // Formatted text goes into pre as one text node, with no re-parse and no p
                    // wrapper. Its spacing and any markup characters stay as text.
                    Element newNode = dom.createElement("pre");
                    String content = formattedContent.getTextContent();
                    newNode.appendChild(dom.createTextNode(content));
                    value.appendChild(newNode);
                    break;
                }
                case 8: {
                    match(this.input, BULLETED_LIST, FOLLOW_BULLETED_LIST_in_statement227);
                    // A list node with no children adds nothing, not even an empty ul.
                    if (this.input.LA(1) == DOWN) {
                        match(this.input, DOWN, null);
                        while (true) {
                            int alt5 = 2;
                            int LA5_0 = this.input.LA(1);
                            if (LA5_0 == PARAGRAPHS || LA5_0 == HTML_BLOCK || LA5_0 == IMAGE_BLOCK || LA5_0 == LATEX_BLOCK || LA5_0 == MATH_BLOCK || LA5_0 == CODE_BLOCK || (LA5_0 >= FORMATTED_PARAGRAPH && LA5_0 <= LIST_ITEM)) {
                                alt5 = 1;
                            }
                            switch (alt5) {
                                case 1: {
                                    pushFollow(FOLLOW_statement_in_statement232);
                                    childFragment = statement();
                                    this.state._fsp--;
                                    children.appendChild(childFragment);
                                    continue;
                                }
                                default: {
                                    // Whatever the child statements produced, such as li elements
                                    // from LIST_ITEM children, is moved into one ul.
                                    Element newNode2 = dom.createElement("ul");
                                    newNode2.appendChild(children);
                                    value.appendChild(newNode2);
                                    // The ul is already in value before UP is matched. If that
                                    // match fails, the catch still returns the list.
                                    match(this.input, UP, null);
                                    break;
                                }
                            }
                            break;
                        }
                    }
                    break;
                }
                case 9: {
                    match(this.input, NUMBERED_LIST, FOLLOW_NUMBERED_LIST_in_statement248);
                    if (this.input.LA(1) == DOWN) {
                        match(this.input, DOWN, null);
                        while (true) {
                            int alt6 = 2;
                            int LA6_0 = this.input.LA(1);
                            if (LA6_0 == PARAGRAPHS || LA6_0 == HTML_BLOCK || LA6_0 == IMAGE_BLOCK || LA6_0 == LATEX_BLOCK || LA6_0 == MATH_BLOCK || LA6_0 == CODE_BLOCK || (LA6_0 >= FORMATTED_PARAGRAPH && LA6_0 <= LIST_ITEM)) {
                                alt6 = 1;
                            }
                            switch (alt6) {
                                case 1: {
                                    pushFollow(FOLLOW_statement_in_statement253);
                                    // Same walk as the bulleted case. Only the wrapper differs, an
                                    // ol instead of a ul.
                                    numberedItem = statement();
                                    this.state._fsp--;
                                    children.appendChild(numberedItem);
                                    continue;
                                }
                                default: {
                                    Element newNode3 = dom.createElement("ol");
                                    newNode3.appendChild(children);
                                    value.appendChild(newNode3);
                                    // As with ul, the ol is appended before UP is matched, so it
                                    // survives a failed match.
                                    match(this.input, UP, null);
                                    break;
                                }
                            }
                            break;
                        }
                    }
                    break;
                }
                case 10: {
                    match(this.input, LIST_ITEM, FOLLOW_LIST_ITEM_in_statement269);
                    match(this.input, DOWN, null);
                    pushFollow(FOLLOW_statement_in_statement274);
                    listItemContent = statement();
                    this.state._fsp--;
                    match(this.input, UP, null);
                    // Same rule as a plain paragraph: empty text produces nothing, and non-empty
                    // text gets a leading space, findUrl, and a re-parse. The result is wrapped in
                    // li instead of p.
                    String content = listItemContent.getTextContent();
                    if (content.length() != 0) {
                        Element li = dom.createElement("li");
                        li.appendChild(getBlockFragment(dom, " " + PublishParserUtils.findUrl(content)));
                        value.appendChild(li);
                        break;
                    }
                    break;
                }
                case 11: {
                    // A TEXTNODE is a leaf with no DOWN or UP. Its token text becomes one text
                    // node. This is the case that supplies the text the block cases read back
                    // through getTextContent.
                    TEXTNODE182 = (CommonTree) match(this.input, TEXTNODE, FOLLOW_TEXTNODE_in_statement284);
                    value.appendChild(dom.createTextNode(TEXTNODE182 != null ? TEXTNODE182.getText() : null));
                    break;
                }
                case 12: {
                    match(this.input, CODE_BLOCK, FOLLOW_CODE_BLOCK_in_statement294);
                    match(this.input, DOWN, null);
                    pushFollow(FOLLOW_statement_in_statement300);
                    codeContent = statement();
                    this.state._fsp--;
                    match(this.input, UP, null);
                    // The code's text is handed to CodeAsXML.xmlize, which builds its nodes in
                    // dom. The result goes into an mcode-xmlized element, with no p wrapper and no
                    // re-parse.
                    Element newNode = dom.createElement("mcode-xmlized");
                    String content = codeContent.getTextContent();
                    Node highlightedCode = null;
                    try {
                        highlightedCode = CodeAsXML.xmlize(dom, content.toCharArray());
                    }
                    catch (Exception ex) {
                        // A highlighter failure keeps the code as plain text.
                        highlightedCode = dom.createTextNode(content);
                    }
                    // highlightedCode is never null here: it holds either the xmlize result or the
                    // plain text node from the catch.
                    newNode.appendChild(highlightedCode);
                    value.appendChild(newNode);
                    break;
                }
            }
        }
        catch (RecognitionException re) {
            // Errors anywhere in this node land here, including a missing DOWN or UP, an unknown
            // node type, or a failure in a nested call that was not caught there. Whatever was
            // already appended to value is returned after the error is reported and recovery runs.
            reportError(re);
            recover(this.input, re);
        }
        return value;
    }
    /**
     * Follow sets passed to match and pushFollow. The ANTLR runtime reads them only during error
     * recovery. They play no part in choosing an alternative, which the switches do from the
     * lookahead type alone.
     */
    public static final BitSet FOLLOW_statement_in_start78 = new BitSet(new long[]{0});
    public static final BitSet FOLLOW_EOF_in_start81 = new BitSet(new long[]{2});
    public static final BitSet FOLLOW_PARAGRAPHS_in_statement105 = new BitSet(new long[]{4});
    /**
     * The three looping cases (groups, bulleted lists and numbered lists) share this larger follow
     * set, because after one child statement another child or the closing UP may follow.
     */
    public static final BitSet FOLLOW_statement_in_statement110 = new BitSet(new long[]{5459928});
    public static final BitSet FOLLOW_NON_FORMATTED_PARAGRAPH_in_statement126 = new BitSet(new long[]{4});
    /**
     * The single-child block cases share this smaller follow set, because after their one child
     * only the closing UP may follow.
     */
    public static final BitSet FOLLOW_statement_in_statement131 = new BitSet(new long[]{8});
    public static final BitSet FOLLOW_HTML_BLOCK_in_statement142 = new BitSet(new long[]{4});
    public static final BitSet FOLLOW_statement_in_statement148 = new BitSet(new long[]{8});
    public static final BitSet FOLLOW_LATEX_BLOCK_in_statement160 = new BitSet(new long[]{4});
    public static final BitSet FOLLOW_statement_in_statement166 = new BitSet(new long[]{8});
    public static final BitSet FOLLOW_MATH_BLOCK_in_statement178 = new BitSet(new long[]{4});
    public static final BitSet FOLLOW_statement_in_statement184 = new BitSet(new long[]{8});
    public static final BitSet FOLLOW_IMAGE_BLOCK_in_statement195 = new BitSet(new long[]{4});
    public static final BitSet FOLLOW_statement_in_statement199 = new BitSet(new long[]{8});
    public static final BitSet FOLLOW_FORMATTED_PARAGRAPH_in_statement210 = new BitSet(new long[]{4});
    public static final BitSet FOLLOW_statement_in_statement216 = new BitSet(new long[]{8});
    public static final BitSet FOLLOW_BULLETED_LIST_in_statement227 = new BitSet(new long[]{4});
    public static final BitSet FOLLOW_statement_in_statement232 = new BitSet(new long[]{5459928});
    public static final BitSet FOLLOW_NUMBERED_LIST_in_statement248 = new BitSet(new long[]{4});
    public static final BitSet FOLLOW_statement_in_statement253 = new BitSet(new long[]{5459928});
    public static final BitSet FOLLOW_LIST_ITEM_in_statement269 = new BitSet(new long[]{4});
    public static final BitSet FOLLOW_statement_in_statement274 = new BitSet(new long[]{8});
    public static final BitSet FOLLOW_TEXTNODE_in_statement284 = new BitSet(new long[]{2});
    public static final BitSet FOLLOW_CODE_BLOCK_in_statement294 = new BitSet(new long[]{4});
    public static final BitSet FOLLOW_statement_in_statement300 = new BitSet(new long[]{8});
}
