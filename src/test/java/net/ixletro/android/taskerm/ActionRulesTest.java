/*
 * Pins the numeric helpers in BundleUtils and how InputOutputHelper.fillInput maps MapRangeParams
 * fields to arg indices.
 */
package net.ixletro.android.taskerm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.fenvolia.taskerm.action.variables.MapRangeParams;
import com.fenvolia.taskerm.inputoutput.InputOutputHelper;
import com.fenvolia.taskerm.util.BundleUtils;

import org.junit.Test;

/**
 * The rules that the variable actions rest on: range mapping, rounding, and filling an input
 * from an action's args.
 */
public class ActionRulesTest {
	@Test
	public void mapRangeInvertsAndRestricts() {
		// 1 in 0..4 is a quarter of the way, so 25 in 0..100, and inverted 75; 6 lies past the
		// range and maps to 150 unless restricted, which clamps it to 100, or to 0 when also
		// inverted.
		assertEquals(25.0, BundleUtils.mapRange(1, 0, 4, 0, 100, false, false), 1e-9);
		assertEquals(75.0, BundleUtils.mapRange(1, 0, 4, 0, 100, true, false), 1e-9);
		assertEquals(150.0, BundleUtils.mapRange(6, 0, 4, 0, 100, false, false), 1e-9);
		assertEquals(100.0, BundleUtils.mapRange(6, 0, 4, 0, 100, false, true), 1e-9);
		assertEquals(0.0, BundleUtils.mapRange(6, 0, 4, 0, 100, true, true), 1e-9);
	}

	@Test
	public void roundingDropsTrailingZeros() {
		// Rounded to the given digits with trailing zeros dropped: 0.66 at one digit gives 0.7,
		// and null digits round -2.0004 to -2.
		assertEquals("50", BundleUtils.formatRounded(50.0, 3));
		assertEquals("33.333", BundleUtils.formatRounded(100.0 / 3, 3));
		assertEquals("0.7", BundleUtils.formatRounded(0.66, 1));
		assertEquals("-2", BundleUtils.formatRounded(-2.0004, null));
	}

	@Test
	public void inputFieldsFollowArgIndices() {
		MapRangeParams params = new MapRangeParams();
		// Raw args return "raw" plus the index and String fields "arg" plus the index, so the
		// asserted values show which index each field reads.
		InputOutputHelper.fillInput(params, field -> field.getArgSpec().isRaw() ? "raw" + field.getArgSpec().index() : field.getType() == String.class ? "arg" + field.getArgSpec().index() : null);
		assertEquals("arg1", params.getInput());
		assertEquals("arg3", params.getInputMax());
		assertEquals("raw9", params.getOutputVariableName());
		assertNull(params.getMaxRoundingDigits());
	}
}
