/*
 * Serves tile index 1: its label, icon and update events.
 */
package net.ixletro.android.taskerm;

/** Tile 1 (QsTileHelper.getTileTag(1)). */
public class QSTileService1 extends QSTileService {
	@Override
	protected int getIndex() {
		return 1;
	}
}
