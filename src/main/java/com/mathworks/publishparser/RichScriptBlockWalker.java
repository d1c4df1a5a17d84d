/*
 * Walks a tree of rich-text markup nodes and builds a DOM DocumentFragment of w:r run elements,
 * each holding a w:t text element, for the caller's Document. start stores the Document in the dom
 * field, then calls statement once for the root and requires EOF after it. statement switches on
 * the current node type and calls itself for each child, appending the child's fragment to a local
 * fragment. The three markup flags are shared across these recursive calls: they are set while
 * bold, italic or monospace children are walked, and each TEXTNODE reads them to decide its run
 * properties.
 */
package com.mathworks.publishparser;

import org.antlr.runtime.BitSet;
import org.antlr.runtime.NoViableAltException;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.RecognizerSharedState;
import org.antlr.runtime.Token;
import org.antlr.runtime.tree.Tree;
import org.antlr.runtime.tree.TreeNodeStream;
import org.antlr.runtime.tree.TreeParser;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

public class RichScriptBlockWalker extends TreeParser {
    /**
     * Entry i is the display name of token type i, for example index 4 is "PARAGRAPH", matching
     * the PARAGRAPH constant below; the base recognizer uses these names in error messages through
     * getTokenNames.
     */
    public static final String[] tokenNames = new String[] {"<invalid>", "<EOR>", "<DOWN>", "<UP>", "PARAGRAPH", "PLAINTEXT", "BOLDTEXT", "ITALICTEXT", "MONOTEXT", "TEXTNODE", "SIMPLELINK", "NAMEDLINK", "NESTED_ITALIC", "NESTED_BOLD", "NESTED_MONO", "NESTED_INLINE_MATH_MARKUP", "INLINE_MATH_TEXT", "CLOSE_INLINE_MATH_MARKUP", "CLOSE_LINK_MARKUP", "BOLD_MARKUP", "ITAL_MARKUP", "MONO_MARKUP", "WHITESPACE", "WS", "LINK_MARKUP", "INLINE_MATH_MARKUP", "NEW_LINE", "CLOSE_MONO_MARKUP", "CLOSE_ITALIC_MARKUP", "CLOSE_BOLD_MARKUP", "NESTED_LINK_MARKUP", "CR", "LF", "NUMBER_CHAR", "ALPHABET", "DIGIT", "INSIGNIFICANT_CHAR"};
    public static final int EOF = -1;
    /**
     * The lookahead tests in statement rely on PARAGRAPH through NAMEDLINK being the consecutive
     * values 4 to 11, so renumbering these constants changes which nodes are walked as statements.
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
     * Target document for every element, text node and fragment created during the walk; statement
     * calls dom.createDocumentFragment first thing, so start must have assigned this before
     * statement runs.
     */
    Document dom;


    /**
     * Creates a fresh RecognizerSharedState, so this walker shares no follow stack or error state
     * with any other recognizer.
     */
    public RichScriptBlockWalker(TreeNodeStream input) {
        this(input, new RecognizerSharedState());
    }

    /**
     * Passing an existing state lets several recognizers share one follow stack and error flags.
     */
    public RichScriptBlockWalker(TreeNodeStream input, RecognizerSharedState state) {
        super(input, state);
    }

    /**
     * Returns the shared static array itself, so any change a caller makes to it affects every
     * walker.
     */
    public String[] getTokenNames() { return RichScriptBlockWalker.tokenNames; }

    /**
     * Reported by the base recognizer as the source grammar name; it is not used for any lookup
     * here.
     */
    public String getGrammarFileName() { return "RichScriptBlockWalker.g"; }

    /**
     * Set when a BOLDTEXT, ITALICTEXT or MONOTEXT node is matched, and read by the TEXTNODE
     * branch, so every text run nested under such a node gets the matching run property; they live
     * on the instance because they must survive the recursive statement calls.
     */
    boolean inBoldMarkup = false;
    boolean inItalicMarkup = false;
    boolean inMonospaceMarkup = false;

    // $ANTLR start "start"
    // start[Document dom] returns [DocumentFragment ret]: statement EOF ;
    public final DocumentFragment start(Document dom) throws RecognitionException {
        // Stays null unless the root statement and the following EOF both match, so a caller gets
        // null when recovery happens here.
        DocumentFragment ret = null;

        DocumentFragment statement1 = null;


        // Stored before any walking because every statement call creates its fragments and
        // elements from this document.
        this.dom = dom;
        try {
            // statement EOF
            {
            // Pushes the follow set for this call site; the decrement of state._fsp after the call
            // pops it again, and the two must stay paired or the follow stack grows with each
            // call.
            pushFollow(FOLLOW_statement_in_start72);
            statement1=statement();

            state._fsp--;

            // The result is assigned only after EOF matches, so a tree with extra nodes after the
            // root statement does not return the built fragment from this line.
            match(input,EOF,FOLLOW_EOF_in_start74); ret = statement1;

            }

        }
        catch (RecognitionException e) {
                  // Errors are reported and recovered from rather than rethrown, so start
                  // completes normally and returns the still-null ret.
                  reportError(e);
                  recover(input,e);
              
        }

        // The returned fragment is still detached; the caller must insert it into the document,
        // and inserting a fragment moves its children, leaving the fragment empty.
        return ret;
    }
    // $ANTLR end "start"


    // $ANTLR start "statement"
    // statement returns [DocumentFragment node] : ( ^( PARAGRAPH ( statement )* ) | ^( PLAINTEXT ( statement )* ) | ^( BOLDTEXT ( statement )* ) | ^( ITALICTEXT ( statement )* ) | ^( MONOTEXT ( statement )* ) | TEXTNODE | ^( SIMPLELINK ( statement )* ) | ^( NAMEDLINK target= statement ( statement )* ) | ^( INLINE_MATH_TEXT ( statement )* ) );
    public final DocumentFragment statement() throws RecognitionException {
        // node is what callers append; for every branch except PARAGRAPH it is a fresh fragment
        // that the branch fills, while subNode collects the children's output before it is wrapped
        // or copied into node.
        DocumentFragment node = null;

        Tree TEXTNODE11=null;
        DocumentFragment target = null;

        DocumentFragment statement2 = null;

        DocumentFragment statement3 = null;

        DocumentFragment statement4 = null;

        DocumentFragment statement5 = null;

        DocumentFragment statement6 = null;

        DocumentFragment statement7 = null;

        DocumentFragment statement8 = null;

        DocumentFragment statement9 = null;


        DocumentFragment subNode = dom.createDocumentFragment();node=dom.createDocumentFragment();
        try {
            // Picks one of nine alternatives from the type of the current node alone; any other
            // type, such as UP or EOF, goes to the default branch.
            int alt9=9;
            switch ( input.LA(1) ) {
            case PARAGRAPH:
                {
                alt9=1;
                }
                break;
            case PLAINTEXT:
                {
                alt9=2;
                }
                break;
            case BOLDTEXT:
                {
                alt9=3;
                }
                break;
            case ITALICTEXT:
                {
                alt9=4;
                }
                break;
            case MONOTEXT:
                {
                alt9=5;
                }
                break;
            case INLINE_MATH_TEXT:
                {
                alt9=6;
                }
                break;
            case SIMPLELINK:
                {
                alt9=7;
                }
                break;
            case NAMEDLINK:
                {
                alt9=8;
                }
                break;
            case TEXTNODE:
                {
                alt9=9;
                }
                break;
            // The exception is raised inside this method's own try block, so the catch at the end
            // reports it and the method returns the empty fragment created above.
            default:
                NoViableAltException nvae =
                    new NoViableAltException("", 9, 0, input);

                throw nvae;
            }

            // Each tree alternative matches its root node, then walks children only when a DOWN
            // follows, so a node without children produces an empty fragment or, for the link and
            // math cases, no run at all.
            switch (alt9) {
                case 1 :
                    // ^( PARAGRAPH ( statement )* )
                    {
                    match(input,PARAGRAPH,FOLLOW_PARAGRAPH_in_statement98); 

                    // A PARAGRAPH with no DOWN skips the stripping below and returns the empty
                    // fragment from the top of the method, not subNode.
                    if ( input.LA(1)==Token.DOWN ) {
                        match(input, Token.DOWN, null); 
                        // ( statement )*
                        loop2:
                        do {
                            int alt2=2;
                            int LA2_0 = input.LA(1);

                            // Continues while the next node is a type that starts a statement,
                            // which is the same nine types the switch above accepts; when the
                            // children end, the lookahead is UP and the loop exits.
                            if ( ((LA2_0>=PARAGRAPH && LA2_0<=NAMEDLINK)||LA2_0==INLINE_MATH_TEXT) ) {
                                alt2=1;
                            }


                            switch (alt2) {
                        	case 1 :
                        	    // statement
                        	    {
                        	    pushFollow(FOLLOW_statement_in_statement103);
                        	    statement2=statement();

                        	    state._fsp--;
                        	     // Appending a DocumentFragment moves its children, so subNode
                        	     // ends up holding the child's w:r elements directly, not a nested
                        	     // fragment.
                        	     subNode.appendChild(statement2); 

                        	    }
                        	    break;

                        	default :
                        	    break loop2;
                            }
                        } while (true);


                        // strip leading whitespace: drop whitespace-only leading runs and trim the first text run
                         
                                                     while(true)
                                                       {
                                                       // Only runs whose first child is w:t are examined; a
                                                       // run starting with w:rPr, as formatted runs do,
                                                       // stops the loop, so leading whitespace in a bold,
                                                       // italic or monospace first run is kept.
                                                       if(   subNode.getFirstChild() != null && subNode.getFirstChild().getFirstChild().getNodeName().equals("w:t")){
                                                         // Removes only leading whitespace from the text of
                                                         // the first run; for example " Hello " becomes
                                                         // "Hello ", and "   " becomes the empty string.
                                                         String stripped=subNode.getFirstChild().getFirstChild().getFirstChild().getNodeValue().replaceAll("^\\s+", "");
                                                        // A run that was all whitespace is removed and the
                                                        // loop repeats on the next first run, so " ", " ",
                                                        // "x" reduces to the single run "x".
                                                        if(stripped.length()==0){
                                                          subNode.removeChild(subNode.getFirstChild());
                                                        }
                                                        else{
                                                         subNode.getFirstChild().getFirstChild().getFirstChild().setNodeValue(stripped);
                                                         break;
                                                        }

                                                      }else{

                                                     break;
                                                      }
                                                             }
                                                    // PARAGRAPH returns subNode itself instead of
                                                    // appending it to node, so its runs sit directly in
                                                    // the returned fragment with no paragraph element
                                                    // around them.
                                                    node=subNode; 

                        // UP closes the child list opened by DOWN; it must come after the children
                        // loop has stopped at that UP.
                        match(input, Token.UP, null); 
                    }

                    }
                    break;
                case 2 :
                    // ^( PLAINTEXT ( statement )* )
                    {
                    // PLAINTEXT adds no markup of its own: its children's runs are moved into node
                    // unchanged.
                    match(input,PLAINTEXT,FOLLOW_PLAINTEXT_in_statement119); 

                    if ( input.LA(1)==Token.DOWN ) {
                        match(input, Token.DOWN, null); 
                        // ( statement )*
                        loop3:
                        do {
                            int alt3=2;
                            int LA3_0 = input.LA(1);

                            if ( ((LA3_0>=PARAGRAPH && LA3_0<=NAMEDLINK)||LA3_0==INLINE_MATH_TEXT) ) {
                                alt3=1;
                            }


                            switch (alt3) {
                        	case 1 :
                        	    // statement
                        	    {
                        	    pushFollow(FOLLOW_statement_in_statement125);
                        	    statement3=statement();

                        	    state._fsp--;
                        	     subNode.appendChild(statement3); 

                        	    }
                        	    break;

                        	default :
                        	    break loop3;
                            }
                        } while (true);

                         node.appendChild(subNode); 
                        match(input, Token.UP, null); 
                    }

                    }
                    break;
                case 3 :
                    // ^( BOLDTEXT ( statement )* )
                    {
                    match(input,BOLDTEXT,FOLLOW_BOLDTEXT_in_statement145); 
                    // The flag is raised before the children are walked, so every TEXTNODE below
                    // this node, at any depth, sees it.
                    inBoldMarkup=true;

                    if ( input.LA(1)==Token.DOWN ) {
                        match(input, Token.DOWN, null); 
                        // ( statement )*
                        loop4:
                        do {
                            int alt4=2;
                            int LA4_0 = input.LA(1);

                            if ( ((LA4_0>=PARAGRAPH && LA4_0<=NAMEDLINK)||LA4_0==INLINE_MATH_TEXT) ) {
                                alt4=1;
                            }


                            switch (alt4) {
                        	case 1 :
                        	    // statement
                        	    {
                        	    pushFollow(FOLLOW_statement_in_statement152);
                        	    statement4=statement();

                        	    state._fsp--;
                        	     subNode.appendChild(statement4);

                        	    }
                        	    break;

                        	default :
                        	    break loop4;
                            }
                        } while (true);

                         // The flag is cleared once the child statements have been walked, so text
                         // after this node is not bold; the children's runs are then moved into
                         // node.
                         inBoldMarkup=false; node.appendChild(subNode); 
                        match(input, Token.UP, null); 
                    }

                    }
                    break;
                case 4 :
                    // ^( ITALICTEXT ( statement )* )
                    {
                    match(input,ITALICTEXT,FOLLOW_ITALICTEXT_in_statement168); 
                    // Same pattern as bold: while children are walked, each text run gets a w:i
                    // run property.
                    inItalicMarkup=true;

                    if ( input.LA(1)==Token.DOWN ) {
                        match(input, Token.DOWN, null); 
                        // ( statement )*
                        loop5:
                        do {
                            int alt5=2;
                            int LA5_0 = input.LA(1);

                            if ( ((LA5_0>=PARAGRAPH && LA5_0<=NAMEDLINK)||LA5_0==INLINE_MATH_TEXT) ) {
                                alt5=1;
                            }


                            switch (alt5) {
                        	case 1 :
                        	    // statement
                        	    {
                        	    pushFollow(FOLLOW_statement_in_statement176);
                        	    statement5=statement();

                        	    state._fsp--;
                        	     subNode.appendChild(statement5);

                        	    }
                        	    break;

                        	default :
                        	    break loop5;
                            }
                        } while (true);

                         // Cleared after the italic children are walked, then the collected runs
                         // move into node.
                         inItalicMarkup=false;  node.appendChild(subNode); 
                        match(input, Token.UP, null); 
                    }

                    }
                    break;
                case 5 :
                    // ^( MONOTEXT ( statement )* )
                    {
                    match(input,MONOTEXT,FOLLOW_MONOTEXT_in_statement193); 
                    // While set, each text run below gets a w:rFonts element with w:cs set to
                    // "monospace".
                    inMonospaceMarkup=true;

                    if ( input.LA(1)==Token.DOWN ) {
                        match(input, Token.DOWN, null); 
                        // ( statement )*
                        loop6:
                        do {
                            int alt6=2;
                            int LA6_0 = input.LA(1);

                            if ( ((LA6_0>=PARAGRAPH && LA6_0<=NAMEDLINK)||LA6_0==INLINE_MATH_TEXT) ) {
                                alt6=1;
                            }


                            switch (alt6) {
                        	case 1 :
                        	    // statement
                        	    {
                        	    pushFollow(FOLLOW_statement_in_statement202);
                        	    statement6=statement();

                        	    state._fsp--;
                        	     subNode.appendChild(statement6);

                        	    }
                        	    break;

                        	default :
                        	    break loop6;
                            }
                        } while (true);

                         // Cleared after the monospace children are walked, then the collected
                         // runs move into node.
                         inMonospaceMarkup=false;  node.appendChild(subNode); 
                        match(input, Token.UP, null); 
                    }

                    }
                    break;
                case 6 :
                    // ^( INLINE_MATH_TEXT ( statement )* )
                    {
                    // The children are walked only to collect their text; the runs they build are
                    // discarded and replaced by a single plain run.
                    match(input,INLINE_MATH_TEXT,FOLLOW_INLINE_MATH_TEXT_in_statement219); 

                    if ( input.LA(1)==Token.DOWN ) {
                        match(input, Token.DOWN, null); 
                        // ( statement )*
                        loop7:
                        do {
                            int alt7=2;
                            int LA7_0 = input.LA(1);

                            if ( ((LA7_0>=PARAGRAPH && LA7_0<=NAMEDLINK)||LA7_0==INLINE_MATH_TEXT) ) {
                                alt7=1;
                            }


                            switch (alt7) {
                        	case 1 :
                        	    // statement
                        	    {
                        	    pushFollow(FOLLOW_statement_in_statement224);
                        	    statement7=statement();

                        	    state._fsp--;
                        	     subNode.appendChild(statement7);

                        	    }
                        	    break;

                        	default :
                        	    break loop7;
                            }
                        } while (true);

                         Element wR = dom.createElement("w:r");
                                                        Element wT = dom.createElement("w:t");
                                                        // getTextContent concatenates all descendant text,
                                                        // so formatting is lost; for example children with
                                                        // text "x^2" give the run text "$x^2$".
                                                        wT.appendChild(dom.createTextNode( "$" +subNode.getTextContent()+ "$" ));
                                                        wR.appendChild(wT);
                                                        node.appendChild(wR);
                           match(input, Token.UP, null); 
                    }

                    }
                    break;
                case 7 :
                    // ^( SIMPLELINK ( statement )* )
                    {
                    // Like inline math, the child runs serve only as a source of text for one new
                    // run.
                    match(input,SIMPLELINK,FOLLOW_SIMPLELINK_in_statement242); 

                    if ( input.LA(1)==Token.DOWN ) {
                        match(input, Token.DOWN, null); 
                        // ( statement )*
                        loop8:
                        do {
                            int alt8=2;
                            int LA8_0 = input.LA(1);

                            if ( ((LA8_0>=PARAGRAPH && LA8_0<=NAMEDLINK)||LA8_0==INLINE_MATH_TEXT) ) {
                                alt8=1;
                            }


                            switch (alt8) {
                        	case 1 :
                        	    // statement
                        	    {
                        	    pushFollow(FOLLOW_statement_in_statement247);
                        	    statement8=statement();

                        	    state._fsp--;
                        	     subNode.appendChild(statement8);

                        	    }
                        	    break;

                        	default :
                        	    break loop8;
                            }
                        } while (true);

                                                       Element wR = dom.createElement("w:r");
                                                        Element wT = dom.createElement("w:t");
                                                        // The link text is wrapped in angle brackets, for
                                                        // example children with text "doc.html" give
                                                        // "<doc.html>"; run properties on the children are
                                                        // dropped.
                                                        wT.appendChild(dom.createTextNode( "<" +subNode.getTextContent()+ ">" ));
                                                        wR.appendChild(wT);
                                                        node.appendChild(wR);
                         match(input, Token.UP, null); 
                    }

                    }
                    break;
                case 8 :
                    // ^( NAMEDLINK target= statement ( statement )* )
                    {
                    // The first child is walked separately as target and kept out of subNode, so
                    // its text can be placed before the remaining children's text.
                    match(input,NAMEDLINK,FOLLOW_NAMEDLINK_in_statement263); 

                    // Unlike the other tree alternatives, NAMEDLINK must have children: DOWN and
                    // the first statement (target) are matched without a lookahead test.
                    match(input, Token.DOWN, null); 
                    pushFollow(FOLLOW_statement_in_statement269);
                    // Walked with the same statement method, so target may be any statement type
                    // and its text content is taken whole, formatting included.
                    target=statement();

                    state._fsp--;

                    // ( statement )*
                    loop10:
                    do {
                        int alt10=2;
                        int LA10_0 = input.LA(1);

                        if ( ((LA10_0>=PARAGRAPH && LA10_0<=NAMEDLINK)||LA10_0==INLINE_MATH_TEXT) ) {
                            alt10=1;
                        }


                        switch (alt10) {
                    	case 1 :
                    	    // statement
                    	    {
                    	    pushFollow(FOLLOW_statement_in_statement274);
                    	    statement9=statement();

                    	    state._fsp--;
                    	     // Children after the target collect in subNode, whose text follows
                    	     // the target's inside the brackets.
                    	     subNode.appendChild(statement9);

                    	    }
                    	    break;

                    	default :
                    	    break loop10;
                        }
                    } while (true);


                    	 Element wR = dom.createElement("w:r");
                                                        Element wT = dom.createElement("w:t");
                                                         // target's text comes first, then the remaining
                                                         // children's text, joined with nothing between them.
                                                         // For example, target "ab" and the rest "cd" give
                                                         // "<abcd>".
                                                         wT.appendChild(dom.createTextNode( "<" +target.getTextContent()+subNode.getTextContent()+ ">" ));    
                                                         wR.appendChild(wT);
                                                        node.appendChild(wR);
                     // node receives only the new run; the target and child fragments are not
                     // attached to anything.
                     match(input, Token.UP, null); 

                    }
                    break;
                case 9 :
                    // TEXTNODE
                    {
                    // A TEXTNODE is a leaf, so no DOWN or UP is matched; the matched tree node
                    // supplies the run text.
                    TEXTNODE11=(Tree)match(input,TEXTNODE,FOLLOW_TEXTNODE_in_statement289); 
                     // Run properties are added only when at least one markup flag is set, so
                     // plain text gets a w:r containing just w:t.
                     Element wR = dom.createElement("w:r");
                    // The flags combine: text inside both bold and italic gets one w:rPr holding
                    // w:b then w:i, in that fixed order, with w:rFonts last when monospace is also
                    // set.
                    if(inBoldMarkup||inItalicMarkup||inMonospaceMarkup){
                     Element wRPr = dom.createElement("w:rPr");
                     wR.appendChild(wRPr);
                     if(inBoldMarkup){ 
                             // bold w:b			
                                          // <w:b />
                                         Element bold= dom.createElement("w:b");
                                         wRPr.appendChild(bold);
                                         }
                          if(inItalicMarkup){	
                             Element italic= dom.createElement("w:i");
                             wRPr.appendChild(italic);

                                       }
                         if(inMonospaceMarkup){
                                             //<w:rFonts w:cs="monospace"/>
                                             Element rFonts= dom.createElement("w:rFonts");
                                             // Sets only the w:cs font attribute, which the run
                                             // uses for complex-script text.
                                             rFonts.setAttribute("w:cs", "monospace");
                                             wRPr.appendChild(rFonts);

                                            }
                                  
                                         }
                    
                                                    Element wT = dom.createElement("w:t");
                                                    // The text is taken as-is from the tree node, so
                                                    // leading whitespace is kept here and trimmed later
                                                    // only by an enclosing PARAGRAPH.
                                                    wT.appendChild(dom.createTextNode( TEXTNODE11!=null?TEXTNODE11.getText():null ));
                                                    wR.appendChild(wT);
                                                    // Each TEXTNODE becomes exactly one w:r in the
                                                    // returned fragment, which the parent appends or
                                                    // reads the text from.
                                                    node.appendChild(wR);
                                                 
                    }
                    break;

            }
        }
        catch (RecognitionException e) {
                  // Errors inside a statement are reported and recovered here, so the caller still
                  // receives node, possibly empty or partly filled, and continues with its
                  // remaining siblings.
                  reportError(e);
                  recover(input,e);
              
        }

        // Never null: node is created or replaced with a fragment before the try block, so callers
        // can append it without a null check.
        return node;
    }
    // $ANTLR end "statement"


    public static final BitSet FOLLOW_statement_in_start72 = new BitSet(new long[]{0x0000000000000000L});
    /**
     * Follow sets passed to match and pushFollow; the base recognizer reads them only while
     * recovering from a mismatch, and they do not affect which branch is taken.
     */
    public static final BitSet FOLLOW_EOF_in_start74 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_PARAGRAPH_in_statement98 = new BitSet(new long[]{0x0000000000000004L});
    public static final BitSet FOLLOW_statement_in_statement103 = new BitSet(new long[]{0x0000000000010FF8L});
    public static final BitSet FOLLOW_PLAINTEXT_in_statement119 = new BitSet(new long[]{0x0000000000000004L});
    public static final BitSet FOLLOW_statement_in_statement125 = new BitSet(new long[]{0x0000000000010FF8L});
    public static final BitSet FOLLOW_BOLDTEXT_in_statement145 = new BitSet(new long[]{0x0000000000000004L});
    public static final BitSet FOLLOW_statement_in_statement152 = new BitSet(new long[]{0x0000000000010FF8L});
    public static final BitSet FOLLOW_ITALICTEXT_in_statement168 = new BitSet(new long[]{0x0000000000000004L});
    public static final BitSet FOLLOW_statement_in_statement176 = new BitSet(new long[]{0x0000000000010FF8L});
    public static final BitSet FOLLOW_MONOTEXT_in_statement193 = new BitSet(new long[]{0x0000000000000004L});
    public static final BitSet FOLLOW_statement_in_statement202 = new BitSet(new long[]{0x0000000000010FF8L});
    public static final BitSet FOLLOW_INLINE_MATH_TEXT_in_statement219 = new BitSet(new long[]{0x0000000000000004L});
    public static final BitSet FOLLOW_statement_in_statement224 = new BitSet(new long[]{0x0000000000010FF8L});
    public static final BitSet FOLLOW_SIMPLELINK_in_statement242 = new BitSet(new long[]{0x0000000000000004L});
    public static final BitSet FOLLOW_statement_in_statement247 = new BitSet(new long[]{0x0000000000010FF8L});
    public static final BitSet FOLLOW_NAMEDLINK_in_statement263 = new BitSet(new long[]{0x0000000000000004L});
    public static final BitSet FOLLOW_statement_in_statement269 = new BitSet(new long[]{0x0000000000010FF8L});
    public static final BitSet FOLLOW_statement_in_statement274 = new BitSet(new long[]{0x0000000000010FF8L});
    /**
     * TEXTNODE's follow set is the last one here, used when matching the leaf in the final
     * alternative of statement.
     */
    public static final BitSet FOLLOW_TEXTNODE_in_statement289 = new BitSet(new long[]{0x0000000000000002L});

}
