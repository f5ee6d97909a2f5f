/*
 * Wraps CsvStructure construction as a one-argument Kotlin function object, shared through
 * INSTANCE, so that StructureType.CSV can hold it as its factory.
 */
package com.fenvolia.taskerm.structure;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.fenvolia.taskerm.csv.CsvStructure;

final class CsvStructureFactory extends Lambda implements Function1 {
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
    * Any non-null string is accepted; unlike the JSON and HTML/XML factories, there is no format
    * check before construction.
    */
   public final CsvStructure parseCsv(String it) {
      Intrinsics.checkParameterIsNotNull(it, "it");
      return new CsvStructure(it);
   }
}
