/*
 * Holds call details as string key-value pairs in one static Hashtable shared by every instance,
 * so decoding or reading a parcel through any instance changes what all instances return. The
 * pairs travel in two forms: text of key=value entries joined by |, carried inside event strings,
 * and a Parcel holding a count followed by alternating keys and values.
 */
package com.kakao.vox.jni;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Hashtable;
import java.util.Map;
import java.util.StringTokenizer;

public class VCallInfo implements Parcelable {

    //Pair(key,Value)로 정보 구성
    static Map _map = new Hashtable();
    private static final String EQUAL = "=";
    private static final String DELIM = "|";

    public static final String NET_TYPE_3G = "1";
    public static final String NET_TYPE_WIFI = "2";

    public VCallInfo() {
    }

    /**
     * A missing key reads as an empty string, never null.
     */
    public String get(String key) {
        String item = (String) _map.get(key);
        if (item == null)
            return "";
        else
            return item;
    }

    /**
     * Entry order follows the Hashtable's keys, not insertion order, so {a=1, b=2} may encode as
     * a=1|b=2 or b=2|a=1, and an empty map gives an empty string.
     */
    public String encodeToString() {
        StringBuilder sb = new StringBuilder("");

        Object[] arr = _map.keySet().toArray();

        for (int i = 0; i < arr.length; i++) { //KeySet크기만큼 반복
            String key = (String) arr[i];
            String value = (String) _map.get(key);

            sb.append(key);
            sb.append(EQUAL);
            sb.append(value);

            //마지막 값에는 Delimeter를 넣지 않는다.
            if (i < arr.length - 1) {
                sb.append(DELIM);
            }
        }
        return sb.toString();
    }

    public boolean decodeFromString(String str) {
        boolean isOk = true;
        // Clearing first means the decoded text replaces all fields; an empty string leaves the
        // shared map empty and still returns true.
        _map.clear();

        StringTokenizer st1 = new StringTokenizer(str, DELIM);
        while (st1.hasMoreTokens()) { //Content의 필드를 반복한다.
            // Keys and values must not contain | or =, because a=1=2 keeps only 1 as the value,
            // and =c stores key c with an empty value since StringTokenizer skips leading
            // delimiters.
            StringTokenizer st2 = new StringTokenizer(st1.nextToken(), EQUAL);
            String key = st2.nextToken();
            String value = "";
            if (st2.hasMoreTokens()) { //키에 해당하는 값이 없을 수 도 있다.. (ex. userAgent=)
                value = st2.nextToken();
            }
            _map.put(key, value);
        }
        return isOk;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public VCallInfo(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        Object[] arr = _map.keySet().toArray();
        out.writeInt(arr.length);

        for (int i = 0; i < arr.length; i++) { //KeySet크기만큼 반복
            String key = (String) arr[i];
            String value = (String) _map.get(key);
            out.writeString(key);
            out.writeString(value);
        }
    }

    private void readFromParcel(Parcel in) {
        int size = in.readInt();
        _map.clear();

        for (int i = 0; i < size; i++) {
            String key = in.readString();
            String value = in.readString();
            // The shared map is cleared first, so parcelled data replaces existing entries.
            _map.put(key, value);
        }
    }

    public static final Parcelable.Creator CREATOR = new VCallInfoCreator();
}
