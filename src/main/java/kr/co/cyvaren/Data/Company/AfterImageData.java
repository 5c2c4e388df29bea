package kr.co.cyvaren.Data.Company;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import kr.co.cyvaren.Data.FileDatum;

/**
 * Gson model of one group of after-work photos of a work order.
 */
public class AfterImageData {
    @SerializedName("items")
    @Expose
    private List<FileDatum> items;

    public List<FileDatum> getItems() {
        return items;
    }
}
