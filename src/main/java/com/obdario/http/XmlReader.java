/*
 * Wraps an Android XmlPullParser that reads UTF-8 input. Parser errors come out as IOException
 * from next and getEventType, and as IllegalArgumentException from the constructor, so callers
 * handle one exception type while pulling events.
 */
package com.obdario.http;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;

/**
 * XmlPullParser 的简单包装：解析错误以 IOException 报出
 */
public class XmlReader {

    private final XmlPullParser parser;

    public XmlReader(InputStream inputStream) {
        parser = Xml.newPullParser();
        try {
            parser.setInput(inputStream, "UTF-8");
        } catch (XmlPullParserException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public int next() throws IOException {
        try {
            return parser.next();
        } catch (XmlPullParserException e) {
            throw new IOException(e);
        }
    }

    public int getEventType() throws IOException {
        try {
            return parser.getEventType();
        } catch (XmlPullParserException e) {
            throw new IOException(e);
        }
    }

    public String getName() {
        return parser.getName();
    }

    public String getText() {
        return parser.getText();
    }

    /**
     * Looks up the attribute with no namespace on the current start tag.
     */
    public String getAttributeValue(String name) {
        return parser.getAttributeValue(null, name);
    }
}
