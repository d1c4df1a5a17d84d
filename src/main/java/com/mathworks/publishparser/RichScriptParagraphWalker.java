/*
 * Converts a paragraph-level ANTLR tree into a DOM fragment of w:p paragraph elements, walking it
 * with a recursive statement() that picks its action from the current node type. A caller first
 * invokes start, which stores the target Document in dom and requires the tree to end after one
 * statement. statement() then recurses through children placed between DOWN and UP markers;
 * TEXTNODE leaves become text nodes whose joined text the enclosing node reads back. Plain and
 * list-item paragraphs have that text reparsed by getBlockFragment through the block lexer, parser
 * and RichScriptBlockWalker, while HTML, LaTeX, math, image, code and formatted blocks become
 * literal text paragraphs from createTextParagraph. Image names can also be gathered into
 * fImageSet.
 */
package com.mathworks.publishparser;

import java.io.File;
import java.util.Set;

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

public class RichScriptParagraphWalker extends TreeParser {
    /**
     * Indexed by token type: each constant below equals the position of its name here, e.g.
     * PARAGRAPHS is 4 and tokenNames[4] is "PARAGRAPHS"; indices 2 and 3 name the DOWN and UP
     * markers that bracket a node's children in the tree stream.
     */
    public static final String[] tokenNames = new String[]{"<invalid>", "<EOR>", "<DOWN>", "<UP>", "PARAGRAPHS", "PARAGRAPH", "FORMATTED_PARAGRAPH", "NON_FORMATTED_PARAGRAPH", "TEXTNODE", "BULLETED_LIST", "NUMBERED_LIST", "LIST_ITEM", "WHITE_SPACE", "HTML_BLOCK_END", "HTML_BLOCK", "IMAGE_START", "IMAGE_BLOCK", "LATEX_BLOCK", "LATEX_BLOCK_START", "LATEX_BLOCK_END", "MATH_BLOCK", "MATH_BLOCK_START", "CODE_BLOCK", "CODE_START", "MATH_BLOCK_END", "PARAGRAPH_SEPARATOR", "LIST_ORD_SECOND", "LEADING_WHITE_SPACES", "NEW_LINE", "FORMATTED_PARAGRAPH_START", "LIST_ORD_START", "LIST_UNORD_START", "LIST_UNORD_SECOND", "HTML_BLOCK_START", "IMAGE_END", "CR", "LF", "ANYTHING"};
    public static final int EOF = -1;
    public static final int FORMATTED_PARAGRAPH_START = 29;
    public static final int ANYTHING = 37;
    public static final int CODE_BLOCK = 22;
    public static final int NON_FORMATTED_PARAGRAPH = 7;
    public static final int CODE_START = 23;
    public static final int MATH_BLOCK = 20;
    public static final int CR = 35;
    public static final int HTML_BLOCK_END = 13;
    public static final int BULLETED_LIST = 9;
    public static final int LIST_UNORD_SECOND = 32;
    public static final int NUMBERED_LIST = 10;
    public static final int LIST_UNORD_START = 31;
    public static final int MATH_BLOCK_END = 24;
    public static final int NEW_LINE = 28;
    public static final int PARAGRAPHS = 4;
    public static final int LIST_ORD_SECOND = 26;
    public static final int LF = 36;
    public static final int LATEX_BLOCK_END = 19;
    public static final int PARAGRAPH_SEPARATOR = 25;
    public static final int PARAGRAPH = 5;
    public static final int FORMATTED_PARAGRAPH = 6;
    public static final int TEXTNODE = 8;
    public static final int HTML_BLOCK_START = 33;
    public static final int IMAGE_END = 34;
    public static final int LATEX_BLOCK = 17;
    public static final int IMAGE_START = 15;
    public static final int WHITE_SPACE = 12;
    public static final int LATEX_BLOCK_START = 18;
    public static final int LEADING_WHITE_SPACES = 27;
    public static final int LIST_ORD_START = 30;
    public static final int MATH_BLOCK_START = 21;
    public static final int HTML_BLOCK = 14;
    public static final int IMAGE_BLOCK = 16;
    public static final int LIST_ITEM = 11;
    /**
     * Document that owns every node this walker creates; set by start(Document) and read by
     * statement(), so statement() must not run before start has set it.
     */
    Document dom;
    /**
     * Set by the three-argument start: the images that IMAGE_BLOCK names are added to fImageSet,
     * resolved against fParentDir. The one-argument start walks without recording them.
     */
    Set<String> fImageSet;
    /**
     * Directory that image names are resolved against; when it is null the names are kept as they
     * are, since File(String, String) with a null parent uses the child alone.
     */
    String fParentDir;
    /**
     * Follow sets pushed before each recursive rule call or passed to match; the ANTLR runtime
     * uses them for error reporting and recovery, and each is named after the rule and element it
     * follows.
     */
    public static final BitSet FOLLOW_statement_in_start78 = new BitSet(new long[]{0L});
    public static final BitSet FOLLOW_EOF_in_start81 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_PARAGRAPHS_in_statement105 = new BitSet(new long[]{4L});
    public static final BitSet FOLLOW_statement_in_statement110 = new BitSet(new long[]{5459928L});
    public static final BitSet FOLLOW_NON_FORMATTED_PARAGRAPH_in_statement126 = new BitSet(new long[]{4L});
    public static final BitSet FOLLOW_statement_in_statement131 = new BitSet(new long[]{8L});
    public static final BitSet FOLLOW_HTML_BLOCK_in_statement142 = new BitSet(new long[]{4L});
    public static final BitSet FOLLOW_statement_in_statement148 = new BitSet(new long[]{8L});
    public static final BitSet FOLLOW_LATEX_BLOCK_in_statement160 = new BitSet(new long[]{4L});
    public static final BitSet FOLLOW_statement_in_statement166 = new BitSet(new long[]{8L});
    public static final BitSet FOLLOW_MATH_BLOCK_in_statement178 = new BitSet(new long[]{4L});
    public static final BitSet FOLLOW_statement_in_statement184 = new BitSet(new long[]{8L});
    public static final BitSet FOLLOW_IMAGE_BLOCK_in_statement195 = new BitSet(new long[]{4L});
    public static final BitSet FOLLOW_statement_in_statement199 = new BitSet(new long[]{8L});
    public static final BitSet FOLLOW_FORMATTED_PARAGRAPH_in_statement210 = new BitSet(new long[]{4L});
    public static final BitSet FOLLOW_statement_in_statement216 = new BitSet(new long[]{8L});
    public static final BitSet FOLLOW_BULLETED_LIST_in_statement227 = new BitSet(new long[]{4L});
    public static final BitSet FOLLOW_statement_in_statement232 = new BitSet(new long[]{5459928L});
    public static final BitSet FOLLOW_NUMBERED_LIST_in_statement256 = new BitSet(new long[]{4L});
    public static final BitSet FOLLOW_statement_in_statement261 = new BitSet(new long[]{5459928L});
    public static final BitSet FOLLOW_LIST_ITEM_in_statement285 = new BitSet(new long[]{4L});
    public static final BitSet FOLLOW_statement_in_statement290 = new BitSet(new long[]{8L});
    public static final BitSet FOLLOW_TEXTNODE_in_statement300 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_CODE_BLOCK_in_statement310 = new BitSet(new long[]{4L});
    public static final BitSet FOLLOW_statement_in_statement316 = new BitSet(new long[]{8L});

    /**
     * Starts with a fresh RecognizerSharedState, so the follow stack and error flags begin empty.
     */
    public RichScriptParagraphWalker(TreeNodeStream input) {
        this(input, new RecognizerSharedState());
    }

    public RichScriptParagraphWalker(TreeNodeStream input, RecognizerSharedState state) {
        super(input, state);
    }

    /**
     * Lets the runtime's error messages print token names instead of numbers.
     */
    public String[] getTokenNames() {
        return tokenNames;
    }

    public String getGrammarFileName() {
        return "RichScriptParagraphWalker.g";
    }

    /**
     * Reparses paragraphText with BlockLexer and BlockParser's paragraph_contents rule, then walks
     * the resulting tree with RichScriptBlockWalker against the same dom, so its nodes can be
     * appended straight into the caller's w:p; it reads no walker fields.
     */
    private static DocumentFragment getBlockFragment(Document dom, String paragraphText) {
        DocumentFragment blockFragment = dom.createDocumentFragment();

        // Any failure from lexing through walking, including Throwables that are not Exceptions,
        // is swallowed by the two catch blocks below, and the caller then gets a paragraph with no
        // block content.
        try {
            BlockLexer lex = new BlockLexer(new ANTLRStringStream(paragraphText));
            CommonTokenStream tokens = new CommonTokenStream(lex);
            BlockParser parser = new BlockParser(tokens);
            CommonTree resultTree = (CommonTree) parser.paragraph_contents().getTree();
            CommonTreeNodeStream input = new CommonTreeNodeStream(resultTree);
            RichScriptBlockWalker walker = new RichScriptBlockWalker(input);
            blockFragment = walker.start(dom);
        } catch (Exception e) {
            // parsing failures leave the fragment empty
        } catch (Throwable e) {
        }

        return blockFragment;
    }

    /**
     * Builds one w:p whose pPr selects the "text" style and whose single run w:r/w:t holds the
     * text as a DOM text node, so markup such as "<html>" stays literal characters rather than
     * becoming elements; returning a fragment means appending it moves just the w:p into the
     * target.
     */
    private static DocumentFragment createTextParagraph(Document dom, String text) {
        DocumentFragment fragment = dom.createDocumentFragment();
        Element paragraphNode = dom.createElement("w:p");
        Element propertiesNode = dom.createElement("w:pPr");
        Element styleNode = dom.createElement("w:pStyle");
        styleNode.setAttribute("w:val", "text");
        propertiesNode.appendChild(styleNode);
        paragraphNode.appendChild(propertiesNode);
        Element runOfTextNode = dom.createElement("w:r");
        Element textElement = dom.createElement("w:t");
        textElement.appendChild(dom.createTextNode(text));
        runOfTextNode.appendChild(textElement);
        paragraphNode.appendChild(runOfTextNode);
        fragment.appendChild(paragraphNode);
        return fragment;
    }

    /**
     * Entry point for the rich-script conversion; walks as start(Document) and records each image
     * in imageSet.
     */
    public final DocumentFragment start(Document dom, Set<String> imageSet, String parentDir) throws RecognitionException {
        // These fields are not cleared after the walk, so a later one-argument start on the same
        // walker keeps adding to this set.
        fImageSet = imageSet;
        fParentDir = parentDir;
        return start(dom);
    }

    /**
     * Walks one statement from the tree root and then demands EOF, so the root statement must
     * cover the whole stream. Returns null when a RecognitionException is thrown here, even after
     * statement() succeeded, because fragment is assigned only after both steps.
     */
    public final DocumentFragment start(Document dom) throws RecognitionException {
        DocumentFragment fragment = null;
        this.dom = dom;

        try {
            // pushFollow and the decrement of state._fsp bracket every recursive rule call so the
            // follow stack stays balanced for recovery; the same pair recurs before each
            // statement() call below.
            this.pushFollow(FOLLOW_statement_in_start78);
            DocumentFragment statement1 = this.statement();
            --this.state._fsp;
            this.match(this.input, EOF, FOLLOW_EOF_in_start81);
            fragment = statement1;
        } catch (RecognitionException e) {
            this.reportError(e);
            this.recover(this.input, e);
        }

        return fragment;
    }

    /**
     * Consumes the subtree at the current stream position and returns the fragment it yields;
     * nodes with children are matched as type, DOWN, children, UP. Errors inside are reported and
     * recovered here, so the caller gets a non-null fragment back, empty if nothing was produced.
     */
    public final DocumentFragment statement() throws RecognitionException {
        DocumentFragment fragment = null;
        CommonTree TEXTNODE1 = null;
        DocumentFragment childFrag = null;
        fragment = this.dom.createDocumentFragment();
        // Accumulator for multi-child nodes (PARAGRAPHS and both list types); it replaces fragment
        // only once UP is reached.
        DocumentFragment fragments = this.dom.createDocumentFragment();

        try {
            // Picks an alternative from the single lookahead token type; the switch accepts
            // exactly the twelve node types that the child loops below test for, and anything else
            // raises NoViableAltException, caught at the end of this method.
            byte alt2 = 12;
            switch(this.input.LA(1)) {
                case PARAGRAPHS:
                    alt2 = 1;
                    break;
                case FORMATTED_PARAGRAPH:
                    alt2 = 7;
                    break;
                case NON_FORMATTED_PARAGRAPH:
                    alt2 = 2;
                    break;
                case TEXTNODE:
                    alt2 = 11;
                    break;
                case BULLETED_LIST:
                    alt2 = 8;
                    break;
                case NUMBERED_LIST:
                    alt2 = 9;
                    break;
                case LIST_ITEM:
                    alt2 = 10;
                    break;
                case HTML_BLOCK:
                    alt2 = 3;
                    break;
                case IMAGE_BLOCK:
                    alt2 = 6;
                    break;
                case LATEX_BLOCK:
                    alt2 = 4;
                    break;
                case MATH_BLOCK:
                    alt2 = 5;
                    break;
                case CODE_BLOCK:
                    alt2 = 12;
                    break;
                default:
                    NoViableAltException nvae = new NoViableAltException("", 4, 0, this.input);
                    throw nvae;
            }

            alternatives:
            switch(alt2) {
                case 1: {
                    this.match(this.input, PARAGRAPHS, FOLLOW_PARAGRAPHS_in_statement105);
                    // A PARAGRAPHS node may have no children, in which case no DOWN follows and
                    // the empty fragment made above is returned.
                    if (this.input.LA(1) == DOWN) {
                        this.match(this.input, DOWN, null);

                        // collect child statements until the closing UP token
                        while(true) {
                            int LA1_1 = this.input.LA(1);
                            byte alt1;
                            // Continues while the next token is one of the twelve types
                            // statement() accepts: PARAGRAPHS, FORMATTED_PARAGRAPH through
                            // LIST_ITEM (6 to 11), HTML_BLOCK, IMAGE_BLOCK and LATEX_BLOCK (16 and
                            // 17), MATH_BLOCK or CODE_BLOCK. Any other token, normally UP, ends
                            // the children.
                            if (LA1_1 != PARAGRAPHS && (LA1_1 < FORMATTED_PARAGRAPH || LA1_1 > LIST_ITEM) && LA1_1 != HTML_BLOCK && (LA1_1 < IMAGE_BLOCK || LA1_1 > LATEX_BLOCK) && LA1_1 != MATH_BLOCK && LA1_1 != CODE_BLOCK) {
                                alt1 = 2;
                            } else {
                                alt1 = 1;
                            }

                            switch(alt1) {
                                case 1:
                                    this.pushFollow(FOLLOW_statement_in_statement110);
                                    childFrag = this.statement();
                                    --this.state._fsp;
                                    // Appending a DocumentFragment moves its children rather than
                                    // the fragment itself, so nested PARAGRAPHS flatten into one
                                    // run of w:p elements and childFrag is left empty.
                                    fragments.appendChild(childFrag);
                                    break;
                                default:
                                    // Swapped in only after all children are collected, so the
                                    // caller receives the accumulated paragraphs instead of the
                                    // empty fragment.
                                    fragment = fragments;
                                    this.match(this.input, UP, null);
                                    break alternatives;
                            }
                        }
                    }
                    break;
                }
                case 2: {
                    this.match(this.input, NON_FORMATTED_PARAGRAPH, FOLLOW_NON_FORMATTED_PARAGRAPH_in_statement126);
                    this.match(this.input, DOWN, null);
                    this.pushFollow(FOLLOW_statement_in_statement131);
                    childFrag = this.statement();
                    --this.state._fsp;
                    this.match(this.input, UP, null);
                    // getTextContent joins the TEXTNODE leaves under the child; an empty result
                    // emits nothing, so blank paragraphs vanish.
                    String textstring = childFrag.getTextContent();
                    if (textstring.length() != 0) {
                        Element paragraphNode = this.dom.createElement("w:p");
                        Element propertiesNode = this.dom.createElement("w:pPr");
                        Element styleNode = this.dom.createElement("w:pStyle");
                        styleNode.setAttribute("w:val", "text");
                        propertiesNode.appendChild(styleNode);
                        paragraphNode.appendChild(propertiesNode);
                        // The text, passed through PublishParserUtils.findUrl and with a space
                        // prepended, goes through the block parser; its nodes follow w:pPr inside
                        // the paragraph, and on any parse failure the paragraph keeps only its
                        // properties.
                        DocumentFragment blockFragment = getBlockFragment(this.dom, " " + PublishParserUtils.findUrl(textstring));
                        paragraphNode.appendChild(blockFragment);
                        fragment.appendChild(paragraphNode);
                    }
                    break;
                }
                case 3: {
                    this.match(this.input, HTML_BLOCK, FOLLOW_HTML_BLOCK_in_statement142);
                    this.match(this.input, DOWN, null);
                    this.pushFollow(FOLLOW_statement_in_statement148);
                    childFrag = this.statement();
                    --this.state._fsp;
                    this.match(this.input, UP, null);
                    String textstring = childFrag.getTextContent();
                    // Unlike the plain paragraph case there is no empty check, so empty HTML
                    // content still yields a paragraph with the text "<html></html>"; the LaTeX
                    // and math cases behave the same way.
                    fragment.appendChild(createTextParagraph(this.dom, "<html>" + textstring + "</html>"));
                    break;
                }
                case 4: {
                    this.match(this.input, LATEX_BLOCK, FOLLOW_LATEX_BLOCK_in_statement160);
                    this.match(this.input, DOWN, null);
                    this.pushFollow(FOLLOW_statement_in_statement166);
                    childFrag = this.statement();
                    --this.state._fsp;
                    this.match(this.input, UP, null);
                    String textstring = childFrag.getTextContent();
                    // Same wrapping as the HTML case, with <latex> markers kept as literal
                    // characters in one text paragraph.
                    fragment.appendChild(createTextParagraph(this.dom, "<latex>" + textstring + "</latex>"));
                    break;
                }
                case 5: {
                    this.match(this.input, MATH_BLOCK, FOLLOW_MATH_BLOCK_in_statement178);
                    this.match(this.input, DOWN, null);
                    this.pushFollow(FOLLOW_statement_in_statement184);
                    childFrag = this.statement();
                    --this.state._fsp;
                    this.match(this.input, UP, null);
                    String textstring = childFrag.getTextContent();
                    // Math content is delimited by $$ on both sides, e.g. x^2 becomes the
                    // paragraph text $$x^2$$.
                    fragment.appendChild(createTextParagraph(this.dom, "$$" + textstring + "$$"));
                    break;
                }
                case 6: {
                    this.match(this.input, IMAGE_BLOCK, FOLLOW_IMAGE_BLOCK_in_statement195);
                    this.match(this.input, DOWN, null);
                    this.pushFollow(FOLLOW_statement_in_statement199);
                    childFrag = this.statement();
                    --this.state._fsp;
                    this.match(this.input, UP, null);
                    String textstring = childFrag.getTextContent();
                    if (fImageSet != null) {
                        // Recorded only when the three-argument start supplied a set. Example:
                        // parent dir "out" and text "fig.png" give "out/fig.png" with the
                        // platform's separator; repeated names collapse because a Set keeps one
                        // copy.
                        fImageSet.add(new File(fParentDir, textstring).getPath());
                    }
                    // The image name appears in the output between << and >> whether or not it was
                    // recorded.
                    fragment.appendChild(createTextParagraph(this.dom, "<<" + textstring + ">>"));
                    break;
                }
                case 7: {
                    this.match(this.input, FORMATTED_PARAGRAPH, FOLLOW_FORMATTED_PARAGRAPH_in_statement210);
                    this.match(this.input, DOWN, null);
                    this.pushFollow(FOLLOW_statement_in_statement216);
                    childFrag = this.statement();
                    --this.state._fsp;
                    this.match(this.input, UP, null);
                    String textstring = childFrag.getTextContent();
                    if (textstring.length() != 0) {
                        // Each line becomes its own text paragraph. String.split drops trailing
                        // empty strings, so "a\nb\n" gives two paragraphs while "a\n\nb" gives
                        // three, the middle one empty.
                        String[] lines = textstring.split("\\n");

                        for(int i = 0; i < lines.length; ++i) {
                            fragment.appendChild(createTextParagraph(this.dom, lines[i]));
                        }
                    }
                    break;
                }
                case 8: {
                    this.match(this.input, BULLETED_LIST, FOLLOW_BULLETED_LIST_in_statement227);
                    if (this.input.LA(1) == DOWN) {
                        this.match(this.input, DOWN, null);

                        while(true) {
                            int LA5_1 = this.input.LA(1);
                            byte alt5;
                            if (LA5_1 != PARAGRAPHS && (LA5_1 < FORMATTED_PARAGRAPH || LA5_1 > LIST_ITEM) && LA5_1 != HTML_BLOCK && (LA5_1 < IMAGE_BLOCK || LA5_1 > LATEX_BLOCK) && LA5_1 != MATH_BLOCK && LA5_1 != CODE_BLOCK) {
                                alt5 = 2;
                            } else {
                                alt5 = 1;
                            }

                            switch(alt5) {
                                case 1:
                                    this.pushFollow(FOLLOW_statement_in_statement232);
                                    childFrag = this.statement();
                                    --this.state._fsp;
                                    // An empty child, such as a list item with no text, gets no
                                    // list id; appending it afterwards adds nothing.
                                    if (childFrag.getChildNodes().getLength() != 0) {
                                        // attach the list id to the paragraph properties node
                                        Element listID = this.dom.createElement("w:numId");
                                        listID.setAttribute("w:val", RichScriptTags.BULLETED_LIST_VALUE);
                                        // Expects the child's first node to be a w:p whose first
                                        // child is its w:pPr, as the LIST_ITEM case builds; only
                                        // the first paragraph of each child receives the id.
                                        Node propertiesNode = childFrag.getFirstChild().getFirstChild();
                                        propertiesNode.appendChild(listID);
                                    }

                                    fragments.appendChild(childFrag);
                                    break;
                                default:
                                    fragment = fragments;
                                    this.match(this.input, UP, null);
                                    break alternatives;
                            }
                        }
                    }
                    break;
                }
                case 9: {
                    this.match(this.input, NUMBERED_LIST, FOLLOW_NUMBERED_LIST_in_statement256);
                    if (this.input.LA(1) == DOWN) {
                        this.match(this.input, DOWN, null);

                        while(true) {
                            int LA6_1 = this.input.LA(1);
                            byte alt6;
                            if (LA6_1 != PARAGRAPHS && (LA6_1 < FORMATTED_PARAGRAPH || LA6_1 > LIST_ITEM) && LA6_1 != HTML_BLOCK && (LA6_1 < IMAGE_BLOCK || LA6_1 > LATEX_BLOCK) && LA6_1 != MATH_BLOCK && LA6_1 != CODE_BLOCK) {
                                alt6 = 2;
                            } else {
                                alt6 = 1;
                            }

                            switch(alt6) {
                                case 1:
                                    this.pushFollow(FOLLOW_statement_in_statement261);
                                    childFrag = this.statement();
                                    --this.state._fsp;
                                    if (childFrag.getChildNodes().getLength() != 0) {
                                        Element listID = this.dom.createElement("w:numId");
                                        // Same as the bulleted case but with NUMBERED_LIST_VALUE,
                                        // so the two list kinds differ only in this attribute.
                                        listID.setAttribute("w:val", RichScriptTags.NUMBERED_LIST_VALUE);
                                        Node propertiesNode = childFrag.getFirstChild().getFirstChild();
                                        propertiesNode.appendChild(listID);
                                    }

                                    fragments.appendChild(childFrag);
                                    break;
                                default:
                                    fragment = fragments;
                                    this.match(this.input, UP, null);
                                    break alternatives;
                            }
                        }
                    }
                    break;
                }
                case 10: {
                    this.match(this.input, LIST_ITEM, FOLLOW_LIST_ITEM_in_statement285);
                    this.match(this.input, DOWN, null);
                    this.pushFollow(FOLLOW_statement_in_statement290);
                    childFrag = this.statement();
                    --this.state._fsp;
                    this.match(this.input, UP, null);
                    // Mirrors the plain paragraph case, but the style is ListParagraph (the same
                    // string as RichScriptTags.LIST_FORMAT_VALUE), and the enclosing list loop
                    // attaches its numId to this w:pPr.
                    String textstring = childFrag.getTextContent();
                    if (textstring.length() != 0) {
                        Element paragraphNode = this.dom.createElement("w:p");
                        Element propertiesNode = this.dom.createElement("w:pPr");
                        Element styleNode = this.dom.createElement("w:pStyle");
                        styleNode.setAttribute("w:val", "ListParagraph");
                        propertiesNode.appendChild(styleNode);
                        paragraphNode.appendChild(propertiesNode);
                        DocumentFragment blockFragment = getBlockFragment(this.dom, " " + PublishParserUtils.findUrl(textstring));
                        paragraphNode.appendChild(blockFragment);
                        fragment.appendChild(paragraphNode);
                    }
                    break;
                }
                case 11: {
                    // TEXTNODE is a leaf matched without DOWN or UP; its token text becomes a DOM
                    // text node that parents read back with getTextContent.
                    TEXTNODE1 = (CommonTree)this.match(this.input, TEXTNODE, FOLLOW_TEXTNODE_in_statement300);
                    String text = TEXTNODE1 != null ? TEXTNODE1.getText() : null;
                    fragment.appendChild(this.dom.createTextNode(text));
                    break;
                }
                case 12: {
                    this.match(this.input, CODE_BLOCK, FOLLOW_CODE_BLOCK_in_statement310);
                    this.match(this.input, DOWN, null);
                    this.pushFollow(FOLLOW_statement_in_statement316);
                    childFrag = this.statement();
                    --this.state._fsp;
                    this.match(this.input, UP, null);
                    String textstring = childFrag.getTextContent();
                    if (textstring.length() != 0) {
                        // Code is split into one text paragraph per line exactly like
                        // FORMATTED_PARAGRAPH, so the two produce the same structure.
                        String[] code = textstring.split("\\n");

                        for(int i2 = 0; i2 < code.length; ++i2) {
                            fragment.appendChild(createTextParagraph(this.dom, code[i2]));
                        }
                    }
                }
            }
        } catch (RecognitionException e) {
            // reportError records the problem and recover skips input to resynchronise; the method
            // then returns whatever fragment holds, possibly empty.
            this.reportError(e);
            this.recover(this.input, e);
        }

        return fragment;
    }

}
