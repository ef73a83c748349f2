// Stand-in for the Baidu map SDK class DrivingRouteLine: a driving route, passed between screens as a Parcelable.
package com.baidu.mapapi.search.route;

import android.os.Parcel;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

public class DrivingRouteLine extends RouteLine<DrivingRouteLine.DrivingStep> {

    DrivingRouteLine(LatLng from, LatLng to, int distance, int duration, List<DrivingStep> steps) {
        super(from, to, distance, duration, steps);
    }

    private DrivingRouteLine(Parcel in) {
        super(in, DrivingStep.CREATOR);
    }

    public static final Creator<DrivingRouteLine> CREATOR = new Creator<DrivingRouteLine>() {
        @Override
        public DrivingRouteLine createFromParcel(Parcel in) {
            return new DrivingRouteLine(in);
        }

        @Override
        public DrivingRouteLine[] newArray(int size) {
            return new DrivingRouteLine[size];
        }
    };

    public static class DrivingStep extends RouteStep {

        DrivingStep(int distance, int duration, String instructions, List<LatLng> wayPoints) {
            super(distance, duration, instructions, wayPoints);
        }

        private DrivingStep(Parcel in) {
            super(in);
        }

        public static final Creator<DrivingStep> CREATOR = new Creator<DrivingStep>() {
            @Override
            public DrivingStep createFromParcel(Parcel in) {
                return new DrivingStep(in);
            }

            @Override
            public DrivingStep[] newArray(int size) {
                return new DrivingStep[size];
            }
        };
    }
}
