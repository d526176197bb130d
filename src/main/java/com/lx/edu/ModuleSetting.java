/*
 * Stores module parameters in shared preferences and reads them back by name. initModuleSetting
 * handles only the attendance module: it reads the static constants declared on
 * ATTENDANCE_PARAMETER by reflection and, for each one, copies the value of the first matching
 * Parameter in the list into preferences. Entries whose names match no constant are not stored.
 */
package com.lx.edu;

import android.content.Context;

import com.lx.edu.bean.Parameter;
import com.lx.edu.common.SharedPreferencesUtil;

import java.lang.reflect.Field;
import java.util.List;

public class ModuleSetting {

    public static final String ATTENDANCE = "attendance";

    /**
     * getField finds public fields only; for a static field the object passed to get is ignored.
     */
    private static Object getStaticProperty(Class<?> 对象, String 字段名) throws IllegalAccessException,
            NoSuchFieldException {
        return 对象.getField(字段名).get(对象);
    }

    public static String getParameter(Context context, String paramName) {
        // Missing keys yield an empty string here, or the given default in the three-argument
        // form.
        return getParameter(context, paramName, "");
    }

    public static String getParameter(Context context, String paramName, String defaultValue) {
        return new SharedPreferencesUtil(context).getString(paramName, defaultValue);
    }

    public static void initModuleSetting(Context context, String moduleName, List<Parameter> moduleSetting) {
        if (moduleName.equals(ATTENDANCE)) {
            Field[] fields = ATTENDANCE_PARAMETER.class.getDeclaredFields();
            for (int i = 0; i < fields.length; i++) {
                // this$0 is the hidden enclosing-instance field of an inner class; it holds no
                // parameter name, so it is skipped.
                if (!fields[i].getName().equals("this$0")) {
                    try {
                        String paramName = getStaticProperty(ATTENDANCE_PARAMETER.class, fields[i].getName()).toString();
                        // 根据所定义的常量匹配参数列表
                        for (int j = 0; j < moduleSetting.size(); j++) {
                            if (moduleSetting.get(j).getParameterName().equals(paramName)) {
                                setParameter(context, paramName, moduleSetting.get(j).getParameterValue());
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public static void setParameter(Context context, String paramName, String paramValue) {
        new SharedPreferencesUtil(context).putString(paramName, paramValue);
    }
}
