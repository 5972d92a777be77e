/*
 * A Parcelable carrier for one transferred file, made of its name, timestamp, declared size and
 * raw bytes. The setters and getters copy the byte array in both directions, and null or empty
 * data maps to a shared empty constant. writeToParcel and the Parcel constructor must keep the
 * same field order, and the read side sizes its byte buffer from the size field, so size has to
 * equal the data length written.
 */
package com.huawei.watch.kit.hiwear.p2p;

import app.common.wear.api.util.DataConstants;
import app.common.wear.api.util.LogUtil;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * File information is a class that encapsulates the file to be transferred.
 * It includes basic file information as well as file data.
 */
public class FileInfo implements Parcelable {

  private static final String TAG = "FileInfo";
  /**
   * The name of the file.
   */
  private String name;

  /**
   * Timestamp of the file.
   */
  private long timestamp;

  /**
   * File data size.
   */
  private long size;

  /**
   * The byte array of the file
   */
  private byte[] data;

  public long getSize() {
    return size;
  }

  /**
   * Null or zero-length data yields DataConstants.EMPTY_DATA; otherwise a new array of equal
   * length is returned, so callers cannot alter the stored bytes.
   */
  public byte[] getData() {
    if (data == null || data.length == 0) {
      return DataConstants.EMPTY_DATA;
    }
    byte[] info = new byte[data.length];
    try {
      System.arraycopy(this.data, 0, info, 0, info.length);
    } catch (IndexOutOfBoundsException e) {
      LogUtil.error(TAG, "getFileData has IndexOutOfBoundsException");
    } catch (ArrayStoreException e) {
      LogUtil.error(TAG, "getFileData has ArrayStoreException");
    }
    return info;
  }

  public String getName() {
    return this.name;
  }

  public long getTimestamp() {
    return timestamp;
  }

  public void setSize(long size) {
    this.size = size;
  }

  /**
   * Stores a private copy; null and empty input both collapse to DataConstants.EMPTY_DATA.
   */
  public void setData(byte[] data) {
    if (data == null || data.length == 0) {
      this.data = DataConstants.EMPTY_DATA;
    } else {
      this.data = new byte[data.length];
      try {
        System.arraycopy(data, 0, this.data, 0, this.data.length);
      } catch (IndexOutOfBoundsException e) {
        LogUtil.error(TAG, "setFileData has IndexOutOfBoundsException");
      } catch (ArrayStoreException e) {
        LogUtil.error(TAG, "setFileData has ArrayStoreException");
      }
    }
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    if (dest == null) {
      LogUtil.warn(TAG, "writeToParcel para dest is null.");
      return;
    }
    // Order is name, timestamp, size, data; the Parcel constructor reads in exactly this order.
    dest.writeString(name);
    dest.writeLong(timestamp);
    dest.writeLong(size);
    dest.writeByteArray(data);
  }

  public static final Creator<FileInfo> CREATOR = new Creator<FileInfo>() {
    @Override
    public FileInfo createFromParcel(Parcel info) {
      return new FileInfo(info);
    }

    @Override
    public FileInfo[] newArray(int size) {
      // A requested length below zero or above 65535 produces a one-element array instead of the
      // requested size.
      if (size < 0 || size > 65535) {
        return new FileInfo[1];
      }
      return new FileInfo[size];
    }
  };

  public FileInfo(Parcel info) {
    Objects.requireNonNull(info, "info couldn't be null!");
    name = info.readString();
    timestamp = info.readLong();
    size = info.readLong();
    // The buffer is preallocated from the size field because readByteArray fills an existing array
    // of matching length; for example size 1024 gives a 1024-byte buffer, while a negative size or
    // one over 51,200 gives a 1-byte buffer.
    if (size < 0 || size > 50 * 1024) {
      data = new byte[1];
    } else {
      data = new byte[(int) size];
    }
    info.readByteArray(data);
  }

  public FileInfo() {
    // do nothing
  }
}
