/*
 * Named function base whose subclasses take one Param argument and return a Result.
 */
package com.dormelio.alsrobot.struct;

public abstract class MethodForHaveParamHaveRes<Result, Param> extends Function
{
    public MethodForHaveParamHaveRes(String functionName)
    {
        super(functionName);
    }

    public abstract Result function(Param p);
}
