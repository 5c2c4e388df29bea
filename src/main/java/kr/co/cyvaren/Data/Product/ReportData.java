package kr.co.cyvaren.Data.Product;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kr.co.cyvaren.Data.FileDatum;

/**
 * Gson model of one report row: an alarm report (ar_idx set) or a finished work order (ar_idx null,
 * wo_idx set). Serializable because AlarmData holds lists of it. The lists stay null when their
 * keys are absent. show_name_all is client-only and never read from JSON.
 */
public class ReportData implements Serializable {
    @SerializedName("cp_idx")
    @Expose
    private String cpIdx;
    @SerializedName("mc_iot_mac")
    @Expose
    private String mcIotMac;
    @SerializedName("cp_name")
    @Expose
    private String cpName;
    @SerializedName("mc_airline")
    @Expose
    private String mcAirline;
    @SerializedName("mc_lot")
    @Expose
    private String mcLot;
    @SerializedName("pd_name")
    @Expose
    private String pdName;
    @SerializedName("sensor")
    @Expose
    private String sensor;
    @SerializedName("ar_idx")
    @Expose
    private String arIdx;
    @SerializedName("ar_worker")
    @Expose
    private String arWorker;
    @SerializedName("ar_work_date")
    @Expose
    private String arWorkDate;
    @SerializedName("ar_content")
    @Expose
    private String arContent;
    @SerializedName("ar_content_quick")
    @Expose
    private String arContentQuick;
    @SerializedName("wo_idx")
    @Expose
    private String wo_idx;
    @SerializedName("wo_memo")
    @Expose
    private String woMemo;
    @SerializedName("wr_worker_name2")
    @Expose
    private String wrWorkerName2;
    @SerializedName("wr_memo_report")
    @Expose
    private String wrMemoReport;
    @SerializedName("wr_memo_report_sub")
    @Expose
    private String wrMemoReportSub;
    /**
     * "yyyy-MM-dd HH:mm:ss". AlarmData spells this key "wrEnddt", so that spelling is accepted too.
     */
    @SerializedName(value = "wr_enddt", alternate = {"wrEnddt"})
    @Expose
    private String wrEnddt;
    /**
     * The product names of a report that covers several machines.
     */
    @SerializedName("pd_name_arr")
    @Expose
    private List<ProductData> pdNameArr;
    @SerializedName("photo_list")
    @Expose
    private ArrayList<FileDatum> photoList;
    /**
     * One entry per sensor with its sensor code and max_sensor_value.
     */
    @SerializedName("sensor_arr")
    @Expose
    private List<AlarmData> sensorArr;

    boolean show_name_all = false;

    public String getCpIdx() {
        return cpIdx;
    }

    public String getMcIotMac() {
        return mcIotMac;
    }

    public String getCpName() {
        return cpName;
    }

    public String getMcAirline() {
        return mcAirline;
    }

    public String getMcLot() {
        return mcLot;
    }

    public String getPdName() {
        return pdName;
    }

    public String getSensor() {
        return sensor;
    }

    public String getArIdx() {
        return arIdx;
    }

    public String getArWorker() {
        return arWorker;
    }

    public String getArWorkDate() {
        return arWorkDate;
    }

    public String getArContent() {
        return arContent;
    }

    public String getArContentQuick() {
        return arContentQuick;
    }

    public String getWo_idx() {
        return wo_idx;
    }

    public String getWoMemo() {
        return woMemo;
    }

    public String getWrWorkerName2() {
        return wrWorkerName2;
    }

    public String getWrMemoReport() {
        return wrMemoReport;
    }

    public String getWrMemoReportSub() {
        return wrMemoReportSub;
    }

    public String getWrEnddt() {
        return wrEnddt;
    }

    public List<ProductData> getPdNameArr() {
        return pdNameArr;
    }

    public ArrayList<FileDatum> getPhotoList() {
        return photoList;
    }

    public List<AlarmData> getSensorArr() {
        return sensorArr;
    }

    public boolean isShow_name_all() {
        return show_name_all;
    }

    public void setShow_name_all(boolean show_name_all) {
        this.show_name_all = show_name_all;
    }
}
