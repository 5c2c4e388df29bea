/*
 * Holds one alarm report as Gson builds it from the server's JSON, with each key read back through
 * a getter; there are no setters, so an instance only gets its values from deserialization.
 */
package kr.co.cyvaren.Data.Product;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import kr.co.cyvaren.Data.FileDatum;

/**
 * Gson model of one alarm report (work log). ar_work_date is "yyyy.MM.dd"; ar_authorizer is null
 * until the report is completed.
 */
public class AlarmReportData {
    @SerializedName("ar_idx")
    @Expose
    private String arIdx;
    @SerializedName("ar_worker")
    @Expose
    private String arWorker;
    @SerializedName("ar_content")
    @Expose
    private String arContent;
    @SerializedName("ar_ins_dt")
    @Expose
    private String arInsDt;
    /**
     * Typed Object so Gson accepts any JSON value here, building a String, number, map or list as
     * the data dictates; callers test for null before casting.
     */
    @SerializedName("ar_authorizer")
    @Expose
    private Object arAuthorizer;
    @SerializedName("ar_work_date")
    @Expose
    private String arWorkDate;
    @SerializedName("ar_content_quick")
    @Expose
    private String arContentQuick;
    /**
     * Stays null when file_data is absent from the JSON.
     */
    @SerializedName("file_data")
    @Expose
    private List<FileDatum> fileDatum;

    public String getArIdx() {
        return arIdx;
    }

    public String getArWorker() {
        return arWorker;
    }

    public String getArContent() {
        return arContent;
    }

    public String getArInsDt() {
        return arInsDt;
    }

    public Object getArAuthorizer() {
        return arAuthorizer;
    }

    public String getArWorkDate() {
        return arWorkDate;
    }

    public String getArContentQuick() {
        return arContentQuick;
    }

    public List<FileDatum> getFileDatum() {
        return fileDatum;
    }
}
