/*
 * Named function base whose subclasses take one Param argument and return nothing.
 */
package com.dormelio.alsrobot.struct;

public abstract class MethodForHaveParamNotRes<Param> extends Function
{
    public MethodForHaveParamNotRes(String functionName)
    {
        super(functionName);
    }

    public abstract void function(Param p);
}
