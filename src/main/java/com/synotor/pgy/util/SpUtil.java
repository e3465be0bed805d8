/*
 * A lazy singleton over one private SharedPreferences file. save and get choose the typed accessor
 * from the runtime type of the value or the default, and add writes a whole map at once. All
 * writes share one Editor, created on the first write and reused after. Each write method calls
 * commit(), which writes synchronously. The first getInstance call needs PgyUtil.init to have run,
 * because the constructor reads the Application.
 */
package com.synotor.pgy.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import java.util.Map;
import java.util.Set;

public class SpUtil {

    private SharedPreferences sp;
    private static final String fileName = "eai";
    /**
     * Volatile together with the double-checked lock below, so other threads see the instance only
     * after it is fully constructed.
     */
    private static volatile SpUtil instance;
    /**
     * Created on the first write and shared by delete, clear, save and add, so edits are staged on
     * this one Editor.
     */
    private SharedPreferences.Editor editor;

    private SpUtil() {
        sp = PgyUtil.get().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static SpUtil getInstance() {
        if (instance == null) {
            synchronized (SpUtil.class) {
                if (instance == null) {
                    instance = new SpUtil();
                }
            }
        }
        return instance;
    }

    public boolean exists(@NonNull String key) {
        return sp.contains(key);
    }

    public void delete(@NonNull String key) {
        if (editor == null) {
            editor = sp.edit();
        }
        editor.remove(key);
        editor.commit();
    }

    public void clear() {
        if (editor == null) {
            editor = sp.edit();
        }
        editor.clear().commit();
    }

    /**
     * The branch is chosen by runtime type; save("k", 3) uses putInt. A Double or a null value
     * throws IllegalArgumentException. Returns this so calls can be chained.
     */
    public <T> SpUtil save(@NonNull String key, T valueT) {
        if (editor == null) {
            editor = sp.edit();
        }
        if (valueT instanceof Integer) {
            editor.putInt(key, (Integer) valueT);
        } else if (valueT instanceof String) {
            editor.putString(key, (String) valueT);
        } else if (valueT instanceof Boolean) {
            editor.putBoolean(key, (Boolean) valueT);
        } else if (valueT instanceof Float) {
            editor.putFloat(key, (Float) valueT);
        } else if (valueT instanceof Long) {
            editor.putLong(key, (Long) valueT);
        } else if (valueT instanceof Set) {
            // This cast is unchecked; the Set's elements are expected to be Strings.
            editor.putStringSet(key, (Set<String>) valueT);
        } else {
            throw new IllegalArgumentException("value格式异常");
        }
        editor.commit();
        return this;
    }

    /**
     * The stored type is chosen from the default, so the default must be non-null and of the type
     * stored under the key. Reading a key stored as another type makes SharedPreferences throw
     * ClassCastException.
     */
    public <T> T get(@NonNull String key, T defaultT) {
        Object resultT;
        if (defaultT instanceof Integer) {
            resultT = sp.getInt(key, (Integer) defaultT);
        } else if (defaultT instanceof String) {
            resultT = sp.getString(key, (String) defaultT);
        } else if (defaultT instanceof Long) {
            resultT = sp.getLong(key, (Long) defaultT);
        } else if (defaultT instanceof Float) {
            resultT = sp.getFloat(key, (Float) defaultT);
        } else if (defaultT instanceof Boolean) {
            resultT = sp.getBoolean(key, (Boolean) defaultT);
        } else if (defaultT instanceof Set) {
            resultT = sp.getStringSet(key, (Set<String>) defaultT);
        } else {
            throw new IllegalArgumentException("value格式异常");
        }
        // Unchecked cast; the caller's T must match the default's type.
        return (T) resultT;
    }

    /**
     * 将map插入sp
     *
     * @param valueMap 插入格式为<key,value>
     */
    public void add(@NonNull Map<String, Object> valueMap) {
        // Unlike save, values that are not String, Integer, Boolean, Float or Long are skipped
        // without error, including Sets and nulls.
        if (editor == null) {
            editor = sp.edit();
        }
        Set<String> keys = valueMap.keySet();
        for (String key : keys) {
            Object value = valueMap.get(key);
            if (value instanceof String) {
                editor.putString(key, (String) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            }
        }
        // A single commit writes every entry from the map together.
        editor.commit();
    }

}
