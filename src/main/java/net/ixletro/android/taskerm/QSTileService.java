package net.ixletro.android.taskerm;

import android.graphics.drawable.Icon;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;

import com.fenvolia.taskerm.rx.RxBus;

import io.reactivex.disposables.Disposable;

/**
 * A quick settings tile; QSTileService0..2 are the three tiles, by TileAction ordinal.
 * While listening it updates its tile on each TileUpdateEvent for its index.
 */
public abstract class QSTileService extends TileService {

	/** Posted by QsTileHelper.updateTile. */
	public static class TileUpdateEvent {
		private final int index;

		public TileUpdateEvent(int index) {
			this.index = index;
		}

		public int getIndex() {
			return index;
		}
	}

	private Disposable updates;

	protected abstract int getIndex();

	@Override
	public void onCreate() {
		super.onCreate();
		// A service gets no theme of its own; the tile icons are attributes of the app's theme.
		setTheme(ColorHelper.getThemeResource(this));
	}

	@Override
	public void onStartListening() {
		super.onStartListening();
		updates = RxBus.getEvents()
				.filter(e -> e instanceof TileUpdateEvent && ((TileUpdateEvent) e).getIndex() == getIndex())
				.subscribe(e -> updateTile());
		updateTile();
	}

	@Override
	public void onStopListening() {
		if (updates != null) {
			updates.dispose();
			updates = null;
		}
		super.onStopListening();
	}

	private void updateTile() {
		Tile tile = getQsTile();
		if (tile == null)
			return;
		int idx = getIndex();
		tile.setLabel(QsTileHelper.getToggleName(getResources(), idx));
		int icon = QsTileHelper.getIconResource(this, idx);
		if (icon != 0)
			tile.setIcon(Icon.createWithResource(this, icon));
		tile.setState(toTileState(QsTileHelper.getState()));
		tile.updateTile();
	}

	private static int toTileState(QsTileHelper.TileState state) {
		switch (state) {
			case Active:
				return Tile.STATE_ACTIVE;
			case Inactive:
				return Tile.STATE_INACTIVE;
			default:
				return Tile.STATE_UNAVAILABLE;
		}
	}
}
