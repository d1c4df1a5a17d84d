/*
 * Inline markup of one paragraph line: *bold*, _italic_, |mono|, $math$, <target> and
 * <target label words>. The tree it builds is read by BlockWalker and RichScriptBlockWalker:
 * ^(PARAGRAPH child*), child = TEXTNODE, ^(BOLDTEXT child*), ^(ITALICTEXT child*),
 * ^(MONOTEXT child*), ^(INLINE_MATH_TEXT TEXTNODE), ^(SIMPLELINK TEXTNODE) or
 * ^(NAMEDLINK TEXTNODE child+).
 *
 * The lexer only splits the line into marker characters, blank runs and runs of other
 * characters. Whether a marker opens or closes a span is decided in the parser, from the
 * characters next to it; a span that finds no partner is undone by backtracking and its marker
 * becomes text. Every token can be text, so any input parses.
 */
grammar Block;

options {
    output = AST;
    ASTLabelType = CommonTree;
    tokenVocab = BlockWalker;
    // One token of lookahead, so that the predicates and backtracking, never a look further
    // along the line, decide each marker.
    k = 1;
    backtrack = true;
    memoize = true;
}

@header {
package com.mathworks.publishparser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
}

@lexer::header {
package com.mathworks.publishparser;
}

@members {
    /** For each marker type, the index of its last token in the line that can end a span. */
    private final Map<Integer, Integer> lastEnd = new HashMap<Integer, Integer>();

    /**
     * Reads the whole line once and notes where spans can end, so that a marker with no partner
     * later in the line is known to be text at once.
     */
    private void findEnds() {
        // The callers pass a CommonTokenStream.
        ((BufferedTokenStream) input).fill();
        for (int i = 0; i < input.size(); i++) {
            int type = input.get(i).getType();
            if (type == CLOSE_LINK_MARKUP) {
                lastEnd.put(LINK_MARKUP, i);
            } else if (closesAt(i)) {
                lastEnd.put(type, i);
            }
        }
    }

    /**
     * A marker at LT(1) opens a span when it follows the line's start, a blank or punctuation,
     * comes before a non-blank, and a twin that can close it comes later.
     */
    private boolean opens() {
        int i = input.index();
        Token before = i > 0 ? input.get(i - 1) : null;
        Token after = input.get(i + 1);
        boolean goodBefore = before == null || isBlank(lastChar(before)) || isPunctuation(lastChar(before));
        return goodBefore && after.getType() != EOF && !isBlank(firstChar(after)) && endAhead();
    }

    /** Whether the marker of the given type at LT(1) can close a span. */
    private boolean closes(int marker) {
        return input.LA(1) == marker && closesAt(input.index());
    }

    /**
     * Token i closes a span when it follows a non-blank and comes before a blank, punctuation or
     * the end.
     */
    private boolean closesAt(int i) {
        Token token = input.get(i);
        if (token.getType() == EOF || i == 0 || isBlank(lastChar(input.get(i - 1)))) {
            return false;
        }
        Token after = input.get(i + 1);
        return after.getType() == EOF || isBlank(firstChar(after)) || isPunctuation(firstChar(after));
    }

    /** Whether a token after LT(1) can end the span that LT(1) starts. */
    private boolean endAhead() {
        Integer last = lastEnd.get(input.LA(1));
        return last != null && last > input.index();
    }

    private static int firstChar(Token token) {
        return token.getText().codePointAt(0);
    }

    private static int lastChar(Token token) {
        String text = token.getText();
        return text.codePointBefore(text.length());
    }

    private static boolean isBlank(int c) {
        return Character.isWhitespace(c);
    }

    private static boolean isPunctuation(int c) {
        return !Character.isLetterOrDigit(c) && !Character.isWhitespace(c);
    }

    /**
     * Joins adjacent TEXTNODEs into one, at every level. A NAMEDLINK's first child is its
     * target and stays apart from the label after it.
     */
    private static void mergeText(Tree parent) {
        List<Tree> merged = new ArrayList<Tree>();
        StringBuilder run = null;
        for (int i = 0; i < parent.getChildCount(); i++) {
            Tree child = parent.getChild(i);
            boolean target = parent.getType() == NAMEDLINK && i == 0;
            if (run != null && child.getType() == TEXTNODE) {
                run.append(child.getText());
                continue;
            }
            endRun(merged, run);
            run = child.getType() == TEXTNODE && !target ? new StringBuilder(child.getText()) : null;
            mergeText(child);
            merged.add(child);
        }
        endRun(merged, run);
        // Deleting from the end keeps each deletion cheap.
        for (int i = parent.getChildCount() - 1; i >= 0; i--) {
            parent.deleteChild(i);
        }
        for (Tree child : merged) {
            parent.addChild(child);
        }
    }

    /** Gives the last TEXTNODE in the list the text of the run it starts. */
    private static void endRun(List<Tree> merged, StringBuilder run) {
        if (run != null) {
            ((CommonTree) merged.get(merged.size() - 1)).getToken().setText(run.toString());
        }
    }
}

// The whole line; never fails, since any token can be text.
paragraph_contents
@init {
    findEnds();
}
@after {
    mergeText($tree);
}
    :   inline* EOF -> ^(PARAGRAPH inline*)
    ;

// Alternatives are tried in order; the last one turns any token into text.
inline
    :   bold
    |   italic
    |   mono
    |   math
    |   link
    |   t=. -> TEXTNODE[$t]
    ;

// A span holds at least one part and ends at the first marker of its kind that can close it.
// It does not hold a span of its own kind directly.
bold
    :   {opens()}? BOLD_MARKUP ( {!closes(BOLD_MARKUP)}?=> bold_part )+ BOLD_MARKUP
        -> ^(BOLDTEXT bold_part+)
    ;

bold_part
    :   italic
    |   mono
    |   math
    |   link
    |   t=. -> TEXTNODE[$t]
    ;

italic
    :   {opens()}? ITAL_MARKUP ( {!closes(ITAL_MARKUP)}?=> italic_part )+ ITAL_MARKUP
        -> ^(ITALICTEXT italic_part+)
    ;

italic_part
    :   bold
    |   mono
    |   math
    |   link
    |   t=. -> TEXTNODE[$t]
    ;

mono
    :   {opens()}? MONO_MARKUP ( {!closes(MONO_MARKUP)}?=> mono_part )+ MONO_MARKUP
        -> ^(MONOTEXT mono_part+)
    ;

mono_part
    :   bold
    |   italic
    |   math
    |   link
    |   t=. -> TEXTNODE[$t]
    ;

// $...$: the text between the markers, raw, as one TEXTNODE.
math
    :   {opens()}? INLINE_MATH_MARKUP body=math_body {closes(INLINE_MATH_MARKUP)}? INLINE_MATH_MARKUP
        -> ^(INLINE_MATH_TEXT TEXTNODE[$body.start, $body.text])
    ;

math_body
    :   ~INLINE_MATH_MARKUP+
    ;

// <target> or <target label words>: the target runs to the first blank. The label keeps that
// blank at its start, so it always starts with a TEXTNODE.
link
    :   {endAhead()}? LINK_MARKUP target=link_target
        (   WS? CLOSE_LINK_MARKUP
            -> ^(SIMPLELINK TEXTNODE[$target.start, $target.text])
        |   blank=WS label_part+ CLOSE_LINK_MARKUP
            -> ^(NAMEDLINK TEXTNODE[$target.start, $target.text] TEXTNODE[$blank] label_part+)
        )
    ;

link_target
    :   ~(WS | LINK_MARKUP | CLOSE_LINK_MARKUP)+
    ;

// A label holds no link; a '<' in it is text.
label_part
    :   bold
    |   italic
    |   mono
    |   math
    |   {input.LA(1) != CLOSE_LINK_MARKUP}?=> t=. -> TEXTNODE[$t]
    ;

BOLD_MARKUP : '*' ;

ITAL_MARKUP : '_' ;

MONO_MARKUP : '|' ;

INLINE_MATH_MARKUP : '$' ;

LINK_MARKUP : '<' ;

CLOSE_LINK_MARKUP : '>' ;

WS : (' ' | '\t' | '\r' | '\n' | '\f')+ ;

// Any run of characters that are neither markers nor blanks.
TEXT : ~('*' | '_' | '|' | '$' | '<' | '>' | ' ' | '\t' | '\r' | '\n' | '\f')+ ;
