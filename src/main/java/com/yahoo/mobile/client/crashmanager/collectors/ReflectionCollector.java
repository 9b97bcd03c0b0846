package com.yahoo.mobile.client.crashmanager.collectors;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

public final class ReflectionCollector {

    /**
     * This emits one "discriminator.name=value" line per public field, inherited ones included. A
     * null or empty discriminator drops the prefix. A null value leaves nothing after '='.
     */
    public static String collectConstants(Class<?> classWithConstants, String discriminator) {
        StringBuilder builder = new StringBuilder();
        Field[] constants = classWithConstants.getFields();
        for (Field constant : constants) {
            if (null != discriminator && discriminator.length() > 0) {
                builder.append(discriminator);
                builder.append('.');
            }

            // key=value
            builder.append(constant.getName());
            builder.append("=");
            try {
                // Passing null as the instance only works for static fields. An instance field
                // throws NullPointerException and is written as "N/A".
                Object value = constant.get(null);
                if (null != value) {
                    if (constant.getType().isArray()) {
                        // Wrapping the value lets object and primitive arrays such as int[] both
                        // be formatted; the outer brackets of the wrapper are then dropped.
                        String text = Arrays.deepToString(new Object[] { value });
                        builder.append(text.substring(1, text.length() - 1));
                    } else {
                        builder.append(value.toString());
                    }
                }
            } catch (IllegalArgumentException e) {
                builder.append("N/A");
            } catch (NullPointerException e) {
                builder.append("N/A");
            }catch (IllegalAccessException e) {
                builder.append("N/A");
            }

            builder.append("\n");
        }
        return builder.toString();
    }

    /**
     * This lists every public no-argument method named get* or is*, except getClass, as
     * "name=result" lines.
     */
    public static String collectStaticGetters(Class<?> someClass) {
        StringBuilder builder = new StringBuilder();

        Method[] methods = someClass.getMethods();
        for (Method method : methods) {
            Class<?>[] parameters = method.getParameterTypes();

            // parameterless getters, excluding getClass
            if (parameters.length == 0 &&
                    (method.getName().startsWith("get") ||
                            method.getName().startsWith("is")) &&
                    (!method.getName().equals("getClass"))) {
                try {
                    // Passing null as the receiver means instance getters throw an exception, and
                    // those are skipped with no output line. The result is obtained before the
                    // name and '=' are appended, so a skipped getter leaves no text behind.
                    Object result = method.invoke(null, (Object[]) null);
                    builder.append(method.getName());
                    builder.append('=');
                    builder.append(result);
                    builder.append("\n");
                } catch (IllegalAccessException e) {
                    continue;
                } catch (IllegalArgumentException e) {
                    continue;
                } catch (InvocationTargetException e) {
                    continue;
                } catch (NullPointerException e) {
                    continue;
                }
            }
        }
        return builder.toString();
    }

    public static String collectConstants(Class<?> classWithConstants) {
        return collectConstants(classWithConstants, "");
    }
}
