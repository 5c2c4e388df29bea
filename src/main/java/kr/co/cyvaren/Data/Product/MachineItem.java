/*
 * Holds one record that Gson builds from JSON, binding each annotated field to a snake_case key by
 * reflection and returning it through its getter; many fields have no setter, so within this class
 * only deserialization fills them. Nested keys expand into ProductData, CompanyData, lists of
 * FileDatum, MonitoringData and AlarmData, and further MachineItem records under interlock_list,
 * all parsed by the same rules. Six unannotated fields (monitoring, selected, running,
 * show_position, index, last_position) are set through their setters, and Gson touches them only
 * when it is not told to skip fields lacking @Expose. No accessor validates, converts or depends
 * on another, so calls need no order.
 */
package kr.co.cyvaren.Data.Product;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

import kr.co.cyvaren.Data.ArrayItem;
import kr.co.cyvaren.Data.Company.CompanyData;
import kr.co.cyvaren.Data.FileDatum;

/**
 * Serializable without a declared serialVersionUID, so the JVM derives one from the class shape;
 * adding, removing or changing a field or method changes it, and bytes written before the change
 * then fail to read with InvalidClassException. Every object reachable from the fields, including
 * the nested lists and records, must itself be serializable or writeObject throws
 * NotSerializableException. The implicit no-argument constructor lets Gson run the field
 * initializers, which is how the defaults below survive a JSON object that omits their keys.
 */
public class MachineItem implements Serializable{
    /**
     * Defaults to "N"; a JSON object without mc_publishYN keeps it, while an explicit JSON null
     * replaces it with null because the field is a reference type.
     */
    @SerializedName("mc_publishYN")
    @Expose
    private String mcPublishYN = "N";

    /**
     * Same rule as above: "week" survives only when the key is absent, not when it is sent as
     * null.
     */
    @SerializedName("mc_publish_period")
    @Expose
    private String mcPublishPeriod = "week";

    /**
     * Primitive int defaulting to 110: Gson accepts a JSON number or a quoted numeric string such
     * as "95", an explicit null leaves 110 untouched, and a fractional or non-numeric value such
     * as 12.5 makes deserialization throw JsonSyntaxException.
     */
    @SerializedName("mc_charge")
    @Expose
    private int mcCharge = 110;

    @SerializedName("mc_runningtime_day")
    @Expose
    private String mcRunningtimeDay;

    @SerializedName("order_num")
    @Expose
    private String orderNum;


    /**
     * Typed Object, so Gson picks the Java type from the JSON token: a string stays a String, a
     * number becomes a Double, an object becomes a map and an array a list. For example "ins_dt":
     * 20 arrives as 20.0, so String.valueOf gives "20.0" and a cast to String throws
     * ClassCastException; callers must check the runtime type.
     */
    @SerializedName("ins_dt")
    @Expose
    private Object insDt;

    /**
     * Object-typed like ins_dt, so qr_code may surface as String, Double, map, list or null
     * depending on the token sent.
     */
    @SerializedName("qr_code")
    @Expose
    private Object qrCode;

    @SerializedName("qr_use_dt")
    @Expose
    private String qrUseDt;

    /**
     * Kept as text; a numeric JSON value is stored as its digits, so 42 becomes "42", and
     * comparing two ids must use equals rather than ==.
     */
    @SerializedName("mc_idx")
    @Expose
    private String mcIdx;

    /**
     * Primitive ints default to 0, so a missing mc_last_day or mc_last_hour cannot be told apart
     * from a real 0, and a JSON null also leaves 0.
     */
    @SerializedName("mc_last_day")
    @Expose
    private int mcLastDay;

    @SerializedName("mc_last_hour")
    @Expose
    private int mcLastHour;
    /**
     * These settings are Strings, so any arithmetic needs parsing first; Double.parseDouble on a
     * null left by an absent key throws NullPointerException.
     */
    @SerializedName("mc_fan_motor_delay_time")
    @Expose
    private String mcFanMotorDelayTime;
    @SerializedName("mc_fan_motor_stop_temp")
    @Expose
    private String mcFanMotorStopTemp;
    @SerializedName("mc_fan_motor_start_temp")
    @Expose
    private String mcFanMotorStartTemp;

    @SerializedName("mc_cycle")
    @Expose
    private String mcCycle;

    @SerializedName("mc_cycle_year")
    @Expose
    private String mcCycleYear;

    @SerializedName("mc_lot")
    @Expose
    private String mcLot;

    @SerializedName("mc_name_str")
    @Expose
    private String mcNameStr;

    @SerializedName("mc_name_str2")
    @Expose
    private String mcNameStr2;

    @SerializedName("mc_makedt")
    @Expose
    private String mcMakedt;

    @SerializedName("mc_ttype")
    @Expose
    private String mcTtype;

    /**
     * Object-typed, so a text memo arrives as String but a numeric one as Double, and a getter
     * caller must handle both.
     */
    @SerializedName("mc_memo")
    @Expose
    private Object mcMemo;

    @SerializedName("mc_horsepower")
    @Expose
    private String mcHorsepower;

    @SerializedName("mc_airline")
    @Expose
    private String mcAirline;

    @SerializedName("mc_internet")
    @Expose
    private String mcInternet;

    @SerializedName("mc_setdt")
    @Expose
    private Object mcSetdt;

    @SerializedName("mc_deldt")
    @Expose
    private Object mcDeldt;

    /**
     * The Yn-suffixed flags from here on are free-form Strings with no default, unlike
     * mcPublishYN; an absent key leaves null and nothing here limits them to particular letters.
     */
    @SerializedName("mc_remote_yn")
    @Expose
    private String mcRemoteYn;

    @SerializedName("mc_schedule_yn")
    @Expose
    private String mcScheduleYn;

    @SerializedName("mc_inverter_yn")
    @Expose
    private String mcInverterYn;

    @SerializedName("mc_press_x")
    @Expose
    private String mcPressX;

    @SerializedName("mc_press_y")
    @Expose
    private String mcPressY;

    @SerializedName("mc_press_time")
    @Expose
    private String mcPressTime;

    @SerializedName("mc_inverter_mode")
    @Expose
    private String mcInverterMode;

    @SerializedName("mc_std_current")
    @Expose
    private String mcStdCurrent;

    @SerializedName("mc_rpm_min")
    @Expose
    private String mcRpmMin;

    @SerializedName("mc_rpm_max")
    @Expose
    private String mcRpmMax;

    @SerializedName("mc_sol_time")
    @Expose
    private String mcSolTime;

    /**
     * Each *_idx key has a matching *_name key filled independently; the class never looks one up
     * from the other, so setting an idx through its setter leaves the name as it was.
     */
    @SerializedName("pt_idx")
    @Expose
    private String ptIdx;

    @SerializedName("pt_name")
    @Expose
    private String ptName;

    @SerializedName("cp_idx")
    @Expose
    private String cpIdx;

    @SerializedName("cp_name")
    @Expose
    private String cpName;

    @SerializedName("pd_idx")
    @Expose
    private String pdIdx;

    @SerializedName("pd_name")
    @Expose
    private String pdName;

    @SerializedName("pd_spec")
    @Expose
    private String pdSpec;

    @SerializedName("pd_short_name")
    @Expose
    private String pdShortName;

    @SerializedName("ag_idx")
    @Expose
    private String agIdx;

    @SerializedName("sub_idx1")
    @Expose
    private String subIdx1;

    @SerializedName("sub_idx1_name")
    @Expose
    private String subIdx1Name;

    /**
     * sub_idx1 is a String but sub_idx2 through sub_idx4 are Object, so only the first always
     * arrives as text; a numeric sub_idx2 such as 7 comes back from getSubIdx2 as the Double 7.0.
     */
    @SerializedName("sub_idx2")
    @Expose
    private Object subIdx2;

    @SerializedName("sub_idx2_name")
    @Expose
    private String subIdx2Name;

    @SerializedName("sub_idx3")
    @Expose
    private Object subIdx3;

    @SerializedName("sub_idx3_name")
    @Expose
    private String subIdx3Name;

    @SerializedName("sub_idx4")
    @Expose
    private Object subIdx4;

    @SerializedName("sub_idx4_name")
    @Expose
    private String subIdx4Name;

    /**
     * The three check fields are Object-typed, so each may surface as String, Double, map, list or
     * null depending on the JSON sent.
     */
    @SerializedName("mc_checkdt")
    @Expose
    private Object mcCheckdt;

    @SerializedName("mc_check_id")
    @Expose
    private Object mcCheckId;

    @SerializedName("mc_check_name")
    @Expose
    private Object mcCheckName;

    /**
     * del_flag and del_flag_str are parsed from separate keys; setting one through its setter does
     * not update the other.
     */
    @SerializedName("del_flag")
    @Expose
    private String delFlag;

    @SerializedName("del_flag_str")
    @Expose
    private String delFlagStr;

    @SerializedName("mc_iot_mac")
    @Expose
    private String mcIotMac;

    /**
     * The current, temperature and pressure keys follow an Up, Down and Max pattern per channel,
     * all held as raw Strings; a JSON 12 on mc_current1_up is stored as "12", while 12.50 keeps
     * its written form "12.50".
     */
    @SerializedName("mc_current1_up")
    @Expose
    private String mcCurrent1Up;

    @SerializedName("mc_current2_up")
    @Expose
    private String mcCurrent2Up;

    @SerializedName("mc_current3_up")
    @Expose
    private String mcCurrent3Up;

    @SerializedName("mc_current1_down")
    @Expose
    private String mcCurrent1Down;

    @SerializedName("mc_current2_down")
    @Expose
    private String mcCurrent2Down;

    @SerializedName("mc_current3_down")
    @Expose
    private String mcCurrent3Down;

    @SerializedName("mc_temp_ntc_up")
    @Expose
    private String mcTempNtcUp;

    @SerializedName("mc_temp_ntc_2_up")
    @Expose
    private String mcTempNtc2Up;

    @SerializedName("mc_temp_pt_up")
    @Expose
    private String mcTempPtUp;

    @SerializedName("mc_temp_ntc_down")
    @Expose
    private String mcTempNtcDown;

    @SerializedName("mc_temp_ntc_2_down")
    @Expose
    private String mcTempNtc2Down;

    @SerializedName("mc_temp_pt_down")
    @Expose
    private String mcTempPtDown;

    @SerializedName("mc_pressure1_up")
    @Expose
    private String mcPressure1Up;

    @SerializedName("mc_pressure2_up")
    @Expose
    private String mcPressure2Up;

    @SerializedName("mc_pressure3_up")
    @Expose
    private String mcPressure3Up;

    @SerializedName("mc_pressure1_down")
    @Expose
    private String mcPressure1Down;

    @SerializedName("mc_pressure2_down")
    @Expose
    private String mcPressure2Down;

    @SerializedName("mc_pressure3_down")
    @Expose
    private String mcPressure3Down;

    /**
     * The Max values have setters like Up and Down, but nothing here compares them, so any range
     * check between the three is left to callers.
     */
    @SerializedName("mc_current1_max")
    @Expose
    private String mcCurrent1Max;

    @SerializedName("mc_current2_max")
    @Expose
    private String mcCurrent2Max;

    @SerializedName("mc_current3_max")
    @Expose
    private String mcCurrent3Max;

    @SerializedName("mc_temp_ntc_max")
    @Expose
    private String mcTempNtcMax;

    @SerializedName("mc_temp_ntc_2_max")
    @Expose
    private String mcTempNtc2Max;

    @SerializedName("mc_temp_pt_max")
    @Expose
    private String mcTempPtMax;

    @SerializedName("mc_pressure1_max")
    @Expose
    private String mcPressure1Max;

    @SerializedName("mc_pressure2_max")
    @Expose
    private String mcPressure2Max;

    @SerializedName("mc_pressure3_max")
    @Expose
    private String mcPressure3Max;

    /**
     * Running and exchange times are text; mc_exchangetime_str is read from its own key and is not
     * formatted here from mc_exchangetime.
     */
    @SerializedName("mc_runningtime")
    @Expose
    private String mcRunningtime;

    @SerializedName("mc_exchangetime")
    @Expose
    private String mcExchangetime;

    @SerializedName("mc_exchangetime_str")
    @Expose
    private String mcExchangetimeStr;

    @SerializedName("mc_runningtime_total")
    @Expose
    private String mcRunningtimeTotal;

    /**
     * Object-typed like the other date-like fields, so its runtime type follows the JSON token
     * rather than a fixed date class.
     */
    @SerializedName("mc_exchangedt")
    @Expose
    private Object mcExchangedt;

    @SerializedName("mc_exchangecnt")
    @Expose
    private String mcExchangecnt;

    /**
     * Read from its own key and not derived from the size of machinePhoto, so the two can
     * disagree.
     */
    @SerializedName("machine_photo_cnt")
    @Expose
    private String machinePhotoCnt;

    @SerializedName("mc_air_leak_yn")
    @Expose
    private String mcAirLeakYn;

    @SerializedName("mc_air_leak_std")
    @Expose
    private String mcAirLeakStd;

    @SerializedName("mc_air_leak_time")
    @Expose
    private String mcAirLeakTime;

    @SerializedName("mc_air_leak_range")
    @Expose
    private String mcAirLeakRange;

    @SerializedName("mc_air_leak_value")
    @Expose
    private String mcAirLeakValue;

    /**
     * Stays null when machine_photo is absent, as do the other collection and nested-record
     * fields; callers must null-check before iterating.
     */
    @SerializedName("machine_photo")
    @Expose
    private ArrayList<FileDatum> machinePhoto;

    @SerializedName("product_data")
    @Expose
    private ProductData productData;

    @SerializedName("cp_data")
    @Expose
    private CompanyData cpData;

    /**
     * Holds further MachineItem records, each parsed with all the rules of this class, including
     * its own interlock_list, so Gson follows the JSON nesting level by level.
     */
    @SerializedName("interlock_list")
    @Expose
    private ArrayList<MachineItem> interlockList;

    @SerializedName("power_consumption_data")
    @Expose
    private ArrayList<MonitoringData> powerConsumptionData;

    @SerializedName("manage_list")
    @Expose
    private ArrayList<AlarmData> manageList;

    /**
     * A single MonitoringData from monitoring_data; it is separate from the unannotated monitoring
     * field below, and neither is filled from the other.
     */
    @SerializedName("monitoring_data")
    @Expose
    private MonitoringData monitoringData;

    /**
     * Counts are Strings; Integer.parseInt needs a non-null value and throws NumberFormatException
     * on text such as "3.0".
     */
    @SerializedName("month_cnt")
    @Expose
    private String monthCnt;

    @SerializedName("week_cnt")
    @Expose
    private String weekCnt;

    @SerializedName("mc_payment_method")
    @Expose
    private String mcPaymentMethod;


    @SerializedName("mc_yeon_yn")
    @Expose
    private String mcYeonYn;

    @SerializedName("mc_yeon_type")
    @Expose
    private String mcYeonType;

    @SerializedName("mc_yeon_sub_press")
    @Expose
    private String mcYeonSubPress;

    @SerializedName("mc_yeon_sub_time")
    @Expose
    private String mcYeonSubTime;

    @SerializedName("mc_yeon_cross_time")
    @Expose
    private String mcYeonCrossTime;

    @SerializedName("mc_yeon_group")
    @Expose
    private String mcYeonGroup;

    @SerializedName("mc_yeon_low_press")
    @Expose
    private String mcYeonLowPress;

    @SerializedName("mc_call_slave")
    @Expose
    private String mcCallSlave;

    @SerializedName("mc_cross_yn")
    @Expose
    private String mcCrossYn;

    @SerializedName("mc_cross_num")
    @Expose
    private String mcCrossNum;

    @SerializedName("mc_power_consumption_max")
    @Expose
    private String mcPowerConsumptionMax;

    @SerializedName("mc_load_kill_sec")
    @Expose
    private String mcLoadKillSec;

    @SerializedName("mc_unload_kill_sec")
    @Expose
    private String mcUnloadKillSec;

    /**
     * These three defaults match the mc_publish ones, "N", "week" and 110, with the same
     * absent-versus-null rule; rp_charge keeps 110 as the String "110" while mc_charge is an int,
     * so combining them needs Integer.parseInt on this one.
     */
    @SerializedName("rp_yn")
    @Expose
    private String rpYn = "N";

    @SerializedName("rp_period")
    @Expose
    private String rpPeriod = "week";

    @SerializedName("rp_charge")
    @Expose
    private String rpCharge = "110";

    @SerializedName("mc_initialization_yn")
    @Expose
    private String mcInitializationYn;

    @SerializedName("time")
    @Expose
    private String time;

    /**
     * Not bound to any annotated key and initialised to null, so setMonitoring is how it gets a
     * value here. Under a Gson built with excludeFieldsWithoutExposeAnnotation it is never read or
     * written; otherwise Gson matches it to a "monitoring" key by field name.
     */
    private ArrayItem<MonitoringData> monitoring = null;

    public MonitoringData getMonitoringData() {
        return monitoringData;
    }

    public ArrayItem<MonitoringData> getMonitoring() {
        return monitoring;
    }

    /**
     * Stores the reference passed in, not a copy, so later changes to that ArrayItem show through
     * getMonitoring.
     */
    public void setMonitoring(ArrayItem<MonitoringData> monitoring) {
        this.monitoring = monitoring;
    }

    public void setMonitoringData(MonitoringData monitoringData) {
        this.monitoringData = monitoringData;
    }

    public String getMcIdx() {
        return mcIdx;
    }

    public void setMcIdx(String mcIdx) {
        this.mcIdx = mcIdx;
    }

    public String getAgIdx() {
        return agIdx;
    }

    public void setAgIdx(String agIdx) {
        this.agIdx = agIdx;
    }

    public String getPtIdx() {
        return ptIdx;
    }

    public void setPtIdx(String ptIdx) {
        this.ptIdx = ptIdx;
    }

    public String getCpIdx() {
        return cpIdx;
    }

    public void setCpIdx(String cpIdx) {
        this.cpIdx = cpIdx;
    }

    public String getMcLot() {
        return mcLot;
    }

    public void setMcLot(String mcLot) {
        this.mcLot = mcLot;
    }

    /**
     * Returns whatever runtime type Gson chose for qr_code; a caller wanting text should use
     * String.valueOf rather than a cast.
     */
    public Object getQrCode() {
        return qrCode;
    }

    public void setQrCode(Object qrCode) {
        this.qrCode = qrCode;
    }

    public String getPdIdx() {
        return pdIdx;
    }

    public void setPdIdx(String pdIdx) {
        this.pdIdx = pdIdx;
    }

    public String getMcAirline() {
        return mcAirline;
    }

    public void setMcAirline(String mcAirline) {
        this.mcAirline = mcAirline;
    }

    public String getMcRunningtime() {
        return mcRunningtime;
    }

    public void setMcRunningtime(String mcRunningtime) {
        this.mcRunningtime = mcRunningtime;
    }

    public String getMcRunningtimeTotal() {
        return mcRunningtimeTotal;
    }

    public void setMcRunningtimeTotal(String mcRunningtimeTotal) {
        this.mcRunningtimeTotal = mcRunningtimeTotal;
    }

    public Object getMcMemo() {
        return mcMemo;
    }

    public void setMcMemo(Object mcMemo) {
        this.mcMemo = mcMemo;
    }

    public Object getInsDt() {
        return insDt;
    }

    public void setInsDt(Object insDt) {
        this.insDt = insDt;
    }

    public Object getMcCheckdt() {
        return mcCheckdt;
    }

    public void setMcCheckdt(Object mcCheckdt) {
        this.mcCheckdt = mcCheckdt;
    }

    public Object getMcCheckId() {
        return mcCheckId;
    }

    public void setMcCheckId(Object mcCheckId) {
        this.mcCheckId = mcCheckId;
    }

    public Object getMcCheckName() {
        return mcCheckName;
    }

    public void setMcCheckName(Object mcCheckName) {
        this.mcCheckName = mcCheckName;
    }

    public String getMcMakedt() {
        return mcMakedt;
    }

    public void setMcMakedt(String mcMakedt) {
        this.mcMakedt = mcMakedt;
    }

    public String getDelFlag() {
        return delFlag;
    }

    public void setDelFlag(String delFlag) {
        this.delFlag = delFlag;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getMcTtype() {
        return mcTtype;
    }

    public void setMcTtype(String mcTtype) {
        this.mcTtype = mcTtype;
    }

    public Object getMcSetdt() {
        return mcSetdt;
    }

    public void setMcSetdt(Object mcSetdt) {
        this.mcSetdt = mcSetdt;
    }

    public String getMcCycle() {
        return mcCycle;
    }

    public void setMcCycle(String mcCycle) {
        this.mcCycle = mcCycle;
    }

    public String getMcCycleYear() {
        return mcCycleYear;
    }

    public void setMcCycleYear(String mcCycleYear) {
        this.mcCycleYear = mcCycleYear;
    }

    public String getSubIdx1() {
        return subIdx1;
    }

    public void setSubIdx1(String subIdx1) {
        this.subIdx1 = subIdx1;
    }

    public Object getSubIdx2() {
        return subIdx2;
    }

    public void setSubIdx2(Object subIdx2) {
        this.subIdx2 = subIdx2;
    }

    public Object getSubIdx3() {
        return subIdx3;
    }

    public void setSubIdx3(Object subIdx3) {
        this.subIdx3 = subIdx3;
    }

    public Object getSubIdx4() {
        return subIdx4;
    }

    public void setSubIdx4(Object subIdx4) {
        this.subIdx4 = subIdx4;
    }

    public String getMcExchangetime() {
        return mcExchangetime;
    }

    public void setMcExchangetime(String mcExchangetime) {
        this.mcExchangetime = mcExchangetime;
    }

    public Object getMcExchangedt() {
        return mcExchangedt;
    }

    public void setMcExchangedt(Object mcExchangedt) {
        this.mcExchangedt = mcExchangedt;
    }

    public Object getMcDeldt() {
        return mcDeldt;
    }

    public void setMcDeldt(Object mcDeldt) {
        this.mcDeldt = mcDeldt;
    }

    public String getMcExchangecnt() {
        return mcExchangecnt;
    }

    public void setMcExchangecnt(String mcExchangecnt) {
        this.mcExchangecnt = mcExchangecnt;
    }

    public ProductData getProductData() {
        return productData;
    }

    public void setProductData(ProductData productData) {
        this.productData = productData;
    }

    public String getMcNameStr() {
        return mcNameStr;
    }

    public void setMcNameStr(String mcNameStr) {
        this.mcNameStr = mcNameStr;
    }

    public String getMcNameStr2() {
        return mcNameStr2;
    }

    public void setMcNameStr2(String mcNameStr2) {
        this.mcNameStr2 = mcNameStr2;
    }

    public String getDelFlagStr() {
        return delFlagStr;
    }

    public void setDelFlagStr(String delFlagStr) {
        this.delFlagStr = delFlagStr;
    }

    public String getMcRunningtimeDay() {
        return mcRunningtimeDay;
    }

    public void setMcRunningtimeDay(String mcRunningtimeDay) {
        this.mcRunningtimeDay = mcRunningtimeDay;
    }

    public int getMcLastDay() {
        return mcLastDay;
    }

    public void setMcLastDay(int mcLastDay) {
        this.mcLastDay = mcLastDay;
    }

    public int getMcLastHour() {
        return mcLastHour;
    }

    public void setMcLastHour(int mcLastHour) {
        this.mcLastHour = mcLastHour;
    }

    public String getMcExchangetimeStr() {
        return mcExchangetimeStr;
    }

    public void setMcExchangetimeStr(String mcExchangetimeStr) {
        this.mcExchangetimeStr = mcExchangetimeStr;
    }

    public String getSubIdx1Name() {
        return subIdx1Name;
    }

    public void setSubIdx1Name(String subIdx1Name) {
        this.subIdx1Name = subIdx1Name;
    }

    public String getSubIdx2Name() {
        return subIdx2Name;
    }

    public void setSubIdx2Name(String subIdx2Name) {
        this.subIdx2Name = subIdx2Name;
    }

    public String getSubIdx3Name() {
        return subIdx3Name;
    }

    public void setSubIdx3Name(String subIdx3Name) {
        this.subIdx3Name = subIdx3Name;
    }

    public String getSubIdx4Name() {
        return subIdx4Name;
    }

    public void setSubIdx4Name(String subIdx4Name) {
        this.subIdx4Name = subIdx4Name;
    }

    /**
     * Unannotated flag starting false; like the other unannotated fields below it is carried by
     * Java serialization, since none is transient.
     */
    boolean selected;
    public boolean isSelected() {
        return selected;
    }

    public String setSelected(boolean selected) {
        this.selected = selected;
        return null;
    }

    public String getPdName() {
        return pdName;
    }

    /**
     * Unannotated flag defaulting to false; within this class only setRunning changes it.
     */
    boolean running;
    public boolean isRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public String getMcIotMac() {
        return mcIotMac;
    }

    public void setMcIotMac(String mcIotMac) {
        this.mcIotMac = mcIotMac;
    }

    public String getMcCurrent1Up() {
        return mcCurrent1Up;
    }

    public String getMcCurrent2Up() {
        return mcCurrent2Up;
    }

    public String getMcCurrent3Up() {
        return mcCurrent3Up;
    }

    public String getMcCurrent1Down() {
        return mcCurrent1Down;
    }

    public String getMcCurrent2Down() {
        return mcCurrent2Down;
    }

    public String getMcCurrent3Down() {
        return mcCurrent3Down;
    }

    public String getMcPressure1Up() {
        return mcPressure1Up;
    }

    public String getMcPressure2Up() {
        return mcPressure2Up;
    }

    public String getMcPressure3Up() {
        return mcPressure3Up;
    }

    public String getMcPressure1Down() {
        return mcPressure1Down;
    }

    public String getMcPressure2Down() {
        return mcPressure2Down;
    }

    public String getMcPressure3Down() {
        return mcPressure3Down;
    }

    public boolean isShow_position() {
        return show_position;
    }

    public void setShow_position(boolean show_position) {
        this.show_position = show_position;
    }

    boolean show_position=false;


    public String getMcTempNtcUp() {
        return mcTempNtcUp;
    }

    public String getMcTempPtUp() {
        return mcTempPtUp;
    }

    public String getMcTempNtcDown() {
        return mcTempNtcDown;
    }

    public String getMcTempPtDown() {
        return mcTempPtDown;
    }

    /**
     * Starts at 0 and is changed only through setIndex; nothing here keeps it in step with a
     * position in interlockList or any other list.
     */
    int index=0;
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isLast_position() {
        return last_position;
    }

    public void setLast_position(boolean last_position) {
        this.last_position = last_position;
    }

    /**
     * Same pattern as show_position: an unannotated flag declared after its accessors and starting
     * false.
     */
    boolean last_position=false;

    public String getMcRemoteYn() {
        return mcRemoteYn;
    }

    public void setMcRemoteYn(String mcRemoteYn) {
        this.mcRemoteYn = mcRemoteYn;
    }

    /**
     * Returns the stored list itself, so adding or removing entries through the result changes
     * this record.
     */
    public ArrayList<FileDatum> getMachinePhoto() {
        return machinePhoto;
    }

    public String getCurrentDelay() {
        return currentDelay;
    }

    /**
     * Declared after its getter; bound to current_delay like the fields above and, lacking a
     * setter, filled only by deserialization within this class.
     */
    @SerializedName("current_delay")
    @Expose
    private String currentDelay;


    public String getQrUseDt() {
        return qrUseDt;
    }

    public String getMcScheduleYn() {
        return mcScheduleYn;
    }

    public String getMcInverterYn() {
        return mcInverterYn;
    }

    public String getMcPressX() {
        return mcPressX;
    }

    public String getMcPressY() {
        return mcPressY;
    }

    public String getMcPressTime() {
        return mcPressTime;
    }

    public String getMcInverterMode() {
        return mcInverterMode;
    }

    public String getMcTempNtc2Up() {
        return mcTempNtc2Up;
    }

    public String getMcTempNtc2Down() {
        return mcTempNtc2Down;
    }

    public String getMachinePhotoCnt() {
        return machinePhotoCnt;
    }

    /**
     * Returns the live list parsed from manage_list, or null when that key was absent.
     */
    public ArrayList<AlarmData> getManageList() {
        return manageList;
    }

    public String getCpName() {
        return cpName;
    }

    public String getMcCurrent1Max() {
        return mcCurrent1Max;
    }

    public String getMcCurrent2Max() {
        return mcCurrent2Max;
    }

    public String getMcCurrent3Max() {
        return mcCurrent3Max;
    }

    public String getMcTempNtcMax() {
        return mcTempNtcMax;
    }

    public String getMcTempNtc2Max() {
        return mcTempNtc2Max;
    }

    public String getMcTempPtMax() {
        return mcTempPtMax;
    }

    public String getMcPressure1Max() {
        return mcPressure1Max;
    }

    public String getMcPressure2Max() {
        return mcPressure2Max;
    }

    public String getMcPressure3Max() {
        return mcPressure3Max;
    }

    public String getMcStdCurrent() {
        return mcStdCurrent;
    }

    public String getMcRpmMin() {
        return mcRpmMin;
    }

    public String getMcRpmMax() {
        return mcRpmMax;
    }

    public String getMcSolTime() {
        return mcSolTime;
    }

    public String getMcFanMotorDelayTime() {
        return mcFanMotorDelayTime;
    }

    public String getMcFanMotorStopTemp() {
        return mcFanMotorStopTemp;
    }

    public String getMcFanMotorStartTemp() {
        return mcFanMotorStartTemp;
    }

    /**
     * Returns the nested CompanyData as parsed, or null when cp_data was absent.
     */
    public CompanyData getCpData() {
        return cpData;
    }

    public String getPtName() {
        return ptName;
    }

    public String getPdSpec() {
        return pdSpec;
    }

    /**
     * Returns the live list parsed from power_consumption_data; entries share the MonitoringData
     * type with monitoringData but are parsed separately.
     */
    public ArrayList<MonitoringData> getPowerConsumptionData() {
        return powerConsumptionData;
    }

    public String getPdShortName() {
        return pdShortName;
    }

    public String getMcPublishYN() {
        return mcPublishYN;
    }

    public String getMcPublishPeriod() {
        return mcPublishPeriod;
    }

    public void setMcPublishYN(String mcPublishYN) {
        this.mcPublishYN = mcPublishYN;
    }

    public void setMcPublishPeriod(String mcPublishPeriod) {
        this.mcPublishPeriod = mcPublishPeriod;
    }

    /**
     * Returns the int, which is 110 unless JSON or setMcCharge changed it.
     */
    public int getMcCharge() {
        return mcCharge;
    }

    public void setMcCharge(int mcCharge) {
        this.mcCharge = mcCharge;
    }

    public String getMcHorsepower() {
        return mcHorsepower;
    }

    public String getMcInternet() {
        return mcInternet;
    }

    public String getMcInitializationYn() {
        return mcInitializationYn;
    }

    public void setMcInitializationYn(String mcInitializationYn) {
        this.mcInitializationYn = mcInitializationYn;
    }

    public void setMcCurrent1Up(String mcCurrent1Up) {
        this.mcCurrent1Up = mcCurrent1Up;
    }

    public void setMcCurrent2Up(String mcCurrent2Up) {
        this.mcCurrent2Up = mcCurrent2Up;
    }

    public void setMcCurrent3Up(String mcCurrent3Up) {
        this.mcCurrent3Up = mcCurrent3Up;
    }

    public void setMcCurrent1Down(String mcCurrent1Down) {
        this.mcCurrent1Down = mcCurrent1Down;
    }

    public void setMcCurrent2Down(String mcCurrent2Down) {
        this.mcCurrent2Down = mcCurrent2Down;
    }

    public void setMcCurrent3Down(String mcCurrent3Down) {
        this.mcCurrent3Down = mcCurrent3Down;
    }

    public void setMcPressure1Up(String mcPressure1Up) {
        this.mcPressure1Up = mcPressure1Up;
    }

    public void setMcPressure2Up(String mcPressure2Up) {
        this.mcPressure2Up = mcPressure2Up;
    }

    public void setMcPressure3Up(String mcPressure3Up) {
        this.mcPressure3Up = mcPressure3Up;
    }

    public void setMcPressure1Down(String mcPressure1Down) {
        this.mcPressure1Down = mcPressure1Down;
    }

    public void setMcPressure2Down(String mcPressure2Down) {
        this.mcPressure2Down = mcPressure2Down;
    }

    public void setMcPressure3Down(String mcPressure3Down) {
        this.mcPressure3Down = mcPressure3Down;
    }

    public void setMcTempNtcUp(String mcTempNtcUp) {
        this.mcTempNtcUp = mcTempNtcUp;
    }

    public void setMcTempNtc2Up(String mcTempNtc2Up) {
        this.mcTempNtc2Up = mcTempNtc2Up;
    }

    public void setMcTempPtUp(String mcTempPtUp) {
        this.mcTempPtUp = mcTempPtUp;
    }

    public void setMcTempNtcDown(String mcTempNtcDown) {
        this.mcTempNtcDown = mcTempNtcDown;
    }

    public void setMcTempNtc2Down(String mcTempNtc2Down) {
        this.mcTempNtc2Down = mcTempNtc2Down;
    }

    public void setMcTempPtDown(String mcTempPtDown) {
        this.mcTempPtDown = mcTempPtDown;
    }

    public void setMcCurrent1Max(String mcCurrent1Max) {
        this.mcCurrent1Max = mcCurrent1Max;
    }

    public void setMcCurrent2Max(String mcCurrent2Max) {
        this.mcCurrent2Max = mcCurrent2Max;
    }

    public void setMcCurrent3Max(String mcCurrent3Max) {
        this.mcCurrent3Max = mcCurrent3Max;
    }

    public void setMcTempNtcMax(String mcTempNtcMax) {
        this.mcTempNtcMax = mcTempNtcMax;
    }

    public void setMcTempNtc2Max(String mcTempNtc2Max) {
        this.mcTempNtc2Max = mcTempNtc2Max;
    }

    public void setMcTempPtMax(String mcTempPtMax) {
        this.mcTempPtMax = mcTempPtMax;
    }

    public void setMcPressure1Max(String mcPressure1Max) {
        this.mcPressure1Max = mcPressure1Max;
    }

    public void setMcPressure2Max(String mcPressure2Max) {
        this.mcPressure2Max = mcPressure2Max;
    }

    public void setMcPressure3Max(String mcPressure3Max) {
        this.mcPressure3Max = mcPressure3Max;
    }

    public String getMcAirLeakYn() {
        return mcAirLeakYn;
    }

    public String getMcAirLeakStd() {
        return mcAirLeakStd;
    }

    public String getMcAirLeakTime() {
        return mcAirLeakTime;
    }

    public String getMcAirLeakRange() {
        return mcAirLeakRange;
    }

    public String getTime() {
        return time;
    }

    public String getMcAirLeakValue() {
        return mcAirLeakValue;
    }


    public String getRpYn() {
        return rpYn;
    }

    public void setRpYn(String rpYn) {
        this.rpYn = rpYn;
    }

    public String getRpPeriod() {
        return rpPeriod;
    }

    public void setRpPeriod(String rpPeriod) {
        this.rpPeriod = rpPeriod;
    }

    /**
     * Returns the String form, "110" by default, so numeric use needs parsing first.
     */
    public String getRpCharge() {
        return rpCharge;
    }

    public void setRpCharge(String rpCharge) {
        this.rpCharge = rpCharge;
    }

    public String getWeekCnt() {
        return weekCnt;
    }

    public String getMonthCnt() {
        return monthCnt;
    }

    public String getMcPaymentMethod() {
        return mcPaymentMethod;
    }

    public String getMcYeonYn() {
        return mcYeonYn;
    }

    public String getMcYeonType() {
        return mcYeonType;
    }

    public String getMcYeonSubPress() {
        return mcYeonSubPress;
    }

    public String getMcYeonSubTime() {
        return mcYeonSubTime;
    }

    public String getMcYeonCrossTime() {
        return mcYeonCrossTime;
    }

    /**
     * Returns the live nested list of records; null when interlock_list was absent.
     */
    public ArrayList<MachineItem> getInterlockList() {
        return interlockList;
    }

    public String getMcYeonGroup() {
        return mcYeonGroup;
    }

    public String getMcPowerConsumptionMax() {
        return mcPowerConsumptionMax;
    }

    public String getMcCrossNum() {
        return mcCrossNum;
    }

    public String getMcLoadKillSec() {
        return mcLoadKillSec;
    }

    public String getMcUnloadKillSec() {
        return mcUnloadKillSec;
    }

    public String getMcYeonLowPress() {
        return mcYeonLowPress;
    }

    public String getMcCallSlave() {
        return mcCallSlave;
    }

    public String getMcCrossYn() {
        return mcCrossYn;
    }
}
