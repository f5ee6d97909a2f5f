/*
 * Lists the structure kinds a text value can be given. Each constant has a string resource id, and
 * JSON, HTML_XML and CSV also have a factory that parses text into that structure; None and Auto
 * have no factory. Companion.detect runs the factories in declaration order and returns the first
 * type whose factory gave a result, paired with that result. StructureTypeStore persists each
 * constant's ordinal, so reordering the constants changes what stored values mean.
 */
package com.fenvolia.taskerm.structure;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.Pair;

import com.fenvolia.taskerm.util.BundleUtils;
import com.fenvolia.taskerm.util.ValidationResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.ixletro.android.taskerm.R;

public enum StructureType {
   /**
    * The mask value 2 makes the synthetic constructor drop the factory it was passed, so None and
    * Auto end up with a null factory.
    */
   None(R.string.word_none, (Function1)null, 2, (DefaultConstructorMarker)null),
   Auto(R.string.ml_auto, (Function1)null, 2, (DefaultConstructorMarker)null),
   JSON(R.string.json, (Function1)JsonStructureFactory.INSTANCE),
   HTML_XML(R.string.html_xml, (Function1)HtmlXmlStructureFactory.INSTANCE),
   CSV(R.string.csv, (Function1)CsvStructureFactory.INSTANCE);

   public static final Companion Companion = new Companion((DefaultConstructorMarker)null);
   private final Function1<String, ValidationResult> factory;
   private final int resId;

   private StructureType(int resId, Function1<? super String, ? extends ValidationResult> factory) {
      this.resId = resId;
      this.factory = (Function1<String, ValidationResult>)factory;
   }

   StructureType(int resId, Function1 factory, int mask, DefaultConstructorMarker marker) {
      this(resId, (mask & 2) != 0 ? (Function1)null : factory);
   }

   public final Function1<String, ValidationResult> getFactory() {
      return this.factory;
   }

   public final int getResId() {
      return this.resId;
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      /**
       * Null input returns null. Every factory-backed type is tried, even after one succeeds, and
       * the pairs are kept in values() order, so JSON wins over HTML_XML and HTML_XML wins over
       * CSV; if no pairs are collected, the result is null.
       */
      public final Pair<StructureType, ValidationResult> detect(final String input) {
         if(input == null) {
            return null;
         }

         Collection destination = (Collection)new ArrayList();

         for (final StructureType structureType : StructureType.values()) {
            final Function1 factory = structureType.getFactory();
            Pair result;
            if (factory != null) {
               result = (Pair)BundleUtils.tryOrNull$default((Object)null, (kotlin.jvm.functions.Function0)(new kotlin.jvm.functions.Function0() {
                  public final Pair<StructureType, ValidationResult> invoke() {
                     return new Pair(structureType, factory.invoke(input));
                  }
               }), 1, (Object)null);
            } else {
               result = null;
            }
            if (result != null) {
               destination.add(result);
            }
         }

         return (Pair)CollectionsKt.firstOrNull((List)destination);
      }
   }
}
