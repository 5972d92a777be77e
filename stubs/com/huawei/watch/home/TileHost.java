// Stand-in for the watch home's tile manager (com.huawei.watch.home): the Binder that tile services push to.
package com.huawei.watch.home;

import com.huawei.watch.kit.tiles.TileEntity;
import com.huawei.watch.kit.tiles.TileManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the last tile that each tile id was given.
 */
public class TileHost extends TileManager.Stub {
    private final Map<Integer, TileEntity> tiles = new ConcurrentHashMap<>();

    @Override
    public void updateTile(TileEntity tile, int tileId) {
        tiles.put(tileId, tile);
    }

    /**
     * The tile shown for a tile id.
     *
     * @param tileId the tile id
     * @return its last tile, null when none was pushed
     */
    public TileEntity getTile(int tileId) {
        return tiles.get(tileId);
    }
}
