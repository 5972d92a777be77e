package com.huawei.watch.kit.tiles;

import android.widget.RemoteViews;

import java.util.LinkedHashMap;

/**
 * Example of a tile: a TileService subclass makes its tile for each status that the watch home reports. A tile app
 * declares it in its manifest as a service with the intent filter {@link TileService#ACTION_TILE}.
 */
public class ExampleTileService extends TileService {
    static final long UPDATE_DELAY = 60_000L;

    @Override
    protected TileEntity createTile(TileStatus status) {
        RemoteViews views = new RemoteViews(getPackageName(), android.R.layout.simple_list_item_1);
        views.setTextViewText(android.R.id.text1, "System update: " + status.name());
        LinkedHashMap<Integer, Integer> frames = new LinkedHashMap<>();
        frames.put(0, android.R.anim.fade_in);
        return new TileEntity.TileEntityBuilder()
            .setRemoteViews(views)
            .setUpdateDelay(UPDATE_DELAY)
            .addAnimation(new TileAnimationData.TileAnimationDataBuilder()
                .setViewId(android.R.id.text1).setAnimations(frames).setOneShot(true).build())
            .build();
    }
}
