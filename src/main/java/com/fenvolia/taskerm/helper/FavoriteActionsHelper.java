/*
 * Lets the macro editor offer favorite actions: depending on a stored preference, a short or long
 * click on the add button opens a favorites picker instead of the normal add. The picker flow runs
 * through runInBackground, waits on each dialog in turn, edits and saves the favorites list in
 * preferences, and hands the final choice to MacroEditView via RxRunner.runOnUi. The addAction
 * overloads insert a Configurable into a TaskEditor and return a Completable that, for codes
 * matching an ActionGroup, opens that group's dialog and inserts the picked codes after the new
 * action, then shows the favorites reminder.
 */
package com.fenvolia.taskerm.helper;

import android.app.Activity;
import android.view.View;

import com.fenvolia.taskerm.dialog.DialogRequest;
import com.fenvolia.taskerm.dialog.DialogResult;
import com.fenvolia.taskerm.dialog.SelectedTaskerAction;
import com.fenvolia.taskerm.util.ActionIconProvider;
import com.fenvolia.taskerm.util.BundleUtils;
import com.fenvolia.taskerm.util.ButtonLabel;
import com.fenvolia.taskerm.util.PreferenceUtil;
import com.fenvolia.taskerm.util.StringUtils;
import com.fenvolia.taskerm.util.ResourceLabel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import net.ixletro.android.taskerm.Configurable;
import net.ixletro.android.taskerm.ActionCodes;
import net.ixletro.android.taskerm.ActionIcon;
import net.ixletro.android.taskerm.MacroEditView;
import net.ixletro.android.taskerm.TaskEditor;
import net.ixletro.android.taskerm.DensityUtil;

/**
 * Builds on ActivityWorkHelper, whose getActivity, getContext and runInBackground are used below;
 * each instance serves one MacroEditView.
 */
public final class FavoriteActionsHelper extends ActivityWorkHelper {

    /**
     * Editor view that owns the add button wired below and receives the favorite finally chosen.
     */
    private final MacroEditView macroEditView;

    /**
     * Lazy holder for the add button's long-click listener, read through getAddLongClickListener.
     */
    private final kotlin.Lazy addLongClickListenerLazy;

    public FavoriteActionsHelper(Activity activity, MacroEditView macroEditView) {
        super(activity);
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(activity, "activity");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(macroEditView, "macroEditView");
        this.macroEditView = macroEditView;

        // Builds that listener; it always reports the press as a long click (shortClick false) and
        // returns true so Android treats the long click as consumed.
        class LongClickListenerLazy
                extends kotlin.jvm.internal.Lambda
                implements kotlin.jvm.functions.Function0 {
            LongClickListenerLazy() {
                super(0);
            }

            public final View.OnLongClickListener create() {
                return new View.OnLongClickListener() {
                    @Override
                    public final boolean onLongClick(View view) {
                        FavoriteActionsHelper.this.handleLongClick(activity, false);
                        return true;
                    }
                };
            }

            public Object invoke() {
                return create();
            }
        }

        this.addLongClickListenerLazy = kotlin.LazyKt.lazy((kotlin.jvm.functions.Function0) new LongClickListenerLazy());
        // Reading the lazy here creates the listener at once and attaches it, so long clicks work
        // as soon as the helper exists.
        this.macroEditView.addActionButton.setOnLongClickListener(getAddLongClickListener());
    }

    /**
     * Exposes the editor view; the picker's final step reads it here to add the chosen action.
     */
    public final MacroEditView getMacroEditView() {
        return this.macroEditView;
    }

    /**
     * Builds the Completable behind every addAction overload. Without showDialog, or when no
     * ActionGroup has the action's code, it starts from an already completed source; otherwise it
     * is the group's dialog, whose chosen codes are inserted after index. All three paths pass
     * through CompletableBuilder, so the reminder follows even when no dialog opened.
     */
    private final io.reactivex.Completable buildAddCompletable(
            TaskEditor taskEditor,
            Configurable action,
            int index,
            boolean showDialog) {

        // Shows the favorite actions reminder once the returned completable finishes
        class CompletableBuilder
                extends kotlin.jvm.internal.Lambda
                implements kotlin.jvm.functions.Function1 {
            CompletableBuilder() {
                super(1);
            }

            /**
             * Wraps the source with doOnComplete; the reminder is subscribed through RxRunner with
             * NoOpResultHandler, so its button result is dropped. An error from the source skips
             * the reminder, since doOnComplete only fires on completion.
             */
            public final io.reactivex.Completable apply(io.reactivex.Completable receiver$0) {
                kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(receiver$0, "receiver$0");
                io.reactivex.Completable completed = receiver$0.doOnComplete((io.reactivex.functions.Action) new io.reactivex.functions.Action() {
                    @Override
                    public final void run() {
                        com.fenvolia.taskerm.rx.RxRunner.subscribe(
                                com.fenvolia.taskerm.dialog.DialogFactory.showMessage(
                                        FavoriteActionsHelper.this.getActivity(),
                                        net.ixletro.android.taskerm.R.string.favorite_actions,
                                        net.ixletro.android.taskerm.R.string.favorite_actions_reminder,
                                        0,
                                        8,
                                        null),
                                FavoriteActionsHelper.this.getContext(),
                                (kotlin.jvm.functions.Function1) NoOpResultHandler.INSTANCE);
                    }
                });
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(completed, "this.doOnComplete {\n    …context) {}\n            }");
                return completed;
            }

            public Object invoke(Object obj) {
                return apply((io.reactivex.Completable) obj);
            }
        }

        CompletableBuilder builder = new CompletableBuilder();
        if (!showDialog) {
            io.reactivex.Completable complete = io.reactivex.Completable.complete();
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(complete, "Completable.complete()");
            return builder.apply(complete);
        }

        // Linear scan for the first ActionGroup whose action code equals the added action's code;
        // actionGroup stays null when none matches.
        ActionGroup[] actionGroups = ActionGroup.values();
        int length = actionGroups.length;
        int i = 0;
        ActionGroup actionGroup;
        while (true) {
            if (i >= length) {
                actionGroup = null;
                break;
            }
            ActionGroup group = actionGroups[i];
            boolean isGroupAction = group.getActionCode() == action.getCode();
            if (isGroupAction) {
                actionGroup = group;
                break;
            }
            i++;
        }
        if (actionGroup != null) {
            // Actions picked from the group are inserted right after the added action
            kotlin.jvm.internal.Ref.IntRef counter = new kotlin.jvm.internal.Ref.IntRef();
            // With index 2, the first picked code goes to 3, the next to 4, keeping the dialog's
            // order.
            counter.element = index + 1;

            // ActionCodesAdder runs on the dialog's success value, and toCompletable then drops
            // the codes, so callers see only completion or an error.
            io.reactivex.Completable dialogCompletable = actionGroup.dialog(getActivity())
                    .doOnSuccess((io.reactivex.functions.Consumer) new ActionCodesAdder(
                            taskEditor,
                            counter))
                    .toCompletable();
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(dialogCompletable, "actionGroup.dialog(activ…        }.toCompletable()");
            return builder.apply(dialogCompletable);
        } else {
            io.reactivex.Completable complete = io.reactivex.Completable.complete();
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(complete, "Completable.complete()");
            return builder.apply(complete);
        }
    }

    /**
     * Appends the action and takes size minus one as its position: a task holding 3 actions after
     * the add gives index 2, so group picks land from 3 onward.
     */
    public final io.reactivex.Completable addAction(
            TaskEditor receiver,
            Configurable action,
            boolean showDialog) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(receiver, "receiver$0");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(action, "action");
        receiver.addAction(action);
        return buildAddCompletable(
                receiver,
                action,
                receiver.getActions().size() - 1,
                showDialog);
    }

    // showDialog falls back to false when bit 2 of the mask is set
    public static io.reactivex.Completable addAction(
            FavoriteActionsHelper helper,
            TaskEditor taskEditor,
            Configurable action,
            boolean showDialog,
            int mask,
            Object marker) {
        return helper.addAction(taskEditor, action, (mask & 2) != 0 ? false : showDialog);
    }

    /**
     * Inserts at index instead of appending, and that same index is the base for group picks,
     * which start at index + 1.
     */
    public final io.reactivex.Completable addAction(
            TaskEditor receiver,
            Configurable action,
            int index,
            boolean showDialog) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(receiver, "receiver$0");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(action, "action");
        receiver.addAction(action, index);
        return buildAddCompletable(receiver, action, index, showDialog);
    }

    // showDialog falls back to false when bit 4 of the mask is set
    public static io.reactivex.Completable addAction(
            FavoriteActionsHelper helper,
            TaskEditor taskEditor,
            Configurable action,
            int index, boolean showDialog,
            int mask,
            Object marker) {
        return helper.addAction(taskEditor, action, index, (mask & 4) != 0 ? false : showDialog);
    }

    /**
     * With favorites on short click, a short click opens the favorites and a long click adds the
     * usual way; with the preference off the roles swap. The add button's listener always passes
     * false, so it opens favorites only while the preference is off.
     */
    public final void handleLongClick(Activity activity, boolean shortClick) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(activity, "activity");
        // The preference decides which kind of click opens the favorites
        boolean shouldShowFavoriteActionDialog = PreferenceUtil.isFavoritesOnShortClick(activity) ? shortClick : !shortClick;
        if (shouldShowFavoriteActionDialog) {
            showFavoriteActionsDialog(activity);
        } else {
            macroEditView.addNewAction();
        }

    }

    /**
     * Hands the whole favorites flow to runInBackground; each dialog step waits with blockingGet,
     * so the thread running it stays blocked until the user answers.
     */
    private final void showFavoriteActionsDialog(Activity activity) {

        class DialogAction
                extends kotlin.jvm.internal.Lambda
                implements kotlin.jvm.functions.Function0 {
            DialogAction() {
                super(0);
            }

            public final void run() {

                // Any Throwable from a dialog, the action picker or preferences ends the flow and
                // goes to RxRunner.handleError; nothing is added then.
                try {
                    // Opening the favorites marks as seen the favorite_actions_reminder tip, the
                    // same text buildAddCompletable shows after adds.
                    com.fenvolia.taskerm.tips.TipHelper.markSeen(activity, new ResourceLabel(
                            activity,
                            net.ixletro.android.taskerm.R.string.favorite_actions_reminder));

                    // This one list object is shared by every level of ChooseFavorite below;
                    // additions and removals change it in place before it is saved back.
                    final com.fenvolia.taskerm.settings.FavoriteActionList favorites = PreferenceUtil.getFavoriteActions(activity);

                    // An empty list gets the instructions for adding, a non-empty one those for
                    // removing; either message has to be dismissed before the picker opens.
                    if (favorites.isEmpty()) {
                        com.fenvolia.taskerm.dialog.DialogFactory.showMessage(
                                activity,
                                net.ixletro.android.taskerm.R.string.favorite_actions,
                                net.ixletro.android.taskerm.R.string.favorite_actions_instructions,
                                0,
                                8,
                                null)
                                .blockingGet();
                    } else {
                        com.fenvolia.taskerm.dialog.DialogFactory.showMessage(
                                activity,
                                net.ixletro.android.taskerm.R.string.favorite_actions,
                                net.ixletro.android.taskerm.R.string.favorite_actions_remove_instructions,
                                0,
                                8,
                                null)
                                .blockingGet();
                    }

                    // Shows the picker and resolves to the action to add, or null. Switching click
                    // mode or removing an entry calls chooseFavorite again, so the picker reopens
                    // from the changed list, one level of recursion per such step.
                    class ChooseFavorite
                            extends kotlin.jvm.internal.Lambda
                            implements kotlin.jvm.functions.Function0 {
                        ChooseFavorite() {
                            super(0);
                        }

                        public final SelectedTaskerAction chooseFavorite() {

                            class FavoriteItemMapper
                                    extends kotlin.jvm.internal.Lambda
                                    implements kotlin.jvm.functions.Function1 {
                                FavoriteItemMapper() {
                                    super(1);
                                }

                                /**
                                 * Plugin codes get their icon from ActionIconProvider; other codes
                                 * resolve the stored legacy icon id through DensityUtil, and
                                 * entries with neither get no icon.
                                 */
                                public final com.fenvolia.taskerm.dialog.DialogItem map(
                                        com.fenvolia.taskerm.settings.FavoriteAction it) {
                                    kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(it, "it");
                                    ActionIcon icon;
                                    if (ActionCodes.isPluginCode(it.getCode())) {
                                        icon = ActionIconProvider.Companion.getIcon(FavoriteActionsHelper.this.getContext(), it.getCode());
                                    } else {
                                        // A null legacy icon id means the favorite has no stored
                                        // legacy icon.
                                        Integer legacyIconId = it.getLegacyIconId();
                                        if (legacyIconId != null) {
                                            int legacyId = legacyIconId;
                                            icon = new ActionIcon(activity.getResources(), DensityUtil.getDrawableRes(
                                                    activity,
                                                    legacyId));
                                        } else {
                                            icon = null;
                                        }
                                    }
                                    return new com.fenvolia.taskerm.dialog.DialogItem(it.getLabel(), icon, false);
                                }

                                public Object invoke(Object obj) {
                                    return map((com.fenvolia.taskerm.settings.FavoriteAction) obj);
                                }
                            }

                            kotlin.jvm.functions.Function1 itemMapper = (kotlin.jvm.functions.Function1) new FavoriteItemMapper();

                            boolean onShortClick = PreferenceUtil.isFavoritesOnShortClick(activity);
                            // The neutral button names the mode the user would switch to, the
                            // opposite of the current preference.
                            int switchLabel = onShortClick ? net.ixletro.android.taskerm.R.string.switch_to_long_click : net.ixletro.android.taskerm.R.string.switch_to_short_click;

                            Activity dialogActivity = activity;
                            // Only favorites with a non-null id are listed; entries without one
                            // stay in the list and are saved with it, but never appear here.
                            Collection collection = (Collection) new ArrayList();
                            Iterator iterator = ((Iterable) favorites).iterator();
                            while (true) {
                                boolean hasNext = iterator.hasNext();
                                boolean hasId = false;
                                if (!hasNext) break;
                                Object obj;
                                Object element = obj = iterator.next();
                                if (((com.fenvolia.taskerm.settings.FavoriteAction) obj).getId() != null) {
                                    hasId = true;
                                }
                                if (!hasId) continue;
                                collection.add(element);
                            }
                            // Sorted by id, and by name among equal ids.
                            List sortedFavorites = kotlin.collections.CollectionsKt.sortedWith((Iterable) (List) collection,
                                    kotlin.comparisons.ComparisonsKt.compareBy((kotlin.jvm.functions.Function1) FavoriteIdMapper.INSTANCE, (kotlin.jvm.functions.Function1) FavoriteNameMapper.INSTANCE));

                            ButtonLabel addLabel = new ResourceLabel(
                                    activity,
                                    net.ixletro.android.taskerm.R.string.pl_add);

                            ButtonLabel switchButton = new ResourceLabel(
                                    activity,
                                    switchLabel);

                            // Single-choice picker with an add button and the click-mode switch
                            // button; blockingGet waits for the answer, whose state then picks
                            // add, switch or an item.
                            DialogResult dialogResult = (DialogResult) com.fenvolia.taskerm.dialog.SelectDialogKt.toSingleChoiceRequest(
                                    new DialogRequest(
                                            dialogActivity,
                                            net.ixletro.android.taskerm.R.string.favorite_actions,
                                            sortedFavorites,
                                            false,
                                            itemMapper,
                                            null,
                                            null,
                                            true,
                                            null,
                                            null,
                                            null,
                                            addLabel,
                                            null,
                                            switchButton,
                                            true,
                                            true,
                                            true,
                                            5984,
                                            null))
                                    .blockingGet();

                            // Add: marks the add instructions seen, opens the full action picker,
                            // stores its code and data as a favorite through
                            // BundleUtils.addUnique, saves, and returns that choice so it is also
                            // inserted into the macro.
                            if (dialogResult.getState().isPositive()) {
                                com.fenvolia.taskerm.tips.TipHelper.markSeen(
                                        activity,
                                        new ResourceLabel(
                                                activity,
                                                net.ixletro.android.taskerm.R.string.favorite_actions_instructions));
                                // The action picker's answer is read with blockingGet; its code
                                // and data become both the new favorite and the returned
                                // selection.
                                SelectedTaskerAction result = com.fenvolia.taskerm.dialog.SelectDialogKt.selectTaskerAction(activity, true, null).blockingGet();
                                BundleUtils.addUnique(
                                        (Collection) favorites,
                                        new com.fenvolia.taskerm.settings.FavoriteAction(result.getCode(), result.getData()));
                                PreferenceUtil.setFavoriteActions(activity, favorites);

                                return result;
                            } else if (dialogResult.getState().isNeutral()) {
                                StringUtils.toast(
                                        BundleUtils.getString(
                                                onShortClick ? net.ixletro.android.taskerm.R.string.showing_favorite_actions_long_click : net.ixletro.android.taskerm.R.string.showing_favorite_actions_short_click,
                                                activity,
                                                new Object[0]),
                                        activity);
                                PreferenceUtil.setFavoritesOnShortClick(activity, !onShortClick);
                                return chooseFavorite();
                            } else {
                                com.fenvolia.taskerm.settings.FavoriteAction favorite;
                                if (dialogResult != null) {
                                    favorite = (com.fenvolia.taskerm.settings.FavoriteAction) dialogResult.getSelected();
                                } else {
                                    favorite = null;
                                }
                                // No selected item ends the flow with null, so nothing is added.
                                if (favorite == null) {
                                    return null;
                                }

                                int favoriteId = favorite.getCode();
                                // A long-clicked item is removed rather than chosen: the entry
                                // rebuilt from its code and data is taken out, the list saved, and
                                // the picker reopened without it.
                                if (dialogResult.getState().isItemLongClicked()) {
                                    com.fenvolia.taskerm.tips.TipHelper.markSeen(activity, new ResourceLabel(activity, net.ixletro.android.taskerm.R.string.favorite_actions_remove_instructions));

                                    favorites.remove(
                                            new com.fenvolia.taskerm.settings.FavoriteAction(
                                                    favoriteId,
                                                    favorite.getData()));
                                    PreferenceUtil.setFavoriteActions(activity, favorites);
                                    return chooseFavorite();
                                }

                                // Otherwise the selected favorite's code and data are returned as
                                // the action to add.
                                return new SelectedTaskerAction(favoriteId, favorite.getData());
                            }
                        }

                        public Object invoke() {
                            return chooseFavorite();
                        }
                    }

                    // Runs the picker in place on the flow's thread; null means there is nothing
                    // to add.
                    final SelectedTaskerAction selection = new ChooseFavorite().chooseFavorite();
                    if (selection == null) {
                        return;
                    }

                    class SaveSelection
                            extends kotlin.jvm.internal.Lambda
                            implements kotlin.jvm.functions.Function0 {
                        SaveSelection() {
                            super(0);
                        }

                        /**
                         * Adds the picked code and data to the editor view as a new action.
                         */
                        public final void run() {
                            FavoriteActionsHelper.this.getMacroEditView().addAction(Integer.valueOf(selection.getCode()), selection.getData());
                        }

                        public Object invoke() {
                            run();
                            return kotlin.Unit.INSTANCE;
                        }
                    }

                    // The edit to MacroEditView goes through RxRunner.runOnUi instead of the
                    // thread that waited on the dialogs.
                    com.fenvolia.taskerm.rx.RxRunner.runOnUi((kotlin.jvm.functions.Function0) new SaveSelection());
                } catch (Throwable e) {
                    com.fenvolia.taskerm.rx.RxRunner.handleError(activity, e);
                }
            }

            public Object invoke() {
                run();
                return kotlin.Unit.INSTANCE;
            }
        }

        runInBackground((kotlin.jvm.functions.Function0) new DialogAction());
    }

    /**
     * The Lazy builds the listener on the first read and returns that same listener on later
     * reads.
     */
    private final View.OnLongClickListener getAddLongClickListener() {

        final kotlin.Lazy lazy = this.addLongClickListenerLazy;
        return (View.OnLongClickListener) lazy.getValue();
    }

    /**
     * Adds at the end without the group dialog: mask 2 forces showDialog off, so the Completable
     * only carries the reminder step.
     */
    public final io.reactivex.Completable addAction(TaskEditor taskEditor, Configurable action) {
        return addAction(this, taskEditor, action, false, 2, null);
    }

    /**
     * Same as the overload above but inserts at index; mask 4 forces showDialog off.
     */
    public final io.reactivex.Completable addAction(TaskEditor taskEditor, Configurable action, int index) {
        return addAction(this, taskEditor, action, index, false, 4, null);
    }
}
