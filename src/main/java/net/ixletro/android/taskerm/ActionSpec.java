package net.ixletro.android.taskerm;

import java.util.ArrayList;
import java.util.List;

/**
 * The definition of an action type: its code, name, category, flags, id and its args, given as
 * groups of five: arg type, label, spec, and two flags. Arg types: 0 int or spinner, 1 text,
 * 3 check box, 5 output variables. Specs: "t:lines[:?]" text (? = optional),
 * "min:max:default" number, "true"/"false" check box default. An arg labelled 0 is kept but not shown.
 */
public class ActionSpec {
	public static final int ARG_INT = 0;
	public static final int ARG_TEXT = 1;
	public static final int ARG_BOOL = 3;
	public static final int ARG_OUTPUTS = 5;

	public static class Arg {
		public final int type;
		public final int labelRes;
		public final String spec;
		public final int flag1;
		public final int flag2;

		Arg(int type, int labelRes, String spec, int flag1, int flag2) {
			this.type = type;
			this.labelRes = labelRes;
			this.spec = spec;
			this.flag1 = flag1;
			this.flag2 = flag2;
		}

		public boolean isOptional() {
			return spec.endsWith(":?");
		}
	}

	public final int code;
	public final int nameRes;
	public final int category;
	public final int flags;
	public final String id;
	public final List<Arg> args = new ArrayList<>();

	public ActionSpec(int code, int nameRes, int category, int flags, String id, Object... argGroups) {
		this.code = code;
		this.nameRes = nameRes;
		this.category = category;
		this.flags = flags;
		this.id = id;
		for (int i = 0; i + 4 < argGroups.length; i += 5)
			args.add(new Arg((Integer) argGroups[i], (Integer) argGroups[i + 1], (String) argGroups[i + 2], (Integer) argGroups[i + 3], (Integer) argGroups[i + 4]));
	}
}
