/*
 * Checks variable name rules, the split between task-local and global variables, arrays, and maths
 * evaluation. The vars Bundle acts as the local scope that both helpers pass in. JUnit builds a
 * new instance for each test, so every test starts with an empty Bundle. A name with an uppercase
 * letter is stored outside vars and is read back through getValue.
 */
package net.ixletro.android.taskerm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import com.fenvolia.taskerm.util.VariablesKt;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VariablesTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final Bundle vars = new Bundle();

	private void set(String name, String value) {
		// The flag and the nulls are passed as given. The local-or-global choice comes from the
		// name alone, as localInTaskGlobalInApp shows.
		VariableNameUtils.setVariable(context, name, value, true, vars, "test", null, null, null, null);
	}

	private String maths(String text, int digits) {
		// digits is the number of decimal places to round to. The result is null when the text
		// can't be evaluated.
		return VariablesKt.evaluateMaths(text, context, "test", digits, vars, false);
	}

	@Test
	public void names() {
		assertTrue(VariableNameUtils.isValidName("%abc_1"));
		assertTrue(VariableNameUtils.isValidName("%Abc"));
		assertFalse(VariableNameUtils.isValidName("%1abc"));
		assertFalse(VariableNameUtils.isValidName("abc"));
		assertFalse(VariableNameUtils.isValidName("%ab-c"));
		// The same letters with one of them uppercase are not a structure name.
		assertTrue(VariableNameUtils.isStructure("%abc"));
		assertFalse(VariableNameUtils.isStructure("%aBc"));
	}

	@Test
	public void localInTaskGlobalInApp() {
		set("%loc", "1");
		set("%Glob", "2");
		assertEquals("1", vars.getString("%loc"));
		assertFalse(vars.containsKey("%Glob"));
		// A local value is seen only through the Bundle it lives in, so an empty Bundle finds
		// nothing.
		assertNull(VariableNameUtils.getValue(context, "%loc", new Bundle()));
		assertEquals("2", VariableNameUtils.getValue(context, "%Glob", new Bundle()));
		// An unset variable is left as literal text, not blanked.
		assertEquals("a 1 b 2 c %unset", VariableNameUtils.replaceVariables(context, "a %loc b %Glob c %unset", false, false, false, false, null, vars));
		set("%Glob", null);
		// Setting null removes the global, and a null Bundle is accepted when looking up a global.
		assertNull(VariableNameUtils.getValue(context, "%Glob", null));
	}

	@Test
	public void arrays() {
		// Each element is stored as the name plus a 1-based index, so %arr2 holds "b".
		VariableNameUtils.setArray(context, "%arr", Arrays.asList("a", "b", "c"), vars);
		assertEquals("b", vars.getString("%arr2"));
		assertTrue(VariablesKt.isArrayVariable("%arr()"));
		assertEquals(Arrays.asList("a", "b", "c"), VariablesKt.getArrayValues("%arr()", context, vars));
		VariableNameUtils.clearArray(context, "%arr", vars);
		// Once cleared, the array reads as null rather than an empty list.
		assertNull(VariableNameUtils.getArrayValues(context, "%arr", false, false, vars));
	}

	@Test
	public void mathsAndRounding() {
		set("%x", "4");
		assertEquals("9", maths("(1 + 2) * 3", 3));
		// Power binds tighter than unary minus: -(2^2) is -4.
		assertEquals("-4", maths("-2^2", 3));
		assertEquals("1", maths("7 % 3", 3));
		// Trailing zeros are dropped, so 2.500 comes back as "2.5".
		assertEquals("2.5", maths("10/4", 3));
		assertEquals("0.667", maths("2/3", 3));
		// With 0 digits, 3.5 rounds to "4".
		assertEquals("4", maths("7/2", 0));
		assertEquals("8", maths("%x*2", 3));
		assertNull(maths("abc", 3));
		// Division by zero gives null, not infinity.
		assertNull(maths("1/0", 3));
	}
}
