/*
 * A SAX DefaultHandler subclass that adds only two static string fields, with currentText starting
 * empty.
 */
package com.obdario.control.init;

import org.xml.sax.helpers.DefaultHandler;

/**
 * 获取XML值
 */
public class XmlParseHandler extends DefaultHandler {
    public static String currentValue;
    public static String currentText = "";

}
