/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.ralsadex.fortunedrpro.emr.adapter;

class UnusedPlaceholder {
}
