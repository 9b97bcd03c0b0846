package com.yahoo.mobile.android.broadway.service;

import com.yahoo.mobile.android.broadway.BroadwaySdk;
import com.yahoo.mobile.android.broadway.annotation.Invokable;
import com.yahoo.mobile.android.broadway.annotation.Keep;
import com.yahoo.mobile.android.broadway.interfaces.IMethodInvocationService;
import com.yahoo.sideburns.Sideburns;
import com.yahoo.sideburns.SideburnsFunction;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Map;

/**
 * Takes in a class, retrieves its public static methods annotated with {@link Invokable}
 * and registers them as helper functions inside the sideburns library
 *
 */
@Keep
public class MethodInvocationService implements IMethodInvocationService {

    private static final String EMPTY_STRING = "";

    @Override
    public void registerMethodsFromClass(final Class obj) {

        if (obj == null) {
            // IGNORE
            return;
        }

        Sideburns sideburns = BroadwaySdk.sComponent.sideburns();

        // Retrieves all the declared methods of the class
        Method[] methods = obj.getDeclaredMethods();

        for (final Method method : methods) {
            // Iterate through each method, check for Invokable annotations
            final Invokable bwFunction = method.getAnnotation(Invokable.class);

            if (bwFunction == null) {
                // IGNORE
                continue;
            }

            if (!Modifier.isStatic(method.getModifiers()) ||
                    !Modifier.isPublic(method.getModifiers())) {

                // Only methods which are static and public are allowed to be called
                continue;
            }

            // Registered name is the annotation's name, else the method name
            String funcName = !(bwFunction.name().equals(EMPTY_STRING)) ?
                    bwFunction.name() : method.getName();

            // Associate the function name with the right argument.
            SideburnsFunction sideburnFunction = new SideburnsFunction() {
                @Override
                public Object invoke(Map<String, Object> model, Object... objects) {
                    Object output = null;
                    try {
                        // Receiver is null because only static methods get this far. Template
                        // arguments are passed straight through, and the model map is not passed
                        // to the method.
                        output = method.invoke(null, objects);
                    } catch (Exception e) {
                        // invocation failures yield null
                    }

                    return output;
                }
            };

            sideburns.addHelperFunction(funcName, sideburnFunction);
        }
    }
}
