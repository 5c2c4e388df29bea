/*
 * Holds one partner search result as Gson parses it. The partner's fields (pt_*) sit beside those
 * of its head-office branch (cp_*), all kept as the raw strings of the reply. It has no setters,
 * so a row is fixed once parsed. Unlike CompanyData it is not Serializable, so it cannot be put
 * into an Intent extra as a Serializable.
 */
package kr.co.cyvaren.Data.Lately;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one partner search result with its head-office branch.
 */
public class LatelyData {
    /**
     * One row carries partner and branch values together, so pt_idx and cp_idx come from separate
     * keys of the same object.
     */
    @SerializedName("pt_idx")
    @Expose
    private String ptIdx;
    @SerializedName("pt_name")
    @Expose
    private String ptName;
    @SerializedName("pt_code")
    @Expose
    private String ptCode;
    @SerializedName("pt_ceo")
    @Expose
    private String ptCeo;
    @SerializedName("pt_condition")
    @Expose
    private String ptCondition;
    @SerializedName("pt_field")
    @Expose
    private String ptField;
    @SerializedName("pt_type")
    @Expose
    private String ptType;
    @SerializedName("pt_gu")
    @Expose
    private String ptGu;
    @SerializedName("cp_idx")
    @Expose
    private String cpIdx;
    @SerializedName("cp_name")
    @Expose
    private String cpName;
    @SerializedName("cp_addr")
    @Expose
    private String cpAddr;
    /**
     * Kept as text. An absent key leaves null, so convert with a null check.
     */
    @SerializedName("cp_mapx")
    @Expose
    private String cpMapx;
    @SerializedName("cp_mapy")
    @Expose
    private String cpMapy;

    /**
     * Getters return the parsed strings unchanged. Any key missing from the reply gives null.
     */
    public String getPtIdx() {
        return ptIdx;
    }

    public String getPtName() {
        return ptName;
    }

    public String getPtCode() {
        return ptCode;
    }

    public String getPtCeo() {
        return ptCeo;
    }

    public String getPtCondition() {
        return ptCondition;
    }

    public String getPtField() {
        return ptField;
    }

    public String getPtType() {
        return ptType;
    }

    public String getPtGu() {
        return ptGu;
    }

    public String getCpIdx() {
        return cpIdx;
    }

    public String getCpName() {
        return cpName;
    }

    public String getCpAddr() {
        return cpAddr;
    }

    public String getCpMapx() {
        return cpMapx;
    }

    public String getCpMapy() {
        return cpMapy;
    }
}
