/*
 * Works like EventEditHelper, but for state conditions. It takes state definitions from the
 * provider, lets the chosen StateConfigurable build its editor, binds argument views with their
 * settings result ignored, and labels arguments from StateSpecs. The base HasArgsEditHelper drives
 * it through getEditor, getDefinitions, getArgLabel and isArgSpecial.
 */
package com.fenvolia.taskerm.helper.actions;

import android.widget.EditText;
import android.widget.Spinner;

import com.fenvolia.taskerm.helper.ActionEditResult;
import com.fenvolia.taskerm.helper.HasArgsEditHelper;

import net.ixletro.android.taskerm.HasArgsEdit;
import net.ixletro.android.taskerm.StateEdit;
import net.ixletro.android.taskerm.StateSpecs;

public final class StateEditHelper extends HasArgsEditHelper {
    public StateEditHelper(StateEdit activity) {
        super(activity);
    }

    
    public com.fenvolia.taskerm.state.StateDefinitions getStateDefinition() {
        return com.fenvolia.taskerm.state.StateDefinitionsProvider.get();
    }

    
    /**
     * The configurable builds the editor, which comes back as a StateEditResult; getEditor then
     * casts it to the ActionEditResult type the base helper expects.
     */
    public com.fenvolia.taskerm.state.StateEditResult<?> createStateEditView(StateEdit stateEdit, com.fenvolia.taskerm.state.StateConfigurable<?, ?, ?, ?, ?> configurable) {
        return (com.fenvolia.taskerm.state.StateEditResult) ((com.fenvolia.taskerm.state.StateConfigurable) configurable).createEditor(stateEdit);
    }
    
    /**
     * The casts assume a StateEdit activity and a state configurable; anything else throws
     * ClassCastException, as does an editor result that is not an ActionEditResult.
     */
    @Override
    public ActionEditResult getEditor(HasArgsEdit he, com.fenvolia.taskerm.configurable.Configurable conf) {
        return (ActionEditResult)createStateEditView((StateEdit)he, (com.fenvolia.taskerm.state.StateConfigurable)conf);
    }

    
    @Override
    public com.fenvolia.taskerm.configurable.ConfigurableDefinitions getDefinitions() {
        return (com.fenvolia.taskerm.configurable.ConfigurableDefinitions) getStateDefinition();
    }

    
    /**
     * Passes IgnoreResultConsumer, so any SecureSettingResult from the argument setup is dropped
     * after its null check.
     */
    public final void bindStateSpinnersAndTexts(Spinner[] argSpinners, EditText[] argEditTextViews) {
        setupArgViews(argSpinners, argEditTextViews, false, IgnoreResultConsumer.INSTANCE);
    }
    
    @Override
    public String getArgLabel(int code, int argIndex) {
        return StateSpecs.getArgLabel(code, argIndex);
    }

    /**
     * Every state argument is reported as not special, whatever its code or index.
     */
    @Override
    public boolean isArgSpecial(int code, int argIndex) {
        return false;
    }
}
