/*
 * Generic single-method contract that converts a value of type T into R.
 */
package com.mirivo.home.myInterface;

public interface Converter<T,R>{
    R convert(T t);
}
