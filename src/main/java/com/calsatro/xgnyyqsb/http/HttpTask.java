/*
 * Declares an abstract base type that has no members or behaviour.
 */
package com.calsatro.xgnyyqsb.http;

public abstract class HttpTask {
}
