package kr.co.cyvaren.Data.Memo.Login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import kr.co.cyvaren.Data.Company.Partner;

/**
 * Gson model of the logged-in member, held in ActivityBasic.userItem and replaced by every reply
 * that returns the user. The same class serves the nested agency (only mb_id is read) and the
 * member rows of mb_activated_list and mb_inactivated_list; those lists stay null when absent.
 */
public class UserItem {
    @SerializedName("ag_idx")
    @Expose
    private String agIdx;
    @SerializedName("pt_idx")
    @Expose
    private String ptIdx;
    @SerializedName("mb_id")
    @Expose
    private String mbId;
    @SerializedName("mb_idx")
    @Expose
    private String mbIdx;
    @SerializedName("mb_name")
    @Expose
    private String mbName;
    @SerializedName("mb_phone")
    @Expose
    private String mbPhone;
    @SerializedName("mb_email")
    @Expose
    private String mbEmail;
    @SerializedName("mb_machine_pw")
    @Expose
    private String mbMachinePw;
    @SerializedName("partner")
    @Expose
    private Partner partner;
    /**
     * The member's agency. Its mb_id is the agency login id.
     */
    @SerializedName("agency")
    @Expose
    private UserItem agency;
    @SerializedName("mb_activated_list")
    @Expose
    private ArrayList<UserItem> mbActivatedList;
    @SerializedName("mb_inactivated_list")
    @Expose
    private ArrayList<UserItem> mbInactivatedList;

    public String getAgIdx() {
        return agIdx;
    }

    public String getPtIdx() {
        return ptIdx;
    }

    public String getMbId() {
        return mbId;
    }

    public String getMbIdx() {
        return mbIdx;
    }

    public String getMbName() {
        return mbName;
    }

    public String getMbPhone() {
        return mbPhone;
    }

    public String getMbEmail() {
        return mbEmail;
    }

    public String getMbMachinePw() {
        return mbMachinePw;
    }

    public Partner getPartner() {
        return partner;
    }

    public UserItem getAgency() {
        return agency;
    }

    public ArrayList<UserItem> getMbActivatedList() {
        return mbActivatedList;
    }

    public ArrayList<UserItem> getMbInactivatedList() {
        return mbInactivatedList;
    }
}
