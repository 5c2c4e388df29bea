package kr.co.cyvaren.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Turns the UTC time of a reading into the phone's local time text (Korea time on the phones the app
 * is made for). The phone's zone is also the one in which the app builds the ranges it asks for
 * (Common.getDateOfMonth, convert_time…), so the labels match the range asked.
 */
public class ConvertTimeZone {

    // Input: the readings' UTC time as the server sends it, RFC 3339 "yyyy-MM-dd'T'HH:mm:ss'Z'"; parse() leaves the "Z" unread.
    private Date parseUtc(String time) throws ParseException {
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.KOREA);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        return utc.parse(time);
    }

    private String format(String time, String pattern) throws ParseException {
        SimpleDateFormat local = new SimpleDateFormat(pattern, Locale.KOREA);
        return local.format(parseUtc(time));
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
