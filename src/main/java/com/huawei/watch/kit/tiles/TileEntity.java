/*
 * Carries one tile update from the tile service to its manager. It holds a Bundle with the tile's
 * RemoteViews and update delay, plus an optional list of TileAnimationData. TileEntityBuilder
 * fills the Bundle and the list, and build() wraps them. writeToParcel and the Parcel constructor
 * move the Bundle first, then an animation count, then each animation in order. clampCount is also
 * used by the other Parcelable creators in this package to size arrays.
 */
package com.huawei.watch.kit.tiles;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.RemoteViews;

import java.util.ArrayList;
import java.util.List;

import wearable.kit.base.log.util.Logger;

public class TileEntity implements Parcelable {
    /**
     * Returned by getUpdateDelay when no delay was set or there is no Bundle.
     */
    public static final int NO_DELAY = -1;

    private static final int DEFAULT_INDEX = 0;

    /**
     * Upper bound on the animations accepted when reading a parcel.
     */
    private static final int MAX_DATA_COUNT = 100;

    private static final String TAG = "StartDataParcel";

    private static final String KEY_COMPONENT_PROVIDER = "TILE_COMPONENT_PROVIDER";

    private static final String KEY_UPDATE_DELAY = "TILE_UPDATE_DELAY";

    private List<TileAnimationData> animations;

    private Bundle extras;

    public List<TileAnimationData> getAnimations() {
        return animations;
    }

    public RemoteViews getRemoteViews() {
        if (this.extras != null) {
            // The views live in the Bundle under KEY_COMPONENT_PROVIDER; the result is null if
            // they were never set or were removed by setRemoteViews(null).
            return this.extras.getParcelable(KEY_COMPONENT_PROVIDER);
        }
        return null;
    }

    public long getUpdateDelay() {
        if (extras != null) {
            return extras.getLong(KEY_UPDATE_DELAY, NO_DELAY);
        }
        return NO_DELAY;
    }

    @Override
    public String toString() {
        return "TileEntity{" + "mTileComponent=" + extras + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flag) {
        if (dest == null) {
            return;
        }
        dest.writeBundle(this.extras);
        if (animations == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(animations.size());
            for (TileAnimationData data : animations) {
                // Each animation is written right after the count with no presence flag, so the
                // reader takes them back in list order.
                data.writeToParcel(dest, flag);
            }
        }
    }

    public static final Creator<TileEntity> CREATOR = new Creator<TileEntity>() {
        @Override
        public TileEntity createFromParcel(Parcel source) {
            return new TileEntity(source);
        }

        @Override
        public TileEntity[] newArray(int size) {
            return new TileEntity[clampCount(size)];
        }
    };

    private TileEntity(Bundle tile, List<TileAnimationData> animations) {
        this.extras = tile;
        this.animations = animations;
    }

    private TileEntity(Parcel in) {
        if (in == null) {
            Logger.error(TAG, "StartDataParcel para in is null.");
            return;
        }
        // The Bundle is read with this class's class loader, which the Bundle uses when it unpacks
        // parcelable values such as RemoteViews.
        extras = in.readBundle(this.getClass().getClassLoader());
        int dataSize = in.readInt();
        // Example: a count of 2 reads two animations; a count of 0 or 101 reads none and leaves
        // animations null.
        if (dataSize > DEFAULT_INDEX && dataSize <= MAX_DATA_COUNT) {
            animations = new ArrayList<>();
            for (int i = DEFAULT_INDEX; i < dataSize; i++) {
                animations.add(TileAnimationData.CREATOR.createFromParcel(in));
            }
        }
    }

    /**
     * Clamps an array size to the range 1..65535.
     *
     * @param size           requested size
     * @return int
     */
    public static int clampCount(int size) {
        // Example: 70000 gives 65535, 0 or -5 gives 1, and 10 stays 10.
        return size > 0xFFFF ? 0xFFFF : size <= 0 ? 1 : size;
    }

    public static final class TileEntityBuilder {
        /**
         * Each builder has one Bundle, and build() passes this Bundle and the animation list
         * themselves to the entity, so builder calls made after build() change entities already
         * built.
         */
        private final Bundle extras = new Bundle();

        private List<TileAnimationData> animations;

        public TileEntityBuilder addAnimation(TileAnimationData animation) {
            // The list is created on the first addAnimation, so an entity built without animations
            // has a null list and writes count 0.
            if (animations == null) {
                animations = new ArrayList<>();
            }
            animations.add(animation);
            return this;
        }

        /**
         * Sets the tile's views; null removes them.
         *
         * @param tileComponentProvider     views of the tile
         * @return TileEntityBuilder
         */
        public TileEntityBuilder setRemoteViews(RemoteViews tileComponentProvider) {
            if (tileComponentProvider == null) {
                this.extras.remove(KEY_COMPONENT_PROVIDER);
            } else {
                this.extras.putParcelable(KEY_COMPONENT_PROVIDER, tileComponentProvider);
            }
            return this;
        }

        public TileEntityBuilder setUpdateDelay(long updateDelay) {
            this.extras.putLong(KEY_UPDATE_DELAY, updateDelay);
            return this;
        }

        public TileEntity build() {
            return new TileEntity(this.extras, this.animations);
        }
    }
}
