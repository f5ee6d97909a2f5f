/*
 * Edits one task's ordered list of actions inside a host activity. The host calls
 * attachToActivity, which stores the activity, callback, title mode and flag bits and creates
 * actionRunner; it then calls setTask or setTaskByName, and finishTaskInit binds a MacroAdapter
 * over a copy of the task. Taps, drags, menu items and the multi-choice action mode change that
 * copy. Some changes go straight to the task, others are queued as Completables on actionRunner,
 * and afterwards handleActionChange refreshes the list. Editing an action or picking the icon
 * starts another activity, and the host must pass the result back through onActivityResult. Two
 * static fields are shared by all instances: the copy/paste clipboard, and the view that
 * showRunningAction updates.
 */
package net.ixletro.android.taskerm;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvolia.taskerm.dialog.BusyDialog;
import com.fenvolia.taskerm.dialog.DialogHelper;
import com.fenvolia.taskerm.dialog.ButtonsDialogResult;
import com.fenvolia.taskerm.helper.FavoriteActionsHelper;
import com.fenvolia.taskerm.json.Json;
import com.fenvolia.taskerm.profile.ProfileVariableList;
import com.fenvolia.taskerm.rx.RxRunner;
import com.fenvolia.taskerm.util.ActionModeUtil;
import com.fenvolia.taskerm.util.BundleUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import io.reactivex.Completable;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Implements ListHelper.Listener so that the ListHelper attached in init can report drops through
 * onDropTarget.
 */
public class MacroEditView extends LinearLayout implements View.OnClickListener, ListHelper.Listener {
    private static final String TAG = "MacroEditView";

    /**
     * Set to true right after the action editor is launched and reset at the start of
     * onActivityResult, whatever the result; onClick ignores the icon and add buttons while it is
     * true, so a second editor cannot be stacked on the first.
     */
    public boolean busy = false;
    /**
     * Stays null until attachToActivity runs, so setTask with id -1, the add button and all queued
     * add operations need that call first.
     */
    public FavoriteActionsHelper actionRunner = null;
    public ImageView addActionButton;
    public ImageView macroIcon;
    /**
     * The working copy being edited; setTask and the task chooser store a copy(), so stored data
     * changes only through calls such as mergeMacro or save.
     */
    private TaskEditor task;
    private Activity parentActivity;
    private ParentCallback parentCallback = null;
    private ActionMode actionMode = null;
    /**
     * Recorded by setInActionMode; onListTouch uses it to drop touches during the first 300 ms of
     * an action mode.
     */
    private long actionModeStartTime = 0L;
    private TextView listHint = null;
    private ListView actionList;
    private ViewGroup listFrame;
    private Context appContext = null;
    private ListHelper listHelper = null;
    private SharedPreferences prefs = null;
    /**
     * Target position for the hint's long-press menu and for list taps; the paste loop advances it
     * once per pasted action.
     */
    private int insertIndex;
    private String lastSearch = null;
    /**
     * Index of the last search hit; a repeated search with the same text resumes one past it.
     */
    private int lastSearchIndex = -1;
    /**
     * -1 means new tasks keep their own icon; any other value is set as the icon resource in
     * createNewTask.
     */
    private int defaultIconResource = -1;
    private List<String> relevantVariableNames = null;
    /**
     * Static, so the clipboard is shared between every editor instance and outlives release(); it
     * stays null until the first copy, cut or clone, and the paste menu entries only appear after
     * that.
     */
    private static Configurable[] copiedActions = null;
    /** The editor last given a task, which the task runner marks while that task runs. */
    private static MacroEditView shown;
    private String editingScene = null;
    private ArrayList<String> editingSceneData = null;
    private MacroAdapter macroAdapter = null;
    private int projectId = -1;
    private int titleMode = -1;
    /**
     * Bit set read through hasFlag: 1 reports a chosen task through onSuccess instead of binding
     * it, 2 lets an empty name create an unnamed task, 4 shows the task icon, 8 adds the
     * properties menu item, 16 marks the task disposable, 32 enables widget ids, and 64 turns off
     * the bottom bar padding and scrolling setup.
     */
    private int flags = 0;
    /**
     * Passed unchanged to ImageSelect.createIntent when the icon is tapped;
     * setTaskIconImageSelectFlags replaces it.
     */
    private int iconSelectFlags = 383;

    public MacroEditView(Context context) {
        super(context);
        init(context, null);
    }

    public MacroEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * With titleMode -1 the result is just the task name, or the word for anonymous when the task
     * has none; otherwise titleMode is read as a string resource and put in front, giving "<that
     * string> / <name>".
     */
    public static String buildTaskTitle(Context context, TaskEditor task, int titleMode) {
        String taskName = task.hasName() ? task.getName() : Strings.getString(context, R.string.word_anonymous);
        if (titleMode == -1) {
            return taskName;
        } else {
            return Strings.getString(context, titleMode) + " / " + taskName;
        }
    }

    public void setTaskIconImageSelectFlags(int flags) {
        this.iconSelectFlags = flags;
    }

    /**
     * Drops view, adapter, helper and context references so the host activity can be collected.
     * After this almost every other method would throw on a null field, so call it only when the
     * view is finished. It also clears the static shown pointer if it points here, so the task
     * runner stops updating this view.
     */
    public void release() {
        MyActivity.unbindAllReferences(this);
        if (shown == this)
            shown = null;
        parentActivity = null;
        if (macroAdapter != null) {
            macroAdapter.close();
            macroAdapter = null;
        }
        parentCallback = null;
        appContext = null;
        task = null;
        listHint = null;
        actionList = null;
        addActionButton = null;
        macroIcon = null;
        listFrame = null;

        if (listHelper != null) {
            listHelper.close();
            listHelper = null;
        }
        prefs = null;

        if (actionRunner != null) {
            actionRunner.release();
        }
    }

    /**
     * Storing the start time matters: onListTouch compares against it to swallow the touch that
     * opened the mode.
     */
    private void setInActionMode(ActionMode actionMode) {
        this.actionMode = actionMode;
        this.actionModeStartTime = System.currentTimeMillis();
    }

    /**
     * Needs the adapter created by finishTaskInit; before that call this throws.
     */
    public List<Integer> getSelectedActionIndices() {
        return macroAdapter.getSelectedPositions(true);
    }

    public boolean isInActionMode() {
        return actionMode != null;
    }

    private long getActionModeDuration() {
        return System.currentTimeMillis() - actionModeStartTime;
    }

    /**
     * Shared by both constructors. prefs must be loaded before applyListMargins reads the margin
     * setting, and actionList must be found before the listeners and ListHelper are attached to
     * it.
     */
    private void init(Context context, AttributeSet attrs) {
        appContext = context;
        listHelper = new ListHelper();

        prefs = context.getSharedPreferences(PrefNames.PREFS_NAME, Context.MODE_PRIVATE);
        View view = LayoutInflater.from(context).inflate(R.layout.macroeditview, this, true);

        macroIcon = findViewById(R.id.icon_macro_icon);
        macroIcon.setOnClickListener(this);
        TextUtil.setTooltip(macroIcon, R.string.pl_icon, true);
        ColorHelper.applyTint(macroIcon);

        listFrame = findViewById(R.id.list_frame);
        listHint = view.findViewById(R.id.list_hint);
        addActionButton = view.findViewById(R.id.button_add_action);
        addActionButton.setOnClickListener(this);
        TextUtil.setTooltip(addActionButton, R.string.pl_add, true);
        actionList = view.findViewById(R.id.action_list);
        applyListMargins();
        actionList.setOnItemClickListener((AdapterView<?> parent, View itemView, int position, long id) -> onListItemClick(parent, itemView, position, id));
        actionList.setOnTouchListener((View v, MotionEvent event) -> onListTouch(v, event));
        listHint.setText(Strings.getStringSafe(context, R.string.no_actions_hint_text));
        // Only reachable when the hint shows, meaning the list is empty, so position 0 is the only
        // place to insert or paste.
        listHint.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                insertIndex = 0;
                hapticFeedback();
                showActionOptions();
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
        listHelper.attach(context, "MacroEditView", actionList, addActionButton,
                findViewById(R.id.bottom_tools), findViewById(R.id.bottom_bar_shadow), findViewById(R.id.header_bar_bottom),
                false, true, findViewById(R.id.scroll_up_indicator), findViewById(R.id.scroll_down_indicator), null, this);

    }

    /**
     * Uses the adapter's item id rather than the row position as the action index, the same
     * mapping onDropTarget and buildActionBatch use.
     */
    private void onListItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        setSelectedAction((int) id, false);
    }

    /**
     * While ListHelper is not busy, any touch within 300 ms of starting action mode is consumed
     * (true), so the long press that opened the mode does not also start a drag or a tap. All
     * other touches go to ListHelper.
     */
    private boolean onListTouch(View view, MotionEvent event) {

        if (!ListHelper.isBusy(parentActivity) && (isInActionMode() && (getActionModeDuration() < 300))) {
            return true;
        }

        return listHelper.onTouch(parentActivity, actionList, isInActionMode(), event);
    }

    /**
     * Stores the tapped index as the insert point, then opens the editor on that action.
     */
    private void setSelectedAction(int itemPosition, boolean opaqueReason) {
        insertIndex = itemPosition;
        editActionAt(insertIndex);
    }

    /**
     * FLAG_IGNORE_GLOBAL_SETTING leaves the decision to the app's own haptic setting, checked just
     * before.
     */
    private void hapticFeedback() {
        if (TextUtil.isHapticEnabled(appContext)) {
            actionList.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        }
    }

    /**
     * An id of -1 (no resolved item) is ignored. Otherwise the action is removed directly from the
     * working copy and the list is refreshed.
     */
    private void deleteAction(int actionId) {
        if (actionId == -1) {
            return;
        }
        getSelected().removeAction(actionId);
        handleActionChange();
        updateListVisibility();
    }

    /**
     * finish() also triggers onDestroyActionMode, which clears actionMode; it is cleared here as
     * well so the state is right at once.
     */
    public void finishActionMode() {
        if (actionMode != null) {
            actionMode.finish();
            actionMode = null;
        }
    }

    public void closeActionMode() {
        finishActionMode();
    }

    public void setDefaultIconResource(int r) {
        defaultIconResource = r;
    }

    /**
     * Handles only the two request codes this view starts, and only on RESULT_OK; a cancelled edit
     * just clears busy.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        busy = false;

        Log2.debug(TAG, "oar: req: " + requestCode + " result: " + resultCode);

        TaskerData taskerData = getData();

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {

                // Result of the action editor. The returned "actionindex" extra picks the target:
                // 0 or more replaces that action in place, -9999 appends, and any other negative n
                // inserts at -1 - n. For example -3 inserts at 2, and a missing extra defaults to
                // -1, which inserts at 0.
                case 65031:
                    refreshParent();

                    Bundle actionBundle = intent.getBundleExtra("actisss");

                    TaskEditor currentTask = getSelected();
                    if (currentTask == null) {
                        Log2.warn("MacroEditView", "oar: null task selected");
                    } else if (actionBundle == null) {
                        Log2.warn("MacroEditView", "oar: null action bundle");
                    } else {
                        int actionIndex = intent.getIntExtra("actionindex", -1);
                        Configurable a = new Configurable(new BundleWrapper(actionBundle));

                        if (actionIndex >= 0) {
                            // State is copied from the replaced action into the new one with
                            // copyFrom before the swap.
                            Configurable before = currentTask.getAction(actionIndex);
                            if (before != null) {
                                a.copyFrom(before);
                            }

                            // replace the old
                            if (!currentTask.setAction(actionIndex, a)) {
                                Log2.warn("MacroEditView", "bad action index, " + actionIndex);
                                // A failed replacement falls into the append branch below.
                                actionIndex = -9999; // something big, and different to -1
                            }
                        }

                        // add at end if -9999
                        // else if negative, insert at -1 - the index passed back
                        Completable addCompletable = null;
                        if (actionIndex == -9999) {
                            addCompletable = actionRunner.addAction(currentTask, a, true);
                        } else {
                            if (actionIndex < 0) {
                                addCompletable = actionRunner.addAction(currentTask, a, (-1 - actionIndex), true);
                            }
                        }

                        // The scroll position is taken before the possibly asynchronous add, so
                        // onActionApplied can restore it afterwards.
                        int top = actionList.getFirstVisiblePosition();
                        int finalActionIndex = actionIndex;
                        Function0<Unit> onActionAdded = () -> onActionApplied(a, taskerData, finalActionIndex, top);
                        // A replacement queues no add, so the follow-up runs straight away; adds
                        // run the follow-up only after actionRunner finishes the Completable.
                        if (addCompletable == null) {
                            onActionAdded.invoke();
                        } else {
                            actionRunner.runThen(RxRunner.toCompletable(addCompletable), onActionAdded);
                        }
                    }
                    break;
                // Result of the icon picker. A null icon resets the task icon with clear(),
                // otherwise the new one is set; data is saved at once rather than through
                // mergeMacro.
                case 34829:
                    ActionIcon icon = ImageSelect.getIconFromResult(intent);
                    currentTask = getSelected();
                    if (currentTask != null) {
                        if (icon == null) {
                            currentTask.getIcon().clear();
                        } else {
                            currentTask.setIcon(icon);
                        }
                        updateTaskIcon();
                        taskerData.save();
                    }
                    break;
            }
        }
    }

    /**
     * Runs once the new or edited action is in the task. It refreshes the list, calls apply on the
     * action with the current scene and task, resizes the frame, and scrolls to the last row for
     * an append (-9999) or back to the earlier top row otherwise. Actions with code 810 or 455 may
     * then show a one-time tip.
     */
    private Unit onActionApplied(Configurable addedAction, TaskerData taskerData, int actionIndex, int top) {
        handleActionChange();

        addedAction.apply(appContext.getPackageManager(), taskerData, editingScene, task);

        updateMinListHeight();
        if (actionIndex == -9999) {  // -9999 is special value. Select the bottom item.
            actionList.setSelection(actionList.getCount() - 1);
        } else {
            actionList.setSelection(top);
        }

        if (addedAction.getCode() == 810) {
            ContentResolver resolver = parentActivity.getContentResolver();
            if (resolver != null) {
                try {
                    // For code 810 the tip appears only when the system brightness mode is not
                    // manual; if the setting is missing the exception is swallowed and no tip is
                    // shown.
                    int brightnessMode = android.provider.Settings.System.getInt(resolver, android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE);
                    if (brightnessMode != android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) {
                        TipHelper.showTip(parentActivity, 1, R.string.tip_auto_brightness, 1);
                    }
                } catch (android.provider.Settings.SettingNotFoundException e) {
                }
            }
        } else if (addedAction.getCode() == 455) {
            TipHelper.showTip(parentActivity, 1, R.string.tip_audio_record, 1);
        }
        updateListVisibility();

        return Unit.INSTANCE;
    }

    /**
     * When hasTask() is false the whole data set is saved on every change. The refresh steps are
     * skipped until an adapter exists. The options menu is rebuilt because several items depend on
     * the action count.
     */
    private void handleActionChange() {
        if (!hasTask()) {
            getData().save();
        }
        if (macroAdapter == null) {
            logEarlyReturn("handleActionChange macroAdapter null");
            return;
        }

        macroAdapter.notifyDataSetChanged();

        updateListVisibility();
        parentActivity.invalidateOptionsMenu();
    }

    /**
     * Passing null and -1 sends setTask down its chooser path, so this opens the task picker
     * instead of just emptying the view.
     */
    public void clearTask() {
        setTask(null, -1);
    }

    public void setEditingSceneData(String sceneName, ArrayList<String> sceneData) {
        editingScene = sceneName;
        editingSceneData = sceneData;
    }

    public void setRelevantVariableNames(List<String> names) {
        relevantVariableNames = names;
    }

    /**
     * True when any bit of flag is set. For example flags 12 with hasFlag(8) gives 8 > 0, which is
     * true.
     */
    private boolean hasFlag(int flag) {
        return (flag & flags) > 0;
    }

    private boolean isFlag64Unset() {
        return !hasFlag(64);
    }

    /**
     * Controls the properties menu item: flag 8 must be set and the app must not be in simple
     * mode.
     */
    private boolean isAutoBrightnessShown() {
        return hasFlag(8) && !Settings.isSimpleMode(prefs);
    }

    /**
     * Must run before any method that uses parentActivity or actionRunner. The list gets bottom
     * padding equal to the bottom bar height only when the bar is visible and flag 64 is unset;
     * otherwise the padding is 0.
     */
    public void attachToActivity(Activity parentActivity, ParentCallback newParentHandler,
                                 int titleMode, int flags) {
        this.parentCallback = newParentHandler;
        this.parentActivity = parentActivity;
        this.titleMode = titleMode;
        this.flags = flags;

        actionRunner = new FavoriteActionsHelper(this.parentActivity, this);
        actionRunner.init();

        listHelper.refresh(appContext, actionList, isFlag64Unset(), "init");
        int listBottomPadding = !Settings.isBottomBarHidden(parentActivity) && isFlag64Unset() ? DensityUtil.getDimenPx(parentActivity, R.dimen.bottom_bar_height) : 0;
        ServiceLookup.setBottomPadding(actionList, listBottomPadding);
        listHelper.setScrollable(actionList, isFlag64Unset(), false);

        if (DensityUtil.isLarge() && isFlag64Unset()) {
            ColorHelper.applyBottomShadow(this.findViewById(R.id.bottom_bar_shadow));
        }
    }

    public TaskerData getData() {
        return TaskerData.getInstance(parentActivity);
    }

    /**
     * A null name opens the naming dialog; any other name creates a new task under that name
     * straight away.
     */
    public void setTaskByName(String taskName) {
        if (taskName == null) {
            showNewTaskDialog();
        } else {
            createTaskNamed(taskName);
        }
    }

    /**
     * Builds the task through createNewTask, so it gets the current project id and default icon
     * before being named and bound.
     */
    public void createTaskNamed(String name) {
        task = createNewTask();
        task.setName(name);
        finishTaskInit("handleNewTaskFromName");
    }

    public TaskEditor getTask() {
        return task;
    }

    /**
     * There are three paths. A given task is copied and bound. With id -1 the chooser is loaded in
     * the background. Otherwise the id is looked up, and missing data or an unknown id also falls
     * back to the chooser, with a warning logged for each.
     */
    public void setTask(TaskEditor existingTask, int taskId) {
        Log2.debug("MacroEditView",
                "setTask: " + (existingTask == null ? "null" : existingTask.getDisplayName())
                        + ": initid: " + taskId);

        // We already have a task.
        if (existingTask != null) {
            task = existingTask.copy(); // edit a copy
            finishTaskInit("setTask1");
        } else {
            // No task is passed. Without an ID, let the user pick or create one,
            // else look the task up in the data.

            if (taskId == -1) {
                // Only logged; prepareTaskSelect then returns an already completed Completable, so
                // nothing is shown.
                if (parentActivity == null) {
                    Log2.warn("MacroEditView", "setTask: (none): no parentActivity");
                }
                actionRunner.run(prepareTaskSelect("nmid"));
            } else {
                TaskerDataBase taskerData = getData();
                if (taskerData == null) {
                    Log2.warn("MacroEditView", "setTask: null data: id " + taskId);
                    actionRunner.run(prepareTaskSelect("nulldata"));
                } else {
                    TaskEditor stored = taskerData.getTaskById(taskId);
                    if (stored == null) {
                        Log2.warn("MacroEditView", "setTask: ID: " + taskId + ": not in data");
                        actionRunner.run(prepareTaskSelect("existnull"));
                    } else {
                        task = stored.copy();
                        finishTaskInit("setTask2");
                    }
                }
            }
        }
    }

    /**
     * Binds the current task to the list. The adapter must exist before setupMultiChoiceListener
     * and setAdapter, and shown is set here so the task runner's updates reach this view. A
     * NullPointerException anywhere in the sequence shows a toast naming reason, and the host gets
     * onFailure.
     */
    public void finishTaskInit(String reason) {
        try {
            updateTaskIcon();
            updateListVisibility();

            macroAdapter = new MacroAdapter(appContext, listHelper, task);
            updateMinListHeight();
            task.initialize(appContext.getPackageManager(), getData());
            if (hasFlag(32)) {
                task.setWidgetId(TaskerAppWidgetConfigure.getWidgetTextPref(appContext));
            }

            actionList.setAdapter(macroAdapter);
            shown = this;
            setupMultiChoiceListener();
            listHelper.bind(appContext, actionList);
            setTitleView();

            // The stored id is read back by loadTaskList to preselect this task the next time the
            // chooser opens.
            if (!hasTask()) {
                saveLastTaskId(task.getId());
            }

            if (parentActivity != null) {
                parentActivity.invalidateOptionsMenu();
            }
        } catch (NullPointerException e) {
            TextUtil.toast(appContext, "finishTaskInit: " + reason + ", interference from xposed ?");
            Log2.error("mev", 0, e);
            if (parentCallback != null) {
                parentCallback.onFailure();
            }
        }
    }

    /**
     * Needs an action bar on the host activity; the subtitle format comes from buildTaskTitle with
     * the titleMode passed to attachToActivity.
     */
    public void setTitleView() {
        parentActivity.getActionBar().setSubtitle(MacroEditView.buildTaskTitle(appContext, task, titleMode));
    }

    private TaskEditor createNewTask() {
        TaskEditor result = TaskerData.newTask();
        result.setProjectId(projectId);
        if (defaultIconResource != -1) {
            result.getIcon().setResource(parentActivity.getResources(), defaultIconResource);
        }
        return result;
    }

    /**
     * Flag 4 decides visibility. A default icon shows the theme's icon attribute tinted as an
     * image. A custom icon is tinted as a drawable and the view's color filter is cleared so the
     * earlier image tint does not stack on it. Load errors are swallowed and the view is still
     * made visible.
     */
    private void updateTaskIcon() {
        if (hasFlag(4)) {
            try {
                ActionIcon icon = task.getIcon();
                if (icon.isDefault()) {
                    macroIcon.setImageResource(DensityUtil.getThemeAttr(parentActivity, R.attr.iconIcon));
                    ColorHelper.tintImage(appContext, macroIcon, ColorHelper.getColor(appContext));
                } else {
                    Drawable taskIcon = icon.loadDrawable(appContext);
                    ColorHelper.tintDrawable(appContext, icon, taskIcon, ColorHelper.getColor(appContext));
                    macroIcon.setImageDrawable(taskIcon);
                    macroIcon.clearColorFilter();
                }
            } catch (Exception e) {
            }
            macroIcon.setVisibility(View.VISIBLE);
        } else {
            macroIcon.setVisibility(View.GONE);
        }
    }

    public boolean hasTask() {
        return task != null && TaskerData.isMacroId(task.getId());
    }

    public void refreshParent() {
        if (parentCallback != null) {
            parentCallback.onRefresh();
        }
    }

    /**
     * Both buttons are ignored while an action editor is open (busy). The icon starts ImageSelect
     * with request code 34829, which onActivityResult handles.
     */
    @Override
    public void onClick(View v) {
        if (busy) {
            return;
        }

        if (macroIcon.equals(v)) {
            parentActivity.startActivityForResult(ImageSelect.createIntent(appContext, iconSelectFlags), 34829);
        } else if (addActionButton.equals(v)) {
            actionRunner.handleLongClick(parentActivity, true);
        }
    }

    public void addNewAction() {
        addAction(null, null);
    }

    /**
     * In action mode the code passed on is -1 - selPosition - 1; for a first selected row of 3
     * that gives -5. The mode is closed before the editor opens. Outside action mode, -9999
     * requests a new action at the end, and only when a task is loaded. index and category go to
     * the editor as the "actionindex" and "actionsearch" extras.
     */
    public void addAction(Integer index, String category) {
        refreshParent();

        if (isInActionMode()) {

            List<Integer> selPos = macroAdapter.getSelectedPositions(true);

            // Assumes at least one selected row, which an open action mode normally has.
            int selPosition = selPos.get(0);
            int actionIndex = -1 - selPosition - 1;

            actionMode.finish();

            startActionEdit(actionIndex, index, category);
        } else if (task != null) {
            startActionEdit(-9999, index, category);
        }
    }

    /**
     * The checks run in order and stop at the first failure: a task must exist; it must be a
     * stored macro, or takeXAction set, or have actions; it must report isHeadless(); and it must
     * report isOverlapFree(false). Each failure shows its own error, except the action check,
     * whose toast comes from checkHasActions.
     */
    public boolean checkSelectionValid(boolean takeXAction) {

        TaskEditor selectedTask = getSelected();
        if (selectedTask == null) {
            TextUtil.toastError(parentActivity, R.string.macroedit_err_needselection);
            return false;
        }
        if (!(hasTask() || takeXAction || checkHasActions(true))) {
            return false;
        }
        if (!selectedTask.isHeadless()) {
            TextUtil.toastError(parentActivity, R.string.f_headless_else);
            return false;
        }

        if (selectedTask.isOverlapFree(false)) {
            return true;
        } else {
            TextUtil.toastError(parentActivity, R.string.f_block_overlap);
            return false;
        }
    }

    /**
     * Fails without a toast when no task is loaded. An empty task fails, with a toast, when
     * showMessage is set or the task is not a stored macro. For example a stored macro with zero
     * actions and showMessage false passes.
     */
    public boolean checkHasActions(boolean showMessage) {
        TaskEditor selectedTask = getSelected();

        if ((selectedTask == null)
                || (selectedTask.getActionCount() == 0 && (showMessage || !hasTask()))) {

            if (selectedTask != null) {
                TextUtil.toastError(parentActivity, R.string.flash_no_actions);
            }

            return false;
        }
        return true;
    }

    public boolean isDisposable() {
        return hasFlag(16);
    }

    /**
     * Gives 0 when no task is loaded, so updateListVisibility shows the hint.
     */
    public int getSelectedNoActions() {
        int result = 0;
        if (task != null) {
            result = task.getActionCount();
        }
        return result;
    }

    public TaskEditor getSelected() {
        return task;
    }

    private void logEarlyReturn(String explanation) {
        Log2.debug(TAG, "Returning early: " + explanation);
    }

    /**
     * The item position uses the same codes as startActionEdit: 0 or more opens that action, and
     * negative values ask for a new one.
     */
    public void editActionAt(int itemPosition) {
        startActionEdit(itemPosition, null, null);
    }

    /**
     * Builds the editor intent from the working copy. It carries the label list, action count,
     * scene data, variable names, project id, the jos map and the task id, plus, for an existing
     * action, its first argument and the full action bundle. busy is set only after a successful
     * launch; an unsupported plugin action shows an error instead and returns before the launch.
     */
    public void startActionEdit(int actionIndex, Integer insertIndex, String actionCategory) {
        TaskEditor selected = task;
        if (selected == null) {
            logEarlyReturn("startActionEdit task null");
            return;
        }

        Class<?> actionClass = ActionEdit.class;
        if (actionIndex >= 0) {
            Configurable a = selected.getAction(actionIndex);

            // Code 129 opens the editor variant ActionEditNoResize instead of ActionEdit.
            if (a.getCode() == 129) {
                actionClass = ActionEditNoResize.class;
            }
        }

        Intent intent = new Intent(appContext, actionClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("raf", ActionEdit.RafMode.None.toString());
        intent.putExtra("actioncode", actionIndex);
        intent.putStringArrayListExtra("lbl", selected.getLabels());
        intent.putExtra("noa", selected.getActionCount());

        if (editingScene != null) {
            intent.putExtra("sc", editingScene);
            intent.putStringArrayListExtra("el", editingSceneData);
        }

        // Whatever names collectNames gathers from the task are sent as "dsn".
        ArrayList<String> labels = new ArrayList<>();
        selected.collectNames(labels);
        intent.putStringArrayListExtra("dsn", labels);

        // The variables gathered from the task and the host's relevant names share one HashSet, so
        // a name found in both appears only once.
        HashSet<String> varnames = new HashSet<>();
        selected.collectVariables(appContext, false, varnames, true, false, true);

        if (relevantVariableNames != null) {
            varnames.addAll(relevantVariableNames);
        }
        VariableNameUtils.putVariables(intent, new ArrayList<>(varnames), varnames);

        intent.putExtra("projectid", getProjectId());

        // The "jos" extra is added only when MapUtils.toArray returns a non-null array.
        HashMap<String, String> josValues = new HashMap<>();
        selected.collectJosMap(appContext, actionIndex, true, josValues);
        String[] josArray = MapUtils.toArray(josValues);
        if (josArray != null) {
            intent.putExtra("jos", josArray);
        }

        intent.putExtra("tid", selected.getId());

        // actionIndex of -9999 means "put at end"

        if (actionIndex >= 0) {
            Configurable action = selected.getAction(actionIndex);

            // Plugin codes are checked against the supported list first; for an unsupported one
            // the error is shown and no editor opens.
            if (action.getCode() >= ActionCodes.FIRST_PLUGIN_CODE) {
                if (!ActionCodes.isSupportedCode(ActionCodes.Kind.Action, action.getCode())) {
                    ServiceLookup.showActionError(parentActivity, action, ActionCodes.Kind.Action, 1, 2);
                    return;
                }
            }

            intent.putExtra("aci", action.getArg(0).getValue());
            // Sent under the same "actisss" key that onActivityResult reads back from the result
            // intent.
            intent.putExtra("actisss", action.toBundleWrapper(0).toBundle());
        }

        if (insertIndex != null) {
            intent.putExtra("actionindex", insertIndex);
        }
        if (actionCategory != null) {
            intent.putExtra("actionsearch", actionCategory);
        }
        parentActivity.startActivityForResult(intent, 65031);
        busy = true;
    }

    /**
     * Writes the working copy into the shared data. A stored macro with actions is added, moved
     * under parentId when it is named and parentId is not -1, and remembered as the last task. Any
     * task that is not a stored macro is added and remembered as it stands.
     */
    public void mergeMacro(int parentId) {

        TaskerData taskerData = getData();
        if (hasTask()) {
            if (task.getActionCount() > 0) {
                Log2.debug(TAG, "merge macro: " + task.getDisplayName());

                taskerData.addTask(task);

                if (parentId != -1 && task.hasName()) {
                    taskerData.moveTask(task.getId(), parentId);
                }
                saveLastTaskId(task.getId());
                Log2.debug(TAG, "macro merged");
            } else {
                if (!TaskerData.isMacroId(task.getId())) {
                    Log2.debug(TAG, "delete macro: " + task.getDisplayName());
                    taskerData.deleteTask(task.getId());
                }
            }
        } else {
            taskerData.addTask(task);
            saveLastTaskId(task.getId());
        }
    }

    /**
     * commit() writes synchronously, so the id is on disk before the chooser can read it.
     */
    private void saveLastTaskId(int id) {
        TextUtil.getPrefs(appContext).edit().putInt("lTsk", id).commit();
    }

    /**
     * Gives -1 for no task and also for a task with no actions.
     */
    public int getSelectedID() {
        int result = -1;
        TaskEditor selected = getSelected();
        if (selected != null) {
            if (selected.getActionCount() != 0) {
                result = selected.getId();
            }
        }
        return result;
    }

    /**
     * Exactly one of the hint and the list is visible: the hint when there are no actions, the
     * list otherwise.
     */
    private void updateListVisibility() {
        boolean hasActions = (getSelectedNoActions() > 0);

        TextUtil.setVisible(listHint, (!hasActions));
        TextUtil.setVisible(actionList, hasActions);
    }

    /**
     * The six display toggles go into one submenu. Search is added only when the list has rows,
     * because showActionSearch anchors on the first visible row. Properties depends on
     * isAutoBrightnessShown. Ids 54 and 53 are the help items that handleMenuItem opens.
     */
    public void addMenuItems(Menu menu) {

        SubMenu toggles = menu.addSubMenu(0, 9993, 0, Strings.getString(parentActivity, R.string.ml_display_toggles));
        toggles.add(0, 57, 0, Strings.getString(parentActivity, R.string.ml_toggle_action_labels));
        toggles.add(0, 69, 0, Strings.getString(parentActivity, R.string.ml_toggle_action_numbers));
        toggles.add(0, 56, 0, Strings.getString(parentActivity, R.string.ml_toggle_icons));
        toggles.add(0, 71, 0, Strings.getString(parentActivity, R.string.ml_toggle_loop_markers));
        toggles.add(0, 70, 0, Strings.getString(parentActivity, R.string.word_margins));
        toggles.add(0, 55, 0, Strings.getString(parentActivity, R.string.ml_toggle_arg_labels));

        if (macroAdapter != null && macroAdapter.getCount() > 0) {
            MenuUtils.addSearchItem(parentActivity, 67, menu);
        }

        if (isAutoBrightnessShown()) {
            MenuUtils.addPropertiesItem(appContext, 68, menu);
        }

        TextUtil.addHelpItem(appContext, menu, 54, 53);
    }

    /**
     * Returns false for every item, help included, until an adapter exists. Each display toggle
     * flips its preference (default true), reloads the adapter and invalidates the list so every
     * row is rebuilt.
     */
    public boolean handleMenuItem(MenuItem item, String helpUrl) {
        boolean result = false;

        if (macroAdapter == null) {
            return false;
        }

        int id = item.getItemId();
        switch (id) {
            case 54:
                HTMLView.open(parentActivity, helpUrl, -1, HTMLView.Mode.Inform);
                result = true;
                break;

            case 71:
                Settings.setBoolean(appContext, "taskEditLoopMarkers", !prefs.getBoolean("taskEditLoopMarkers", true));
                macroAdapter.reload();
                macroAdapter.notifyDataSetInvalidated();
                result = true;
                break;

            case 56:
                Settings.setBoolean(appContext, "taskEditTypeIcon", !prefs.getBoolean("taskEditTypeIcon", true));
                macroAdapter.reload();
                macroAdapter.notifyDataSetInvalidated();
                result = true;
                break;

            case 70:
                Settings.setBoolean(appContext, "taskEditMargins", !prefs.getBoolean("taskEditMargins", true));
                macroAdapter.reload();
                // The margins toggle also changes the list's layout margins, so they are reapplied
                // before the list is invalidated.
                applyListMargins();
                macroAdapter.notifyDataSetInvalidated();
                result = true;
                break;

            case 55:
                Settings.setBoolean(appContext, "taskEditArgLabels", !prefs.getBoolean("taskEditArgLabels", true));
                macroAdapter.reload();
                macroAdapter.notifyDataSetInvalidated();
                result = true;
                break;

            case 57:
                Settings.setBoolean(appContext, "taskEditActionLabels", !prefs.getBoolean("taskEditActionLabels", true));
                macroAdapter.reload();
                macroAdapter.notifyDataSetInvalidated();
                result = true;
                break;

            case 69:
                Settings.setBoolean(appContext, "taskEditActionNumbers", !prefs.getBoolean("taskEditActionNumbers", true));
                macroAdapter.reload();
                macroAdapter.notifyDataSetInvalidated();
                result = true;
                break;

            case 67:
                showActionSearch();
                result = true;
                break;

            case 68:
                refreshParent();
                editTaskProperties();
                result = true;
                break;

            case 53:
                HTMLView.openPage(parentActivity, "index.html");
                result = true;
                break;
        }
        return result;
    }

    public void setListState(int tcLeft) {
        TextUtil.setListState(actionList, tcLeft);
    }

    /**
     * onSuccess reports a task chosen while flag 1 is set; onFailure reports a cancelled or failed
     * selection, a refused lock or an init error; onRefresh is requested before edits through
     * refreshParent.
     */
    public interface ParentCallback {
        void onSuccess();

        void onFailure();

        void onRefresh();
    }

    /**
     * With sync true the call posts itself to the UI thread with sync false, so the task runner
     * can call it from another thread; refreshActionViews is passed on to the adapter.
     */
    public void refreshActions(boolean sync, boolean refreshActionViews) {
        if (macroAdapter != null) {
            if (sync) {
                parentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshActions(false, refreshActionViews);
                    }
                });
            } else {
                macroAdapter.refresh(refreshActionViews);
            }
        }
    }

    /**
     * The frame's minimum height is the header height plus one item height per action, counting at
     * least three actions. A task with 1 action gets room for 3 rows; one with 5 gets room for 5.
     */
    private void updateMinListHeight() {
        int headerHeight = TextUtil.getDimen(52) + TextUtil.getDimen(30);
        int itemHeight = TextUtil.getDimen(70);

        TaskEditor selected = task;
        if (selected == null) {
            logEarlyReturn("setMinListHeight task null");
            return;
        }

        int noActions = selected.getActionCount();
        if (noActions < 3) {
            noActions = 3;
        }
        int contentHeight = noActions * itemHeight;

        int minHeight = headerHeight + contentHeight;
        listFrame.setMinimumHeight(minHeight);

    }

    public void pulseIcon() {
        TextUtil.pulse(macroIcon, 1000L);
    }

    /**
     * With the margins preference on, the list uses the side-margin dimensions; with it off, both
     * sides get 1 dp.
     */
    private void applyListMargins() {
        int leftMargin, rightMargin;
        if (prefs.getBoolean("taskEditMargins", true)) {
            leftMargin = DensityUtil.getDimenPx(appContext, R.dimen.content_side_margin_left);
            rightMargin = DensityUtil.getDimenPx(appContext, R.dimen.content_side_margin_right);
        } else {
            leftMargin = DensityUtil.getDip(1);
            rightMargin = leftMargin;
        }

        ServiceLookup.setLeftMargin(actionList, leftMargin);
        ServiceLookup.setRightMargin(actionList, rightMargin);
    }

    /**
     * Long-press menu on the empty-list hint. Paste is offered only when the clipboard holds
     * actions, and the handler identifies the choice by comparing the chosen text with the string
     * resources.
     */
    private void showActionOptions() {
        List<Integer> choices = new ArrayList<>();
        List<Integer> choiceIcons = new ArrayList<>();

        if (copiedActions != null) {
            choices.add(R.string.ml_paste);
            choiceIcons.add(R.attr.iconPaste);
        }
        choices.add(R.string.ml_insert_new_action);
        choiceIcons.add(R.attr.iconAdd);

        List<String> choiceLabels = new ArrayList<>();
        for (int choice : choices) {
            choiceLabels.add(Strings.getString(appContext, choice));
        }

        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message m) {
                if (m.what == 1) {
                    String chosen = m.getData().getString("text");
                    if (chosen.equals(Strings.getString(appContext, R.string.ml_paste))) {
                        if (copiedActions != null) {
                            Completable actionAddCompletable = Completable.complete();
                            // Each pasted action is a fresh copy, so the clipboard can be pasted
                            // again. insertIndex++ runs while the chain is built, so from
                            // insertIndex 0 three actions go to positions 0, 1 and 2, leaving
                            // insertIndex at 3.
                            for (Configurable action : copiedActions) {
                                TaskEditor selected = getSelected();
                                if (selected != null) {
                                    actionAddCompletable = actionAddCompletable.andThen(actionRunner.addAction(selected, action.copy(), insertIndex++));
                                }
                            }
                            actionRunner.runThen(actionAddCompletable, () -> refreshAfterPaste());
                        }
                    } else if (chosen.equals(Strings.getString(appContext, R.string.ml_insert_new_action))) {
                        editActionAt(-9999);
                    }
                }
            }

            private Unit refreshAfterPaste() {
                handleActionChange();
                updateMinListHeight();
                return Unit.INSTANCE;
            }
        };

        RadioDialogFragment.newInstance(parentActivity, handler, R.string.dt_action_options)
                .setItemsWithIconIds(parentActivity, choiceLabels, choiceIcons)
                .show(parentActivity);
    }

    /**
     * The busy dialog is shown on the calling thread before the list is loaded off the main
     * thread; loadTaskList dismisses it on every path.
     */
    private Completable prepareTaskSelect(String displayId) {

        Activity activity = parentActivity;
        if (activity == null) {
            Log2.warn("MacroEditView", "showTaskSelect: " + displayId + ": null parent");
            return Completable.complete();
        }

        BusyDialog progressDialog = BusyDialog.show(activity, R.string.dc_getting_tasks);
        return RxRunner.runInBackground(() -> loadTaskList(displayId, progressDialog));
    }

    /**
     * Runs on a background thread. Row 0 of the choices is "new task", and the tasks follow sorted
     * alphabetically, so a list of two tasks gives three rows with task i at row i + 1. The row
     * whose task id matches the stored last id is preselected. The thread waits until the dialog
     * has been shown on the main thread, and the busy dialog is then dismissed.
     */
    private void loadTaskList(String displayId, BusyDialog progressDialog) {
        boolean error = false;
        TaskerData data = getData();
        if (data == null) {
            Log2.warn("MacroEditView", "showTaskSelect: " + displayId + ": null data");
            error = true;
        } else if (prefs == null) {
            Log2.warn("MacroEditView", "showTaskSelect: " + displayId + ": null prefs");
            error = true;
        } else if (appContext == null) {
            Log2.warn("MacroEditView", "showTaskSelect: " + displayId + ": null context");
            error = true;
        } else {
            try {
                int taskOffset = 1;

                ArrayList<TaskEditor> macroList = data.getSortedTasks(-2, TaskEditor.SortOrder.Alpha);
                ArrayList<String> macroNames = data.getNames(macroList);

                String[] taskChoices = new String[taskOffset + macroNames.size()];
                ActionIcon[] taskChoiceIcons = new ActionIcon[taskChoices.length];

                taskChoices[0] = appContext.getString(R.string.dialog_entry_new_task);
                taskChoiceIcons[0] = new ActionIcon(parentActivity.getResources(), DensityUtil.getThemeAttr(parentActivity, R.attr.iconAdd));

                SharedPreferences prefs = TextUtil.getPrefs(appContext);
                int lastTaskId = prefs.getInt("lTsk", -1);
                int currentChoice = -1;

                for (int i = taskOffset; i < taskChoices.length; i++) {
                    int index = i - taskOffset;

                    taskChoices[i] = macroNames.get(index);
                    TaskEditor macro = macroList.get(index);

                    // A null task keeps its name row but gets no icon, and it cannot be
                    // preselected.
                    if (macro == null) {
                        Log2.warn("MacroEditView", "showTaskSelect: " + displayId + ": null task at index x");
                        continue;
                    }
                    taskChoiceIcons[i] = macro.getIcon();
                    // A default icon is replaced by null, so that row shows no icon.
                    if (taskChoiceIcons[i].isDefault()) {
                        taskChoiceIcons[i] = null;
                    }
                    if (macro.getId() == lastTaskId) {
                        currentChoice = i;
                    }
                }
                int finalCurrentChoice = currentChoice;
                RxRunner.runOnMain(() -> showTaskDialog(taskChoices, taskChoiceIcons, finalCurrentChoice)).blockingAwait();
            } finally {
                progressDialog.dismiss();
            }
        }
        // Any missing dependency ends here: the busy dialog is dismissed, an error toast is posted
        // to the main thread, and the host gets onFailure when a callback exists.
        if (error) {
            progressDialog.dismiss();
            if (parentActivity != null) {
                RxRunner.postOnMain(() -> reportTaskSelectError());
            }
            if (parentCallback != null) {
                parentCallback.onFailure();
            } else {
                Log2.warn("MacroEditView", "showTaskSelect: " + displayId + ": no parentHandler");
            }
        }
    }

    /**
     * Row 0 opens the naming dialog. Any other row looks its task up by the displayed name and
     * edits a copy. A locked task needs the lock dialog first; otherwise flag 1 hands the choice
     * to the host through onSuccess, and without it the task is bound here. Cancelling reports
     * onFailure.
     */
    private void showTaskDialog(String[] taskChoices, ActionIcon[] taskChoiceIcons, int currentChoice) {
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message m) {
                if (m.what == 1) {
                    int choiceIndex = m.getData().getInt("index");
                    if (choiceIndex == 0) {
                        showNewTaskDialog();
                    } else if (choiceIndex > 0) {
                        String chosen = m.getData().getString("text");
                        TaskerData data = getData();
                        // The previous working copy is kept so a refused lock can restore it.
                        TaskEditor shownTask = task;
                        task = data.findTaskByName(chosen).copy();

                        if (data.isLocked(task.getId()) && WidgetHelper.isLockSupported(appContext)) {
                            showLockDialog(shownTask);
                        } else if (hasFlag(1)) {
                            parentCallback.onSuccess();
                        } else {
                            finishTaskInit("handler/taskselect");
                        }
                    }
                } else if (m.what == HandlerDialogFragment.WHAT_CANCELLED) {
                    if (parentCallback != null) {
                        parentCallback.onFailure();
                    }
                }
            }
        };

        RadioDialogFragment dialog = RadioDialogFragment.newInstance(
                parentActivity, handler, R.string.dt_task_select)
                .setItemsAndIcons(taskChoices, taskChoiceIcons);
        if (currentChoice != -1) {
            dialog.setSelectedIndex(currentChoice);
        }
        dialog.show(parentActivity);
    }

    private void reportTaskSelectError() {
        TextUtil.toast(parentActivity, "showTaskSelect: unexpected problem, please contact the developer");
    }

    /**
     * A non-empty name that already exists shows an error and reopens the dialog; a new one
     * creates the task and copies the dialog's "disposable" choice into flag 16. An empty name
     * creates an unnamed task only when flag 2 is set, otherwise the dialog reopens. Any other
     * message reports onFailure.
     */
    private void showNewTaskDialog() {
        Log2.debug(TAG, "showNewTask");
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message m) {
                switch (m.what) {
                    case 0:
                        String name = m.getData().getString("text");
                        if (!TextUtils.isEmpty(name)) {
                            if (getData().nameExists(name)) {
                                TextUtil.toastError(parentActivity, R.string.macroedit_err_nameexists);
                                showNewTaskDialog();
                            } else {
                                createTaskNamed(name);
                                setFlag(16, m.getData().getBoolean("disposable"));
                            }
                        } else if (hasFlag(2)) {
                            task = createNewTask();
                            finishTaskInit("handler/showNewTask");
                        } else {
                            showNewTaskDialog();
                        }
                        break;
                    default:
                        parentCallback.onFailure();
                        break;
                }
            }
        };
        NameDialog.create(parentActivity, handler, hasFlag(2), false).show(parentActivity);
    }

    /**
     * Sets or clears the given bits; for example flags 5 with setFlag(4, false) becomes 1.
     */
    public void setFlag(int flag, boolean setIt) {
        if (setIt) {
            flags |= flag;
        } else {
            flags &= ~flag;
        }
    }

    /**
     * A message of 0 means the lock was passed, and the chosen task is handled as in
     * showTaskDialog; any other message restores the previous task.
     */
    private void showLockDialog(TaskEditor shownTask) {
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message m) {
                if (m.what == 0) {
                    if (hasFlag(1)) {
                        parentCallback.onSuccess();
                    } else {
                        finishTaskInit("handler/lockDialog");
                    }
                } else {
                    // Refused: the locked task, picked before the check, is not kept for editing.
                    // The editor goes back to the task it showed, or without one to the task chooser.
                    task = shownTask;
                    if (task == null) {
                        clearTask();
                    } else if (parentCallback != null) {
                        parentCallback.onFailure();
                    }
                }
            }
        };
        WidgetHelper.createLockDialog(parentActivity, handler).show(parentActivity);
    }

    /**
     * The dialog starts from the task's current widget id (flag 32 only), icon paths, color, flag
     * value and profile variables. On a message of 0 the handler writes keys "s", "c", "p" and the
     * JSON in "v" back onto the working copy; nothing is saved here.
     */
    private void editTaskProperties() {
        TaskEditor selected = getSelected();
        if (selected == null) {
            TextUtil.toast(getContext(), "No task selected");
            return;
        }
        int widgetId = -1;
        if (hasFlag(32)) {
            widgetId = selected.getWidgetId();
        }

        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message m) {
                if (m.what == 0) {
                    Bundle data = m.getData();
                    selected.setFlagValue(data.getBoolean("s"));
                    selected.setColor(data.getInt("c"));
                    if (hasFlag(32)) {
                        selected.setWidgetId(data.getInt("p"));
                    }
                    String varsJson = data.getString("v");
                    if (varsJson != null) {
                        selected.setVariables(Json.getInstance().fromJson(varsJson, ProfileVariableList.class));
                    }
                }
            }
        };

        TaskPropertiesDialog.create(parentActivity,
                handler, widgetId,
                selected.getIconPath(), selected.getIconPaths(),
                selected.getColor(),
                selected.getId(), selected.getFlagValue(), selected.getProfileVariables()).show(parentActivity);
    }

    // called from ListHelper
    @Override
    public void onDropTarget(ListHelper.DropTarget dropTarget, int position) {
        refreshParent();
        if (dropTarget == ListHelper.DropTarget.DropBin) {
            if (macroAdapter.hasMultiSelection()) {
                List<Integer> pos = macroAdapter.getSelectedPositions(true);
                TaskEditor selected = getSelected();
                for (int i = pos.size() - 1; i >= 0; i--) {
                    selected.removeAction(pos.get(i));
                }
                if (actionMode != null) {
                    actionMode.finish();
                }
                handleActionChange();
            } else {
                deleteAction((int) macroAdapter.getItemId(listHelper.getDraggedPosition()));
            }
        } else if (position != -1) {
            if (isInActionMode()) {
                Completable listBuild = buildActionBatch(position);
                actionRunner.runThen(listBuild, () -> finishAfterChange());
            } else {
                macroAdapter.moveItem(listHelper.getDraggedPosition(), position);
            }
            if (!hasTask()) {
                getData().save();
            }
        }
    }

    private Unit finishAfterChange() {
        handleActionChange();
        actionMode.finish();
        return Unit.INSTANCE;
    }

    /**
     * Moves the selected actions so they sit together at the drop row. The removals happen now and
     * the re-adds run later as the returned Completable. dropPosition is lowered for every removed
     * index before it. With selected rows 1 and 2 dropped on 5, removing 2 makes it 4 and removing
     * 1 makes it 3, so the actions return at 3 and 4.
     */
    private Completable buildActionBatch(int position) {
        int dropPosition = (int) macroAdapter.getItemId(position);
        List<Integer> selectedPositions = macroAdapter.getSelectedPositions(true);
        TaskEditor actionOwner = getSelected();
        Configurable[] actions = new Configurable[selectedPositions.size()];
        // atEnd is checked before any removal; a drop on the last action appends the moved actions
        // instead of inserting them.
        boolean atEnd = dropPosition == actionOwner.getActionCount() - 1;
        for (int i = selectedPositions.size() - 1; i >= 0; i--) {
            actions[i] = actionOwner.getAction(selectedPositions.get(i));
        }
        for (int i = selectedPositions.size() - 1; i >= 0; i--) {
            int removedIndex = selectedPositions.get(i);
            actionOwner.removeAction(removedIndex);
            if (removedIndex < dropPosition) {
                dropPosition--;
            }
        }
        Completable listBuild = Completable.complete();
        if (atEnd) {
            // Add at end
            for (Configurable action : actions) {
                listBuild = listBuild.andThen(actionRunner.addAction(actionOwner, action, false));
            }
        } else {
            for (Configurable action : actions) {
                listBuild = listBuild.andThen(actionRunner.addAction(actionOwner, action, dropPosition, false));
                dropPosition++;
            }
        }
        return listBuild;
    }

    /**
     * Wires the list's multi-choice mode to this editor: the menu item ids added in
     * onPrepareActionMode are handled in onActionItemClicked, and the create and destroy hooks
     * lock and unlock the header views.
     */
    private void setupMultiChoiceListener() {
        actionList.setMultiChoiceModeListener(new MultiChoiceListener(parentActivity, macroAdapter, addActionButton,
                findViewById(R.id.image_left_one), findViewById(R.id.image_left_two)) {
            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                switch (item.getItemId()) {
                    case 65: {
                        List<Integer> pos = macroAdapter.getSelectedPositions(false);

                        int selPosition = pos.get(0);
                        // Encodes the first selected row as -selPosition - 1; for row 2 this gives
                        // -3, which then goes to editActionAt.
                        int actionIndex = 0 - selPosition - 1;

                        mode.finish();
                        editActionAt(actionIndex);
                        return true;
                    }

                    // Copy, cut and clone all start by filling the shared clipboard with copies of
                    // the selected actions, each made by copy() and then copyFrom() of the
                    // original.
                    case 59:
                    case 60:
                    case 73: {
                        List<Integer> pos = macroAdapter.getSelectedPositions(true);
                        copiedActions = new Configurable[pos.size()];

                        TaskEditor selected = getSelected();
                        for (int i = 0; i < pos.size(); i++) {
                            Configurable action = selected.getAction(pos.get(i));
                            copiedActions[i] = action.copy();
                            copiedActions[i].copyFrom(action);
                        }

                        switch (item.getItemId()) {
                            case 60: {
                                // Cut removes from the last listed position backwards, so the
                                // remaining indices still point at the right actions.
                                for (int i = pos.size() - 1; i >= 0; i--) {
                                    selected.removeAction(pos.get(i));
                                }
                                handleActionChange();
                                updateListVisibility();
                                break;
                            }

                            // Clone pastes the clipboard before the first checked row through the
                            // paste path (61). With a single action selected it also shows a
                            // prompt, after which the action at the next index is opened in the
                            // editor; then the cloned toast is shown.
                            case 73: {

                                ActionModeUtil.beginSelection(parentActivity);
                                applyToSelection(mode, 61);

                                Integer cloneeIndex = pos.get(0);
                                Configurable cloneeAction = selected.getAction(cloneeIndex);
                                if (pos.size() == 1) {
                                    actionRunner.runWithResult(
                                            DialogHelper.createPrompt(
                                                    parentActivity,
                                                    R.string.ml_clone,
                                                    R.string.cloned_action_explanation),
                                            result -> cloneActionAt(cloneeIndex, result));
                                }

                                TextUtil.showToast(parentActivity,
                                        BundleUtils.format(
                                                R.string.x_cloned,
                                                parentActivity,
                                                cloneeAction.getName()));
                            }
                        }

                        mode.finish();
                        return true;
                    }

                    case 61:
                    case 66:
                        // Both outcomes return true, so the click counts as handled whether or not
                        // anything was checked.
                        if (applyToSelection(mode, item.getItemId())) {
                            return true;
                        }
                        return true;

                    // Enable (62) and disable (63) call setSelected(true) or setSelected(false) on
                    // each selected action before the mode closes and the list refreshes.
                    case 62:
                        ActionModeUtil.lockSelection(parentActivity);
                        for (Configurable action : macroAdapter.getSelectedActions(true)) {
                            action.setSelected(true);
                        }
                        mode.finish();
                        handleActionChange();
                        return true;

                    case 63:
                        ActionModeUtil.lockSelection(parentActivity);
                        for (Configurable action : macroAdapter.getSelectedActions(true)) {
                            action.setSelected(false);
                        }
                        mode.finish();
                        handleActionChange();
                        return true;

                    case 64:
                        editLabel(actionList);
                        return true;

                    // Move mode: the mode stays open and the next checked row becomes the drop
                    // target in onItemCheckedStateChanged.
                    case 72:
                        setSingleSelected(true);
                        mode.invalidate();
                        return true;

                    default:
                        return false;
                }
            }

            // The prompt's result is ignored; the editor is opened on the action just after
            // cloneeIndex.
            private void cloneActionAt(Integer cloneeIndex, ButtonsDialogResult result) throws Exception {
                setSelectedAction(cloneeIndex + 1, false);
            }

            // Inserts a fresh copy of every clipboard action. For 61 they go to consecutive
            // indices starting at the first checked row's item id; for 66 they are added through
            // the two-argument addAction. Returns true only when nothing is checked, in which case
            // nothing is queued.
            private boolean applyToSelection(ActionMode mode, int actionCode) {
                List<Integer> pos;

                pos = macroAdapter.getCheckedPositions();

                if (pos != null && pos.size() != 0) {
                    int startPos = (int) macroAdapter.getItemId(pos.get(0));

                    TaskEditor selected = getSelected();

                    Completable batch = Completable.complete();
                    for (Configurable copiedAction : copiedActions) {
                        Configurable action = copiedAction.copy();
                        action.copyFrom(copiedAction);
                        if (actionCode == 61) {
                            batch = batch.andThen(actionRunner.addAction(selected, action, startPos));
                            startPos++;
                        } else {
                            batch = batch.andThen(actionRunner.addAction(selected, action));
                        }
                    }
                    actionRunner.runThen(batch, () -> finishSelection(mode));
                }

                return (pos == null || pos.size() == 0);
            }

            private Unit finishSelection(ActionMode mode) {
                handleActionChange();
                updateMinListHeight();
                mode.finish();
                return Unit.INSTANCE;
            }

            // In move mode, checking a row moves the selection to that row instead of changing the
            // selection.
            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
                if (isSingleSelected()) {

                    Completable listBuild = buildActionBatch(position);
                    actionRunner.runThen(listBuild, () -> refreshSingle());
                } else {
                    super.onItemCheckedStateChanged(mode, position, id, checked);
                }
            }

            private Unit refreshSingle() {
                handleActionChange();
                actionMode.finish();
                return Unit.INSTANCE;
            }

            // Disables the task icon and the left header image for as long as the mode lasts, and
            // colors that image to show the mode (the theme's action-mode color on large screens,
            // red otherwise). setInActionMode starts the touch guard used by onListTouch.
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                if (macroAdapter.hasCheckedItems()) {
                    refreshParent();
                }

                super.onCreateActionMode(mode, menu);
                hapticFeedback();
                macroIcon.setClickable(false);
                findViewById(R.id.image_left_one).setClickable(false);

                if (DensityUtil.isLarge()) {
                    findViewById(R.id.image_left_one).setBackgroundColor(ColorHelper.getActionModeColor(appContext));
                } else {
                    findViewById(R.id.image_left_one).setBackgroundColor(Color.RED);
                }

                setInActionMode(mode);
                return true;
            }

            // Undoes everything onCreateActionMode set, including leaving move mode.
            @Override
            public void onDestroyActionMode(ActionMode mode) {
                super.onDestroyActionMode(mode);
                actionMode = null;

                setSingleSelected(false);

                macroIcon.setClickable(true);
                findViewById(R.id.image_left_one).setClickable(true);
            }

            // In move mode only the move item is shown. With no checked row the menu is not shown
            // (false). Otherwise paste needs a clipboard and canInsertAction(); paste-at-end also
            // needs the first checked row to be the last one. Disable or enable is picked by the
            // checked action's isChecked(), and move needs advanced mode with more than one row.
            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                super.initMenu(mode, menu, true);
                MyActivity.prepareMenu(parentActivity);
                if (isSingleSelected()) {
                    MenuUtils.addMoveItem(parentActivity, 72, menu);
                    return true;
                }
                if (checkedPosition == -1) {
                    return false;
                } else {

                    boolean isLandscape = ActionModeUtil.isLandscape(parentActivity);

                    MenuUtils.addCopyItem(parentActivity, 59, menu);
                    MenuUtils.addCutItem(parentActivity, 60, menu);

                    MenuUtils.addCloneItem(parentActivity, 73, menu, isLandscape);

                    Configurable checkedAction = (Configurable) macroAdapter.getItem(checkedPosition);
                    if ((Settings.getMode(parentActivity) == Settings.MODE_ADVANCED) && getAdapter().getCount() > 1) {
                        MenuUtils.addMoveItem(parentActivity, 72, menu);
                    }

                    if (copiedActions != null && canInsertAction()) {
                        MenuUtils.addPasteItem(parentActivity, 61, menu);

                        int lastSelectedIndex = macroAdapter.getCheckedPositions().get(0);
                        if (lastSelectedIndex == macroAdapter.getCount() - 1) {
                            MenuUtils.addPasteAtEndItem(parentActivity, 66, menu);
                        }
                    }

                    if (checkedAction.isChecked()) {
                        MenuUtils.addDisableItem(parentActivity, 63, menu, !isLandscape);
                    } else {
                        MenuUtils.addEnableItem(parentActivity, 62, menu, !isLandscape);
                    }

                    if (canInsertAction()) {
                        menu.add(0, 65, 0, Strings.getString(parentActivity, R.string.ml_insert_new_action))
                                .setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
                    }

                    if (!getAdapter().isEmpty()) {
                        MenuUtils.addLabelItem(parentActivity, 64, menu);
                    }

                    return true;
                }
            }
        });
    }

    public void setNextAction(int position) {
        if (macroAdapter != null) {
            macroAdapter.setNextPosition(position);
        }
    }

    public void setCurrentAction(int position) {
        if (macroAdapter != null) {
            macroAdapter.setCurrentPosition(position);
        }
    }

    /** From the task runner: marks the running and next action (-1: none) if the shown task is running. */
    public static void showRunningAction(TaskEditor running, int current, int next) {
        // Reads the static once, so the checks and updates below all use the same view.
        MacroEditView view = shown;
        // Matches by id because the view holds a copy of the task, not the runner's instance.
        if (view == null || view.task == null || view.task.getId() != running.getId())
            return;
        view.setCurrentAction(current);
        view.setNextAction(next);
        // sync true, because the runner may call this off the main thread.
        view.refreshActions(true, false);
    }

    /**
     * Calls reset() on the working copy and does nothing without one.
     */
    public void saveSelectedTask() {
        TaskEditor currentTask = getSelected();
        if (currentTask == null) {
            return;
        }
        currentTask.reset();

    }

    /**
     * The popup anchors on the first visible row, so the list must have a row. A repeat of the
     * last text resumes one after the previous hit, and new text starts at the first visible row.
     * Three wrapping passes follow, over labels, then names, then display text, each
     * case-insensitive. With 12 actions and row 4 at the top, each pass checks 4 to 11 and then 0
     * to 3.
     */
    private void showActionSearch() {

        View anchorView = actionList.getChildAt(0).findViewById(R.id.action_type_icon);

        SearchPopup searchPopup = new SearchPopup(parentActivity, lastSearch);
        searchPopup.setOffset(0 - DensityUtil.getDip(24));
        searchPopup.setListener(new SearchPopup.Listener() {
            @Override
            public void onDismiss(SearchPopup popup) {
                if (!popup.isCancelled()) {

                    Resources res = getContext().getResources();
                    String text = popup.getText().toLowerCase();
                    if (text.length() > 0) {

                        int startIndex;
                        if (text.equals(lastSearch)) {
                            startIndex = lastSearchIndex + 1;
                        } else {
                            startIndex = actionList.getFirstVisiblePosition();
                        }

                        int endIndex;
                        if (startIndex == 0) {
                            endIndex = (actionList.getCount() - 1);
                        } else {
                            // endIndex is the row just before the start, or the last row when
                            // starting at 0, so each pass visits every row once.
                            endIndex = startIndex - 1;
                        }

                        int foundIndex = -1;
                        // Lowered by one because each loop increments before it tests.
                        startIndex--;

                        // a number jumps to that action (numbered from 1)
                        if (TextUtils.isDigitsOnly(text)) {
                            try {
                                int i = Integer.valueOf(text);
                                // For example "3" selects row 2. "0" yields -1, and so does a
                                // number above the count, so the text is then searched for like
                                // any other.
                                if (i <= macroAdapter.getCount()) {
                                    foundIndex = i - 1;
                                } else {
                                    foundIndex = -1;
                                }
                            } catch (NumberFormatException nfe) {
                                foundIndex = -1;
                                Log2.warn("MacroEditView", "Wrong number format: " + text);
                            }
                        }

                        if (foundIndex == -1) {
                            int i = startIndex;
                            do {
                                i++;
                                i = i % macroAdapter.getCount();
                                Configurable action = (Configurable) macroAdapter.getItem(i);
                                if (action.hasLabel() && action.getLabel().toLowerCase().contains(text)) {
                                    foundIndex = i;
                                    break;
                                }
                            } while (i != endIndex);
                        }

                        if (foundIndex == -1) {
                            int i = startIndex;
                            do {
                                i++;
                                i = i % macroAdapter.getCount();
                                Configurable action = (Configurable) macroAdapter.getItem(i);

                                if (action.getName().toLowerCase().contains(text)) {
                                    foundIndex = i;
                                    break;
                                }
                            } while (i != endIndex);
                        }

                        if (foundIndex == -1) {
                            int i = startIndex;
                            do {
                                i++;
                                i = i % macroAdapter.getCount();
                                Configurable action = (Configurable) macroAdapter.getItem(i);

                                if (action.getDisplayText(res).toLowerCase().contains(text)) {
                                    foundIndex = i;
                                    break;
                                }
                            } while (i != endIndex);
                        }

                        if (foundIndex == -1) {
                            TextUtil.toastResource(getContext(), R.string.f_nothing_found);
                        } else {
                            actionList.setSelection(foundIndex);
                            lastSearchIndex = foundIndex;
                        }

                        // The text is stored even when nothing is found, while lastSearchIndex
                        // changes only on a hit.
                        lastSearch = text;
                    }
                }
            }
        }).show(anchorView, true);
    }

    /**
     * Paired with setTopAction so a host can save and restore the scroll position.
     */
    public int getTopAction() {
        return actionList.getFirstVisiblePosition();
    }

    public void setTopAction(int top) {
        actionList.setSelection(top);
    }

    public int getProjectId() {
        return projectId;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    /**
     * True for the two request codes this view starts, so a host can tell which results to pass to
     * onActivityResult.
     */
    public static boolean isActionRequest(int requestCode) {
        return requestCode == 65031 || requestCode == 34829;
    }
}
