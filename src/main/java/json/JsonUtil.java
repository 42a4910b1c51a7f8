package json;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/** Beans to and from JSON text, on fastjson. Lists come back as ArrayList. */
public abstract class JsonUtil {

    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }

    public static <T> T parseObject(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    public static <T> ArrayList<T> parseList(String json, Class<T> clazz) {
        List<T> list = JSON.parseArray(json, clazz);
        return list == null ? null : new ArrayList<T>(list);
    }

    public static <T> ArrayList<T> parseArray(String json, Class<T> clazz) {
        return parseList(json, clazz);
    }

    public static <T> ArrayList<T> fromJsonList(String json, Class<T> clazz) {
        return parseList(json, clazz);
    }

    // Callers assign the result to one bean or to a list: a JSON array gives the list.
    @SuppressWarnings("unchecked")
    public static <R> R fromJson(String json, Class<?> clazz) {
        if (json != null && json.trim().startsWith("[")) return (R) parseList(json, clazz);
        return (R) JSON.parseObject(json, clazz);
    }
}
