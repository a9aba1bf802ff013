/*
 * Abstract base that stores a function name given at construction.
 */
package com.dormelio.alsrobot.struct;

public abstract class Function
{
    protected String funcName;

    public Function(String funcName)
    {
        this.funcName = funcName;
    }
}
