/*
 * Runs a regex match action. It checks the text and the pattern, runs the match with the matcher
 * supplied by the input's type, and turns the result into outputs. The outputs hold the matcher's
 * own match outputs, the list of matches under mt, and two entries for each named group: its first
 * value and its full list of values.
 */
package com.fenvolia.taskerm.action.variables;

import android.os.Bundle;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.helper.actions.execute.ActionRunner;
import com.fenvolia.taskerm.inputoutput.wrap.MultiOutput;
import com.fenvolia.taskerm.inputoutput.wrap.OutputEntry;
import com.fenvolia.taskerm.pattern.PatternMatchResult;
import com.fenvolia.taskerm.util.ActionResult;
import com.fenvolia.taskerm.util.ResultFactory;
import com.fenvolia.taskerm.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import net.ixletro.android.taskerm.Configurable;
import net.ixletro.android.taskerm.ExecuteService;

public final class RegexMatchExecute extends ActionRunner<RegexInput> {
    public RegexMatchExecute(ExecuteService service, Configurable action, Bundle taskVars, ActionBase<RegexInput, ?, ?> actionBase) {
        super(service, action, taskVars, actionBase);
    }

    @Override
    public boolean shouldClearVariables() {
        return true;
    }

    @Override
    public ActionResult execute(RegexInput input) {
        // Null text and empty text are both treated as missing.
        String text = StringUtils.nullIfEmpty(input.getText());
        if (text != null) {
            // Text that still looks like a variable reference means the variable had no value, so
            // the run fails instead of matching against the raw reference.
            if (StringUtils.looksLikeVariable(text)) {
                return ResultFactory.error(text + " variable is unset");
            }
            String pattern = StringUtils.nullIfEmpty(input.getPattern());
            if (pattern != null) {
                // The input's type decides which matcher is used; it is called with the pattern
                // first and the text second.
                PatternMatchResult matchResult = (PatternMatchResult) input.getTypeNotNull().getRegexMatchesGetter().invoke(pattern, text);
                HashMap<String, ArrayList<String>> groups = matchResult.getGroups();
                Set<String> keys = groups.keySet();
                MultiOutput multiOutput = new MultiOutput();
                multiOutput.addAll(getService(), matchResult.getMatchOutputs());
                multiOutput.add(new OutputEntry("mt", "match", matchResult.getMatches()));
                for (String groupName : keys) {
                    ArrayList<String> values = groups.get(groupName);
                    String output;
                    // A group with no list gets a null first value. An empty list also gives null,
                    // because firstOrNull finds nothing.
                    if (values != null) {
                        output = kotlin.collections.CollectionsKt.firstOrNull(values);
                    } else {
                        output = null;
                    }
                    // The first entry under the group name holds a single value, and the second
                    // holds the whole list.
                    multiOutput.add(new OutputEntry(groupName, output, true));
                    multiOutput.add(new OutputEntry(groupName, values));
                }
                return ResultFactory.success(multiOutput);
            }
            return ResultFactory.error("No pattern provided");
        }
        return ResultFactory.error("No text provided");
    }
}
