/*
 * Empty public class in this package, with no fields or methods.
 */
package com.jalroza.messaging;

public class PackageMarker {
}
