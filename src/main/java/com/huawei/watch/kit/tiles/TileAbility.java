/*
 * A watch tile service that returns a binder only to binds with the tile action. Each
 * onTileChanged callback on that binder stores the tile id, visibility and a manager interface,
 * then posts to the main thread, where the subclass builds the tile content and it is sent through
 * that manager. requestUpdate asks the home package by broadcast to refresh this tile. Fields
 * written in the callback are read later on the main thread.
 */
package com.huawei.watch.kit.tiles;

import com.huawei.watch.kit.log.LogUtil;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;


import java.lang.ref.WeakReference;

public abstract class TileAbility extends Service {
    public static final String ACTION_TILE = "com.huawei.watch.home.ACTION_TILE";
    public static final String ACTION_TILE_DEFAULT = "com.huawei.watch.home.ACTION_TILE_DEFAULT";
    public static final String ACTION_REQUEST_UPDATE = "com.huawei.watch.kit.tile.ACTION_REQUEST_UPDATE";
    public static final String EXTRA_PACKAGE_NAME = "com.huawei.watch.kit.tile.EXTRA_PACKAGE_NAME";
    public static final String EXTRA_CLASS_NAME = "com.huawei.watch.kit.tile.EXTRA_CLASS_NAME";
    public static final String EXTRA_TILE_IDS = "com.huawei.watch.kit.tile.EXTRA_TILE_IDS";
    private static final String TAG = "TileAbility";
    private static final String HOME_PACKAGE = "com.huawei.watch.home";
    private static final String REQUEST_UPDATE_PERMISSION = "com.huawei.watch.kit.permission.REQUEST_UPDATE_TILE_BROADCAST";
    /**
     * Marks that no callback has supplied an id yet; requestUpdate sends it unchanged in that
     * case.
     */
    private static final int NO_TILE_ID = -1;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int tileId = NO_TILE_ID;
    private boolean visible;
    private TileManager manager;
    private TileAdapter.TileAdapterStub tileStub;

    /**
     * buildTileEntity runs even for TILE_HIDE, so the subclass still learns of the hide, but its
     * result is then dropped. A null entity or a missing manager ends the push with only a log
     * entry.
     */
    private void pushTile(TileStatus status){
        final TileEntity entity = buildTileEntity(status);
        if(status == TileStatus.TILE_HIDE){
            return;
        }
        if(entity == null){
            LogUtil.warn(TAG, "Tile data is null, status: %{public}s",status);
            return;
        }
        TileManager tileManager = manager;
        if(tileManager != null){
            try{
                // A RemoteException is logged and not rethrown, so the posted task ends normally.
                tileManager.updateTile(entity,tileId);
            }catch(RemoteException err){
                LogUtil.error(TAG,"Call manager with remote exception.");
            }
        }else{
            LogUtil.error(TAG,"Manager is null, tile may not be updated");
        }
    }
    public final boolean isVisible(){
        return visible;
    }
    /**
     * Null arguments do nothing. The broadcast goes only to the home package and needs the
     * permission; the id sent is the last one received, or -1.
     */
    public final void requestUpdate(Context context,ComponentName componentName){
        if(context == null || componentName == null){
            return;
        }
        Intent intent = new Intent(ACTION_REQUEST_UPDATE);
        intent.setPackage(HOME_PACKAGE);
        intent.putExtra(EXTRA_PACKAGE_NAME,componentName.getPackageName());
        intent.putExtra(EXTRA_CLASS_NAME,componentName.getClassName());
        intent.putExtra(EXTRA_TILE_IDS,tileId);
        context.sendBroadcast(intent,REQUEST_UPDATE_PERMISSION);
    }

    @Override
    public IBinder onBind(Intent intent){
        if(intent == null || !ACTION_TILE.equals(intent.getAction())){
            return null;
        }
        // One binder is created lazily and reused for every later bind.
        if(tileStub == null){
            this.tileStub = new TileBinder(this);
        }
        return this.tileStub;
    }

    protected abstract TileEntity buildTileEntity(TileStatus status);

    private static class TileBinder extends TileAdapter.TileAdapterStub {
        /**
         * Weak, so the binder does not keep the service object alive once it is destroyed.
         */
        private final WeakReference<TileAbility> ownerRef;

        private TileBinder(TileAbility owner){
            this.ownerRef = new WeakReference<TileAbility>(owner);
        }

        @Override
        public void onTileChanged(int viewId,final TileStatus status,IBinder binder,boolean isVisible){
            TileAbility owner = this.ownerRef.get();
            if(owner != null){
                owner.tileId = viewId;
                owner.visible = isVisible;
                // Replaced on every callback, so pushes use the most recent manager.
                owner.manager = TileManager.Stub.asInterface(binder);
                // The tile content is built and pushed on the main thread
                owner.mainHandler.post(()->{owner.pushTile(status);});
            }
        }
    }
}
