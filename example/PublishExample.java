import com.mathworks.publishparser.PublishParser;
import com.mathworks.publishparser.PublishParserUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Does the host's part: prints the publish XML of every cell of a script, then converts the script
 * to a rich-script package saved to a file.
 *
 * Usage: PublishExample script.m package-file
 */
public class PublishExample {
    public static void main(String[] args) throws Exception {
        File script = new File(args[0]);
        String text = new String(Files.readAllBytes(script.toPath()), StandardCharsets.UTF_8);

        Document dom = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element root = dom.createElement("mscript");
        dom.appendChild(root);
        root.appendChild(PublishParser.getDomFragment(dom, text, 0, Integer.MAX_VALUE));
        System.out.println(PublishParserUtils.getDocumentAsString(dom));

        PublishParser.convertMToRichScript(script).save(new File(args[1]));
        System.out.println("Saved " + args[1]);
    }
}
