/*
 * Smack IQ of type RESULT that carries an empty xlbresult child element in its own namespace; the
 * nested provider turns an incoming element back into an XMPPResult.
 */
package com.edu.xlb.xlbappv3.entity.dao;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

public class XMPPResult extends IQ
{
    public static final String ELEMENT = "xlbresult";
    public static final String NAMESPACE = "urn:xmpp:xlbresult";
    

    public XMPPResult()
    {
        super();
    }

    public XMPPResult(
    	String from,
        String to)
    {
        // Sender and receiver come from the caller, and the type is fixed to RESULT.
        setTo(to);
        setFrom(from);
        setType(Type.RESULT);
        setPacketID(this.getPacketID());
    }
    
    @Override
    public String getChildElementXML()
    {
        StringBuilder buf = new StringBuilder();
        // Concatenates the two constants into a self-closing element, giving <xlbresult
        // xmlns='urn:xmpp:xlbresult' />.
        buf.append("<").append(ELEMENT).append(" xmlns='").append(NAMESPACE).append("' />");
        return buf.toString();
    }

    

    // IQ result provider;
    
    public static class XMPPResultProvider implements IQProvider
    {
    	public XMPPResultProvider() { }
	    @Override
	    public IQ parseIQ(XmlPullParser parser) throws Exception
	    {
	    	// No values are read from the parser; each call returns a new XMPPResult built with
	    	// the no-arg constructor.
	    	XMPPResult result = new XMPPResult();
	        return result;
	    }
    }
 
}
