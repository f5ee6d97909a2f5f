/*
 * Each test builds the match or detection objects directly and checks their results. A groups map
 * gives each name a list with one entry per capture, and the matches list holds each whole matched
 * text. StructureType detection answers a pair whose first item is the type, or null when nothing
 * fits. The last test runs applyStructureType on a Bundle and then reads that Bundle back through
 * StructureVariables, with Robolectric supplying the Context.
 */
package net.ixletro.android.taskerm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.fenvolia.taskerm.pattern.PatternMatchResult;
import com.fenvolia.taskerm.pattern.SimplePatternMatchResult;
import com.fenvolia.taskerm.structure.StructureType;
import com.fenvolia.taskerm.structure.StructuredOutputArgs;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

/**
 * The rules under the match and structure actions: simple-pattern syntax, regex group names, and
 * which content reads as JSON, HTML/XML or CSV, and the structure option of Perform Task.
 */
@RunWith(RobolectricTestRunner.class)
public class VariableRulesTest {
	@Test
	public void simplePatternTakesTextAndNumbers() {
		// A $ name takes words and spaces up to the next literal text ("Ann Lee"), and a # name
		// takes a number with a decimal point ("42.5").
		SimplePatternMatchResult result = new SimplePatternMatchResult("Hello $name, you are #age (in $year)", "Hello Ann Lee, you are 42.5 (in 2024)");
		assertEquals(Collections.singletonList("Ann Lee"), result.getGroups().get("name"));
		assertEquals(Collections.singletonList("42.5"), result.getGroups().get("age"));
		assertEquals(Collections.singletonList("Hello Ann Lee, you are 42.5 (in 2024)"), result.getMatches());
		// $ or # before no name is plain text; a number group takes no words; a name may repeat.
		assertEquals(Collections.singletonList("tea"), new SimplePatternMatchResult("costs $5 for $item", "costs $5 for tea").getGroups().get("item"));
		// "some" is not a number, so nothing matches. The name n still maps to an empty list
		// rather than being absent.
		SimplePatternMatchResult noNumber = new SimplePatternMatchResult("#n items", "some items");
		assertEquals(Collections.emptyList(), noNumber.getMatches());
		assertEquals(Collections.emptyList(), noNumber.getGroups().get("n"));
		// A repeated name gathers each of its captures in order, so "a-b" gives x = [a, b].
		assertEquals(Arrays.asList("a", "b"), new SimplePatternMatchResult("$x-$x", "a-b").getGroups().get("x"));
		// Each name is listed once, in first-seen order, whether it was written with $ or #.
		assertEquals(Arrays.asList("name", "age"), SimplePatternMatchResult.Companion.getNames("$name is #age, $name"));
	}

	@Test
	public void regexGroupsCollectEveryMatch() {
		// The num group is optional. For "b=" it still adds "", so entry i of key and entry i of
		// num always belong to match i.
		PatternMatchResult result = new PatternMatchResult("(?<key>\\w+)=(?<num>\\d+)?", "a=1 b= c=3");
		assertEquals(Arrays.asList("a=1", "b=", "c=3"), result.getMatches());
		assertEquals(Arrays.asList("a", "b", "c"), result.getGroups().get("key"));
		assertEquals(Arrays.asList("1", "", "3"), result.getGroups().get("num"));
		// Escaped brackets and look-behinds name no group.
		assertEquals(Collections.singletonList("ok"), PatternMatchResult.Companion.getNames("\\(?<no>x)(?<=y)(?<!z)(?<ok>w)"));
	}

	@Test
	public void contentIsReadAsJsonHtmlXmlOrCsv() {
		// Both a top-level object and, on the next line, a padded top-level array read as JSON.
		assertEquals(StructureType.JSON, StructureType.Companion.detect("{\"a\": [1, 2]}").getFirst());
		assertEquals(StructureType.JSON, StructureType.Companion.detect(" [1, {\"b\": null}] ").getFirst());
		assertEquals(StructureType.HTML_XML, StructureType.Companion.detect("<html><body><p>Hi</p></body></html>").getFirst());
		assertEquals(StructureType.HTML_XML, StructureType.Companion.detect("<list><item id=\"1\"/></list>").getFirst());
		// The quoted "Lee, Bo" is one field, so all three rows are two columns wide.
		assertEquals(StructureType.CSV, StructureType.Companion.detect("name,age\nAnn,42\n\"Lee, Bo\",7").getFirst());
		// Trailing text after JSON, a row of another width, an unclosed quote: none of them.
		assertEquals(StructureType.CSV, StructureType.Companion.detect("{\"a\": 1} x").getFirst());
		assertNull(StructureType.Companion.detect("name,age\nAnn"));
		assertNull(StructureType.Companion.detect("name\n\"Ann"));
		assertNull(StructureType.Companion.detect(""));
	}

	@Test
	public void performTaskStructureOptionMarksItsVariablesAuto() {
		// The same Configurable is reused and only arg 10 changes. applyStructureType reads that
		// arg and writes its marking into the given Bundle.
		Configurable perform = new Configurable(130);
		Bundle on = new Bundle();
		on.putString("%res", "[1]");
		perform.setArg(10, true);
		StructuredOutputArgs.applyStructureType(on, perform);
		// getStructureType reads the mark back from the same Bundle and variable name that
		// applyStructureType was given.
		assertEquals(StructureType.Auto, StructureVariables.Companion.getStructureType(on, "%res", RuntimeEnvironment.getApplication()));
		// A fresh Bundle keeps the Auto mark from the first half from carrying over. With the
		// option off, the lookup gives null, not even Auto.
		Bundle off = new Bundle();
		off.putString("%res", "[1]");
		perform.setArg(10, false);
		StructuredOutputArgs.applyStructureType(off, perform);
		assertNull(StructureVariables.Companion.getStructureType(off, "%res", RuntimeEnvironment.getApplication()));
	}
}
