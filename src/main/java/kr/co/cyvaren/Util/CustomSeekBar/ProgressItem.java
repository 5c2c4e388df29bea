/*
 * Plain mutable holder pairing a percentage value with a color.
 */
package kr.co.cyvaren.Util.CustomSeekBar;

public class ProgressItem {
    public float progressItemPercentage;
    public int color;
}
