package kr.co.cyvaren.Data.Company;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

import kr.co.cyvaren.Data.FileDatum;

/**
 * Gson model of one work order with its workers, photos and invoices. The lists stay null when
 * their keys are absent. worker_data needs at least one row when wo_status is "M".
 */
public class ServiceData {
    @SerializedName("cp_name")
    @Expose
    private String cpName;
    @SerializedName("wo_memo")
    @Expose
    private String woMemo;
    @SerializedName("wo_calldt_day")
    @Expose
    private String woCalldtDay;
    @SerializedName("wo_calldt_time")
    @Expose
    private String woCalldtTime;
    @SerializedName("wo_status")
    @Expose
    private String woStatus;
    @SerializedName("wo_worker_name")
    @Expose
    private String woWorkerName;
    @SerializedName("worker_data")
    @Expose
    private List<WorkerData> workerData;
    @SerializedName("file_data_before")
    @Expose
    private List<FileDatum> fileDataBefore;
    @SerializedName("file_data_after")
    @Expose
    private List<AfterImageData> fileDataAfter;
    /**
     * Invoice rows, whose fields the app does not fix, kept as key/value text maps.
     */
    @SerializedName("invoice_list")
    @Expose
    private List<Map<String, String>> invoiceList;

    public String getCpName() {
        return cpName;
    }

    public String getWoMemo() {
        return woMemo;
    }

    public String getWoCalldtDay() {
        return woCalldtDay;
    }

    public String getWoCalldtTime() {
        return woCalldtTime;
    }

    public String getWoStatus() {
        return woStatus;
    }

    public String getWoWorkerName() {
        return woWorkerName;
    }

    public List<WorkerData> getWorkerData() {
        return workerData;
    }

    public List<FileDatum> getFileDataBefore() {
        return fileDataBefore;
    }

    public List<AfterImageData> getFileDataAfter() {
        return fileDataAfter;
    }

    public List<Map<String, String>> getInvoiceList() {
        return invoiceList;
    }
}
