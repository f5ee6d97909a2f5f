package com.fenvolia.taskerm.structure;

import c.f.a.b_2;
import c.f.b.k;

/**
 * Pairs a test on the input with the variable names to mark as structured when the test passes.
 */
public final class StructuredVarsRule<TInput> {
   private final b_2<TInput, Boolean> isStructured;
   private final String[] varsToStructure;

   public StructuredVarsRule(b_2<? super TInput, Boolean> getIsStructured, String... varsToStructure) {
      k.b(getIsStructured, "getIsStructured");
      k.b(varsToStructure, "varsToStructure");
      this.isStructured = (b_2<TInput, Boolean>)getIsStructured;
      // The array is stored as passed, not copied, so later changes by the caller are visible
      // through the getter.
      this.varsToStructure = varsToStructure;
   }

   public final b_2<TInput, Boolean> getIsStructured() {
      return this.isStructured;
   }

   public final String[] getVarsToStructure() {
      return this.varsToStructure;
   }
}
