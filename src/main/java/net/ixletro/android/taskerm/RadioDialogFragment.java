/*
 * Shows a single-choice list or grid of items in a dialog and reports the choice to a Handler as a
 * Message. Options such as title, buttons, filter, columns and selected index go into the
 * arguments Bundle. Item texts, keys, details, colors and icons live in fields that are saved to
 * and restored from instance state. Those argument setters call getArguments(), so they need an
 * instance made by newInstanceWithTitle or create. onCreateDialog builds the view from both
 * sources with a RadioAdapter that can narrow rows through a text filter, and every click or
 * button ends in sendResult, which maps the row back to an item, posts the message and dismisses.
 */
package net.ixletro.android.taskerm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvolia.taskerm.dialog.DialogFactory;
import com.fenvolia.taskerm.dialog.DialogResult;
import com.fenvolia.taskerm.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

public class RadioDialogFragment extends HandlerDialogFragment {
    /**
     * Serves rows from the fragment's items; when a filter is active, filteredIndices maps each
     * visible position to an index into items, and null means every item is shown in order.
     */
    public class RadioAdapter extends BaseAdapter {
        private ArrayList<Integer> filteredIndices = null;
        /**
         * Taken from the activity when the adapter is constructed, which happens inside
         * onCreateDialog.
         */
        private LayoutInflater inflater = LayoutInflater.from(RadioDialogFragment.this.getActivity());

        public void applyFilter(String filter) {
            computeFilter(filter);
            notifyDataSetChanged();
        }

        private void computeFilter(String filter) {
            // The indices refer to items, which is why getView, getItem and getItemId all
            // translate positions through them.
            filteredIndices = StringUtils.getMatchingIndices(filter, items);
        }

        public View getView(int i, View view, ViewGroup parent) {
            Context context = parent.getContext();
            // A themed context from the helper wins over the parent's, so icon attributes resolve
            // against the dialog theme.
            ContextThemeWrapper wrapper = dialogHelper.getThemedContext();
            if (wrapper != null) {
                context = wrapper;
            }
            if (filteredIndices != null) {
                // From here on i is an index into items and the parallel arrays, not the visible
                // position.
                i = filteredIndices.get(i);
            }
            ItemViewHolder holder;
            // A recycled view carries its holder in its tag. The detail layout is chosen by
            // whether details exist when the row is first built, so detailView stays null on rows
            // built without it.
            if (view == null) {
                holder = new ItemViewHolder();
                if (itemDetails == null) {
                    view = inflater.inflate(R.layout.radio_dialog_item, null);
                } else {
                    view = inflater.inflate(R.layout.radio_dialog_item_details, null);
                    holder.detailView = view.findViewById(android.R.id.text2);
                }
                holder.titleView = view.findViewById(android.R.id.text1);
                dialogHelper.styleTextView(holder.titleView);
                holder.iconView = view.findViewById(R.id.icon);
                view.setTag(holder);
            } else {
                holder = (ItemViewHolder) view.getTag();
            }

            // With a selected index set, the selected row gets the previous-item icon and every
            // other row a same-width blank, overriding per-item icons; with no selection the icons
            // array is used, or the icon column is removed when it is null.
            int selectedIndex;
            if (getArguments().containsKey("selected")) {
                selectedIndex = getArguments().getInt("selected");
            } else {
                selectedIndex = -1;
            }
            // Compared with the item index, not the position, so the mark stays on its item while
            // filtering.
            if (selectedIndex == i) {
                int previousIconResId = DensityUtil.resolveAttrResource(context, R.attr.iconPrevious);
                holder.iconView.setImageResource(previousIconResId);
                holder.iconView.setVisibility(View.VISIBLE);
            } else if (selectedIndex != -1) {
                holder.iconView.setVisibility(View.INVISIBLE);
            } else {
                if (icons == null) {
                    holder.iconView.setVisibility(View.GONE);
                } else {
                    // A null icon, or one whose drawable doesn't load, keeps its space so rows with
                    // and without icons line up. A failure while loading or tinting hides the icon.
                    if (icons[i] != null) {
                        try {
                            Drawable d = icons[i].getDrawable(context);
                            if (d != null) {
                                ColorHelper.tintIcon(context, icons[i], d, ColorHelper.getIconTintColor(context));
                                holder.iconView.setImageDrawable(d);
                                TextUtil.setVisible(holder.iconView, true);
                            } else {
                                holder.iconView.setVisibility(View.INVISIBLE);
                            }
                        } catch (Exception e) {
                            TextUtil.setVisible(holder.iconView, false);
                        }
                    } else {
                        holder.iconView.setVisibility(View.INVISIBLE);
                    }
                }
            }
            // Items may hold parsed HTML spans if HTML was enabled when they were set.
            holder.titleView.setText(items[i]);
            // itemColors is indexed by item, so it must have at least one entry per item.
            if (itemColors != null) {
                holder.titleView.setTextColor(itemColors[i]);
            }
            // Visibility is reset every time because a recycled row may have shown a detail
            // before; a null or empty detail hides the line.
            if (holder.detailView != null) {
                int vis = View.GONE;
                if (itemDetails != null) {
                    String detailString = itemDetails[i];
                    if (!TextUtils.isEmpty(detailString)) {
                        vis = View.VISIBLE;
                        holder.detailView.setText(detailString);
                        if (itemColors != null) {
                            holder.detailView.setTextColor(itemColors[i]);
                        }
                    }
                }
                holder.detailView.setVisibility(vis);
            }
            return view;
        }

        class ItemViewHolder {
            TextView titleView;
            TextView detailView;
            ImageView iconView;
        }

        public final int getCount() {
            // Example: items ["Alpha", "Beta", "Gamma"] with a filter matching indices [0, 2]
            // gives a count of 2, and position 1 maps to "Gamma".
            return (filteredIndices == null) ? items.length : filteredIndices.size();
        }

        public final Object getItem(int position) {
            return (filteredIndices == null) ? items[position] : items[filteredIndices.get(position)];
        }

        /**
         * The id is the item index that sendResult uses to pick the chosen item; without a filter
         * it equals the position.
         */
        public final long getItemId(int position) {
            try {
                return (filteredIndices == null) ? position : filteredIndices.get(position);
            } catch (Throwable ignored) {
                return position;
            }
        }
    }

    /**
     * Whether items and the title are parsed as HTML; items are converted when they are set, so
     * this must be set before them.
     */
    private boolean htmlEnabled;
    private com.fenvolia.taskerm.helper.DialogHelper dialogHelper;
    private EditText filterField;
    /**
     * Row texts in display order, re-sorted in place by filterItems.
     */
    private CharSequence items[];
    /**
     * Copy of items in their order before filterItems sorted them, used to turn a chosen text back
     * into its original index; null when no such sort applies.
     */
    private CharSequence itemKeys[];
    /**
     * itemDetails, itemColors and icons run parallel to items, one entry per item, and are null
     * when unused.
     */
    private String itemDetails[];
    private int itemColors[];
    private ActionIcon icons[];

    /**
     * Used when the system recreates the fragment; it sets no arguments, and the item data comes
     * back through onCreate.
     */
    public RadioDialogFragment() {
        filterField = null;
        itemKeys = null;
        items = null;
        itemDetails = null;
        itemColors = null;
        htmlEnabled = false;
        dialogHelper = new com.fenvolia.taskerm.helper.DialogHelper(new com.fenvolia.taskerm.helper.FragmentDialogHost(this));

    }

    /**
     * The lint rule against non-default fragment constructors is silenced for this handler-taking
     * constructor.
     */
    @SuppressLint("ValidFragment")
    public RadioDialogFragment(Handler handler) {
        super(handler);
        dialogHelper = new com.fenvolia.taskerm.helper.DialogHelper(new com.fenvolia.taskerm.helper.FragmentDialogHost(this));
    }

    public boolean isHtmlEnabled() {
        return htmlEnabled;
    }

    public void setHtmlEnabled(final boolean htmlEnabled) {
        this.htmlEnabled = htmlEnabled;
    }

    public static RadioDialogFragment newInstance(Context context, Handler handler, int stringID) {
        // The string id is resolved to text here, so the stored title is already plain text.
        return newInstanceWithTitle(handler, ServiceReinit.getString(context, stringID));
    }

    public static RadioDialogFragment newInstanceWithTitle(Handler handler, String title) {
        RadioDialogFragment rdf = new RadioDialogFragment(handler);
        Bundle args = new Bundle();
        args.putString("title", title);
        // Every argument setter writes into this Bundle, so they work on instances created here.
        rdf.setArguments(args);
        return rdf;
    }

    /**
     * Item data lives in fields, not arguments, so it is saved here under short keys and read back
     * in onCreate; icons become serialized bundle strings, with null kept for missing icons so
     * positions stay aligned.
     */
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (icons != null) {
            String[] iconStrings = new String[icons.length];
            for (int i = 0; i < icons.length; i++) {
                iconStrings[i] = (icons[i] == null) ? null : icons[i].toBundle(0).serialize(0);
            }
            outState.putStringArray("itr", iconStrings);
        }

        // onCreate reads "icn" unconditionally, so this key is always written.
        outState.putStringArray("icn", StringUtils.toStringArray(items));

        if (itemKeys != null) {
            outState.putStringArray("ico", StringUtils.toStringArray(itemKeys));
        }
        if (itemDetails != null) {
            outState.putStringArray("de", itemDetails);
        }
        if (itemColors != null) {
            outState.putIntArray("col", itemColors);
        }
    }

    public RadioDialogFragment setLongClickRequest(int requestId) {
        return setLongClickOptions(requestId, true);
    }

    public RadioDialogFragment setLongClickOptions(int requestId, boolean dismiss) {
        Bundle args = getArguments();
        // requestId doubles as the string id of a hint shown when the dialog opens; -1 skips the
        // hint.
        args.putInt("wantLongClicks", requestId);
        args.putBoolean("longClicksDismiss", dismiss);
        return this;
    }

    public RadioDialogFragment setPositiveButtonText(String text) {
        getArguments().putString("button_positive", text);
        return this;
    }

    public RadioDialogFragment setNegativeButtonText(String text) {
        getArguments().putString("button_negative", text);
        return this;
    }

    public RadioDialogFragment setNeutralButtonText(String text) {
        getArguments().putString("button_neutral", text);
        return this;
    }

    public RadioDialogFragment setFilterEnabled(boolean enabled) {
        // onCreateDialog checks only whether the key exists, so disabling removes it rather than
        // storing false.
        if (enabled)
            getArguments().putBoolean("wantFilter", true);
        else
            getArguments().remove("wantFilter");
        return this;
    }

    public RadioDialogFragment setDialogText(String text) {
        getArguments().putString("dialogText", text);
        return this;
    }

    public RadioDialogFragment setTheme(Integer theme) {
        // A null theme is stored as 0.
        if (theme == null) theme = 0;
        getArguments().putInt("theme", theme);
        return this;
    }

    // The names SelectDialog.kt uses for the setters above.
    public static RadioDialogFragment create(Handler handler, String title) {
        return newInstanceWithTitle(handler, title);
    }

    public RadioDialogFragment setHtml(boolean htmlEnabled) {
        setHtmlEnabled(htmlEnabled);
        return this;
    }

    public RadioDialogFragment setItems(List<String> itemsList) {
        return setItemsList(itemsList);
    }

    /** A null icon leaves a blank space in its row. */
    public RadioDialogFragment setItemsWithIcons(List<String> itemsList, List<ActionIcon> iconList) {
        return setItemsAndIcons(itemsList.toArray(new String[0]), iconList.toArray(new ActionIcon[0]));
    }

    public RadioDialogFragment setMessage(String text) {
        return setDialogText(text);
    }

    public RadioDialogFragment setPositiveButton(String text) {
        return setPositiveButtonText(text);
    }

    public RadioDialogFragment setNegativeButton(String text) {
        return setNegativeButtonText(text);
    }

    public RadioDialogFragment setNeutralButton(String text) {
        return setNeutralButtonText(text);
    }

    /** Marks the item at index as the current one, when mark is set. */
    public RadioDialogFragment setSelected(int index, boolean mark) {
        // With mark false nothing changes, and any index set earlier stays.
        return mark ? setSelectedIndex(index) : this;
    }

    /** More than one column shows the items in a grid. */
    public RadioDialogFragment setColumns(int columns) {
        // onCreateDialog uses a GridView when this is above 1; 0 or 1 gives a list.
        getArguments().putInt("noCols", columns);
        return this;
    }

    public RadioDialogFragment showDividers() {
        getArguments().putBoolean("dividers", true);
        return this;
    }

    /** Extras come back in the data of every item message. */
    public RadioDialogFragment setExtras(Bundle extras) {
        // Merged into the arguments, which sendResult copies into each item message; extra keys
        // that match option names such as "title" overwrite those options.
        if (extras != null)
            getArguments().putAll(extras);
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setItemsAndIcons runs first because it clears itemKeys, which is then replaced by the
        // saved keys.
        if (savedInstanceState != null) {
            ActionIcon[] restoredIcons = null;
            if (savedInstanceState.containsKey("itr")) {
                String[] iconStrings = savedInstanceState.getStringArray("itr");
                restoredIcons = new ActionIcon[iconStrings.length];
                for (int i = 0; i < iconStrings.length; i++) {
                    restoredIcons[i] = (iconStrings[i] == null) ? null : new ActionIcon(new BundleWrapper(iconStrings[i]));
                }
            }
            setItemsAndIcons(
                    savedInstanceState.getStringArray("icn"),
                    restoredIcons
            );
            if (savedInstanceState.containsKey("ico")) {
                itemKeys = savedInstanceState.getStringArray("ico");
            } else {
                itemKeys = null;
            }
            if (savedInstanceState.containsKey("de")) {
                itemDetails = savedInstanceState.getStringArray("de");
            } else {
                itemDetails = null;
            }
            if (savedInstanceState.containsKey("col")) {
                itemColors = savedInstanceState.getIntArray("col");
            } else {
                itemColors = null;
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        restoreState(savedInstanceState);
        Bundle args = getArguments();
        CharSequence title = args.getString("title");
        // A non-null theme also styles the filter field below.
        Integer theme = dialogHelper.getTheme();

        final Activity context = getActivity();
        final int noCols = args.getInt("noCols");
        final LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.VERTICAL);

        // More than one column selects a GridView; a grid gets no dialog text and no initial
        // scroll to the selection.
        boolean isGrid = (noCols > 1);
        AbsListView view = null;
        ListView listView = null;      // only non-null if a list view

        // Zero height with weight 1 lets the list fill only the space left by the text and filter
        // field, so the filter stays visible under a long list.
        LayoutParams bigParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                0
        );
        bigParams.weight = 1.0f;

        final RadioAdapter adapter = new RadioAdapter();

        if (isGrid) {
            final GridView gv = new GridView(context);
            gv.setNumColumns(noCols);
            gv.setLayoutParams(bigParams);
            gv.setAdapter(adapter);

            ll.addView(gv);
            view = gv;
        } else {
            dialogHelper.addDialogText(context, ll, args.getString("dialogText"), isHtmlEnabled());

            listView = new ListView(context);
            listView.setAdapter(adapter);
            listView.setPadding(10, 10, 10, 10);
            dialogHelper.styleListView(listView);
            listView.setLayoutParams(bigParams);

            // The stored value is an item index; it equals the position here because no filter has
            // been applied yet.
            if (args.containsKey("selected")) {
                listView.setSelection(args.getInt("selected"));
            }

            ll.addView(listView);
            view = listView;
        }

        if (args.containsKey("wantFilter")) {
            // Added after the list, so the filter field sits below it.
            filterField = new EditText(context);
            filterField.setHint(ServiceReinit.getString(context, R.string.hint_filter));
            filterField.setLayoutParams(new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT));
            filterField.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable e) {
                    // Each edit recomputes the visible rows from the full item set, so deleting
                    // characters widens the list again.
                    adapter.applyFilter(e.toString());
                }

                public void beforeTextChanged(CharSequence e, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence e, int start, int before, int count) {
                }
            });

            if (theme != null) dialogHelper.styleEditText(filterField);

            ll.addView(filterField);
        }

        AlertDialog.Builder builder = dialogHelper.createBuilder();
        // The title is parsed as HTML only when HTML is enabled and the title is not empty.
        builder.setTitle(isHtmlEnabled() && !TextUtils.isEmpty(title) ? Html.fromHtml(title.toString()) : title);

        setupListView(!isGrid ? listView : view);

        builder.setView(ll);

        if (args.containsKey("icon")) {
            builder.setIcon(args.getInt("icon"));
        }

        String posBut = args.getString("button_positive");
        String negBut = args.getString("button_negative");
        String neuBut = args.getString("button_neutral");
        // Only buttons given text are added; each reports its own message code with no item data.
        if (posBut != null) builder.setPositiveButton(posBut, this::onPositiveClicked);
        if (negBut != null) builder.setNegativeButton(negBut, this::onNegativeClicked);
        if (neuBut != null) builder.setNeutralButton(neuBut, this::onNeutralClicked);

        Dialog dialog = builder.create();
        dialogHelper.onDialogCreated(dialog);


        // The listeners capture the created dialog so they can dismiss it, which is why they are
        // attached after builder.create().
        if (args.containsKey("wantLongClicks")) {
            view.setOnItemLongClickListener((adapterView, itemView, i, l) -> onItemLongClick(args, dialog, adapterView, itemView, i, l));
            int resId = args.getInt("wantLongClicks");
            if (resId != -1) {
                // The hint's outcome is subscribed to only so it runs; the result is discarded.
                DialogFactory.showHint(getActivity(), resId).subscribe((result, error) -> ignoreError(result, error));
            }
        }

        view.setOnItemClickListener((adapterView, itemView, i, l) -> onItemClick(dialog, adapterView, itemView, i, l));

        return dialog;
    }

    private static void ignoreError(DialogResult dialogResult, Throwable e) throws Exception {
        // the result of the hint dialog is not needed
    }

    /**
     * Message codes: 1 item click, 2 item long click, 3 positive, 4 negative, 5 neutral; buttons
     * always dismiss.
     */
    private void onPositiveClicked(DialogInterface dialog, int which) {
        sendResult(dialog, 3, null, -1, true);
    }

    private void onNegativeClicked(DialogInterface dialog, int which) {
        sendResult(dialog, 4, null, -1, true);
    }

    private void onNeutralClicked(DialogInterface dialog, int which) {
        sendResult(dialog, 5, null, -1, true);
    }

    /**
     * Returning true consumes the long press, so no ordinary item click follows it; dismissal
     * depends on the stored option, defaulting to true.
     */
    private boolean onItemLongClick(Bundle args, Dialog dialog, AdapterView<?> adapterView, View view, int i, long l) {
        sendResult(dialog, 2, adapterView, i, args.getBoolean("longClicksDismiss", true));
        return true;
    }

    private void onItemClick(Dialog dialog, AdapterView adapterView, View view, int i, long l) {
        sendResult(dialog, 1, adapterView, i, true);
    }

    /**
     * Without a handler nothing is sent, and the keyboard stays up and the dialog open. For item
     * clicks the message data holds all arguments plus "text" and "index".
     */
    private void sendResult(DialogInterface dialog, int what, AdapterView<?> adapterView, int i, boolean dismiss) {
        Handler replyTo = handler;

        if (replyTo == null) {
            return;
        }

        Message msg = replyTo.obtainMessage();
        msg.what = what;
        if (adapterView != null) {
            // getItemId yields the item index, so a filtered position still maps to the right
            // entry.
            final int id = (int) adapterView.getAdapter().getItemId(i);
            Bundle data = new Bundle();
            data.putAll(getArguments());
            data.putString("text", StringUtils.asString(items[id]));
            // Without itemKeys the reported index is the item index; after filterItems the chosen
            // text is looked up in itemKeys. Example: items ["b", "a"] sorted to ["a", "b"];
            // choosing "a" (id 0) finds it at place 1 in the original order.
            data.putInt("index", itemKeys == null ? id : TextUtil.indexOf(StringUtils.asString(items[id]), StringUtils.toStringArray(itemKeys)));
            msg.setData(data);
        }
        replyTo.sendMessage(msg);

        // The keyboard opened for the filter field is hidden before the dialog goes away.
        if (filterField != null)
            TextUtil.setKeyboardVisible(getActivity(), filterField, false, InputMethodManager.HIDE_NOT_ALWAYS, -1);
        if (dismiss)
            dialog.dismiss();
    }

    /////////////////////////////////////////////////////////////////////////////////////////
    public RadioDialogFragment setSelectedIndex(int index) {
        getArguments().putInt("selected", index);
        return this;
    }

    public RadioDialogFragment setItemsFromSet(Set<String> strings) {
        // Null elements are skipped and the array trimmed to the count kept, then sorted, so {"b",
        // null, "a"} becomes ["a", "b"].
        String[] items = new String[strings.size()];
        int i = 0;
        for (String string : strings) {
            if (string == null) {
                Log2.warn("RDF", "null list element");
                continue;
            }
            items[i++] = string;
        }
        items = Arrays.copyOf(items, i);
        Arrays.sort(items);
        setItems(items);
        return this;
    }

    public RadioDialogFragment clearFilter() {
        return filterItems(null, null);
    }

    public RadioDialogFragment filterItems(String stringsFile, String stringPrefix) {
        // keep the original order so per-item data can be remapped afterwards
        itemKeys = new CharSequence[items.length];
        for (int i = 0; i < items.length; i++) {
            itemKeys[i] = items[i];
        }
        TextUtil.sortItems(items, stringsFile, stringPrefix);

        // The parallel arrays are rebuilt by finding each sorted text in itemKeys, so each icon,
        // color and detail follows its item to the new position.
        if ((icons != null) || (itemColors != null) || (itemDetails != null)) {
            // The old arrays are kept here because the fields are replaced with fresh ones before
            // the copy.
            final ActionIcon origIcons[] = icons;
            final int origColors[] = itemColors;
            final String origDetails[] = itemDetails;

            if (icons != null) icons = new ActionIcon[icons.length];
            if (itemColors != null) itemColors = new int[itemColors.length];
            if (itemDetails != null) itemDetails = new String[itemDetails.length];

            for (int i = 0; i < items.length; i++) {
                int origIndex = TextUtil.indexOf(StringUtils.asString(items[i]), StringUtils.toStringArray(itemKeys));
                if (origIcons != null) icons[i] = origIcons[origIndex];
                if (origColors != null) itemColors[i] = origColors[origIndex];
                if (origDetails != null) itemDetails[i] = origDetails[origIndex];
            }
        }
        return this;
    }

    /**
     * Passing no icons clears any icons set earlier.
     */
    public RadioDialogFragment setItems(String items[]) {
        setItemsAndIcons(items, null);
        return this;
    }

    public RadioDialogFragment setItemsList(List<String> itemsList) {
        // No resources and no icon list are passed, so no icons are built.
        setItemsWithIcons(null, itemsList, null);
        return this;
    }

    public RadioDialogFragment setItemsWithIcons(Resources resources, List<String> itemsList, List<Integer> iconResourceList) {
        String items[] = new String[itemsList.size()];
        // A null icon list clears icons; otherwise one icon is built per item from its resource
        // id.
        this.icons = (iconResourceList == null) ? null : new ActionIcon[iconResourceList.size()];

        for (int i = 0; i < itemsList.size(); i++) {
            items[i] = itemsList.get(i);
            if (icons != null)
                icons[i] = new ActionIcon(
                        resources,
                        iconResourceList.get(i)
                );
        }

        setItemsAndIcons(items, this.icons);
        return this;
    }

    public RadioDialogFragment setItemsWithIconIds(Context context, List<String> itemsList, List<Integer> iconIDList) {
        String items[] = new String[itemsList.size()];
        // Each id is a theme attribute resolved to a drawable resource with this context's theme;
        // iconIDList needs at least one entry per item.
        this.icons = new ActionIcon[iconIDList.size()];

        for (int i = 0; i < itemsList.size(); i++) {
            items[i] = itemsList.get(i);

            int attrId = iconIDList.get(i);
            int resId = DensityUtil.resolveAttrResource(context, attrId);

            this.icons[i] = new ActionIcon(
                    context.getResources(),
                    resId
            );
        }

        setItemsAndIcons(items, this.icons);
        return this;
    }

    public RadioDialogFragment setItemsWithDrawables(List<String> itemsList,
                                                 List<ActionIcon> actionIconList) {
        String[] items = new String[itemsList.size()];
        this.icons = (actionIconList == null) ? null : new ActionIcon[actionIconList.size()];

        for (int i = 0; i < itemsList.size(); i++) {
            items[i] = itemsList.get(i);

            if (icons != null) {
                icons[i] = actionIconList.get(i);
                // Empty icons become null, which getView shows as a blank space in the row.
                if (!(icons[i].isEmpty())) {
                    continue;
                }
                icons[i] = null;
            }
        }

        setItemsAndIcons(items, this.icons);
        return this;
    }

    public RadioDialogFragment setItemsAndIcons(String[] items, ActionIcon[] icons) {

        // Any earlier sort mapping is dropped, since the new items have no earlier order to map
        // back to.
        itemKeys = null;

        this.items = new CharSequence[items.length];

        for (int i = 0; i < items.length; i++) {
            CharSequence item = items[i];
            // Uses htmlEnabled as it is now, so enabling HTML later leaves these items as plain
            // text.
            if (isHtmlEnabled()) {
                item = Html.fromHtml(item.toString());
            }
            this.items[i] = item;
        }

        this.icons = icons;

        // turn on filter by default for long lists
        if (this.items.length >= 30)
            setFilterEnabled(true);

        return this;
    }

    public RadioDialogFragment setDetailsList(List<String> detailsList) {
        itemDetails = new String[detailsList.size()];
        int i = 0;
        for (String details : detailsList) {
            itemDetails[i++] = details;
        }
        return this;
    }

    public RadioDialogFragment setDetailsArray(String[] itemDetails) {
        // Stored as given, so later changes to the caller's array show up in the rows.
        this.itemDetails = itemDetails;
        return this;
    }

    public RadioDialogFragment setColors(int itemColors[]) {
        this.itemColors = itemColors;
        return this;
    }

    public RadioDialogFragment setIconResource(int iconResId) {
        getArguments().putInt("icon", iconResId);
        return this;
    }

    public void show(Activity activity) {
        // Always shows under the fixed tag "radio".
        showWithTag(activity, "radio");
    }
}
