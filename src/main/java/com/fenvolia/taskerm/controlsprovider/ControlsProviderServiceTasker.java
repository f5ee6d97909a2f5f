/*
 * An Android ControlsProviderService that exposes two kinds of device controls: one per named
 * task, whose id is a fixed prefix plus the task name, and one per stored power menu action.
 * Publishers created here list or look up controls. The last id-based subscriber is kept so
 * updated controls can be pushed after an action or a bus event. A task control runs its task with
 * the last toggle state and the rounded range value, which are kept per id in maps held only in
 * memory. A power menu control runs a command built by ActionCommandBuilder. Bus registration is
 * made in onCreate and released in onDestroy.
 */
package com.fenvolia.taskerm.controlsprovider;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.service.controls.Control;
import android.service.controls.ControlsProviderService;
import android.service.controls.DeviceTypes;
import android.service.controls.actions.BooleanAction;
import android.service.controls.actions.ControlAction;
import android.service.controls.actions.FloatAction;
import android.service.controls.templates.ControlButton;
import android.service.controls.templates.RangeTemplate;
import android.service.controls.templates.StatelessTemplate;
import android.service.controls.templates.ToggleRangeTemplate;
import android.service.controls.templates.ToggleTemplate;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.math.MathKt;
import kotlin.text.StringsKt;

import com.fenvolia.taskerm.action.input.PowerMenuActionType;
import com.fenvolia.taskerm.action.input.PowerMenuActionsStore;
import com.fenvolia.taskerm.action.input.StoredPowerMenuAction;
import com.fenvolia.taskerm.rx.RxBus;
import com.fenvolia.taskerm.rx.RxEventHandler;
import com.fenvolia.taskerm.rx.RxRunner;
import com.fenvolia.taskerm.util.ActivitySecondaryApp;
import com.fenvolia.taskerm.util.AndroidUtils;
import com.fenvolia.taskerm.util.BundleUtils;

import io.reactivex.disposables.CompositeDisposable;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Flow;
import java.util.function.Consumer;

import net.ixletro.android.taskerm.ExecuteService;
import net.ixletro.android.taskerm.R;
import net.ixletro.android.taskerm.TaskEditor;
import net.ixletro.android.taskerm.TaskerData;

public final class ControlsProviderServiceTasker extends ControlsProviderService {
    /**
     * Set by ControlIdsPublisher.subscribe. Each new subscribe replaces the previous subscriber,
     * and the field is null until the first one.
     */
    private Flow.Subscriber<? super Control> subscriber;
    /**
     * Built once, on first use, from the app icon resource. It stands in for tasks that have no
     * icon or whose icon fails to render.
     */
    private final Lazy defaultIcon$delegate = LazyKt.lazy(new Function0<Icon>() {
        public final Icon createIcon() {
            return Icon.createWithResource(ControlsProviderServiceTasker.getSelf(ControlsProviderServiceTasker.this),
                    R.drawable.app_icon);
        }

        @Override
        public Icon invoke() {
            return createIcon();
        }
    });
    /**
     * Hold the last range and toggle state per task control id. Ids not yet seen read as 0 and
     * false.
     */
    private final Lazy taskCurrentRanges$delegate = LazyKt.lazy(TaskCurrentRangesFactory.INSTANCE);
    private final Lazy taskCurrentStates$delegate = LazyKt.lazy(TaskCurrentStatesFactory.INSTANCE);
    /**
     * Holds the bus subscription and every control stream started by onStoredPowerMenuAction, and
     * all of them are disposed in onDestroy.
     */
    private final Lazy disposables$delegate = LazyKt.lazy(DisposablesFactory.INSTANCE);

    /**
     * These static bridges let the helper classes in this package reach the private members below.
     */
    public static final float getTaskCurrentRange(ControlsProviderServiceTasker controlsProviderServiceTasker, String str) {
        return controlsProviderServiceTasker.getTaskCurrentRange(str);
    }

    public static final Control buildControl(ControlsProviderServiceTasker controlsProviderServiceTasker, TaskEditor taskEditor) {
        return controlsProviderServiceTasker.buildControl(taskEditor);
    }

    public static final ControlsProviderServiceTasker getSelf(ControlsProviderServiceTasker controlsProviderServiceTasker) {
        return controlsProviderServiceTasker.getSelf();
    }

    public static final Control getControl(ControlsProviderServiceTasker controlsProviderServiceTasker, String str) {
        return controlsProviderServiceTasker.getControl(str);
    }

    /**
     * Renders the task icon at 50 by 50 through tryOrNull. A null task, an empty icon or a null
     * bitmap all fall back to the default icon.
     */
    private final Icon buildIcon(TaskEditor taskEditor) {
        if (taskEditor == null) {
            return getDefaultIcon();
        }
        if (taskEditor.getIcon().isEmpty()) {
            return getDefaultIcon();
        }
        Function0<Bitmap> function0 = new Function0<Bitmap>() {
            public final Bitmap createBitmap() {
                return taskEditor.getIcon()
                        .render(ControlsProviderServiceTasker.getSelf(ControlsProviderServiceTasker.this), 50, 50,
                                "ControlsProviderServiceTasker", false);
            }

            @Override
            public Bitmap invoke() {
                return createBitmap();
            }
        };
        Bitmap bitmap = (Bitmap) BundleUtils.tryOrNull(null, function0, 1, null);
        return bitmap != null ? Icon.createWithBitmap(bitmap) : getDefaultIcon();
    }

    private final Icon getDefaultIcon() {
        Lazy lazy = this.defaultIcon$delegate;
        return (Icon) lazy.getValue();
    }

    private final HashMap<String, Float> getTaskCurrentRanges() {
        Lazy lazy = this.taskCurrentRanges$delegate;
        return (HashMap) lazy.getValue();
    }

    private final HashMap<String, Boolean> getTaskCurrentStates() {
        Lazy lazy = this.taskCurrentStates$delegate;
        return (HashMap) lazy.getValue();
    }

    private final CompositeDisposable getDisposables() {
        Lazy lazy = this.disposables$delegate;
        return (CompositeDisposable) lazy.getValue();
    }

    /**
     * A missing id reads as 0.0, which is also the start value a new range template shows.
     */
    private final float getTaskCurrentRange(String str) {
        Float f = (Float) getTaskCurrentRanges().get(str);
        return f != null ? f : 0.0f;
    }

    private final void setTaskCurrentRange(String str, float f) {
        getTaskCurrentRanges().put(str, Float.valueOf(f));
    }

    /**
     * States follow the same default rule: an unseen id reads as false, so a new toggle starts
     * off.
     */
    private final boolean getTaskCurrentState(String str) {
        Boolean bool = (Boolean) getTaskCurrentStates().get(str);
        return bool != null ? bool.booleanValue() : false;
    }

    private final void setTaskCurrentState(String str, boolean z) {
        getTaskCurrentStates().put(str, Boolean.valueOf(z));
    }

    /**
     * Returns null for a null or unnamed task. The PendingIntent opens ActivitySecondaryApp, and
     * FLAG_CANCEL_CURRENT replaces any earlier intent made with request code 0.
     */
    private final Control buildControl(final TaskEditor taskEditor) {
        if (taskEditor == null) {
            return null;
        }
        String controlId = getControlId(taskEditor);
        if (controlId != null) {
            String taskName = getTaskName(taskEditor);
            if (taskName != null) {
                HashSet hashSet = new HashSet();
                taskEditor.collectVariables(this, false, (Set) hashSet, true, false, false);
                // The task's use of parameters 1 and 2 decides between toggle and range controls
                boolean usesParam1 = hashSet.contains(TaskEditor.getParamKey(1));
                boolean usesParam2 = hashSet.contains(TaskEditor.getParamKey(2));
                Control.StatefulBuilder statefulBuilder = new Control.StatefulBuilder(controlId, PendingIntent.getActivity(getSelf(), 0, new Intent(getSelf(), ActivitySecondaryApp.class), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                statefulBuilder.setTitle(taskName);
                statefulBuilder.setSubtitle("Trigger " + taskName);
                statefulBuilder.setDeviceType(DeviceTypes.TYPE_GENERIC_ON_OFF);
                statefulBuilder.setControlId(controlId);
                statefulBuilder.setStatus(Control.STATUS_OK);
                statefulBuilder.setCustomIcon(buildIcon(taskEditor));
                // Both parameters give a ToggleRangeTemplate, only parameter 1 gives a
                // ToggleTemplate, only parameter 2 gives a RangeTemplate, and neither gives a
                // StatelessTemplate. Ranges run from 0 to 100 in steps of 1 and start at the
                // stored value. Toggles start at the stored state.
                statefulBuilder.setControlTemplate((usesParam1 || usesParam2) ? usesParam1 ? usesParam2 ? new ToggleRangeTemplate(controlId, new ControlButton(getTaskCurrentState(controlId), "id"), new Function0<RangeTemplate>() {
                    public final RangeTemplate createRangeTemplate() {
                        return new RangeTemplate(controlId, 0.0f, 100.0f, ControlsProviderServiceTasker.getTaskCurrentRange(ControlsProviderServiceTasker.this, controlId), 1.0f, null);
                    }

                    @Override
                    public RangeTemplate invoke() {
                        return createRangeTemplate();
                    }
                }.invoke()) : new ToggleTemplate(taskName, new ControlButton(getTaskCurrentState(controlId), "id")) : new Function0<RangeTemplate>() {
                    public final RangeTemplate createRangeTemplate() {
                        return new RangeTemplate(controlId, 0.0f, 100.0f, ControlsProviderServiceTasker.getTaskCurrentRange(ControlsProviderServiceTasker.this, controlId), 1.0f, null);
                    }

                    @Override
                    public RangeTemplate invoke() {
                        return createRangeTemplate();
                    }
                }.invoke() : new StatelessTemplate(taskName));
                return statefulBuilder.build();
            }
        }
        return null;
    }

    // Task controls are identified by this prefix followed by the task name
    private final String getControlId(TaskEditor taskEditor) {
        String taskName = getTaskName(taskEditor);
        // For a task named "Lights", the id is the prefix followed by "Lights", and
        // stripControlIdPrefix reverses this.
        return taskName != null ? "supertaskcontrolyeahbaby" + taskName : null;
    }

    private final String getTaskName(TaskEditor taskEditor) {
        if (taskEditor == null) {
            return null;
        }
        if (!taskEditor.hasName()) {
            return null;
        }
        return taskEditor.getName();
    }

    /**
     * Kotlin's removePrefix returns strings without the prefix unchanged, so power menu action ids
     * pass through as they are.
     */
    private final String stripControlIdPrefix(String str) {
        return StringsKt.removePrefix(str, "supertaskcontrolyeahbaby");
    }

    /**
     * Reads the active Tasker data on every call, so no task list is cached in this service.
     */
    private final TaskEditor findTask(String str) {
        return TaskerData.getActive(getSelf())
                .getTaskByName(stripControlIdPrefix(str));
    }

    /**
     * Null when no task has the name. Callers use this to tell task ids apart from power menu ids.
     */
    private final Control getControl(String str) {
        TaskEditor findTask = findTask(str);
        return findTask != null ? buildControl(findTask) : null;
    }

    @Override
    public Flow.Publisher<Control> createPublisherFor(List<String> list) {
        return new ControlIdsPublisher<>(this, list);
    }

    @Override
    public Flow.Publisher<Control> createPublisherForAllAvailable() {
        return new AllControlsPublisher<>(this);
    }

    /**
     * Task controls take precedence: an id is treated as a power menu action only when no task
     * control can be built for it.
     */
    @Override
    public void performControlAction(String str, ControlAction controlAction, Consumer<Integer> consumer) {
        if (tryPerformTaskAction(str, controlAction, consumer)) {
            return;
        }
        performPowerMenuAction(str, controlAction, consumer);
    }

    /**
     * Returns false when no task control exists for the id, which leaves the id to the power menu
     * path. Otherwise it answers RESPONSE_OK and returns true.
     */
    private final boolean tryPerformTaskAction(String str, ControlAction controlAction, Consumer<Integer> consumer) {
        Control control = getControl(str);
        if (control == null) {
            return false;
        }
        // An action that carries no state keeps the stored one, so a FloatAction on a toggle-range
        // control still passes the last toggle state.
        boolean booleanValue = controlAction instanceof BooleanAction ? ((BooleanAction) controlAction).getNewState() : getTaskCurrentState(str);
        String stateText = String.valueOf(booleanValue);
        setTaskCurrentState(str, booleanValue);
        float f = controlAction instanceof FloatAction ? ((FloatAction) controlAction).getNewValue() : getTaskCurrentRange(str);
        // The task gets the range rounded to an int, so 42.6 becomes "43", while the map keeps
        // 42.6 for the slider.
        String rangeText = String.valueOf(MathKt.roundToInt(f));
        setTaskCurrentRange(str, f);
        ExecuteService.execute(this, stripControlIdPrefix(str), stateText, rangeText, "powermenu");
        consumer.accept(ControlAction.RESPONSE_OK);
        // The control is rebuilt after both maps are updated, so the pushed copy shows the new
        // state and range. Nothing is pushed when no subscriber has been stored.
        Control updated = getControl(str);
        if (updated != null) {
            Flow.Subscriber<? super Control> subscriber = this.subscriber;
            if (subscriber != null) {
                subscriber.onNext(updated);
            }
        }
        return true;
    }

    /**
     * An unknown id or a missing command prefix returns without calling the consumer. A null or
     * empty command answers RESPONSE_FAIL instead of RESPONSE_OK.
     */
    private final void performPowerMenuAction(String str, final ControlAction controlAction, Consumer<Integer> consumer) {
        StoredPowerMenuAction byId = PowerMenuActionsStore.loadPowerMenuActionsFrom(this)
                .byId(str);
        if (byId == null) {
            return;
        }
        String commandPrefix = byId.getCommandPrefix();
        if (commandPrefix == null) {
            return;
        }
        PowerMenuActionType type = byId.getType();
        // As in tryPerformTaskAction, values the action does not carry come from the stored
        // action. These may be null, and ActionCommandBuilder then leaves them out.
        Boolean active = controlAction instanceof BooleanAction ? Boolean.valueOf(((BooleanAction) controlAction).getNewState()) : byId.getActive();
        Float rangeValue = controlAction instanceof FloatAction ? Float.valueOf(((FloatAction) controlAction).getNewValue()) : byId.getRangeCurrent();
        String buildCommand = new ActionCommandBuilder(type, commandPrefix, active, rangeValue, controlAction).buildCommand();
        CharSequence charSequence = buildCommand;
        if (charSequence == null || charSequence.length() == 0) {
            consumer.accept(ControlAction.RESPONSE_FAIL);
            return;
        }
        if (type != PowerMenuActionType.Button) {
            consumer.accept(ControlAction.RESPONSE_OK);
        } else {
            consumer.accept(ControlAction.RESPONSE_OK);
        }
        // The command runs only after the consumer has been answered.
        AndroidUtils.runCommand(this, buildCommand);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The disposable from observing the RxBus registration is kept so onDestroy can release
        // it. EmptyAction is the no-op passed to observeWithAction.
        getDisposables().add(RxRunner.observeWithAction(RxBus.register(this), this, EmptyAction.INSTANCE));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the RxBus.register made in onCreate, then disposes every stream collected in the
        // disposables.
        RxBus.unregister(this);
        getDisposables().dispose();
    }

    /**
     * Receives a StoredPowerMenuAction event. Each control its getControl stream yields is
     * forwarded to the stored subscriber, and dropped while none is stored.
     */
    @RxEventHandler
    public final void onStoredPowerMenuAction(StoredPowerMenuAction storedPowerMenuAction) {
        getDisposables().add(RxRunner.observeWith(storedPowerMenuAction.getControl(this), this, new Function1<Control, Unit>() {
            public final void emit(Control control) {
                Flow.Subscriber<? super Control> subscriber = ControlsProviderServiceTasker.this.getSubscriber();
                if (subscriber != null) {
                    subscriber.onNext(control);
                }
            }

            @Override
            public Unit invoke(Control control) {
                emit(control);
                return Unit.INSTANCE;
            }
        }));
    }

    public final Flow.Subscriber<? super Control> getSubscriber() {
        return this.subscriber;
    }

    public final void setSubscriber(Flow.Subscriber<? super Control> subscriber) {
        this.subscriber = subscriber;
    }

    /**
     * Returns this. The static getSelf gives the helper classes and inner lambdas the service as a
     * Context.
     */
    private final ControlsProviderServiceTasker getSelf() {
        return this;
    }
}
