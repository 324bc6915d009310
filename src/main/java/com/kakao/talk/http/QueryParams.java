/*
 * Splits a query string on & and cuts each piece at its first =, decoding the name and value as
 * UTF-8. Values of repeated names are collected into lists in a key-sorted TreeMap. getParams
 * copies that map with each list turned into a String array.
 */
package com.kakao.talk.http;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 쿼리 스트링을 파싱한다.
 *
 */
public final class QueryParams {
    /**
     * Maps each name to its values in the order they appear.
     */
    private Map params;

    public QueryParams(String query) {
        params = new TreeMap();
        String queries[] = query.split("&");
        String key;
        String value;
        for (String q : queries) {
            int idx = q.indexOf('=');
            // A piece without = is stored undecoded as a name with a null value. Example:
            // a=1&b&a=2 gives a: [1, 2] and b: [null].
            if (idx == -1) {
                key = q;
                value = null;
            } else {
                try {
                    // Splitting at the first = means x=a=b yields the name x and the value a=b.
                    key = URLDecoder.decode(q.substring(0, idx), "UTF-8");
                    value = URLDecoder.decode(q.substring(idx + 1, q.length()), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    throw new IllegalStateException("No UTF-8");
                }
            }
            List values = (List) params.get(key);
            if (values == null) {
                values = new ArrayList();
                params.put(key, values);
            }
            values.add(value);
        }
    }

    /**
     * Returns a new map each time; for example, the list a: [1, 2] becomes the array a: {1, 2}.
     */
    public final Map getParams() {
        Map converted = new TreeMap();
        Iterator entrys = params.entrySet().iterator();
        do {
            if (!entrys.hasNext()) {
                break;
            }
            java.util.Map.Entry entry = (java.util.Map.Entry) entrys.next();
            List list = (List) entry.getValue();
            String converts[];
            if (list != null) {
                converts = (String[]) list.toArray(new String[list.size()]);
            } else {
                converts = null;
            }
            converted.put(entry.getKey(), converts);
        } while (true);
        return converted;
    }
}
