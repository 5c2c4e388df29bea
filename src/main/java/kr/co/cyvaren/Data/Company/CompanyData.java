/*
 * Carries one branch of a partner as Gson parses it, and is passed whole between screens as a
 * Serializable extra, which FragmentActivity reads for main_menu, service_list,
 * service_registration and place_adjust. Besides the branch fields it holds nested lists: all
 * machines, machines grouped by airline, and report rows. Each list stays null when its key is
 * absent. It has setters only for cp_name and selected.
 */
package kr.co.cyvaren.Data.Company;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kr.co.cyvaren.Data.Product.AlMachineDatum;
import kr.co.cyvaren.Data.Product.MachineItem;
import kr.co.cyvaren.Data.Product.ReportData;

/**
 * Gson model of one branch (company) of the partner, with the partner header fields repeated.
 * Serializable because it travels in Intent extras. The counts are raw strings and must be parsed
 * before use. selected is client-only and never read from JSON.
 */
public class CompanyData implements Serializable {
    @SerializedName("ag_idx")
    @Expose
    private String agIdx;
    @SerializedName("pt_idx")
    @Expose
    private String ptIdx;
    @SerializedName("pt_name")
    @Expose
    private String ptName;
    @SerializedName("pt_ceo")
    @Expose
    private String ptCeo;
    @SerializedName("pt_code")
    @Expose
    private String ptCode;
    @SerializedName("cp_idx")
    @Expose
    private String cpIdx;
    @SerializedName("cp_name")
    @Expose
    private String cpName;
    @SerializedName("cp_addr")
    @Expose
    private String cpAddr;
    @SerializedName("cp_addr_sub")
    @Expose
    private String cpAddrSub;
    @SerializedName("cp_zip")
    @Expose
    private String cpZip;
    /**
     * Kept as text. Convert with a null check, since an absent key leaves null.
     */
    @SerializedName("cp_mapx")
    @Expose
    private String cpMapx;
    @SerializedName("cp_mapy")
    @Expose
    private String cpMapy;
    @SerializedName("cp_running_time")
    @Expose
    private String cpRunningTime;
    @SerializedName("cp_running_day")
    @Expose
    private String cpRunningDay;
    /**
     * The ","-joined airline names. Typed Object, so callers use toString(); null when absent.
     */
    @SerializedName("cp_airline")
    @Expose
    private Object cpAirline;
    /**
     * The list form of the airlines. It is null when absent and is filled independently of
     * cpAirline.
     */
    @SerializedName("cp_airline_arr")
    @Expose
    private List<String> cpAirlineArr;
    @SerializedName("alarm_count")
    @Expose
    private String alarmCount;
    @SerializedName("service_count")
    @Expose
    private String serviceCount;
    /**
     * Elements are written out together with this object, so every class reached from here must be
     * Serializable for the extra to be written.
     */
    @SerializedName("machine_all")
    @Expose
    private ArrayList<MachineItem> machineAll;
    @SerializedName("al_machine_data")
    @Expose
    private List<AlMachineDatum> alMachineData;
    /**
     * Report and work rows of a proc_get_report_and_service_list2 group.
     */
    @SerializedName("report_list")
    @Expose
    private ArrayList<ReportData> reportList;

    /**
     * Not transient, so the selection travels with the object when it is passed in an extra.
     */
    boolean selected = false;

    /**
     * Gson calls this no-arg constructor, so the initializer of selected runs and parsed objects
     * start unselected.
     */
    public CompanyData() {

    }

    public String getAgIdx() {
        return agIdx;
    }

    public String getPtIdx() {
        return ptIdx;
    }

    public String getPtName() {
        return ptName;
    }

    public String getPtCeo() {
        return ptCeo;
    }

    public String getPtCode() {
        return ptCode;
    }

    public String getCpIdx() {
        return cpIdx;
    }

    public String getCpName() {
        return cpName;
    }

    /**
     * Changes only this instance. A copy received through an extra is separate from the sender's.
     */
    public void setCpName(String cpName) {
        this.cpName = cpName;
    }

    public String getCpAddr() {
        return cpAddr;
    }

    public String getCpAddrSub() {
        return cpAddrSub;
    }

    public String getCpZip() {
        return cpZip;
    }

    public String getCpMapx() {
        return cpMapx;
    }

    public String getCpMapy() {
        return cpMapy;
    }

    public String getCpRunningTime() {
        return cpRunningTime;
    }

    public String getCpRunningDay() {
        return cpRunningDay;
    }

    /**
     * Gson fills an Object field by JSON kind: text gives a String, a number gives a Double (so 3
     * prints as "3.0"), and an object gives a map. toString() follows that type.
     */
    public Object getCpAirline() {
        return cpAirline;
    }

    public List<String> getCpAirlineArr() {
        return cpAirlineArr;
    }

    public String getAlarmCount() {
        return alarmCount;
    }

    public String getServiceCount() {
        return serviceCount;
    }

    /**
     * Returns the stored list itself, or null when "machine_all" was absent.
     */
    public ArrayList<MachineItem> getMachineAll() {
        return machineAll;
    }

    public List<AlMachineDatum> getAlMachineData() {
        return alMachineData;
    }

    public ArrayList<ReportData> getReportList() {
        return reportList;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
