/*
 * Holds a Boolean-returning function over TInput together with an array of variable names, both
 * fixed at construction and exposed unchanged through getters.
 */
package com.fenvolia.taskerm.structure;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class StructuredVarsRule<TInput> {
   private final Function1<TInput, Boolean> isStructured;
   private final String[] varsToStructure;

   public StructuredVarsRule(Function1<? super TInput, Boolean> getIsStructured, String... varsToStructure) {
      Intrinsics.checkParameterIsNotNull(getIsStructured, "getIsStructured");
      Intrinsics.checkParameterIsNotNull(varsToStructure, "varsToStructure");
      this.isStructured = (Function1<TInput, Boolean>)getIsStructured;
      // The varargs array is stored as given, so a caller that passes its own array shares it with
      // this rule.
      this.varsToStructure = varsToStructure;
   }

   public final Function1<TInput, Boolean> getIsStructured() {
      return this.isStructured;
   }

   public final String[] getVarsToStructure() {
      return this.varsToStructure;
   }
}
