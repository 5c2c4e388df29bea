package kr.co.cyvaren.Data.Company;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one on/off log row. ins_dt is "yyyy-MM-dd HH:mm:ss" and is sorted as text. A row
 * carries one of del_flag (MM|STOP), mc_schedule_yn (Y|N) or mc_sensor ("0", "150", "160").
 */
public class MachineLogData {
    @SerializedName("ins_dt")
    @Expose
    private String insDt;
    @SerializedName("pd_name")
    @Expose
    private String pdName;
    @SerializedName("qr_code")
    @Expose
    private String qrCode;
    @SerializedName("mc_iot_mac")
    @Expose
    private String mcIotMac;
    @SerializedName("del_flag")
    @Expose
    private String delFlag;
    @SerializedName("mc_schedule_yn")
    @Expose
    private String mcScheduleYn;
    @SerializedName("mc_sensor")
    @Expose
    private String mcSensor;
    @SerializedName("mb_name")
    @Expose
    private String mbName;

    public String getInsDt() {
        return insDt;
    }

    public String getPdName() {
        return pdName;
    }

    public String getQrCode() {
        return qrCode;
    }

    public String getMcIotMac() {
        return mcIotMac;
    }

    public String getDelFlag() {
        return delFlag;
    }

    public String getMcScheduleYn() {
        return mcScheduleYn;
    }

    public String getMcSensor() {
        return mcSensor;
    }

    public String getMbName() {
        return mbName;
    }
}
