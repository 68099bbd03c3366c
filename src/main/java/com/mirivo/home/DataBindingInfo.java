/*
 * An empty class with no fields or methods of its own.
 */
package com.mirivo.home;

public class DataBindingInfo {
}
