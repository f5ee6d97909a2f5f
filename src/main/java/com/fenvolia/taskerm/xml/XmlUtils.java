package com.fenvolia.taskerm.xml;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.parser.Parser;

/**
 * HTML/XML checks.
 */
public class XmlUtils {
    /** True for markup: text that starts with a tag, ends with one and holds an element. */
    public static boolean isXmlOrHtml(String text) {
        if (text == null)
            return false;
        String trimmed = text.trim();
        if (!trimmed.startsWith("<") || !trimmed.endsWith(">"))
            return false;
        Document document = Jsoup.parse(trimmed, "", Parser.xmlParser());
        return document.children().size() > 0;
    }
}
