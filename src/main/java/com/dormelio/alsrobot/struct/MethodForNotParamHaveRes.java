/*
 * Named function base whose subclasses take no argument and return a Result.
 */
package com.dormelio.alsrobot.struct;

public abstract class MethodForNotParamHaveRes<Result> extends Function
{
    public MethodForNotParamHaveRes(String functionName)
    {
        super(functionName);
    }

    public abstract Result function();
}
