/*
 * Holds one work order row exactly as Gson parses it. Every value is kept as text except the
 * free-form memo field, and nothing can be changed after parsing. Unlike CompanyData it is not
 * Serializable, so it cannot travel in an extra as a Serializable.
 */
package kr.co.cyvaren.Data.Company;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one work order (service request) row. invoice_cnt is an integer string or null.
 */
public class WorkData {
    @SerializedName("wo_idx")
    @Expose
    private String woIdx;
    @SerializedName("cp_name")
    @Expose
    private String cpName;
    @SerializedName("wo_status")
    @Expose
    private String woStatus;
    @SerializedName("wr_status")
    @Expose
    private String wrStatus;
    @SerializedName("wo_worker_name")
    @Expose
    private String woWorkerName;
    @SerializedName("wo_sucdt_str")
    @Expose
    private String woSucdtStr;
    @SerializedName("wo_type")
    @Expose
    private String woType;
    /**
     * Raw text as sent. Any date parsing is left to the caller.
     */
    @SerializedName("ins_dt")
    @Expose
    private String insDt;
    @SerializedName("wo_memo")
    @Expose
    private String woMemo;
    /**
     * Free text. Typed Object, so callers use toString(); null when absent.
     */
    @SerializedName("wo_memo_orders")
    @Expose
    private Object woMemoOrders;
    @SerializedName("invoice_cnt")
    @Expose
    private String invoiceCnt;

    public String getWoIdx() {
        return woIdx;
    }

    public String getCpName() {
        return cpName;
    }

    public String getWoStatus() {
        return woStatus;
    }

    public String getWrStatus() {
        return wrStatus;
    }

    public String getWoWorkerName() {
        return woWorkerName;
    }

    public String getWoSucdtStr() {
        return woSucdtStr;
    }

    public String getWoType() {
        return woType;
    }

    public String getInsDt() {
        return insDt;
    }

    public String getWoMemo() {
        return woMemo;
    }

    /**
     * Gson fills this Object by JSON kind: text gives a String, a number gives a Double (3 becomes
     * "3.0" through toString()), and an object gives a map.
     */
    public Object getWoMemoOrders() {
        return woMemoOrders;
    }

    public String getInvoiceCnt() {
        return invoiceCnt;
    }
}
