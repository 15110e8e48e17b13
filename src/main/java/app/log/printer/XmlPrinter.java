/*
 * Indents an XML string with the JDK's XSLT transformer and writes it to the Android debug log,
 * one log call per line, each line prefixed with a box edge.
 */
package app.log.printer;

import android.util.Log;

import app.log.KLog;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

public class XmlPrinter {

    /** Indents the XML (unchanged when it does not parse) and logs it line by line after the head. */
    public static void printXml(String tag, String xml, String headString) {
        if (xml != null) {
            try {
                Transformer transformer = TransformerFactory.newInstance().newTransformer();
                transformer.setOutputProperty(OutputKeys.INDENT, "yes");
                // The indent amount is a processor-specific output property; it gives two spaces
                // per nesting level.
                transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
                StringWriter out = new StringWriter();
                transformer.transform(new StreamSource(new StringReader(xml)), new StreamResult(out));
                xml = out.toString();
            } catch (Exception e) {
            }
        }
        // Head and body are joined, then split on KLog.LINE_SEPARATOR, so every log call carries
        // one line; a null xml prints as "null".
        String[] lines = (headString + KLog.LINE_SEPARATOR + xml).split(KLog.LINE_SEPARATOR);
        for (String line : lines) {
            Log.d(tag, "\u2551 " + line);
        }
    }
}
