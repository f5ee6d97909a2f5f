package com.fenvolia.taskerm.structure;

import c.f.a.b_2;
import c.f.b.k;
import c.f.b.l;

import com.fenvolia.taskerm.csv.CsvStructure;

final class CsvStructureFactory extends l implements b_2 {
   public static final CsvStructureFactory INSTANCE;

   static {
      CsvStructureFactory factory = new CsvStructureFactory();
      INSTANCE = factory;
   }

   CsvStructureFactory() {
      super(1);
   }

   @Override
   public Object invoke(Object o) {
      return parseCsv((String)o);
   }

   /**
    * There is no format check here; any non-null string goes straight to CsvStructure.
    */
   public final CsvStructure parseCsv(String it) {
      k.b(it, "it");
      return new CsvStructure(it);
   }
}
