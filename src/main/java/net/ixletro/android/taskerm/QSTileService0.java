/*
 * Serves tile index 0: its label, icon and update events.
 */
package net.ixletro.android.taskerm;

/** Tile 0 (QsTileHelper.getTileTag(0)). */
public class QSTileService0 extends QSTileService {
	@Override
	protected int getIndex() {
		return 0;
	}
}
