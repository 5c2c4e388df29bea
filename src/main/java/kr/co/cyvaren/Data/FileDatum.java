package kr.co.cyvaren.Data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One stored file. Only the file name is sent; callers prepend the upload folder URL.
 */
public class FileDatum implements Serializable {
    @SerializedName("pfi_filename")
    @Expose
    private String pfiFilename;

    public String getPfiFilename() {
        return pfiFilename;
    }
}
