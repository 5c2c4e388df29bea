package kr.co.cyvaren.Data.Company;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one engineer of the agency. engineer_id is sent back as wr_worker_id.
 */
public class EngineerData {
    @SerializedName("engineer_id")
    @Expose
    private String engineerId;
    @SerializedName("mb_name")
    @Expose
    private String mbName;

    public String getEngineerId() {
        return engineerId;
    }

    public String getMbName() {
        return mbName;
    }
}
