// Stand-in for the Baidu map SDK class RouteLine: one route found by a route search, passed between screens as a Parcelable.
package com.baidu.mapapi.search.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public abstract class RouteLine<T extends RouteStep> implements Parcelable {
    private String title;
    private final RouteNode starting;
    private final RouteNode terminal;
    private final int distance;
    private final int duration;
    private final List<T> steps;

    protected RouteLine(LatLng from, LatLng to, int distance, int duration, List<T> steps) {
        starting = new RouteNode(from);
        terminal = new RouteNode(to);
        this.distance = distance;
        this.duration = duration;
        this.steps = steps;
    }

    protected RouteLine(Parcel in, Parcelable.Creator<T> stepCreator) {
        title = in.readString();
        starting = new RouteNode(LatLng.CREATOR.createFromParcel(in));
        terminal = new RouteNode(LatLng.CREATOR.createFromParcel(in));
        distance = in.readInt();
        duration = in.readInt();
        steps = in.createTypedArrayList(stepCreator);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public RouteNode getStarting() {
        return starting;
    }

    public RouteNode getTerminal() {
        return terminal;
    }

    /** Length in metres. */
    public int getDistance() {
        return distance;
    }

    /** Travel time in seconds. */
    public int getDuration() {
        return duration;
    }

    public List<T> getAllStep() {
        return steps;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        starting.getLocation().writeToParcel(dest, flags);
        terminal.getLocation().writeToParcel(dest, flags);
        dest.writeInt(distance);
        dest.writeInt(duration);
        dest.writeTypedList(steps);
    }
}
