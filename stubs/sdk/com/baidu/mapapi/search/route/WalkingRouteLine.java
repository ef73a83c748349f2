// Stand-in for the Baidu map SDK class WalkingRouteLine: a walking route, passed between screens as a Parcelable.
package com.baidu.mapapi.search.route;

import android.os.Parcel;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

public class WalkingRouteLine extends RouteLine<WalkingRouteLine.WalkingStep> {

    WalkingRouteLine(LatLng from, LatLng to, int distance, int duration, List<WalkingStep> steps) {
        super(from, to, distance, duration, steps);
    }

    private WalkingRouteLine(Parcel in) {
        super(in, WalkingStep.CREATOR);
    }

    public static final Creator<WalkingRouteLine> CREATOR = new Creator<WalkingRouteLine>() {
        @Override
        public WalkingRouteLine createFromParcel(Parcel in) {
            return new WalkingRouteLine(in);
        }

        @Override
        public WalkingRouteLine[] newArray(int size) {
            return new WalkingRouteLine[size];
        }
    };

    public static class WalkingStep extends RouteStep {

        WalkingStep(int distance, int duration, String instructions, List<LatLng> wayPoints) {
            super(distance, duration, instructions, wayPoints);
        }

        private WalkingStep(Parcel in) {
            super(in);
        }

        public static final Creator<WalkingStep> CREATOR = new Creator<WalkingStep>() {
            @Override
            public WalkingStep createFromParcel(Parcel in) {
                return new WalkingStep(in);
            }

            @Override
            public WalkingStep[] newArray(int size) {
                return new WalkingStep[size];
            }
        };
    }
}
