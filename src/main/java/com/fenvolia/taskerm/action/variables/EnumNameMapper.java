/*
 * Converts a StructureType to its enum constant name, so an Rx stream of chosen types can emit
 * plain strings. INSTANCE is a shared, stateless instance.
 */
package com.fenvolia.taskerm.action.variables;

import com.fenvolia.taskerm.structure.StructureType;

import io.reactivex.functions.Function;

final class EnumNameMapper implements Function<StructureType, String> {
    public static final EnumNameMapper INSTANCE = new EnumNameMapper();

    EnumNameMapper() {
    }

    @Override
    public String apply(StructureType structureType) {
        return structureType.name();
    }
}
