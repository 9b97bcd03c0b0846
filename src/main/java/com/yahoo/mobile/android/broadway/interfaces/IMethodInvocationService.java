package com.yahoo.mobile.android.broadway.interfaces;

/**
 * Method invocation service for invoking methods on java objects.
 */
public interface IMethodInvocationService {

    /**
     * Method used to register/initialize a class.
     * @param classToRegister the class you wish to register.
     */
    void registerMethodsFromClass(Class classToRegister);
}
