package kr.co.cyvaren.Data.Product;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of one product (machine model). pd_ttype is the type code (COMP, TANK, SUCTION, MIST,
 * COOLER, DRYER, TRAP, FILTER) and pd_ttype_str its display text.
 */
public class ProductData implements Serializable {
    @SerializedName("pd_idx")
    @Expose
    private String pdIdx;
    @SerializedName("pd_code")
    @Expose
    private String pdCode;
    @SerializedName("pd_name")
    @Expose
    private String pdName;
    @SerializedName("pd_short_name")
    @Expose
    private String pdShortName;
    @SerializedName("pd_spec")
    @Expose
    private String pdSpec;
    @SerializedName("pd_ttype")
    @Expose
    private String pdTtype;
    @SerializedName("pd_ttype_str")
    @Expose
    private String pdTtypeStr;

    public String getPdIdx() {
        return pdIdx;
    }

    public String getPdCode() {
        return pdCode;
    }

    public String getPdName() {
        return pdName;
    }

    public String getPdShortName() {
        return pdShortName;
    }

    public String getPdSpec() {
        return pdSpec;
    }

    public String getPdTtype() {
        return pdTtype;
    }

    public String getPdTtypeStr() {
        return pdTtypeStr;
    }
}
