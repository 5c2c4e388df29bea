package kr.co.cyvaren.Data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson envelope of a single-object reply: {"resultItem":{"result":…,"message":…},"arrayItem":{…}}.
 * getArrayitem() is null when the reply carried no object.
 */
public class ArrayItem_<T> {
    @SerializedName("resultItem")
    @Expose
    private ArrayItem.ResultItem resultItem;
    @SerializedName("arrayItem")
    @Expose
    private T arrayItem;

    /**
     * True only when resultItem.result is exactly "Y".
     */
    public boolean isSuccess() {
        return resultItem != null && "Y".equals(resultItem.getResult());
    }

    public String getMessage() {
        return resultItem == null ? null : resultItem.getMessage();
    }

    public T getArrayitem() {
        return arrayItem;
    }
}
