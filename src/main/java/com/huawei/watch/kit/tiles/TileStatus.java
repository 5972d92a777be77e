/*
 * Lists the tile statuses passed to onTileChanged and createTile; each status is parcelled by its
 * name.
 */
package com.huawei.watch.kit.tiles;

import android.os.Parcel;
import android.os.Parcelable;

public enum TileStatus implements Parcelable {
    TILE_PREPARE,
    TILE_SELECTED,
    TILE_HIDE,
    TILE_UPDATE;

    public static final Parcelable.Creator<TileStatus> CREATOR = new Creator<TileStatus>() {
        @Override
        public TileStatus createFromParcel(Parcel source) {
            // A null parcel yields TILE_UPDATE.
            if (source == null) {
                return TILE_UPDATE;
            }
            // Reads the name written by writeToParcel; a name with no matching constant makes
            // valueOf throw IllegalArgumentException.
            return TileStatus.valueOf(source.readString());
        }

        @Override
        public TileStatus[] newArray(int size) {
            return new TileStatus[TileEntity.clampCount(size)];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (dest == null) {
            return;
        }
        dest.writeString(name());
    }
}
