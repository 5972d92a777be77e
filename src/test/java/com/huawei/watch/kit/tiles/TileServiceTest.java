/*
 * Drives a TileService subclass through its binder. bindTile builds the service for an action,
 * converts its onBind result into a tile adapter, and reports a tile id and status with a TileHost
 * as the receiver. The tests check that a selected tile reaches the host with its update delay,
 * and that a hidden tile or another bind action produces nothing. They also check that a pushed
 * tile survives a parcel round trip, and what broadcast a tile sends when it requests an update.
 */
package com.huawei.watch.kit.tiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;

import com.huawei.watch.home.TileHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TileServiceTest {
    private final Application context = RuntimeEnvironment.getApplication();

    /**
     * Collects the tiles the service pushes, which are looked up by tile id.
     */
    private final TileHost home = new TileHost();

    @Test
    public void watchHomeGetsTheTileAndTheUpdateRequest() throws Exception {
        ExampleTileService service = bindTile(TileService.ACTION_TILE, 7, TileStatus.TILE_SELECTED);
        TileEntity tile = home.getTile(7);
        assertNotNull(tile.getRemoteViews());
        assertEquals(ExampleTileService.UPDATE_DELAY, tile.getUpdateDelay());
        // A selected tile leaves the service marked visible.
        assertTrue(service.isVisible());

        service.requestUpdate(context, new ComponentName(context, ExampleTileService.class));
        List<Intent> sent = shadowOf(context).getBroadcastIntents();
        // Only the latest broadcast is taken as the update request.
        Intent request = sent.get(sent.size() - 1);
        assertEquals(TileService.ACTION_REQUEST_UPDATE, request.getAction());
        assertEquals("com.huawei.watch.home", request.getPackage());
        assertEquals(ExampleTileService.class.getName(), request.getStringExtra(TileService.EXTRA_CLASS_NAME));
        // The -1 default makes a missing tile-id extra fail the check.
        assertEquals(7, request.getIntExtra(TileService.EXTRA_TILE_IDS, -1));
    }

    @Test
    public void hiddenTileAndOtherBindsPushNothingAndTilesCrossProcesses() throws Exception {
        bindTile(TileService.ACTION_TILE, 3, TileStatus.TILE_HIDE);
        assertNull(home.getTile(3));
        Intent other = new Intent(TileService.ACTION_TILE_DEFAULT);
        // A bind with ACTION_TILE_DEFAULT yields a null binder.
        assertNull(Robolectric.buildService(ExampleTileService.class, other).create().get().onBind(other));

        bindTile(TileService.ACTION_TILE, 4, TileStatus.TILE_UPDATE);
        Parcel parcel = Parcel.obtain();
        home.getTile(4).writeToParcel(parcel, 0);
        // Rewinds the parcel so reading starts at the data just written.
        parcel.setDataPosition(0);
        TileEntity copy = TileEntity.CREATOR.createFromParcel(parcel);
        // The copy is read out before recycle, so releasing the parcel leaves it intact.
        parcel.recycle();
        assertNotNull(copy.getRemoteViews());
        assertEquals(ExampleTileService.UPDATE_DELAY, copy.getUpdateDelay());
        assertEquals(1, copy.getAnimations().size());
        TileAnimationData animation = copy.getAnimations().get(0);
        assertEquals(android.R.id.text1, animation.getViewId());
        assertEquals(android.R.anim.fade_in, (int) animation.getAnimations().get(0));
        assertTrue(animation.isOneShot());
    }

    private ExampleTileService bindTile(String action, int tileId, TileStatus status) throws Exception {
        Intent bind = new Intent(action);
        ExampleTileService service = Robolectric.buildService(ExampleTileService.class, bind).create().get();
        // onTileChanged is called on the converted interface, with home as the target for any
        // pushed tile.
        TileAdapter.TileAdapterStub.asInterface(service.onBind(bind)).onTileChanged(tileId, status, home, true);
        // Lets work the service posts to the main looper run, so the host holds the tile before
        // the test reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return service;
    }
}
