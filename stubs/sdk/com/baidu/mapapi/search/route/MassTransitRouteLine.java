// Stand-in for the Baidu map SDK class MassTransitRouteLine: a public transport route of walking and riding steps, passed between screens as a Parcelable.
package com.baidu.mapapi.search.route;

import android.os.Parcel;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.BusInfo;
import com.baidu.mapapi.search.core.CoachInfo;
import com.baidu.mapapi.search.core.PlaneInfo;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.search.core.TrainInfo;
import com.baidu.mapapi.search.core.TransitBaseInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MassTransitRouteLine extends RouteLine<MassTransitRouteLine.TransitStep> {
    private final String arriveTime;

    MassTransitRouteLine(LatLng from, LatLng to, int distance, int duration, List<TransitStep> steps, String arriveTime) {
        super(from, to, distance, duration, steps);
        this.arriveTime = arriveTime;
    }

    private MassTransitRouteLine(Parcel in) {
        super(in, TransitStep.CREATOR);
        arriveTime = in.readString();
    }

    /** Arrival time as "yyyy-MM-dd HH:mm:ss" when leaving at the time of the search. */
    public String getArriveTime() {
        return arriveTime;
    }

    /** The legs of the route in order, each a list of the steps that can make it; here each leg has one. */
    public List<List<TransitStep>> getNewSteps() {
        List<List<TransitStep>> legs = new ArrayList<>();
        for (TransitStep step : getAllStep())
            legs.add(Collections.singletonList(step));
        return legs;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(arriveTime);
    }

    public static final Creator<MassTransitRouteLine> CREATOR = new Creator<MassTransitRouteLine>() {
        @Override
        public MassTransitRouteLine createFromParcel(Parcel in) {
            return new MassTransitRouteLine(in);
        }

        @Override
        public MassTransitRouteLine[] newArray(int size) {
            return new MassTransitRouteLine[size];
        }
    };

    public static class TransitStep extends RouteStep {

        public enum StepVehicleInfoType {
            ESTEP_TRAIN,
            ESTEP_BUS,
            ESTEP_WALK
        }

        private final StepVehicleInfoType vehicleType;
        private final TransitBaseInfo vehicle;

        TransitStep(int distance, int duration, String instructions, List<LatLng> wayPoints,
                    StepVehicleInfoType vehicleType, TransitBaseInfo vehicle) {
            super(distance, duration, instructions, wayPoints);
            this.vehicleType = vehicleType;
            this.vehicle = vehicle;
        }

        private TransitStep(Parcel in) {
            super(in);
            vehicleType = StepVehicleInfoType.values()[in.readInt()];
            String name = in.readString();
            // Only the vehicle's name goes into the parcel, and only a bus or a train is rebuilt
            // from it, so any other vehicle comes back as null. This enum also lacks the plane,
            // coach and driving step types that the SDK's version lists.
            vehicle = vehicleType == StepVehicleInfoType.ESTEP_BUS ? new BusInfo(name)
                    : vehicleType == StepVehicleInfoType.ESTEP_TRAIN ? new TrainInfo(name) : null;
        }

        public StepVehicleInfoType getVehileType() {
            return vehicleType;
        }

        public TrainInfo getTrainInfo() {
            return vehicle instanceof TrainInfo ? (TrainInfo) vehicle : null;
        }

        public PlaneInfo getPlaneInfo() {
            return vehicle instanceof PlaneInfo ? (PlaneInfo) vehicle : null;
        }

        public CoachInfo getCoachInfo() {
            return vehicle instanceof CoachInfo ? (CoachInfo) vehicle : null;
        }

        public BusInfo getBusInfo() {
            return vehicle instanceof BusInfo ? (BusInfo) vehicle : null;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(vehicleType.ordinal());
            dest.writeString(vehicle == null ? null : vehicle.getName());
        }

        public static final Creator<TransitStep> CREATOR = new Creator<TransitStep>() {
            @Override
            public TransitStep createFromParcel(Parcel in) {
                return new TransitStep(in);
            }

            @Override
            public TransitStep[] newArray(int size) {
                return new TransitStep[size];
            }
        };
    }
}
