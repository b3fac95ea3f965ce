/*
 * Callback contract that receives a result as an untyped Object.
 */
package com.privafen;

public interface ICallbackResult
{
    public void OnBackResult(Object s);
}
