/*
 * Carries one shimeji record between the database layer and the rest of the app, and can travel
 * inside Android Parcels. It mixes two sets of fields: name, path, createdDate and lock describe a
 * catalog entry, while activeID and activeSize describe an active one, and each database query
 * fills only the set for its table. Setters return the same instance so a row can be built in one
 * chained expression.
 */
package com.norvenor.kny.shimeji.core.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Shimeji implements Parcelable {
    /**
     * Android uses this to rebuild objects from a Parcel; newArray only allocates the array,
     * leaving every slot null.
     */
    public static final Creator<Shimeji> CREATOR = new Creator<Shimeji>() {
        @Override
        public Shimeji createFromParcel(Parcel source) {
            return new Shimeji(source);
        }

        @Override
        public Shimeji[] newArray(int size) {
            return new Shimeji[size];
        }
    };
    public String name;
    public String path;
    public int activeID;
    public int activeSize;
    public String createdDate;
    public int lock;

    public Shimeji() {

    }

    /**
     * Builds a catalog entry; activeID and activeSize stay 0.
     */
    public Shimeji(String name, String path, String createdDate, int lock) {
        this.name = name;
        this.path = path;
        this.createdDate = createdDate;
        this.lock = lock;
    }

    /**
     * Reads fields in the exact order writeToParcel writes them: activeID, activeSize, name, path,
     * createdDate, lock; changing either side alone would shift every later value.
     */
    public Shimeji(Parcel source) {
        this.activeID = source.readInt();
        this.activeSize = source.readInt();
        this.name = source.readString();
        this.path = source.readString();
        this.createdDate = source.readString();
        this.lock = source.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getActiveID() {
        return this.activeID;
    }

    public int getActiveSize() {
        return this.activeSize;
    }

    public String getCreatedDate() {
        return this.createdDate;
    }

    public int getLock() {
        return this.lock;
    }

    public String getName() {
        return this.name;
    }

    public String getPath() {
        return this.path;
    }

    public Shimeji setActiveID(int activeID) {
        this.activeID = activeID;
        return this;
    }

    public Shimeji setActiveSize(int activeSize) {
        this.activeSize = activeSize;
        return this;
    }

    public Shimeji setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
        return this;
    }

    public Shimeji setLock(int lock) {
        this.lock = lock;
        return this;
    }

    public Shimeji setName(String name) {
        this.name = name;
        return this;
    }

    public Shimeji setPath(String path) {
        this.path = path;
        return this;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.activeID);
        dest.writeInt(this.activeSize);
        dest.writeString(this.name);
        dest.writeString(this.path);
        dest.writeString(this.createdDate);
        dest.writeInt(this.lock);
    }
}
