package com.mathworks.publishparser;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.StringWriter;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Document;
import org.w3c.dom.ls.DOMImplementationLS;
import org.w3c.dom.ls.LSOutput;
import org.w3c.dom.ls.LSSerializer;

public class PublishParserUtils {
    private static final Pattern COPYRIGHT_PATTERN = Pattern.compile("%[\\s\\t]*(Copyright\\s*[\\d-]+[^\\n]*The MathWorks, Inc\\.)");
    private static final String DISPLAY_END_OF_DEMO_REGEX = "[\\s\\t]*displayEndOfDemoMessage\\(mfilename\\)";
    private static final String LINE_FEED_ENTITY = "&#10;";
    private static final String CARRAIGE_RETURN_ENTITY = "&#13;";
    private static final String REPLACEMENT_CHARACTER = Character.toString((char) 0xFFFD);
    private static final String REGISTERED_SIGN = "\u00AE";

    private PublishParserUtils() {
    }

    static String readFile(File mFile) throws FileNotFoundException {
        StringBuilder mFileContentBuilder = new StringBuilder();
        // With \Z as delimiter, next() returns the rest of the input as one token; an empty file
        // gives "".
        Scanner mFileScanner = new Scanner(mFile).useDelimiter("\\Z"); // Entire file, delimiter is end of input
        while (mFileScanner.hasNext()) {
            mFileContentBuilder.append(mFileScanner.next());
        }
        mFileScanner.close();
        return mFileContentBuilder.toString();
    }

    public static String preProcessForRichScriptConversion(String mContent) {
        // Normalise the line endings to \n.
        mContent = mContent.replaceAll("\\r\\n", "\n");
        // Runs after the CRLF pass, so a CRLF becomes one \n, not two.
        mContent = mContent.replaceAll("\\r", "\n");
        // Remove any call to display end of demo message in the published output.
        mContent = mContent.replaceAll(DISPLAY_END_OF_DEMO_REGEX, "");
        // Find copyright info in the script and move it into an italic section at the end
        Matcher copyrightMatcher = COPYRIGHT_PATTERN.matcher(mContent);
        StringBuffer stringBuffer = new StringBuffer();
        if (copyrightMatcher.find()) {
            // Only the first notice moves. The %, the spaces and the notice are cut; the rest of
            // that line stays.
            copyrightMatcher.appendReplacement(stringBuffer, "");
            copyrightMatcher.appendTail(stringBuffer);
            String copyright = copyrightMatcher.group(1);
            stringBuffer.append("\n%% \n% _").append(copyright).append("_\n");
            mContent = stringBuffer.toString();
        }
        return mContent;
    }

    public static String getDocumentAsString(Document documentDOM) throws Exception {
        // Throws ClassCastException if the DOM implementation lacks Load and Save support.
        DOMImplementationLS domImplementationLS = (DOMImplementationLS) documentDOM.getImplementation();
        LSSerializer lsSerializer = domImplementationLS.createLSSerializer();
        LSOutput lsOutput = domImplementationLS.createLSOutput();
        lsOutput.setEncoding("UTF-8");
        StringWriter stringWriter = new StringWriter();
        lsOutput.setCharacterStream(stringWriter);
        lsSerializer.write(documentDOM, lsOutput);
        return stringWriter.toString();
    }

    /**
     * Replace any non-visible control characters with ?
     *
     * @param str The input string
     * @return The return string
     */
    public static String encodeControlCharacters(String str) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (isCharacterNotVisible(c)) {
                sb.append('?');
            } else {
                sb.append(c);
            }
        }

        return sb.toString();
    }

    private static boolean isCharacterNotVisible(char character) {
        return Character.isISOControl(character) && character != '\n' && character != '\r' && character != '\t';
    }

    /**
     * Identifies URL's embedded in text and adds angle brackets around them, to
     * enable hyperlinks in output.
     *
     * Adds angle brackets around emails as well, based on URL code, but made
     * significantly simpler by ignoring characters which are rare to nonexistent
     * in typical emails.
     *
     * @param text Input text that potentially includes URLs
     * @return text with URLS surrounded by angle brackets
     */
    static String findUrl(String text) {
        // Find http: urls. Characters that are legal in URLs but not likely in links as opposed to surrounding text are excluded.
        Pattern urlPattern = Pattern.compile("(?<=^|\\s|\\()((http|file|ftp|mailto):[^\\s\\<\\>\\|\\<\\{\\}\\|\\\\\\^\\[\\]\\`]+)");
        // The lookbehind needs the start of text, whitespace or "(" before the scheme, so "xhttp:"
        // is not linked.
        Matcher matcher = urlPattern.matcher(text);
        StringBuffer buffer = new StringBuffer();
        while (matcher.find()) {
            // Loop over from the end of the URL, trimming punctuation that might be part
            // of the URL expression but is meant to occur after a URL.
            int count = 0;
            int index = matcher.end() - 1;
            while (text.charAt(index) == '.'
                        || text.charAt(index) == ','
                        || text.charAt(index) == '?'
                        || text.charAt(index) == ':'
                        || text.charAt(index) == ';'
                        || text.charAt(index) == '!'
                        || text.charAt(index) == '"'
                        || text.charAt(index) == ')'
                        || text.charAt(index) == '\'') {
                index--;
                count++;
            }
            // quoteReplacement keeps a $ in the URL literal.
            matcher.appendReplacement(buffer, Matcher.quoteReplacement("<"
                                                  + text.substring(matcher.start(), matcher.end() - count)
                                                  + ">"
                                                  + text.substring(matcher.end() - count, matcher.end())));
        }
        matcher.appendTail(buffer);

        String newText = buffer.toString();

        // Find emails - described above
        Pattern emailPattern = Pattern.compile("(?<=^|\\s|\\()([a-zA-Z0-9\\_\\-\\.]+\\@[a-zA-Z0-9\\_\\-\\.]+\\.[a-zA-Z]+)");
        Matcher emailMatcher = emailPattern.matcher(newText);
        StringBuffer emailBuffer = new StringBuffer();
        while (emailMatcher.find()) {
            // The address characters exclude $ and \, so no quoting is needed. An address the URL
            // pass wrapped follows "mailto:", which the lookbehind rejects, so it is not wrapped
            // twice.
            emailMatcher.appendReplacement(emailBuffer, "<mailto:" + emailMatcher.group() + " " + emailMatcher.group() + ">");
        }
        emailMatcher.appendTail(emailBuffer);

        // Newlines become spaces; (TM) and (R) become their symbols.
        return findSpecialSymbols(emailBuffer.toString().replace("\n", " "));
    }

    /**
     * Replaces the text (TM) and (R) by the trademark and registered symbols.
     * Replaces the entity names for line feed and carriage return by the replacement character.
     *
     * @param text The string in which a special symbol is sought
     * @return The processed string
     */
    static String findSpecialSymbols(String text) {
        // Only text that is a lone entity, ignoring outer whitespace, becomes just the replacement
        // character.
        if (text.trim().equals(LINE_FEED_ENTITY) || text.trim().equals(CARRAIGE_RETURN_ENTITY)) {
            return REPLACEMENT_CHARACTER;
        } else {
            // replace the (TM) by trademark symbol
            Pattern trademarkSymbolPattern = Pattern.compile("(?<=(?:\\w|\\+\\+))(\\(TM\\))(?=\\W|$)");
            Matcher trademarkMatcher = trademarkSymbolPattern.matcher(text);
            StringBuffer trademarkBuffer = new StringBuffer();
            while (trademarkMatcher.find()) {
                trademarkMatcher.appendReplacement(trademarkBuffer, "\u2122");
            }
            trademarkMatcher.appendTail(trademarkBuffer);

            // replace the (R) by the registered symbol
            Pattern registeredSymbolPattern = Pattern.compile("(?<=(?:\\w|\\+\\+))(\\(R\\))(?=$|\\W)");
            Matcher registeredMatcher = registeredSymbolPattern.matcher(trademarkBuffer.toString());
            StringBuffer registeredBuffer = new StringBuffer();
            while (registeredMatcher.find()) {
                registeredMatcher.appendReplacement(registeredBuffer, REGISTERED_SIGN);
            }
            registeredMatcher.appendTail(registeredBuffer);
            // replace &#10; and &#13; by the replacement character
            return registeredBuffer.toString().replaceAll(LINE_FEED_ENTITY, REPLACEMENT_CHARACTER).replaceAll(CARRAIGE_RETURN_ENTITY, REPLACEMENT_CHARACTER);
        }
    }
}
