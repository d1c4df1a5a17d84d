/*
 * Block markup of a section's description: splits it into paragraphs, lists, preformatted text,
 * sample code, images and raw HTML, LaTeX and math blocks, and builds the tree that
 * ParagraphWalker and RichScriptParagraphWalker read:
 * ^(PARAGRAPHS block*), each block a root with one TEXTNODE child (lists: LIST_ITEMs).
 *
 * The input is the description (comment lines with the % cut off, each ending in a line end) plus
 * "\n\n". The lexer makes one token of each line, line end included (a raw block: all its lines),
 * so every token starts at the start of a line. Its kind is told by how the line starts.
 */
grammar Paragraph;

options {
    output = AST;
    // Pins PARAGRAPHS, TEXTNODE and the block types to the walkers' numbers.
    tokenVocab = ParagraphWalker;
}

@header {
package com.mathworks.publishparser;
}

@lexer::header {
package com.mathworks.publishparser;
}

@members {
    /** The line without its line end. */
    private static String content(Token line) {
        return line.getText().replaceFirst("(\r\n|\r|\n)$", "");
    }

    /** The text with its leading blanks cut off. */
    private static String trimLeading(String text) {
        return text.replaceFirst("^[ \t]+", "");
    }

    /** Adds a line to the lines before it, separated by "\n". */
    private static void appendLine(StringBuilder lines, String line) {
        if (lines.length() > 0) {
            lines.append('\n');
        }
        lines.append(line);
    }

    /**
     * The text of a block between its opening and closing markers, with "\n" line ends and each
     * continuation line less its leading blank (the blank after the comment sign).
     */
    private static String textBetween(Token block, String open, String close) {
        // The closing marker is the last one: only blanks and the line end follow it.
        String text = block.getText();
        int start = text.indexOf(open) + open.length();
        String between = text.substring(start, text.lastIndexOf(close));
        return between.replaceAll("\r\n|\r", "\n").replace("\n ", "\n");
    }
}

@lexer::members {
    /** Character i (from 0) of the line ahead, or EOF. */
    private int charAt(int i) {
        return input.LA(i + 1);
    }

    private boolean isLineEnd(int c) {
        return c == '\n' || c == '\r' || c == EOF;
    }

    private boolean isBlank(int c) {
        return c == ' ' || c == '\t';
    }

    /** True when the line ahead starts with the marker. */
    private boolean startsWith(String marker) {
        return markerAt(marker, 0);
    }

    /** True when the marker stands at position i of the input ahead. */
    private boolean markerAt(String marker, int i) {
        for (int j = 0; j < marker.length(); j++) {
            if (charAt(i + j) != marker.charAt(j)) {
                return false;
            }
        }
        return true;
    }

    /** True when only blanks follow position i up to the end of its line. */
    private boolean blankFrom(int i) {
        while (isBlank(charAt(i))) {
            i++;
        }
        return isLineEnd(charAt(i));
    }

    /**
     * Position of the first closing marker from position i on, or -1; it may be on a later line
     * when multiLine is set, otherwise it must be on this line.
     */
    private int find(String close, int i, boolean multiLine) {
        for (; charAt(i) != EOF; i++) {
            if (!multiLine && isLineEnd(charAt(i))) {
                return -1;
            }
            if (markerAt(close, i)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * True when the line ahead opens a block with the marker open that the first marker close
     * after it ends, and only blanks follow that up to the end of its line.
     */
    private boolean closedBlockAhead(String open, String close, boolean multiLine) {
        if (!startsWith(open)) {
            return false;
        }
        int end = find(close, open.length(), multiLine);
        return end >= 0 && blankFrom(end + close.length());
    }

    /** Input index that kindAhead was found for; the predicates ask for it several times. */
    private int kindIndex = -1;
    private int kindAhead;

    /** The kind (token type) of the line ahead. */
    private int lineKind() {
        if (kindIndex != input.index()) {
            kindIndex = input.index();
            kindAhead = findLineKind();
        }
        return kindAhead;
    }

    /**
     * Tells the kind by how the line starts. A marker that does not complete leaves a line of
     * text; two spaces start preformatted text, three or more sample code.
     */
    private int findLineKind() {
        if (blankFrom(0)) {
            return BLANK_LINE;
        } else if (startsWith(" * ")) {
            return BULLET_LINE;
        } else if (startsWith(" # ")) {
            return NUMBER_LINE;
        } else if (closedBlockAhead(" <<", ">>", false) && !startsWith(" <<>>")) {
            return IMAGE_LINE;
        } else if (closedBlockAhead(" <html>", "</html>", true)) {
            return HTML_LINES;
        } else if (closedBlockAhead(" <latex>", "</latex>", true)) {
            return LATEX_LINES;
        } else if (closedBlockAhead(" $$", "$$", true)) {
            return MATH_LINES;
        } else if (startsWith("   ")) {
            return CODE_LINE;
        } else if (startsWith("  ")) {
            return FORMATTED_LINE;
        }
        return TEXT_LINE;
    }
}

/*
 * Parser: blank lines separate blocks, and a line of another kind ends a block. The loops are
 * greedy: a block takes all the lines of its kind that follow it.
 */

start
    : (block | BLANK_LINE)* EOF -> ^(PARAGRAPHS block*)
    ;

block
    : text_paragraph
    | formatted_paragraph
    | code_block
    | bulleted_list
    | numbered_list
    | image_block
    | html_block
    | latex_block
    | math_block
    ;

/** Lines of text, each less its leading blanks. */
text_paragraph
@init { StringBuilder lines = new StringBuilder(); }
    : (options { greedy = true; } :
            TEXT_LINE { appendLine(lines, trimLeading(content($TEXT_LINE))); }
        )+
        -> ^(NON_FORMATTED_PARAGRAPH TEXTNODE[lines.toString()])
    ;

/** Preformatted lines, each less the first space. */
formatted_paragraph
@init { StringBuilder lines = new StringBuilder(); }
    : (options { greedy = true; } :
            FORMATTED_LINE { appendLine(lines, content($FORMATTED_LINE).substring(1)); }
        )+
        -> ^(FORMATTED_PARAGRAPH TEXTNODE[lines.toString()])
    ;

/** Sample code lines, each less three spaces. */
code_block
@init { StringBuilder lines = new StringBuilder(); }
    : (options { greedy = true; } :
            CODE_LINE { appendLine(lines, content($CODE_LINE).substring(3)); }
        )+
        -> ^(CODE_BLOCK TEXTNODE[lines.toString()])
    ;

/** One item a line: the text after the marker " * " or " # ". */
bulleted_list
    : (options { greedy = true; } : bullet_item)+ -> ^(BULLETED_LIST bullet_item+)
    ;

bullet_item
    : BULLET_LINE -> ^(LIST_ITEM TEXTNODE[trimLeading(content($BULLET_LINE).substring(3))])
    ;

numbered_list
    : (options { greedy = true; } : number_item)+ -> ^(NUMBERED_LIST number_item+)
    ;

number_item
    : NUMBER_LINE -> ^(LIST_ITEM TEXTNODE[trimLeading(content($NUMBER_LINE).substring(3))])
    ;

image_block
    : IMAGE_LINE -> ^(IMAGE_BLOCK TEXTNODE[textBetween($IMAGE_LINE, "<<", ">>")])
    ;

html_block
    : HTML_LINES -> ^(HTML_BLOCK TEXTNODE[textBetween($HTML_LINES, "<html>", "</html>")])
    ;

latex_block
    : LATEX_LINES -> ^(LATEX_BLOCK TEXTNODE[textBetween($LATEX_LINES, "<latex>", "</latex>")])
    ;

math_block
    : MATH_LINES -> ^(MATH_BLOCK TEXTNODE[textBetween($MATH_LINES, "$$", "$$")])
    ;

/*
 * Lexer: lineKind() looks at the line ahead and gates the one rule of that kind; the rule then
 * takes the whole line, or the lines of a raw block up to the end of its closing line.
 */

BLANK_LINE
    : {lineKind() == BLANK_LINE}?=>
        REST_OF_LINE
    ;

BULLET_LINE
    : {lineKind() == BULLET_LINE}?=>
        ' * ' REST_OF_LINE
    ;

NUMBER_LINE
    : {lineKind() == NUMBER_LINE}?=>
        ' # ' REST_OF_LINE
    ;

/** The image's name is not empty; the first ">>" ends it. */
IMAGE_LINE
    : {lineKind() == IMAGE_LINE}?=>
        ' <<' ~('\r' | '\n') (options { greedy = false; } : ~('\r' | '\n'))* '>>' REST_OF_LINE
    ;

HTML_LINES
    : {lineKind() == HTML_LINES}?=>
        ' <html>' (options { greedy = false; } : .)* '</html>' REST_OF_LINE
    ;

LATEX_LINES
    : {lineKind() == LATEX_LINES}?=>
        ' <latex>' (options { greedy = false; } : .)* '</latex>' REST_OF_LINE
    ;

MATH_LINES
    : {lineKind() == MATH_LINES}?=>
        ' $$' (options { greedy = false; } : .)* '$$' REST_OF_LINE
    ;

CODE_LINE
    : {lineKind() == CODE_LINE}?=>
        '   ' REST_OF_LINE
    ;

FORMATTED_LINE
    : {lineKind() == FORMATTED_LINE}?=>
        '  ' REST_OF_LINE
    ;

TEXT_LINE
    : {lineKind() == TEXT_LINE}?=>
        REST_OF_LINE
    ;

/** The rest of the line and its line end ("\n", "\r\n" or "\r"; none at the end of the input). */
fragment
REST_OF_LINE
    : ~('\r' | '\n')* ('\r' '\n'? | '\n')?
    ;
