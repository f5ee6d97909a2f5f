/*
 * Function object used as StructureType.HTML_XML's factory: invoke casts its argument to String
 * and builds an HtmlXmlStructure, but only for text that passes the XmlUtils check.
 */
package com.fenvolia.taskerm.structure;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.fenvolia.taskerm.xml.HtmlXmlStructure;
import com.fenvolia.taskerm.xml.XmlUtils;

final class HtmlXmlStructureFactory extends Lambda implements Function1 {
   public static final HtmlXmlStructureFactory INSTANCE;

   static {
      HtmlXmlStructureFactory factory = new HtmlXmlStructureFactory();
      INSTANCE = factory;
   }

   HtmlXmlStructureFactory() {
      super(1);
   }

   @Override
   public Object invoke(Object o) {
      return parseHtmlXml((String)o);
   }

   public final HtmlXmlStructure parseHtmlXml(String it) {
      Intrinsics.checkParameterIsNotNull(it, "it");
      // Rejected input throws a RuntimeException whose message includes the whole input text, so
      // long inputs give long messages.
      if(!XmlUtils.isXmlOrHtml(it)) {
         throw new RuntimeException("Invalid XML/HTML " + it);
      } else {
         return new HtmlXmlStructure(it);
      }
   }
}
