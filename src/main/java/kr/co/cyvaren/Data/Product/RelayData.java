package kr.co.cyvaren.Data.Product;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of one weekly relay schedule entry. Days are "0".."6" with 0 = Sunday, times are
 * "HH:mm". Serializable because lists of it travel in extras and Bundles. rs_idx is null for an
 * entry created in the app and not yet saved.
 */
public class RelayData implements Serializable {
    @SerializedName("rs_idx")
    @Expose
    private String rsIdx;
    @SerializedName("rs_start_day")
    @Expose
    private String rsStartDay;
    @SerializedName("rs_start_time")
    @Expose
    private String rsStartTime;
    @SerializedName("rs_end_day")
    @Expose
    private String rsEndDay;
    @SerializedName("rs_end_time")
    @Expose
    private String rsEndTime;
    @SerializedName("rs_memo")
    @Expose
    private String rsMemo;

    public RelayData() {

    }

    public String getRsIdx() {
        return rsIdx;
    }

    public String getRsStartDay() {
        return rsStartDay;
    }

    public void setRsStartDay(String rsStartDay) {
        this.rsStartDay = rsStartDay;
    }

    public String getRsStartTime() {
        return rsStartTime;
    }

    public void setRsStartTime(String rsStartTime) {
        this.rsStartTime = rsStartTime;
    }

    public String getRsEndDay() {
        return rsEndDay;
    }

    public void setRsEndDay(String rsEndDay) {
        this.rsEndDay = rsEndDay;
    }

    public String getRsEndTime() {
        return rsEndTime;
    }

    public void setRsEndTime(String rsEndTime) {
        this.rsEndTime = rsEndTime;
    }

    public String getRsMemo() {
        return rsMemo;
    }

    public void setRsMemo(String rsMemo) {
        this.rsMemo = rsMemo;
    }
}
