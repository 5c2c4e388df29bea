package kr.co.cyvaren.Data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Gson envelope of a list reply: {"resultItem":{"result":"Y"|"N","message":…},"arrayItem":[…]}.
 * Serializable because MachineItem keeps one as a field and the list itself travels in extras, so
 * T must be Serializable whenever the wrapper or its list is written out.
 */
public class ArrayItem<T> implements Serializable {
    @SerializedName("resultItem")
    @Expose
    private ResultItem resultItem;
    @SerializedName("arrayItem")
    @Expose
    private ArrayList<T> arrayItem;

    public ArrayItem() {

    }

    /**
     * True only when resultItem.result is exactly "Y".
     */
    public boolean isSuccess() {
        return resultItem != null && "Y".equals(resultItem.getResult());
    }

    public String getMessage() {
        return resultItem == null ? null : resultItem.getMessage();
    }

    /**
     * Never null: an absent or null "arrayItem" becomes an empty list, which is kept, so later
     * changes through addPosition or clear show up in the returned list.
     */
    public ArrayList<T> getArrayitem() {
        if (arrayItem == null) {
            arrayItem = new ArrayList<>();
        }
        return arrayItem;
    }

    public T get(int position) {
        return getArrayitem().get(position);
    }

    public int size() {
        return getArrayitem().size();
    }

    /**
     * Inserts the item at the position and shifts the following rows up by one.
     */
    public void addPosition(int position, T item) {
        getArrayitem().add(position, item);
    }

    public void clear() {
        getArrayitem().clear();
    }

    /**
     * The "resultItem" object shared by both envelopes.
     */
    public static class ResultItem implements Serializable {
        @SerializedName("result")
        @Expose
        private String result;
        @SerializedName("message")
        @Expose
        private String message;

        public String getResult() {
            return result;
        }

        public String getMessage() {
            return message;
        }
    }
}
