/*
 * Function object used as StructureType.JSON's factory: invoke casts its argument to String,
 * checks it with JsonUtils.isJson and builds a JsonStructure only when the check passes.
 */
package com.fenvolia.taskerm.structure;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import com.fenvolia.taskerm.json.JsonStructure;
import com.fenvolia.taskerm.json.JsonUtils;

final class JsonStructureFactory extends Lambda implements Function1 {
   public static final JsonStructureFactory INSTANCE;

   static {
      JsonStructureFactory factory = new JsonStructureFactory();
      INSTANCE = factory;
   }

   JsonStructureFactory() {
      super(1);
   }

   @Override
   public Object invoke(Object o) {
      return parseJson((String)o);
   }

   public final JsonStructure parseJson(String it) {
      kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(it, "it");
      // Invalid JSON throws a RuntimeException with the input appended to the message, rather than
      // returning null.
      if(!JsonUtils.isJson(it)) {
         throw new RuntimeException("Invalid JSON " + it);
      } else {
         return new JsonStructure(it);
      }
   }
}
