/*
 * An empty public class with no fields, methods or behavior.
 */
package com.applovin.exoplayer2.i.a;

public class b$a_$$ExternalSynthetic0 {
}
