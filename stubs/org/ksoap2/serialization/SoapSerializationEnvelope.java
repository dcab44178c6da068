/*
 * Stand-in for ksoap2's SoapSerializationEnvelope: writes the request as a SOAP 1.1 envelope and
 * reads the text of the first element under the response operation.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

public class SoapSerializationEnvelope extends SoapEnvelope {
    public boolean implicitTypes;
    /**
     * The stub never reads implicitTypes or dotNet, unlike ksoap2, where they change how
     * properties are written.
     */
    public boolean dotNet;
    private SoapObject request;
    private Object response;
    private String fault;

    /**
     * The version is ignored here: the stub always writes SOAP 1.1.
     */
    public SoapSerializationEnvelope(int version) {
    }

    public void setOutputSoapObject(SoapObject request) {
        this.request = request;
    }

    public byte[] write() throws IOException {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<v:Envelope xmlns:v=\"").append(ENV).append("\"><v:Body>")
                .append("<n0:").append(request.name).append(" xmlns:n0=\"").append(escape(request.namespace)).append("\">");
        for (Map.Entry<String, Object> p : request.properties.entrySet()) {
            xml.append('<').append(p.getKey()).append('>');
            if (p.getValue() != null) xml.append(escape(p.getValue().toString()));
            xml.append("</").append(p.getKey()).append('>');
        }
        xml.append("</n0:").append(request.name).append("></v:Body></v:Envelope>");
        return xml.toString().getBytes("UTF-8");
    }

    public void parse(byte[] body) throws IOException {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Document doc = factory.newDocumentBuilder().parse(new ByteArrayInputStream(body));
            Element soapBody = (Element) doc.getElementsByTagNameNS(ENV, "Body").item(0);
            Element operation = firstElement(soapBody);
            if (operation != null && "Fault".equals(operation.getLocalName())) {
                fault = operation.getTextContent();
                return;
            }
            Element value = operation == null ? null : firstElement(operation);
            response = value == null ? null : value.getTextContent();
        } catch (Exception e) {
            throw new IOException("Respuesta SOAP no valida: " + e.getMessage(), e);
        }
    }

    /**
     * Returns the text as a String and a fault as a plain IOException, unlike ksoap2, which gives
     * a SoapPrimitive or SoapObject and throws SoapFault.
     */
    public Object getResponse() throws IOException {
        if (fault != null) throw new IOException("SOAP Fault: " + fault.trim());
        return response;
    }

    private static Element firstElement(Node parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) return (Element) n;
        }
        return null;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
