/*
 * Plain pair of public mutable strings, key and value, both null until assigned.
 */
package com.solvelia.classical.models;

public class KeyValue {
    public String key;
    public String value;
}
