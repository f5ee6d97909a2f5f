package com.fenvolia.taskerm.structure;

import c.a.j;
import c.f.a.b_2;
import c.f.b.g;
import c.k_2;

import com.fenvolia.taskerm.util.BundleUtils;
import com.fenvolia.taskerm.util.ValidationResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.ixletro.android.taskerm.R;

public enum StructureType {
   /**
    * Ordinals are what StructureTypeStore saves. Reordering or inserting constants changes the
    * meaning of saved values, and None must stay first because ordinal 0 is read as no type.
    */
   None(R.string.word_none, (b_2)null, 2, (g)null),
   Auto(R.string.ml_auto, (b_2)null, 2, (g)null),
   JSON(R.string.json, (b_2)JsonStructureFactory.INSTANCE),
   HTML_XML(R.string.html_xml, (b_2)HtmlXmlStructureFactory.INSTANCE),
   CSV(R.string.csv, (b_2)CsvStructureFactory.INSTANCE);

   public static final Companion Companion = new Companion((g)null);
   private final b_2<String, ValidationResult> factory;
   private final int resId;

   private StructureType(int resId, b_2<? super String, ? extends ValidationResult> factory) {
      this.resId = resId;
      this.factory = (b_2<String, ValidationResult>)factory;
   }

   /**
    * When bit 2 of mask is set, the factory argument is dropped and defaults to null. This is how
    * None and Auto end up with no factory.
    */
   StructureType(int resId, b_2 factory, int mask, g marker) {
      this(resId, (mask & 2) != 0 ? (b_2)null : factory);
   }

   public final b_2<String, ValidationResult> getFactory() {
      return this.factory;
   }

   public final int getResId() {
      return this.resId;
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(g marker) {
         this();
      }

      /**
       * Null input returns null without running any factory.
       */
      public final k_2<StructureType, ValidationResult> detect(final String input) {
         if(input == null) {
            return null;
         }

         Collection destination = (Collection)new ArrayList();

         // Candidates are tried in declaration order: JSON, then HTML_XML, then CSV.
         for (final StructureType structureType : StructureType.values()) {
            final b_2 factory = structureType.getFactory();
            k_2 result;
            // Types without a factory (None, Auto) are never candidates.
            if (factory != null) {
               result = (k_2)BundleUtils.tryOrNull$default((Object)null, (c.f.a.a_2)(new c.f.a.a_2() {
                  public final k_2<StructureType, ValidationResult> invoke() {
                     return new k_2(structureType, factory.invoke(input));
                  }
               }), 1, (Object)null);
            } else {
               result = null;
            }
            if (result != null) {
               destination.add(result);
            }
         }

         return (k_2)j.f((List)destination);
      }
   }
}
