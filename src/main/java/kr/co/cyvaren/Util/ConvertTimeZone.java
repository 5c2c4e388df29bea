package kr.co.cyvaren.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Turns the UTC time of a reading into Korea time text.
 */
public class ConvertTimeZone {

    // Input: the readings' UTC time, RFC 3339 "yyyy-MM-dd'T'HH:mm:ss" plus a fraction and/or "Z" that parse() leaves unread.
    private Date parseUtc(String time) throws ParseException {
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.KOREA);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        return utc.parse(time);
    }

    private String format(String time, String pattern) throws ParseException {
        SimpleDateFormat korea = new SimpleDateFormat(pattern, Locale.KOREA);
        korea.setTimeZone(TimeZone.getTimeZone("Asia/Seoul"));
        return korea.format(parseUtc(time));
    }

    /** "yyyy-MM-dd HH:mm:ss" */
    public String convertKoreaTimeS(String time) throws ParseException {
        return format(time, "yyyy-MM-dd HH:mm:ss");
    }

    /** "yyyy-MM-dd" */
    public String convertKoreaTimeD(String time) throws ParseException {
        return format(time, "yyyy-MM-dd");
    }

    /** "yyyy-MM-dd HH:mm" */
    public String convertKoreaTimeM(String time) throws ParseException {
        return format(time, "yyyy-MM-dd HH:mm");
    }
}
