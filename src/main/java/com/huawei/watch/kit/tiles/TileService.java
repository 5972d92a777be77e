/*
 * Base class for a tile service. The host binds with ACTION_TILE, gets a TileServiceBinder, and
 * calls onTileChanged with a tile id, a status, a TileManager binder and visibility. The binder
 * stores those values on the service and posts pushTile to the main thread. pushTile asks the
 * subclass's createTile for a TileEntity and sends it back through TileManager.updateTile.
 * requestUpdate lets the app ask the host by broadcast to repeat this cycle, using the tile id it
 * last received.
 */
package com.huawei.watch.kit.tiles;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import java.lang.ref.WeakReference;

import wearable.kit.base.log.util.Logger;

public abstract class TileService extends Service {
    public static final String ACTION_TILE = "com.huawei.watch.home.ACTION_TILE";

    public static final String ACTION_TILE_DEFAULT = "com.huawei.watch.home.ACTION_TILE_DEFAULT";

    public static final String EXTRA_CLASS_NAME = "com.huawei.watch.kit.tile.EXTRA_CLASS_NAME";

    public static final String EXTRA_PACKAGE_NAME = "com.huawei.watch.kit.tile.EXTRA_PACKAGE_NAME";

    public static final String EXTRA_TILE_IDS = "com.huawei.watch.kit.tile.EXTRA_TILE_IDS";

    public static final String ACTION_REQUEST_UPDATE = "com.huawei.watch.kit.tile.ACTION_REQUEST_UPDATE";

    private static final String TAG = "TileAbility";

    private static final String HOME_PACKAGE = "com.huawei.watch.home";

    private static final int INVALID_ID = -1;

    /**
     * Binder handed to the watch home; holds the service weakly so it can be collected.
     */
    private static class TileServiceBinder extends TileAdapter.TileAdapterStub {
        private final WeakReference<TileService> ownerRef;

        private TileServiceBinder(TileService owner) {
            this.ownerRef = new WeakReference<>(owner);
        }

        @Override
        public void onTileChanged(int tileId, TileStatus tileStatus, IBinder listener, boolean isVisible) {
            // The service may already be collected; in that case the notification is dropped.
            TileService owner = this.ownerRef.get();
            if (owner != null) {
                // These fields are written on the Binder thread and read by pushTile on the main
                // thread.
                owner.tileId = tileId;
                owner.visible = isVisible;
                // Wraps the host's binder as a TileManager; a null binder gives a null manager,
                // which pushTile logs.
                owner.manager = TileManager.Stub.asInterface(listener);
                owner.handler.post(() -> owner.pushTile(tileStatus));
            }
        }
    }

    /**
     * Stays -1 until the host first calls onTileChanged; requestUpdate sends this value as it
     * stands.
     */
    private int tileId = INVALID_ID;

    /**
     * Bound to the main looper, so createTile and updateTile run on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private TileAdapter.TileAdapterStub binderStub;

    private TileManager manager;

    private boolean visible;

    private void pushTile(TileStatus status) {
        // createTile runs for every status, including TILE_HIDE, before the hide check, so
        // subclasses see hide events even though nothing is pushed for them.
        TileEntity component = createTile(status);
        if (status == TileStatus.TILE_HIDE) {
            return;
        }
        if (component == null) {
            Logger.debug(TAG, "Tile data is null, status: %{public}s", status);
            return;
        }
        if (this.manager != null) {
            try {
                // Sends the entity with the id the host gave in the latest onTileChanged.
                manager.updateTile(component, tileId);
            } catch (RemoteException e) {
                Logger.warn(TAG, "Call manager with remote exception.");
            }
        } else {
            Logger.warn(TAG, "Manager is null, tile may not be updated");
        }
    }

    public final boolean isVisible() {
        return visible;
    }

    /**
     * Sends a protected broadcast to the watch home asking it to update this tile.
     *
     * @param context   The context that sends the broadcast.
     * @param component Component name of the tile service to be updated.
     */
    public final void requestUpdate(Context context, ComponentName component) {
        if (context == null || component == null) {
            return;
        }
        Intent intent = new Intent(ACTION_REQUEST_UPDATE);
        // Limits delivery to HOME_PACKAGE, and the permission argument further restricts receivers
        // to those holding PERMISSION_REQUEST_UPDATE_TILE.
        intent.setPackage(HOME_PACKAGE);
        intent.putExtra(EXTRA_PACKAGE_NAME, component.getPackageName());
        intent.putExtra(EXTRA_CLASS_NAME, component.getClassName());
        intent.putExtra(EXTRA_TILE_IDS, tileId);
        context.sendBroadcast(intent, PERMISSION_REQUEST_UPDATE_TILE);
    }

    private static final String PERMISSION_REQUEST_UPDATE_TILE = "com.huawei.watch.kit.permission.REQUEST_UPDATE_TILE_BROADCAST";

    @Override
    public IBinder onBind(Intent intent) {
        if (intent != null && ACTION_TILE.equals(intent.getAction())) {
            // The stub is created once and returned on every later bind, so all binds share one
            // binder.
            if (binderStub == null) {
                binderStub = new TileServiceBinder(this);
            }
            return binderStub;
        }
        // A null intent or one with any other action gets no binder.
        return null;
    }

    /**
     * Abstract method to create the tile data.
     *
     * @param status Status of Tile
     * @return Tile entity to push to the manager, or null
     */
    protected abstract TileEntity createTile(TileStatus status);
}
