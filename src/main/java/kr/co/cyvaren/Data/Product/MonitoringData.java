/*
 * Holds one device reading or option set as Gson decodes it, or a hand-built placeholder for a
 * machine that has none. Each JSON key maps to one String field through @SerializedName. The
 * alternate names let a field fill from the key the device sends or from the key the app writes,
 * so one class serves every payload. Only the placeholder constructor sets values directly;
 * otherwise every field comes from Gson and is read back through getters, and there are no
 * setters.
 */
package kr.co.cyvaren.Data.Product;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of one reading of an IoT device. The same class parses REST rows (live readings,
 * history, report aggregates) and MQTT payloads (device options and check replies), so most
 * fields are null in any one object. All values are raw strings; parse before arithmetic.
 * Serializable because MachineItem holds it.
 */
public class MonitoringData implements Serializable {
    /**
     * Live reading: power in W (shown divided by 1000 as kW).
     */
    @SerializedName("power_consumption")
    @Expose
    private String powerConsumption;
    /**
     * Like every reading field, this stays null when the decoded payload lacks its key, as in an
     * option payload.
     */
    @SerializedName("current1")
    @Expose
    private String current1;
    @SerializedName("current2")
    @Expose
    private String current2;
    @SerializedName("current3")
    @Expose
    private String current3;
    /**
     * The NTC and PT100 temperatures are separate fields, and each has its own maximum and its own
     * limits below.
     */
    @SerializedName("temp_ntc")
    @Expose
    private String tempNtc;
    /**
     * Gson fills this from either temp_ntc2 or temp_ntc_2; if one payload held both keys, the one
     * read last would win.
     */
    @SerializedName(value = "temp_ntc2", alternate = {"temp_ntc_2"})
    @Expose
    private String tempNtc2;
    @SerializedName("temp_pt100")
    @Expose
    private String tempPt100;
    /**
     * An empty or null value has to be checked before Double.parseDouble, which throws on both.
     */
    @SerializedName("pressure1")
    @Expose
    private String pressure1;
    @SerializedName("pressure2")
    @Expose
    private String pressure2;
    @SerializedName("pressure3")
    @Expose
    private String pressure3;
    /**
     * running, remote1, eco_stop, inverter_error and power_error arrive as strings like the
     * numeric fields, so compare them as text rather than as booleans.
     */
    @SerializedName("running")
    @Expose
    private String running;
    @SerializedName("remote1")
    @Expose
    private String remote1;
    @SerializedName("eco_stop")
    @Expose
    private String ecoStop;
    @SerializedName("inverter_error")
    @Expose
    private String inverterError;
    @SerializedName("power_error")
    @Expose
    private String powerError;
    /**
     * Kept as the raw string the device sends; this class does no conversion.
     */
    @SerializedName("cross_time_t")
    @Expose
    private String crossTimeT;
    /**
     * Link type: "7" master, "8" slave.
     */
    @SerializedName("mqtt_yeon_type")
    @Expose
    private String mqttYeonType;
    /**
     * Reading time, converted to Korean time by ConvertTimeZone before display.
     */
    @SerializedName("time")
    @Expose
    private String time;
    /**
     * The device MAC, also the key the device itself uses in its payloads.
     */
    @SerializedName("MAC")
    @Expose
    private String mac;
    /**
     * Maxima. The alternates are the keys the app writes to the device and to the server.
     */
    @SerializedName(value = "current1_max", alternate = {"mc_current1_max"})
    @Expose
    private String current1Max;
    /**
     * Each max field reads its plain key in REST rows and its mc_ key in option payloads, so the
     * same getter works whichever source built the object.
     */
    @SerializedName(value = "current2_max", alternate = {"mc_current2_max"})
    @Expose
    private String current2Max;
    @SerializedName(value = "current3_max", alternate = {"mc_current3_max"})
    @Expose
    private String current3Max;
    @SerializedName(value = "pressure1_max", alternate = {"mc_pressure1_max"})
    @Expose
    private String pressure1Max;
    @SerializedName(value = "pressure2_max", alternate = {"mc_pressure2_max"})
    @Expose
    private String pressure2Max;
    @SerializedName(value = "pressure3_max", alternate = {"mc_pressure3_max"})
    @Expose
    private String pressure3Max;
    @SerializedName(value = "temp_ntc_max", alternate = {"mc_temp_ntc_max"})
    @Expose
    private String tempNtcMax;
    /**
     * Three keys map here, so temp_ntc2_max, temp_ntc_2_max and mc_temp_ntc_2_max all land in one
     * field.
     */
    @SerializedName(value = "temp_ntc2_max", alternate = {"temp_ntc_2_max", "mc_temp_ntc_2_max"})
    @Expose
    private String tempNtc2Max;
    /**
     * mc_temp_pt_max is accepted alongside mc_temp_pt100_max, which matches the shorter pt
     * spelling that the up/down options below use.
     */
    @SerializedName(value = "temp_pt100_max", alternate = {"mc_temp_pt100_max", "mc_temp_pt_max"})
    @Expose
    private String tempPt100Max;
    /**
     * Device options as reported on get_val/<mac>. main_current_delay_time, pressure_time and
     * relay2_time are in ms.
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
    @SerializedName("mc_pressure1_up")
    @Expose
    private String mcPressure1Up;
    @SerializedName("mc_pressure2_up")
    @Expose
    private String mcPressure2Up;
    @SerializedName("mc_pressure3_up")
    @Expose
    private String mcPressure3Up;
    /**
     * Pressures have both up and down limits, while the three currents above have only up limits.
     */
    @SerializedName("mc_pressure1_down")
    @Expose
    private String mcPressure1Down;
    @SerializedName("mc_pressure2_down")
    @Expose
    private String mcPressure2Down;
    @SerializedName("mc_pressure3_down")
    @Expose
    private String mcPressure3Down;
    @SerializedName("mc_temp_ntc_up")
    @Expose
    private String mcTempNtcUp;
    @SerializedName("mc_temp_ntc_down")
    @Expose
    private String mcTempNtcDown;
    /**
     * The option keys for the second NTC probe use the temp_ntc_2 spelling, not the temp_ntc2 used
     * in readings.
     */
    @SerializedName("mc_temp_ntc_2_up")
    @Expose
    private String mcTempNtc2Up;
    @SerializedName("mc_temp_ntc_2_down")
    @Expose
    private String mcTempNtc2Down;
    /**
     * The option keys for the PT100 probe shorten its name to pt.
     */
    @SerializedName("mc_temp_pt_up")
    @Expose
    private String mcTempPtUp;
    @SerializedName("mc_temp_pt_down")
    @Expose
    private String mcTempPtDown;
    /**
     * "1" inverter, "2" Y-D.
     */
    @SerializedName("inverter_mode")
    @Expose
    private String inverterMode;
    /**
     * "1" ECO, "2" SPEED, "3" NORMAL.
     */
    @SerializedName("inverter_speed")
    @Expose
    private String inverterSpeed;
    @SerializedName("std_current")
    @Expose
    private String stdCurrent;
    @SerializedName("current_delay")
    @Expose
    private String currentDelay;
    @SerializedName("main_current_delay_time")
    @Expose
    private String mainCurrentDelayTime;
    /**
     * As a worked case, a pressure_time of "1500" means 1.5 seconds once parsed and divided by
     * 1000.
     */
    @SerializedName("pressure_time")
    @Expose
    private String pressureTime;
    @SerializedName("relay2_time")
    @Expose
    private String relay2Time;
    /**
     * pressure_min/pressure_max and rpm_min/rpm_max come as separate strings, so any comparison
     * between a min and its max has to happen after parsing.
     */
    @SerializedName("pressure_min")
    @Expose
    private String pressureMin;
    @SerializedName("pressure_max")
    @Expose
    private String pressureMax;
    @SerializedName("rpm_min")
    @Expose
    private String rpmMin;
    @SerializedName("rpm_max")
    @Expose
    private String rpmMax;
    @SerializedName("fan_motor_start_temp")
    @Expose
    private String fanMotorStartTemp;
    @SerializedName("fan_motor_stop_temp")
    @Expose
    private String fanMotorStopTemp;
    @SerializedName("fan_motor_delay_time")
    @Expose
    private String fanMotorDelayTime;
    /**
     * Device replies on check/<mac>.
     */
    @SerializedName("relay1_val")
    @Expose
    private String relay1Val;
    /**
     * The opt counters are strings too, so even a count of zero arrives as text and must be parsed
     * before it is compared.
     */
    @SerializedName("opt1_cnt")
    @Expose
    private String opt1Cnt;
    @SerializedName("opt4_cnt")
    @Expose
    private String opt4Cnt;
    @SerializedName("opt6_cnt")
    @Expose
    private String opt6Cnt;
    /**
     * Report aggregates per time bucket.
     */
    @SerializedName("powerdata")
    @Expose
    private String powerdata;
    @SerializedName("power_data_cnt")
    @Expose
    private String powerDataCnt;
    /**
     * Sums and counts come as separate strings, so any ratio of them has to parse both and deal
     * with a count of "0" before dividing.
     */
    @SerializedName("power_consumption_sum")
    @Expose
    private String powerConsumptionSum;
    @SerializedName("power_count")
    @Expose
    private String powerCount;
    @SerializedName("real_power_consumption")
    @Expose
    private String realPowerConsumption;
    @SerializedName("real_power_count")
    @Expose
    private String realPowerCount;
    @SerializedName("sensor_cnt")
    @Expose
    private String sensorCnt;

    /**
     * Declaring the placeholder constructor removes Java's implicit no-arg constructor, so this
     * empty one is written out to keep a no-argument way to build the object, which Gson uses when
     * one is present.
     */
    public MonitoringData() {

    }

    /**
     * A placeholder reading for a machine without data: the ten gauge values in display order, then
     * the MAC.
     */
    public MonitoringData(String powerConsumption, String current1, String current2, String current3,
                          String tempNtc, String tempNtc2, String tempPt100,
                          String pressure1, String pressure2, String pressure3, String mac) {
        // Only these eleven fields are set; every limit, option, flag, time and aggregate stays
        // null, so code that reads a placeholder must handle null from those getters.
        this.powerConsumption = powerConsumption;
        this.current1 = current1;
        this.current2 = current2;
        this.current3 = current3;
        this.tempNtc = tempNtc;
        this.tempNtc2 = tempNtc2;
        this.tempPt100 = tempPt100;
        this.pressure1 = pressure1;
        this.pressure2 = pressure2;
        this.pressure3 = pressure3;
        this.mac = mac;
    }

    /**
     * Returns watts as a string; dividing the parsed value by 1000 gives kW, so "2500" shows as
     * 2.5 kW.
     */
    public String getPowerConsumption() {
        return powerConsumption;
    }

    public String getCurrent1() {
        return current1;
    }

    public String getCurrent2() {
        return current2;
    }

    public String getCurrent3() {
        return current3;
    }

    public String getTempNtc() {
        return tempNtc;
    }

    public String getTempNtc2() {
        return tempNtc2;
    }

    public String getTempPt100() {
        return tempPt100;
    }

    public String getPressure1() {
        return pressure1;
    }

    public String getPressure2() {
        return pressure2;
    }

    public String getPressure3() {
        return pressure3;
    }

    public String getRunning() {
        return running;
    }

    public String getRemote1() {
        return remote1;
    }

    public String getEcoStop() {
        return ecoStop;
    }

    public String getInverterError() {
        return inverterError;
    }

    public String getPowerError() {
        return powerError;
    }

    public String getCrossTimeT() {
        return crossTimeT;
    }

    public String getMqttYeonType() {
        return mqttYeonType;
    }

    /**
     * Returns the time as received, before any time-zone conversion.
     */
    public String getTime() {
        return time;
    }

    /**
     * The getter is named after the JSON key MAC rather than the field name mac.
     */
    public String getMAC() {
        return mac;
    }

    /**
     * Returns whichever key filled the field; null when neither the plain key nor the mc_ key was
     * present.
     */
    public String getCurrent1Max() {
        return current1Max;
    }

    public String getCurrent2Max() {
        return current2Max;
    }

    public String getCurrent3Max() {
        return current3Max;
    }

    public String getPressure1Max() {
        return pressure1Max;
    }

    public String getPressure2Max() {
        return pressure2Max;
    }

    public String getPressure3Max() {
        return pressure3Max;
    }

    public String getTempNtcMax() {
        return tempNtcMax;
    }

    public String getTempNtc2Max() {
        return tempNtc2Max;
    }

    public String getTempPt100Max() {
        return tempPt100Max;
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

    public String getMcTempNtcUp() {
        return mcTempNtcUp;
    }

    public String getMcTempNtcDown() {
        return mcTempNtcDown;
    }

    public String getMcTempNtc2Up() {
        return mcTempNtc2Up;
    }

    public String getMcTempNtc2Down() {
        return mcTempNtc2Down;
    }

    public String getMcTempPtUp() {
        return mcTempPtUp;
    }

    public String getMcTempPtDown() {
        return mcTempPtDown;
    }

    /**
     * Returns the code string, for example "2" for Y-D, not a label.
     */
    public String getInverterMode() {
        return inverterMode;
    }

    public String getInverterSpeed() {
        return inverterSpeed;
    }

    public String getStdCurrent() {
        return stdCurrent;
    }

    public String getCurrentDelay() {
        return currentDelay;
    }

    /**
     * An unparsed string in milliseconds.
     */
    public String getMainCurrentDelayTime() {
        return mainCurrentDelayTime;
    }

    public String getPressureTime() {
        return pressureTime;
    }

    public String getRelay2Time() {
        return relay2Time;
    }

    public String getPressureMin() {
        return pressureMin;
    }

    public String getPressureMax() {
        return pressureMax;
    }

    public String getRpmMin() {
        return rpmMin;
    }

    public String getRpmMax() {
        return rpmMax;
    }

    public String getFanMotorStartTemp() {
        return fanMotorStartTemp;
    }

    public String getFanMotorStopTemp() {
        return fanMotorStopTemp;
    }

    public String getFanMotorDelayTime() {
        return fanMotorDelayTime;
    }

    /**
     * Null unless the decoded payload carried relay1_val.
     */
    public String getRelay1Val() {
        return relay1Val;
    }

    public String getOpt1Cnt() {
        return opt1Cnt;
    }

    public String getOpt4Cnt() {
        return opt4Cnt;
    }

    public String getOpt6Cnt() {
        return opt6Cnt;
    }

    /**
     * powerdata and power_data_cnt are separate keys from power_consumption_sum and power_count;
     * each getter returns only its own key.
     */
    public String getPowerdata() {
        return powerdata;
    }

    public String getPowerDataCnt() {
        return powerDataCnt;
    }

    public String getPowerConsumptionSum() {
        return powerConsumptionSum;
    }

    public String getPowerCount() {
        return powerCount;
    }

    public String getRealPowerConsumption() {
        return realPowerConsumption;
    }

    public String getRealPowerCount() {
        return realPowerCount;
    }

    public String getSensorCnt() {
        // Null unless the aggregate row carried sensor_cnt.
        return sensorCnt;
    }
}
