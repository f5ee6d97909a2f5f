/*
 * Serves tile index 2: its label, icon and update events.
 */
package net.ixletro.android.taskerm;

/** Tile 2 (QsTileHelper.getTileTag(2)). */
public class QSTileService2 extends QSTileService {
	@Override
	protected int getIndex() {
		return 2;
	}
}
