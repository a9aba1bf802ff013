/*
 * Named function base whose subclasses take no argument and return nothing.
 */
package com.dormelio.alsrobot.struct;

public abstract class MethodForNotParamNotRes extends Function
{
    public MethodForNotParamNotRes(String functionName)
    {
        super(functionName);
    }

    public abstract void function();
}
