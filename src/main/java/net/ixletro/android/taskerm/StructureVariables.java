package net.ixletro.android.taskerm;

import android.content.Context;
import android.os.Bundle;

import com.fenvolia.taskerm.structure.StructureType;
import com.fenvolia.taskerm.structure.StructureTypeStore;
import com.fenvolia.taskerm.util.BundleUtils;

/**
 * The structure type of each variable (how its content is read: JSON, HTML/XML, CSV or found by
 * itself). A local variable's type is kept in its task's bundle beside it, a global one's in
 * StructureTypeStore. None and null both mean no type.
 */
public class StructureVariables {
	public static final Companion Companion = new Companion();

	private static final String KEY_PREFIX = "structure:";

	public static final class Companion {
		private Companion() {
		}

		/** Sets (null clears) the type of name; a global needs the context. */
		public void setStructureType(Bundle bundle, String name, StructureType type, Context context) {
			if (VariableNameUtils.isStructure(name)) {
				if (bundle == null)
					return;
				if (type == null || type == StructureType.None)
					bundle.remove(KEY_PREFIX + name);
				else
					bundle.putInt(KEY_PREFIX + name, type.ordinal());
			} else if (context != null) {
				StructureTypeStore.INSTANCE.setStructureType(context, name, type);
			}
		}

		/** The type of name, or null when it has none. */
		public StructureType getStructureType(Bundle bundle, String name, Context context) {
			if (!VariableNameUtils.isStructure(name))
				return StructureTypeStore.INSTANCE.getStructureType(context, name);
			int ordinal = bundle == null ? 0 : bundle.getInt(KEY_PREFIX + name, 0);
			return ordinal == 0 ? null : BundleUtils.toEnum(ordinal, StructureType.class);
		}
	}
}
