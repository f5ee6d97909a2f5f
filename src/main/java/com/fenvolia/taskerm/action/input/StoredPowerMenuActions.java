/*
 * A list of stored power menu actions with lookup and update by id. The Object overloads of
 * contains, indexOf, lastIndexOf and remove return the no-match value for any element of another
 * type, and the rest delegate to ArrayList. edit updates or appends an entry and posts it on
 * RxBus; @Keep stops the class from being stripped or renamed by code shrinking.
 */
package com.fenvolia.taskerm.action.input;

import androidx.annotation.Keep;

import com.fenvolia.taskerm.rx.RxBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

@Keep
public final class StoredPowerMenuActions extends ArrayList<StoredPowerMenuAction> {
    public boolean contains(StoredPowerMenuAction storedPowerMenuAction) {
        return super.contains((Object) storedPowerMenuAction);
    }

    @Override
    public final boolean contains(Object obj) {
        // instanceof is false for null, so a null argument returns false without searching.
        if (obj instanceof StoredPowerMenuAction) {
            return contains((StoredPowerMenuAction) obj);
        }
        return false;
    }

    public int getSize() {
        return super.size();
    }

    public int indexOf(StoredPowerMenuAction storedPowerMenuAction) {
        return super.indexOf((Object) storedPowerMenuAction);
    }

    @Override
    public final int indexOf(Object obj) {
        if (obj instanceof StoredPowerMenuAction) {
            return indexOf((StoredPowerMenuAction) obj);
        }
        return -1;
    }

    public int lastIndexOf(StoredPowerMenuAction storedPowerMenuAction) {
        return super.lastIndexOf((Object) storedPowerMenuAction);
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (obj instanceof StoredPowerMenuAction) {
            return lastIndexOf((StoredPowerMenuAction) obj);
        }
        return -1;
    }

    public final StoredPowerMenuAction remove_2(int i) {
        return removeAt(i);
    }

    public boolean remove(StoredPowerMenuAction storedPowerMenuAction) {
        return super.remove((Object) storedPowerMenuAction);
    }

    @Override
    public final boolean remove(Object obj) {
        if (obj instanceof StoredPowerMenuAction) {
            return remove((StoredPowerMenuAction) obj);
        }
        return false;
    }

    /**
     * Calling super.remove(int) picks the by-index overload, not the by-object one.
     */
    public StoredPowerMenuAction removeAt(int i) {
        return super.remove(i);
    }

    @Override
    public final int size() {
        return getSize();
    }

    public StoredPowerMenuActions(int i) {
        super(i);
    }

    public StoredPowerMenuActions() {
    }

    public StoredPowerMenuActions(Collection<StoredPowerMenuAction> collection) {
        super(collection);
    }


    /**
     * A linear search that returns the first element whose id equals the given one, or null when
     * none matches. An empty list returns null even for a null id, but a null id throws
     * NullPointerException as soon as any element is checked.
     */
    public final StoredPowerMenuAction byId(String id) {
        Iterator it = iterator();
        while (true) {
            Object obj;
            if (it.hasNext()) {
                obj = it.next();
                if (id.equals(((StoredPowerMenuAction) obj).getId())) {
                    return (StoredPowerMenuAction) obj;
                }
            } else {
                obj = null;
                return (StoredPowerMenuAction) obj;
            }
        }
    }

    /**
     * Matches keep this list's order, not the order of ids, and repeating an id in ids adds
     * nothing extra.
     */
    public final List<StoredPowerMenuAction> byIds(Collection<String> ids) {
        ArrayList arrayList = new ArrayList();
        Iterator it = iterator();
        while (it.hasNext()) {
            Object next = it.next();
            if (ids.contains(((StoredPowerMenuAction) next).getId())) {
                arrayList.add(next);
            }
        }
        return arrayList;
    }

    /**
     * An existing entry with the same id keeps its object identity: it is taken out, updated
     * through changeState and appended at the end. Otherwise the given action is appended. For
     * example, editing A' against [A, B] gives [B, A] with A updated. Either way the stored entry
     * is posted on RxBus and returned.
     */
    public final StoredPowerMenuAction edit(StoredPowerMenuAction storedPowerMenuAction) {
        StoredPowerMenuAction byId = byId(storedPowerMenuAction.getId());
        if (byId != null) {
            remove((Object) byId);
            byId.changeState(storedPowerMenuAction);
            storedPowerMenuAction = byId;
        }
        add(storedPowerMenuAction);
        RxBus.post(storedPowerMenuAction);
        return storedPowerMenuAction;
    }

}
