/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.ralsadex.fortunedrpro.order.adapter;

class OrderPlaceholder {
}
