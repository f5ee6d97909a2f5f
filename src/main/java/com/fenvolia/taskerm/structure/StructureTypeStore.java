/*
 * Persists a StructureType for each variable name in the private SharedPreferences file
 * "GlobalStructureTypes", stored through PreferenceUtils as the enum ordinal. getStructureType and
 * setStructureType reach that file through getPreferences, and the singleton keeps no state of its
 * own.
 */
package com.fenvolia.taskerm.structure;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

import com.fenvolia.taskerm.preferences.PreferenceUtils;
import com.fenvolia.taskerm.util.BundleUtils;

public final class StructureTypeStore {
   public static final StructureTypeStore INSTANCE;

   static {
      StructureTypeStore store = new StructureTypeStore();
      INSTANCE = store;
   }

   private StructureTypeStore() {
   }

   private final SharedPreferences getPreferences(Context ctx) {
      return ctx.getSharedPreferences("GlobalStructureTypes", Context.MODE_PRIVATE);
   }

   public final StructureType getStructureType(Context ctx, final String name) {
      Intrinsics.checkParameterIsNotNull(ctx, "context");
      Intrinsics.checkParameterIsNotNull(name, "varName");
      SharedPreferences preferences = this.getPreferences(ctx);
      Intrinsics.checkExpressionValueIsNotNull(preferences, "context.preferencesGlobalStructureTypes");
      // the stored value is the type's ordinal; 0 counts as no type
      final int ordinal = PreferenceUtils.getInt(ctx, name, 0, preferences);
      // None has ordinal 0, so a stored None reads back as null, just like a missing key; other
      // values go through BundleUtils.toEnum, for example 2 for JSON.
      return ordinal == 0 ? null : (StructureType)BundleUtils.toEnum(ordinal, StructureType.class);
   }

   public final void setStructureType(Context ctx, final String name, StructureType type) {
      Intrinsics.checkParameterIsNotNull(ctx, "context");
      Intrinsics.checkParameterIsNotNull(name, "varName");
      Integer ordinal;
      // A null type reaches putInt as a null Integer, not as 0, so clearing a value and storing
      // None are different calls into PreferenceUtils.
      if(type != null) {
         ordinal = Integer.valueOf(type.ordinal());
      } else {
         ordinal = null;
      }

      SharedPreferences preferences = this.getPreferences(ctx);
      Intrinsics.checkExpressionValueIsNotNull(preferences, "context.preferencesGlobalStructureTypes");
      PreferenceUtils.putInt(ctx, name, ordinal, preferences);
   }
}
