/*
 * Runs the edit screen for the regex match action. It enables the pattern fields according to the
 * PatternMatchType, lists the output variables, and supplies help and a selection menu for the
 * pattern fields. Fields 3 and 4 share one HelpMapper, and typing in either field refreshes field
 * 0. Field 4 alone gets an EditTextHelper. Every decision reads getInput() when it runs, so the
 * current match type always applies.
 */
package com.fenvolia.taskerm.action.variables;

import android.content.Context;
import android.widget.EditText;

import com.fenvolia.taskerm.helper.ActionEditResult;
import com.fenvolia.taskerm.helper.actions.ActionEditBase;
import com.fenvolia.taskerm.helper.selection.TextSelectionHelper;
import com.fenvolia.taskerm.inputoutput.ActionOutput;
import com.fenvolia.taskerm.inputoutput.NamedOutput;
import com.fenvolia.taskerm.inputoutput.OutputWriter;
import com.fenvolia.taskerm.pattern.PatternGroupName;
import com.fenvolia.taskerm.pattern.PatternMatchResult;
import com.fenvolia.taskerm.util.BundleUtils;
import com.fenvolia.taskerm.util.StringUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import net.ixletro.android.taskerm.ActionEdit;
import net.ixletro.android.taskerm.R;

public final class RegexOutputEdit extends ActionEditBase<RegexInput> {
    /**
     * A single mapper serves both fields 3 and 4. The field index it receives decides whose text
     * goes in front of the help.
     */
    private final Function1<Integer, Observable<String>> helpTexts;

    @Override
    public boolean isFieldEnabled(int i) {
        RegexInput input = getInput();
        // Field 4 is disabled only for the Simple type, and field 3 only for the Regex type. Any
        // other type leaves both fields enabled.
        if (i == 4) {
            return input.getTypeNotNull() != PatternMatchType.Simple;
        }
        if (i == 3) {
            return input.getTypeNotNull() != PatternMatchType.Regex;
        }
        return super.isFieldEnabled(i);
    }

    @Override
    public void onSectionsChanged(int i, int i2) {
        super.onSectionsChanged(i, i2);
        // Field 0 is passed on with fields 3 and 4, because the text change handlers tie its state
        // to what is typed in those two fields.
        setDisabledFields(new int[]{0, 3, 4});
    }

    @Override
    public Map<Integer, Function1<String, Unit>> getTextChangeHandlers() {
        return MapsKt.mapOf(new Pair<>(Integer.valueOf(3), new SectionThreeChanged()), new Pair<>(Integer.valueOf(4), new SectionFourChanged()));
    }

    final class SectionThreeChanged extends Lambda<Unit> implements Function1<String, Unit> {
        SectionThreeChanged() {
            super(1);
        }

        @Override
        public Unit invoke(String str) {
            onChanged(str);
            return Unit.INSTANCE;
        }

        public final void onChanged(String it) {
            // The new text is not used. Any edit to field 3 simply makes field 0 re-evaluate.
            RegexOutputEdit.this.setDisabledFields(new int[]{0});
        }
    }

    final class SectionFourChanged extends Lambda<Unit> implements Function1<String, Unit> {
        SectionFourChanged() {
            super(1);
        }

        @Override
        public Unit invoke(String str) {
            onChanged(str);
            return Unit.INSTANCE;
        }

        public final void onChanged(String it) {
            // Mirrors the field 3 handler: any edit to field 4 makes field 0 re-evaluate.
            RegexOutputEdit.this.setDisabledFields(new int[]{0});
        }
    }

    @Override
    public void addOutputs(Context context, RegexInput input, ActionOutput outputs) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(input, "input");
        Intrinsics.checkParameterIsNotNull(outputs, "outputs");
        super.addOutputs(context, input, outputs);
        PatternMatchType typeNotNull = input.getTypeNotNull();
        // Runs the type's matches getter once on two empty strings, only to learn the class of the
        // result value. That class becomes the type of one extra output.
        OutputWriter.addOutput$default(outputs, context, ((PatternMatchResult) typeNotNull.getRegexMatchesGetter().invoke("", "")).getValue().getClass(), null, null, false, null, 60, null);
        // Adds one NamedOutput for each name the type's group-name getter finds in the pattern.
        // For example, two names in the pattern give two outputs, each labelled "0. " followed by
        // the name's display text.
        for (String str : ((PatternGroupName) typeNotNull.getGroupNameGetter().invoke()).getNames(input.getPattern())) {
            outputs.add(new NamedOutput(null, str, "0. " + StringUtils.toDisplayText(str), BundleUtils.getString(R.string.can_also_be_accessed_as_array, getContext(), new Object[0]), false, 0, 0, false, 240, null));
        }
    }

    // Help for an argument; where the pattern type has help, it is appended to the argument's current text
    final class HelpMapper extends Lambda<Observable<String>> implements Function1<Integer, Observable<String>> {
        private final ActionEdit actionEdit;

        @Override
        public Observable<String> invoke(Integer num) {
            return getHelp(num.intValue());
        }

        public final Observable<String> getHelp(final int i) {
            Observable<String> helpObservable;
            // The match type is read each time help is asked for, so changing the type changes the
            // help without building a new mapper.
            PatternGroupName patternGroupName = (PatternGroupName) RegexOutputEdit.this.getInput().getTypeNotNull().getGroupNameGetter().invoke();
            Observable<String> fromHelp = patternGroupName.getHelpObservable(actionEdit);
            if (!patternGroupName.hasHelp()) {
                helpObservable = fromHelp;
            } else {
                helpObservable = fromHelp.map(new Function<String, String>() {
                    public final String withArgText(String it) {
                        Intrinsics.checkParameterIsNotNull(it, "it");
                        // The field text is read when each help string is emitted, not when
                        // getHelp is called. The help always goes after the field's text at that
                        // moment.
                        return RegexOutputEdit.this.getEditTextText(i) + it;
                    }

                    @Override
                    public String apply(String t) {
                        return withArgText(t);
                    }
                });
                Intrinsics.checkExpressionValueIsNotNull(helpObservable, "fromHelp.map { getEditTextText(argNo) + it }");
            }
            return helpObservable;
        }

        HelpMapper(ActionEdit actionEdit) {
            super(1);
            this.actionEdit = actionEdit;
        }
    }

    @Override
    protected ActionEditResult.ActionChoiceSource[] getHelpers() {
        // Both pattern fields share the same help source. The index given to each source is what
        // tells the mapper which field's text to prepend.
        return new ActionEditResult.ActionChoiceSource[]{new ActionEditResult.ActionChoiceSource(3, this.helpTexts), new ActionEditResult.ActionChoiceSource(4, this.helpTexts)};
    }

    @Override
    public TextSelectionHelper createTextHelper(int i, EditText editText) {
        Intrinsics.checkParameterIsNotNull(editText, "editText");
        // Only field 4 gets a selection helper. For every other index the method returns null.
        if (i != 4) {
            return null;
        }
        return new EditTextHelper(this, i, editText, i, editText);
    }

    @Override
    public boolean isFieldVisible(int i) {
        // No field is ever hidden on this screen.
        return true;
    }

    public RegexOutputEdit(ActionEdit actionEdit, MatchRegexAction actionBase) {
        super(actionEdit, actionBase);
        Intrinsics.checkParameterIsNotNull(actionEdit, "actionEdit");
        Intrinsics.checkParameterIsNotNull(actionBase, "actionBase");
        // The mapper keeps the ActionEdit so it can fetch help observables for it later.
        this.helpTexts = new HelpMapper(actionEdit);
    }
}
