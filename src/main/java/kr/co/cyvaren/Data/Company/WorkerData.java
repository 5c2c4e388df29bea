package kr.co.cyvaren.Data.Company;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one worker entry of a work order. wr_worker_name2 may be null or "0", in which case
 * the order's wo_worker_name is shown instead.
 */
public class WorkerData {
    @SerializedName("wr_enddt_day")
    @Expose
    private String wrEnddtDay;
    @SerializedName("wr_enddt_time")
    @Expose
    private String wrEnddtTime;
    @SerializedName("wr_worker_name2")
    @Expose
    private String wrWorkerName2;
    @SerializedName("wr_memo_report")
    @Expose
    private String wrMemoReport;
    @SerializedName("wr_memo_report_sub")
    @Expose
    private String wrMemoReportSub;

    public String getWrEnddtDay() {
        return wrEnddtDay;
    }

    public String getWrEnddtTime() {
        return wrEnddtTime;
    }

    public String getWrWorkerName2() {
        return wrWorkerName2;
    }

    public String getWrMemoReport() {
        return wrMemoReport;
    }

    public String getWrMemoReportSub() {
        return wrMemoReportSub;
    }
}
