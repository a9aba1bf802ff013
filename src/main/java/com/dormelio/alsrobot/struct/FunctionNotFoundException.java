/*
 * Checked exception that carries only a message string to its caller.
 */
package com.dormelio.alsrobot.struct;

public class FunctionNotFoundException extends Exception
{
    public FunctionNotFoundException(String s)
    {
        super(s);
    }
}
