/*
 * Stand-in for the SOAP client library ksoap2-android, which no registry here serves.
 * Only the members the app calls, written from its callers.
 */
package org.ksoap2;

public class SoapEnvelope {
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
}
