/*
 * Checks that QsTileHelper.updateTile refreshes a listening QSTileService0 tile for index 0, and
 * leaves it unchanged for index 1 or after listening stops.
 */
package net.ixletro.android.taskerm;

import static org.junit.Assert.assertEquals;

import android.service.quicksettings.Tile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QsTileTest {
	@Test
	public void updateEventRefreshesOnlyItsOwnTile() {
		QSTileService service = Robolectric.buildService(QSTileService0.class).create().get();
		service.onStartListening();
		Tile tile = service.getQsTile();
		tile.setLabel("x");
		tile.setState(Tile.STATE_UNAVAILABLE);

		// Index 1 does not reach this tile, so the label "x" stays.
		QsTileHelper.updateTile(1);
		assertEquals("x", tile.getLabel());

		QsTileHelper.updateTile(0);
		assertEquals("Toggle", tile.getLabel());
		assertEquals(Tile.STATE_ACTIVE, tile.getState());
		assertEquals(R.drawable.ic_action, tile.getIcon().getResId());

		// Once listening has stopped, an update for index 0 no longer reaches the tile.
		service.onStopListening();
		tile.setLabel("x");
		QsTileHelper.updateTile(0);
		assertEquals("x", tile.getLabel());
	}
}
