package com.fenvolia.taskerm.xml;

import com.fenvolia.taskerm.util.ValidationResult;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.parser.Parser;

/**
 * A variable's content read as HTML or XML: the document jsoup makes of it (HTML when it has an
 * html element, else XML).
 */
public final class HtmlXmlStructure implements ValidationResult {
    private final Document document;

    public HtmlXmlStructure(String text) {
        Document xml = Jsoup.parse(text, "", Parser.xmlParser());
        document = xml.selectFirst("html") != null ? Jsoup.parse(text) : xml;
    }
}
