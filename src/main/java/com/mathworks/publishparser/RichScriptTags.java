/*
 * Holds the element names, attribute name, namespace prefix and list ids of the w-prefixed
 * paragraph document; RichScriptParagraphWalker references only the two list ids, writing the
 * other names as literals such as "w:pStyle".
 */
package com.mathworks.publishparser;

public class RichScriptTags {
    public static final String NAMESPACE_URL = "http://schemas.mathworks.com/matlab/code/2013/document";
    public static final String NAMESPACE_TAG = "w";
    public static final String ROOT_TAG_NAME = "document";
    public static final String BODY_TAG_NAME = "body";
    public static final String PARAGRAPH_TAG_NAME = "p";
    public static final String PARAGRAPH_PROPERTY_TAG_NAME = "pPr";
    public static final String PROPERTY_TAG = "val";
    public static final String PARAGRAPH_STYLE_TAG_NAME = "pStyle";
    public static final String RUN_OF_TEXT_TAG_NAME = "r";
    public static final String RUN_OF_TEXT_PROPERTY_TAG_NAME = "rPr";
    public static final String TAG_NAME = "t";
    public static final String BOLD_TAG_NAME = "b";
    public static final String ITALIC_TAG_NAME = "i";
    public static final String RUN_OF_FONT = "rFonts";
    public static final String FONT_TYPE_TAG = "cs";
    public static final String MONOSPACE_TAG = "monospace";
    public static final String NUMBER_ID_TAG = "numId";
    /**
     * Matches the pStyle value the walker gives list-item paragraphs.
     */
    public static final String LIST_FORMAT_VALUE = "ListParagraph";
    /**
     * List ids that the walker writes into numId.
     */
    public static final String NUMBERED_LIST_VALUE = "2";
    /**
     * Written by the walker into w:numId of the first paragraph of each non-empty child of a
     * BULLETED_LIST node.
     */
    public static final String BULLETED_LIST_VALUE = "1";

    public RichScriptTags() {
    }
}
