/*
 * Walks a tree of inline-markup nodes and builds a DOM DocumentFragment from it. Callers enter
 * through start, which stores the target Document in the dom field, walks one statement and then
 * requires the end of the node stream. statement dispatches on the current node's type and calls
 * itself for each child that is itself a statement node, moving each child's output into a
 * per-call content fragment. PARAGRAPH and PLAINTEXT return that content unwrapped; bold, italic,
 * mono, math and link nodes wrap it in b, i, tt, equation or a elements. TEXTNODE leaves become
 * DOM text nodes with HTML entities decoded. Recognition errors are reported and recovered from
 * inside each method, so a malformed tree yields whatever was built so far, or null from start,
 * instead of an exception.
 */
package com.mathworks.publishparser;

import org.antlr.runtime.BitSet;
import org.antlr.runtime.NoViableAltException;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.RecognizerSharedState;
import org.antlr.runtime.tree.Tree;
import org.antlr.runtime.tree.TreeNodeStream;
import org.antlr.runtime.tree.TreeParser;
import org.apache.commons.lang.StringEscapeUtils;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

public class BlockWalker extends TreeParser {
	/**
	 * Names are indexed by token type: entry 4 is PARAGRAPH, matching the constant PARAGRAPH = 4,
	 * and the first four entries hold the reserved invalid, end-of-rule, DOWN and UP types.
	 * getTokenNames returns this array for error messages, so its order must stay in step with the
	 * constants below.
	 */
	public static final String[] tokenNames = new String[] {
			"<invalid>", 
			"<EOR>", 
			"<DOWN>", 
			"<UP>", 
			"PARAGRAPH", 
			"PLAINTEXT", 
			"BOLDTEXT", 
			"ITALICTEXT", 
			"MONOTEXT", 
			"TEXTNODE", 
			"SIMPLELINK", 
			"NAMEDLINK", 
			"NESTED_ITALIC", 
			"NESTED_BOLD", 
			"NESTED_MONO", 
			"NESTED_INLINE_MATH_MARKUP", 
			"INLINE_MATH_TEXT", 
			"CLOSE_INLINE_MATH_MARKUP", 
			"CLOSE_LINK_MARKUP", 
			"BOLD_MARKUP", 
			"ITAL_MARKUP", 
			"MONO_MARKUP", 
			"WHITESPACE", 
			"WS", 
			"LINK_MARKUP",
			"INLINE_MATH_MARKUP", 
			"NEW_LINE", 
			"CLOSE_MONO_MARKUP", 
			"CLOSE_ITALIC_MARKUP", 
			"CLOSE_BOLD_MARKUP", 
			"NESTED_LINK_MARKUP", 
			"CR", 
			"LF", 
			"NUMBER_CHAR", 
			"ALPHABET", 
			"DIGIT", 
			"INSIGNIFICANT_CHAR"
	};
	public static final int EOF = -1;
	/**
	 * Each value equals its name's index in tokenNames. statement relies on PARAGRAPH through
	 * NAMEDLINK being the contiguous range 4 to 11 and on INLINE_MATH_TEXT being 16 when it tests
	 * whether the next node starts another statement.
	 */
	public static final int PARAGRAPH = 4;
	public static final int PLAINTEXT = 5;
	public static final int BOLDTEXT = 6;
	public static final int ITALICTEXT = 7;
	public static final int MONOTEXT = 8;
	public static final int TEXTNODE = 9;
	public static final int SIMPLELINK = 10;
	public static final int NAMEDLINK = 11;
	public static final int NESTED_ITALIC = 12;
	public static final int NESTED_BOLD = 13;
	public static final int NESTED_MONO = 14;
	public static final int NESTED_INLINE_MATH_MARKUP = 15;
	public static final int INLINE_MATH_TEXT = 16;
	public static final int CLOSE_INLINE_MATH_MARKUP = 17;
	public static final int CLOSE_LINK_MARKUP = 18;
	public static final int BOLD_MARKUP = 19;
	public static final int ITAL_MARKUP = 20;
	public static final int MONO_MARKUP = 21;
	public static final int WHITESPACE = 22;
	public static final int WS = 23;
	public static final int LINK_MARKUP = 24;
	public static final int INLINE_MATH_MARKUP = 25;
	public static final int NEW_LINE = 26;
	public static final int CLOSE_MONO_MARKUP = 27;
	public static final int CLOSE_ITALIC_MARKUP = 28;
	public static final int CLOSE_BOLD_MARKUP = 29;
	public static final int NESTED_LINK_MARKUP = 30;
	public static final int CR = 31;
	public static final int LF = 32;
	public static final int NUMBER_CHAR = 33;
	public static final int ALPHABET = 34;
	public static final int DIGIT = 35;
	public static final int INSIGNIFICANT_CHAR = 36;

	/**
	 * Every node is created through this document. start sets it and statement reads it, so
	 * statement must not run before start has stored it.
	 */
	Document dom;

	public BlockWalker(TreeNodeStream input) {
		// Supplies a fresh shared recognizer state when the caller has none.
		this(input, new RecognizerSharedState());
	}

	public BlockWalker(TreeNodeStream input, RecognizerSharedState state) {
		super(input, state);
	}

	@Override public String[] getTokenNames() { return tokenNames; }
	@Override public String getGrammarFileName() {
		return "BlockWalker.g";
	}

	/**
	 * Follow sets passed to pushFollow and match in start, consulted when recovering from errors.
	 */
	public static final BitSet FOLLOW_statement_in_start72 = new BitSet(new long[]{0x0L});
	public static final BitSet FOLLOW_EOF_in_start74 = new BitSet(new long[]{0x2L});

	// start : statement EOF
	public final DocumentFragment start(Document dom) throws RecognitionException {
		// Stays null if recognition fails, so callers of start must handle a null result.
		DocumentFragment frag = null;

		DocumentFragment statement1 = null;
		// Must be assigned before statement runs, since every branch of statement creates its
		// nodes through this document.
		this.dom = dom;
		try {
			{
				// Each pushFollow is paired with the _fsp decrement after the call, keeping the
				// follow stack balanced across nested rule calls.
				pushFollow(FOLLOW_statement_in_start72);
				statement1=statement();
				state._fsp--;
				// Requiring EOF means the tree must hold exactly one top-level statement; any
				// trailing node is reported as an error.
				match(input,EOF,FOLLOW_EOF_in_start74); 
				frag = statement1; 
			}

		}
		catch (RecognitionException re) {
			// Errors are reported and recovered from here rather than propagated, and frag keeps
			// its null value.
			reportError(re);
			recover(input,re);
		}
		return frag;
	}

	public final DocumentFragment statement() throws RecognitionException {
		Tree TEXTNODE2 = null;

		// frag is what this call returns. Both fragments are created fresh on each call, so
		// recursive calls never share them.
		DocumentFragment frag = dom.createDocumentFragment();
		// collects the fragments of the child statements
		DocumentFragment content = dom.createDocumentFragment();
		DocumentFragment s = null;

		try {
			{
				// Each case matches the current node. If the node has children, the case steps
				// DOWN, loops over the child statements, builds its output and matches UP.
				switch ( input.LA(1) ) {
				case PARAGRAPH:
				{
					final int alt1 = 1;
					// The switch has a single case on a constant, so that branch is always taken.
					switch(alt1) {
					case 1:
						match(input,PARAGRAPH,FOLLOW_PARAGRAPH_in_statement98); 
						// A node without children skips the body, and frag stays the empty
						// fragment.
						if ( input.LA(1) == DOWN ) {
							match(input, DOWN, null); 

							{
								loop3:
									do {
										int alt3=2;
										int LA3_0 = input.LA(1);
										// Continues while the next node is one of PARAGRAPH
										// through NAMEDLINK, or INLINE_MATH_TEXT. The UP that
										// closes the child list, or any other type, ends the loop.
										if ( ((LA3_0 >= PARAGRAPH && LA3_0 <= NAMEDLINK)||LA3_0==INLINE_MATH_TEXT) ) {
											alt3=1;
										}

										switch (alt3) {
										case 1:
										{
											pushFollow(FOLLOW_statement_in_statement103);
											s=statement();
											state._fsp--;
											// Appending a fragment moves its children into content
											// and leaves the child fragment empty, so the child
											// nodes end up directly under content with no extra
											// level.
											content.appendChild(s);
										}
										break;

										default :
											break loop3;
										}
									} while (true);

									// drop leading whitespace text at the start of the paragraph
									while (content.getFirstChild() != null && content.getFirstChild().getNodeName() == "#text"){
										// Example: leading text nodes "  " and " Hi" become "" and
										// "Hi". The first is removed, the second is set to "Hi"
										// and the loop stops. Only text at the very start is
										// touched; whitespace after or inside an element is kept.
										String replaced = content.getFirstChild().getNodeValue().replaceAll("^\\s+","");
										if (replaced.length() == 0)
											content.removeChild(content.getFirstChild());
										else {
											content.getFirstChild().setNodeValue(replaced);
											break;
										}
									}
									// A paragraph adds no wrapper element; its trimmed children
									// are returned as they are.
									frag = content;
									match(input, UP, null);


							}
						}
					}
				}
				break;
				case PLAINTEXT:
				{
					final int alt2 = 2;
					switch(alt2) {
					case 2:
						match(input,PLAINTEXT,FOLLOW_PLAINTEXT_in_statement119); 
						if ( input.LA(1) == DOWN ) {
							match(input, DOWN, null); 
							{
								loop4:
									do {
										int alt4=2;
										int LA4_0 = input.LA(1);
										if ( ((LA4_0 >= PARAGRAPH && LA4_0 <= NAMEDLINK)||LA4_0==INLINE_MATH_TEXT) ) {
											alt4=1;
										}

										switch (alt4) {
										case 1:
										{
											pushFollow(FOLLOW_statement_in_statement124);
											s=statement();
											state._fsp--;
											content.appendChild(s); 
										}
										break;

										default :
											break loop4;
										}
									} while (true);

									// PLAINTEXT also returns its children unwrapped, but without
									// the leading-whitespace trimming applied to paragraphs.
									frag = content;
									match(input, UP, null); 

							}
						}
					}

					}
					break;
				case BOLDTEXT:
				{
					final int alt3 = 3;
					switch(alt3) {
					case 3:
						match(input,BOLDTEXT,FOLLOW_BOLDTEXT_in_statement140); 
						if ( input.LA(1) == DOWN ) {
							match(input, DOWN, null); 
							{
								loop5:
									do {
										int alt5=2;
										int LA5_0 = input.LA(1);
										if ( ((LA5_0 >= PARAGRAPH && LA5_0 <= NAMEDLINK)||LA5_0==INLINE_MATH_TEXT) ) {
											alt5=1;
										}

										switch (alt5) {
										case 1:
										{
											pushFollow(FOLLOW_statement_in_statement146);
											s=statement();
											state._fsp--;
											content.appendChild(s);
										}
										break;

										default :
											break loop5;
										}
									} while (true);

									// The collected children are moved under a b element. Bold
									// inside italic gives nested elements, because each child call
									// has already built its own wrapper.
									Element el = dom.createElement("b");
									el.appendChild(content);
									frag.appendChild(el);
									match(input, UP, null); 

							}
						}
					}

					}
					break;
				case ITALICTEXT:
				{
					final int alt4 = 4;
					switch(alt4) {
					case 4:
						match(input,ITALICTEXT,FOLLOW_ITALICTEXT_in_statement162); 
						if ( input.LA(1) == DOWN ) {
							match(input, DOWN, null); 
							{
								loop6:
									do {
										int alt6=2;
										int LA6_0 = input.LA(1);
										if ( ((LA6_0 >= PARAGRAPH && LA6_0 <= NAMEDLINK)||LA6_0==INLINE_MATH_TEXT) ) {
											alt6=1;
										}

										switch (alt6) {
										case 1:
										{
											pushFollow(FOLLOW_statement_in_statement169);
											s=statement();
											state._fsp--;
											content.appendChild(s);
										}
										break;

										default :
											break loop6;
										}
									} while (true);

									// Same pattern as bold, wrapping the children in an i element.
									Element el = dom.createElement("i");
									el.appendChild(content);
									frag.appendChild(el);
									match(input, UP, null); 

							}
						}
					}

					}
					break;
				case MONOTEXT:
				{
					final int alt5 = 5;
					switch(alt5) {
					case 5:
						match(input,MONOTEXT,FOLLOW_MONOTEXT_in_statement185); 
						if ( input.LA(1) == DOWN ) {
							match(input, DOWN, null); 
							{
								loop7:
									do {
										int alt7=2;
										int LA7_0 = input.LA(1);
										if ( ((LA7_0 >= PARAGRAPH && LA7_0 <= NAMEDLINK)||LA7_0==INLINE_MATH_TEXT) ) {
											alt7=1;
										}

										switch (alt7) {
										case 1:
										{
											pushFollow(FOLLOW_statement_in_statement191);
											s=statement();
											state._fsp--;
											content.appendChild(s);
										}
										break;

										default :
											break loop7;
										}
									} while (true);

									// Same pattern again, wrapping the children in a tt element.
									Element el = dom.createElement("tt");
									el.appendChild(content);
									frag.appendChild(el);
									match(input, UP, null); 

							}
						}
					}

					}
					break;
				case INLINE_MATH_TEXT:
				{
					final int alt6 = 6;
					switch(alt6) {
					case 6:
						match(input,INLINE_MATH_TEXT,FOLLOW_INLINE_MATH_TEXT_in_statement207); 
						if ( input.LA(1) == DOWN ) {
							match(input, DOWN, null); 
							{
								loop8:
									do {
										int alt8=2;
										int LA8_0 = input.LA(1);
										if ( ((LA8_0 >= PARAGRAPH && LA8_0 <= NAMEDLINK)||LA8_0==INLINE_MATH_TEXT) ) {
											alt8=1;
										}

										switch (alt8) {
										case 1:
										{
											pushFollow(FOLLOW_statement_in_statement212);
											s=statement();
											state._fsp--;
											content.appendChild(s);
										}
										break;

										default :
											break loop8;
										}
									} while (true);

									Element el = dom.createElement("equation");
									// getTextContent flattens the children into plain text, so any
									// b, i or other elements built inside the math are lost. Child
									// text "x^2" becomes an equation element holding "$x^2$".
									String raw = content.getTextContent();

									el.appendChild(dom.createTextNode("$" + raw+"$"));
									frag.appendChild(el);
									match(input, UP, null); 

							}
						}
					}

					}
					break;
				case SIMPLELINK:
				{
					final int alt7 = 7;
					switch(alt7) {
					case 7:
						match(input,SIMPLELINK,FOLLOW_SIMPLELINK_in_statement228); 
						if ( input.LA(1) == DOWN ) {
							match(input, DOWN, null); 
							{
								loop9:
									do {
										int alt9=2;
										int LA9_0 = input.LA(1);
										if ( ((LA9_0 >= PARAGRAPH && LA9_0 <= NAMEDLINK)||LA9_0==INLINE_MATH_TEXT) ) {
											alt9=1;
										}

										switch (alt9) {
										case 1:
										{
											pushFollow(FOLLOW_statement_in_statement233);
											s=statement();
											state._fsp--;
											content.appendChild(s);
										}
										break;

										default :
											break loop9;
										}
									} while (true);

									Element el = dom.createElement("a");
									// The href must be read before content is appended below.
									// Appending moves the children out and would leave content
									// empty. Child text "target" gives an a element whose href and
									// body are both "target".
									el.setAttribute("href", content.getTextContent());
									el.appendChild(content);
									frag.appendChild(el);
									match(input, UP, null); 

							}
						}
					}

					}
					break;
				case NAMEDLINK:
				{
					final int alt8 = 8;
					switch(alt8) {
					case 8:
						// ^( NAMEDLINK name= statement ( s= statement )* )
						match(input,NAMEDLINK,FOLLOW_NAMEDLINK_in_statement249); 
						// Unlike the other branches, DOWN is matched without checking, so a
						// NAMEDLINK node must have children. The first child statement supplies
						// the href and the remaining ones form the link text.
						match(input, DOWN, null); 
						DocumentFragment name = null;
						pushFollow(FOLLOW_statement_in_statement255);
						name=statement();
						state._fsp--;
						{
							loop10:
								do {
									int alt10=2;
									int LA10_0 = input.LA(1);
									if ( ((LA10_0 >= PARAGRAPH && LA10_0 <= NAMEDLINK)||LA10_0==INLINE_MATH_TEXT) ) {
										alt10=1;
									}

									switch (alt10) {
									case 1:
									{
										pushFollow(FOLLOW_statement_in_statement260);
										s=statement();
										state._fsp--;
										content.appendChild(s);
									}
									break;

									default :
										break loop10;
									}
								} while (true);

								Element el = dom.createElement("a");
								String href = name.getTextContent();
								// At least one link-text statement must follow the name, and its
								// first node is expected to be a text node. Example: name "target"
								// followed by text " see here " gives an a element with href
								// "target" and body "see here".
								String raw = content.getFirstChild().getNodeValue().trim();  // strip surrounding whitespace from the link text
								content.getFirstChild().setNodeValue(raw);
								el.setAttribute("href", href);
								el.appendChild(content);
								frag.appendChild(el);
								match(input, UP, null);
						}


					}

					}
					break;
				case TEXTNODE:
				{
					final int alt9 = 9;
					switch(alt9) {
					case 9:
						// The matched leaf is kept so its raw text can be read.
						TEXTNODE2=(Tree)match(input,TEXTNODE,FOLLOW_TEXTNODE_in_statement275);

						// Entities are decoded here, for example "&amp;" becomes "&". The text
						// node holds the literal characters, and DOM serialization escapes them
						// again. TEXTNODE is a leaf and has no DOWN/UP.
						Text text = dom.createTextNode(StringEscapeUtils.unescapeHtml((TEXTNODE2!=null?TEXTNODE2.getText():null)));
						frag.appendChild(text);

					}

					}
					break;

				default:
					// Any other node type is unexpected here. The exception is caught just below,
					// so the caller gets the empty fragment.
					throw new NoViableAltException("", 9, 0, input);
				}

			}
		}
		catch (RecognitionException re) {
			// Recovery keeps whatever was already appended to frag. A failure on the closing UP,
			// after a wrapper was added, therefore still returns that wrapper.
			reportError(re);
			recover(input,re);
		}
		return frag;
	}

	/**
	 * Follow sets for the matches and nested calls in statement, consulted only when recovering
	 * from errors.
	 */
	public static final BitSet FOLLOW_PARAGRAPH_in_statement98 = new BitSet(new long[]{0x4L});
	public static final BitSet FOLLOW_statement_in_statement103 = new BitSet(new long[]{0x10FF8L});
	public static final BitSet FOLLOW_PLAINTEXT_in_statement119 = new BitSet(new long[]{0x4L});
	public static final BitSet FOLLOW_statement_in_statement124 = new BitSet(new long[]{0x10FF8L});
	public static final BitSet FOLLOW_BOLDTEXT_in_statement140 = new BitSet(new long[]{0x4L});
	public static final BitSet FOLLOW_statement_in_statement146 = new BitSet(new long[]{0x10FF8L});
	public static final BitSet FOLLOW_ITALICTEXT_in_statement162 = new BitSet(new long[]{0x4L});
	public static final BitSet FOLLOW_statement_in_statement169 = new BitSet(new long[]{0x10FF8L});
	public static final BitSet FOLLOW_MONOTEXT_in_statement185 = new BitSet(new long[]{0x4L});
	public static final BitSet FOLLOW_statement_in_statement191 = new BitSet(new long[]{0x10FF8L});
	public static final BitSet FOLLOW_INLINE_MATH_TEXT_in_statement207 = new BitSet(new long[]{0x4L});
	public static final BitSet FOLLOW_statement_in_statement212 = new BitSet(new long[]{0x10FF8L});
	public static final BitSet FOLLOW_SIMPLELINK_in_statement228 = new BitSet(new long[]{0x4L});
	public static final BitSet FOLLOW_statement_in_statement233 = new BitSet(new long[]{0x10FF8L});
	public static final BitSet FOLLOW_NAMEDLINK_in_statement249 = new BitSet(new long[]{0x4L});
	public static final BitSet FOLLOW_statement_in_statement255 = new BitSet(new long[]{0x10FF8L});
	public static final BitSet FOLLOW_statement_in_statement260 = new BitSet(new long[]{0x10FF8L});
	public static final BitSet FOLLOW_TEXTNODE_in_statement275 = new BitSet(new long[]{0x2L});

}
