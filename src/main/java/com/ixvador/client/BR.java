/*
 * Data-binding id holder, where _all (0) stands for every bindable property.
 */
package com.ixvador.client;

@SuppressWarnings("all")public class BR {
    public static final int _all = 0;
}
