/*
 * Classifies a Class object into the value kinds that matter when mapping data, such as arrays,
 * maps, JSON arrays, numbers, booleans and strings. Each check returns false for null and treats a
 * primitive and its wrapper alike, since a primitive class is assignable only from itself.
 */
package com.dalroro.android.common.utils;

import java.util.Collection;
import java.util.Map;

import org.json.JSONArray;

public class TypeUtils
{
    public static boolean isArrayLikeType(Class type)
    {
        if (type == null)
            return false;

        // Arrays of any component type, any Collection and JSONArray or a subclass count; Map does
        // not.
        return type.isArray() || Collection.class.isAssignableFrom(type)
                || JSONArray.class.isAssignableFrom(type);
    }

    public static boolean isArrayOrMapType(Class type)
    {
        if (type == null)
            return false;

        // Unlike isArrayLikeType, this accepts Map types and rejects Collection and JSONArray.
        return type.isArray() || Map.class.isAssignableFrom(type);
    }

    public static boolean isBooleanType(Class type) {
        if (type == null)
            return false;

        boolean i = boolean.class.isAssignableFrom(type);

        if (!i)
            i = Boolean.class.isAssignableFrom(type);

        if (i == true)
            return true;

        return false;
    }

    public static boolean isByteArray(Class type) {
        if (type == null)
            return false;

        boolean i = type.isArray();

        if (i == true) {
            // Only byte[] passes: byte.class is assignable only from itself, so Byte[] and other
            // arrays return false.
            return byte.class.isAssignableFrom(type.getComponentType());
        }

        return i;
    }

    public static boolean isDoubleType(Class type) {
        if (type == null)
            return false;

        boolean i = double.class.isAssignableFrom(type);

        if (!i)
            i = Double.class.isAssignableFrom(type);

        return i;
    }

    public static boolean isFloatType(Class type) {
        if (type == null)
            return false;

        boolean i = float.class.isAssignableFrom(type);

        if (!i)
            i = Float.class.isAssignableFrom(type);

        return i;
    }

    public static boolean isIntType(Class type) {
        if (type == null)
            return false;

        boolean i = int.class.isAssignableFrom(type);

        if (!i)
            i = Integer.class.isAssignableFrom(type);

        return i;
    }

    public static boolean isJsonArrayType(Class type) {
        boolean i = false;
        if (type != null) {
            // True for JSONArray and its subclasses; Collection types return false.
            i = JSONArray.class.isAssignableFrom(type);

            if (!i)
                i = false;
        }
        return i;
    }

    public static boolean isLongType(Class type) {
        if (type == null)
            return false;

        boolean i = long.class.isAssignableFrom(type);

        if (!i)
            i = Long.class.isAssignableFrom(type);

        return i;
    }

    public static boolean isNumberType(Class type) {
        if (type == null)
            return false;

        // Primitive short, int, long, float and double plus every Number subclass count, so Byte
        // passes through Number while primitive byte and char do not.
        return short.class.isAssignableFrom(type) || int.class.isAssignableFrom(type)
                || long.class.isAssignableFrom(type) || float.class.isAssignableFrom(type)
                || double.class.isAssignableFrom(type) || Number.class.isAssignableFrom(type);
    }

    public static boolean isShortType(Class type) {
        if (type == null)
            return false;

        boolean j = short.class.isAssignableFrom(type);

        if (!j)
            j = Short.class.isAssignableFrom(type);

        if (j == true)
            return true;

        return false;
    }

    public static boolean isStringType(Class type)
    {
        if (type == null)
            return false;

        // char and Character are grouped with String, so a single character counts as text.
        return String.class.isAssignableFrom(type) || char.class.isAssignableFrom(type)
                || Character.class.isAssignableFrom(type);
    }
}
