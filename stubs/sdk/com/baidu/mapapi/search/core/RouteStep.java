// Stand-in for the Baidu map SDK class RouteStep: one step of a route, with its length in metres, time in seconds and the points it passes.
package com.baidu.mapapi.search.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public abstract class RouteStep implements Parcelable {
    private final int distance;
    private final int duration;
    private final String instructions;
    private final List<LatLng> wayPoints;

    protected RouteStep(int distance, int duration, String instructions, List<LatLng> wayPoints) {
        this.distance = distance;
        this.duration = duration;
        this.instructions = instructions;
        this.wayPoints = wayPoints;
    }

    protected RouteStep(Parcel in) {
        distance = in.readInt();
        duration = in.readInt();
        instructions = in.readString();
        wayPoints = in.createTypedArrayList(LatLng.CREATOR);
    }

    public int getDistance() {
        return distance;
    }

    public int getDuration() {
        return duration;
    }

    public String getInstructions() {
        return instructions;
    }

    public List<LatLng> getWayPoints() {
        return wayPoints;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(distance);
        dest.writeInt(duration);
        dest.writeString(instructions);
        dest.writeTypedList(wayPoints);
    }
}
