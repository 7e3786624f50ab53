/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.ralsadex.fortunedrpro.referred.adapter;

class EmptyStubTwo {
}
