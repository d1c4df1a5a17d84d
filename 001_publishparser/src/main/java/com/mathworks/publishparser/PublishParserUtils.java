package com.mathworks.publishparser;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.StringWriter;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
 * Utils to perform common operations specific to publish.
 */
public class PublishParserUtils {

    /**
     * Group 1 is the notice itself, without the leading % and blanks.
     */
    private static final Pattern COPYRIGHT_PATTERN = Pattern.compile("%[\\s\\t]*"
        + "(Copyright\\s*[\\d-]+[^\\n]*The MathWorks, Inc\\.)");
   
    /**
     * \s also matches line breaks, so blank lines before the call are removed along with it.
     */
    private static final String DISPLAY_END_OF_DEMO_REGEX
        = "[\\s\\t]*displayEndOfDemoMessage\\(mfilename\\)";

    private PublishParserUtils() {
    }
    
    static String readFile(File file) throws FileNotFoundException {
        StringBuilder bldr = new StringBuilder();
        // \Z is the end of input, so the whole file normally comes back as one token. An empty
        // file gives "".
        Scanner scanner = new Scanner(file).useDelimiter("\\Z"); 
        while (scanner.hasNext()) {
            String next = scanner.next();
            bldr.append(next);
        }
        return bldr.toString();
    }
    
    /**
     * Pre-process input string for conversion of script to RichText.
     */
    public static String preProcessForRichScriptConversion(String input) {
        // CRLF must be replaced first. Otherwise "\r\n" would become "\n\n" and add blank lines.
        String result = input.replaceAll("\\r\\n","\n").replaceAll("\\r","\n");
        
        // Remove displayEndOfDemoMessage calls.
        result = result.replaceAll(DISPLAY_END_OF_DEMO_REGEX, "");
        
        // Look for a copyright message and move it to a section.
        Matcher cMatcher = COPYRIGHT_PATTERN.matcher(result);
        StringBuffer buffer = new StringBuffer();
        // Only the first notice is moved. Any later ones stay in place.
        if (cMatcher.find()) {
            // Remove copyright message.
            cMatcher.appendReplacement(buffer, "");
            cMatcher.appendTail(buffer);
            // Appends the notice at the end as a new section, wrapped in underscores. group(1) is
            // still the match found above.
            buffer.append("\n%% \n% _").append(cMatcher.group(1)).append("_\n");
            result = buffer.toString();
        }
        return result;
    }
    
    public static String getDocumentAsString(Document document) 
            throws Exception {
        // Identity transform, so the DOM is serialized unchanged as XML.
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.METHOD, "xml");
        javax.xml.transform.Source source = new DOMSource(document);
        StreamResult result = new StreamResult(new StringWriter());
        transformer.transform(source, result);
        return result.getWriter().toString();
    }

    /**
     * Marks up plain text for block parsing. URLs are wrapped in <>, addresses become mailto
     * links, (TM) and (R) become symbols, and newlines become spaces.
     */
    static String findUrl(String string) {
      // Look for URLs
      Pattern urlPattern = Pattern.compile("(?<=^|\\s|\\()(" +
              "(http|file|ftp|mailto):" +                             // protocol and scheme
              "[^\\s\\<\\>\\|\\<\\{\\}\\|\\\\\\^\\[\\]\\`]+)");       // end of URL
     
      Matcher matcher = urlPattern.matcher(string);
      StringBuffer sb = new StringBuffer();
      while(matcher.find()) {

      // Trailing punctuation like '.' is kept outside the URL.
      //
      // Example, the URL http://foo.com; should be ploted as 
      //          <http://foo.com>;
      //
      int endingPunctuationLength = 0;
      for(int i = matcher.end()-1;(string.charAt(i) == '.')
                                 || (string.charAt(i) == ',')
                                 || (string.charAt(i) == '?')
                                 || (string.charAt(i) == ':')
                                 || (string.charAt(i) == ';')
                                 || (string.charAt(i) == '!')
                                 || (string.charAt(i) == '"')
                                 || (string.charAt(i) == ')')
                                 || (string.charAt(i) == '\''); i--)
          endingPunctuationLength++;
      
      matcher.appendReplacement(sb, "<" 
                                    + string.substring(matcher.start(),
                                                       matcher.end()-endingPunctuationLength)
                                    + ">"
                                    + string.substring(matcher.end()-endingPunctuationLength,
                                                       matcher.end()));
      }
      matcher.appendTail(sb);
      string = sb.toString();

      // Look for e-mail addresses.
      // Just show and handle the address as a mailto-link. 
      Pattern mailtoPattern = Pattern.compile("(?<=^|\\s|\\()(([a-zA-Z0-9\\_\\-\\.]+\\@[a-zA-Z0-9\\_\\-\\.]+\\.[a-zA-Z]+))");
      matcher = mailtoPattern.matcher(string);
      sb = new StringBuffer();
      while(matcher.find()) {
      
      // An address A becomes "<mailto:A A>".
      matcher.appendReplacement(sb, "<" + "mailto:" + matcher.group() + " "
              + matcher.group() + ">");
      
      }
      matcher.appendTail(sb);
      string = sb.toString();

      // Replace "(TM)" with trademark symbol "\u2122".
      // To avoid confusion with "short code" emoticons the pattern assures that 
      // the given string is preceded by a word character (this will exlude things
      // like (:TM)) and not followed by a word character (exlude things like 
      // (?(R)abc).
      Pattern trademarkPattern = Pattern.compile("(?<=(?:\\w|\\+\\+))(\\(TM\\))(?=\\W|$)");
      matcher = trademarkPattern.matcher(string);
      sb = new StringBuffer();
      while(matcher.find()) {
      
      matcher.appendReplacement(sb, "\u2122");
      
      }
      matcher.appendTail(sb);
      string = sb.toString();

      // Replace "(R)" with circled "R"(registered trade symbol) "\u00AE".
      // Stay away from things like (:R) and (?R).
      Pattern registeredPattern = Pattern.compile("(?<=(?:\\w|\\+\\+))(\\(R\\))(?=$|\\W)");
      matcher = registeredPattern.matcher(string);
      sb = new StringBuffer();
      while(matcher.find()) {
      
      matcher.appendReplacement(sb, "\u00AE");
      
      }
      matcher.appendTail(sb);
      string = sb.toString();
      
      // Newlines become spaces, so the result is a single line.
      return (string.replace("\n", " "));
    }
}
