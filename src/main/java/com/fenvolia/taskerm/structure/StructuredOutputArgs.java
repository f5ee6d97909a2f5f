/*
 * Decides whether a task action, event or state has structured output switched on and, if so,
 * marks the bundle's variables as Auto. determineStructureType finds the index of the enabling
 * boolean argument, either a fixed standard index when the specs report one for the code or an
 * entry from one of three lazily built code-to-index maps. It returns Auto only when that argument
 * is true. applyStructureType calls it and then tags every bundle key that starts with "%" through
 * StructureVariables.
 */
package com.fenvolia.taskerm.structure;

import android.os.BaseBundle;
import android.os.Bundle;

import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.LazyKt;
import kotlin.reflect.KProperty;
import kotlin.collections.MapsKt;
import kotlin.Pair;

import com.fenvolia.taskerm.util.BundleUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import net.ixletro.android.taskerm.ActionSpecs;
import net.ixletro.android.taskerm.BoolArg;
import net.ixletro.android.taskerm.Configurable;
import net.ixletro.android.taskerm.Event;
import net.ixletro.android.taskerm.EventSpecs;
import net.ixletro.android.taskerm.HasArguments;
import net.ixletro.android.taskerm.State;
import net.ixletro.android.taskerm.StateSpecs;
import net.ixletro.android.taskerm.StructureVariables;

public final class StructuredOutputArgs {
   /**
    * Property metadata for the three lazy maps, read by the getters from slot 0 for actions, 1 for
    * events and 2 for states.
    */
   static final KProperty[] $$delegatedProperties = new KProperty[]{(KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(StructuredOutputArgs.class), "oldActionsStructuredOutputArgs", "getOldActionsStructuredOutputArgs()Ljava/util/HashMap;")), (KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(StructuredOutputArgs.class), "eventsStructuredOutputArgs", "getEventsStructuredOutputArgs()Ljava/util/HashMap;")), (KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(StructuredOutputArgs.class), "statesStructuredOutputArgs", "getStatesStructuredOutputArgs()Ljava/util/HashMap;"))};
   public static final StructuredOutputArgs INSTANCE = new StructuredOutputArgs();
   // code -> index of the boolean arg that turns on structured output
   private static final Lazy oldActionsStructuredOutputArgs = LazyKt.lazy((kotlin.jvm.functions.Function0)(new kotlin.jvm.functions.Function0() {
      // Built on first access; for example, action code 130 keeps its structured-output switch in
      // boolean argument 10.
      public final HashMap<Integer, Integer> invoke() {
         return MapsKt.hashMapOf(new Pair(Integer.valueOf(547), Integer.valueOf(6)), new Pair(Integer.valueOf(417), Integer.valueOf(2)),
               new Pair(Integer.valueOf(415), Integer.valueOf(3)), new Pair(Integer.valueOf(416), Integer.valueOf(3)),
               new Pair(Integer.valueOf(130), Integer.valueOf(10)), new Pair(Integer.valueOf(39), Integer.valueOf(2)));
      }
   }));
   /**
    * Events and states both map only code 2091 to boolean argument 4.
    */
   private static final Lazy eventsStructuredOutputArgs = LazyKt.lazy((kotlin.jvm.functions.Function0)(new kotlin.jvm.functions.Function0() {
      public final HashMap<Integer, Integer> invoke() {
         return MapsKt.hashMapOf(new Pair(Integer.valueOf(2091), Integer.valueOf(4)));
      }
   }));
   private static final Lazy statesStructuredOutputArgs = LazyKt.lazy((kotlin.jvm.functions.Function0)(new kotlin.jvm.functions.Function0() {
      public final HashMap<Integer, Integer> invoke() {
         return MapsKt.hashMapOf(new Pair(Integer.valueOf(2091), Integer.valueOf(4)));
      }
   }));

   private StructuredOutputArgs() {
   }

   /**
    * Returns only Auto or null; null also covers objects that are not a Configurable, Event or
    * State, since no index applies to them.
    */
   public static final StructureType determineStructureType(HasArguments hasArguments) {
      Intrinsics.checkParameterIsNotNull(hasArguments, "hasArguments");
      boolean isAction;
      // Any Configurable counts as an action, and this check comes first, so an object that is
      // also an Event or State is still handled as an action.
      if(hasArguments instanceof Configurable) {
         isAction = true;
      } else {
         isAction = false;
      }

      HashMap map;
      if(isAction) {
         map = INSTANCE.getOldActionsStructuredOutputArgs();
      } else if(hasArguments instanceof Event) {
         map = INSTANCE.getEventsStructuredOutputArgs();
      } else if(hasArguments instanceof State) {
         map = INSTANCE.getStatesStructuredOutputArgs();
      } else {
         map = null;
      }

      int code = hasArguments.getCode();
      Object arg;
      // Comparing against Boolean true makes the null for an unknown kind count as false. A
      // standard argument takes priority over the map: actions use index 4, events and states use
      // index 3.
      if(Intrinsics.areEqual(isAction?Boolean.valueOf(ActionSpecs.hasStandardStructureArg(code)):(hasArguments instanceof Event?Boolean.valueOf(EventSpecs.hasStandardStructureArg(code)):(hasArguments instanceof State?Boolean.valueOf(StateSpecs.hasStandardStructureArg(code)):null)), Boolean.valueOf(true))) {
         if(isAction) {
            arg = Integer.valueOf(4);
         } else if(hasArguments instanceof Event) {
            arg = Integer.valueOf(3);
         } else if(hasArguments instanceof State) {
            arg = Integer.valueOf(3);
         } else {
            arg = null;
         }
      } else if(map != null) {
         arg = (Integer)map.get(Integer.valueOf(code));
      } else {
         arg = null;
      }

      StructureType result;
      if(arg != null) {
         // Example: an action with code 547 and no standard argument gets index 6 from the map; if
         // boolean argument 6 is set the result is Auto, otherwise null.
         BoolArg boolArg = hasArguments.getBoolArg(((Number)arg).intValue());
         Intrinsics.checkExpressionValueIsNotNull(boolArg, "hasArguments.getBoolArg(arg)");
         if(boolArg.getValue()) {
            result = StructureType.Auto;
            return result;
         }
      }

      result = null;
      return result;
   }

   /**
    * If hasArguments is null or no structure type is found, the bundle is left unchanged.
    */
   public static final void applyStructureType(Bundle bundle, HasArguments hasArguments) {
      if(hasArguments != null) {
         StructureType structureType = determineStructureType(hasArguments);
         if(structureType != null) {
            // Matching entries are copied into a separate LinkedHashMap first, so the bundle is
            // written only after filtering is done.
            Iterable entries = (Iterable)((Map)BundleUtils.toMap((BaseBundle)bundle)).entrySet();
            Map filtered = (Map)(new LinkedHashMap());
            Iterator entryIterator = entries.iterator();

            while(entryIterator.hasNext()) {
               Object entry = entryIterator.next();
               // Only keys starting with a literal "%", matched case-sensitively, are treated as
               // variables.
               if(kotlin.text.StringsKt.startsWith((String)((Entry)entry).getKey(), "%", false)) {
                  filtered.put(((Entry)entry).getKey(), ((Entry)entry).getValue());
               }
            }

            Set filteredEntries = ((Map)filtered).entrySet();
            Iterator keyIterator = filteredEntries.iterator();

            while(keyIterator.hasNext()) {
               String key = (String)((Entry)keyIterator.next()).getKey();
               StructureVariables.Companion.setStructureType(bundle, key, structureType, null);
            }
         }
      }

   }

   /**
    * Each getter returns its lazily built map, creating it on the first call and reusing it
    * afterwards.
    */
   private final HashMap<Integer, Integer> getEventsStructuredOutputArgs() {
      Lazy lazy = eventsStructuredOutputArgs;
      KProperty property = $$delegatedProperties[1];
      return (HashMap)lazy.getValue();
   }

   private final HashMap<Integer, Integer> getOldActionsStructuredOutputArgs() {
      Lazy lazy = oldActionsStructuredOutputArgs;
      KProperty property = $$delegatedProperties[0];
      return (HashMap)lazy.getValue();
   }

   private final HashMap<Integer, Integer> getStatesStructuredOutputArgs() {
      Lazy lazy = statesStructuredOutputArgs;
      KProperty property = $$delegatedProperties[2];
      return (HashMap)lazy.getValue();
   }
}
