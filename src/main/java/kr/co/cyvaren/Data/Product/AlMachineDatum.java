package kr.co.cyvaren.Data.Product;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Gson model of one airline of a branch with its machines. Serializable because CompanyData
 * holds a list of them.
 */
public class AlMachineDatum implements Serializable {
    @SerializedName("mc_airline")
    @Expose
    private String mcAirline;
    @SerializedName("items")
    @Expose
    private ArrayList<MachineItem> items;

    public String getMcAirline() {
        return mcAirline;
    }

    public ArrayList<MachineItem> getItems() {
        return items;
    }
}
