package kr.co.cyvaren.Data.Product;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson model of one alarm card: a branch and airline group with one AlarmData summary per machine.
 */
public class AlarmDatum {
    @SerializedName("cp_idx")
    @Expose
    private String cpIdx;
    @SerializedName("cp_name")
    @Expose
    private String cpName;
    @SerializedName("cp_airline_str")
    @Expose
    private String cpAirlineStr;
    @SerializedName("alarm_list")
    @Expose
    private ArrayList<AlarmData> alarmList;

    public String getCpIdx() {
        return cpIdx;
    }

    public String getCpName() {
        return cpName;
    }

    public String getCpAirlineStr() {
        return cpAirlineStr;
    }

    public ArrayList<AlarmData> getAlarmList() {
        return alarmList;
    }
}
