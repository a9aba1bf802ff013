package com.dormelio.alsrobot.struct;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Named callbacks shared across the app: a screen registers one under a name (a later one of the
 * same name replaces it) and any code calls it by that name.
 */
public class FunctionManager {
    private static FunctionManager instance;
    private final Map<String, Function> functions = new ConcurrentHashMap<>();

    private FunctionManager() {
    }

    public static synchronized FunctionManager getInstance() {
        if (instance == null) instance = new FunctionManager();
        return instance;
    }

    public void addMethod(Function function) {
        functions.put(function.funcName, function);
    }

    /**
     * Calls the function of that name that takes a parameter; any result is dropped.
     */
    @SuppressWarnings("unchecked")
    public void invokeMethod(String funcName, Object param) throws FunctionNotFoundException {
        Function function = functions.get(funcName);
        if (function instanceof MethodForHaveParamNotRes) {
            ((MethodForHaveParamNotRes<Object>) function).function(param);
        } else if (function instanceof MethodForHaveParamHaveRes) {
            ((MethodForHaveParamHaveRes<Object, Object>) function).function(param);
        } else {
            throw new FunctionNotFoundException("no function with a parameter named " + funcName);
        }
    }
}
