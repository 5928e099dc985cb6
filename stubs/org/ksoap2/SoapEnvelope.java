// Stand-in for ksoap2-android's SoapEnvelope (no registry serves ksoap2): a SOAP 1.1 envelope
// that writes the request body it holds and reads the result out of a response.
package org.ksoap2;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

public class SoapEnvelope {
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    public static final String XSD = "http://www.w3.org/2001/XMLSchema";

    public int version;
    /** The request element to send, and the text of the first element of the response element. */
    public Object bodyOut;
    public Object bodyIn;

    public SoapEnvelope(int version) {
        this.version = version;
    }

    /** The whole request document. */
    public String write() {
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        sb.append("<v:Envelope xmlns:i=\"").append(XSI).append("\" xmlns:d=\"").append(XSD)
                .append("\" xmlns:v=\"").append(ENV).append("\"><v:Header /><v:Body>");
        writeBody(sb);
        sb.append("</v:Body></v:Envelope>");
        return sb.toString();
    }

    protected void writeBody(StringBuilder sb) {
    }

    /**
     * Reads a response document. A SOAP Fault throws an IOException with the fault string;
     * otherwise bodyIn takes the text of the first child of the response element (.NET style
     * &lt;OpResponse&gt;&lt;OpResult&gt;text&lt;/OpResult&gt;&lt;/OpResponse&gt;), or null when it has none.
     */
    public void parse(InputStream in) throws IOException {
        Document doc;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            doc = factory.newDocumentBuilder().parse(in);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("Bad SOAP response: " + e.getMessage(), e);
        }
        NodeList bodies = doc.getElementsByTagNameNS(ENV, "Body");
        if (bodies.getLength() == 0) {
            throw new IOException("SOAP response has no Body");
        }
        Element response = firstChildElement(bodies.item(0));
        if (response == null) {
            throw new IOException("SOAP response has an empty Body");
        }
        // ksoap2 does not throw here: it stores the fault in bodyIn as a SoapFault, and
        // getResponse() throws it.
        if ("Fault".equals(response.getLocalName()) && ENV.equals(response.getNamespaceURI())) {
            Element faultString = null;
            for (Element e = firstChildElement(response); e != null; e = nextElement(e)) {
                if ("faultstring".equals(e.getLocalName())) {
                    faultString = e;
                }
            }
            throw new IOException("SOAP Fault: " + (faultString == null ? "" : faultString.getTextContent()));
        }
        Element result = firstChildElement(response);
        // ksoap2 gives bodyIn a SoapObject; here it is only the result's text.
        bodyIn = result == null ? null : result.getTextContent();
    }

    private static Element firstChildElement(Node parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                return (Element) n;
            }
        }
        return null;
    }

    private static Element nextElement(Node node) {
        for (Node n = node.getNextSibling(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                return (Element) n;
            }
        }
        return null;
    }
}
