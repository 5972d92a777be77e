/*
 * Describes one view animation for a tile: a view id, an ordered map of integer pairs and a
 * one-shot flag. It is built with TileAnimationDataBuilder and sent across processes inside
 * TileEntity. writeToParcel and the Parcel constructor must use the same field order: view id,
 * one-shot flag, pair count, then each key and value.
 */
package com.huawei.watch.kit.tiles;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.LinkedHashMap;
import java.util.Map;

import wearable.kit.base.log.util.Logger;

public class TileAnimationData implements Parcelable {
    private static final int INVALID_VIEW_ID = 0;

    private static final int DEFAULT_FLAG = 0;

    private static final String TAG = "TileAnimationData";

    /**
     * Upper bound on the pairs accepted when reading a parcel; a larger count leaves the map null.
     */
    private static final int MAX_ANIMATION_COUNT = 500;

    private int viewId;

    /**
     * LinkedHashMap keeps insertion order, so pairs are written and rebuilt in the order they were
     * added.
     */
    private LinkedHashMap<Integer, Integer> animations;

    private boolean oneShot;

    public LinkedHashMap<Integer, Integer> getAnimations() {
        return animations;
    }

    public int getViewId() {
        return viewId;
    }

    public boolean isOneShot() {
        return oneShot;
    }

    @Override
    public String toString() {
        return "viewId: " + viewId + "list: " + animations + "isOneShot: " + oneShot;
    }

    @Override
    public int describeContents() {
        return DEFAULT_FLAG;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (dest == null) {
            return;
        }
        dest.writeInt(viewId);
        dest.writeBoolean(oneShot);
        // A null map and an empty map are both written as count 0, which the reader turns into a
        // null map, so an empty map does not survive a round trip.
        if (animations != null && animations.size() != 0) {
            dest.writeInt(animations.size());
            for (Map.Entry<Integer, Integer> entry : animations.entrySet()) {
                dest.writeInt(entry.getKey());
                dest.writeInt(entry.getValue());
            }
        } else {
            dest.writeInt(0);
        }
    }

    public static final Creator<TileAnimationData> CREATOR = new Creator<TileAnimationData>() {
        @Override
        public TileAnimationData createFromParcel(Parcel in) {
            return new TileAnimationData(in);
        }

        @Override
        public TileAnimationData[] newArray(int size) {
            // The array size is clamped to 1..65535, so a request of 0 still yields a one-element
            // array.
            return new TileAnimationData[TileEntity.clampCount(size)];
        }
    };

    private TileAnimationData(Parcel in) {
        if (in == null) {
            return;
        }
        viewId = in.readInt();
        oneShot = in.readBoolean();
        int size = in.readInt();
        // Example: a count of 3 reads three key/value pairs; a count of 0, a negative count or 501
        // reads none and leaves animations null.
        if (size <= 0 || size > MAX_ANIMATION_COUNT) {
            return;
        }
        animations = new LinkedHashMap<>();
        for (int index = 0; index < size; index++) {
            int key = in.readInt();
            int value = in.readInt();
            animations.put(key, value);
        }
    }

    /**
     * Stores the caller's map itself, so later changes to that map show in this object.
     */
    private TileAnimationData(int viewId, LinkedHashMap<Integer, Integer> animationResources, boolean oneShot) {
        this.viewId = viewId;
        this.animations = animationResources;
        this.oneShot = oneShot;
    }

    public static final class TileAnimationDataBuilder {
        private int viewId = INVALID_VIEW_ID;

        private LinkedHashMap<Integer, Integer> animations;

        private boolean oneShot;

        public TileAnimationDataBuilder setOneShot(boolean oneShot) {
            this.oneShot = oneShot;
            return this;
        }

        public TileAnimationDataBuilder setAnimations(LinkedHashMap<Integer, Integer> animationResources) {
            this.animations = animationResources;
            return this;
        }

        public TileAnimationDataBuilder setViewId(int viewId) {
            this.viewId = viewId;
            return this;
        }

        /**
         * Builds the data; invalid values are only logged, not rejected.
         *
         * @return TileAnimationData
         */
        public TileAnimationData build() {
            // INVALID_VIEW_ID is 0, the builder's starting value, so a missing setViewId call is
            // reported here but the object is still built.
            if (viewId == INVALID_VIEW_ID) {
                Logger.error(TAG, "The view resource id is invalid.");
            }
            if (animations == null) {
                Logger.error(TAG, "The animation resource list is null.");
            }
            return new TileAnimationData(viewId, animations, oneShot);
        }
    }
}
