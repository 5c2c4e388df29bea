package kr.co.cyvaren.Util;

import android.os.Bundle;

/**
 * Item click callback from a list row; the row's values travel in the Bundle.
 */
public interface MyOnItemClick {
    void onClick(Bundle bundle);
}
