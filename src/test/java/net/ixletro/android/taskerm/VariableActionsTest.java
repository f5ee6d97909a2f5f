/*
 * Runs each variable action inside a task started from a launcher shortcut and reads a single
 * pipe-separated template result. Errors are read by making actions lenient and copying %errmsg
 * into a numbered variable right after each one. Both the Java and the Joda default zones are set
 * to Europe/Berlin before each test and restored afterwards, so date values come out the same on
 * any host.
 */
package net.ixletro.android.taskerm;

import static net.ixletro.android.taskerm.RunTaskTest.action;
import static net.ixletro.android.taskerm.RunTaskTest.runShortcut;
import static net.ixletro.android.taskerm.RunTaskTest.setVariables;
import static net.ixletro.android.taskerm.RunTaskTest.task;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.fenvolia.taskerm.structure.StructureType;
import com.fenvolia.taskerm.structure.StructureTypeStore;

import org.joda.time.DateTimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.TimeZone;

/**
 * Parse/Format DateTime, Simple Match/Regex and Set Variable Structure Type, each in a task run
 * from a launcher shortcut; the task ends by copying what the actions set into the global %Out.
 */
@RunWith(RobolectricTestRunner.class)
public class VariableActionsTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Saved by fixZone so that restoreZone can reset both the Java and the Joda defaults.
	 */
	private TimeZone zoneBefore;

	@Before
	public void fixZone() {
		zoneBefore = TimeZone.getDefault();
		// Both defaults are set because the expected values depend on the zone; Berlin is at
		// +01:00 on the dates used here.
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
		DateTimeZone.setDefault(DateTimeZone.forID("Europe/Berlin"));
	}

	@After
	public void restoreZone() {
		TimeZone.setDefault(zoneBefore);
		DateTimeZone.setDefault(DateTimeZone.forTimeZone(zoneBefore));
	}

	/** Runs the actions, then sets %Out to values (variables expanded). */
	private String run(String values, Configurable... actions) throws InterruptedException {
		// One extra slot at the end holds the Set Variables action, so it runs after every given
		// action.
		Configurable[] all = Arrays.copyOf(actions, actions.length + 1);
		all[actions.length] = setVariables("%Out", values);
		return runShortcut(app, task("T", all), "%Out");
	}

	/** The action, going on after an error so that %errmsg can be read. */
	private static Configurable lenient(Configurable action) {
		action.setStopOnError(false);
		return action;
	}

	/** Input type (TimestampFormat ordinal), inputs, input formats, output formats, names. */
	private static Configurable formatDateTime(int inputType, String inputs, String inputFormats, String outputFormats, String names) {
		// Arguments 1, 2, 3, 5 and 7 take the input type, inputs, input formats, output formats
		// and names; the rest stay null.
		return action(394, null, Integer.toString(inputType), inputs, inputFormats, null, outputFormats, null, names);
	}

	@Test
	public void customDateGivesValuesAndFormattedStrings() throws Exception {
		Configurable format = formatDateTime(0, "2024-03-05 14:30", "yyyy-MM-dd HH:mm", "dd/MM/yyyy,HH:mm", "%day,%time");
		// 2024-03-05 14:30 in Berlin is 13:30 UTC, 1709645400 s after the epoch. The two output
		// formats fill %day and %time, and %time1 is the first item of %time.
		assertEquals("1709645400000 1709645400 5 3 2024 05/03/2024 14:30 14:30",
				run("%dt_millis %dt_seconds %dt_day_of_month %dt_month_of_year %dt_year %day %time %time1", format));
	}

	@Test
	public void dateOffsetsDetailsAndLists() throws Exception {
		// Millis in the device zone, an hour added to each; "u" is the day of the week; two dates
		// give each value as a list too.
		Configurable format = action(394, null, "2", "0,86400000", null, null, "u HH", null, "%f", true, null, "3", "1");
		// Type 2 reads millis, and an hour is added to each: 0 and 86400000 become 3600000 and
		// 90000000. In Berlin these are 02:00 on Thursday 1 and Friday 2 January 1970, so u gives
		// 4 then 5, and the single %dt_ values come from the first date.
		assertEquals("4 02|4 02|5 02|3600000|90000000|2|4|Europe/Berlin|+01:00|true",
				run("%f|%f1|%f2|%dt_millis|%dt_millis2|%dt_hour_of_day|%dt_day_of_week|%dt_zone|%dt_zone_offset|%dt_is_week_day", format));
	}

	@Test
	public void dateErrorsAndMaths() throws Exception {
		// Type 3 reads seconds, which "abc" is not; type 0 with a format but no input gives the
		// no-input error.
		Configurable badSeconds = lenient(formatDateTime(3, "abc", null, null, null));
		Configurable noInput = lenient(formatDateTime(0, null, "yyyy", null, null));
		// With maths on, the input is worked out but the input format is left as written.
		Configurable maths = formatDateTime(0, "20240300+5", "yyyyMMdd", "EEEE d", "%day");
		maths.setArg(9, true);
		// 20240300+5 works out to 20240305, which yyyyMMdd reads as 5 March 2024, a Tuesday, so
		// EEEE d gives "Tuesday 5".
		assertEquals("Invalid seconds \"abc\"|No input dates provided|Tuesday 5",
				run("%e1|%e2|%day", badSeconds, setVariables("%e1", "%errmsg"), noInput, setVariables("%e2", "%errmsg"), maths));
	}

	@Test
	public void regexNamedGroupsAndSimplePattern() throws Exception {
		// Named groups key and val become list variables: over "x=1 y=22", %key and %key1 are x,
		// %key2 is y, %val2 is 22, and each whole match goes into %mt_match1 and %mt_match2.
		Configurable regex = action(396, null, "1", "x=1 y=22", "(?<key>\\w)=(?<val>\\d+)");
		// In simple mode the pattern takes Ann and 42 out of "Ann is 42" into %who and %age.
		Configurable simple = action(396, null, "0", "Ann is 42", null, "$who is #age");
		// The later match replaces the matches of the earlier one.
		assertEquals("x|x|y|1|22|x=1|y=22|Ann|42",
				run("%key|%key1|%key2|%val|%val2|%mt_match1|%mt_match2|%who|%age", simple, regex));
	}

	@Test
	public void matchErrors() throws Exception {
		Configurable noText = lenient(action(396, null, "1", null, "x"));
		Configurable unset = lenient(action(396, null, "1", "%nothing", "x"));
		Configurable noPattern = lenient(action(396, null, "1", "text", null, "$a"));
		// Each message is copied right after its own action: no text, a reference to an unset
		// variable, and no pattern.
		assertEquals("No text provided|%nothing variable is unset|No pattern provided",
				run("%e1|%e2|%e3", noText, setVariables("%e1", "%errmsg"), unset, setVariables("%e2", "%errmsg"),
						noPattern, setVariables("%e3", "%errmsg")));
	}

	@Test
	public void jsonVariablesAreMarkedAndPlainTextRefused() throws Exception {
		VariableNameUtils.setVariable(app, "%Data1", "{\"a\": 1}", "test");
		VariableNameUtils.setVariable(app, "%Data2", "[2]", "test");
		VariableNameUtils.setVariable(app, "%Text", "plain", "test");
		Configurable json = action(392, null, "%Data1,%Data2", "JSON");
		Configurable text = lenient(action(392, null, "%Text", "JSON"));
		assertEquals("Variable %Text content is not compatible with type JSON",
				run("%errmsg", json, text));
		// An object and an array are both accepted and marked JSON; the plain text's failure is
		// the last %errmsg, and %Text stays unmarked.
		assertEquals(StructureType.JSON, StructureTypeStore.INSTANCE.getStructureType(app, "%Data1"));
		assertEquals(StructureType.JSON, StructureTypeStore.INSTANCE.getStructureType(app, "%Data2"));
		assertNull(StructureTypeStore.INSTANCE.getStructureType(app, "%Text"));
	}

	@Test
	public void setVariablesKeepsGlobalsMarksStructuresAndSetsEachName() throws Exception {
		VariableNameUtils.setVariable(app, "%Kept", "old", "test");
		// Argument 7 set keeps the existing global %Kept at old rather than new; argument 8 set on
		// the next action marks %Json as type Auto.
		Configurable keep = action(389, null, "%Kept", null, "new", null, false, null, true);
		Configurable structure = action(389, null, "%Json", null, "[1]", null, false, null, false, true);
		// Names and values pair by position, and %b holds %errmsg exactly as written.
		assertEquals("old|yes|%errmsg|plain", run("%Kept|%a|%b|%c", keep, structure, setVariables("%a,%b,%c", "yes,%errmsg,plain")));
		assertEquals(StructureType.Auto, StructureTypeStore.INSTANCE.getStructureType(app, "%Json"));
	}

	@Test
	public void structureTypeErrors() throws Exception {
		VariableNameUtils.setVariable(app, "%Table", "name,age\nAnn", "test");
		Configurable noName = lenient(action(392, null, null, "JSON"));
		Configurable badName = lenient(action(392, null, "json", "JSON"));
		Configurable badType = lenient(action(392, null, "%Table", "XML"));
		Configurable unset = lenient(action(392, null, "%Unset", "JSON"));
		Configurable csv = lenient(action(392, null, "%Table", "CSV"));
		// Five failures, each read right after its action: no name, a name without %, an unknown
		// type, a variable with no value, and CSV text whose second line has fewer fields than its
		// header.
		assertEquals("No variable name set|Invalid variable name: json|Invalid Structure Type: XML|"
						+ "Variable %Unset doesn't have a value so the JSON type can't be set|Variable %Table content is not compatible with type CSV",
				run("%e1|%e2|%e3|%e4|%e5", noName, setVariables("%e1", "%errmsg"), badName, setVariables("%e2", "%errmsg"),
						badType, setVariables("%e3", "%errmsg"), unset, setVariables("%e4", "%errmsg"), csv, setVariables("%e5", "%errmsg")));
	}
}
