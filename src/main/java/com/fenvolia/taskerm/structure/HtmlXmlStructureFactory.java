package com.fenvolia.taskerm.structure;

import c.f.a.b_2;
import c.f.b.k;
import c.f.b.l;

import com.fenvolia.taskerm.xml.HtmlXmlStructure;
import com.fenvolia.taskerm.xml.XmlUtils;

final class HtmlXmlStructureFactory extends l implements b_2 {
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
      k.b(it, "it");
      // Input that isXmlOrHtml rejects fails with a RuntimeException that includes the whole
      // input.
      if(!XmlUtils.isXmlOrHtml(it)) {
         throw new RuntimeException("Invalid XML/HTML " + it);
      } else {
         return new HtmlXmlStructure(it);
      }
   }
}
