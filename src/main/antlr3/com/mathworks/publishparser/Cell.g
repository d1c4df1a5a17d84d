/*
 * Splits a script into its sections. A line whose first non-blank characters are %% followed by
 * a blank or the line's end starts a section, and the rest of that line is its title. The comment
 * lines right after it are its description; the first other line, a blank one too, starts its
 * code, which runs verbatim to the next section line. Lines before the first section line form a
 * code-only section when one of them is not blank.
 *
 * Tree: ^(CELLDOCUMENT ^(CELL ^(SUBCELL ^(TITLE TEXTNODE)? ^(DESCRIPTION TEXTNODE)? ^(CODEINPUT TEXTNODE)?))*)
 */
grammar Cell;

options {
    output = AST;
    tokenVocab = RichScriptCellWalker;
}

@header {
package com.mathworks.publishparser;
}

@lexer::header {
package com.mathworks.publishparser;
}

@members {
    /**
     * The text of a comment line after its first percent sign.
     */
    private static String afterPercent(String line) {
        return line.substring(line.indexOf('\%') + 1);
    }
}

@lexer::members {
    private static final char PERCENT_SIGN = '\u0025';

    /**
     * The kind of a line: a section line (DOUBLEPERCENT), a comment line (PERCENT), a line of
     * blanks (WS) or any other line (ANYTHING). Three percent signs, or two followed by a
     * non-blank, make a comment.
     */
    private static int lineType(String line) {
        String text = line.replaceAll("^[ \t]+", "");
        if (text.length() == 0) {
            return WS;
        }
        if (text.charAt(0) != PERCENT_SIGN) {
            return ANYTHING;
        }
        boolean section = text.length() > 1 && text.charAt(1) == PERCENT_SIGN
                && (text.length() == 2 || text.charAt(2) == ' ' || text.charAt(2) == '\t');
        return section ? DOUBLEPERCENT : PERCENT;
    }
}

cell_document
    : preamble cell* EOF -> ^(CELLDOCUMENT preamble? cell*)
    ;

// The lines before the first section line.
preamble
@init { boolean blank = true; }
    : (line { blank = blank && (input.LT(-1).getType() == NEW_LINE || input.LT(-1).getType() == WS); })*
        -> {!blank}? ^(CELL ^(SUBCELL ^(CODEINPUT TEXTNODE[$text])))
        ->
    ;

cell
    : title description? code? -> ^(CELL ^(SUBCELL title? description? code?))
    ;

title
@init { String text = null; }
    : DOUBLEPERCENT { text = $DOUBLEPERCENT.text.trim().substring(2).trim(); } (options { greedy = true; } : NEW_LINE)?
        -> {text.length() != 0}? ^(TITLE TEXTNODE[$DOUBLEPERCENT, text])
        ->
    ;

description
@init { StringBuilder text = new StringBuilder(); }
    : (PERCENT { text.append(afterPercent($PERCENT.text)).append('\n'); } (options { greedy = true; } : NEW_LINE)?)+
        -> ^(DESCRIPTION TEXTNODE[text.toString()])
    ;

code
    : (NEW_LINE | WS | ANYTHING) line* -> ^(CODEINPUT TEXTNODE[$text])
    ;

// Any line but a section line.
line
    : NEW_LINE | WS | PERCENT | ANYTHING
    ;

NEW_LINE
    : '\r' '\n'? | '\n'
    ;

// A whole line without its ending; its type is set by what the line starts with.
ANYTHING
    : ~('\r' | '\n')+ { $type = lineType($text); }
    ;

// The line kinds that ANYTHING's action sets; declared here only, never matched on their own.
fragment DOUBLEPERCENT : '%%' ;

fragment PERCENT : '%' ;

fragment WS : ' ' | '\t' ;
