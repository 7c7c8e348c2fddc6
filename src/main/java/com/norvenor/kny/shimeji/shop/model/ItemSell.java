/*
 * Holds one shop listing as plain strings plus a list of photo strings, with chainable setters and
 * Parcelable support so an item can travel inside an Intent or Bundle. writeToParcel and the
 * Parcel constructor must keep the same field order, and CREATOR rebuilds items from a parcel.
 */
package com.norvenor.kny.shimeji.shop.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ItemSell implements Parcelable {

    public String name;
    public String origin;
    public String link;
    public String cost;
    public String sale;
    public ArrayList<String> photos;

    public ItemSell() {
    }

    public ItemSell(String name, String origin, String link, String cost, String sale, ArrayList<String> photos) {
        this.name = name;
        this.origin = origin;
        this.link = link;
        this.cost = cost;
        this.sale = sale;
        this.photos = photos;
    }

    public String getCost() {
        return cost;
    }

    public String getLink() {
        return link;
    }

    public String getName() {
        return name;
    }

    public String getOrigin() {
        return origin;
    }

    public ArrayList<String> getPhotos() {
        return photos;
    }

    public String getSale() {
        return sale;
    }

    /**
     * Each setter returns this, so calls chain, e.g. new ItemSell().setName(n).setCost(c).
     */
    public ItemSell setCost(String cost) {
        this.cost = cost;
        return this;
    }

    public ItemSell setLink(String link) {
        this.link = link;
        return this;
    }

    public ItemSell setName(String name) {
        this.name = name;
        return this;
    }

    public ItemSell setOrigin(String origin) {
        this.origin = origin;
        return this;
    }

    public ItemSell setPhotos(ArrayList<String> photos) {
        this.photos = photos;
        return this;
    }

    public ItemSell setSale(String sale) {
        this.sale = sale;
        return this;
    }

    @Override
    public int describeContents() {
        // Zero because the parcel holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The order here is name, origin, link, cost, sale, photos; adding a field means adding it
        // at the same spot in the Parcel constructor.
        parcel.writeString(name);
        parcel.writeString(origin);
        parcel.writeString(link);
        parcel.writeString(cost);
        parcel.writeString(sale);
        parcel.writeStringList(photos);
    }

    public ItemSell(Parcel in) {
        name = in.readString();
        origin = in.readString();
        link = in.readString();
        cost = in.readString();
        sale = in.readString();
        // A null photo list written by writeStringList reads back as null here.
        photos = in.createStringArrayList();
    }

    /**
     * Android looks up this static field to recreate items and arrays when unparcelling.
     */
    public static final Creator<ItemSell> CREATOR = new Creator<ItemSell>() {
        @Override
        public ItemSell createFromParcel(Parcel in) {
            return new ItemSell(in);
        }

        @Override
        public ItemSell[] newArray(int size) {
            return new ItemSell[size];
        }
    };
}
