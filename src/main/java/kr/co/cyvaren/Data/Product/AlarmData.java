/*
 * Holds one alarm record as Gson maps it from JSON. Each key is bound to a field by
 * @SerializedName, and every value, counts and flags included, is kept as a String that callers
 * must parse themselves. The type also nests: its ct, pr, pr_min, temp, service and time-line
 * lists are AlarmData again, alongside ReportData lists, their String counts and one MachineItem,
 * so a single parsed object can carry grouped alarms and reports. Only five string fields and the
 * checked flag have setters; every other field keeps what parsing wrote. Keys absent from the JSON
 * leave their fields null, so any getter may return null.
 */
package kr.co.cyvaren.Data.Product;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable lets an instance be written with Java serialization, which also walks the nested
 * AlarmData, ReportData and MachineItem fields, so those types must be serializable too or writing
 * fails with NotSerializableException.
 */
public class AlarmData implements Serializable {
    @SerializedName("mc_iot_mac")
    @Expose
    private String mcIotMac;
    @SerializedName("sensor_value")
    @Expose
    private String sensorValue ;
    @SerializedName("push_dt")
    @Expose
    private String pushDt;
    @SerializedName("sensor")
    @Expose
    private String sensor;
    @SerializedName("ar_idx")
    @Expose
    private String arIdx;
    @SerializedName("mcl_idx")
    @Expose
    private String mclIdx;
    @SerializedName("read_yn")
    @Expose
    private String readYn;
    @SerializedName("report_yn")
    @Expose
    private String reportYn;
    @SerializedName("read_time")
    @Expose
    private String readTime;
    @SerializedName("delay_time")
    @Expose
    private String delayTime;
    @SerializedName("ct_cnt")
    @Expose
    private String ctCnt ;
    @SerializedName("pr_cnt")
    @Expose
    private String prCnt ;
    @SerializedName("temp_cnt")
    @Expose
    private String tempCnt ;
    @SerializedName("pr_min_cnt")
    @Expose
    private String prMinCnt ;
    @SerializedName("service_cnt")
    @Expose
    private String serviceCnt;
    @SerializedName("time_line_cnt")
    @Expose
    private String timeLineCnt ;
    @SerializedName("cp_name")
    @Expose
    private String cpName ;
    @SerializedName("pt_name")
    @Expose
    private String ptName ;
    @SerializedName("mb_name")
    @Expose
    private String mbName ;
    @SerializedName("pd_name")
    @Expose
    private String pdName;
    @SerializedName("ag_ceo")
    @Expose
    private String agCeo;
    @Expose
    @SerializedName("wo_worker_name2")
    private String woWorkerName2;
    /**
     * Unlike the snake_case keys around it, this key is camelCase, so the JSON must spell it
     * exactly wrEnddt for the field to be filled.
     */
    @Expose
    @SerializedName("wrEnddt")
    private String wrEnddt;
    @Expose
    @SerializedName("wo_memo")
    private String woMemo;
    @Expose
    @SerializedName("wo_calldt")
    private String woCalldt;
    @SerializedName("mc_airline")
    @Expose
    private String mcAirline;
    @SerializedName("max_sensor_value")
    @Expose
    private String maxSensorValue ;

    @SerializedName("qr_code")
    @Expose
    private String qrCode ;
    /**
     * Self-typed lists make the structure recursive: Gson parses each element with these same
     * mappings, and those elements may carry lists of their own.
     */
    @SerializedName("ct_alarms")
    @Expose
    private ArrayList<AlarmData> ctAlarms;
    @SerializedName("pr_alarms")
    @Expose
    private ArrayList<AlarmData> prAlarms;
    @SerializedName("pr_min_alarms")
    @Expose
    private ArrayList<AlarmData> prMinAlarms;
    @SerializedName("temp_alarms")
    @Expose
    private ArrayList<AlarmData> tempAlarms;
    @SerializedName("service_alarms")
    @Expose
    private ArrayList<AlarmData> serviceAlarms;
    @SerializedName("time_line_alarms")
    @Expose
    private ArrayList<AlarmData> timeLineAlarms;
    @SerializedName("machine_data")
    @Expose
    private MachineItem machineData;
    @SerializedName("ct_reports")
    @Expose
    private ArrayList<ReportData> ctReports;
    @Expose
    @SerializedName("pr_reports")
    private ArrayList<ReportData> prReports;
    @Expose
    @SerializedName("temp_reports")
    private ArrayList<ReportData> tempReports;
    @Expose
    @SerializedName("service_reports")
    private ArrayList<ReportData> serviceReports;
    /**
     * The report counts arrive as Strings separate from the report lists, and nothing here ties
     * them to the lists' sizes.
     */
    @Expose
    @SerializedName("ct_report_cnt")
    private String ctReportCnt;
    @Expose
    @SerializedName("pr_report_cnt")
    private String prReportCnt;
    @Expose
    @SerializedName("temp_report_cnt")
    private String tempReportCnt;
    @Expose
    @SerializedName("service_report_cnt")
    private String serviceReportCnt;

    boolean checked = false;
    /**
     * Gson uses this no-arg constructor when creating instances, which is why the checked
     * initializer runs; without one Gson allocates objects without running field initializers.
     */
    public AlarmData(){

    }

    public String getMcIotMac() {
        return mcIotMac;
    }

    public void setMcIotMac(String mcIotMac) {
        this.mcIotMac = mcIotMac;
    }

    public String getPushDt() {
        return pushDt;
    }

    public void setPushDt(String pushDt) {
        this.pushDt = pushDt;
    }

    public String getReadYn() {
        return readYn;
    }

    public void setReadYn(String readYn) {
        this.readYn = readYn;
    }

    public String getSensor() {
        return sensor;
    }

    public void setSensor(String sensor) {
        this.sensor = sensor;
    }

    public String getMclIdx() {
        return mclIdx;
    }

    public void setMclIdx(String mclIdx) {
        this.mclIdx = mclIdx;
    }

    public String getSensorValue() { return sensorValue; }

    public String getDelayTime() {
        return delayTime;
    }

    public String getReportYn() {
        return reportYn;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public MachineItem getMachineData() {
        return machineData;
    }

    public String getArIdx() {
        return arIdx;
    }

    public String getReadTime() {
        return readTime;
    }

    public String getCtCnt() {
        return ctCnt;
    }

    public String getPrCnt() {
        return prCnt;
    }

    public String getTempCnt() {
        return tempCnt;
    }

    public String getServiceCnt() {
        return serviceCnt;
    }

    public String getPdName() {
        return pdName;
    }

    public String getCpName() {
        return cpName;
    }

    public String getMcAirline() {
        return mcAirline;
    }

    public String getQrCode() {
        return qrCode;
    }

    /**
     * The list getters return the stored ArrayList itself, so adding or removing through the
     * result changes this object, and a missing key yields null rather than an empty list.
     */
    public ArrayList<AlarmData> getCtAlarms() {
        return ctAlarms;
    }

    public ArrayList<AlarmData> getPrAlarms() {
        return prAlarms;
    }

    public ArrayList<AlarmData> getTempAlarms() {
        return tempAlarms;
    }

    public ArrayList<AlarmData> getServiceAlarms() {
        return serviceAlarms;
    }

    public String getTimeLineCnt() {
        return timeLineCnt;
    }

    public ArrayList<AlarmData> getTimeLineAlarms() {
        return timeLineAlarms;
    }

    public String getAgCeo() {
        return agCeo;
    }

    public String getWoWorkerName2() {
        return woWorkerName2;
    }

    public String getWrEnddt() {
        return wrEnddt;
    }

    public String getWoMemo() {
        return woMemo;
    }

    public String getWoCalldt() {
        return woCalldt;
    }

    public String getCtReportCnt() {
        return ctReportCnt;
    }

    public String getPrReportCnt() {
        return prReportCnt;
    }

    public String getTempReportCnt() {
        return tempReportCnt;
    }

    public String getServiceReportCnt() {
        return serviceReportCnt;
    }

    public ArrayList<ReportData> getServiceReports() {
        return serviceReports;
    }

    public ArrayList<ReportData> getCtReports() {
        return ctReports;
    }

    public ArrayList<ReportData> getPrReports() {
        return prReports;
    }

    public ArrayList<ReportData> getTempReports() {
        return tempReports;
    }

    public String getMbName() {
        return mbName;
    }

    public String getPtName() {
        return ptName;
    }

    public String getMaxSensorValue() {
        return maxSensorValue;
    }

    public String getPrMinCnt() {
        return prMinCnt;
    }

    public ArrayList<AlarmData> getPrMinAlarms() {
        return prMinAlarms;
    }
}
