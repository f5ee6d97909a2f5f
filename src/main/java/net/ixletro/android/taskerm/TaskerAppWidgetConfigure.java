/*
 * Edits a task for either a home-screen widget or a shortcut: launching with
 * ACTION_CREATE_SHORTCUT gives shortcut mode (0), and any other launch gives widget mode (1). On
 * save, a widget's task is serialized into the Constants.PREFS_NAME preferences under its decimal
 * widget ID and the widget is redrawn, while a shortcut's task is returned inside a shortcut
 * intent. The static synchronized helpers treat that preferences file as a map from widget ID to
 * task. They read entries with loadTask and write them back with saveTask to rename tasks, move
 * icons between sets, scan variables, control timers and list widget names. The result stays
 * RESULT_CANCELED unless saveConfiguration succeeds, and every exit runs finishConfiguration.
 */
package net.ixletro.android.taskerm;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TaskerAppWidgetConfigure extends Activity implements View.OnClickListener {
	
	/**
	 * 0 for shortcut mode and 1 for widget mode; this value chooses the title, the flags, the ID
	 * check and the save path.
	 */
	private int widgetMode;
	
	private MacroEditView macroEditView;
	
	private Button countdownButton;
	
	/**
	 * Starts as a default Timer and is replaced whenever the timer dialog returns. It is attached
	 * to the stored task only in timer mode.
	 */
	private Timer timer;
	
	/**
	 * This value is static, so every instance shares it. -1 means no editing session has been
	 * recorded; onResume sets it, saveConfiguration clears it, and finishConfiguration passes it
	 * to the data save.
	 */
	public static long startTime = -1L;

	private SharedPreferences prefs;
	
	/**
	 * On a fresh start this comes from the intent extras, and on a restore from the "sdataw" state
	 * key. In widget mode an invalid value ends configuration.
	 */
	private int appWidgetId;
	
	/**
	 * When true, a timer icon becomes the default, the countdown button is shown and the timer is
	 * attached to the task on save.
	 */
	protected boolean timerMode;

	{
		timer = new Timer();
		appWidgetId = 0;
		timerMode = false;
	}

	@Override
	public void onDestroy () {
		Log2.debug("TaskerAppWidgetConfigure", "onDestroy");
		super.onDestroy();
		// Fields are released after the parent's onDestroy, so none of them may be used after this
		// point.
		releaseResources();
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		// A cancelled result is set first, so every early finish below reports a cancel to the
		// caller.
		setResult(RESULT_CANCELED);
		
		Log2.debug("TaskerAppWidgetConfigure", "oncreate: icicle " + (icicle != null));

		StaticDataReinit.reinit(this, "TaskerAppWidgetConfigure.onCreate");
		
		IconHelper.setup(this, false);

		WidgetHelper.refreshAll();

		MyActivity.initTheme(this);
		try {
			ResourceCheck.init(getBaseContext());
			
			// This check runs only on a fresh start; an activity recreated from saved state skips
			// it.
			if (icicle == null)
				if (TaskerData.needsSave()) {				
					TextUtil.showLongToast(this, R.string.f_need_save_main_data);
					finish();
					return;
				}

			
			if (!TextUtil.hasAcceptedDisclaimer(this)) {
				TextUtil.showToast(this, R.string.f_accept_disclaimer);
				finishConfiguration();
				return;
			}
			DensityUtil.init(this);
			macroEditView = new MacroEditView(this);
			macroEditView.setId(R.id.root_layout);
			setContentView(macroEditView);

			ActivityHelper.setup(this, true);

			ColorHelper.styleWindow(this);
			ColorHelper.styleActionBar(this);

			prefs = TextUtil.getPrefs(this);

			TaskEditor macro = null;

			final Intent intent = getIntent();

			// A null intent counts as widget mode, which then fails the widget-ID check below.
			widgetMode = Intent.ACTION_CREATE_SHORTCUT.equals(intent == null ? null : intent.getAction()) ? 0 : 1;

			// The restore branch reads the same "sdataw" and "ssat" keys that onSaveInstanceState
			// writes. When "ssat" is missing or null, macro stays null and the editor starts with
			// no task.
			if (icicle == null) {
				if (intent == null) {
					Log2.warn("TaskerAppWidgetConfigure", "null icicle, no intent");
				} else {
					final Bundle extras = intent.getExtras();
					if (extras != null) 
						appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
								AppWidgetManager.INVALID_APPWIDGET_ID);
				}
			} else {
				// try and reload selected entry
				appWidgetId = icicle.getInt("sdataw",
						AppWidgetManager.INVALID_APPWIDGET_ID);

				if (icicle.containsKey("ssat")) {
					final Bundle b = icicle.getBundle("ssat");
					if (b == null) {
						Log2.error("TaskerAppWidgetConfigure", "restore bundle null");
					} else {
						macro = new TaskEditor(new BundleWrapper(b));
					}
				}
			}

			// Only widget mode needs a valid ID; shortcut mode goes on without one.
			if (widgetMode == 1) 
				if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
					TextUtil.showToast(this, R.string.widgetconfig_err_noid);
					finishConfiguration();
					return;
				}
			
			if (timerMode)
            	macroEditView.setDefaultIconResource(DensityUtil.getAttr(this, R.attr.iconTimer));
			// Success and failure both end configuration. The flag word adds 2 only in widget
			// mode, so widget mode passes 2|4|8|0x20 = 46 and shortcut mode passes 44.
			macroEditView.attachToActivity(
					this, 
					new MacroEditView.ParentCallback() {
						@Override
						public void onSuccess() {
							finishConfiguration();						
						}
						@Override
						public void onFailure() {
							finishConfiguration();						
						}
						@Override
						public void onRefresh() {
						}						
					}, widgetMode == 1 ? R.string.at_widget_create : R.string.at_shortcut_create,
					 (widgetMode == 1 ? 2 : 0) | 4 | 8 | 0x20) ;
			macroEditView.setTaskIconImageSelectFlags(479);
			macroEditView.setTask(macro,-1);

			if (timerMode)
				setupCountdownButton();

			// Widget hosts read EXTRA_APPWIDGET_ID from the configure result, so it is attached
			// here even though the result is still cancelled.
			final Intent resultValue = new Intent();
			if (widgetMode == 1)
				resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			setResult(RESULT_CANCELED, resultValue);

            // The setup dialog's handler ends configuration for any non-zero message, and the user
            // goes on editing on 0.
            if (WidgetHelper.needsUpdate(this) || !WidgetHelper.isAllowed(this))
				showPrompt();
		} catch (OutOfMemoryError e) {
			TextUtil.showToast(this, R.string.oom);
			finishConfiguration();
		} catch (NullPointerException e) {
			TextUtil.showToast(this, R.string.oom);
			finishConfiguration();
		}
	}
	

	private void setupCountdownButton() {
		// The button is looked up in the content set by the edit view; if it is missing, only a
		// warning is logged and no listener is attached.
		countdownButton = findViewById(R.id.button_left_one);
		if (countdownButton == null) 
			Log2.warn("TaskerAppWidgetConfigure", "onCreate: no countdown button");
		else {
			countdownButton.setOnClickListener(this);
			countdownButton.setText(timer.getText());
			countdownButton.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result goes to the edit view, and the parent implementation is not called.
		macroEditView.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override 	
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// The menu is rebuilt on each prepare. Help and cancel get IDs 2 and 1, which
		// onOptionsItemSelected checks before handing other items to the edit view.
		menu.clear();
		macroEditView.addMenuItems(menu);
		ActivityHelper.addHelpMenuItem(this, 2, menu);
		ActivityHelper.addCancelMenuItem(this, 1, menu);
		return true;
	}
	
	@Override 
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == 1) {
			finishConfiguration();
		} else if (item.getItemId() == 2) {
			HTMLView.show(this, "activity_widget_configure.html", -1, HTMLView.Mode.Inform);
		} else if (item.getItemId() == android.R.id.home) {			
			// The home button saves instead of cancelling, the same as the back button.
			saveConfiguration();
		} else			
			return macroEditView.handleMenuItem(item, "activity_widget_configure.html");
		return true;
	}
	

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Log2.debug("TaskerAppWidgetConfigure", "OSIS");

		// Both keys are read back in onCreate's restore branch.
		outState.putInt("sdataw", appWidgetId);
		if (macroEditView.getSelected() == null) {
			Log2.debug("TaskerAppWidgetConfigure", "store null" );
			outState.putBundle("ssat", null);
		} else { 
			Log2.debug("TaskerAppWidgetConfigure", "store non-null");
			outState.putBundle("ssat", 
					macroEditView.getSelected().toBundleWrapper(0).toBundle());
		}
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		// record the first time user starts editing
		if (startTime == -1)
			startTime = System.currentTimeMillis();
	}
	
	@Override
	public void onClick(View v) {
		// The only listener set on a view is the one on countdownButton.
		if (countdownButton.equals(v)) 
			openTimerEditor();
	}

	public static int getWidgetTextPref(Context context) {
		// Returns 7 when the "wtp" preference was never written.
		return TextUtil.getPrefs(context).getInt("wtp", 7);		
	}

	public synchronized static void saveTask(Context context, int ID, TaskEditor macro) {
		// The key is the decimal ID, so widget 42 is stored under "42". The value is the task's
		// serialized string; if serialization yields null, a warning toast is shown and any stored
		// entry is left as it was.
		final String wid = Integer.toString(ID);
		final String action = macro.toBundleWrapper(0).getString(0);
		if (action == null) {
			TextUtil.showToast(context, R.string.warn_write_datafile);
			return;
		}

		SharedPreferences settings = context.getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(wid, action);
		// commit writes synchronously. Because every helper here is static synchronized, they all
		// share the class lock.
		editor.commit();
	}

	
	public synchronized static TaskEditor loadTask(Context context, int ID) {
		final String wid = Integer.toString(ID);
		SharedPreferences settings = context.getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE);
		// A missing key gives null, so loadTask returns null for an ID that has no saved task.
		final String bundleString = settings.getString(wid, null);
		
		TaskEditor task = null;
		if (bundleString != null) {
			task = new TaskEditor(new BundleWrapper(bundleString));
		}		
		return task;		
	}
	
	
	public synchronized static void removeTask(Context context, int ID) {
		final String wid = Integer.toString(ID);
		SharedPreferences settings = context.getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE);
		// The editor is opened only when the key exists, so removing an unknown ID writes nothing.
		if (settings.contains(wid)) {
			SharedPreferences.Editor editor = settings.edit();
			editor.remove(wid);
			editor.commit();
		}		
	}


	public synchronized static boolean updateTaskByName(Context context, String name, String newName, ActionIcon newIcon) {
	    // Returns false only when no widget manager can be obtained; a name that matches no task
	    // still returns true.
	    boolean appWidgetManagerAvailable = true;
		final AppWidgetManager appWidgetManager = getManagerSafe(context);
		
		if (appWidgetManager == null)
			appWidgetManagerAvailable = false;
		else {
			for (String key : context.getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE).getAll().keySet()) {
				final int widgetID = Integer.parseInt(key);
				final TaskEditor macro = loadTask(context, widgetID);
				// Each stored task with this name is renamed and/or given the new icon and saved
				// after each change. Its widget is redrawn even when both newName and newIcon are
				// null.
				if (macro.isNamed() && macro.getName().equals(name)) {
					if (newName != null) {
						macro.rename(newName);
						saveTask(context, widgetID, macro);
					}
					if (newIcon != null) {
						macro.setIcon(newIcon);
						saveTask(context, widgetID, macro);
					}
					TaskerAppWidgetProvider.updateWidget(context, 
							appWidgetManager, widgetID, macro);																								
				}
			}
		}
		return appWidgetManagerAvailable;
	}

	
	/**
	 * Moves widget icons from oldSetName (an empty name matches any set) to newSetName. For an
	 * image file, the set is its parent directory's name: <imageDir>/Foo/a.png gives set "Foo" and
	 * resource name "a.png".
	 */
	public synchronized static void updateIconPaths(Context context, String oldSetName, String newSetName) {
		final AppWidgetManager appWidgetManager = getManagerSafe(context);
		if (appWidgetManager == null)
			return;
		
		final PackageManager packageManager = context.getPackageManager();
		
		for (String key : context.getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE).getAll().keySet()) {
			final int widgetID = Integer.parseInt(key);
			final TaskEditor task = loadTask(context, widgetID);
			final ActionIcon icon = task.getIcon();
			final File imageDir = ImageSelect.getImageDir();
			final File fromRes = imageDir == null ? null : new File(imageDir, newSetName);

			final String iconSetName, resName;			
			if (icon.isImageFile()) {					
				File f = new File(task.getIcon().getPath());
				iconSetName = f.getParentFile().getName();
				resName = f.getName();
			} else if (icon.isResourceIcon()) {
				iconSetName = IconHelper.getSetName(icon.getPackageId());
				resName = icon.getResName();
			} else {
				iconSetName = resName = null;
			}
			
			// Icons that are neither image files nor resource icons have no set and are skipped.
			if (iconSetName == null) continue;
			
			final File newIconFile = fromRes == null ? null : new File(fromRes, resName);


			// Icons from the Samples set, from a set other than oldSetName, or already in
			// newSetName are left alone.
			if (iconSetName.equals("Samples"))
				continue;

			if (oldSetName.length() > 0 && !iconSetName.equals(oldSetName))
				continue;

			if (iconSetName.equals(newSetName))
				continue;				

			
			boolean updatePersistence = false;

			// If newSetName occurs in the default set string and that package has an icon with the
			// same name, the icon becomes a resource reference. Otherwise a file with the same
			// name under imageDir/newSetName is used.
			boolean isDefaultSet = TextUtil.indexOf(newSetName, IconHelper.getDefaultSet()) != -1;
			// default set to another set, update with res instead of path
			if (isDefaultSet && IconHelper.getIconId(packageManager, IconHelper.getPackageId(packageManager, newSetName), resName) != -1) {
				icon.setResource(IconHelper.getPackageId(packageManager, newSetName), resName);
				updatePersistence = true;
			
			// otherwise the new set might have a file with the same icon name
			} else if (newIconFile != null && newIconFile.exists() && newIconFile.isFile()) {
				Log2.debug("TaskerAppWidgetConfigure", "to " + newSetName + " is file, new path " + newIconFile);
				icon.setPath(newIconFile.toString());
				updatePersistence = true;					

			} else {
				Log2.error("TaskerAppWidgetConfigure", "icon " + resName + " not found in new set " + newSetName);
			}

			// Only a changed icon is saved and redrawn; an icon that cannot be found is logged,
			// and its widget keeps the old icon.
			if (updatePersistence) {
				saveTask(context, widgetID, task);
				TaskerAppWidgetProvider.updateWidget(context, appWidgetManager, widgetID, task);
			}
		}
	}

	
	public synchronized static boolean hasActionCode(Context context, int code) {
		// Returns true at the first action with this code in any stored task; entries that fail to
		// load are skipped.
		for (String key : context.getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE).getAll().keySet()) {
			final int widgetID = Integer.parseInt(key);
			final TaskEditor macro = loadTask(context, widgetID);
			if (macro == null) {
				Log2.error("TaskerAppWidgetConfigure", "haveActionCode: ignoring null mac, ID " + widgetID);
				continue;
			}				
			for (Configurable action : macro.getActions()) 
				if (action.getCode() == code)
					return true;
		}
		return false;
	}

	/**
	 * Collects argument 0 of every code-130 action, which is where saveConfiguration puts the task
	 * name. The set drops duplicates.
	 */
	public synchronized static Set<String> getVariableNames(Context context) {
		final Set<String> names = new HashSet<String>();
		for (String key : context.getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE).getAll().keySet()) {
			final int widgetID = Integer.parseInt(key);
			final TaskEditor macro = loadTask(context, widgetID);
			if (macro == null) {
				Log2.error("TaskerAppWidgetConfigure", "scanForVars: ignoring null mac, ID " + widgetID);
				continue;
			}				


			for (Configurable action : macro.getActions()) {
				if (action.getCode() == 130)
					names.add(action.getArg(0).toString());
			}				

		}

		return names;
	}
	
	/**
	 * Without changedOnly, variable names are also gathered from each action, from each list
	 * entry's name, and from the argument name of entries whose value is a local variable.
	 */
	public synchronized static Set<String> collectVariables(Context context, boolean changedOnly) {
		final Set<String> names = new HashSet<String>();
		for (String key : context.getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE).getAll().keySet()) {
			final int widgetID = Integer.parseInt(key);
			final TaskEditor macro = loadTask(context, widgetID);
			if (macro == null) {
				Log2.error("TaskerAppWidgetConfigure", "scanForVars: ignoring null mac, ID " + widgetID);
				continue;
			}				


			for (Configurable action : macro.getActions()) {
				// With changedOnly the scans add nothing to names, so only code-130 task names are
				// returned.
				if (changedOnly)
					VariableNameUtils.scan(action, false);
				else
					VariableNameUtils.scan(action, names, false, false);
				
				if (action.getCode() == 130)
					names.add(action.getArg(0).toString());
				
				if (action.hasList()) {
					for (NamedValue entry : action.getList()) {
						final String name = entry.getName();
						if (changedOnly)
							VariableNameUtils.scan(name, false);
						else
							VariableNameUtils.scan(name, names, false, false);
						// An entry's argument name is scanned only when its value is a local
						// variable.
						if (VariableHelper.isLocalVariable(entry.getValue())) {
							final String argName = entry.getArgName();
							if (changedOnly)
								VariableNameUtils.scan(argName, false);
							else
								VariableNameUtils.scan(argName, names, false, false);
						}

					}
				}
			}				

		}

		return names;
	}


	public synchronized static void refreshWidgets(Context context) {
		// Nothing is saved; only widgets whose icons are image files are redrawn.
		final AppWidgetManager appWidgetManager = getManagerSafe(context);
		if (appWidgetManager != null) {
			for (String key : context.getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE).getAll().keySet()) {
				final int widgetID = Integer.parseInt(key);
				final TaskEditor macro = loadTask(context, widgetID);
				if (macro.getIcon().isImageFile())
					TaskerAppWidgetProvider.updateWidget(context, appWidgetManager, 
							widgetID, macro);																								
			}
		}		
	}

	public synchronized static int getTimerRemaining(Context context, String timerName) {
		// Stays -1 when there is no manager, no task with this name, or no timer on the matching
		// tasks. The first matching timer found ends the loop.
		int remaining = -1;
		final AppWidgetManager appWidgetManager = getManagerSafe(context);
		if (appWidgetManager != null) {
outer:		for (String key : context.getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE).getAll().keySet()) {
				final int widgetID = Integer.parseInt(key);
				final TaskEditor macro = loadTask(context, widgetID);
				if (macro.isNamed() && macro.getName().equals(timerName)) {
					final Timer timerObj = macro.getTimer();
					if (timerObj != null) {
						remaining = timerObj.getRemaining();
						break outer;
					}
				}
			}
		}		
		return remaining;
	}

	public static synchronized boolean controlTimer(Context context,
			Timer.Command command, String timerName, int[] timeInfo) {
		// Set for every entry that passes the name filter, even one without a timer, so true means
		// some widget matched.
		boolean widgetFound = false;
		final AppWidgetManager appWidgetManager = getManagerSafe(context);
		if (appWidgetManager != null) {
			for (String key : context.getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE).getAll().keySet()) {
				final int widgetID = Integer.parseInt(key);
				final TaskEditor macro = loadTask(context, widgetID);
				
				// if no specific timer is named, do all
				// otherwise only the matching ones
				if (timerName != null) {
					if (!macro.isNamed() || !macro.getName().equals(timerName))
						continue;
				}

				final Timer timerObj = macro.getTimer();
				if (timerObj != null) {
					boolean change = false;
					Timer.State stateChange = null;
					
					// Update always saves and redraws. Pause acts only on a running timer. Resume
					// acts only when the timer is stopped with time left, and reports Restarted if
					// it ran before, otherwise Started.
					switch (command) {
					case Update: 
						change = true;
						break;
					case End: 
						final boolean running = timerObj.isRunning();
						timerObj.stop();
						// redraw if it was running
						if (running) 
							TaskerAppWidgetProvider.updateWidget(context, macro, widgetID);
						change = true;
						stateChange = Timer.State.Stopped;
						break;
					case Pause: 
						if (timerObj.isRunning()) {
							change = true;
							stateChange = Timer.State.Paused;
							timerObj.pause();
						}
						break;
					case Resume: 
						if (!timerObj.isRunning() && timerObj.getRemaining() > 0) {
							change = true;
							stateChange = timerObj.hasStarted() ? Timer.State.Restarted : Timer.State.Started;
							timerObj.resume();
						}
						break;
					case Reset:
						change = true;
						timerObj.reset();
						stateChange = Timer.State.Reset;
						break;
					case SetTime:
						change = true;
						// SetTime reads timeInfo[0] to timeInfo[3] into both the time and its
						// base, so timeInfo must hold at least four values. It sends no state
						// notification.
						timerObj.setTime(timeInfo[0], timeInfo[1], timeInfo[2], timeInfo[3]);
						timerObj.setTimeBase(timeInfo[0], timeInfo[1], timeInfo[2], timeInfo[3]);
						break;
					} 
					// The task is saved before the redraw, so the drawn widget matches the stored
					// entry. The state notification comes after both.
					if (change) {
						saveTask(context, widgetID, macro);
						TaskerAppWidgetProvider.updateWidget(context, appWidgetManager, 
								widgetID, macro);
					}
					if (stateChange != null)
						Timer.notifyState(context, macro, stateChange);
				}
				widgetFound = true;
			}
		}
		return widgetFound;
	}

	// collect variables from tasks in widget storage
	public synchronized static void refreshVariables(Context context, Set<Integer> updateTasks) {
		// Without a manager nothing is collected; otherwise each stored task that loads is passed
		// to collectTaskVars along with updateTasks.
		final AppWidgetManager appWidgetManager = getManagerSafe(context);
		if (appWidgetManager != null) {
			for (String key : context.getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE).getAll().keySet()) {
				final TaskEditor macro = loadTask(context, Integer.parseInt(key));
				if (macro != null)
					TaskerData.collectTaskVars(macro, updateTasks);
			}
		}
	}

	public synchronized static List<String> getWidgetNameList(Context context, boolean enabledOnly) {
		final List<String> names = new ArrayList<String>();

		final AppWidgetManager appWidgetManager = getManagerSafe(context);
		if (appWidgetManager != null) {
			// verify IDs against known app widget IDs
			final List<Integer> unknownIDs = new ArrayList<Integer>();

			for (String key : context.getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE).getAll().keySet()) {
				final int widgetID = Integer.parseInt(key);
				// A stored ID with no matching AppWidgetInfo has its task removed after the loop
				// ends, so stale entries are cleaned up as a side effect of listing.
				if (appWidgetManager.getAppWidgetInfo(widgetID) == null) {
					Log2.debug("TaskerAppWidgetConfigure", "getWidgetNameList: remove task for unknown widget ID " + key);
					unknownIDs.add(widgetID);
					continue;
				}
				final TaskEditor macro = loadTask(context, widgetID);
				if (macro.isNamed()) {
					// enabledOnly keeps only active tasks; unnamed tasks are never listed.
					if (!enabledOnly || macro.isActive())
						names.add(macro.getName());
				}
			}

			for (Integer widgetID : unknownIDs)
				removeTask(context, widgetID);			
		}
		return names;
	}

    @Override
    public void onBackPressed() {
    	// Back saves instead of cancelling. If validation fails, the activity stays open.
    	saveConfiguration();
    }

    private boolean saveConfiguration() {
		// For an invalid selection this returns true without finishing; no actions or an empty
		// icon returns false with a toast, and the activity stays open in both cases.
		if (!macroEditView.checkSelectionValid(false)) return true;
		
		final TaskEditor task = macroEditView.getSelected();
		final ActionIcon icon = task.getIcon();
		if (macroEditView.getSelectedNoActions() == 0) {		
			TextUtil.showToast(this, R.string.flash_no_actions);
			return false;
    	} else if (icon.isEmpty()) {
    		TextUtil.showToast(this, R.string.err_need_icon);
    		macroEditView.pulseIcon();
    		return false;
		} else {
			// A named task that is not disposable is merged first and then wrapped. The stored
			// task holds one code-130 action whose argument 0 is the task's name, and it copies
			// the icon, name and description with mode 2. Disposable or unnamed tasks are stored
			// as they are.
			boolean needShortcutToWidget = task.isNamed();
			if (macroEditView.isDisposable())
				needShortcutToWidget = false;
			else
				macroEditView.mergeMacro(0);

			// Clearing this here means the finishConfiguration save below receives -1.
			startTime = -1;

			final Intent intent = new Intent();

			TaskEditor storedTask = needShortcutToWidget ? TaskerData.createTask() : task;
			if (needShortcutToWidget) {
				Configurable action = new Configurable(130);
				action.setArg(0, task.getName());
				action.setArg(5, true);
				action.setArg(1, task.getDescription());
				storedTask.addAction(action);
				storedTask.setIcon(task.getIcon());
				storedTask.setMode(2);
				storedTask.setName(task.getName());
				storedTask.setDescription(task.getDescription());				
			}
			
			if (widgetMode == 1) {
				intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
				
				// In timer mode a timer with time left is resumed and attached before saveTask, so
				// the stored entry includes it, and Started is reported.
				if (timerMode) {
					if (timer.getRemaining() > 0)
						timer.resume();
					storedTask.setTimer(timer);
					Timer.notifyState(this, storedTask, Timer.State.Started);
				}
				
				// The task is saved before the redraw; with no manager it is saved but not drawn.
				saveTask(this, appWidgetId, storedTask);
				final AppWidgetManager appWidgetManager = getManagerSafe(this);
				if (appWidgetManager != null)
					TaskerAppWidgetProvider.updateWidget(this, appWidgetManager, appWidgetId, storedTask);
			} else {
				final Intent shortcutIntent = new Intent(this, IntentHandler.class);
				shortcutIntent.setAction("net.ixletro.android.tasker.WIDICKYUM");
				// A task named Foo gets the data URI "task:Foo", and the serialized stored task
				// travels in the "mcro" extra.
				shortcutIntent.setData(Uri.parse("task:" + task.getName()));
				shortcutIntent.putExtra("mcro", storedTask.toBundleWrapper(0).getString(0));
				intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);

				// A named task uses its name as the label; otherwise the first action's label is
				// used.
				final String shortcutName = task.isNamed() ? task.getName() : task.getAction(0).getLabel();

				intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutName);

				// if icon is a plain resource, use resource id directly
				int iconResId = -1;
				// A plain resource icon with no flags that is not locked is passed by resource ID.
				// Any other icon is rendered to a 48 dp square bitmap, and a failed or null render
				// falls back to the cust_warning drawable.
				if (icon.isResourceOnly() && icon.getFlags() == 0 && !icon.isLocked())
					iconResId = icon.getResId(this);
				else {
					// render the icon as a bitmap
					int px = DensityUtil.dpToPx(48);
					Bitmap bmpIcon = null;
					try {
						bmpIcon = icon.render(this, px, px, "TaskerAppWidgetConfigure", true);
					} catch (Exception e) {
						Log2.exception("TaskerAppWidgetConfigure", "create shortcut", e);
					}
					if (bmpIcon == null)
						iconResId = R.drawable.cust_warning;
					else 
						intent.putExtra(Intent.EXTRA_SHORTCUT_ICON, bmpIcon);
				}				
	
				// The resource extra is added only when a resource ID was chosen, so a rendered
				// bitmap is never paired with it.
				if (iconResId != -1)
					intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
										Intent.ShortcutIconResource.fromContext(this, iconResId));
			}

			// This is the only place the result becomes RESULT_OK; MonitorService is refreshed
			// before the activity finishes.
			setResult(Activity.RESULT_OK, intent);

			MonitorService.refresh(this);

			finishConfiguration();			
		}
		return true;
    }

	

	/**
	 * Any exception from getInstance is logged and turned into null, and callers treat null as
	 * having no widget manager.
	 */
	public static AppWidgetManager getManagerSafe(Context context) {
		AppWidgetManager appWidgetManager;
		try {
			appWidgetManager = AppWidgetManager.getInstance(context);
		} catch (Exception e) {
			Log2.debug("TaskerAppWidgetConfigure", "getManagerSafe", e);
			appWidgetManager = null;
		}
		return appWidgetManager;
	}


	private void finishConfiguration() {
		// Every exit ends here, cancels included. The main data is saved only when passive getData
		// returns an object, and widgets are refreshed before finishing.
		final TaskerData data = TaskerData.getData(TaskerData.Mode.Passive, this, false);
		if (data != null) 
			data.save(this, prefs, getResources(), startTime, false, true);
		
		WidgetHelper.refreshAll();
		
		finish();
	}

	private void openTimerEditor() {
		TimerDialog.create(this, new Handler() {
			@Override
			public void handleMessage(Message m) {
				// Only message 0 carries a new timer, rebuilt from the "timer" bundle; other
				// messages leave the current timer and label unchanged.
				if (m.what == 0) { 
					timer = new Timer(new BundleWrapper(m.getData().getBundle("timer")));
					countdownButton.setText(timer.getText());
				}
			}			
		}, null, timer, true).show(this);
	}

	private void showPrompt() {
		WidgetHelper.showSetupDialog(this, new Handler(){    
			@Override
			public void handleMessage(Message msg) {
				if (msg.what != 0) 
					finishConfiguration();
			}
		}).show(this);		
	}

	private void releaseResources() {
		countdownButton = null;
		timer = null;
		if (macroEditView != null) {
			// The edit view is released before its reference is dropped, so it can free what it
			// holds.
			macroEditView.release();
			macroEditView = null;
		}
		prefs = null;		
	}

}
