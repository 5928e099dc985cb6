// Stand-in for ksoap2-android's SoapSerializationEnvelope (no registry serves ksoap2): writes a
// SoapObject as the body, each property as a child element holding its escaped text, and hands
// back the parsed result.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

public class SoapSerializationEnvelope extends SoapEnvelope {
    /** .NET style: the properties are written in the request element's namespace. */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    public Object getResponse() {
        return bodyIn;
    }

    @Override
    protected void writeBody(StringBuilder sb) {
        SoapObject req = (SoapObject) bodyOut;
        String tag = dotNet ? req.name : "n0:" + req.name;
        sb.append('<').append(tag).append(dotNet ? " xmlns=\"" : " xmlns:n0=\"")
                .append(escape(req.namespace)).append("\">");
        for (int i = 0; i < req.propertyNames.size(); i++) {
            String prop = req.propertyNames.get(i);
            Object value = req.propertyValues.get(i);
            if (value == null) {
                sb.append('<').append(prop).append(" i:nil=\"true\" />");
            } else {
                // ksoap2 also writes an i:type attribute for each property unless implicitTypes is
                // set; this stub never does.
                sb.append('<').append(prop).append('>').append(escape(value.toString()))
                        .append("</").append(prop).append('>');
            }
        }
        sb.append("</").append(tag).append('>');
    }

    private static String escape(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\r': sb.append("&#13;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
