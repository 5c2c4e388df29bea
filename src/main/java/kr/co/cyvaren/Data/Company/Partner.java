package kr.co.cyvaren.Data.Company;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a partner (the customer company), as returned by the QR join lookup and nested in
 * the logged-in user. pt_machine_pw is the 4-digit machine password, or null/"" when none is set.
 */
public class Partner {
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
    @SerializedName("pt_tel")
    @Expose
    private String ptTel;
    @SerializedName("pt_condition")
    @Expose
    private String ptCondition;
    @SerializedName("pt_addr")
    @Expose
    private String ptAddr;
    @SerializedName("pt_addr_sub")
    @Expose
    private String ptAddrSub;
    @SerializedName("pt_machine_pw")
    @Expose
    private String ptMachinePw;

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

    public String getPtTel() {
        return ptTel;
    }

    public String getPtCondition() {
        return ptCondition;
    }

    public String getPtAddr() {
        return ptAddr;
    }

    public String getPtAddrSub() {
        return ptAddrSub;
    }

    public String getPtMachinePw() {
        return ptMachinePw;
    }
}
